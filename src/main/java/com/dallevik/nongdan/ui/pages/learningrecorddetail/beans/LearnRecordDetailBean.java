/*
 * Holds the three lists that make up a learning record detail (resources, text entries and
 * quizzes) as plain get/set properties, with toString printing all three.
 */
package com.dallevik.nongdan.ui.pages.learningrecorddetail.beans;

import com.dallevik.nongdan.beans.DetailQuiz;
import com.dallevik.nongdan.beans.DetailResource;
import com.dallevik.nongdan.beans.DetailText;

import java.util.List;

public class LearnRecordDetailBean {
    private List<DetailResource> resource;
    private List<DetailText> text;
    private List<DetailQuiz> quiz;

    public List<DetailResource> getResource() {
        return resource;
    }

    /**
     * The setters keep the caller's list reference as is, so later changes to that list show
     * through the matching getter.
     */
    public void setResource(List<DetailResource> resource) {
        this.resource = resource;
    }

    public List<DetailText> getText() {
        return text;
    }

    public void setText(List<DetailText> text) {
        this.text = text;
    }

    public List<DetailQuiz> getQuiz() {
        return quiz;
    }

    public void setQuiz(List<DetailQuiz> quiz) {
        this.quiz = quiz;
    }

    @Override
    public String toString() {
        // String concatenation turns a null list into the text "null", so this works before any
        // setter has run.
        return "LearnRecordDetailBean{" +
                "resource=" + resource +
                ", text=" + text +
                ", quiz=" + quiz +
                '}';
    }
}
