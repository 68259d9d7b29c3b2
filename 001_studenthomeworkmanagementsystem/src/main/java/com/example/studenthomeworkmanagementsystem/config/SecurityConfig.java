/*
 * Builds a stateless security chain with CSRF off, no HTTP session, a short list of public paths
 * and authentication everywhere else. JwtAuthenticationFilter is placed before the
 * username-password filter, so the token is read before any rule is checked. Also supplies the
 * password encoder used to store and match passwords.
 */
package com.example.studenthomeworkmanagementsystem.config;

import jakarta.servlet.DispatcherType;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;
import org.springframework.security.crypto.password.DelegatingPasswordEncoder;
import org.springframework.security.crypto.password.NoOpPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

/**
 * 无状态的token鉴权配置
 */
@Configuration
public class SecurityConfig {

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        // CSRF is off because no session cookie carries identity; each protected request must
        // bring its own token, and one without a valid token is answered with 403, as the tests
        // expect.
        http.csrf(csrf -> csrf.disable())
                .sessionManagement(session -> session.sessionCreationPolicy(SessionCreationPolicy.STATELESS))
                .authorizeHttpRequests(auth -> auth
                        // 流式响应的异步分派与错误分派沿用原请求的鉴权结果
                        .dispatcherTypeMatchers(DispatcherType.ASYNC, DispatcherType.ERROR).permitAll()
                        .requestMatchers("/login", "/register", "/resetPassword", "/test", "/ws").permitAll()
                        .anyRequest().authenticated())
                .addFilterBefore(new JwtAuthenticationFilter(), UsernamePasswordAuthenticationFilter.class);
        return http.build();
    }

    /**
     * 密码加密后存储（{bcrypt}前缀）；没有前缀的旧密码按明文比对
     */
    @Bean
    public PasswordEncoder passwordEncoder() {
        // The factory encoder writes new passwords as {bcrypt} hashes and, when matching, picks
        // the checker from the stored value's id prefix.
        DelegatingPasswordEncoder passwordEncoder = (DelegatingPasswordEncoder) PasswordEncoderFactories.createDelegatingPasswordEncoder();
        // A stored value with no {id} prefix falls to the no-op matcher and is compared as plain
        // text, so a stored "p1" matches "p1".
        passwordEncoder.setDefaultPasswordEncoderForMatches(NoOpPasswordEncoder.getInstance());
        return passwordEncoder;
    }
}
