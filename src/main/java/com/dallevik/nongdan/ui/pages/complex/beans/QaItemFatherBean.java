/*
 * One question with its author, like state and reply list. Most fields are read-only after
 * parsing; description, praise and praise_count also have setters so they can be changed in place.
 */
package com.dallevik.nongdan.ui.pages.complex.beans;

import java.util.List;

/**
 * A question (debate) with its replies (son). The avatar is dir + file_path + "/" + icon_path;
 * praise "0" = not liked by the user.
 */
public class QaItemFatherBean {

    private String id;
    private String course_id;
    private String create_id;
    private String create_time;
    private String description;
    /**
     * praise "0" means the user has not liked it; praise_count is the total, both kept as text.
     */
    private String praise;
    private String praise_count;
    private String user_name;
    /**
     * The avatar address joins dir, file_path, "/" and icon_path; e.g. "a/" + "b" + "/" + "c.png"
     * gives "a/b/c.png".
     */
    private String dir;
    private String file_path;
    private String icon_path;
    /**
     * The replies, each a QaItemSonBean.
     */
    private List<QaItemSonBean> son;

    public String getId() {
        return id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getCreate_id() {
        return create_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Replaces the text in place, so a list showing this object shows the new text after it is
     * redrawn.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getPraise() {
        return praise;
    }

    /**
     * Changing praise does not change praise_count; the caller must keep the two in step.
     */
    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getDir() {
        return dir;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public List<QaItemSonBean> getSon() {
        return son;
    }
}
