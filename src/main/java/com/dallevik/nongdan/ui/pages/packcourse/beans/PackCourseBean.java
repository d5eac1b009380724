/*
 * Holds one course record returned for a course-package list, as plain fields with a getter and
 * setter for each. PackCourseAdapter reads the name, teacher, keyword and path fields to fill a
 * card. It reads the id, descriptions, open time and the app path fields to fill the Bundle for
 * the chapter screen. The adapter reads redirect_url to choose between the chapter screen and a
 * web page. Beyond the constructors, the setters and toString, the class has no logic.
 */
package com.dallevik.nongdan.ui.pages.packcourse.beans;

/**
 * Mutable data holder. Every field can be replaced through its setter, and nothing checks values
 * for null or range.
 */
public class PackCourseBean {
    private String id;
    private String course_name;
    private String key_word;
    /**
     * Image file name. The adapter appends it after file_path and "/" to form the cover address.
     */
    private String icon_path;
    /**
     * Folder segment that the adapter places between its own prefix and icon_path.
     */
    private String file_path;
    private String school_id;
    private String college_id;
    private String teacher_id;
    private String course_type;
    private int course_model;
    private int course_exam;
    private int course_discuss;
    private int course_credit;
    private int course_classify;
    /**
     * Trimmed by the adapter before being passed on as "startTime", so it must be non-null for
     * courses opened through the chapter screen.
     */
    private String open_time;
    private String end_time;
    /**
     * Trimmed by the adapter before being passed on as "studyingIntroduce". A null value fails
     * there just as open_time would.
     */
    private String description;
    private String create_time;
    private String update_time;
    private String course_price;
    private String code;
    private int create_id;
    private int status;
    private String pc_icon_path;
    private String pc_file_path;
    private String pc_description;
    /**
     * app_icon_path and app_file_path are joined like icon_path and file_path, giving the
     * "detailurl" extra for the chapter screen.
     */
    private String app_icon_path;
    private String app_file_path;
    private String app_description;
    private int order;
    private String play_number;
    /**
     * Shown on the card after the expert label and passed on as "studyingTeacher".
     */
    private String user_name;
    private String true_name;
    private int pay;
    private String is_finish;
    private String schedule;
    /**
     * This bean's own directory value. The adapter does not read it and uses its own prefix
     * instead.
     */
    private String dir;
    /**
     * The adapter's only branch depends on this value. Null or empty means open the chapter list;
     * anything else is passed to a WebViewActivity as "redirect_url".
     */
    private String redirect_url;

    /**
     * Leaves every reference field null and every int 0. Callers using it must set the fields the
     * adapter reads before the bean reaches the list.
     */
    public PackCourseBean() {
    }

    /**
     * Copies each argument into the field of the same name. It sets neither dir nor redirect_url,
     * so both stay null.
     */
    public PackCourseBean(String id, String course_name, String key_word, String icon_path, String file_path, String school_id, String college_id, String teacher_id, String course_type, int course_model, int course_exam, int course_discuss, int course_credit, int course_classify, String open_time, String end_time, String description, String create_time, String update_time, String course_price, String code, int create_id, int status, String pc_icon_path, String pc_file_path, String pc_description, String app_icon_path, String app_file_path, String app_description, int order, String play_number, String user_name, String true_name, int pay, String is_finish, String schedule) {
        this.id = id;
        this.course_name = course_name;
        this.key_word = key_word;
        this.icon_path = icon_path;
        this.file_path = file_path;
        this.school_id = school_id;
        this.college_id = college_id;
        this.teacher_id = teacher_id;
        this.course_type = course_type;
        this.course_model = course_model;
        this.course_exam = course_exam;
        this.course_discuss = course_discuss;
        this.course_credit = course_credit;
        this.course_classify = course_classify;
        this.open_time = open_time;
        this.end_time = end_time;
        this.description = description;
        this.create_time = create_time;
        this.update_time = update_time;
        this.course_price = course_price;
        this.code = code;
        this.create_id = create_id;
        this.status = status;
        this.pc_icon_path = pc_icon_path;
        this.pc_file_path = pc_file_path;
        this.pc_description = pc_description;
        this.app_icon_path = app_icon_path;
        this.app_file_path = app_file_path;
        this.app_description = app_description;
        this.order = order;
        this.play_number = play_number;
        this.user_name = user_name;
        this.true_name = true_name;
        this.pay = pay;
        this.is_finish = is_finish;
        this.schedule = schedule;
    }

    /**
     * Same as the constructor above, with dir added as the last argument. redirect_url is still
     * not assigned, so it is null after either constructor.
     */
    public PackCourseBean(String id, String course_name, String key_word, String icon_path, String file_path, String school_id, String college_id, String teacher_id, String course_type, int course_model, int course_exam, int course_discuss, int course_credit, int course_classify, String open_time, String end_time, String description, String create_time, String update_time, String course_price, String code, int create_id, int status, String pc_icon_path, String pc_file_path, String pc_description, String app_icon_path, String app_file_path, String app_description, int order, String play_number, String user_name, String true_name, int pay, String is_finish, String schedule, String dir) {
        this.id = id;
        this.course_name = course_name;
        this.key_word = key_word;
        this.icon_path = icon_path;
        this.file_path = file_path;
        this.school_id = school_id;
        this.college_id = college_id;
        this.teacher_id = teacher_id;
        this.course_type = course_type;
        this.course_model = course_model;
        this.course_exam = course_exam;
        this.course_discuss = course_discuss;
        this.course_credit = course_credit;
        this.course_classify = course_classify;
        this.open_time = open_time;
        this.end_time = end_time;
        this.description = description;
        this.create_time = create_time;
        this.update_time = update_time;
        this.course_price = course_price;
        this.code = code;
        this.create_id = create_id;
        this.status = status;
        this.pc_icon_path = pc_icon_path;
        this.pc_file_path = pc_file_path;
        this.pc_description = pc_description;
        this.app_icon_path = app_icon_path;
        this.app_file_path = app_file_path;
        this.app_description = app_description;
        this.order = order;
        this.play_number = play_number;
        this.user_name = user_name;
        this.true_name = true_name;
        this.pay = pay;
        this.is_finish = is_finish;
        this.schedule = schedule;
        this.dir = dir;
    }

