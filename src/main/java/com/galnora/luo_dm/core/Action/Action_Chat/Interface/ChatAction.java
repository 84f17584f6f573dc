/*
 * Declares an asynchronous lookup of IM user info by user id, with the result delivered through a
 * callback listener.
 */
package com.galnora.luo_dm.core.Action.Action_Chat.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.model.Entity.IMUserInfo;

public interface ChatAction {
    void getIMUserInfo(String userId, ActionCallBackListener<IMUserInfo> actionCallBackListener);
}
