// Stand-in for RongCloud IMKit (io.rong.imkit.userInfoCache.RongUserInfoManager): the cache of names and
// portraits. A miss asks the provider the app registered with RongIM, once; the app's providers answer
// later through RongIM.refresh...Cache, which fills the cache and tells the open conversation screens.
package io.rong.imkit.userInfoCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {

    private static final RongUserInfoManager sInstance = new RongUserInfoManager();

    private RongIM.UserInfoProvider userInfoProvider;
    private RongIM.GroupInfoProvider groupInfoProvider;
    private RongIM.GroupUserInfoProvider groupUserInfoProvider;

    private Map<String, UserInfo> users = new HashMap<>();
    private Map<String, Group> groups = new HashMap<>();
    private Map<String, GroupUserInfo> groupUsers = new HashMap<>();
    private Set<String> asked = new HashSet<>();
    private List<Runnable> observers = new ArrayList<>();

    public static RongUserInfoManager getInstance() {
        return sInstance;
    }

    public void setUserInfoProvider(RongIM.UserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public void setGroupInfoProvider(RongIM.GroupInfoProvider provider) {
        groupInfoProvider = provider;
    }

    public void setGroupUserInfoProvider(RongIM.GroupUserInfoProvider provider) {
        groupUserInfoProvider = provider;
    }

    public UserInfo getUserInfo(String userId) {
        if (!users.containsKey(userId) && userInfoProvider != null && asked.add("user/" + userId)) {
            UserInfo userInfo = userInfoProvider.getUserInfo(userId);
            if (userInfo != null) {
                users.put(userId, userInfo);
            }
        }
        return users.get(userId);
    }

    public Group getGroupInfo(String groupId) {
        if (!groups.containsKey(groupId) && groupInfoProvider != null && asked.add("group/" + groupId)) {
            Group group = groupInfoProvider.getGroupInfo(groupId);
            if (group != null) {
                groups.put(groupId, group);
            }
        }
        return groups.get(groupId);
    }

    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        String key = groupId + "/" + userId;
        if (!groupUsers.containsKey(key) && groupUserInfoProvider != null && asked.add("member/" + key)) {
            GroupUserInfo groupUserInfo = groupUserInfoProvider.getGroupUserInfo(groupId, userId);
            if (groupUserInfo != null) {
                groupUsers.put(key, groupUserInfo);
            }
        }
        return groupUsers.get(key);
    }

    public void setUserInfo(UserInfo userInfo) {
        users.put(userInfo.getUserId(), userInfo);
        changed();
    }

    public void setGroupInfo(Group group) {
        groups.put(group.getId(), group);
        changed();
    }

    public void setGroupUserInfo(GroupUserInfo groupUserInfo) {
        groupUsers.put(groupUserInfo.getGroupId() + "/" + groupUserInfo.getUserId(), groupUserInfo);
        changed();
    }

    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    private void changed() {
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }
}
