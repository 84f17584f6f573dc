/*
 * Supplies group info to RongIM by fetching it through GroupActionImpl and writing the answer into
 * the SDK's group cache from the callback. The provider method itself returns null.
 */
package com.galnora.luo_dm.groupapp.Util.Rong;

import android.net.Uri;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.model.Entity.RongGroupInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

public class RongGroupInfoProvider implements RongIM.GroupInfoProvider {
    @Override
    public Group getGroupInfo(String s) {
        new GroupActionImpl().getRongGroupInfo(s , new ActionCallBackListener<RongGroupInfo>() {
            @Override
            public void onSuccess(RongGroupInfo data) {
                // Concatenating with "" turns the group id into the String the Group constructor
                // needs; a null logo gives a null Uri instead of parsing null.
                Group group = new Group("" + data.getGroupId() , data.getGroupName() , data.getGroupLogo() == null ? null : Uri.parse(data.getGroupLogo()));
                RongIM.getInstance().refreshGroupInfoCache(group);
            }

            // On failure the cache is left as it was for this id.
            @Override
            public void onFailure(String event, String data) {

            }
        });
        return null;
    }
}
