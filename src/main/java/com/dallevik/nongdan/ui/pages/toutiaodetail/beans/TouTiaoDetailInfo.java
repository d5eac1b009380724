/*
 * Holds the parsed reply: a success flag, the server's message and the single news item in dataan.
 * It has getters only, with no setters.
 */
package com.dallevik.nongdan.ui.pages.toutiaodetail.beans;

import com.dallevik.nongdan.ui.pages.home.beans.HomeNewsBean;

/**
 * Response of consultmainapi: one news item.
 */
public class TouTiaoDetailInfo {

    private boolean success;
    private String message;
    private HomeNewsBean dataan;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public HomeNewsBean getDataan() {
        return dataan;
    }
}
