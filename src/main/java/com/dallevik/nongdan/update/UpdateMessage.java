/*
 * Holds the update record read from the server's JSON. InfoBean's fields match the keys inside
 * info, and both classes have getters only, with no setters.
 */
package com.dallevik.nongdan.update;

/**
 * The version record of androidupdate.json: {"info":{"versioncode":2,"description":"1.…#2.…","url":"…"}}.
 */
public class UpdateMessage {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private int versioncode;
        private String description;
        private String url;

        public int getVersioncode() {
            return versioncode;
        }

        /** Lines separated by '#'. */
        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }
    }
}
