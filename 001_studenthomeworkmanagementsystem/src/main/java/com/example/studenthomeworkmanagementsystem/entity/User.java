package com.example.studenthomeworkmanagementsystem.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class User {

    @TableId(type = IdType.AUTO)
    private Integer id;
    //用户名
    private String username;
    //密码
    private String password;
    //真实姓名
    private String name;
    //角色 1管理员 2老师 3学生
    private Integer role;
    //班级ID
    private Integer classId;
    //状态
    private Integer status;
    //头像地址
    private String imgUrl;
    //手机号
    private String phone;
    //备注
    private String remark;
    //创建时间
    private LocalDateTime createTime;
    //更新时间
    private LocalDateTime updateTime;
}
