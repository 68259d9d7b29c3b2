/*
 * Declares class-table operations beyond the generic MyBatis-Plus service: listing every class and
 * updating a class's name.
 */
package com.example.studenthomeworkmanagementsystem.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.example.studenthomeworkmanagementsystem.entity.Class;

import java.util.List;

/**
 * <p>
 * 班级表 服务类
 * </p>
 *
 */
public interface ClassService extends IService<Class> {

    List<Class> classList();

    void updateClass(Class clazz);
}
