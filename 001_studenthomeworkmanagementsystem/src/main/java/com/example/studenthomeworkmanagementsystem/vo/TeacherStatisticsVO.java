/*
 * Holds per-homework statistics for a teacher view. Jackson writes the rates and the average score
 * through Double2Serializer, while the counts and the highest and lowest scores are written as
 * plain numbers.
 */
package com.example.studenthomeworkmanagementsystem.vo;

import com.example.studenthomeworkmanagementsystem.config.Double2Serializer;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import lombok.Data;

/**
 * Lombok generates the accessors, equals, hashCode and toString. homeworkCount is a primitive int,
 * so it defaults to 0, while every other field stays null until it is set.
 */
@Data
public class TeacherStatisticsVO {
    // 作业ID
    private Integer homeworkId;
    // 作业标题
    private String homeworkTitle;
    // 作业数量
    private int homeworkCount;
    // 完成率
    @JsonSerialize(using = Double2Serializer.class)
    private Double completionRate;
    // 准时完成率
    @JsonSerialize(using = Double2Serializer.class)
    private Double onTimeRate;
    // 平均分
    @JsonSerialize(using = Double2Serializer.class)
    private Double avgScore;
    // 最高分
    private Integer maxScore;
    // 最低分
    private Integer minScore;
    // 及格率
    @JsonSerialize(using = Double2Serializer.class)
    private Double passRate;
    // 优秀率
    @JsonSerialize(using = Double2Serializer.class)
    private Double excellentRate;
}
