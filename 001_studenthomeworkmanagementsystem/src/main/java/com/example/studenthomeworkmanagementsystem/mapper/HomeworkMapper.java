/*
 * Reads homework rows through a paged HomeworkVO query filtered by class and user. Two unpaged
 * lookups return every homework row for one class or for one user.
 */
package com.example.studenthomeworkmanagementsystem.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.example.studenthomeworkmanagementsystem.entity.Homework;
import com.example.studenthomeworkmanagementsystem.vo.HomeworkVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface HomeworkMapper extends BaseMapper<Homework> {

  Page<HomeworkVO> getHomework(Page<HomeworkVO> homeworkPage, Integer classId, Integer userId);

  @Select("select * from homework where class_id = #{classId}")
  List<Homework> getHomeworkByClassId(Integer classId);

  /**
   * With a single parameter, MyBatis binds #{id} to it whatever its name, so id here is matched
   * against user_id.
   */
  @Select("select * from homework where user_id = #{id}")
  List<Homework> getHomeworkByUserId(Integer id);
}
