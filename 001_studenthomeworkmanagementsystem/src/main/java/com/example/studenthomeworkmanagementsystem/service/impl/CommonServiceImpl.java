/*
 * Stores uploaded files through AliOssUtil under names built from the current timestamp plus the
 * original extension. uploadAvatar also writes the returned path into the image url of the user
 * named by the security principal and then refreshes the user held by UserContextUtil. upload only
 * returns the stored path.
 */
package com.example.studenthomeworkmanagementsystem.service.impl;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.example.studenthomeworkmanagementsystem.entity.User;
import com.example.studenthomeworkmanagementsystem.mapper.UserMapper;
import com.example.studenthomeworkmanagementsystem.service.CommonService;
import com.example.studenthomeworkmanagementsystem.util.AliOssUtil;
import com.example.studenthomeworkmanagementsystem.util.UserContextUtil;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import lombok.extern.slf4j.Slf4j;

import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
@Slf4j
public class CommonServiceImpl implements CommonService {

    @Resource
    private AliOssUtil aliOssUtil;
    @Resource
    private UserMapper userMapper;

    @Override
    public void uploadAvatar(MultipartFile uploadAvatar) throws IOException {
        // 存储图片到阿里云OSS中
        String originalPhotoFilename = uploadAvatar.getOriginalFilename();
        // The suffix runs from the last dot onward, so photo.v2.png gives .png, and a name without
        // any dot gets no suffix.
        String suffix = originalPhotoFilename.contains(".") ? originalPhotoFilename.substring(originalPhotoFilename.lastIndexOf(".")) : "";
        // Names have one-second resolution in yyyyMMddHHmmss form, so uploads in the same second
        // with the same suffix produce identical names.
        String fileName = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + suffix; // 拼接文件名后缀
        String photoFilePath = aliOssUtil.upload(uploadAvatar.getBytes(), fileName); // 获取图片上传到阿里云后的路径

        // The principal's string form is taken as the username, and that value is the key of the
        // update below.
        String username = SecurityContextHolder.getContext().getAuthentication().getPrincipal().toString();
        // 将数据库中该用户的头像路径值进行修改
        LambdaUpdateWrapper<User> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();
        lambdaUpdateWrapper.eq(User::getUsername, username); // 查询条件
        lambdaUpdateWrapper.set(User::getImgUrl, photoFilePath);
        userMapper.update(lambdaUpdateWrapper);
        // The row is read back after the update so the context user carries the new image url;
        // doing this before the update would store the old one.
        UserContextUtil.setCurrentUser(userMapper.selectByUsername(username));
    }

    @Override
    public String upload(MultipartFile file) throws IOException {
        // 存储文件到阿里云OSS中
        String filename = file.getOriginalFilename();
        // Same naming as uploadAvatar: extension from the last dot and a timestamp prefix.
        String suffix = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
        String fileName = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + suffix; // 拼接文件名后缀
        return aliOssUtil.upload(file.getBytes(), fileName); // 获取文件上传到阿里云后的路径
    }
}
