/*
 * Adds one paged query listing the material rows of one class.
 */
package com.example.studenthomeworkmanagementsystem.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.example.studenthomeworkmanagementsystem.entity.Material;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface MaterialMapper extends BaseMapper<Material> {

  /**
   * The Page argument comes first, and MyBatis-Plus uses it to page this plain select.
   */
  @Select("select * from material where class_id = #{classId}")
  Page<Material> getMyMaterial(Page<Material> materialPage, Integer classId);
}
