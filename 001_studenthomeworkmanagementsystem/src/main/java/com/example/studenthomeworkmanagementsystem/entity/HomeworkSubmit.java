package com.example.studenthomeworkmanagementsystem.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class HomeworkSubmit {

    @TableId(type = IdType.AUTO)
    private Integer id;
    //作业id
    private Integer homeworkId;
    //学生id
    private Integer userId;
    //提交内容
    private String content;
    //附件地址
    private String fileUrl;
    //提交时间
    private LocalDateTime submitTime;
    //是否逾期 0否 1是
    private Integer isLate;
    //状态 1待批改 2已批改
    private Integer status;
    //分数
    private Integer score;
    //评语
    private String comment;
}
