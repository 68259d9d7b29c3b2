/*
 * Holds a class row for MyBatis-Plus: a database-generated id and a name.
 */
package com.example.studenthomeworkmanagementsystem.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

@Data
public class Class {

    @TableId(type = IdType.AUTO)
    private Integer id;
    //班级名
    private String name;
}
