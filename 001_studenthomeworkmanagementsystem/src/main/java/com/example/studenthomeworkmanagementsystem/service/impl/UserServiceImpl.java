/*
 * Lets the signed-in user change their own profile, read their details and list classmates. It
 * also resets the password of a user who gives a matching username and real name. Updates are
 * built with LambdaUpdateWrapper, so only the chosen columns are written. After modifyUser the
 * fresh row is put back into UserContextUtil, so later calls in the same request see the new
 * values.
 */
package com.example.studenthomeworkmanagementsystem.service.impl;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.example.studenthomeworkmanagementsystem.dto.ModifyUser;
import com.example.studenthomeworkmanagementsystem.entity.User;
import com.example.studenthomeworkmanagementsystem.mapper.UserMapper;
import com.example.studenthomeworkmanagementsystem.service.UserService;
import com.example.studenthomeworkmanagementsystem.util.UserContextUtil;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.ai.chat.model.ToolContext;
import org.springframework.ai.tool.annotation.Tool;
import org.springframework.ai.tool.annotation.ToolParam;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户表 服务实现类
 * </p>
 *
 */
@Service
public class UserServiceImpl extends ServiceImpl<UserMapper, User> implements UserService {

    @Resource
    private UserMapper userMapper;

    @Resource
    private PasswordEncoder passwordEncoder;

    @Override
    public void modifyUser(ModifyUser modifyUser) {
        User oldUser = UserContextUtil.getCurrentUser();
        LambdaUpdateWrapper<User> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();
        lambdaUpdateWrapper.eq(User::getId, oldUser.getId());
        // A new password is applied only when a non-empty old password is supplied and matches the
        // stored hash read from the database. A wrong old password aborts before any column is
        // written, and an old password with no new one changes nothing.
        if (!(modifyUser.getOldPassword() == null || modifyUser.getOldPassword().equals(""))) {
            if (!passwordEncoder.matches(modifyUser.getOldPassword(), userMapper.selectById(oldUser.getId()).getPassword())) {
                throw new IllegalArgumentException("原密码错误");
            }
            if (!(modifyUser.getPassword() == null || modifyUser.getPassword().equals(""))) {
                lambdaUpdateWrapper.set(User::getPassword, passwordEncoder.encode(modifyUser.getPassword()));
            }
        }
        // Phone and remark use the conditional set form, so null or empty strings leave the stored
        // values untouched instead of clearing them.
        lambdaUpdateWrapper.set(!(modifyUser.getPhone() == null || modifyUser.getPhone().equals("")), User::getPhone, modifyUser.getPhone());
        lambdaUpdateWrapper.set(!(modifyUser.getRemark() == null || modifyUser.getRemark().equals("")), User::getRemark, modifyUser.getRemark());
        // 没有要修改的字段时不执行更新
        if (lambdaUpdateWrapper.getSqlSet() != null) {
            userMapper.update(lambdaUpdateWrapper);
        }
        // The context is refreshed from the database even when no update ran.
        UserContextUtil.setCurrentUser(userMapper.selectById(oldUser.getId()));
    }

    @Override
    public User loadUserInfo() {
        User user = UserContextUtil.getCurrentUser();
        // The password is cleared on the returned object before it leaves the service.
        user.setPassword(null);
        return user;
    }

    @Override
    @Tool(description = "获取我的用户信息的方法")
    public User loadUserInfoWithTool(@ToolParam(description = "用户id") Integer userId, ToolContext toolContext) {
        UserContextUtil.checkToolUser(userId, toolContext);
        User user = userMapper.selectById(userId);
        user.setPassword(null);
        return user;
    }

    @Override
    public List<User> getUserList() {
        User user = UserContextUtil.getCurrentUser();
        return userMapper.selectByClassId(user.getClassId());
    }

    @Override
    public void resetPassword(User user) {
        User selectByUsername = userMapper.selectByUsername(user.getUsername());
        if (selectByUsername == null) {
            throw new IllegalArgumentException("用户不存在");
        }
        // The username must exist and the stored real name must match the given one exactly. The
        // password is then replaced by the encoded fixed default value.
        if (!selectByUsername.getName().equals(user.getName())) {
            throw new IllegalArgumentException("真实姓名不匹配");
        }
        LambdaUpdateWrapper<User> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();
        lambdaUpdateWrapper.eq(User::getUsername, user.getUsername());
        lambdaUpdateWrapper.set(User::getPassword, passwordEncoder.encode("123456"));
        userMapper.update(lambdaUpdateWrapper);
    }
}
