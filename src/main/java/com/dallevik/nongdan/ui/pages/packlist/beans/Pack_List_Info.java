/*
 * Plain data holder for a reply made of a text message, a success flag and a list of
 * IndexPackageBean items; the no-argument constructor lets an instance start empty and be filled
 * through the setters, while the three-argument one sets all fields at once.
 */
package com.dallevik.nongdan.ui.pages.packlist.beans;

import com.dallevik.nongdan.ui.pages.home.beans.IndexPackageBean;

import java.util.List;

public class Pack_List_Info {
    private String message;
    private boolean success;
    /**
     * Stored as given with no copy, so changes made through the list returned by getDataan show up
     * inside this object; may be null when never set.
     */
    private List<IndexPackageBean> dataan;

    public Pack_List_Info() {
    }

    public Pack_List_Info(String message, boolean success, List<IndexPackageBean> dataan) {
        this.message = message;
        this.success = success;
        this.dataan = dataan;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<IndexPackageBean> getDataan() {
        return dataan;
    }

    public void setDataan(List<IndexPackageBean> dataan) {
        this.dataan = dataan;
    }

    @Override
    public String toString() {
        // Prints all three fields, with the list rendered through its own toString.
        return "Pack_List_Info{" +
                "message='" + message + '\'' +
                ", success=" + success +
                ", dataan=" + dataan +
                '}';
    }
}
