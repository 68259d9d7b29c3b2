/*
 * Starts an in-process HTTP server on a free local port that records the path and body of every
 * request. It then wires a LiteAppender to the root logger the way logback.xml configuration
 * would. Tests log or call SendLogUtils and then poll the received list with next, which removes
 * the first request that matches its path, so a later call sees the next one.
 */
package com.zenranor.logback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.zenranor.logback.appender.LiteAppender;
import com.zenranor.logback.util.SendLogUtils;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

/** Events, heartbeat, link and operate logs reach the log server. */
class LiteAppenderTest {

   /**
    * Synchronized because server handler threads add entries while the test thread searches and
    * removes them; next also locks the list to iterate over it.
    */
   static final List<String[]> received = Collections.synchronizedList(new ArrayList<>());
   static Logger root;

   @BeforeAll
   static void startLogServerAndAppender() throws Exception {
      // Port 0 lets the system choose a free port, which is read back when the host is set.
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", exchange -> {
         received.add(new String[]{exchange.getRequestURI().getPath(), new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
         // A length of -1 sends the 200 status with no response body.
         exchange.sendResponseHeaders(200, -1);
         exchange.close();
      });
      server.start();
      // what logback does for an <appender class="...LiteAppender"> in logback.xml
      LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
      LiteAppender appender = new LiteAppender();
      appender.setContext(context);
      appender.setServerName("test-service");
      appender.setEnv("test");
      appender.setZenranorHost("127.0.0.1:" + server.getAddress().getPort());
      appender.start();
      root = context.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME);
      root.addAppender(appender);
   }

   /** Takes the body of the first request to path, waiting up to 5 s for one. */
   static String next(String path) throws InterruptedException {
      // 50 tries with a 100 ms sleep between them gives the 5 s limit.
      for (int i = 0; i < 50; i++) {
         synchronized (received) {
            for (String[] request : received) {
               if (request[0].equals(path)) {
                  // Returns right after removing, so the loop never advances its iterator over the
                  // modified list.
                  received.remove(request);
                  return request[1];
               }
            }
         }
         Thread.sleep(100);
      }
      throw new AssertionError("nothing arrived at " + path);
   }

   @Test
   void eachEventIsShipped() throws Exception {
      root.warn("disk at {}%", 91);
      // The appender posts a one-element array, so index 0 holds the logged event.
      JSONObject event = JSON.parseArray(next("/sendLog")).getJSONObject(0);
      assertEquals("WARN", event.getString("level"));
      assertEquals("disk at 91%", event.getString("message"));
      assertEquals("test-service", event.getString("serverName"));
      assertEquals("test", event.getString("env"));
   }

   @Test
   void heartbeatReportsTheService() throws Exception {
      root.info("start the heartbeat");
      // The heartbeat body is a single JSON object, not an array.
      JSONObject heartbeat = JSON.parseObject(next("/heartbeat"));
      assertEquals("test-service", heartbeat.getString("serverName"));
      assertEquals("test", heartbeat.getString("environment"));
      assertEquals(root.getLevel().levelStr, heartbeat.getString("logLevel"));
      assertNotNull(heartbeat.getString("ip"));
   }

   @Test
   void linkAndOperateLogsAreSentInSequence() throws Exception {
      TimeZone zone = TimeZone.getDefault();
      // a zone where it is now 15 o'clock, which a 12-hour clock writes as 03
      TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (39 - LocalTime.now(ZoneOffset.UTC).getHour()) % 24));
      SendLogUtils.sendLinkLog("client-1", "open", "ok", "p1");
      SendLogUtils.sendLinkLog("client-1", "close", "ok", "p2");
      SendLogUtils.sendOperateLog("delete", "admin", "ok", "p3");
      // Restored right after the three calls so that later tests run in the original zone.
      TimeZone.setDefault(zone);
      JSONObject first = JSON.parseArray(next("/sendLinkLog")).getJSONObject(0);
      JSONObject second = JSON.parseArray(next("/sendLinkLog")).getJSONObject(0);
      assertEquals("client-1", first.getString("clientId"));
      assertEquals("open", first.getString("operate"));
      // The two link logs sent back to back are expected to carry consecutive seq values.
      assertEquals(first.getLong("seq") + 1, second.getLong("seq"));
      // Characters 11–12 hold the hour in a "yyyy-MM-dd HH…" layout.
      assertEquals("15", first.getString("dateTime").substring(11, 13));
      JSONObject operate = JSON.parseArray(next("/sendOperateLog")).getJSONObject(0);
      assertEquals("admin", operate.getString("operator"));
      assertEquals("p3", operate.getString("param"));
      assertEquals("15", operate.getString("dateTime").substring(11, 13));
   }
}
