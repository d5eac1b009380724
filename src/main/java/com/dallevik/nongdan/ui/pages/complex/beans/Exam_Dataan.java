/*
 * Holds one test paper's content as two lists, quiz items and text items, filled through the
 * constructor or the setters. ExamsFragment passes both lists straight to its list adapter. The
 * toString output prints both lists.
 */
package com.dallevik.nongdan.ui.pages.complex.beans;

import java.util.List;

public class Exam_Dataan {

    private List<ExamItemQuizBean> quiz;
    private List<ExamItemTextBean> text;

    public Exam_Dataan() {
    }

    public Exam_Dataan(List<ExamItemQuizBean> quiz, List<ExamItemTextBean> text) {
        this.quiz = quiz;
        this.text = text;
    }

    public List<ExamItemQuizBean> getQuiz() {
        return quiz;
    }

    public void setQuiz(List<ExamItemQuizBean> quiz) {
        this.quiz = quiz;
    }

    public List<ExamItemTextBean> getText() {
        return text;
    }

    public void setText(List<ExamItemTextBean> text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "Exam_Dataan{" +
                "quiz=" + quiz +
                ", text=" + text +
                '}';
    }
}
