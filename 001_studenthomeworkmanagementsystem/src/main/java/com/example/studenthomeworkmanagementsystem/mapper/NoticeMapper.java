/*
 * Adds two paged notice queries: one filters by the notice's user_id, the other takes a class id.
 */
package com.example.studenthomeworkmanagementsystem.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.example.studenthomeworkmanagementsystem.entity.Notice;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface NoticeMapper extends BaseMapper<Notice> {

  /**
   * The filter is on user_id, so the id argument must be a user id.
   */
  @Select("select * from notice where user_id = #{id}")
  Page<Notice> getMyNotice(Page<Notice> noticePage, Integer id);

  Page<Notice> getAllNotice(Page<Notice> noticePage, Integer classId);

}
