/*
 * Sends a periodic heartbeat describing this service instance to a collector over HTTP. doJob
 * creates a one-thread scheduler on a non-daemon thread and runs sendServerInfo at once and then
 * every 30 seconds. Each run reads the static name, environment and host from ServerCommonInfo,
 * the IP and ports from the core utilities and, when logback backs SLF4J, the root logger level.
 * It then posts the JSON to the collector's heartbeat path. The non-daemon thread keeps the JVM
 * alive while the scheduler runs.
 */
package com.zenranor.logback.job;

import ch.qos.logback.classic.LoggerContext;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.zenranor.core.dto.ServerInfo;
import com.zenranor.core.util.GfJsonUtil;
import com.zenranor.core.util.HttpClient;
import com.zenranor.core.util.IpGetter;
import com.zenranor.core.util.PortGetter;
import com.zenranor.logback.common.ServerCommonInfo;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerInfoJob {
   private static final Logger log = LoggerFactory.getLogger(ServerInfoJob.class);
   
   /**
    * 发起心跳的定时任务
    */
   public void doJob() {
      //使用guava提供的ThreadFactoryBuilder，可以为线程起一个有意义的名字
      ThreadFactory threadFactory = new ThreadFactoryBuilder()
            .setNameFormat("schedule-thread-%d") //表明一个作用，方便后期定位
            .setDaemon(false)//true守护线程
            .build();
      //initialDelay表示第一次执行任务延时时间，period为连续两次开始执行的间隔
      ScheduledExecutorService scheduledExecutorService = new ScheduledThreadPoolExecutor(1,threadFactory);
      //任务抛出异常会取消后续执行，因此在每次执行中捕捉异常，心跳继续
      ScheduledFuture<?> future = scheduledExecutorService.scheduleAtFixedRate(() -> {
         try {
            sendServerInfo();
         } catch (Exception e) {
            log.error("\u5fc3\u8df3\u51fa\u9519",e);
         }
      },0,30, TimeUnit.SECONDS);
      try {  
         if (future.isDone()) {  
            future.get();  
         }  
     } catch (Exception e) {  
         log.error("\u5fc3\u8df3\u51fa\u9519",e);
         // 线程中抛出的异常将被捕捉。
         log.info("\u91cd\u65b0\u8c03\u5ea6\u4efb\u52a1");
         // 重新调度任务  
         future = scheduledExecutorService.scheduleAtFixedRate(this::sendServerInfo,0,30, TimeUnit.SECONDS);  
     }  
   }
   
   
   /**
    * 上报服务信息（心跳），返回服务端响应
    */
   public String sendServerInfo() {
      ILoggerFactory iLoggerFactory = LoggerFactory.getILoggerFactory();
      ServerInfo ser = new ServerInfo();
      ser.setServerName(ServerCommonInfo.serverName);
      ser.setEnvironment(ServerCommonInfo.env);
      ser.setIp(IpGetter.CURRENT_IP);
      ser.setPort(PortGetter.PORT);
      ser.setNetty(PortGetter.NETTY);
      // Only logback's LoggerContext exposes levels this way; with another SLF4J binding the log
      // level is left unset.
      if (iLoggerFactory instanceof LoggerContext) {
         LoggerContext loggerContext = (LoggerContext) iLoggerFactory;
         // Reports the level name string, such as "INFO".
         ser.setLogLevel(loggerContext.getLogger("root").getLevel().levelStr);
      }
      // The timestamp is the send time in epoch milliseconds, taken fresh on every run.
      ser.setTime(System.currentTimeMillis());
      String url = "http://" + ServerCommonInfo.zenranorHost + "/heartbeat";
      String param = GfJsonUtil.toJSONString(ser);
      return HttpClient.doPostBody(url, param);
   }
}
