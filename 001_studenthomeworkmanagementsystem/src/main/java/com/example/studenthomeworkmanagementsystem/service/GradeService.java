/*
 * Declares grade operations on top of the generic MyBatis-Plus service: importing grades from an
 * uploaded spreadsheet, paging the current user's grades, and a tool-facing variant that pages the
 * grades of a given user id.
 */
package com.example.studenthomeworkmanagementsystem.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.example.studenthomeworkmanagementsystem.entity.Grade;

import java.io.IOException;

import org.springframework.ai.chat.model.ToolContext;
import org.springframework.ai.tool.annotation.ToolParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 成绩表 服务类
 * </p>
 *
 */
public interface GradeService extends IService<Grade> {

    void uploadGrade(MultipartFile file) throws IOException;

    Page<Grade> getGrade(Integer page, Integer size);

    /**
     * The userId description is what a tool caller sees, and the ToolContext is passed along so
     * the implementation can check that id against the calling context.
     */
    Page<Grade> getGradeWithTool(@ToolParam(description = "用户id") Integer userId,Integer page, Integer size, ToolContext toolContext);
}
