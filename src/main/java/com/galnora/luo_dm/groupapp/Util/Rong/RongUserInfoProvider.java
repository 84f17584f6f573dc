/*
 * Supplies user profiles to RongIM. It asks ChatActionImpl for the user and, in the callback,
 * writes a UserInfo with id, name and avatar into the SDK's cache, while returning null to the
 * caller meanwhile.
 */
package com.galnora.luo_dm.groupapp.Util.Rong;

import android.net.Uri;
import android.util.Log;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Chat.Impl.ChatActionImpl;
import com.galnora.luo_dm.model.Entity.IMUserInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoProvider implements RongIM.UserInfoProvider{


    @Override
    public UserInfo getUserInfo(String s) {
        new ChatActionImpl().getIMUserInfo(s , new ActionCallBackListener<IMUserInfo>() {
            @Override
            public void onSuccess(IMUserInfo data) {
                // A null result ends the callback without touching the cache, so the cache for
                // that id stays as it was.
                if (data == null){
                    return;
                }

                // A missing avatar yields a null Uri instead of parsing null.
                Uri uri = data.getAvatar() == null ? null : Uri.parse(data.getAvatar());
                UserInfo userInfo = new UserInfo(data.getUserId() , data.getUserName() , uri);
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }

            @Override
            public void onFailure(String event, String data) {
                // Failures are only logged, using the event string as the log tag.
                Log.e(event , data);
            }
        });

        return null;
    }
}
