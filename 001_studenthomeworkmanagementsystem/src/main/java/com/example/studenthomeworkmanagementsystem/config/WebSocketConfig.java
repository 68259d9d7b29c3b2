/*
 * Registers the online-user WebSocket handler at the /ws path, so Spring's WebSocket support
 * routes connections there.
 */
package com.example.studenthomeworkmanagementsystem.config;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;

/**
 * WebSocket配置
 */
@Configuration
@EnableWebSocket
@RequiredArgsConstructor
public class WebSocketConfig implements WebSocketConfigurer {

    private final MyWebSocketHandler myWebSocketHandler;

    @Override
    public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
        // The wildcard origin accepts handshakes from any page origin; clients pass userId and
        // token as query parameters on this path.
        registry.addHandler(myWebSocketHandler, "/ws").setAllowedOrigins("*");
    }
}
