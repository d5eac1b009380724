package com.dallevik.nongdan.ui.pages.complex.beans;

/**
 * Response of gettestpaper: the quizzes and homework of a section.
 */
public class ExamFg_Info {

    private boolean success;
    private String message;
    private Exam_Dataan dataan;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Exam_Dataan getDataan() {
        return dataan;
    }
}
