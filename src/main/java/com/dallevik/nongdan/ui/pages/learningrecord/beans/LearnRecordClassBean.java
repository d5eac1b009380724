/*
 * A plain holder for one course's learning record entry. It has ten String fields: an id, the
 * course name, a study state, and three item groups, each with a matching progress value, plus an
 * overall progress. Each field has a getter and setter and nothing more. The snake_case field
 * names are kept as written, so a reflective JSON mapper such as Gson would match keys by these
 * exact names.
 */
package com.dallevik.nongdan.ui.pages.learningrecord.beans;

public class LearnRecordClassBean {
    private String id;              //课程id
    private String course_name;     //课程名称
    private String now_study;       //学习情况
    /**
     * Like every field here, each progress value is stored as text, so any numeric use must parse
     * it first; nothing in this class validates or converts it.
     */
    private String resource_progress;
    private String resource;        //视频课件
    private String progress;
    private String textassignment_progress;
    private String textassignment;      //文字作业
    private String quiz_progress;
    private String quiz;                //阶段性测验

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getNow_study() {
        return now_study;
    }

    public void setNow_study(String now_study) {
        this.now_study = now_study;
    }

    public String getResource_progress() {
        return resource_progress;
    }

    public void setResource_progress(String resource_progress) {
        this.resource_progress = resource_progress;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getTextassignment_progress() {
        return textassignment_progress;
    }

    public void setTextassignment_progress(String textassignment_progress) {
        this.textassignment_progress = textassignment_progress;
    }

    public String getTextassignment() {
        return textassignment;
    }

    public void setTextassignment(String textassignment) {
        this.textassignment = textassignment;
    }

    public String getQuiz_progress() {
        return quiz_progress;
    }

    public void setQuiz_progress(String quiz_progress) {
        this.quiz_progress = quiz_progress;
    }

    public String getQuiz() {
        return quiz;
    }

    public void setQuiz(String quiz) {
        this.quiz = quiz;
    }

    @Override
    public String toString() {
        return "LearnRecordClassBean{" +
                "id='" + id + '\'' +
                ", course_name='" + course_name + '\'' +
                ", now_study='" + now_study + '\'' +
                ", resource_progress='" + resource_progress + '\'' +
                ", resource='" + resource + '\'' +
                ", progress='" + progress + '\'' +
                ", textassignment_progress='" + textassignment_progress + '\'' +
                ", textassignment='" + textassignment + '\'' +
                ", quiz_progress='" + quiz_progress + '\'' +
                ", quiz='" + quiz + '\'' +
                '}';
    }
}
