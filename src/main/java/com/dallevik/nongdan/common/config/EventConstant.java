package com.dallevik.nongdan.common.config;

/*事件通知控制类*/
public class EventConstant {

    /*首页左侧菜单控制：刷新*/
    public static final int HOME_REFRESH_LEFT = 11;
    /*个人中心左侧菜单控制：刷新*/
    public static final int PERSON_REFRESH_LEFT = 12;

    /*作业考试类通知、刷新操作*/
    public static final int ZUOYE_REFRESH_EXAMFG = 13;

    /**********问答**********/
    /*问答说说内页中再发表一条说说：通知内页下方话题列表刷新*/
    public static final int QAINNERMORE_NOTIFY_QAFRAGMENT = 14;



}
