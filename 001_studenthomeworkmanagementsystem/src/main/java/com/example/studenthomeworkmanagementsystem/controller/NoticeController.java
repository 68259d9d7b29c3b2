/*
 * Creates notices and serves two paged notice listings, all through NoticeService. Both listings
 * are POST endpoints that still read page and size as request parameters rather than from a JSON
 * body.
 */
package com.example.studenthomeworkmanagementsystem.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.example.studenthomeworkmanagementsystem.entity.Notice;
import com.example.studenthomeworkmanagementsystem.service.NoticeService;
import com.example.studenthomeworkmanagementsystem.util.Result;

import jakarta.annotation.Resource;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping
public class NoticeController {

    @Resource
    private NoticeService noticeService;

    @PostMapping("/addNotice")
    public Result<String> addNotice(@RequestBody Notice notice) {
        // The notice arrives as a JSON body and is passed unchanged to the service, followed by a
        // fixed success message.
        noticeService.addNotice(notice);
        return Result.ok("添加成功");
    }

    @PostMapping("/getMyNotice")
    public Result<Page<Notice>> getMyNotice(@RequestParam(defaultValue = "1") Integer page,
                                            @RequestParam(defaultValue = "5") Integer size) {
        // Same parameters and defaults as getAllNotice; the two differ only in which service
        // method selects the notices, and no user id comes from the request.
        return Result.ok(noticeService.getMyNotice(page, size));
    }

    /**
     * 获取所有消息
     *
     * @param page 页码
     * @param size 每页条数
     * @return 分页消息
     */
    @PostMapping("/getAllNotice")
    public Result<Page<Notice>> getAllNotice(@RequestParam(defaultValue = "1") Integer page,
                                             @RequestParam(defaultValue = "5") Integer size) {
        return Result.ok(noticeService.getAllNotice(page, size));
    }

}
