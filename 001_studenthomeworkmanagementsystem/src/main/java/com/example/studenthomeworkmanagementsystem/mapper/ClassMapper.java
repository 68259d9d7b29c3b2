/*
 * Supplies BaseMapper CRUD for the Class entity, fully qualified because plain Class means
 * java.lang.Class.
 */
package com.example.studenthomeworkmanagementsystem.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ClassMapper extends BaseMapper<com.example.studenthomeworkmanagementsystem.entity.Class> {


}
