package com.dallevik.nongdan.ui.pages.ceyan.beans;

import java.util.List;

/**
 * Response of getquestion: the questions of a test paper.
 */
public class CeYanInfo {

    private boolean success;
    private String message;
    private List<CeyanBean> dataan;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<CeyanBean> getDataan() {
        return dataan;
    }
}
