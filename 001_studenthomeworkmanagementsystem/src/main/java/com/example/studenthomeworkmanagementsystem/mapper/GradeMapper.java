/*
 * Supplies inherited MyBatis-Plus BaseMapper CRUD for Grade rows and adds no queries.
 */
package com.example.studenthomeworkmanagementsystem.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.example.studenthomeworkmanagementsystem.entity.Grade;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface GradeMapper extends BaseMapper<Grade> {
}
