package com.example.studenthomeworkmanagementsystem.vo;

import com.example.studenthomeworkmanagementsystem.config.Double2Serializer;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import lombok.Data;

/**
 * 学生首页的统计数据VO
 */
@Data
public class StudentStatisticsVO {

    /** 已完成的作业数量 */
    private int finishedHomeworkCount;

    /** 未完成的作业数量 */
    private int unfinishedHomeworkCount;

    /** 总平均分 */
    @JsonSerialize(using = Double2Serializer.class)
    private double averageScore;

    /** 最高分 */
    @JsonSerialize(using = Double2Serializer.class)
    private double maxScore;

    /** 最低分 */
    @JsonSerialize(using = Double2Serializer.class)
    private double minScore;

    /** 准时提交作业数量 */
    private int onTimeSubmitCount;

    /** 逾期提交作业数量 */
    private int lateSubmitCount;

}
