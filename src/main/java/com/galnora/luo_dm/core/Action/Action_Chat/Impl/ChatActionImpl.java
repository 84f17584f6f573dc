/*
 * Fetches a user's IM profile from the app server by user id and passes it to the caller through
 * the listener. A transport error goes to onFailure tagged "imUserInfo". A reply whose success
 * flag is not "true" still goes to onSuccess, but with null, so callers must null-check the data
 * on the success path.
 */
package com.galnora.luo_dm.core.Action.Action_Chat.Impl;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Chat.Interface.ChatAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.model.Entity.IMUserInfo;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * describe：聊天动作实现类
 */

public class ChatActionImpl implements ChatAction {


    /**
     * 得到IM的用户信息
     *
     * @param userId userId
     */
    @Override
    public void getIMUserInfo(String userId, final ActionCallBackListener<IMUserInfo> actionCallBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/user/getIMUserInfo.do")
                .addParams("userId",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("imUserInfo",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Comparing from the literal side means a null flag counts as not
                        // successful instead of throwing.
                        if("true".equals(ParseUtil.getSuccessInfo(response))){
                            // The parsed result is cast to IMUserInfo to match the listener's type
                            // argument.
                            actionCallBackListener.onSuccess((IMUserInfo) ParseUtil.getObject(response, IMUserInfo.class));
                        }else{
                            actionCallBackListener.onSuccess(null);
                        }
                    }
                });
    }
}
