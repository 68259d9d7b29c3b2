/*
 * Declares upload operations: one stores a user's avatar, the other stores any file and returns
 * its stored path.
 */
package com.example.studenthomeworkmanagementsystem.service;

import java.io.IOException;

import org.springframework.web.multipart.MultipartFile;

public interface CommonService {

    void uploadAvatar(MultipartFile uploadAvatar) throws IOException;

    String upload(MultipartFile file) throws IOException;
}
