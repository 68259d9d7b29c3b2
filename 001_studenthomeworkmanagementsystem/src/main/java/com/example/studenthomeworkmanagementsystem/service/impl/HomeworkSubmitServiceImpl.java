/*
 * Records student homework submissions, lets a teacher grade them, and builds statistics and paged
 * lists for whoever is signed in. Every method starts from the user that UserContextUtil reports
 * as current. Submissions take that user's id, statistics combine the class's homework with the
 * user's own submissions, and the paged queries pass the user id to mapper queries. A submission
 * moves through two status values here: submitHomework stores 1, and correctHomework sets 2 along
 * with a score and comment. getStudentStatistics treats both values as finished but only 2 as
 * graded.
 */
package com.example.studenthomeworkmanagementsystem.service.impl;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.example.studenthomeworkmanagementsystem.dto.CorrectDTO;
import com.example.studenthomeworkmanagementsystem.entity.Homework;
import com.example.studenthomeworkmanagementsystem.entity.HomeworkSubmit;
import com.example.studenthomeworkmanagementsystem.entity.User;
import com.example.studenthomeworkmanagementsystem.mapper.HomeworkMapper;
import com.example.studenthomeworkmanagementsystem.mapper.HomeworkSubmitMapper;
import com.example.studenthomeworkmanagementsystem.mapper.UserMapper;
import com.example.studenthomeworkmanagementsystem.service.CommonService;
import com.example.studenthomeworkmanagementsystem.service.HomeworkSubmitService;
import com.example.studenthomeworkmanagementsystem.util.UserContextUtil;
import com.example.studenthomeworkmanagementsystem.vo.HomeworkSubmitVO;
import com.example.studenthomeworkmanagementsystem.vo.StudentStatisticsVO;
import com.example.studenthomeworkmanagementsystem.vo.TeacherStatisticsVO;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 服务实现类
 *
 */
@Service
public class HomeworkSubmitServiceImpl extends ServiceImpl<HomeworkSubmitMapper, HomeworkSubmit> implements HomeworkSubmitService {

    @Resource
    private HomeworkSubmitMapper homeworkSubmitMapper;

    @Resource
    private HomeworkMapper homeworkMapper;

    @Resource
    private UserMapper userMapper;

    @Resource
    private CommonService commonService;

    @Resource
    private StringRedisTemplate stringRedisTemplate;

    @Override
    public void submitHomework(Integer homeworkId, String content, MultipartFile file) throws IOException {
        HomeworkSubmit homeworkSubmit = new HomeworkSubmit();
        homeworkSubmit.setHomeworkId(homeworkId);
        String username = UserContextUtil.getCurrentUser().getUsername();
        // The row's user id comes from a fresh lookup by the context's username, not from the
        // context user object itself.
        homeworkSubmit.setUserId(userMapper.selectByUsername(username).getId());
        homeworkSubmit.setContent(content);
        // With no file, the URL is stored as an empty string rather than left null. Otherwise the
        // upload runs before anything is written, so an IOException from it leaves no row behind.
        if (file == null){
            homeworkSubmit.setFileUrl("");
        } else {
            homeworkSubmit.setFileUrl(commonService.upload(file));
        }
        homeworkSubmit.setSubmitTime(LocalDateTime.now());
        Homework homework = homeworkMapper.selectById(homeworkId);
        // Lateness is fixed at submission time by comparing now with the homework's deadline,
        // giving 1 if later and 0 otherwise.
        homeworkSubmit.setIsLate(LocalDateTime.now().isAfter(homework.getDeadline()) ? 1 : 0);
        homeworkSubmit.setStatus(1);
        homeworkSubmitMapper.insert(homeworkSubmit);
    }

    @Override
    public HomeworkSubmitVO getHomeworkSubmitById(Integer homeworkSubmitId) {
        return homeworkSubmitMapper.getHomeworkSubmitById(homeworkSubmitId);
    }

