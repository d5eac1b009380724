package com.dallevik.nongdan.ui.pages.complex.beans;

/**
 * A quiz (知识测试) of a section. user_score is empty while the quiz has not been taken.
 */
public class ExamItemQuizBean {

    private String id;
    private String name;
    private String score;
    private String question_num;
    private String user_score;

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
}
