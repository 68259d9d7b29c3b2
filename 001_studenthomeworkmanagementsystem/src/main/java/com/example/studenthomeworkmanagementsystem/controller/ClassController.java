/*
 * Exposes class listing, updating and creation as HTTP endpoints, each passing the request
 * straight to ClassService and wrapping the outcome in a Result.
 */
package com.example.studenthomeworkmanagementsystem.controller;

import com.example.studenthomeworkmanagementsystem.entity.Class;
import com.example.studenthomeworkmanagementsystem.service.ClassService;
import com.example.studenthomeworkmanagementsystem.util.Result;

import jakarta.annotation.Resource;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping
public class ClassController {

    @Resource
    private ClassService classService;

    @GetMapping("/classList")
    public Result<List<Class>> classList() {
        // Returns the service's list unpaged, wrapped in a success Result.
        return Result.ok(classService.classList());
    }

    @PostMapping("/updateClass")
    public Result<String> updateClass(@RequestBody Class aClass) {
        // The success message is returned whenever the service call completes without throwing; no
        // check of the updated row happens here.
        classService.updateClass(aClass);
        return Result.ok("修改班级成功");
    }

    @PostMapping("/addClass")
    public Result<String> addClass(@RequestBody Class aClass) {
        // Creation goes through save instead of a dedicated method like updateClass, and the fixed
        // success message follows whenever save returns.
        classService.save(aClass);
        return Result.ok("添加班级成功");
    }
}
