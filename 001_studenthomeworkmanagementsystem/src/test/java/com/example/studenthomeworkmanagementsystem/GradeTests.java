/*
 * Walks one full grade cycle. A teacher publishes homework weighted 50%, the student submits it
 * and the teacher scores it 80. The teacher then downloads the score sheet with a 40%
 * regular-score share, fills in an exam score of 90 and uploads it, after which the student sees
 * exactly one grade. The assertions trace the numbers of the formula from end to end.
 */
package com.example.studenthomeworkmanagementsystem;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

/** The score sheet goes down, comes back with exam scores, and becomes grades. */
class GradeTests extends ApiTestSupport {

    @Test
    void scoreSheetRoundTrip() throws Exception {
        int classId = newClassId();
        String teacher = signIn("gradeteacher", 2, classId);
        String student = signIn("gradestudent", 3, classId);
        call(json("/addHomework", Map.of("title", "hw", "content", "c", "deadline", "2099-01-01T00:00:00", "weight", 50)), teacher);
        int homeworkId = call(get("/getHomework"), student).at("/data/records/0/homeworkId").asInt();
        call(multipart("/submitHomework").param("id", "" + homeworkId).param("content", "a"), student);
        int submitId = call(get("/getHomework"), student).at("/data/records/0/id").asInt();
        call(json("/correctHomework", Map.of("id", submitId, "score", 80, "comment", "ok")), teacher);

        // subject names both the sheet and the resulting grade; percent is the regular-score share
        // used in the sheet's computed columns.
        MockHttpServletResponse download = mvc.perform(get("/downloadStudentScoreTemplate").param("subject", "数学").param("percent", "40")
                .header("Authorization", "Bearer " + teacher)).andReturn().getResponse();
        // The Chinese subject is sent percent-encoded as UTF-8 in the header's file name.
        assertThat(download.getHeader("Content-Disposition")).endsWith("filename=%E6%95%B0%E5%AD%A6");
        Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(download.getContentAsByteArray()));
        Sheet sheet = workbook.getSheetAt(0);
        // The header of column 4 joins the homework title and its weight, here "hw 占比50%".
        assertThat(sheet.getRow(0).getCell(4).getStringCellValue()).isEqualTo("hw 占比50%");
        Row row = sheet.getRow(1);
        assertThat(row.getCell(2).getStringCellValue()).isEqualTo("gradestudent");
        // A homework score of 80 at weight 50% gives a regular score of 40 in column 6, and at the
        // 40% share that is 16 in column 7.
        assertThat(row.getCell(4).getNumericCellValue()).isEqualTo(80);
        assertThat(row.getCell(6).getNumericCellValue()).isEqualTo(40);
        assertThat(row.getCell(7).getNumericCellValue()).isEqualTo(16);
        // Column 8 is the exam score that the teacher fills in, here 90.
        row.createCell(8).setCellValue(90);
        ByteArrayOutputStream filled = new ByteArrayOutputStream();
        workbook.write(filled);

        // The filled workbook goes back as the multipart part named file.
        call(multipart("/uploadGrade").file(new MockMultipartFile("file", "grades.xlsx", null, filled.toByteArray())), teacher);
        JsonNode grade = call(get("/getGrade"), student).at("/data");
        assertThat(grade.at("/total").asInt()).isOne();
        // The final score is 70 = 40 × 40% + 90 × 60% = 16 + 54, while regularScore keeps the
        // unweighted 40.
        assertThat(grade.at("/records/0").toString()).contains("\"subject\":\"数学\"", "\"regularScore\":40", "\"regularPercent\":40",
                "\"examScore\":90", "\"score\":70", "\"classId\":" + classId);
        // A classmate who has no row in the sheet gets total 0.
        assertThat(call(get("/getGrade"), signIn("nogrades", 3, classId)).at("/data/total").asInt()).isZero();
    }
}
