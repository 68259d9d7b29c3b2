package com.example.studenthomeworkmanagementsystem;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.ai.chat.model.ChatModel;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.MediaType;
import org.springframework.test.context.bean.override.mockito.MockitoSpyBean;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * One context for all API tests: the real service on a test database in MariaDB, Redis, and the
 * OSS and LLM stand-ins of stubs/. Every test works in a class of its own with fresh users.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "DB_NAME=student_homework_test")
@AutoConfigureMockMvc
abstract class ApiTestSupport {

    private static final String RUN = Long.toString(System.currentTimeMillis(), 36);
    private static final AtomicInteger CLASS_IDS = new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 1_000_000) * 1000);

    @Autowired
    MockMvc mvc;
    @Autowired
    ObjectMapper objectMapper;
    @MockitoSpyBean
    ChatModel chatModel;
    @LocalServerPort
    int port;

    int newClassId() {
        return CLASS_IDS.incrementAndGet();
    }

    /** Registers a user with password p1 and returns the username. */
    String register(String name, int role, int classId) throws Exception {
        String username = name + RUN + CLASS_IDS.incrementAndGet();
        call(json("/register", Map.of("username", username, "password", "p1", "name", name, "role", role, "classId", classId)), null);
        return username;
    }

    String login(String username, String password) throws Exception {
        return call(json("/login", Map.of("username", username, "password", password)), null).at("/data/token").asText();
    }

    /** Registers and signs in, returns the token. */
    String signIn(String name, int role, int classId) throws Exception {
        return login(register(name, role, classId), "p1");
    }

    MockHttpServletRequestBuilder json(String url, Object body) throws Exception {
        return post(url).contentType(MediaType.APPLICATION_JSON).content(objectMapper.writeValueAsString(body));
    }

    /** Performs the request with the token, if any, and returns the Result body. */
    JsonNode call(MockHttpServletRequestBuilder request, String token) throws Exception {
        return objectMapper.readTree(body(request, token));
    }

    String body(MockHttpServletRequestBuilder request, String token) throws Exception {
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        return mvc.perform(request).andReturn().getResponse().getContentAsString();
    }
}
