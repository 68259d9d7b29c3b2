/*
 * Uploads files through the multipart endpoints and reads each returned URL back over plain HTTP,
 * checking that the bytes match. Covers a generic upload, an avatar that becomes the profile's
 * imgUrl, class materials visible only to that class, and a homework submission with a file.
 */
package com.example.studenthomeworkmanagementsystem;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

/** Uploads of avatars, materials and homework files through AliOssUtil to the OSS stand-in. */
class FileStorageTests extends ApiTestSupport {

    /**
     * Every upload is a text file named note.txt; param is the multipart field name the endpoint
     * reads, such as file or uploadAvatar.
     */
    static MockMultipartFile file(String param, String text) {
        return new MockMultipartFile(param, "note.txt", "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    static String fetch(String url) throws Exception {
        // Opens the URL through a URLConnection and decodes the bytes as UTF-8, so Chinese content
        // compares exactly.
        return new String(URI.create(url).toURL().openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    void uploadedFileCanBeFetchedBack() throws Exception {
        String url = call(multipart("/upload").file(file("file", "作业附件")), signIn("uploader", 3, newClassId())).at("/data").asText();
        assertThat(fetch(url)).isEqualTo("作业附件");
    }

    @Test
    void avatarUploadSetsImgUrl() throws Exception {
        String token = signIn("avatar", 3, newClassId());
        call(multipart("/uploadAvatar").file(file("uploadAvatar", "png bytes")), token);
        assertThat(fetch(call(get("/loadUserInfo"), token).at("/data/imgUrl").asText())).isEqualTo("png bytes");
    }

    @Test
    void materialIsListedForTheClass() throws Exception {
        int classId = newClassId();
        call(multipart("/addMaterial").file(file("file", "slides")).param("title", "lecture 1"), signIn("lecturer", 2, classId));
        String student = signIn("reader", 3, classId);
        // records/0 is the only material in this fresh class, so its index is fixed.
        String url = call(get("/getMyMaterial"), student).at("/data/records/0/fileUrl").asText();
        assertThat(call(get("/getMyMaterial"), student).at("/data/records/0/title").asText()).isEqualTo("lecture 1");
        assertThat(fetch(url)).isEqualTo("slides");
        // A student in a different new class sees total 0, which shows that materials are filtered
        // by class.
        assertThat(call(get("/getMyMaterial"), signIn("other", 3, newClassId())).at("/data/total").asInt()).isZero();
    }

    @Test
    void submissionWithFileStoresItsUrl() throws Exception {
        int classId = newClassId();
        String teacher = signIn("fileteacher", 2, classId);
        String student = signIn("filestudent", 3, classId);
        // The deadline uses the ISO local date-time form that LocalDateTime parses.
        call(json("/addHomework", Map.of("title", "essay", "content", "c", "deadline", "2099-01-01T00:00:00", "weight", 10)), teacher);
        // Reads the homework id from the student's list, where homeworkId is a separate field from
        // the record's own id.
        int homeworkId = call(get("/getHomework"), student).at("/data/records/0/homeworkId").asInt();
        // Here id is the homework id, sent as a form parameter alongside the file.
        call(multipart("/submitHomework").file(file("file", "my essay")).param("id", "" + homeworkId).param("content", "see file"), student);
        assertThat(fetch(call(get("/getHomework"), student).at("/data/records/0/fileUrl").asText())).isEqualTo("my essay");
    }
}
