package com.galnora.luo_dm.model.SharePreference;

//管理文件名


public class SpNameConstant {


    //基础文件名字
    public static final String BASIC_NAME = "SHAREPREFERENCE_";

    //用户文件名
    public static final String USER = BASIC_NAME+"USER";


    //注册文件名
    public static final String REGISTER = BASIC_NAME+"REGISTER";


    //本地文件名
    public static final String LOCAL = BASIC_NAME+"LOCAL";

    //信息聊天页面的背景
    public static final String CHAT_BACKGROUND = BASIC_NAME+"CHAT_BACKGROUND";



}
