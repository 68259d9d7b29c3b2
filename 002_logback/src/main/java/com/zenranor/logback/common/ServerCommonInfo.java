/*
 * Static, process-wide service name, environment and collector host read when building heartbeats.
 */
package com.zenranor.logback.common;

import lombok.Data;

/**
 * 服务名称、环境、plumelog服务地址
 *
 */
@Data
public class ServerCommonInfo {

    public static String serverName;

    public static String env;

    public static String zenranorHost;
}