    /**
     * Passed by the adapter as the "ID" extra when the chapter screen is opened.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Displayed as the card title and also sent as "studyingCourseName".
     */
    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    /**
     * The adapter shows it after the keyword label in the third text line of each card.
     */
    public String getKey_word() {
        return key_word;
    }

    public void setKey_word(String key_word) {
        this.key_word = key_word;
    }

    /**
     * Together with getFile_path, used twice per card: once for the Glide load and once for the
     * "studyingImaURL" extra.
     */
    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getCollege_id() {
        return college_id;
    }

    public void setCollege_id(String college_id) {
        this.college_id = college_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public int getCourse_model() {
        return course_model;
    }

    public void setCourse_model(int course_model) {
        this.course_model = course_model;
    }

    public int getCourse_exam() {
        return course_exam;
    }

    public void setCourse_exam(int course_exam) {
        this.course_exam = course_exam;
    }

    public int getCourse_discuss() {
        return course_discuss;
    }

    public void setCourse_discuss(int course_discuss) {
        this.course_discuss = course_discuss;
    }

    public int getCourse_credit() {
        return course_credit;
    }

    public void setCourse_credit(int course_credit) {
        this.course_credit = course_credit;
    }

    public int getCourse_classify() {
        return course_classify;
    }

    public void setCourse_classify(int course_classify) {
        this.course_classify = course_classify;
    }

    /**
     * Returned as stored. Any trimming happens in the adapter, not here.
     */
    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Returned untrimmed. A null here makes the adapter's trim() call throw.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getCourse_price() {
        return course_price;
    }

    public void setCourse_price(String course_price) {
        this.course_price = course_price;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCreate_id() {
        return create_id;
    }

    public void setCreate_id(int create_id) {
        this.create_id = create_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPc_icon_path() {
        return pc_icon_path;
    }

    public void setPc_icon_path(String pc_icon_path) {
        this.pc_icon_path = pc_icon_path;
    }

    public String getPc_file_path() {
        return pc_file_path;
    }

    public void setPc_file_path(String pc_file_path) {
        this.pc_file_path = pc_file_path;
    }

    public String getPc_description() {
        return pc_description;
    }

    public void setPc_description(String pc_description) {
        this.pc_description = pc_description;
    }

    public String getApp_icon_path() {
        return app_icon_path;
    }

    public void setApp_icon_path(String app_icon_path) {
        this.app_icon_path = app_icon_path;
    }

    /**
     * Read only when building the detail image address for the chapter screen.
     */
    public String getApp_file_path() {
        return app_file_path;
    }

    public void setApp_file_path(String app_file_path) {
        this.app_file_path = app_file_path;
    }

    /**
     * Passed unchanged as the "app_description" extra.
     */
    public String getApp_description() {
        return app_description;
    }

    public void setApp_description(String app_description) {
        this.app_description = app_description;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getPlay_number() {
        return play_number;
    }

    public void setPlay_number(String play_number) {
        this.play_number = play_number;
    }

    /**
     * The teacher name for both the card text and the "studyingTeacher" extra.
     */
    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    /**
     * Returns the bean's own dir. This is null unless the longer constructor or setDir supplied
     * it.
     */
    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * May be null. The adapter checks it with TextUtils.isEmpty, which treats null and "" alike.
     */
    public String getRedirect_url() {
        return redirect_url;
    }

    /**
     * Setting a non-empty value here makes taps on this course open the web view instead of the
     * chapter list.
     */
    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    @Override
    public String toString() {
        // Builds a single-line dump of the fields from id through dir in declaration order.
        // Strings are quoted and ints are not. Null strings print as null inside the quotes, so a
        // missing name shows as course_name='null'.
        return "PackCourseBean{" +
                "id='" + id + '\'' +
                ", course_name='" + course_name + '\'' +
                ", key_word='" + key_word + '\'' +
                ", icon_path='" + icon_path + '\'' +
                ", file_path='" + file_path + '\'' +
                ", school_id='" + school_id + '\'' +
                ", college_id='" + college_id + '\'' +
                ", teacher_id='" + teacher_id + '\'' +
                ", course_type='" + course_type + '\'' +
                ", course_model=" + course_model +
                ", course_exam=" + course_exam +
                ", course_discuss=" + course_discuss +
                ", course_credit=" + course_credit +
                ", course_classify=" + course_classify +
                ", open_time='" + open_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", description='" + description + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", course_price='" + course_price + '\'' +
                ", code='" + code + '\'' +
                ", create_id=" + create_id +
                ", status=" + status +
                ", pc_icon_path='" + pc_icon_path + '\'' +
                ", pc_file_path='" + pc_file_path + '\'' +
                ", pc_description='" + pc_description + '\'' +
                ", app_icon_path='" + app_icon_path + '\'' +
                ", app_file_path='" + app_file_path + '\'' +
                ", app_description='" + app_description + '\'' +
                ", order=" + order +
                ", play_number='" + play_number + '\'' +
                ", user_name='" + user_name + '\'' +
                ", true_name='" + true_name + '\'' +
                ", pay=" + pay +
                ", is_finish='" + is_finish + '\'' +
                ", schedule='" + schedule + '\'' +
                ", dir='" + dir + '\'' +
                '}';
    }
}
