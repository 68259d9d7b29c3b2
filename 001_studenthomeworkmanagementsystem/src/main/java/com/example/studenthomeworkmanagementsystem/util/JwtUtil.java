/*
 * Issues and verifies HMAC-signed JWTs whose subject is the username. The key and lifetime sit in
 * static fields that Spring fills through instance setters when it creates the component. The
 * static methods therefore work only after the context has started.
 */
package com.example.studenthomeworkmanagementsystem.util;

import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;

import javax.crypto.SecretKey;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * JWT工具类
 */
@Component
public class JwtUtil {

    private static SecretKey key;

    private static long expireSeconds;

    /**
     * Keys.hmacShaKeyFor rejects keys shorter than 256 bits, so the configured secret needs at
     * least 32 UTF-8 bytes or startup fails.
     */
    @Value("${student-homework-management-system.jwt.secret}")
    public void setSecret(String secret) {
        // Spring fills the static fields through these instance setters.
        JwtUtil.key = Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
    }

    @Value("${student-homework-management-system.jwt.expire-seconds}")
    public void setExpireSeconds(long expireSeconds) {
        JwtUtil.expireSeconds = expireSeconds;
    }

    /**
     * 生成token，用户名为subject，claims可为空
     */
    public static String generateToken(String username, Map<String, Object> claims) {
        JwtBuilder builder = Jwts.builder();
        // Claims are set before subject, issuedAt and expiration, so those standard values
        // override any entries of the same name in the map.
        if (claims != null) {
            builder.claims(claims);
        }
        long now = System.currentTimeMillis();
        return builder.subject(username)
                .issuedAt(new Date(now))
                .expiration(new Date(now + expireSeconds * 1000))
                .signWith(key)
                .compact();
    }

    /**
     * 解析token，返回用户名；签名错误或已过期时抛出JwtException
     */
    public static String getUsername(String token) {
        // Parsing checks both signature and expiry; a null or empty token throws
        // IllegalArgumentException, which the filter also catches.
        return Jwts.parser().verifyWith(key).build().parseSignedClaims(token).getPayload().getSubject();
    }
}
