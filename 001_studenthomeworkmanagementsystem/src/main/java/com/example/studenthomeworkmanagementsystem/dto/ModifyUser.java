package com.example.studenthomeworkmanagementsystem.dto;

import com.example.studenthomeworkmanagementsystem.entity.User;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description http请求体接收类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ModifyUser extends User {

    //原密码
    private String oldPassword;

}
