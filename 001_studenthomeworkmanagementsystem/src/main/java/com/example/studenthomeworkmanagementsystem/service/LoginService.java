/*
 * Declares account operations over the user table: login returning a LoginResponse, registration
 * of a new user, and logout of the current user.
 */
package com.example.studenthomeworkmanagementsystem.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.example.studenthomeworkmanagementsystem.entity.User;
import com.example.studenthomeworkmanagementsystem.vo.LoginResponse;

public interface LoginService extends IService<User> {
    
    LoginResponse login(User user);

    void register(User user);

    void userLogout();
}
