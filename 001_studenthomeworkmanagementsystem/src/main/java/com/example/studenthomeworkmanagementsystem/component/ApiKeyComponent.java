/*
 * Checks once at startup whether the object storage access key id and secret were configured and
 * logs the outcome for each, without stopping startup when either is absent.
 */
package com.example.studenthomeworkmanagementsystem.component;

import jakarta.annotation.PostConstruct;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class ApiKeyComponent {

    /**
     * The trailing colon in each placeholder gives an empty default, so a missing property leads
     * to the error logs in init rather than a failed startup.
     */
    @Value("${student-homework-management-system.alioss.access-key-id:}")
    private String apiKeyId;

    @Value("${student-homework-management-system.alioss.access-key-secret:}")
    private String apiKeySecret;

    @PostConstruct
    public void init() {
        if (apiKeyId == null || apiKeyId.isEmpty()) {
            log.error("apiKeyId is null");
        } else {
            log.info("apiKeyId:{}", apiKeyId);
        }
        if (apiKeySecret == null || apiKeySecret.isEmpty()) {
            log.error("apiKeySecret is null");
        } else {
            log.info("apiKeySecret is set");
        }
    }
}
