/*
 * Maps numeric role codes to role names (ADMIN 1, TEACHER 2, STUDENT 3), and getRole finds a name
 * by scanning every constant.
 */
package com.example.studenthomeworkmanagementsystem.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@AllArgsConstructor
@NoArgsConstructor
public enum RoleEnum {
    ADMIN(1,"ADMIN"),TEACHER(2,"TEACHER"),STUDENT(3,"STUDENT");
    private Integer value;
    private String role;
    public static String getRole(Integer value){
        for(RoleEnum role : RoleEnum.values()) {
            if(role.value.equals(value)){
                return role.role;
            }
        }
        // A null or unknown code returns null instead of throwing, so callers must check the
        // result.
        return null;
    }
}