    @Override
    public void correctHomework(CorrectDTO correctDTO) {
        LambdaUpdateWrapper<HomeworkSubmit> lambdaUpdateWrapper = new LambdaUpdateWrapper<>();
        // Grading overwrites score and comment and moves status to 2, the graded value that
        // getStudentStatistics counts.
        lambdaUpdateWrapper.eq(HomeworkSubmit::getId, correctDTO.getId())
                .set(HomeworkSubmit::getScore, correctDTO.getScore())
                .set(HomeworkSubmit::getComment, correctDTO.getComment())
                .set(HomeworkSubmit::getStatus, 2);
        // A null entity means only the set clauses above are written, so other columns of the
        // matched row keep their values. If no row has that id, nothing changes and no error is
        // raised.
        homeworkSubmitMapper.update(null, lambdaUpdateWrapper);
    }

    @Override
    public StudentStatisticsVO getStudentStatistics() {
        User user = UserContextUtil.getCurrentUser();
        StudentStatisticsVO studentStatisticsVO = new StudentStatisticsVO();
        List<Homework> homeworkList = homeworkMapper.getHomeworkByClassId(user.getClassId());
        List<HomeworkSubmit> homeworkSubmitList = homeworkSubmitMapper.getHomeworkSubmitByUserId(user.getId());
        double sumScore = 0;
        double maxScore = 0;
        // The minimum starts at 100 so the first graded score replaces it, and the maximum starts
        // at 0.
        double minScore = 100;
        int scoreTime = 0;
        for (HomeworkSubmit homeworkSubmit : homeworkSubmitList) {
            if (homeworkSubmit.getStatus() == 1 || homeworkSubmit.getStatus() == 2) {
                studentStatisticsVO.setFinishedHomeworkCount(studentStatisticsVO.getFinishedHomeworkCount() + 1);
            }
            if (homeworkSubmit.getIsLate() == 0) {
                studentStatisticsVO.setOnTimeSubmitCount(studentStatisticsVO.getOnTimeSubmitCount() + 1);
            }
            if (homeworkSubmit.getIsLate() == 1) {
                studentStatisticsVO.setLateSubmitCount(studentStatisticsVO.getLateSubmitCount() + 1);
            }
            // Only graded submissions with a score feed the score figures. For scores 80 and 95
            // this gives count 2, sum 175, average 87.5, max 95 and min 80.
            if (homeworkSubmit.getStatus() == 2 && homeworkSubmit.getScore() != null) {
                scoreTime ++;
                sumScore += homeworkSubmit.getScore();
                maxScore = Math.max(maxScore, homeworkSubmit.getScore());
                minScore = Math.min(minScore, homeworkSubmit.getScore());
            }
        }
        if (scoreTime > 0){
            studentStatisticsVO.setAverageScore(sumScore / scoreTime);
        }
        // Without any graded score the minimum would stay at its starting 100, so it is reported
        // as 0, and the average is left unset.
        if (scoreTime == 0) {
            minScore = 0;
        }
        // Unfinished is the class's homework count minus finished submissions; for example, 5
        // homework and 3 finished submissions give 2.
        studentStatisticsVO.setUnfinishedHomeworkCount(homeworkList.size() - studentStatisticsVO.getFinishedHomeworkCount());
        studentStatisticsVO.setMaxScore(maxScore);
        studentStatisticsVO.setMinScore(minScore);
        return studentStatisticsVO;
    }

    @Override
    public Page<TeacherStatisticsVO> getTeacherStatistics(Integer page, Integer size) {
        // Page numbers count from 1, as in MyBatis-Plus Page, and the mapper query fills this page
        // object for the current user's id.
        Page<TeacherStatisticsVO> pageObj = new Page<>(page, size);
        User user = UserContextUtil.getCurrentUser();
        return homeworkSubmitMapper.getTeacherStatistics(pageObj, user.getId());
    }

    @Override
    public Page<HomeworkSubmitVO> getHomeworkSubmitWithSubmitted(Integer page, Integer size) {
        Page<HomeworkSubmitVO> pageObj = new Page<>(page, size);
        User user = UserContextUtil.getCurrentUser();
        return homeworkSubmitMapper.getHomeworkSubmitWithSubmitted(pageObj, user.getId());
    }

    @Override
    public Page<HomeworkSubmitVO> getHomeworkSubmitWithFinished(Integer page, Integer size) {
        Page<HomeworkSubmitVO> pageObj = new Page<>(page, size);
        User user = UserContextUtil.getCurrentUser();
        return homeworkSubmitMapper.getHomeworkSubmitWithFinished(pageObj, user.getId());
    }

}
