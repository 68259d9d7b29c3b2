/*
 * Exposes three user-account HTTP endpoints, each handing its work straight to UserService and
 * wrapping the outcome in a Result. Each success message is built only after the service call
 * returns, so an exception from the service replaces it.
 */
package com.example.studenthomeworkmanagementsystem.controller;

import com.example.studenthomeworkmanagementsystem.dto.ModifyUser;
import com.example.studenthomeworkmanagementsystem.entity.User;
import com.example.studenthomeworkmanagementsystem.service.HomeworkService;
import com.example.studenthomeworkmanagementsystem.service.HomeworkSubmitService;
import com.example.studenthomeworkmanagementsystem.service.UserService;
import com.example.studenthomeworkmanagementsystem.util.Result;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping
public class UserController {


    @Resource
    private UserService userService;
    @Resource
    private HomeworkService homeworkService;
    @Resource
    private HomeworkSubmitService homeworkSubmitService;


    /**
     * The body binds to ModifyUser, which carries every User field plus oldPassword.
     */
    @PostMapping("/modifyUser")
    public Result<String> modifyUser(@RequestBody ModifyUser modifyUser) {
        userService.modifyUser(modifyUser);
        return Result.ok("修改用户信息成功");
    }

    /**
     * Takes no request parameters, so UserService.loadUserInfo alone decides which user is
     * returned.
     */
    @GetMapping("/loadUserInfo")
    public Result<User> loadUserInfo() {
        return Result.ok(userService.loadUserInfo());
    }

    @PostMapping("/resetPassword")
    public Result<String> resetPassword(@RequestBody User user) {
        // The whole User body is passed on, and this method reads none of its fields itself.
        userService.resetPassword(user);
        return Result.ok("重置密码成功");
    }
}
