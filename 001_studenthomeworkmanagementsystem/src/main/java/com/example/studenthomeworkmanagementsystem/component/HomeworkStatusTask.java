/*
 * Once a minute, closes every in-progress homework whose deadline has passed by switching its
 * status from 1 to 2 in one bulk update, then logs how long that update took.
 */
package com.example.studenthomeworkmanagementsystem.component;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.example.studenthomeworkmanagementsystem.entity.Homework;
import com.example.studenthomeworkmanagementsystem.mapper.HomeworkMapper;

import java.time.Duration;
import java.time.LocalDateTime;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class HomeworkStatusTask {

    @Autowired
    private HomeworkMapper homeworkMapper;

    /**
     * Fires at second 0 of every minute.
     */
    @Scheduled(cron = "0 */1 * * * ?")
    public void checkHomeworkDeadline() {
        LocalDateTime startTime = LocalDateTime.now();
        //将已过截止时间的进行中作业的状态修改为已完成
        LambdaUpdateWrapper<Homework> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();
        //进行中 --> 已完成
        lambdaUpdateWrapper.eq(Homework::getStatus, 1);
        //已超截止时间
        lambdaUpdateWrapper.le(Homework::getDeadline, LocalDateTime.now());
        //修改状态为已完成
        lambdaUpdateWrapper.set(Homework::getStatus, 2);
        // A null entity means only the set clause is written, and le is inclusive, so a homework
        // due at 10:00:00 is closed by the run that starts at 10:00:00.
        homeworkMapper.update(null, lambdaUpdateWrapper);
        LocalDateTime endTime = LocalDateTime.now();
        // The measured time covers building the filter and the database update, taken from the two
        // now() calls around them.
        Duration duration = Duration.between(startTime, endTime);
        // 获取总毫秒数
        long millis = duration.toMillis();
        log.info("定时任务checkHomeworkDeadline--用时:{}毫秒--修改作业状态完成", millis);
    }

}
