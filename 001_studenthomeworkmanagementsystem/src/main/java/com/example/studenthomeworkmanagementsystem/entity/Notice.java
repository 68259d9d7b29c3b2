/*
 * Holds a notice that a user posts to a class, with title, content, creation time and status; the
 * database generates the id on insert.
 */
package com.example.studenthomeworkmanagementsystem.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class Notice {

    @TableId(type = IdType.AUTO)
    private Integer id;
    //发布人id
    private Integer userId;
    //班级ID
    private Integer classId;
    //标题
    private String title;
    //内容
    private String content;
    //发布时间
    private LocalDateTime createTime;
    //状态
    private Integer status;
}
