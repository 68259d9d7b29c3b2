/*
 * Holds a homework row: title, content, publishing user, target class, deadline, weight as a
 * percent and status, with the id generated by the database on insert.
 */
package com.example.studenthomeworkmanagementsystem.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class Homework {

    @TableId(type = IdType.AUTO)
    private Integer id;
    //作业标题
    private String title;
    //作业内容
    private String content;
    //发布老师id
    private Integer userId;
    //班级ID
    private Integer classId;
    //截止时间
    private LocalDateTime deadline;
    //作业占比
    private Integer weight;
    //状态 1进行中 2已完成
    private Integer status;
}
