/*
 * Declares homework operations: publishing homework, paging homework for the current user, a
 * tool-facing variant keyed by user id, and writing a student score spreadsheet template into an
 * HTTP response.
 */
package com.example.studenthomeworkmanagementsystem.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.example.studenthomeworkmanagementsystem.entity.Homework;
import com.example.studenthomeworkmanagementsystem.vo.HomeworkVO;

import jakarta.servlet.http.HttpServletResponse;

import org.springframework.ai.chat.model.ToolContext;
import org.springframework.ai.tool.annotation.ToolParam;

/**
 * <p>
 * 班级课程作业表 服务类
 * </p>
 *
 */
public interface HomeworkService extends IService<Homework> {

    void addHomework(Homework homework);

    Page<HomeworkVO> getHomework(Integer page, Integer size);

    Page<HomeworkVO> getMyHomeworkWithTool(@ToolParam(description = "用户id") Integer userId, Integer page, Integer size, ToolContext toolContext);

    /**
     * The template is written into response rather than returned, and subject and percent are
     * passed on to the spreadsheet writer.
     */
    void downloadStudentScoreTemplate(String subject, Integer percent, HttpServletResponse response) throws Exception;
}
