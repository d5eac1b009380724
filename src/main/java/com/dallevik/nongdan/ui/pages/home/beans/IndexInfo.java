/*
 * Wraps an index response: a message text, a success flag and the IndexCourseInfo payload, with
 * plain accessors and a toString that nests the payload's own output.
 */
package com.dallevik.nongdan.ui.pages.home.beans;

public class IndexInfo {

    private String message;
    private boolean success;
    /**
     * Held as given, so getDataan returns the same instance that was set.
     */
    private IndexCourseInfo dataan;

    /**
     * Leaves message and dataan null and success false until the setters fill them.
     */
    public IndexInfo() {
    }

    public IndexInfo(String message, boolean success, IndexCourseInfo dataan) {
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

    public IndexCourseInfo getDataan() {
        return dataan;
    }

    public void setDataan(IndexCourseInfo dataan) {
        this.dataan = dataan;
    }

    @Override
    public String toString() {
        return "IndexInfo{" +
                "message='" + message + '\'' +
                ", success=" + success +
                ", dataan=" + dataan +
                '}';
    }
}
