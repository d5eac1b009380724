/*
 * Wraps the debatereplay answer: a success flag, the server's message and the question's reply
 * rows, each a QaItemSonBean, under the key dataan.
 */
package com.dallevik.nongdan.beans;

import com.dallevik.nongdan.ui.pages.complex.beans.QaItemSonBean;

import java.util.List;

/**
 * Response of debatereplay: replies of a question.
 */
public class MyQDetailInfo {

    private boolean success;
    private String message;
    private List<QaItemSonBean> dataan;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<QaItemSonBean> getDataan() {
        return dataan;
    }
}
