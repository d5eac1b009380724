package com.dallevik.nongdan.beans;

/**
 * Response of addpraise (toggles the user's like on a question).
 */
public class QaPraiseInfo {

    private boolean success;
    private String message;
    private Dataan dataan;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Dataan getDataan() {
        return dataan;
    }

    /**
     * status 0: the question is now not liked; anything else: liked.
     */
    public static class Dataan {

        private int status;

        public int getStatus() {
            return status;
        }
    }
}
