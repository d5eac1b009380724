package com.dallevik.nongdan.beans;

/**
 * A learning material row of a course's learning record. status "0" = not studied.
 */
public class DetailResource {

    private String resource_name;
    private String status;
    private String resource_type;

    public String getResource_name() {
        return resource_name;
    }

    public String getStatus() {
        return status;
    }

    public String getResource_type() {
        return resource_type;
    }
}
