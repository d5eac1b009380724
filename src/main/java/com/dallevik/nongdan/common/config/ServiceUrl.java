/*
 * Builds every service endpoint by joining BASE_URL, read once from the nongdan.server system
 * property with a fallback default, and a relative path. The values are fixed when the class
 * loads, so changing the property later has no effect.
 */
package com.dallevik.nongdan.common.config;

/**
 * 服务层访问路径
 */
public class ServiceUrl {


    /*正式*/
    public static final String BASE_URL = System.getProperty("nongdan.server", "https://203.0.113.1/");

    /**
     * Joined between BASE_URL and a method name, e.g. LOGIN becomes BASE_URL + "api/index/" +
     * "login". The paths start without a slash and rely on BASE_URL ending in one, as the default
     * does.
     */
    public static final String API_URL = "api/index/";

    public static final String TOUTIAOLIST = BASE_URL + "api/Consult/consultlistapi";  //资讯列表
    public static final String TOUTIAODETAIL = BASE_URL + "api/Consult/consultmainapi"; //资讯内容
    public static final String PACKCOURSELIST = BASE_URL +   "api/Certi/certimainapi"; //采购包列表
    public static final String PACKSLIST = BASE_URL +   "api/Certi/certilistcaapi"; //专题列表
    public static final String ADDCOURSE = BASE_URL + API_URL +  "codejoincourse"; //添加课程
    public static final String HOMECOURSE = BASE_URL + API_URL +  "homepageapi"; //获取课程
    public static final String CHAPTERS = BASE_URL + API_URL +  "getchaptertree"; //获取目录
    public static final String LOGIN = BASE_URL + API_URL +  "login"; //登录
    public static final String HOMESEARCH = BASE_URL + API_URL +  "searchcourse"; //获取搜索结果

    /**
     * 更新路径
     */
    public static final String UPDATEURL = BASE_URL +   "data/download/androidupdate.json";

}
