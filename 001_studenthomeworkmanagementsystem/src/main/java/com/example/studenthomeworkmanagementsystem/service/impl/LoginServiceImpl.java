/*
 * Handles sign-in, registration and sign-out. Passwords are checked and stored through the
 * injected PasswordEncoder, and each sign-in is cached in Redis under a key built from the
 * username. login writes that key and userLogout deletes the same key for the current user, so the
 * two must keep the same prefix.
 */
package com.example.studenthomeworkmanagementsystem.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.example.studenthomeworkmanagementsystem.entity.User;
import com.example.studenthomeworkmanagementsystem.mapper.UserMapper;
import com.example.studenthomeworkmanagementsystem.service.LoginService;
import com.example.studenthomeworkmanagementsystem.util.JwtUtil;
import com.example.studenthomeworkmanagementsystem.util.UserContextUtil;
import com.example.studenthomeworkmanagementsystem.vo.LoginResponse;

import jakarta.annotation.Resource;

import java.time.LocalDateTime;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

/**
 * 服务实现类
 *
 */
@Service
@Slf4j
public class LoginServiceImpl extends ServiceImpl<UserMapper, User> implements LoginService {

    @Resource
    private UserMapper userMapper;

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @Resource
    private PasswordEncoder passwordEncoder;

    @Override
    public LoginResponse login(User loginUser) {
        log.info("用户名:{}",loginUser.getUsername());
        User user = userMapper.selectByUsername(loginUser.getUsername());
        // An unknown username and a wrong password end in the same exception below, so the caller
        // cannot tell them apart.
        if (user != null && passwordEncoder.matches(loginUser.getPassword(), user.getPassword())){
            String token = JwtUtil.generateToken(user.getUsername(),null);
            // The password is blanked before serialising, so the cached JSON holds no hash. Each
            // new sign-in overwrites the cache entry.
            user.setPassword("");
            // login session cached for 7 days
            stringRedisTemplate.opsForValue().set("login:username:" + user.getUsername(), JSON.toJSONString(user), 604800L, TimeUnit.SECONDS);
            LoginResponse loginResponse = new LoginResponse();
            loginResponse.setToken(token);
            loginResponse.setRole(user.getRole().toString());
            return loginResponse;
        }
        throw new IllegalArgumentException("用户名或密码错误");
    }

    @Override
    public void register(User user) {
        if (user == null || user.getUsername() == null || user.getPassword() == null){
            throw new IllegalArgumentException("参数不能为空");
        }
        User existUser = userMapper.selectByUsername(user.getUsername());
        if (existUser != null){
            throw new IllegalArgumentException("用户名已存在");
        }
        // New users start with status 1, equal create and update times, and an encoded password in
        // place of the plain one.
        user.setStatus(1);
        user.setCreateTime(LocalDateTime.now());
        user.setUpdateTime(LocalDateTime.now());
        user.setPassword(passwordEncoder.encode(user.getPassword()));
        userMapper.insert(user);
    }

    @Override
    public void userLogout() {
        User user = UserContextUtil.getCurrentUser();
        stringRedisTemplate.delete("login:username:" + user.getUsername());
    }
}
