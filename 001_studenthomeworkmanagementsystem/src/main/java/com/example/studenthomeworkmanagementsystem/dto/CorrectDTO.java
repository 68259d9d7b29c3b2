package com.example.studenthomeworkmanagementsystem.dto;

import lombok.Data;

/**
 * 批改作业请求体
 */
@Data
public class CorrectDTO {
    //作业提交记录id
    private Integer id;
    //分数
    private Integer score;
    //评语
    private String comment;
}
