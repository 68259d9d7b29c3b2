/*
 * Resolves the local host address once, at class load, into CURRENT_IP. When the host name cannot
 * be resolved, it falls back to the loopback address.
 */
package com.zenranor.core.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 本机IP
 */
public class IpGetter {

   public static final String CURRENT_IP = currentIp();

   private static String currentIp() {
      try {
         return InetAddress.getLocalHost().getHostAddress();
      } catch (UnknownHostException e) {
         return InetAddress.getLoopbackAddress().getHostAddress();
      }
   }
}
