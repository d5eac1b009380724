/*
 * Wraps the edituserimg answer: a success flag, the server's message and a nested Dataan holding
 * the three parts the new avatar address is built from.
 */
package com.dallevik.nongdan.beans;

/**
 * Response of edituserimg: where the new avatar is (dir + file_path + "/" + icon_path).
 */
public class PersonUpIconInfo {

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
     * The new avatar's location.
     */
    public static class Dataan {

        /**
         * The parts are joined as dir + file_path + "/" + icon_path, e.g. dir "a/", file_path "b"
         * and icon_path "c.png" give "a/b/c.png".
         */
        private String dir;
        private String file_path;
        private String icon_path;

        public String getDir() {
            return dir;
        }

        public String getFile_path() {
            return file_path;
        }

        public String getIcon_path() {
            return icon_path;
        }
    }
}
