/*
 * Declares the basic account and app-level operations: login, registration, verification checks,
 * profile storage, interest lists, password changes, update checks and dialogs. Almost every
 * method returns void and delivers its result later through an ActionCallBackListener's onSuccess
 * or onFailure, so callers must not expect data on return. Two methods, commitSuggestion and
 * crashCommit, take no listener, so their callers get no outcome. getToken is the only method
 * whose listener is typed, to String. showBasicDialog is the only one that needs a Context,
 * because it shows UI. The uploadFile declared here also takes a storage path and file name,
 * unlike the single-path uploadFile in the upload interface.
 */
package com.galnora.luo_dm.core.Action.Action_Basic.Interface;

import android.content.Context;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;

/**
 * describe：基础动作接口
 */

public interface BasicAction {

    /**
     * 提交用户兴趣数据
     * */
    void commitInterests(String userId, String model, ActionCallBackListener actionCallBackListener);

    /***
     * 判断邮箱是否可用
     */
    void verifyEmail(String email, ActionCallBackListener actionCallBackListener);

    /**
     * 判断用户名是否可用
     */
    void verifyUserName(String phoneOrEmail, ActionCallBackListener actionCallBackListener);

    /**
     * 判断手机是否可用
     */
    void verifyPhone(String phone, ActionCallBackListener actionCallBackListener);

    /**
     * 提交用户建议
     *
     * @param userId    用户编号
     * @param suggestContent 用户提交的内容
     */
    void commitSuggestion(String userId, String suggestContent);

    /**
     * 提交用户的信息
     */
    void toStorage(String headerUrl, String userId, String nickName, String birthDay, String sex,
                   String province, String city, String area, String detailAddress, ActionCallBackListener actionCallBackListener);

    /**
     * 用户登录
     */
    void toLogin(String userName, String userPwd, ActionCallBackListener actionCallBackListener);

    /**
     * 发送验证码
     */
    void getCheckCode(String phone, ActionCallBackListener actionCallBackListener);

    /**
     * 获取token
     */
    void getToken(String userId, ActionCallBackListener<String> actionCallBackListener);

    /**
     * 获取图片
     */
    void getPicture(String pictureName, ActionCallBackListener actionCallBackListener);

    /**
     * 弹出dialog弹窗
     */
    void showBasicDialog(Context context, String title, String message, int type, ActionCallBackListener actionCallBackListener);

    /**
     * 上传崩溃错误到服务器
     */
    void crashCommit(String platType, String osVersion, String appVersion, String phoneType, String content);

    //得到兴趣列表
    void getInterestList(ActionCallBackListener actionCallBackListener);

    //得到二级兴趣列表
    void getSecInterestList(Integer mPoID, ActionCallBackListener actionCallBackListener);

    //自动登录
    void autoLogin(ActionCallBackListener actionCallBackListener);

    //检查是否更新
    void checkUpdate(String version, ActionCallBackListener actionCallBackListener);

    //未读消息及未处理邀请
    void getUpdateNum(String userId, ActionCallBackListener actionCallBackListener);

    //根据groupId和查询加入群的状态
    void getGroupStatusInfo(String userId, ActionCallBackListener actionCallBackListener);

    //用户注册
    void toRegister(String phone, String password, String verifyCode, ActionCallBackListener actionCallBackListener);

    //判断QQunionId是否注册
    void getQQUnionId(String accessToken, ActionCallBackListener actionCallBackListener);

    //得到用户群的未读消息
    void getGroupUnReadMsg(String userId, String groupId, ActionCallBackListener actionCallBackListener);

    //修改密码
    void updatePassword(String uid, String password, String newpassword, ActionCallBackListener actionCallBackListener);

    //上传文件
    void uploadFile(String filePath, String storagePath, String fileName, final ActionCallBackListener actionCallBackListener);

    //删除当前用户信息
    void deletePersonInfo(String userId, String phone, ActionCallBackListener actionCallBackListener);

    /**
     * getBandder takes only a listener, like autoLogin and getInterestList, so it needs no
     * caller-supplied input and reports everything through the callback.
     */
    void getBandder(ActionCallBackListener actionCallBackListener);

    //重置密码
    void resetPassword(String userName, String smsCode, String newPas, ActionCallBackListener actionCallBackListener);
}
