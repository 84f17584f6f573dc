/*
 * Stand-in for the app's backend: the notice and interaction area (InformActionImpl but its activity notice calls,
 * which ActivityArea answers, and InteractionActionImpl). System notices are the "informs" rows other areas write
 * (one per receiver: type, groupId, userId, senderId, title, content, createTime, read, [uri, picture, activityId]);
 * listing them in the system messages marks them seen (field seen). Interaction messages are derived from what the
 * other areas stored (likes and comments on my board articles, photo posts, memories and videos, 美文 and photos added
 * to my memories, sign-ups for my activities); each gets a stable id the first time it is listed (table userMsgs:
 * key, userId, time, read).
 */
package server;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class InformArea {

    private final Store store;

    InformArea(BackendServer s) {
        store = s.store();
        String i = "/mobile/inform/";
        s.on(i + "finduserinforms.do", this::informs);
        s.on(i + "findoneinform.do", r -> {
            Map<String, Object> n = store.find("informs", "id", r.getInt("informId"), "userId", r.getInt("userId"));
            return n == null ? Reply.fail("该通知已被删除") : Reply.ok(informDto(n));
        });
        s.on(i + "setinformstatus.do", r -> {
            Map<String, Object> n = store.find("informs", "id", r.getInt("informId"), "userId", r.getInt("userId"));
            if (n == null) return Reply.fail("该通知已被删除");
            n.put("read", true);
            return Reply.ok(null, "success");
        });
        s.on(i + "findreadmembers.do", r -> readers(r.getInt("informId"), true));
        s.on(i + "findunreadmembers.do", r -> readers(r.getInt("informId"), false));
        s.on("/mobile/index/getsystemmsg.do", this::systemMessages);
        s.on("/mobile/index/getunreadinformnum.do", r -> {
            int n = 0;
            for (Map<String, Object> x : store.findAll("informs", "userId", r.get("userId"))) if (!Boolean.TRUE.equals(x.get("seen"))) n++;
            return Reply.ok(n);
        });
        s.on("/mobile/index/getusermsg.do", this::interactions);
        s.on("/mobile/index/setusermsgread.do", r -> {
            Map<String, Object> m = store.find("userMsgs", "id", r.getInt("msgId"), "userId", r.getInt("userId"));
            if (m == null) return Reply.fail("消息不存在");
            m.put("read", true);
            return Reply.ok(null, "success");
        });
    }

    /** GET finduserinforms.do (userId): the user's notices, newest first: rows [id, content, type, time ms, senderId,
     *  senderName, avatar, groupId, groupName, logo, read 1/0, sender's level]. */
    private Reply informs(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> n : MemoryArea.newestFirst(store.findAll("informs", "userId", r.get("userId")))) {
            Map<String, Object> d = informDto(n);
            rows.add(Reply.row(d.get("informId"), d.get("content"), d.get("type"), d.get("sendTime"), d.get("userId"), d.get("userName"),
                    d.get("avatar"), d.get("groupId"), d.get("groupName"), d.get("logo"), d.get("informStatus"), d.get("level")));
        }
        return Reply.ok(rows);
    }

    /** InformBasicDto of a notice (userId/userName/avatar are the sender's). */
    private Map<String, Object> informDto(Map<String, Object> n) {
        Map<String, Object> u = MemoryArea.user(store, n.get("senderId")), g = store.get("groups", n.get("groupId"));
        return Store.row("informId", n.get("id"), "content", n.get("content"), "type", num(n.get("type")), "sendTime", num(n.get("createTime")),
                "userId", num(n.get("senderId")), "userName", u.get("nickName"), "avatar", u.get("avatar"), "groupId", num(n.get("groupId")),
                "groupName", g == null ? null : g.get("name"), "logo", g == null ? null : g.get("logo"),
                "informStatus", Boolean.TRUE.equals(n.get("read")) ? 1 : 0, "level", MemoryArea.level(store, n.get("groupId"), n.get("senderId")));
    }

    /** GET findreadmembers.do / findunreadmembers.do (informId): InformPersonDto objects {userId, userName, avatar} of the
     *  receivers of the same sending (same sender, group, time and text) who have / have not read it. */
    private Reply readers(Integer informId, boolean read) {
        Map<String, Object> n = store.get("informs", informId);
        if (n == null) return Reply.fail("该通知已被删除");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : store.findAll("informs", "senderId", n.get("senderId"), "groupId", n.get("groupId"),
                "createTime", n.get("createTime"), "content", n.get("content"))) {
            if (Boolean.TRUE.equals(x.get("read")) != read) continue;
            Map<String, Object> u = MemoryArea.user(store, x.get("userId"));
            out.add(Store.row("userId", x.get("userId"), "userName", FeedArea.memberName(store, n.get("groupId"), x.get("userId")), "avatar", u.get("avatar")));
        }
        return Reply.ok(out);
    }

    /** GET index/getsystemmsg.do (userId): rows [id, title, content, picture, type, uri, time ms, read 1/0], newest first;
     *  message "success". They are now seen (getunreadinformnum.do counts the unseen). */
    private Reply systemMessages(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> n : MemoryArea.newestFirst(store.findAll("informs", "userId", r.get("userId")))) {
            n.put("seen", true);
            rows.add(Reply.row(n.get("id"), n.get("title"), n.get("content"), n.get("picture"), num(n.get("type")), n.get("uri"),
                    num(n.get("createTime")), Boolean.TRUE.equals(n.get("read")) ? 1 : 0));
        }
        return Reply.ok(rows, "success");
    }

    /** GET index/getusermsg.do (userId[, endId = newer than | startId = older than]): 20 messages, newest first:
     *  {msgId, msgType, isRead, content: [fromUserId, name, avatar, text (percent-encoded), picture, contentId, groupId,
     *  time ms, extra8, extra9]} (see InteractionActionImpl for the types and extras). */
    private Reply interactions(Req r) {
        Integer me = r.getInt("userId"), end = r.getInt("endId"), start = r.getInt("startId");
        List<Object[]> cs = candidates(me);
        cs.sort((x, y) -> Long.compare(((Number) x[1]).longValue(), ((Number) y[1]).longValue()));
        List<Map<String, Object>> msgs = new ArrayList<>();
        for (Object[] c : cs) {
            Map<String, Object> m = store.find("userMsgs", "key", c[0]);
            if (m == null) m = store.insert("userMsgs", Store.row("key", c[0], "userId", me, "time", c[1], "read", false));
            m.put("at", c);
            msgs.add(m);
        }
        msgs.sort((x, y) -> (Integer) y.get("id") - (Integer) x.get("id"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : msgs) {
            int id = (Integer) m.get("id");
            Object[] c = (Object[]) m.remove("at");
            if (out.size() == 20 || end != null && id <= end || start != null && id >= start) continue;
            out.add(Store.row("msgId", id, "msgType", c[2], "isRead", Boolean.TRUE.equals(m.get("read")) ? 1 : 0,
                    "content", Reply.row(c[3], FeedArea.memberName(store, c[7], c[3]), MemoryArea.user(store, c[3]).get("avatar"),
                            c[4] == null ? "" : c[4], c[5], c[6], c[7], c[1], c[8], c[9])));
        }
        return Reply.ok(out);
    }

    /** The user's interaction messages as [key, time, type, fromUserId, text, picture, contentId, groupId, extra8, extra9]. */
    private List<Object[]> candidates(Integer me) {
        List<Object[]> out = new ArrayList<>();
        for (Map<String, Object> c : store.rows("tiebaComments")) {
            Map<String, Object> a = store.get("tiebaArticles", c.get("articleId")), to = store.get("tiebaComments", c.get("replyTo"));
            if (a == null) continue;
            String pic = TiebaArea.firstImage((String) a.get("content"));
            if (to != null) add(out, me, to.get("userId"), "tc" + c.get("id"), c.get("time"), 8, c.get("userId"), to.get("content"), pic, a.get("id"), a.get("groupId"), c.get("content"), null);
            else add(out, me, a.get("userId"), "tc" + c.get("id"), c.get("time"), 8, c.get("userId"), c.get("content"), pic, a.get("id"), a.get("groupId"), null, null);
        }
        for (Map<String, Object> l : store.rows("tiebaLikes")) {
            Map<String, Object> a = store.get("tiebaArticles", l.get("articleId"));
            if (a != null) add(out, me, a.get("userId"), "tl" + l.get("id"), l.get("time"), 1, l.get("userId"), enc(a.get("theme")),
                    TiebaArea.firstImage((String) a.get("content")), a.get("id"), a.get("groupId"), null, null);
        }
        for (Map<String, Object> f : store.findAll("feeds", "type", 4)) {
            Map<String, Object> first = store.get("memoryMedia", Integer.valueOf(((String) f.get("key")).substring(1)));
            Map<String, Object> m = first == null ? null : store.get("activities", first.get("activityId"));
            if (m == null) continue;
            for (Map<String, Object> l : store.findAll("feedLikes", "feedId", f.get("id"))) {
                add(out, me, f.get("userId"), "fl" + l.get("id"), l.get("time"), 2, l.get("userId"), enc(m.get("title")), first.get("fileUrl"), f.get("id"), f.get("groupId"), null, null);
            }
            for (Map<String, Object> c : store.findAll("feedComments", "feedId", f.get("id"))) {
                boolean reply = c.get("toUserId") != null;
                add(out, me, reply ? c.get("toUserId") : f.get("userId"), "fc" + c.get("id"), c.get("time"), 10, c.get("userId"),
                        reply ? c.get("toComment") : c.get("content"), first.get("fileUrl"), f.get("id"), f.get("groupId"), reply ? c.get("content") : null, null);
            }
        }
        for (Map<String, Object> c : store.rows("memoryComments")) {
            Map<String, Object> m = store.get("activities", c.get("activityId")), to = store.get("memoryComments", c.get("replyTo"));
            if (m == null) continue;
            add(out, me, to != null ? to.get("userId") : m.get("launcher"), "mc" + c.get("id"), c.get("time"), 9, c.get("userId"),
                    to != null ? to.get("content") : c.get("content"), m.get("picUrl"), m.get("id"), m.get("groupId"), to != null ? c.get("content") : null, null);
        }
        for (Map<String, Object> x : store.rows("memoryArticles")) {
            Map<String, Object> m = store.get("activities", x.get("activityId"));
            if (m != null) add(out, me, m.get("launcher"), "ma" + x.get("id"), x.get("time"), 7, x.get("userId"), x.get("title"), x.get("cover"), x.get("id"), m.get("groupId"), null, null);
        }
        for (List<Map<String, Object>> p : FeedArea.photoPosts(store)) {
            Map<String, Object> first = p.get(0), m = store.get("activities", first.get("activityId"));
            if (m != null) add(out, me, m.get("launcher"), "mp" + first.get("id"), first.get("uploadTime"), 6, first.get("userId"), enc(m.get("title")),
                    first.get("fileUrl"), m.get("id"), m.get("groupId"), null, null);
        }
        for (Map<String, Object> c : store.rows("mediaComments")) {
            Map<String, Object> v = store.get("media", c.get("videoId"));
            boolean reply = c.get("replyUserId") != null;
            if (v != null) add(out, me, reply ? c.get("replyUserId") : v.get("userId"), "vc" + c.get("id"), c.get("time"), 11, c.get("userId"),
                    c.get("content"), v.get("cover"), v.get("id"), v.get("groupId"), v.get("url"), reply ? c.get("content") : null);
        }
        for (Map<String, Object> l : store.findAll("mediaLikes", "commentId", null)) {
            Map<String, Object> v = store.get("media", l.get("videoId"));
            if (v != null) add(out, me, v.get("userId"), "vl" + l.get("id"), null, 5, l.get("userId"), enc(v.get("content")), v.get("cover"), v.get("id"), v.get("groupId"), v.get("url"), null);
        }
        for (Map<String, Object> p : store.rows("participants")) {
            Map<String, Object> a = store.get("activities", p.get("activityId"));
            if (a != null && (p.get("status").equals(0) || p.get("status").equals(2))) add(out, me, a.get("launcher"), "ap" + p.get("id"), p.get("applyTime"), 12,
                    p.get("userId"), enc(a.get("title")), a.get("picUrl"), a.get("id"), a.get("groupId"), null, null);
        }
        return out;
    }

    /** Adds a message for the receiver when it is the user and someone else caused it; a message without a time gets
     *  the time it was first listed. */
    private void add(List<Object[]> out, Integer me, Object receiver, String key, Object time, int type, Object from, Object text,
                     Object pic, Object contentId, Object groupId, Object extra8, Object extra9) {
        if (!MemoryArea.same(receiver, me) || MemoryArea.same(from, me) || groupId == null) return;
        Map<String, Object> m = store.find("userMsgs", "key", key);
        Object t = time != null ? time : m != null ? m.get("time") : System.currentTimeMillis();
        out.add(new Object[]{key, t, type, from, text, pic, contentId, groupId, extra8, extra9});
    }

    /** A system notice (type 2, no groupId, so no group counts it) that opens the activity (kind 1) or the memory (kind 2)
     *  of the activities row a: uri "kind,id,cover,groupId,groupName,groupLogo". */
    static void systemNotice(Store store, Object userId, int kind, Map<String, Object> a, String content) {
        Map<String, Object> g = store.get("groups", a.get("groupId"));
        store.insert("informs", Store.row("type", 2, "userId", userId, "title", a.get("title"), "content", content,
                "createTime", System.currentTimeMillis(), "read", false, "picture", a.get("picUrl"), "uri", kind + "," + a.get("id")
                        + "," + a.get("picUrl") + "," + a.get("groupId") + "," + g.get("name") + "," + g.get("logo")));
    }

    /** Plain text as percent-encoded text (the app decodes every message text). */
    private static String enc(Object text) {
        try {
            return URLEncoder.encode(text == null ? "" : String.valueOf(text), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static Number num(Object v) {
        return v instanceof Number ? (Number) v : 0;
    }
}
