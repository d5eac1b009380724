package com.dallevik.nongdan.beans;

import java.io.Serializable;

/**
 * Client-side state of a post's text: the text and whether it is shown collapsed.
 */
public class Content_Temp implements Serializable {

    private String text;
    private boolean collapsed = true;

    public void setText(String text) {
        this.text = text;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }
}
