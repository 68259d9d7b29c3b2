/*
 * Keeps a shared map of users who have an open WebSocket connection, keyed by user id. When a
 * connection opens, the userId and token are read from the handshake URI's query string and the
 * user is loaded. The session is then closed with a policy-violation status unless the token's
 * username equals that user's. Otherwise an entry holding the user's class, role and session is
 * stored. When a connection closes, entries holding that session are removed.
 */
package com.example.studenthomeworkmanagementsystem.config;

import com.example.studenthomeworkmanagementsystem.dto.OnlineUser;
import com.example.studenthomeworkmanagementsystem.entity.User;
import com.example.studenthomeworkmanagementsystem.service.UserService;
import com.example.studenthomeworkmanagementsystem.util.JwtUtil;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;
import org.springframework.util.MultiValueMap;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.TextWebSocketHandler;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * WebSocket处理器
 */
@Component
@RequiredArgsConstructor
public class MyWebSocketHandler extends TextWebSocketHandler {

    private final UserService userService;
    /**
     * Static, so code outside the handler can look up online users; a second connection for the
     * same id overwrites the earlier entry.
     */
    public final static ConcurrentHashMap<Integer, OnlineUser> SESSION_MAP = new ConcurrentHashMap<>();

    @Override
    public void afterConnectionEstablished(WebSocketSession session) throws Exception {
        //获取用户id和登录token
        MultiValueMap<String, String> query = UriComponentsBuilder.fromUri(Objects.requireNonNull(session.getUri())).build().getQueryParams();
        Integer userId = Integer.valueOf(query.getFirst("userId"));
        //获取用户信息
        User user = userService.getById(userId);
        //token须属于该用户，否则拒绝连接
        String token = query.getFirst("token");
        if (token == null || !user.getUsername().equals(JwtUtil.getUsername(token))) {
            session.close(CloseStatus.POLICY_VIOLATION);
            return;
        }
        OnlineUser onlineUser = OnlineUser.builder()
                .userId(userId)
                .classId(user.getClassId())
                .role(user.getRole())
                .session(session)
                .build();
        SESSION_MAP.put(userId, onlineUser);
        String username = user.getUsername();
        System.out.println("用户上线：" + username);
    }

    @Override
    public void afterConnectionClosed(WebSocketSession session, CloseStatus status) {
        //移除该会话对应的在线用户
        SESSION_MAP.values().removeIf(onlineUser -> onlineUser.getSession() == session);
    }
}
