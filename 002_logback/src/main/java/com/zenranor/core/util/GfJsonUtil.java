/*
 * Gives callers a single method that turns objects into JSON text through fastjson.
 */
package com.zenranor.core.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON工具
 */
public class GfJsonUtil {

   public static String toJSONString(Object object) {
      return JSON.toJSONString(object);
   }
}
