package com.dallevik.nongdan.ui.pages.lexuequandetail.beans;

import java.util.List;

/**
 * Response of happystudyreplylist: a page of replies of a post.
 */
public class LexueQuanReplyInfo {

    private List<LexueReplyItemBean> dataan;

    public List<LexueReplyItemBean> getDataan() {
        return dataan;
    }
}
