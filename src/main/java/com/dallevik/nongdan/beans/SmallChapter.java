package com.dallevik.nongdan.beans;

/**
 * A section of the chapter tree. status: "0" not started, "1" finished, other in progress;
 * quiz: "1" when the section has a test; during_time: seconds as text.
 */
public class SmallChapter {

    private int id;
    private String resource_id;
    private String url;
    private String tree_name;
    private String end_time;
    private String status;
    private String quiz;
    private String during_time;

    public int getId() {
        return id;
    }

    public String getResource_id() {
        return resource_id;
    }

    public String getUrl() {
        return url;
    }

    public String getTree_name() {
        return tree_name;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStatus() {
        return status;
    }

    public String getQuiz() {
        return quiz;
    }

    public String getDuring_time() {
        return during_time;
    }
}
