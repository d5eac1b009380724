package com.dallevik.nongdan.ui.pages.lexuequan.beans;

import java.util.List;

/**
 * Response of gethappystudylist: a page of posts.
 */
public class LexueInfo {

    private List<LexueBean> dataan;

    public List<LexueBean> getDataan() {
        return dataan;
    }
}
