package com.dallevik.nongdan.ui.pages.home.beans;

/**
 * A news item (头条). time is Unix seconds (10 digits) or ms as text; the image is dir + "/" + icon_path.
 */
public class HomeNewsBean {

    private String id;
    private String title;
    private String content;
    private String time;
    private String dir;
    private String icon_path;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getDir() {
        return dir;
    }

    public String getIcon_path() {
        return icon_path;
    }
}
