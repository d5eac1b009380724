/*
 * Holds a server reply listing the students of one course, with the reply's success flag and
 * message.
 */
package com.dallevik.nongdan.ui.pages.acourse.beans;

import com.dallevik.nongdan.beans.StudentMess;

import java.util.List;

/**
 * Response of courseonestudent / searchcoursestudent: students of one course.
 */
public class ACourseInfo {

    private boolean success;
    private String message;
    /**
     * Each entry uses the shared StudentMess shape; there are no setters, so only the parser fills
     * these fields.
     */
    private List<StudentMess> dataan;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<StudentMess> getDataan() {
        return dataan;
    }

    @Override
    public String toString() {
        return "ACourseInfo{" +
                "success=" + success +
                ", message='" + message + '\'' +
                ", dataan=" + dataan +
                '}';
    }
}
