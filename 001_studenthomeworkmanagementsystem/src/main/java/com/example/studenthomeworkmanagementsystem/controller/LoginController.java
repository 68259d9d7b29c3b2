/*
 * Handles login, registration and logout by delegating to LoginService; login and register both
 * bind the JSON body to a User.
 */
package com.example.studenthomeworkmanagementsystem.controller;

import com.example.studenthomeworkmanagementsystem.entity.User;
import com.example.studenthomeworkmanagementsystem.service.LoginService;
import com.example.studenthomeworkmanagementsystem.util.Result;
import com.example.studenthomeworkmanagementsystem.vo.LoginResponse;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping
public class LoginController {

    @Resource
    private LoginService loginService;

    /**
     * 登录接口
     *
     * @param loginUser 封装的用户信息
     * @return 登录结果
     */
    @PostMapping("/login")
    public Result<LoginResponse> login(@RequestBody User loginUser) {
        // The service's LoginResponse is returned unchanged inside a success Result.
        return Result.ok(loginService.login(loginUser));
    }

    /**
     * 注册接口
     *
     * @param user 封装的用户信息
     * @return 注册成功
     */
    @PostMapping("/register")
    public Result<String> register(@RequestBody User user) {
        // Registration returns a fixed message once the service returns, with no user data echoed
        // back.
        loginService.register(user);
        return Result.ok("注册成功");
    }

    @PostMapping("/userLogout")
    public Result<String> userLogout() {
        // Nothing from the request is passed in; the service call has no arguments and the reply
        // is a fixed message.
        loginService.userLogout();
        return Result.ok("注销成功");
    }

}
