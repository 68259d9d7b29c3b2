/*
 * Answers /test with the plain text body test for any HTTP method, since the mapping names none.
 */
package com.example.studenthomeworkmanagementsystem.controller;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping
public class TestController {
    @RequestMapping("/test")
    public String test() {
        return "test";
    }
}
