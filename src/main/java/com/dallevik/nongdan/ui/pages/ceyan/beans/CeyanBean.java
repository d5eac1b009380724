package com.dallevik.nongdan.ui.pages.ceyan.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a test paper. type: "1" single choice, "2" multiple choice, "3" true/false.
 */
public class CeyanBean implements Serializable {

    private String type;
    private String text;
    private List<CeyanAnswerBean> all_answer;

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public List<CeyanAnswerBean> getAll_answer() {
        return all_answer;
    }
}
