package com.dallevik.nongdan.beans;

/**
 * Response of happystudypraise (toggles the user's like on a post).
 */
public class QuanPraiseInfo {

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
     * happystudy_praise_if "1": the post is now liked, "0": not liked.
     */
    public static class Dataan {

        private String happystudy_praise_if;

        public String getHappystudy_praise_if() {
            return happystudy_praise_if;
        }
    }
}
