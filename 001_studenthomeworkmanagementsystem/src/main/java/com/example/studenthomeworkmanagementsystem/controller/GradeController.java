/*
 * Offers grade import from an uploaded file and paged grade queries, both delegated to
 * GradeService.
 */
package com.example.studenthomeworkmanagementsystem.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.example.studenthomeworkmanagementsystem.entity.Grade;
import com.example.studenthomeworkmanagementsystem.service.GradeService;
import com.example.studenthomeworkmanagementsystem.util.Result;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping
public class GradeController {

    @Resource
    private GradeService gradeService;

    @PostMapping("/uploadGrade")
    public Result<String> uploadGrade(@RequestParam("file") MultipartFile file) throws Exception {
        // Any exception from the import propagates out of the handler, so the success message is
        // sent only when the service finishes without throwing.
        gradeService.uploadGrade(file);
        return Result.ok("上传成功");
    }

    @GetMapping("/getGrade")
    public Result<Page<Grade>> getGrade(@RequestParam(defaultValue = "1") Integer page,
                                        @RequestParam(defaultValue = "5") Integer size) {
        // Page and size default to 1 and 5 and are passed on unchecked, so a request without them
        // asks for page 1 with 5 entries.
        return Result.ok(gradeService.getGrade(page, size));
    }
}
