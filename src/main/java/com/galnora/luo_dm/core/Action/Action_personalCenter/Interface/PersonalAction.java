package com.galnora.luo_dm.core.Action.Action_personalCenter.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.model.Entity.PersonInfo;

/**
 * describe：个人中心动作接口
 */
public interface PersonalAction {
    /*
    *  获取用户资料（groupId 为 -1 时不带群组信息）
    * */
    void getPersonalInfo(String userId, String groupId, ActionCallBackListener listener);

    /*
    *  修改用户资料
    * */
    void modifyUserInfo(PersonInfo personInfo, ActionCallBackListener listener);

    /*
    *  保存第三方账号（type：qq、weixin、weibo）
    * */
    void modifySocialAccount(String userId, String account, String type, ActionCallBackListener listener);

    /*
    *  我的全部动态
    * */
    void getMyDynamicList(String userId, int page, int size, ActionCallBackListener listener);

    /*
    *  用户在群组中的动态
    * */
    void checkOtherDynamic(String userId, String groupId, int page, int size, ActionCallBackListener listener);

    /*
    *  动态在全部群组中的点赞
    * */
    void getMyDynamicAllAppreciate(String dynamicId, ActionCallBackListener listener);

    /*
    *  动态在全部群组中的评论
    * */
    void getMyDynamicAllComment(String dynamicId, ActionCallBackListener listener);

    /*
    *  用户在群组中参加的活动
    * */
    void getUserJoinGroupActivity(String userId, String groupId, Integer page, ActionCallBackListener listener);

    /*
    *  用户参加的活动
    * */
    void getPersonActivity(String userId, Integer page, Integer size, ActionCallBackListener listener);

    /*
    *  用户在群组中的美文
    * */
    void checkOtherArticle(String userId, String groupId, ActionCallBackListener listener);

    /*
    *  实名认证信息
    * */
    void getIdentityInfo(String userId, ActionCallBackListener listener);

    /*
    *  识别身份证照片
    * */
    void getIdentityCardInfo(String side, String imgType, String image, ActionCallBackListener listener);

    /*
    *  保存实名认证
    * */
    void saveIdentityInfo(String userId, String identity, String name, ActionCallBackListener listener);

    /*
    *  获取绑定手机号
    * */
    void getUserPhone(String userId, ActionCallBackListener listener);

    /*
    *  绑定手机号
    * */
    void saveUserPhone(String userId, String phone, String checkCode, ActionCallBackListener listener);

    /*
    *  获取绑定邮箱
    * */
    void getUserEmail(String userId, ActionCallBackListener listener);

    /*
    *  绑定邮箱
    * */
    void bindUserEmail(String userId, String email, ActionCallBackListener listener);
}
