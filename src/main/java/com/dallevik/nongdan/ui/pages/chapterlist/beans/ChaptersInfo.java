/*
 * Holds a server reply listing a course's chapters with their sections, plus the reply's success
 * flag and message.
 */
package com.dallevik.nongdan.ui.pages.chapterlist.beans;

import com.dallevik.nongdan.beans.BigChapter;

import java.util.List;

/**
 * Response of getchaptertree: the chapters of a course with their sections.
 */
public class ChaptersInfo {

    private boolean success;
    private String message;
    private List<BigChapter> dataan;

    /**
     * Named getSuccess rather than isSuccess, unlike the other replies, so callers must use this
     * name.
     */
    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<BigChapter> getDataan() {
        return dataan;
    }

    @Override
    public String toString() {
        return "ChaptersInfo{" +
                "success=" + success +
                ", message='" + message + '\'' +
                ", dataan=" + dataan +
                '}';
    }
}
