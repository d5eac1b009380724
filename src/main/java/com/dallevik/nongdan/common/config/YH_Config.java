/*
 * Compile-time settings shared across the app: a debug flag, paging action codes for refresh,
 * load-more and update requests, build type, flavor and application id, token and role name
 * strings, and the height of the home page header band.
 */
package com.dallevik.nongdan.common.config;

/**
 * 配置状态类
 */
public class YH_Config {


    // 开发调试状态模式
    public static final boolean DEBUG = Boolean.parseBoolean("true");

    // 分页操作值
    public static final int ACTION_REFRESH = 1;
    //    上啦刷新
    public static final int ACTION_LOADMORE = 2;
    //    更新请求
    public static final int UPDATE_REQ = 3;

    /**
     * APK当前打包类型
     */
    public final static String BUILD_TYPE = "debug";

    /**
     * 当前渠道flavor
     */
    public final static String FLAVOR = "";

    /**
     * 当前包名applicationId
     */
    public final static String APPLICATION_ID = "com.dallevik.nongdan";

    public static final String TOKEN = "";


    public static final String ROLNAME = "";

    /*主页面的头部彩带高度*/
    public static final int movewaveHeight = 70;


}
