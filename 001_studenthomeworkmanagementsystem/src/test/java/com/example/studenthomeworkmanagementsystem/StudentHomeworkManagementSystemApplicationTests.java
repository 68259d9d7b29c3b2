/*
 * Spring Boot test that passes when the full application context starts; its empty body means only
 * startup errors fail it.
 */
package com.example.studenthomeworkmanagementsystem;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class StudentHomeworkManagementSystemApplicationTests {

    @Test
    void contextLoads() {
    }

}
