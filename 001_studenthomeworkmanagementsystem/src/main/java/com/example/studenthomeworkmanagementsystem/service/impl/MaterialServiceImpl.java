/*
 * Stores teaching materials and lists them page by page, tying each record to the current user and
 * that user's class. addMaterial writes the class id that getMyMaterial later filters on. A
 * listing therefore shows every material of the caller's class, not only those the caller added.
 */
package com.example.studenthomeworkmanagementsystem.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.example.studenthomeworkmanagementsystem.entity.Material;
import com.example.studenthomeworkmanagementsystem.entity.User;
import com.example.studenthomeworkmanagementsystem.mapper.MaterialMapper;
import com.example.studenthomeworkmanagementsystem.mapper.UserMapper;
import com.example.studenthomeworkmanagementsystem.service.CommonService;
import com.example.studenthomeworkmanagementsystem.service.MaterialService;
import com.example.studenthomeworkmanagementsystem.util.UserContextUtil;

import jakarta.annotation.Resource;

import java.io.IOException;

import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 教学资料表 服务实现类
 * </p>
 *
 */
@Service
public class MaterialServiceImpl extends ServiceImpl<MaterialMapper, Material> implements MaterialService {

    @Resource
    private MaterialMapper materialMapper;

    @Resource
    private UserMapper userMapper;

    @Resource
    private CommonService commonService;

    @Override
    public void addMaterial(String title, MultipartFile file) throws IOException {
        Material material = new Material();
        User user = UserContextUtil.getCurrentUser();
        material.setUserId(user.getId());
        material.setClassId(user.getClassId());
        material.setTitle(title);
        // The upload happens before the insert, so if it throws IOException no record is written.
        // The URL it returns becomes the material's file link.
        String fileUrl = commonService.upload(file);
        material.setFileUrl(fileUrl);
        materialMapper.insert(material);
    }

    @Override
    public Page<Material> getMyMaterial(Integer page, Integer size) {
        // Page numbers count from 1, as in MyBatis-Plus, and the mapper fills this page object.
        Page<Material> pageObj = new Page<>(page, size);
        User user = UserContextUtil.getCurrentUser();
        return materialMapper.getMyMaterial(pageObj, user.getClassId());
    }
}
