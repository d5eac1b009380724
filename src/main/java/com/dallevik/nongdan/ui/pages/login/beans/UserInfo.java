/*
 * The logged-in user's profile and session token. All fields are read-only after parsing.
 */
package com.dallevik.nongdan.ui.pages.login.beans;

/**
 * The logged-in user (dataan of LoginMessage).
 */
public class UserInfo {

    /**
     * id and cohort_id are numbers, while city_id and province_id stay text.
     */
    private int id;
    private String true_name;
    private String name;
    private String mobile;
    private int cohort_id;
    private String cohort_name;
    private String icon_path;
    /**
     * The token comes with the profile; this class only holds it.
     */
    private String token;
    private String email;
    private String sex;
    /**
     * dir and file_path are stored apart from icon_path and must be joined by the caller to
     * address the avatar.
     */
    private String dir;
    private String city_id;
    private String province_id;
    private String file_path;

    public int getId() {
        return id;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public int getCohort_id() {
        return cohort_id;
    }

    public String getCohort_name() {
        return cohort_name;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public String getToken() {
        return token;
    }

    public String getEmail() {
        return email;
    }

    public String getSex() {
        return sex;
    }

    public String getDir() {
        return dir;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getFile_path() {
        return file_path;
    }
}
