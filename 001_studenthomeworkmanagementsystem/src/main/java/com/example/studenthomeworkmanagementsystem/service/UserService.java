/*
 * Declares user operations beyond the generic service: modifying a user from a ModifyUser object,
 * loading the current user's info or, for tools, a given user's info, listing users and resetting
 * a password.
 */
package com.example.studenthomeworkmanagementsystem.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.example.studenthomeworkmanagementsystem.dto.ModifyUser;
import com.example.studenthomeworkmanagementsystem.entity.User;

import java.util.List;

import org.springframework.ai.chat.model.ToolContext;
import org.springframework.ai.tool.annotation.ToolParam;

/**
 * <p>
 * 用户表 服务类
 * </p>
 *
 */
public interface UserService extends IService<User> {

    void modifyUser(ModifyUser modifyUser);

    User loadUserInfo();

    User loadUserInfoWithTool(@ToolParam(description = "用户id") Integer userId, ToolContext toolContext);

    List<User> getUserList();

    void resetPassword(User user);
}
