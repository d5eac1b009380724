/*
 * Holds one package entry: the element type of IndexCourseInfo's certi_competitive and certi_micro
 * lists. It keeps identification, pricing, timestamps, course fields, image paths, sale and print
 * flags, print layout values, and optionally a list of PackCourseBean courses. Every scalar is a
 * String, including price, order, the flags, the coordinates and the font size, so any numeric use
 * needs the caller to parse. Three constructors fill different subsets of the thirty fields.
 * Accessors read and write directly with no validation, and toString lists all thirty.
 */
package com.dallevik.nongdan.ui.pages.home.beans;

import com.dallevik.nongdan.ui.pages.packcourse.beans.PackCourseBean;

import java.util.List;

public class IndexPackageBean {

    private String id;
    private String cate;
    private String certi_name;
    /**
     * Kept as text with no format enforced here, so arithmetic first needs a parse that copes with
     * null or non-numeric values.
     */
    private String price;
    /**
     * Also text: if it holds numbers, sorting it as a string puts "10" before "9", so parse it
     * before ordering by it.
     */
    private String order;
    /**
     * Both timestamps are plain strings, and nothing in this class parses or compares them.
     */
    private String time_create;
    private String time_modified;
    /**
     * These scalar course fields sit beside the course_detail list, and nothing here keeps the two
     * consistent.
     */
    private String course_id;
    private String course_code;
    private String course_name;
    private String cover_file_path;
    private String cover_icon_path;
    private String type;
    private String file_path;
    private String icon_path;
    private String if_onsale;//0为不在售，1为在售
    private String if_print;//0为不打印，1为打印
    /*打印参数*/
    private String name_x;
    /**
     * Name, date and code each have an x and a y string, and every coordinate is set on its own,
     * so a pair can be half-updated.
     */
    private String name_y;
    private String date_x;
    private String date_y;
    private String code_x;
    private String code_y;
    /**
     * The font size is text as well and has to be parsed before it can serve as a size.
     */
    private String fontsize;
    private String content;
    private String code;
    /*打印参数 end*/
    private String course_number;
    /**
     * The 28-argument constructor fills cover_dir but leaves course_dir null. Only the 30-argument
     * constructor or setCourse_dir sets course_dir.
     */
    private String cover_dir;
    private String course_dir;
    /**
     * Null unless set by the 30-argument constructor or setCourse_detail. The list is stored as
     * given, so later changes to the caller's list show through.
     */
    private List<PackCourseBean> course_detail;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public IndexPackageBean() {
    }

    /**
     * Fills 28 fields and leaves course_dir and course_detail null. Its last three parameters are
     * code, course_number, cover_dir, while the 30-argument form puts course_dir between code and
     * course_number. All of them are Strings, so a call moved between forms still compiles with
     * values shifted, for example course_number landing in course_dir.
     */
    public IndexPackageBean(String id, String cate, String certi_name, String price, String order, String time_create, String time_modified, String course_id, String course_code, String course_name, String cover_file_path, String cover_icon_path, String type, String file_path, String icon_path, String if_onsale, String if_print, String name_x, String name_y, String date_x, String date_y, String code_x, String code_y, String fontsize, String content, String code, String course_number, String cover_dir) {
        this.id = id;
        this.cate = cate;
        this.certi_name = certi_name;
        this.price = price;
        this.order = order;
        this.time_create = time_create;
        this.time_modified = time_modified;
        this.course_id = course_id;
        this.course_code = course_code;
        this.course_name = course_name;
        this.cover_file_path = cover_file_path;
        this.cover_icon_path = cover_icon_path;
        this.type = type;
        this.file_path = file_path;
        this.icon_path = icon_path;
        this.if_onsale = if_onsale;
        this.if_print = if_print;
        this.name_x = name_x;
        this.name_y = name_y;
        this.date_x = date_x;
        this.date_y = date_y;
        this.code_x = code_x;
        this.code_y = code_y;
        this.fontsize = fontsize;
        this.content = content;
        this.code = code;
        this.course_number = course_number;
        this.cover_dir = cover_dir;
    }

