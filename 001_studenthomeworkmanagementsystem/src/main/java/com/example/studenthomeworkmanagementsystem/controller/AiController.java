package com.example.studenthomeworkmanagementsystem.controller;

import static com.example.studenthomeworkmanagementsystem.constants.SystemPromptConstant.SYSTEM_PROMPT;

import com.example.studenthomeworkmanagementsystem.entity.User;
import com.example.studenthomeworkmanagementsystem.util.UserContextUtil;

import jakarta.annotation.Resource;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springframework.ai.chat.client.ChatClient;
import org.springframework.ai.chat.memory.ChatMemory;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;

/**
 * Spring AI流式对话控制器
 */
@Slf4j
@RestController
@RequestMapping
public class AiController {

    /**
     * 注入ChatClient
     */
    @Resource
    private ChatClient chatClient;

    /**
     * Spring AI流式对话
     */
    @PostMapping(value = "/chat", produces = MediaType.TEXT_EVENT_STREAM_VALUE)
    public Flux<String> chat(@RequestParam String message) {
        //获取用户信息
        User user = UserContextUtil.getCurrentUser();
        //调用Ai流式对话接口
        return chatClient.prompt()
                //封装用户消息
                .user(message)
                //system消息
                .system(SYSTEM_PROMPT + user.getId())
                //设置advisor记忆
                .advisors(advisor -> advisor.param(ChatMemory.CONVERSATION_ID, String.valueOf(user.getId())))
                //工具只能查询该用户的数据
                .toolContext(Map.of("userId", user.getId()))
                .stream()
                .content();
    }
}
