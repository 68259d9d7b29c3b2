/*
 * Exercises the homework API end to end through HTTP calls and checks fields of the JSON replies.
 * Before each test a class id comes from newClassId, and three users are signed in to it, with
 * their tokens kept in fields. The teacher token publishes and corrects homework, and the two
 * student tokens list and submit. The helpers chain together: publish adds homework and then finds
 * its id by title in the student's listing, and correct finds the submission id through the
 * submitting student's own listing before posting a score. The last test calls the deadline task
 * directly and reads the status back through the mapper.
 */
package com.example.studenthomeworkmanagementsystem;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.example.studenthomeworkmanagementsystem.component.HomeworkStatusTask;
import com.example.studenthomeworkmanagementsystem.mapper.HomeworkMapper;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Homework, submissions, correction, statistics, notices, closing. */
class HomeworkTests extends ApiTestSupport {

    /**
     * FUTURE lies after any run date, so homework with it stays open; PAST is already overdue, so
     * submissions to it are flagged late and the deadline task closes it.
     */
    static final String FUTURE = "2099-01-01T00:00:00";
    static final String PAST = "2020-01-01T00:00:00";

    @Autowired
    HomeworkStatusTask homeworkStatusTask;
    @Autowired
    HomeworkMapper homeworkMapper;

    String teacher;
    String student;
    String student2;

    /**
     * Runs before every test, so each test gets its own class id and new tokens rather than
     * sharing submissions with other tests.
     */
    @BeforeEach
    void signInClass() throws Exception {
        int classId = newClassId();
        teacher = signIn("teacher", 2, classId);
        student = signIn("student", 3, classId);
        student2 = signIn("student2", 3, classId);
    }

    /**
     * Returns the raw reply so callers can read both code and msg; the content is derived from the
     * title.
     */
    JsonNode addHomework(String title, String deadline, int weight) throws Exception {
        return call(json("/addHomework", Map.of("title", title, "content", title + " content", "deadline", deadline, "weight", weight)), teacher);
    }

    /** Publishes homework and returns its id as the student sees it. */
    int publish(String title, String deadline, int weight) throws Exception {
        addHomework(title, deadline, weight);
        // Size 100 keeps all of a test's homework on one page. Titles must differ within a test,
        // or the first matching record wins.
        for (JsonNode h : call(get("/getHomework").param("size", "100"), student).at("/data/records")) {
            if (h.at("/homeworkTitle").asText().equals(title)) {
                return h.at("/homeworkId").asInt();
            }
        }
        // Reached when the student's listing lacks the title, for example when addHomework refused
        // it.
        throw new AssertionError(title + " not listed");
    }

    void submit(String token, int homeworkId) throws Exception {
        call(multipart("/submitHomework").param("id", String.valueOf(homeworkId)).param("content", "answer"), token);
    }

    /**
     * A listing entry carries both homeworkId and id, and id is what correctHomework and
     * getHomeworkSubmitById take. Returns 0 when no entry matches.
     */
    int submissionId(String token, int homeworkId) throws Exception {
        for (JsonNode h : call(get("/getHomework").param("size", "100"), token).at("/data/records")) {
            if (h.at("/homeworkId").asInt() == homeworkId) {
                return h.at("/id").asInt();
            }
        }
        return 0;
    }

    /**
     * Looks the submission up through the submitting student's token, so it must run after submit
     * for that student.
     */
    void correct(String token, int homeworkId, int score) throws Exception {
        call(json("/correctHomework", Map.of("id", submissionId(token, homeworkId), "score", score, "comment", "ok")), teacher);
    }

    @Test
    void weightsOverHundredAreRefused() throws Exception {
        // Weights add up per class: 70 is accepted, then 40 would bring the total to 110, so the
        // reply is refused and quotes the 70% already used.
        assertThat(addHomework("h1", FUTURE, 70).at("/code").asInt()).isEqualTo(200);
        assertThat(addHomework("h2", FUTURE, 40).at("/msg").asText()).contains("70%");
    }

    @Test
    void studentSeesClassHomeworkPagedWithOwnSubmission() throws Exception {
        int first = publish("first", FUTURE, 10);
        publish("second", FUTURE, 10);
        // Size 1 over two homework gives one record while total still counts 2.
        JsonNode page = call(get("/getHomework").param("size", "1"), student).at("/data");
        assertThat(page.at("/records")).hasSize(1);
        assertThat(page.at("/total").asInt()).isEqualTo(2);
        submit(student, first);
        JsonNode records = call(get("/getHomework"), student).at("/data/records");
        assertThat(records.toString()).contains("\"content\":\"answer\"").contains("\"homeworkTitle\":\"first\"");
        // student2 submitted nothing, so its listing must not show the other student's answer.
        assertThat(call(get("/getHomework"), student2).at("/data/records").toString()).doesNotContain("answer");
    }

