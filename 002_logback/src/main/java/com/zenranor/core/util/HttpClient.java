package com.zenranor.core.util;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

/**
 * 以JSON请求体发送POST请求
 */
public class HttpClient {

   private static final java.net.http.HttpClient CLIENT = java.net.http.HttpClient.newBuilder()
         .connectTimeout(Duration.ofSeconds(3))
         .build();

   /**
    * POST body to url, returns the response text, or null when the server can't be reached
    */
   public static String doPostBody(String url, String body) {
      HttpRequest request = HttpRequest.newBuilder(URI.create(url))
            .timeout(Duration.ofSeconds(5))
            .header("Content-Type", "application/json;charset=UTF-8")
            .POST(HttpRequest.BodyPublishers.ofString(body))
            .build();
      try {
         return CLIENT.send(request, HttpResponse.BodyHandlers.ofString()).body();
      } catch (Exception e) {
         // not through a logger: the log appender itself posts here
         System.err.println("post to " + url + " failed: " + e);
         return null;
      }
   }
}
