/*
 * Supplies a member's display name within a group to RongIM. The lookup runs through
 * GroupActionImpl, and its callback writes a GroupUserInfo built from groupId, userId and the
 * returned name into the SDK's cache.
 */
package com.galnora.luo_dm.groupapp.Util.Rong;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.model.Entity.GroupUserDto;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;

public class RongGroupUserInfoProvider implements RongIM.GroupUserInfoProvider {

    volatile boolean isFinish = false;

    @Override
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        // The one-element array is never written in this method, so the method returns null and
        // the name reaches the SDK only through the cache refresh in the callback.
        final GroupUserInfo[] userInfo = {null};
        new GroupActionImpl().getGroupUserInfo(groupId , userId , new ActionCallBackListener<GroupUserDto>() {
            @Override
            public void onSuccess(GroupUserDto data) {
                GroupUserInfo groupUserInfo = new GroupUserInfo(groupId , userId , data.getName());
                RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
            }

            @Override
            public void onFailure(String event, String data) {
            }
        });

        return userInfo[0];
    }

}
