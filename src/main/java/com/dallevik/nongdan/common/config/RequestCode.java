/*
 * Integer codes that pair requests with results for screens that create or edit talks, scan QR
 * codes, ask for the contacts permission, create or comment on circles, and report changes in
 * chapter study. The values run from 31 to 47 with none repeated, so a single equality check on a
 * received code picks out exactly one case.
 */
package com.dallevik.nongdan.common.config;

/*请求码控制类*/
public class RequestCode {

    /*圈子数据进行修改，修改前展示需要刷新数据activity进行刷新*/
    public static final int QAFG_CREATENEWTALK_NEW = 31;          //新
    public static final int QAFG_CREATENEWTALK_EDIT = 32;         //修改
    public static final int QAFG_CREATENEWTALK_NEW_RESPONSE = 33; //新响应
    public static final int QAFG_CREATENEWTALK_EDIT_SUCCESS_RESPONSE = 34;  //修改成功响应
    public static final int QAFG_CREATENEWTALK_EDIT_FAIL_RESPONSE = 35;  //修改失败响应
    public static final int HOME_ZXING = 36; //扫描二维码数据
    public static final int HOME_ZXING_SUCCESS_RESPONSE = 37; // 数据传回成功
    public static final int HOME_ZXING_FAIL_RESPONSE = 38; // 数据传回失败


    //获取读取联系人权限常量
    public static final int PERMISSIONS_REQUEST_READ_CONTACTS = 39;

    /*圈子创建、评论数据需要分别请求、响应*/
    public static final int QUAN_NEWQUAN_REQUEST = 40; //新建圈子请求
    public static final int QUAN_NEWQUAN_SUCCESS_RESPONSE = 41; //新建圈子响应
    /**
     * Distinct from 41, so a receiver can tell a failed creation from a successful one.
     */
    public static final int QUAN_NEWQUAN_FAIL_RESPONSE = 42; //新建圈子响应

    public static final int QUAN_DISCUSS_REQUEST = 43;  //圈子评论请求
    public static final int QUAN_DISCUSS_SUCCESS_RESPONSE = 44;  //圈子评论响应
    public static final int QUAN_DISCUSS_FAIL_RESPONSE = 45;  //圈子评论响应

    /**********课程**********/
    /*课程页面请求状态码*/
    public static final int CHAPTERS_JUMP_COMPLEX_HAVECHANGE = 46;  //课程跳转复杂界面处理章节学习情况改变[有改变]
    /**
     * Paired with 46, so the receiving screen can tell whether chapter progress needs reloading.
     */
    public static final int CHAPTERS_JUMP_COMPLEX_NOTCHANGE = 47;  //课程跳转复杂界面处理章节学习情况改变[没改变]

}
