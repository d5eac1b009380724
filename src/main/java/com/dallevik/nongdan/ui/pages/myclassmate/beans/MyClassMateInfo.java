/*
 * Holds the parsed reply: a success flag, the server's message and the classmate list in dataan.
 * It has getters only, so the fields are filled directly, as a JSON mapper does by field name.
 */
package com.dallevik.nongdan.ui.pages.myclassmate.beans;

import com.dallevik.nongdan.beans.StudentMess;

import java.util.List;

/**
 * Response of cohortstudentall: the classmates of the user's cohort.
 */
public class MyClassMateInfo {

    private boolean success;
    private String message;
    private List<StudentMess> dataan;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<StudentMess> getDataan() {
        return dataan;
    }
}
