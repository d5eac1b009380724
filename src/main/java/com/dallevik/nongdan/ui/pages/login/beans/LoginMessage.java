/*
 * Holds the result of a login request: a success flag, a server message, and the user data stored
 * in dataan. The no-argument constructor and setters let a caller or a JSON mapper fill the fields
 * one at a time. toString prints all three fields for logging.
 */
package com.dallevik.nongdan.ui.pages.login.beans;

public class LoginMessage {

    private boolean success;
    private String message;
    private UserInfo dataan;


    public LoginMessage() {
    }

    public LoginMessage(boolean success, String message, UserInfo dataan) {
        this.success = success;
        this.message = message;
        this.dataan = dataan;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserInfo getDataan() {
        return dataan;
    }

    public void setDataan(UserInfo dataan) {
        this.dataan = dataan;
    }

    @Override
    public String toString() {
        return "LoginMessage{" +
                "success=" + success +
                ", message='" + message + '\'' +
                ", dataan=" + dataan +
                '}';
    }
}
