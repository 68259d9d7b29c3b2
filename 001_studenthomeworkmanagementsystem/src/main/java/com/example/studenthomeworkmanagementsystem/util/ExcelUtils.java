/*
 * Builds an .xlsx grade sheet for one subject and streams it to the client as a file download. The
 * header row holds four fixed user columns, then one column per homework starting at index 4, then
 * four summary columns after that block. For each user and each homework, the code scans the
 * submission list for that user's submission, writes its score, and adds score times weight over
 * 100 to a weighted homework total. The total is then scaled by percent to give the usual score,
 * and the exam column is left empty for manual entry.
 */
package com.example.studenthomeworkmanagementsystem.util;

import com.example.studenthomeworkmanagementsystem.entity.Homework;
import com.example.studenthomeworkmanagementsystem.entity.HomeworkSubmit;
import com.example.studenthomeworkmanagementsystem.entity.User;

import jakarta.servlet.http.HttpServletResponse;

import java.net.URLEncoder;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelUtils {

    /**
     * 导出用户列表到Excel文件
     *
     * @param userList              用户列表
     * @param response              HttpServletResponse对象用于输出文件
     * @param subject               作业科目
     * @param percent               平时成绩占比
     * @param homeworkList          作业列表
     * @param homeworkSubmitList    作业提交列表
     */
    public static void downloadUserListExcel(List<User> userList, HttpServletResponse response, String subject, Integer percent, List<Homework> homeworkList, List<HomeworkSubmit> homeworkSubmitList) throws Exception {
        // 创建Excel工作簿
        Workbook workbook = new XSSFWorkbook();
        // 创建工作表
        Sheet sheet = workbook.createSheet("班级名单");
        // 创建标题行
        Row head = sheet.createRow(0);
        // 设置标题单元格
        head.createCell(0).setCellValue("ID");
        head.createCell(1).setCellValue("用户名");
        head.createCell(2).setCellValue("真实姓名");
        head.createCell(3).setCellValue("科目");
        // 添加作业标题
        for (int i = 0; i < homeworkList.size(); i++) {
            Homework homework = homeworkList.get(i);
            // Homework i is labelled in column i + 4, which is the same j + 4 index the data rows
            // use, so header and score cells line up.
            head.createCell(i + 4).setCellValue(homework.getTitle() + " 占比" + homework.getWeight() + "%");
        }
        // 添加平时成绩标题
        head.createCell(homeworkList.size() + 4).setCellValue("平时成绩占比,单位%");
        // 添加加权作业平时分标题
        head.createCell(homeworkList.size() + 5).setCellValue("加权作业平时分");
        // 添加平时分标题
        head.createCell(homeworkList.size() + 6).setCellValue("平时分");
        // 添加考试成绩标题
        head.createCell(homeworkList.size() + 7).setCellValue("考试成绩（需要填写）");

        // 填充用户信息和成绩
        for (int i = 0; i < userList.size(); i++) {
            User user = userList.get(i);
            // A user with no scored submissions keeps 0 here, so both summary cells show 0.
            double score = 0;
            Row row = sheet.createRow(i + 1);
            row.createCell(0).setCellValue(user.getId());
            row.createCell(1).setCellValue(user.getUsername());
            row.createCell(2).setCellValue(user.getName());
            row.createCell(3).setCellValue(subject);
            // 添加平时成绩占比
            row.createCell(homeworkList.size() + 4).setCellValue(percent);
            // 添加作业成绩
            for (int j = 0; j < homeworkList.size(); j++) {
                Homework homework = homeworkList.get(j);
                // Every submission is scanned once per user per homework, and only the first one
                // matching both ids is used.
                for (HomeworkSubmit homeworkSubmit : homeworkSubmitList) {
                    if (homeworkSubmit.getUserId().equals(user.getId()) && homeworkSubmit.getHomeworkId().equals(homework.getId())) {
                        // 添加作业成绩
                        if (homeworkSubmit.getScore() != null) {
                            // The cell is created only for a non-null score, so an unscored or
                            // absent submission leaves it blank and adds nothing to the total.
                            row.createCell(j + 4).setCellValue(homeworkSubmit.getScore());
                            // For example, a score of 80 on a homework weighted 30 adds 80 * 30 /
                            // 100.0 = 24.0, and the 100.0 keeps the division in floating point.
                            score += homeworkSubmit.getScore() * homework.getWeight() / 100.0;
                        }
                        // The loop stops at the first match even if that submission has no score,
                        // so any later submissions for the same pair are ignored.
                        break;
                    }
                }
            }
            // 添加加权作业平时分
            row.createCell(homeworkList.size() + 5).setCellValue(score);
            // 添加平时分
            row.createCell(homeworkList.size() + 6).setCellValue(score * percent / 100.0);
        }

        // 设置前五列自适应宽度
        for (int i = 0; i < 5; i++) {
            // Only columns 0–4 are auto-sized, which covers the first homework column, or the
            // percent column when the homework list is empty.
            sheet.autoSizeColumn(i);
        }

        // 设置HTTP响应头，使其作为文件下载
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // The filename is the subject percent-encoded as UTF-8, so non-ASCII subject names can be
        // carried in the header.
        response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(subject, "UTF-8"));
        try {
            workbook.write(response.getOutputStream());
        } finally {
            // The workbook is closed even when writing to the response stream throws.
            workbook.close();
        }
    }

}
