package com.dallevik.nongdan.ui.pages.lexuequandetail.beans;

import java.io.Serializable;

/**
 * A reply to a post. time_modified is Unix seconds as text.
 */
public class LexueReplyItemBean implements Serializable {

    private String true_name;
    private String content;
    private String time_modified;

    public String getTrue_name() {
        return true_name;
    }

    public String getContent() {
        return content;
    }

    public String getTime_modified() {
        return time_modified;
    }
}
