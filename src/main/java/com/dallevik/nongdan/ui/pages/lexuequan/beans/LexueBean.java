/*
 * Holds one post for the list: author, modification time, text with its collapse state, replies,
 * picture names, avatar path pieces and praise data. Counts and flags are stored as Strings, so
 * the adapter compares or parses them itself. Getters return the stored objects, so changing a
 * returned list changes the bean. It implements Serializable, but serialization succeeds only if
 * Content_Temp and LexueReplyItemBean are serializable too.
 */
package com.dallevik.nongdan.ui.pages.lexuequan.beans;

import com.dallevik.nongdan.beans.Content_Temp;
import com.dallevik.nongdan.ui.pages.lexuequandetail.beans.LexueReplyItemBean;

import java.io.Serializable;
import java.util.List;

public class LexueBean implements Serializable {

    private String id;
    /**
     * Seconds as text; the adapter appends "000" and parses the result as milliseconds.
     */
    private String time_modified;
    private String user_id;

    private String content;
    /**
     * Carries the collapse state that the adapter reads through isCollapsed.
     */
    private Content_Temp content_temp;

    private String user_name;
    private String true_name;

    private List<LexueReplyItemBean> happystudy_reply;
    /**
     * Shown directly as the reply count, independent of the size of happystudy_reply.
     */
    private String happystudy_reply_num;

    /**
     * Handed to LexueGvAdapter together with dir; a null or empty list hides the picture grid.
     */
    private List<String> happystudy_icon;
    private String icon_path;
    private String dir;
    /**
     * The avatar is loaded from txdir + "/" + icon_path.
     */
    private String txdir;

    /**
     * The praise count as text; the adapter shows "0" when it is null.
     */
    private String happystudy_praise;
    /**
     * The adapter treats "0" as not praised and any other value as praised.
     */
    private String happystudy_praise_if;


    public List<String> getHappystudy_icon() {
        return happystudy_icon;
    }

    public void setHappystudy_icon(List<String> happystudy_icon) {
        this.happystudy_icon = happystudy_icon;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getTxdir() {
        return txdir;
    }

    public void setTxdir(String txdir) {
        this.txdir = txdir;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTime_modified() {
        return time_modified;
    }

    public void setTime_modified(String time_modified) {
        this.time_modified = time_modified;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Content_Temp getContent_temp() {
        return content_temp;
    }

    public void setContent_temp(Content_Temp content_temp) {
        this.content_temp = content_temp;
    }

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

    public List<LexueReplyItemBean> getHappystudy_reply() {
        return happystudy_reply;
    }

    public void setHappystudy_reply(List<LexueReplyItemBean> happystudy_reply) {
        this.happystudy_reply = happystudy_reply;
    }

    public String getHappystudy_reply_num() {
        return happystudy_reply_num;
    }

    public void setHappystudy_reply_num(String happystudy_reply_num) {
        this.happystudy_reply_num = happystudy_reply_num;
    }

    public String getHappystudy_praise() {
        return happystudy_praise;
    }

    public void setHappystudy_praise(String happystudy_praise) {
        this.happystudy_praise = happystudy_praise;
    }

    public String getHappystudy_praise_if() {
        return happystudy_praise_if;
    }

    public void setHappystudy_praise_if(String happystudy_praise_if) {
        this.happystudy_praise_if = happystudy_praise_if;
    }

    /**
     * Lists every field, with nested lists and content_temp rendered by their own toString.
     */
    @Override
    public String toString() {
        return "LexueBean{" +
                "happystudy_icon=" + happystudy_icon +
                ", icon_path='" + icon_path + '\'' +
                ", dir='" + dir + '\'' +
                ", txdir='" + txdir + '\'' +
                ", id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", time_modified='" + time_modified + '\'' +
                ", content='" + content + '\'' +
                ", content_temp=" + content_temp +
                ", user_name='" + user_name + '\'' +
                ", true_name='" + true_name + '\'' +
                ", happystudy_reply=" + happystudy_reply +
                ", happystudy_reply_num='" + happystudy_reply_num + '\'' +
                ", happystudy_praise='" + happystudy_praise + '\'' +
                ", happystudy_praise_if='" + happystudy_praise_if + '\'' +
                '}';
    }
}
