package com.dallevik.nongdan.ui.pages.complex.beans;

/**
 * A homework (随堂作业) of a section. testp_status labels it and state decides the tap:
 * "1" open, "2" submitted, "3" closed.
 */
public class ExamItemTextBean {

    private String id;
    private String name;
    private String score;
    private String question_num;
    private String user_score;
    private String testp_status;
    private String state;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getQuestion_num() {
        return question_num;
    }

    public String getUser_score() {
        return user_score;
    }

    public String getTestp_status() {
        return testp_status;
    }

    public String getState() {
        return state;
    }
}
