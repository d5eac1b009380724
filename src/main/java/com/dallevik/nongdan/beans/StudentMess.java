/*
 * Holds one classmate both as the server sends it and as greenDAO stores it: the no-argument
 * constructor and the setters let StudentMessDao fill an instance column by column, while the full
 * constructor builds one from known values.
 */
package com.dallevik.nongdan.beans;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A student (classmate) from the server, also cached in the STUDENT_MESS table keyed by id.
 * Avatar address = dir + file_path + "/" + icon_path; star is an integer score as text.
 */
@Entity
public class StudentMess {

    /**
     * StudentMessDao stores this as the NOT NULL primary key of STUDENT_MESS, so it must be set
     * before saving and no two stored students share it.
     */
    @Id
    private String id;
    private String user_name;
    private String dir;
    private String file_path;
    private String icon_path;
    /**
     * Kept as text, so a caller needing the number must parse it, e.g. "4" to 4.
     */
    private String star;

    public StudentMess() {
    }

    public StudentMess(String id, String user_name, String dir, String file_path, String icon_path, String star) {
        this.id = id;
        this.user_name = user_name;
        this.dir = dir;
        this.file_path = file_path;
        this.icon_path = icon_path;
        this.star = star;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
