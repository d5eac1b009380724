/*
 * Holds the parsed reply: a success flag, the server's message and the news list in dataan. It has
 * getters only, so the fields are filled directly, as a JSON mapper does by field name.
 */
package com.dallevik.nongdan.ui.pages.toutiao.beans;

import com.dallevik.nongdan.ui.pages.home.beans.HomeNewsBean;

import java.util.List;

/**
 * Response of consultlistapi: a page of news.
 */
public class TouTiaoInfo {

    private boolean success;
    private String message;
    private List<HomeNewsBean> dataan;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<HomeNewsBean> getDataan() {
        return dataan;
    }
}
