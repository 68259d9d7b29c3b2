/*
 * Holds one grade row: a user's regular and exam scores for a subject, the regular-score
 * percentage, a stored final score, and teacher and class ids.
 */
package com.example.studenthomeworkmanagementsystem.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

@Data
public class Grade {

    /**
     * The database assigns the id on insert.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;
    //用户自己id
    private Integer userId;
    //老师id
    private Integer teacherId;
    //课程名
    private String subject;
    //平时分数
    private Integer regularScore;
    //平时分数占比
    private Integer regularPercent;
    //期末分数
    private Integer examScore;
    //成绩
    private Integer score;
    //班级ID
    private Integer classId;
}
