package com.galnora.luo_dm.core.Action.Action_Basic.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;

/**
 * describe：用户交互信息
 */

public interface InteractionAction {

    //获取用户交互信息列表
    void getInteractionMessage(String userId, Boolean isRefresh, String interactionId, ActionCallBackListener actionCallBackListener);
    //标记用户交互信息已读
    void readInteractionMessage(String userId, String interActionId);
}
