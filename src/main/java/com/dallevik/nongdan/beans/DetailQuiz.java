package com.dallevik.nongdan.beans;

/**
 * A quiz row of a course's learning record. status "0" = not submitted.
 */
public class DetailQuiz {

    private String name;
    private String status;
    private String grade;
    private String total_score;

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getGrade() {
        return grade;
    }

    public String getTotal_score() {
        return total_score;
    }
}
