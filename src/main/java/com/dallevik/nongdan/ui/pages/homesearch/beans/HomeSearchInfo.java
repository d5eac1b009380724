/*
 * Holds a server reply listing the courses a search found, plus its success flag and message.
 */
package com.dallevik.nongdan.ui.pages.homesearch.beans;

import com.dallevik.nongdan.ui.pages.packcourse.beans.PackCourseBean;

import java.util.List;

/**
 * Response of searchcourse: the courses found.
 */
public class HomeSearchInfo {

    private boolean success;
    private String message;
    /**
     * Each course uses the PackCourseBean shape, shared with the package-course pages.
     */
    private List<PackCourseBean> dataan;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<PackCourseBean> getDataan() {
        return dataan;
    }
}
