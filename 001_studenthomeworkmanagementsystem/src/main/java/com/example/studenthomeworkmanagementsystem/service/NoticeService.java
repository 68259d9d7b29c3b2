/*
 * Declares notice operations: publishing a notice, paging the current user's notices, paging all
 * notices, and a tool-facing variant of the latter that takes a user id and a tool context.
 */
package com.example.studenthomeworkmanagementsystem.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.example.studenthomeworkmanagementsystem.entity.Notice;

import org.springframework.ai.chat.model.ToolContext;
import org.springframework.ai.tool.annotation.ToolParam;

/**
 * <p>
 * 课程文档表 服务类
 * </p>
 *
 */
public interface NoticeService extends IService<Notice> {

    void addNotice(Notice notice);

    Page<Notice> getMyNotice(Integer page, Integer size);

    Page<Notice> getAllNotice(Integer page, Integer size);

    Page<Notice> getAllNoticeWithTool(@ToolParam(description = "用户id") Integer userId, Integer page, Integer size, ToolContext toolContext);
}
