/*
 * Turns any IllegalArgumentException thrown while handling a REST request into an HTTP 400
 * response whose Result body carries the exception's message.
 */
package com.example.studenthomeworkmanagementsystem.config;

import com.example.studenthomeworkmanagementsystem.util.Result;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 将业务校验失败的信息返回给调用方
 */
@RestControllerAdvice
public class GlobalExceptionHandler {

    @ExceptionHandler(IllegalArgumentException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public Result<String> handleIllegalArgument(IllegalArgumentException e) {
        // The message becomes msg with code 400 and data left null, so whatever text the check
        // throws is what the client reads.
        return Result.error(e.getMessage());
    }
}
