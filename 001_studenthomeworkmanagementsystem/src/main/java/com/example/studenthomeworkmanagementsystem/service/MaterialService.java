/*
 * Declares course material operations: adding a material from a url together with an uploaded
 * file, and paging the materials that belong to the current user.
 */
package com.example.studenthomeworkmanagementsystem.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.example.studenthomeworkmanagementsystem.entity.Material;

import java.io.IOException;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 课程参考资料表 服务类
 * </p>
 *
 */
public interface MaterialService extends IService<Material> {

    void addMaterial(String url, MultipartFile file) throws IOException;

    Page<Material> getMyMaterial(Integer page, Integer size);
}
