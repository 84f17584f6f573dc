package com.galnora.luo_dm.core.Action.Action_Basic.Interface;

import android.content.Context;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;

/**
 * describe：用户注册接口
 */

public interface RegisterAction {


    //获取微信用户信息
    void getWXUerInfo(String access_token, String openId, ActionCallBackListener actionCallBackListener);

    //根据上一级地址获取不同的信息
    void getAreaInfo(String lang, final ActionCallBackListener actionCallBackListener);

    //中国地址查询
    void getCityInfo(Context context,
                     String province_id, final ActionCallBackListener actionCallBackListener);

    //提交群加入后的属性值
    void commitGroupInterest(String dataLable,String userId,ActionCallBackListener actionCallBackListener);

    //提交群属性到服务器
    void commitGroupRight(String groupId, String studyIncome, String stageJob, String stageCondition, String province, ActionCallBackListener actionCallBackListener);

    //待填充用户信息
    void toExitRegister(Context context, String titleString, String messageString, ActionCallBackListener actionCallBackListener);

    //WX注册用户
    void WXRegister(String appId, String appSecret, String code, ActionCallBackListener actionCallBackListener);
    //第三方平台注册用户
    void registerOtherPlatform(Context context, String type, String userName, String sex, String header, String token, String uid, ActionCallBackListener actionCallBackListener);

}
