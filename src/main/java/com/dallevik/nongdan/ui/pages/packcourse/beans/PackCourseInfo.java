package com.dallevik.nongdan.ui.pages.packcourse.beans;

import com.dallevik.nongdan.ui.pages.home.beans.IndexPackageBean;

/**
 * Response of certimainapi: a pack with its courses (course_detail) and their image base (course_dir).
 */
public class PackCourseInfo {

    private boolean success;
    private String message;
    private IndexPackageBean dataan;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public IndexPackageBean getDataan() {
        return dataan;
    }
}
