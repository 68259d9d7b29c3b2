/*
 * Posts link and operate log records to the collector host that LiteAppender reports, one record
 * per HTTP call. Each method builds a single string map holding a formatted time, the same instant
 * in epoch milliseconds, its arguments and a sequence number. It wraps the map in a one-element
 * list and posts it as a JSON array. The two methods keep separate counters, and the server's
 * response is discarded.
 */
package com.zenranor.logback.util;

import com.alibaba.fastjson.JSON;
import com.zenranor.core.util.HttpClient;
import com.zenranor.logback.appender.LiteAppender;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * send link log utils
 *
 */
public class SendLogUtils {

   /**
    * Shared by all threads calling sendLinkLog; incrementAndGet makes the first seq "1", and
    * numbering starts again from zero each time the class is loaded.
    */
   private static final AtomicLong linkSeq = new AtomicLong();

   private static final AtomicLong operateSeq = new AtomicLong();

   /**
    * send link log
    *
    * @param clientId link's client id
    * @param content  log content
    */
   public static void sendLinkLog(String clientId, String content, String state, String param) {
      // A new formatter is created per call, since SimpleDateFormat isn't thread-safe and these
      // methods are static.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
      String url = "http://" + LiteAppender.getZenranorHost() + "/sendLinkLog";
      List<Map<String, String>> list = new ArrayList<>();
      list.add(new HashMap<String, String>(8) {{
         long nowTimeMillis = System.currentTimeMillis();
         // Both time fields come from one nowTimeMillis, so dateTime and dtTime describe the same
         // instant; the formatted string uses the JVM default time zone.
         put("dateTime", sdf.format(new Date(nowTimeMillis)));
         //增加一个dt的时间，这个时间用户判断排序用
         put("dtTime", String.valueOf(nowTimeMillis));
         put("clientId", clientId);
         put("operate", content);
         put("state", state);
         put("param", param);
         //增加一个自增序列，让数据不重复
         put("seq", String.valueOf(linkSeq.incrementAndGet())); // 进行自增操作
      }});
      HttpClient.doPostBody(url, JSON.toJSONString(list));
   }

   /**
    * send operate log
    *
    * @param operate  operate content
    * @param operator operator
    */
   public static void sendOperateLog(String operate, String operator, String state, String param) {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
      String url = "http://" + LiteAppender.getZenranorHost() + "/sendOperateLog";
      List<Map<String, String>> list = new ArrayList<>();
      list.add(new HashMap<String, String>(8) {{
         long nowTimeMillis = System.currentTimeMillis();
         put("dateTime", sdf.format(new Date(nowTimeMillis)));
         //增加一个dt的时间，这个时间用户判断排序用
         put("dtTime", String.valueOf(nowTimeMillis));
         put("operate", operate);
         put("operator", operator);
         put("state", state);
         put("param", param);
         //增加一个自增序列，让数据不重复
         put("seq", String.valueOf(operateSeq.incrementAndGet())); // 进行自增操作
      }});
      HttpClient.doPostBody(url, JSON.toJSONString(list));
   }
}
