/*
 * Manages publishing and reading homework for the user held by UserContextUtil. addHomework caps
 * the summed weight of a teacher's homework at 100 before inserting it with the teacher's id and
 * class. getHomework and its tool variant page homework by class id and user id, the tool variant
 * loading the user by the given id after checking it against the tool context.
 * downloadStudentScoreTemplate gathers users, the teacher's homework and their submissions and
 * hands them to ExcelUtils to write the sheet into the response.
 */
package com.example.studenthomeworkmanagementsystem.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.example.studenthomeworkmanagementsystem.entity.Homework;
import com.example.studenthomeworkmanagementsystem.entity.HomeworkSubmit;
import com.example.studenthomeworkmanagementsystem.entity.User;
import com.example.studenthomeworkmanagementsystem.mapper.HomeworkMapper;
import com.example.studenthomeworkmanagementsystem.mapper.HomeworkSubmitMapper;
import com.example.studenthomeworkmanagementsystem.mapper.UserMapper;
import com.example.studenthomeworkmanagementsystem.service.HomeworkService;
import com.example.studenthomeworkmanagementsystem.service.UserService;
import com.example.studenthomeworkmanagementsystem.util.ExcelUtils;
import com.example.studenthomeworkmanagementsystem.util.UserContextUtil;
import com.example.studenthomeworkmanagementsystem.vo.HomeworkVO;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import java.util.List;

import org.springframework.ai.chat.model.ToolContext;
import org.springframework.ai.tool.annotation.Tool;
import org.springframework.ai.tool.annotation.ToolParam;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 班级课程作业表 服务实现类
 * </p>
 *
 */
@Service
public class HomeworkServiceImpl extends ServiceImpl<HomeworkMapper, Homework> implements HomeworkService {

    @Resource
    private HomeworkMapper homeworkMapper;
    @Resource
    private UserMapper userMapper;
    @Resource
    private UserService userService;
    @Resource
    private HomeworkSubmitMapper homeworkSubmitMapper;

    @Override
    public void addHomework(Homework homework) {
        // 获取老师信息
        User user = UserContextUtil.getCurrentUser();
        // 判断该老师之前发布的作业占比之和加上此次作业是否超过100
        List<Homework> homeworkList = homeworkMapper.getHomeworkByUserId(user.getId());
        // Weights of all this teacher's homework are summed: existing 30 and 40 give 70, so a new
        // weight of 35 is rejected (105 > 100) with a message allowing at most 30%, while exactly
        // 30 is accepted because a total of 100 is allowed.
        int totalWeight = 0;
        for(Homework homework1 : homeworkList) {
            totalWeight += homework1.getWeight();
        }
        if(totalWeight + homework.getWeight() > 100) {
            throw new IllegalArgumentException("当前课程作业占比总和已达" + totalWeight + "%,此次作业占比不得超过" + (100 - totalWeight) + "%");
        }
        // 设置老师id
        homework.setUserId(user.getId());
        // 设置班级id
        homework.setClassId(user.getClassId());
        // 发布作业
        homeworkMapper.insert(homework);
    }

    @Override
    public Page<HomeworkVO> getHomework(Integer page, Integer size) {
        User user = UserContextUtil.getCurrentUser();
        Page<HomeworkVO> pageObj = new Page<>(page, size);
        // Both the class id and the user id go to the mapper query, which decides how they filter
        // the rows.
        return homeworkMapper.getHomework(pageObj, user.getClassId(), user.getId());
    }

    @Override
    @Tool(description = "获取我的作业列表，page参数为第n页，size参数为每页多少条数据")
    public Page<HomeworkVO> getMyHomeworkWithTool(@ToolParam(description = "用户id") Integer userId, Integer page, Integer size, ToolContext toolContext) {
        // userId is checked against the tool context before it is used to load the user.
        UserContextUtil.checkToolUser(userId, toolContext);
        // 获取用户信息
        User user = userMapper.selectById(userId);
        Page<HomeworkVO> pageObj = new Page<>(page, size);
        // 执行查询
        return homeworkMapper.getHomework(pageObj, user.getClassId(), user.getId());
    }

    @Override
    public void downloadStudentScoreTemplate(String subject, Integer percent, HttpServletResponse response) throws Exception {
        // 获取老师用户信息
        User user = UserContextUtil.getCurrentUser();
        // 获取学生信息
        List<User> userList = userService.getUserList();
        // 查询作业信息
        List<Homework> homeworkList = homeworkMapper.getHomeworkByUserId(user.getId());
        // 查询学生作业信息
        List<HomeworkSubmit> homeworkSubmitList = homeworkSubmitMapper.getHomeworkSubmitByTeacherId(user.getId());
        // 下载文件
        ExcelUtils.downloadUserListExcel(userList, response, subject, percent, homeworkList, homeworkSubmitList);
    }
}
