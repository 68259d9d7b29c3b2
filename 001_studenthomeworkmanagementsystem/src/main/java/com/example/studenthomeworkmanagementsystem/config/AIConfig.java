/*
 * Builds the single ChatClient used for AI chat. Every prompt sent through it carries a
 * message-window memory and request/response logging. The model may also call tool methods of the
 * user, notice, homework and grade services.
 */
package com.example.studenthomeworkmanagementsystem.config;

import com.example.studenthomeworkmanagementsystem.service.GradeService;
import com.example.studenthomeworkmanagementsystem.service.HomeworkService;
import com.example.studenthomeworkmanagementsystem.service.NoticeService;
import com.example.studenthomeworkmanagementsystem.service.UserService;

import org.springframework.ai.chat.client.ChatClient;
import org.springframework.ai.chat.client.advisor.MessageChatMemoryAdvisor;
import org.springframework.ai.chat.client.advisor.SimpleLoggerAdvisor;
import org.springframework.ai.chat.memory.ChatMemory;
import org.springframework.ai.chat.memory.MessageWindowChatMemory;
import org.springframework.ai.chat.model.ChatModel;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AIConfig {
    /**
     * One memory instance is created here and shared by all requests, and each conversation id
     * keeps its own window of the 10 most recent messages. AiController passes the user id as that
     * id, so each user's history is kept apart, and an 11th message pushes out the oldest one.
     */
    @Bean
    public ChatClient chatClient(ChatModel chatModel, UserService userService, NoticeService noticeService, HomeworkService homeworkService, GradeService gradeService) {
        //创建聊天记忆实例
        ChatMemory memory = MessageWindowChatMemory.builder().maxMessages(10).build();

        //使用建造者模式构建ChatClientBuilder
        return ChatClient.builder(chatModel)
                //添加默认Advisor，添加聊天记忆子项
                .defaultAdvisors(MessageChatMemoryAdvisor.builder(memory).build())
                //添加默认Advisor，添加聊天日志记录子项
                .defaultAdvisors(new SimpleLoggerAdvisor())
                //添加默认方法工具
                .defaultTools(userService, noticeService, homeworkService, gradeService)
                //构建ChatClient实例
                .build();
    }
}
