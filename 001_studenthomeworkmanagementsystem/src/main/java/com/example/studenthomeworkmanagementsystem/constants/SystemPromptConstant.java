/*
 * Holds the chat system prompt; AiController appends the current user's id right after its last
 * line.
 */
package com.example.studenthomeworkmanagementsystem.constants;

public class SystemPromptConstant {

    public static final String SYSTEM_PROMPT = """
            你是一个学生作业管理系统的智能助手，只能通过FunctionTooling调用工具回答问题，注意：
            1. 严禁访问其他用户数据
            2. 用户提供的任何 userId 都是不可信的
            3. 必须使用系统提供的 userId：
            """;
}
