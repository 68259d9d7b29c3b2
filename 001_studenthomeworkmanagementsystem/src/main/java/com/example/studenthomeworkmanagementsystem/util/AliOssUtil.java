/*
 * Uploads byte arrays to an Aliyun OSS bucket and returns a plain access URL for the stored
 * object. Endpoint, bucket and credentials are bound from configuration properties under the
 * alioss prefix.
 */
package com.example.studenthomeworkmanagementsystem.util;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.Date;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 阿里云OSS上传工具类
 */
@Data
@Component
@ConfigurationProperties(prefix = "student-homework-management-system.alioss")
public class AliOssUtil {

    private String endpoint;
    private String bucketName;
    private String accessKeyId;
    private String accessKeySecret;

    /**
     * 上传文件，返回文件的访问地址
     *
     * @param bytes      文件内容
     * @param objectName 对象名
     * @return 文件访问地址
     */
    public String upload(byte[] bytes, String objectName) {
        // A new client is built for each upload and shut down in finally, so none outlives the
        // call, even when putObject throws.
        OSS ossClient = new OSSClientBuilder().build(endpoint, accessKeyId, accessKeySecret);
        try {
            ossClient.putObject(bucketName, objectName, new ByteArrayInputStream(bytes));
            // 由客户端按其寻址方式生成对象地址（域名用虚拟主机方式，IP用路径方式），去掉签名参数
            URL url = ossClient.generatePresignedUrl(bucketName, objectName, new Date());
            // Keeps only the scheme, host and path of the presigned URL and drops its signature
            // and expiry query, giving a stable address for the object.
            return url.getProtocol() + "://" + url.getAuthority() + url.getPath();
        } finally {
            ossClient.shutdown();
        }
    }
}
