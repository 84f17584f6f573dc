/*
 * Stand-in for the app's backend: the chat area (ChatActionImpl): the IM user info the app's RongIM user info
 * provider asks for. The group info for the group providers (findRongGroupInfo.do, findGroupUserInfo.do) is GroupArea's.
 */
package server;

import java.util.Map;

final class ChatArea {

    ChatArea(BackendServer s) {
        Store store = s.store();
        s.on("/mobile/user/getIMUserInfo.do", r -> {
            Map<String, Object> u = store.get("users", r.getInt("userId"));
            if (u == null) return Reply.fail("用户不存在");
            return Reply.ok(Store.row("userId", String.valueOf(u.get("id")), "userName", u.get("nickName"), "avatar", u.get("avatar")));
        });
    }
}
