/*
 * Holds a server reply listing the user's notifications, plus its success flag and message.
 */
package com.dallevik.nongdan.ui.pages.msg_notify.beans;

import java.util.List;

/**
 * Response of myinformation: the user's notifications.
 */
public class NotifyInfo {

    private boolean success;
    private String message;
    private List<NotifyBean> dataan;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<NotifyBean> getDataan() {
        return dataan;
    }
}
