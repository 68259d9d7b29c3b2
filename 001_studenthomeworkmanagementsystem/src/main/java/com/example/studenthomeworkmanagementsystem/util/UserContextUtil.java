/*
 * Stores the logged-in User as JSON in Redis under a key made from the username, with a TTL of
 * 604800 seconds (seven days). getCurrentUser reads that entry back for the current security
 * principal and renews the TTL when it is running low. The static template is filled in through
 * Spring setter injection, so the static methods can be used only after this bean has been
 * created.
 */
package com.example.studenthomeworkmanagementsystem.util;

import com.alibaba.fastjson.JSON;
import com.example.studenthomeworkmanagementsystem.entity.User;

import java.util.concurrent.TimeUnit;

import org.springframework.ai.chat.model.ToolContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

/**
 * 用户缓存工具类
 */
@Component
public class UserContextUtil {

    /**
     * Static so the static methods can reach it, and null until the setter below runs.
     */
    private static StringRedisTemplate stringRedisTemplate;

    public static void setCurrentUser(User user){
        stringRedisTemplate.opsForValue().set(
                "login:"+"username:"+user.getUsername(),
                JSON.toJSONString(user),604800, TimeUnit.SECONDS);
    }

    @Autowired
    public void setRedisTemplate(StringRedisTemplate redisTemplate) {
        UserContextUtil.stringRedisTemplate = redisTemplate;
    }
    public static User getCurrentUser(){
        // The principal's toString must equal the username used as the key in setCurrentUser, or
        // no cached entry is found.
        String username=SecurityContextHolder.getContext().getAuthentication().getPrincipal().toString();
        String userString = stringRedisTemplate.opsForValue()
                .get("login:"+"username:"+username);
        Long expire = stringRedisTemplate.getExpire("login:" + "username:" + username);
        if(userString!=null && !userString.isEmpty()){
            // The expiry slides: with 200000 s left, which is under 259200 (three days), it is
            // reset to 604800, while with 300000 s left it is unchanged. Negative or null expiry
            // values skip the renewal.
            if(expire!=null && expire>0 && expire<259200){
                stringRedisTemplate.expire("login:" + "username:" + username,604800,TimeUnit.SECONDS);
            }
            return JSON.parseObject(userString,User.class);
        }else{
            throw new IllegalArgumentException("登录状态已过期，请重新登录");
        }
    }

    /**
     * 工具调用只能查询发起对话的用户本人的数据，该用户id由对话接口放入工具上下文
     */
    public static void checkToolUser(Integer userId, ToolContext toolContext) {
        // The context value is compared with equals, so it must be an Integer of the same value
        // for the check to pass.
        if (!toolContext.getContext().get("userId").equals(userId)) {
            throw new IllegalArgumentException("只能查询本人的数据");
        }
    }

}
