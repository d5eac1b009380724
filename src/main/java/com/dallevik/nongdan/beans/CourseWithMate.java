/*
 * Carries one course of the coursestudent answer: the course id and name as text and the students
 * enrolled in it, each a StudentMess.
 */
package com.dallevik.nongdan.beans;

import java.util.List;

/**
 * A course with its students.
 */
public class CourseWithMate {

    private String course_id;
    private String course_name;
    private List<StudentMess> user_info;

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public List<StudentMess> getUser_info() {
        return user_info;
    }
}
