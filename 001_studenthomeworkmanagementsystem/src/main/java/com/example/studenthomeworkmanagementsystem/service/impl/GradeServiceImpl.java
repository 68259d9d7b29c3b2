/*
 * Imports grades from the first sheet of an .xlsx upload and pages grade rows by user. uploadGrade
 * turns each data row into a Grade, computes the weighted total, stamps it with the uploading
 * teacher's class and id from UserContextUtil, and saves all rows in one batch. getGrade pages the
 * current user's grades, while getGradeWithTool first checks userId against the tool context and
 * then pages that user's grades.
 */
package com.example.studenthomeworkmanagementsystem.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.example.studenthomeworkmanagementsystem.entity.Grade;
import com.example.studenthomeworkmanagementsystem.entity.User;
import com.example.studenthomeworkmanagementsystem.mapper.GradeMapper;
import com.example.studenthomeworkmanagementsystem.mapper.UserMapper;
import com.example.studenthomeworkmanagementsystem.service.GradeService;
import com.example.studenthomeworkmanagementsystem.util.UserContextUtil;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.ai.chat.model.ToolContext;
import org.springframework.ai.tool.annotation.Tool;
import org.springframework.ai.tool.annotation.ToolParam;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 成绩表 服务实现类
 * </p>
 *
 */
@Service
public class GradeServiceImpl extends ServiceImpl<GradeMapper, Grade> implements GradeService {

    @Resource
    private UserMapper userMapper;
    @Resource
    private GradeMapper gradeMapper;

    @Override
    public void uploadGrade(MultipartFile file) throws IOException {
        // Stream and workbook are both closed by try-with-resources; XSSFWorkbook reads only the
        // .xlsx format.
        try (InputStream is = file.getInputStream(); Workbook workbook = new XSSFWorkbook(is)) {
            Sheet sheet = workbook.getSheetAt(0);
            List<Grade> gradeList = new ArrayList<>();
            // 获取老师用户信息
            User user = UserContextUtil.getCurrentUser();
            // Starting at 1 skips the header in row 0, and the bound is inclusive because
            // getLastRowNum is the index of the last row. Rows that do not exist come back null
            // and are skipped.
            for(int i = 1; i <= sheet.getLastRowNum(); i++) {
                Grade grade = new Grade();
                Row row = sheet.getRow(i);
                if(row != null) {
                    // getLastCellNum is one past the last cell index, so the score columns are
                    // found from the end: with cells 0 to 7 it is 8, giving regular percent at 4,
                    // regular score at 5 and exam score at 7, while index 6 is not read.
                    Integer lastCellNum = (int)row.getLastCellNum();
                    // User id and subject sit at fixed columns 0 and 3 regardless of row length.
                    Cell userIdCell = row.getCell(0);
                    Cell subjectCell = row.getCell(3);
                    Cell regularScoreCell = row.getCell(lastCellNum - 3);
                    Cell regularPercentCell = row.getCell(lastCellNum - 4);
                    Cell examScoreCell = row.getCell(lastCellNum - 1);
                    // Numeric cells are read as double and the int cast truncates, so 87.9 becomes
                    // 87.
                    if(userIdCell != null) {
                        // 设置用户id
                        grade.setUserId((int)userIdCell.getNumericCellValue());
                    }
                    if(subjectCell != null) {
                        // 设置课程
                        grade.setSubject(subjectCell.getStringCellValue());
                    }
                    if(regularScoreCell != null) {
                        // 设置平时成绩
                        grade.setRegularScore((int)regularScoreCell.getNumericCellValue());
                    }
                    if(regularPercentCell != null) {
                        // 设置平时成绩占比
                        grade.setRegularPercent((int)regularPercentCell.getNumericCellValue());
                    }
                    if(examScoreCell != null) {
                        // 设置考试成绩
                        grade.setExamScore((int)examScoreCell.getNumericCellValue());
                    }
                    // Integer arithmetic truncates each term: regular 85, percent 30, exam 90
                    // gives 2550/100 = 25 plus 6300/100 = 63, total 88. It uses the three values
                    // set above.
                    grade.setScore(grade.getRegularScore() * grade.getRegularPercent() / 100 + grade.getExamScore() * (100 - grade.getRegularPercent()) / 100);
                    // 设置班级id
                    grade.setClassId(user.getClassId());
                    // 设置老师id
                    grade.setTeacherId(user.getId());
                    gradeList.add(grade);
                }
            }
            // Inserts happen only after the whole sheet has been parsed, so a row that throws
            // while parsing stops the import before anything is saved.
            saveBatch(gradeList);
        }
    }

    @Override
    public Page<Grade> getGrade(Integer page, Integer size) {
        // page is the page number and size the number of rows per page, exactly as the caller
        // passes them.
        Page<Grade> pageObj = new Page<>(page, size);
        // 获取用户信息
        User user = UserContextUtil.getCurrentUser();
        LambdaQueryWrapper<Grade> queryWrapper = new LambdaQueryWrapper<>();
        // 设置查询条件
        queryWrapper.eq(Grade::getUserId, user.getId());
        // 执行查询
        return gradeMapper.selectPage(pageObj, queryWrapper);
    }

    @Override
    @Tool(description = "获取成绩的方法，传入userId，page参数为第n页，size参数为每页多少条数据")
    public Page<Grade> getGradeWithTool(@ToolParam(description = "用户id") Integer userId, Integer page, Integer size, ToolContext toolContext) {
        // userId is checked against the tool context before it is used to load the user.
        UserContextUtil.checkToolUser(userId, toolContext);
        Page<Grade> pageObj = new Page<>(page, size);
        // 获取用户信息
        User user = userMapper.selectById(userId);
        LambdaQueryWrapper<Grade> queryWrapper = new LambdaQueryWrapper<>();
        // 设置查询条件
        queryWrapper.eq(Grade::getUserId, user.getId());
        // 执行查询
        return gradeMapper.selectPage(pageObj, queryWrapper);
    }
}
