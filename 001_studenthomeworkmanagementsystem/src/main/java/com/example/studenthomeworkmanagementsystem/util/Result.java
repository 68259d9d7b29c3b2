/*
 * Wraps each API answer in code, msg and data: ok sets code 200, msg "success" and the payload,
 * while error sets code 400 and the message and leaves data null.
 */
package com.example.studenthomeworkmanagementsystem.util;

import lombok.Data;

/**
 * 统一返回结果
 */
@Data
public class Result<T> {
    //200成功 400失败
    private Integer code;
    private String msg;
    private T data;

    public static <T> Result<T> ok(T data) {
        Result<T> result = new Result<>();
        result.setCode(200);
        result.setMsg("success");
        result.setData(data);
        return result;
    }

    public static <T> Result<T> error(String msg) {
        Result<T> result = new Result<>();
        result.setCode(400);
        result.setMsg(msg);
        return result;
    }
}
