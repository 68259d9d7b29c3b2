/*
 * A logback appender that turns each log event into a one-element JSON array and posts it to
 * /sendLog on the configured host, one HTTP request per event on the logging thread. start copies
 * the three configured settings into static fields of ServerCommonInfo, where getZenranorHost
 * reads them. The first appended event starts the heartbeat job.
 */
package com.zenranor.logback.appender;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.UnsynchronizedAppenderBase;

import com.alibaba.fastjson.JSON;
import com.zenranor.core.util.HttpClient;
import com.zenranor.logback.common.ServerCommonInfo;
import com.zenranor.logback.job.ServerInfoJob;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import lombok.Setter;

/**
 * 将日志发送到日志服务的appender，在logback.xml中配置serverName、env、zenranorHost
 */
@Setter
public class LiteAppender extends UnsynchronizedAppenderBase<ILoggingEvent> {

   /**
    * Static, so it is shared by every instance and counts events across all of them; each event
    * takes the next value.
    */
   private static final AtomicLong seq = new AtomicLong();

   private String serverName;

   private String env;

   private String zenranorHost;

   /**
    * Ensures concurrent first events start ServerInfoJob only once per appender instance.
    */
   private final AtomicBoolean heartbeatStarted = new AtomicBoolean();

   public static String getZenranorHost() {
      return ServerCommonInfo.zenranorHost;
   }

   @Override
   public void start() {
      // Logback calls the setters before start, so these statics receive the configured values.
      ServerCommonInfo.serverName = serverName;
      ServerCommonInfo.env = env;
      ServerCommonInfo.zenranorHost = zenranorHost;
      super.start();
   }

   @Override
   protected void append(ILoggingEvent event) {
      // the heartbeat reads the root level through slf4j, which is bound only after configuration,
      // so it starts with the first event rather than in start()
      if (heartbeatStarted.compareAndSet(false, true)) {
         new ServerInfoJob().doJob();
      }
      Map<String, String> log = new HashMap<>(16);
      // A new SimpleDateFormat is made for each event because that class is not thread-safe and
      // this appender does not synchronize append.
      log.put("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(event.getTimeStamp())));
      log.put("dtTime", String.valueOf(event.getTimeStamp()));
      log.put("level", event.getLevel().levelStr);
      log.put("logger", event.getLoggerName());
      log.put("thread", event.getThreadName());
      log.put("message", event.getFormattedMessage());
      log.put("serverName", serverName);
      log.put("env", env);
      log.put("seq", String.valueOf(seq.incrementAndGet()));
      // doPostBody catches any failure and returns null, so an unreachable log server does not
      // throw into the logging call.
      HttpClient.doPostBody("http://" + zenranorHost + "/sendLog", JSON.toJSONString(Collections.singletonList(log)));
   }
}
