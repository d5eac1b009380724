/*
 * Holds a server reply with a page of questions, each carrying its replies, plus the reply's
 * success flag and message.
 */
package com.dallevik.nongdan.ui.pages.complex.beans;

import java.util.List;

/**
 * Response of debate / debatemy: a page of questions.
 */
public class QaFgInfo {

    private boolean success;
    private String message;
    private List<QaItemFatherBean> dataan;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<QaItemFatherBean> getDataan() {
        return dataan;
    }
}
