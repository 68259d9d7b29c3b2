/*
 * Runs once per request and looks for a Bearer token in the Authorization header. When JwtUtil
 * verifies the token, the filter stores an authentication for its subject username, with no
 * authorities, in the security context. A request with no header, another scheme or a bad token
 * passes on unauthenticated, and the authorization rules then refuse it.
 */
package com.example.studenthomeworkmanagementsystem.config;

import com.example.studenthomeworkmanagementsystem.util.JwtUtil;

import io.jsonwebtoken.JwtException;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.Collections;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 从请求头 Authorization: Bearer &lt;token&gt; 中读取用户名，放入安全上下文
 */
public class JwtAuthenticationFilter extends OncePerRequestFilter {

    private static final String PREFIX = "Bearer ";

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String header = request.getHeader("Authorization");
        if (header != null && header.startsWith(PREFIX)) {
            try {
                // The prefix is seven characters, so "Bearer abc" yields the token "abc"; the
                // match is case-sensitive, so "bearer abc" is ignored.
                String username = JwtUtil.getUsername(header.substring(PREFIX.length()));
                SecurityContextHolder.getContext().setAuthentication(
                        new UsernamePasswordAuthenticationToken(username, null, Collections.emptyList()));
            } catch (JwtException | IllegalArgumentException e) {
                // 无效token按未登录处理，由鉴权拒绝
            }
        }
        // The chain always continues, even after a failed token, so this filter never writes a
        // response itself.
        chain.doFilter(request, response);
    }
}
