/*
 * Accepts multipart uploads for a user avatar and for general files and hands each to
 * CommonService; an IOException from the service propagates out of the handler.
 */
package com.example.studenthomeworkmanagementsystem.controller;

import com.example.studenthomeworkmanagementsystem.service.CommonService;
import com.example.studenthomeworkmanagementsystem.util.Result;

import jakarta.annotation.Resource;

import java.io.IOException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@RestController
@RequestMapping
public class CommonController {

    @Resource
    private CommonService commonService;

    /**
     * 上传用户头像
     *
     * @param uploadAvatar 用户头像
     * @return 是否上传成功
     * @throws IOException IO异常
     */
    @PostMapping("/uploadAvatar")
    public Result<String> uploadAvatar(@RequestParam("uploadAvatar") MultipartFile uploadAvatar) throws IOException {
        // The avatar request part must be named uploadAvatar; the reply is a fixed message, so
        // nothing about the stored file reaches the client.
        commonService.uploadAvatar(uploadAvatar);
        return Result.ok("上传成功");
    }

    /**
     * 上传文件
     *
     * @param file 上传的文件
     * @return 上传结果
     * @throws IOException IO异常
     */
    @PostMapping("/upload")
    public Result<String> upload(@RequestParam("file") MultipartFile file) throws IOException {
        // Unlike the avatar endpoint, the string the service returns for the stored file is sent
        // back as the Result data.
        return Result.ok(commonService.upload(file));
    }

}
