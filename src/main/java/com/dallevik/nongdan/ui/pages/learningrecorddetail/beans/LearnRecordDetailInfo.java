package com.dallevik.nongdan.ui.pages.learningrecorddetail.beans;

/**
 * Response of courserecord: the learning record of one course.
 */
public class LearnRecordDetailInfo {

    private boolean success;
    private String message;
    private LearnRecordDetailBean dataan;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public LearnRecordDetailBean getDataan() {
        return dataan;
    }
}
