package com.example.studenthomeworkmanagementsystem.vo;

import com.example.studenthomeworkmanagementsystem.entity.HomeworkSubmit;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 作业提交记录表 VO
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class HomeworkSubmitVO extends HomeworkSubmit {
    /**
     * 作业标题
     */
    private String homeworkTitle;
    /**
     * 作业内容
     */
    private String homeworkContent;
    /**
     * 学生姓名
     */
    private String name;
}
