/*
 * Reads both properties once, at class load; each is null when its property is unset.
 */
package com.zenranor.core.util;

/**
 * 服务端口与netty端口，取自系统属性 server.port 与 netty.port
 */
public class PortGetter {

   public static final String PORT = System.getProperty("server.port");

   public static final String NETTY = System.getProperty("netty.port");
}
