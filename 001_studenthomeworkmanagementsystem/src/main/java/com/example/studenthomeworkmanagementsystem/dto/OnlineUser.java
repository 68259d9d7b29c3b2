/*
 * Holds one connected user's id, class id and numeric role together with their live WebSocket
 * session, with Lombok generating accessors, a builder and both constructors.
 */
package com.example.studenthomeworkmanagementsystem.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.web.socket.WebSocketSession;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class OnlineUser {
    private Integer userId;
    private Integer classId;
    private Integer role;
    private WebSocketSession session;
}