    @Test
    void lateSubmissionIsFlagged() throws Exception {
        int open = publish("open", FUTURE, 10);
        int overdue = publish("overdue", PAST, 10);
        submit(student, open);
        submit(student, overdue);
        // The open homework's submission has isLate 0, and the PAST one has isLate 1.
        assertThat(call(get("/getHomeworkSubmitById").param("id", "" + submissionId(student, open)), teacher).at("/data/isLate").asInt()).isZero();
        JsonNode late = call(get("/getHomeworkSubmitById").param("id", "" + submissionId(student, overdue)), teacher).at("/data");
        assertThat(late.at("/isLate").asInt()).isOne();
        assertThat(late.at("/homeworkTitle").asText()).isEqualTo("overdue");
        assertThat(late.at("/name").asText()).isEqualTo("student");
    }

    @Test
    void correctionMovesSubmissionFromWaitingToCorrected() throws Exception {
        int id = publish("tocorrect", FUTURE, 10);
        submit(student, id);
        submit(student2, id);
        // Two submissions are waiting; a page of size 1 holds one record with total 2. After one
        // correction the waiting total drops to 1, and the finished list shows score 88.
        JsonNode waiting = call(get("/getHomeworkSubmitWithSubmitted").param("size", "1"), teacher).at("/data");
        assertThat(waiting.at("/records")).hasSize(1);
        assertThat(waiting.at("/total").asInt()).isEqualTo(2);
        correct(student, id, 88);
        assertThat(call(get("/getHomeworkSubmitWithSubmitted"), teacher).at("/data/total").asInt()).isOne();
        JsonNode corrected = call(get("/getHomeworkSubmitWithFinished"), teacher).at("/data/records/0");
        assertThat(corrected.at("/score").asInt()).isEqualTo(88);
        assertThat(corrected.at("/name").asText()).isEqualTo("student");
    }

    @Test
    void studentStatisticsCountAndAverage() throws Exception {
        int a = publish("a", FUTURE, 10);
        int b = publish("b", PAST, 10);
        publish("c", FUTURE, 10);
        submit(student, a);
        submit(student, b);
        correct(student, a, 90);
        correct(student, b, 75);
        // Worked numbers: three homework, of which a and b are submitted and corrected, giving
        // finished 2 and unfinished 1. The average is (90+75)/2 = 82.50. b has a PAST deadline, so
        // one submission is late and one on time.
        assertThat(body(get("/getStudentStatistics"), student)).contains("\"finishedHomeworkCount\":2", "\"unfinishedHomeworkCount\":1", "\"averageScore\":82.50",
                "\"maxScore\":90.00", "\"minScore\":75.00", "\"onTimeSubmitCount\":1", "\"lateSubmitCount\":1");
    }

    @Test
    void teacherStatisticsPerHomework() throws Exception {
        int id = publish("stats", FUTURE, 10);
        publish("empty", FUTURE, 10);
        submit(student, id);
        submit(student2, id);
        correct(student, id, 95);
        correct(student2, id, 50);
        // "stats" and "empty" give total 2, and page 2 of size 1 is expected to hold "stats".
        // Scores 95 and 50 give avgScore 72.50, and one of two passing gives passRate 50.00. Both
        // class students submitted, so completionRate is 100.00.
        JsonNode page = call(get("/getTeacherStatistics").param("size", "1"), teacher).at("/data");
        assertThat(page.at("/total").asInt()).isEqualTo(2);
        assertThat(body(get("/getTeacherStatistics").param("page", "2").param("size", "1"), teacher)).contains("\"homeworkTitle\":\"stats\"", "\"homeworkCount\":2", "\"completionRate\":100.00",
                "\"onTimeRate\":100.00", "\"avgScore\":72.50", "\"maxScore\":95", "\"minScore\":50", "\"passRate\":50.00", "\"excellentRate\":50.00");
    }

    @Test
    void noticesOfTeacherAndClass() throws Exception {
        call(json("/addNotice", Map.of("title", "exam", "content", "tomorrow")), teacher);
        // The teacher's notice shows in the teacher's getMyNotice and in the student's
        // getAllNotice, while the student's getMyNotice is empty because the student posted none.
        assertThat(call(post("/getMyNotice"), teacher).at("/data/records/0/title").asText()).isEqualTo("exam");
        assertThat(call(post("/getAllNotice"), student).at("/data/records/0/content").asText()).isEqualTo("tomorrow");
        assertThat(call(post("/getMyNotice"), student).at("/data/total").asInt()).isZero();
    }

    @Test
    void overdueHomeworkCloses() throws Exception {
        int overdue = publish("closing", PAST, 10);
        int open = publish("staying", FUTURE, 10);
        // Runs the task directly instead of waiting for a schedule; the overdue homework is
        // expected at status 2 and the open one at status 1.
        homeworkStatusTask.checkHomeworkDeadline();
        assertThat(homeworkMapper.selectById(overdue).getStatus()).isEqualTo(2);
        assertThat(homeworkMapper.selectById(open).getStatus()).isEqualTo(1);
    }
}
