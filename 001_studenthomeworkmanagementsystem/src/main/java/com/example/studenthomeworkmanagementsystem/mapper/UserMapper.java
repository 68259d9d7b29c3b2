/*
 * Adds user lookups beyond BaseMapper: one user by username, and the role 3 users of a class,
 * either listed or counted.
 */
package com.example.studenthomeworkmanagementsystem.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.example.studenthomeworkmanagementsystem.entity.User;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface UserMapper extends BaseMapper<User> {

    /**
     * limit 1 returns at most one row even if usernames repeat, and the result is null when
     * nothing matches.
     */
    @Select("select * from user where username = #{username} limit 1")
    User selectByUsername(String username);

    @Select("select * from user where class_id = #{classId} and role = 3")
    List<User> selectByClassId(Integer classId);

    @Select("SELECT count(*) from user where class_id = #{classId} and role = 3")
    int selectStudentCountInClass(Integer classId);
}
