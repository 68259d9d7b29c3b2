/*
 * Creates class notices and returns them in pages, once for the calling web user and once for an
 * AI tool call that names a user id. addNotice stamps the author and class from the current user.
 * getMyNotice filters by the author's id, while both getAllNotice variants filter by class id, so
 * readers see every notice of their class.
 */
package com.example.studenthomeworkmanagementsystem.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.example.studenthomeworkmanagementsystem.entity.Notice;
import com.example.studenthomeworkmanagementsystem.entity.User;
import com.example.studenthomeworkmanagementsystem.mapper.NoticeMapper;
import com.example.studenthomeworkmanagementsystem.mapper.UserMapper;
import com.example.studenthomeworkmanagementsystem.service.NoticeService;
import com.example.studenthomeworkmanagementsystem.util.UserContextUtil;

import jakarta.annotation.Resource;

import java.time.LocalDateTime;

import org.springframework.ai.chat.model.ToolContext;
import org.springframework.ai.tool.annotation.Tool;
import org.springframework.ai.tool.annotation.ToolParam;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 系统公告表 服务实现类
 * </p>
 *
 */
@Service
public class NoticeServiceImpl extends ServiceImpl<NoticeMapper, Notice> implements NoticeService {

    @Resource
    private NoticeMapper noticeMapper;

    @Resource
    private UserMapper userMapper;

    @Override
    public void addNotice(Notice notice) {
        User user = UserContextUtil.getCurrentUser();
        notice.setUserId(user.getId());
        notice.setClassId(user.getClassId());
        notice.setCreateTime(LocalDateTime.now());
        // New notices start with status 1 and the current time, overwriting any values the caller
        // put in those fields along with user and class id.
        notice.setStatus(1);
        noticeMapper.insert(notice);
    }

    @Override
    public Page<Notice> getMyNotice(Integer page, Integer size) {
        Page<Notice> pageObj = new Page<>(page, size);
        User user = UserContextUtil.getCurrentUser();
        return noticeMapper.getMyNotice(pageObj, user.getId());
    }

    @Override
    @Tool(description = "获取我能看的所有通知的方法，page参数为第n页，size参数为每页多少条数据")
    public Page<Notice> getAllNotice(Integer page, Integer size) {
        Page<Notice> pageObj = new Page<>(page, size);
        User user = UserContextUtil.getCurrentUser();
        return noticeMapper.getAllNotice(pageObj, user.getClassId());
    }

    @Override
    @Tool(description = "获取我能看的所有通知的方法，page参数为第n页，size参数为每页多少条数据")
    public Page<Notice> getAllNoticeWithTool(@ToolParam(description = "用户id") Integer userId, Integer page, Integer size, ToolContext toolContext) {
        // This check runs before any lookup, so if it throws, no notice is read. The class then
        // comes from the user row for the given id rather than from the request context.
        UserContextUtil.checkToolUser(userId, toolContext);
        Page<Notice> pageObj = new Page<>(page, size);
        User user = userMapper.selectById(userId);
        return noticeMapper.getAllNotice(pageObj, user.getClassId());
    }
}
