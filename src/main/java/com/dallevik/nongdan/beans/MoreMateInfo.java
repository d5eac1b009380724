package com.dallevik.nongdan.beans;

import java.util.List;

/**
 * Response of coursestudent: the user's courses with their students.
 */
public class MoreMateInfo {

    private boolean success;
    private String message;
    private List<CourseWithMate> dataan;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<CourseWithMate> getDataan() {
        return dataan;
    }
}
