/*
 * Maps the homework HTTP endpoints for adding, listing, submitting and correcting homework, for
 * statistics and for a score-template download. Each handler forwards its parameters to
 * HomeworkService or HomeworkSubmitService and wraps the return in a Result. The template download
 * is the exception and writes to the servlet response itself. Paged endpoints share the defaults
 * page 1 and size 5.
 */
package com.example.studenthomeworkmanagementsystem.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.example.studenthomeworkmanagementsystem.dto.CorrectDTO;
import com.example.studenthomeworkmanagementsystem.entity.Homework;
import com.example.studenthomeworkmanagementsystem.service.HomeworkService;
import com.example.studenthomeworkmanagementsystem.service.HomeworkSubmitService;
import com.example.studenthomeworkmanagementsystem.service.UserService;
import com.example.studenthomeworkmanagementsystem.util.Result;
import com.example.studenthomeworkmanagementsystem.vo.HomeworkSubmitVO;
import com.example.studenthomeworkmanagementsystem.vo.HomeworkVO;
import com.example.studenthomeworkmanagementsystem.vo.StudentStatisticsVO;
import com.example.studenthomeworkmanagementsystem.vo.TeacherStatisticsVO;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Slf4j
@RestController
@RequestMapping
public class HomeworkController {

    @Resource
    private HomeworkService homeworkService;

    @Resource
    private HomeworkSubmitService homeworkSubmitService;

    @Resource
    private UserService userService;

    /**
     * 添加作业
     *
     * @param homework 封装的作业信息
     * @return 添加成功
     */
    @PostMapping("/addHomework")
    public Result<String> addHomework(@RequestBody Homework homework) {
        // Returns the fixed success message once addHomework returns; the body's fields reach the
        // service exactly as deserialized.
        homeworkService.addHomework(homework);
        return Result.ok("添加成功");
    }

    /**
     * 查询作业信息
     *
     * @param page 页码
     * @param size 每页作业信息数
     * @return 返回分页作业信息 总页数 总条数
     */
    @GetMapping("/getHomework")
    public Result<Page<HomeworkVO>> getHomework(@RequestParam(defaultValue = "1") Integer page,
                                                @RequestParam(defaultValue = "5") Integer size) {
        // Without query parameters this asks for page 1 with 5 items; the Page carries the records
        // plus the totals the client needs for paging.
        return Result.ok(homeworkService.getHomework(page, size));
    }

    @PostMapping("/submitHomework")
    public Result<String> submitHomework(@RequestParam("id") Integer homeworkId,
                                         @RequestParam("content") String content,
                                         @RequestParam(value = "file", required = false) MultipartFile file) throws IOException {
        // The file part is optional, so the service receives null when a submission has only text
        // content; the id parameter is the homework id, not a submission id.
        homeworkSubmitService.submitHomework(homeworkId, content, file);
        return Result.ok("提交成功");
    }

    @GetMapping("/getHomeworkSubmitById")
    public Result<HomeworkSubmitVO> getHomeworkSubmitById(@RequestParam("id") Integer homeworkSubmitId) {
        // Here the id parameter names a submission, not a homework as in submitHomework.
        return Result.ok(homeworkSubmitService.getHomeworkSubmitById(homeworkSubmitId));
    }

    @GetMapping("/getHomeworkSubmitWithSubmitted")
    public Result<Page<HomeworkSubmitVO>> getHomeworkSubmitWithSubmitted(@RequestParam(defaultValue = "1") Integer page,
                                                                         @RequestParam(defaultValue = "5") Integer size) {
        // Same paging defaults as getHomework; which submissions count as submitted versus
        // finished is decided by the two service methods.
        return Result.ok(homeworkSubmitService.getHomeworkSubmitWithSubmitted(page, size));
    }

    @GetMapping("/getHomeworkSubmitWithFinished")
    public Result<Page<HomeworkSubmitVO>> getHomeworkSubmitWithFinished(@RequestParam(defaultValue = "1") Integer page,
                                                                        @RequestParam(defaultValue = "5") Integer size) {
        return Result.ok(homeworkSubmitService.getHomeworkSubmitWithFinished(page, size));
    }

    @PostMapping("/correctHomework")
    public Result<String> correctHomework(@RequestBody CorrectDTO correctDTO) {
        // The correction data comes as a JSON body, unlike submission, which uses request
        // parameters and a multipart file.
        homeworkSubmitService.correctHomework(correctDTO);
        return Result.ok("批改成功");
    }

    /**
     * 查看作业提交情况统计
     *
     * @return 作业提交情况统计信息
     */
    @GetMapping("/getStudentStatistics")
    public Result<StudentStatisticsVO> getStudentStatistics() {
        // Not paged and takes no request input; the single statistics object from the service is
        // returned as is.
        return Result.ok(homeworkSubmitService.getStudentStatistics());
    }

    @GetMapping("/getTeacherStatistics")
    public Result<Page<TeacherStatisticsVO>> getTeacherStatistics(@RequestParam(defaultValue = "1") Integer page,
                                                                  @RequestParam(defaultValue = "5") Integer size) {
        // Paged like the list endpoints, with page 1 and size 5 when they are omitted.
        return Result.ok(homeworkSubmitService.getTeacherStatistics(page, size));
    }

    @GetMapping("/downloadStudentScoreTemplate")
    public void downloadStudentScoreTemplate(@RequestParam("subject") String subject,
                                             @RequestParam("percent") Integer percent,
                                             HttpServletResponse response) throws Exception {

        // Returns void because the service writes the file straight into the response. Both
        // subject and percent are required, and Spring rejects a request missing either one before
        // the service runs.
        homeworkService.downloadStudentScoreTemplate(subject, percent, response);
    }
}
