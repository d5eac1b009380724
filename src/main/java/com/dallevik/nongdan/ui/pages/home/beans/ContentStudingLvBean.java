/*
 * One course card of the home page: picture parts, course and teacher names, study state, student
 * count, progress and open time, all read-only after parsing.
 */
package com.dallevik.nongdan.ui.pages.home.beans;

/**
 * A course card of the home page.
 */
public class ContentStudingLvBean {

    private String id;
    private String dir;
    private String file_path;
    private String icon_path;
    private String course_name;
    private String true_name;
    /**
     * now_study is the only number field; student_number, progress and open_time arrive as text
     * and must be parsed by whoever needs numbers.
     */
    private int now_study;
    private String student_number;
    private String progress;
    private String open_time;

    public String getId() {
        return id;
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

    public String getCourse_name() {
        return course_name;
    }

    public String getTrue_name() {
        return true_name;
    }

    public int getNow_study() {
        return now_study;
    }

    public String getStudent_number() {
        return student_number;
    }

    public String getProgress() {
        return progress;
    }

    public String getOpen_time() {
        return open_time;
    }
}
