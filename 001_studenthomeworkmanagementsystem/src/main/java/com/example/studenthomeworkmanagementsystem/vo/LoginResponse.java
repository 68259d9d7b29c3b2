/*
 * Carries the issued token and the user's role, as text, after login.
 */
package com.example.studenthomeworkmanagementsystem.vo;

import lombok.Data;

/**
 * 登录返回信息
 */
@Data
public class LoginResponse {
    private String token;
    private String role;
}
