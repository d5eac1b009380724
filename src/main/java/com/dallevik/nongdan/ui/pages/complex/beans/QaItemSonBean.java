/*
 * One reply to a question. It can be filled by a parser through the empty constructor or built
 * directly with every field, and only user name, text and time can be read back.
 */
package com.dallevik.nongdan.ui.pages.complex.beans;

/**
 * A reply to a question.
 */
public class QaItemSonBean {

    private String id;
    private String debate_id;
    private String replay_id;
    private String description;
    private String create_time;
    private String status;
    private String create_id;
    private String user_name;
    private String true_name;
    private String icon_path;
    private String file_path;
    private String role;

    /**
     * Empty constructor, so a parser can create the object and then fill its fields.
     */
    public QaItemSonBean() {
    }

    /**
     * Sets all twelve fields in declaration order; every argument is a String, so two swapped
     * arguments still compile.
     */
    public QaItemSonBean(String id, String debate_id, String replay_id, String description, String create_time,
                         String status, String create_id, String user_name, String true_name, String icon_path,
                         String file_path, String role) {
        this.id = id;
        this.debate_id = debate_id;
        this.replay_id = replay_id;
        this.description = description;
        this.create_time = create_time;
        this.status = status;
        this.create_id = create_id;
        this.user_name = user_name;
        this.true_name = true_name;
        this.icon_path = icon_path;
        this.file_path = file_path;
        this.role = role;
    }

    /**
     * Only user_name, description and create_time have getters; the other fields are stored but
     * cannot be read from outside.
     */
    public String getUser_name() {
        return user_name;
    }

    public String getDescription() {
        return description;
    }

    public String getCreate_time() {
        return create_time;
    }
}
