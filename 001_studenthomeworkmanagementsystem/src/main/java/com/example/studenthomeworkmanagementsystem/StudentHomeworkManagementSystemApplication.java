/*
 * Starts the Spring Boot application. @EnableScheduling turns on @Scheduled methods such as the
 * per-minute homework deadline check, which would otherwise never run.
 */
package com.example.studenthomeworkmanagementsystem;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableScheduling
public class StudentHomeworkManagementSystemApplication {
    public static void main(String[] args) {
        SpringApplication.run(StudentHomeworkManagementSystemApplication.class, args);
    }
}
