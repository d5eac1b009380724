/*
 * The envelope for the learning record list reply. It holds a success flag, a message, a list of
 * per-course records, and star and study time values kept as strings. The list may be null if the
 * reply carries no records.
 */
package com.dallevik.nongdan.ui.pages.learningrecord.beans;

import java.util.List;

public class LearnRecordInfo {
    private boolean success;
    private String message;
    private List<LearnRecordClassBean> dataan;
    private String star;
    private String study_time;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<LearnRecordClassBean> getDataan() {
        return dataan;
    }

    public void setDataan(List<LearnRecordClassBean> dataan) {
        this.dataan = dataan;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getStudy_time() {
        return study_time;
    }

    public void setStudy_time(String study_time) {
        this.study_time = study_time;
    }

    @Override
    public String toString() {
        return "LearnRecordInfo{" +
                "success=" + success +
                ", message='" + message + '\'' +
                ", dataan=" + dataan +
                ", star='" + star + '\'' +
                ", study_time='" + study_time + '\'' +
                '}';
    }
}
