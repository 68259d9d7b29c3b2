/*
 * Holds a material row: the uploading user, target class, title and file URL, with an id generated
 * by the database.
 */
package com.example.studenthomeworkmanagementsystem.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

@Data
public class Material {

    @TableId(type = IdType.AUTO)
    private Integer id;
    //上传老师id
    private Integer userId;
    //班级ID
    private Integer classId;
    //资料标题
    private String title;
    //文件地址
    private String fileUrl;
}
