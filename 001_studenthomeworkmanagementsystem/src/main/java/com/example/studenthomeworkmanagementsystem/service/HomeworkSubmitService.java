/*
 * Declares homework submission operations: submitting text plus a file for a homework id, reading
 * one submission by id, correcting a submission, statistics for students and teachers, and paged
 * submission lists split into submitted and finished ones.
 */
package com.example.studenthomeworkmanagementsystem.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.example.studenthomeworkmanagementsystem.dto.CorrectDTO;
import com.example.studenthomeworkmanagementsystem.entity.HomeworkSubmit;
import com.example.studenthomeworkmanagementsystem.vo.HomeworkSubmitVO;
import com.example.studenthomeworkmanagementsystem.vo.StudentStatisticsVO;
import com.example.studenthomeworkmanagementsystem.vo.TeacherStatisticsVO;

import java.io.IOException;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 班级课程作业提交表 服务类
 * </p>
 *
 */
public interface HomeworkSubmitService extends IService<HomeworkSubmit> {

    void submitHomework(Integer homeworkId, String content, MultipartFile file) throws IOException;

    HomeworkSubmitVO getHomeworkSubmitById(Integer id);

    void correctHomework(CorrectDTO correctDTO);

    StudentStatisticsVO getStudentStatistics();

    /**
     * Teacher statistics come back as a page of rows, whereas student statistics are a single
     * object.
     */
    Page<TeacherStatisticsVO> getTeacherStatistics(Integer page, Integer size);

    Page<HomeworkSubmitVO> getHomeworkSubmitWithSubmitted(Integer page, Integer size);

    Page<HomeworkSubmitVO> getHomeworkSubmitWithFinished(Integer page, Integer size);
}
