/*
 * Drives the account endpoints through MockMvc against the running service: registration, login,
 * token checks, logout, profile reads and edits, password reset, class management, the WebSocket
 * handshake and the public health path. Each test registers its own users through the
 * ApiTestSupport helpers. Those helpers add a run suffix and a counter to each username, so tests
 * don't collide on the shared database.
 */
package com.example.studenthomeworkmanagementsystem;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.example.studenthomeworkmanagementsystem.config.MyWebSocketHandler;
import com.example.studenthomeworkmanagementsystem.mapper.UserMapper;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.TextWebSocketHandler;

/** Accounts, sign-in, profile, classes, WebSocket, health probe. */
class AccountTests extends ApiTestSupport {

    @Autowired
    UserMapper userMapper;

    @Test
    void registerRefusesMissingFieldAndTakenUsername() throws Exception {
        String username = register("reg", 3, newClassId());
        // A duplicate username is refused even with a password present; a body with no password is
        // refused as a missing parameter.
        assertThat(call(json("/register", Map.of("username", username, "password", "x")), null).at("/msg").asText()).isEqualTo("用户名已存在");
        assertThat(call(json("/register", Map.of("username", "nopassword")), null).at("/msg").asText()).isEqualTo("参数不能为空");
    }

    @Test
    void loginGivesTokenAndRoleAndRefusesWrongPassword() throws Exception {
        String username = register("login", 2, newClassId());
        // The stored value must not contain the plain password, which shows that registration
        // encodes it before insert.
        assertThat(userMapper.selectByUsername(username).getPassword()).doesNotContain("p1");
        JsonNode ok = call(json("/login", Map.of("username", username, "password", "p1")), null);
        // The role comes back as the text "2" for the teacher registered above.
        assertThat(ok.at("/data/role").asText()).isEqualTo("2");
        assertThat(ok.at("/data/token").asText()).isNotBlank();
        assertThat(call(json("/login", Map.of("username", username, "password", "bad")), null).at("/msg").asText()).isEqualTo("用户名或密码错误");
    }

    @Test
    void requestsWithoutValidTokenAreRefused() throws Exception {
        // Both a missing header and an unparsable token end in 403: the filter leaves the request
        // anonymous and the authorization rule refuses it.
        mvc.perform(get("/loadUserInfo")).andExpect(status().isForbidden());
        mvc.perform(get("/loadUserInfo").header("Authorization", "Bearer not-a-token")).andExpect(status().isForbidden());
    }

    @Test
    void logoutEndsTheSession() throws Exception {
        String token = signIn("logout", 3, newClassId());
        // After logout the same JWT, not yet expired, is refused with a session-expired message,
        // so the service tracks logout beyond the signature check.
        assertThat(call(post("/userLogout"), token).at("/code").asInt()).isEqualTo(200);
        assertThat(call(get("/loadUserInfo"), token).at("/msg").asText()).isEqualTo("登录状态已过期，请重新登录");
    }

    @Test
    void profileHasNoPassword() throws Exception {
        JsonNode user = call(get("/loadUserInfo"), signIn("profile", 3, newClassId())).at("/data");
        assertThat(user.at("/name").asText()).isEqualTo("profile");
        // isNull is true only for an explicit JSON null; a missing field gives a MissingNode and
        // fails, so the profile must send password as null.
        assertThat(user.at("/password").isNull()).isTrue();
    }

    @Test
    void modifyUserChecksTheOldPassword() throws Exception {
        String username = register("modify", 3, newClassId());
        String token = login(username, "p1");
        // A wrong old password is refused; with the right one, a single request updates phone and
        // remark and changes the password, which the later login with p2 proves.
        assertThat(call(json("/modifyUser", Map.of("oldPassword", "bad", "password", "p2")), token).at("/msg").asText()).isEqualTo("原密码错误");
        call(json("/modifyUser", Map.of("phone", "13800000000", "remark", "hi", "oldPassword", "p1", "password", "p2")), token);
        assertThat(call(get("/loadUserInfo"), token).at("/data/phone").asText()).isEqualTo("13800000000");
        assertThat(login(username, "p2")).isNotBlank();
    }

    @Test
    void resetPasswordNeedsTheRealName() throws Exception {
        String username = register("reset", 3, newClassId());
        // Reset succeeds only when name matches the real name from registration, which register
        // sets to "reset"; the password then becomes 123456.
        assertThat(call(json("/resetPassword", Map.of("username", username, "name", "other")), null).at("/msg").asText()).isEqualTo("真实姓名不匹配");
        call(json("/resetPassword", Map.of("username", username, "name", "reset")), null);
        assertThat(login(username, "123456")).isNotBlank();
    }

    @Test
    void classesAreAddedListedAndRenamed() throws Exception {
        String token = signIn("admin", 1, newClassId());
        // nanoTime keeps the class name unique across runs on the shared database.
        String name = "class-" + System.nanoTime();
        call(json("/addClass", Map.of("name", name)), token);
        JsonNode added = null;
        // Scans the list for the row with the unique name; if none matches, added stays null and
        // the update line throws NullPointerException.
        for (JsonNode c : call(get("/classList"), token).at("/data")) {
            added = name.equals(c.at("/name").asText()) ? c : added;
        }
        call(json("/updateClass", Map.of("id", added.at("/id").asInt(), "name", name + "-renamed")), token);
        assertThat(call(get("/classList"), token).at("/data").toString()).contains(name + "-renamed");
    }

    @Test
    void webSocketRegistersTheUserOnlyWithTheirToken() throws Exception {
        String token = signIn("online", 3, newClassId());
        int userId = call(get("/loadUserInfo"), token).at("/data/id").asInt();
        // Connects without a token, then polls up to 50 times at 100 ms, five seconds in all, for
        // the server to close the socket before checking that the user was never registered.
        WebSocketSession refused = new StandardWebSocketClient()
                .execute(new TextWebSocketHandler(), "ws://localhost:" + port + "/ws?userId=" + userId).get();
        for (int i = 0; i < 50 && refused.isOpen(); i++) {
            Thread.sleep(100);
        }
        assertThat(MyWebSocketHandler.SESSION_MAP).doesNotContainKey(userId);
        WebSocketSession session = new StandardWebSocketClient()
                .execute(new TextWebSocketHandler(), "ws://localhost:" + port + "/ws?userId=" + userId + "&token=" + token).get();
        // Polls the static SESSION_MAP for up to five seconds, since the entry may appear after
        // the client's connect future completes; the stored session carries the student role 3.
        for (int i = 0; i < 50 && !MyWebSocketHandler.SESSION_MAP.containsKey(userId); i++) {
            Thread.sleep(100);
        }
        assertThat(MyWebSocketHandler.SESSION_MAP.get(userId).getRole()).isEqualTo(3);
        session.close();
    }

    @Test
    void healthProbeAnswersWithoutToken() throws Exception {
        // /test is on the permitAll list, so no token is needed, and the body is the plain string
        // "test".
        mvc.perform(get("/test")).andExpect(content().string("test"));
    }
}
