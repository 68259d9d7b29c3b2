/*
 * Holds the service details posted in each heartbeat: name, environment, address, ports, log level
 * and time.
 */
package com.zenranor.core.dto;

import lombok.Data;

/**
 * 心跳上报的服务信息
 */
@Data
public class ServerInfo {

    private String serverName;

    private String environment;

    private String ip;

    private String port;

    private String netty;

    private String logLevel;

    private Long time;
}
