package com.dallevik.nongdan.beans;

import java.util.List;

/**
 * A chapter of the chapter tree: its title and its sections (son may be null).
 */
public class BigChapter {

    private int course_id;
    private String tree_name;
    private List<SmallChapter> son;

    public int getCourse_id() {
        return course_id;
    }

    public String getTree_name() {
        return tree_name;
    }

    public List<SmallChapter> getSon() {
        return son;
    }
}
