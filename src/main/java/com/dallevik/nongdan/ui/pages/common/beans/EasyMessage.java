package com.dallevik.nongdan.ui.pages.common.beans;

/**
 * A response that only says whether the request worked: {success, message}.
 */
public class EasyMessage {

    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "EasyMessage{" +
                "success=" + success +
                ", message='" + message + '\'' +
                '}';
    }
}
