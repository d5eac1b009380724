package com.dallevik.nongdan.beans;

/**
 * Response of verification: the SMS code to check the user's input against.
 */
public class VerrifyInfo {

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
     * The code and the id to send back on register.
     */
    public static class Dataan {

        private String code;
        private String verification_id;

        public String getCode() {
            return code;
        }

        public String getVerification_id() {
            return verification_id;
        }
    }
}
