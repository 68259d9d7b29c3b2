/*
 * Implements class listing and renaming on the class table through MyBatis-Plus mappers and update
 * wrappers.
 */
package com.example.studenthomeworkmanagementsystem.service.impl;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.example.studenthomeworkmanagementsystem.entity.Class;
import com.example.studenthomeworkmanagementsystem.mapper.ClassMapper;
import com.example.studenthomeworkmanagementsystem.service.ClassService;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 班级表 服务实现类
 * </p>
 *
 */
@Service
public class ClassServiceImpl extends ServiceImpl<ClassMapper, Class> implements ClassService {

    @Resource
    private ClassMapper classMapper;

    @Override
    public List<Class> classList() {
        // A null wrapper adds no condition, so every class row is returned.
        return classMapper.selectList(null);
    }

    @Override
    public void updateClass(Class clazz) {
        LambdaUpdateWrapper<Class> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();
        lambdaUpdateWrapper.eq(Class::getId, clazz.getId());
        // The name is set only when it is non-null and non-empty; a clazz with name "" leaves the
        // SET part empty, so getSqlSet() stays null and nothing is written.
        lambdaUpdateWrapper.set(clazz.getName() != null && !clazz.getName().equals(""), Class::getName, clazz.getName());
        // 没有要修改的字段时不执行更新
        if (lambdaUpdateWrapper.getSqlSet() != null) {
            update(lambdaUpdateWrapper);
        }
    }
}
