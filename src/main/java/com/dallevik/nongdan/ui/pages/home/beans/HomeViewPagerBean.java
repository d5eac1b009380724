package com.dallevik.nongdan.ui.pages.home.beans;

/**
 * A home page banner: dir is the full image URL, link the page it opens.
 */
public class HomeViewPagerBean {

    private String dir;
    private String link;

    public String getDir() {
        return dir;
    }

    public String getLink() {
        return link;
    }
}
