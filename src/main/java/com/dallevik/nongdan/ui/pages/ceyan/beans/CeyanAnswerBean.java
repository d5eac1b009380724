/*
 * One answer choice of a question: its id and shown text, read-only, and Serializable so it
 * travels with its question.
 */
package com.dallevik.nongdan.ui.pages.ceyan.beans;

import java.io.Serializable;

/**
 * One answer option of a question.
 */
public class CeyanAnswerBean implements Serializable {

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
