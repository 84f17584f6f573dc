/*
 * Stand-in for the app's backend: the chat area (ChatActionImpl): the IM user info the app's RongIM user info
 * provider asks for. The group info for the group providers (findRongGroupInfo.do, findGroupUserInfo.do) is GroupArea's.
 * Also the IM server's part for the RongIM stand-in (/rong/..., with userId, type private|group and targetId): the
 * text messages of each conversation ("imMessages"), how many of them each reader has seen ("imReads") and each
 * reader's do-not-disturb states ("imStatuses"); a group's conversation is its members'.
 */
package server;

import java.util.List;
import java.util.Map;

final class ChatArea {

    ChatArea(BackendServer s) {
        Store store = s.store();
        s.on("/mobile/user/getIMUserInfo.do", r -> {
            Map<String, Object> u = store.get("users", r.getInt("userId"));
            if (u == null) return Reply.fail("用户不存在");
            return Reply.ok(Store.row("userId", String.valueOf(u.get("id")), "userName", u.get("nickName"), "avatar", u.get("avatar")));
        });
        s.on("/rong/sendMessage", r -> {
            String c = conversation(store, r);
            if (c == null) return Reply.status(403, "not a member");
            return Reply.json(store.insert("imMessages", Store.row("conversation", c, "senderUserId", r.get("userId"),
                    "content", r.get("content"), "sentTime", System.currentTimeMillis())));
        });
        s.on("/rong/messages", r -> {
            String c = conversation(store, r);
            return c == null ? Reply.status(403, "not a member") : Reply.json(store.findAll("imMessages", "conversation", c));
        });
        s.on("/rong/unreadCount", r -> {
            String c = conversation(store, r);
            if (c == null) return Reply.status(403, "not a member");
            List<Map<String, Object>> all = store.findAll("imMessages", "conversation", c);
            Map<String, Object> read = store.find("imReads", "userId", r.get("userId"), "conversation", c);
            int unread = 0;
            for (Map<String, Object> m : all.subList(read == null ? 0 : (Integer) read.get("count"), all.size())) {
                if (!r.get("userId").equals(m.get("senderUserId"))) unread++;
            }
            return Reply.text(String.valueOf(unread));
        });
        s.on("/rong/clearUnread", r -> {
            String c = conversation(store, r);
            if (c == null) return Reply.status(403, "not a member");
            store.delete("imReads", "userId", r.get("userId"), "conversation", c);
            store.insert("imReads", Store.row("userId", r.get("userId"), "conversation", c, "count", store.findAll("imMessages", "conversation", c).size()));
            return Reply.text("ok");
        });
        s.on("/rong/notificationStatus", r -> {
            String c = conversation(store, r);
            if (c == null) return Reply.status(403, "not a member");
            if (r.get("status") != null) {
                store.delete("imStatuses", "userId", r.get("userId"), "conversation", c);
                store.insert("imStatuses", Store.row("userId", r.get("userId"), "conversation", c, "status", r.get("status")));
            }
            Map<String, Object> status = store.find("imStatuses", "userId", r.get("userId"), "conversation", c);
            return Reply.text(status == null ? "NOTIFY" : (String) status.get("status"));
        });
    }

    /** The conversation's key, the same for both users of a private chat ("private:3,5"), or "group:7"; null when
     *  the user is not a member of the group. */
    private static String conversation(Store store, Req r) {
        String me = r.get("userId", ""), target = r.get("targetId", "");
        if ("group".equals(r.get("type"))) return store.find("members", "groupId", target, "userId", me) == null ? null : "group:" + target;
        return me.compareTo(target) < 0 ? "private:" + me + "," + target : "private:" + target + "," + me;
    }
}