    /**
     * Fills all 30 fields, ending with code, course_dir, course_number, cover_dir and then the
     * course_detail list.
     */
    public IndexPackageBean(String id, String cate, String certi_name, String price, String order, String time_create, String time_modified, String course_id, String course_code, String course_name, String cover_file_path, String cover_icon_path, String type, String file_path, String icon_path, String if_onsale, String if_print, String name_x, String name_y, String date_x, String date_y, String code_x, String code_y, String fontsize, String content, String code, String course_dir, String course_number, String cover_dir, List<PackCourseBean> course_detail) {
        this.id = id;
        this.cate = cate;
        this.certi_name = certi_name;
        this.price = price;
        this.order = order;
        this.time_create = time_create;
        this.time_modified = time_modified;
        this.course_id = course_id;
        this.course_code = course_code;
        this.course_name = course_name;
        this.cover_file_path = cover_file_path;
        this.cover_icon_path = cover_icon_path;
        this.type = type;
        this.file_path = file_path;
        this.icon_path = icon_path;
        this.if_onsale = if_onsale;
        this.if_print = if_print;
        this.name_x = name_x;
        this.name_y = name_y;
        this.date_x = date_x;
        this.date_y = date_y;
        this.code_x = code_x;
        this.code_y = code_y;
        this.fontsize = fontsize;
        this.content = content;
        this.code = code;
        this.course_dir = course_dir;
        this.course_number = course_number;
        this.cover_dir = cover_dir;
        this.course_detail = course_detail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getCerti_name() {
        return certi_name;
    }

    public void setCerti_name(String certi_name) {
        this.certi_name = certi_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getTime_create() {
        return time_create;
    }

    public void setTime_create(String time_create) {
        this.time_create = time_create;
    }

    public String getTime_modified() {
        return time_modified;
    }

    public void setTime_modified(String time_modified) {
        this.time_modified = time_modified;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_code() {
        return course_code;
    }

    public void setCourse_code(String course_code) {
        this.course_code = course_code;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCover_file_path() {
        return cover_file_path;
    }

    public void setCover_file_path(String cover_file_path) {
        this.cover_file_path = cover_file_path;
    }

    public String getCover_icon_path() {
        return cover_icon_path;
    }

    public void setCover_icon_path(String cover_icon_path) {
        this.cover_icon_path = cover_icon_path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    /**
     * Returns the raw text, so a sale check is a String comparison such as
     * "1".equals(getIf_onsale()), which also treats null as not on sale.
     */
    public String getIf_onsale() {
        return if_onsale;
    }

    public void setIf_onsale(String if_onsale) {
        this.if_onsale = if_onsale;
    }

    /**
     * Uses the same String encoding as the sale flag. The layout values are separate fields and
     * are not cleared when this reads "0".
     */
    public String getIf_print() {
        return if_print;
    }

    public void setIf_print(String if_print) {
        this.if_print = if_print;
    }

    public String getName_x() {
        return name_x;
    }

    public void setName_x(String name_x) {
        this.name_x = name_x;
    }

    public String getName_y() {
        return name_y;
    }

    public void setName_y(String name_y) {
        this.name_y = name_y;
    }

    public String getDate_x() {
        return date_x;
    }

    public void setDate_x(String date_x) {
        this.date_x = date_x;
    }

    public String getDate_y() {
        return date_y;
    }

    public void setDate_y(String date_y) {
        this.date_y = date_y;
    }

    public String getCode_x() {
        return code_x;
    }

    public void setCode_x(String code_x) {
        this.code_x = code_x;
    }

    public String getCode_y() {
        return code_y;
    }

    public void setCode_y(String code_y) {
        this.code_y = code_y;
    }

    public String getFontsize() {
        return fontsize;
    }

    public void setFontsize(String fontsize) {
        this.fontsize = fontsize;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Null after the 28-argument or no-argument constructor until set here.
     */
    public String getCourse_dir() {
        return course_dir;
    }

    public void setCourse_dir(String course_dir) {
        this.course_dir = course_dir;
    }

    public String getCourse_number() {
        return course_number;
    }

    public void setCourse_number(String course_number) {
        this.course_number = course_number;
    }

    public String getCover_dir() {
        return cover_dir;
    }

    public void setCover_dir(String cover_dir) {
        this.cover_dir = cover_dir;
    }

    /**
     * Returns the stored list itself rather than a copy, or null when it was never set.
     */
    public List<PackCourseBean> getCourse_detail() {
        return course_detail;
    }

    public void setCourse_detail(List<PackCourseBean> course_detail) {
        this.course_detail = course_detail;
    }

    /**
     * String fields are wrapped in single quotes, so a null one prints as 'null'. course_detail is
     * unquoted and prints through the toString of the list and of PackCourseBean.
     */
    @Override
    public String toString() {
        return "IndexPackageBean{" +
                "id='" + id + '\'' +
                ", cate='" + cate + '\'' +
                ", certi_name='" + certi_name + '\'' +
                ", price='" + price + '\'' +
                ", order='" + order + '\'' +
                ", time_create='" + time_create + '\'' +
                ", time_modified='" + time_modified + '\'' +
                ", course_id='" + course_id + '\'' +
                ", course_code='" + course_code + '\'' +
                ", course_name='" + course_name + '\'' +
                ", cover_file_path='" + cover_file_path + '\'' +
                ", cover_icon_path='" + cover_icon_path + '\'' +
                ", type='" + type + '\'' +
                ", file_path='" + file_path + '\'' +
                ", icon_path='" + icon_path + '\'' +
                ", if_onsale='" + if_onsale + '\'' +
                ", if_print='" + if_print + '\'' +
                ", name_x='" + name_x + '\'' +
                ", name_y='" + name_y + '\'' +
                ", date_x='" + date_x + '\'' +
                ", date_y='" + date_y + '\'' +
                ", code_x='" + code_x + '\'' +
                ", code_y='" + code_y + '\'' +
                ", fontsize='" + fontsize + '\'' +
                ", content='" + content + '\'' +
                ", code='" + code + '\'' +
                ", course_dir='" + course_dir + '\'' +
                ", course_number='" + course_number + '\'' +
                ", cover_dir='" + cover_dir + '\'' +
                ", course_detail=" + course_detail +
                '}';
    }
}
