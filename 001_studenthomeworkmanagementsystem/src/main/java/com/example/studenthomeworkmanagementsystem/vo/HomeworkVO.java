/*
 * Extends the submission record with details copied from its homework: title, content, publisher
 * id, class id and a deadline string.
 */
package com.example.studenthomeworkmanagementsystem.vo;

import com.example.studenthomeworkmanagementsystem.entity.HomeworkSubmit;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper = true makes equals and hashCode include the inherited submission fields.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class HomeworkVO extends HomeworkSubmit {
    /**
     * 作业标题
     */
    private String homeworkTitle;
    /**
     * 作业内容
     */
    private String homeworkContent;
    /**
     * 发布人id
     */
    private Integer homeworkUserId;
    /**
     * 班级id
     */
    private Integer homeworkClassId;
    /**
     * 截止时间
     */
    private String homeworkDeadline;
}
