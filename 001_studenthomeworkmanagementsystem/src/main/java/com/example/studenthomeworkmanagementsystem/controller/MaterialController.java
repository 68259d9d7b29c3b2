/*
 * Lets a caller upload a titled material file through MaterialService and read the materials that
 * getMyMaterial returns, page by page.
 */
package com.example.studenthomeworkmanagementsystem.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.example.studenthomeworkmanagementsystem.entity.Material;
import com.example.studenthomeworkmanagementsystem.service.MaterialService;
import com.example.studenthomeworkmanagementsystem.util.Result;

import jakarta.annotation.Resource;

import java.io.IOException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@RestController
@RequestMapping
public class MaterialController {

    @Resource
    private MaterialService materialService;

    @PostMapping("/addMaterial")
    public Result<String> addMaterial(@RequestParam("title") String title,
                                      @RequestParam("file") MultipartFile file) throws IOException {
        // Both title and file are required request parts, so Spring rejects a request missing
        // either before the service runs; an IOException from storing the file propagates out.
        materialService.addMaterial(title, file);
        return Result.ok("添加成功");
    }

    @GetMapping("/getMyMaterial")
    public Result<Page<Material>> getMyMaterial(@RequestParam(defaultValue = "1") Integer page,
                                                @RequestParam(defaultValue = "5") Integer size) {
        // Only page and size, defaulting to 1 and 5, reach the service; no user identifier is
        // taken from the request.
        return Result.ok(materialService.getMyMaterial(page, size));
    }

}
