/*
 * Queries homework submissions: one view object by id, flat lists by student or teacher, and paged
 * HomeworkSubmitVO or TeacherStatisticsVO results. In the paged methods, the caller's Page sets
 * the page number and size, and the returned Page carries that page's rows.
 */
package com.example.studenthomeworkmanagementsystem.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.example.studenthomeworkmanagementsystem.entity.HomeworkSubmit;
import com.example.studenthomeworkmanagementsystem.vo.HomeworkSubmitVO;
import com.example.studenthomeworkmanagementsystem.vo.TeacherStatisticsVO;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface HomeworkSubmitMapper extends BaseMapper<HomeworkSubmit> {

  HomeworkSubmitVO getHomeworkSubmitById(Integer id);

  /**
   * Returns every submission row whose user_id equals the argument, unpaged. The list is empty
   * when there are no matches.
   */
  @Select("select * from homework_submit where user_id = #{id}")
  List<HomeworkSubmit> getHomeworkSubmitByUserId(Integer id);

  List<HomeworkSubmit> getHomeworkSubmitByTeacherId(Integer id);

  Page<HomeworkSubmitVO> getHomeworkSubmitWithSubmitted(Page<HomeworkSubmitVO> homeworkSubmitPage, Integer userId);

  Page<HomeworkSubmitVO> getHomeworkSubmitWithFinished(Page<HomeworkSubmitVO> homeworkSubmitPage, Integer userId);
  Page<TeacherStatisticsVO> getTeacherStatistics(Page<TeacherStatisticsVO> homeworkSubmitPage, Integer teacherId);
}
