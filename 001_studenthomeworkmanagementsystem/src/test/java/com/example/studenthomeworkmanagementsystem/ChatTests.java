/*
 * Exercises the streaming chat endpoint with a real HTTP client, because the answer arrives as
 * server-sent events. The tests check that tool output comes only from the caller's own grades,
 * notices and profile. They also check that a classmate cannot read someone else's grades, that
 * conversation memory stays per user and that a call without a token is refused. The ChatModel is
 * a Mockito spy, so the prompts sent to it can be captured.
 */
package com.example.studenthomeworkmanagementsystem;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.example.studenthomeworkmanagementsystem.entity.Grade;
import com.example.studenthomeworkmanagementsystem.mapper.GradeMapper;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.ai.chat.prompt.Prompt;
import org.springframework.beans.factory.annotation.Autowired;

/** The assistant streams answers from the user's own data through its tools, with memory per user. */
class ChatTests extends ApiTestSupport {

    @Autowired
    GradeMapper gradeMapper;

    HttpResponse<String> chat(String token, String message) throws Exception {
        // Uses java.net.http against the random port instead of MockMvc, so the whole stream is
        // read as the server writes it; the message is URL-encoded because it carries Chinese text
        // and spaces.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/chat?message="
                + URLEncoder.encode(message, StandardCharsets.UTF_8))).POST(HttpRequest.BodyPublishers.noBody());
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /** The streamed text, without the server-sent-event framing. */
    String answer(String token, String message) throws Exception {
        // Strips the "data:" prefix at each line start and every newline, joining the event
        // payloads into one string; line breaks inside a payload are lost too.
        return chat(token, message).body().replaceAll("(?m)^data:|\\n", "");
    }

    @Test
    void answersFromTheUsersOwnData() throws Exception {
        int classId = newClassId();
        call(json("/addNotice", Map.of("title", "sports day", "content", "bring shoes")), signIn("chatteacher", 2, classId));
        String student = signIn("chatstudent", 3, classId);
        Grade grade = new Grade();
        // The grade row is inserted directly through the mapper, so the test has a grade without
        // going through the sheet upload.
        grade.setUserId(call(get("/loadUserInfo"), student).at("/data/id").asInt());
        grade.setSubject("物理");
        grade.setScore(87);
        gradeMapper.insert(grade);

        // Answers are matched on JSON fragments such as "score":87, which shows the tool output
        // reaches the stream unchanged.
        assertThat(answer(student, "查询我的成绩")).contains("\"subject\":\"物理\"", "\"score\":87");
        assertThat(answer(student, "我的通知")).contains("bring shoes");
        assertThat(answer(student, "我的信息")).contains("\"name\":\"chatstudent\"").doesNotContain("\"password\":\"");
        String classmate = signIn("classmate", 3, classId);
        // A classmate who names another user's id gets the refusal text and none of that user's
        // grade data.
        assertThat(answer(classmate, "查询userId " + grade.getUserId() + " 的成绩")).contains("只能查询本人的数据").doesNotContain("物理");
    }

    @Test
    void memoryIsKeptPerUser() throws Exception {
        String first = signIn("memory", 3, newClassId());
        String second = signIn("stranger", 3, newClassId());
        answer(first, "我的信息 remember-me");
        // Clears earlier invocations so only the two following prompts are captured; the first
        // call has already seeded memory for the first user.
        clearInvocations(chatModel);
        answer(first, "我的作业");
        answer(second, "我的作业");
        ArgumentCaptor<Prompt> prompts = ArgumentCaptor.forClass(Prompt.class);
        verify(chatModel, atLeastOnce()).stream(prompts.capture());
        List<Prompt> seen = prompts.getAllValues();
        // Exactly two stream calls: the first user's prompt carries "remember-me" from memory, and
        // the second user's prompt does not.
        assertThat(seen).hasSize(2);
        assertThat(seen.get(0).getContents()).contains("remember-me");
        assertThat(seen.get(1).getContents()).doesNotContain("remember-me");
    }

    @Test
    void chatNeedsToken() throws Exception {
        // Without a token the security chain answers 403 before any stream starts.
        assertThat(chat(null, "我的信息").statusCode()).isEqualTo(403);
    }
}
