/*
 * Stand-in for the app's backend: the dynamics area (DynamicActionImpl): short posts ("动态") of text and up to nine
 * picture URLs, posted to one or more of the user's groups, with likes and comments per group. Texts are kept as sent
 * (percent-encoded by the app). Tables: dynamics (one row per group: postId = the post's first row, groupId, userId,
 * content, pics "url1,url2", createTime ms; GroupArea counts new ones), dynamicLikes (dynamicId, groupId, userId, time),
 * dynamicComments (dynamicId, groupId, userId, content, replyToUserId, time).
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DynamicArea {

    private final Store store;

    DynamicArea(BackendServer s) {
        store = s.store();
        String d = "/mobile/dynamic/";
        s.on(d + "createdynamic.do", this::create);
        s.on(d + "removedynamicfromgroup.do", r -> delete(store.findAll("dynamics", "id", r.getInt("dynamicid"), "groupId", r.getInt("groupId"))));
        s.on(d + "deletedynamic.do", r -> {
            Map<String, Object> x = store.get("dynamics", r.getInt("dynamicid"));
            return delete(x == null ? new ArrayList<>() : store.findAll("dynamics", "postId", x.get("postId")));
        });
        s.on(d + "dianzan.do", r -> like(r, r.getInt("dynamicid"), true));
        s.on(d + "cancelldianzan.do", r -> like(r, r.getInt("dynamicId"), false));
        s.on(d + "adddynamiccomment.do", r -> comment(r, null));
        s.on(d + "replaydynamiccomment.do", r -> comment(r, r.getInt("replytouserid")));
        s.on(d + "deletedynamiccomment.do", this::deleteComment);
        s.on(d + "getgroupdynamics.do", r -> list(r.getInt("groupid"), r.getInt("userId"), r.getInt("page"), 10, false));
        s.on(d + "getgroupdynamics_new.do", r -> list(r.getInt("groupId"), r.getInt("userId"), r.getInt("page"), r.getInt("everySize"), true));
        s.on(d + "findzanusers.do", r -> Reply.ok(likers(r.getInt("dynamicId"))));
        s.on(d + "finddynamiccontents.do", r -> Reply.ok(comments(r.getInt("dynamicId"))));
        s.on(d + "getmydynamiccommentnumandlastinfo.do", this::newCount);
        s.on(d + "getmydynamiccommentinfolist.do", this::news);
        s.on("/mobile/group/findGroupNameType.do", this::groups);
    }

    /** POST createdynamic.do (groupIds "3,5", userId, content, pics "url1,url2" or ""): a row per group the user is in. */
    private Reply create(Req r) {
        Integer user = r.getInt("userId");
        String pics = r.get("pics", "");
        if (pics.split(",").length > 9) return Reply.fail("最多只能发布9张图片");
        if (r.get("content", "").trim().isEmpty() && pics.isEmpty()) return Reply.fail("请输入动态内容");
        Object postId = null;
        long now = System.currentTimeMillis();
        for (Integer g : MemoryArea.ids(r.get("groupIds", ""))) {
            if (MemoryArea.level(store, g, user) < 1 || store.find("dynamics", "postId", postId, "groupId", g) != null) continue;
            Map<String, Object> x = store.insert("dynamics", Store.row("postId", postId, "groupId", g, "userId", user,
                    "content", r.get("content", ""), "pics", pics, "createTime", now));
            if (postId == null) x.put("postId", postId = x.get("id"));
        }
        return postId == null ? Reply.fail("请选择要发布到的群组") : Reply.ok(null, "发表成功");
    }

    /** removedynamicfromgroup.do (groupId, dynamicid) / deletedynamic.do (dynamicid: the post in every group); "success". */
    private Reply delete(List<Map<String, Object>> rows) {
        if (rows.isEmpty()) return Reply.fail("该动态已被删除");
        for (Map<String, Object> x : rows) {
            store.delete("dynamics", "id", x.get("id"));
            store.delete("dynamicLikes", "dynamicId", x.get("id"));
            store.delete("dynamicComments", "dynamicId", x.get("id"));
        }
        return Reply.ok(null, "success");
    }

    /** GET dianzan.do (dynamicid, userId, groupId) / cancelldianzan.do (dynamicId, userId, groupId). */
    private Reply like(Req r, Integer dynamicId, boolean on) {
        Map<String, Object> x = store.get("dynamics", dynamicId);
        if (x == null) return Reply.fail("该动态已被删除");
        if (store.get("users", r.getInt("userId")) == null) return Reply.fail("用户不存在");
        store.delete("dynamicLikes", "dynamicId", x.get("id"), "userId", r.getInt("userId"));
        if (on) store.insert("dynamicLikes", Store.row("dynamicId", x.get("id"), "groupId", x.get("groupId"),
                "userId", r.getInt("userId"), "time", System.currentTimeMillis()));
        return Reply.ok(null, on ? "点赞成功" : "已取消点赞");
    }

    /** POST adddynamiccomment.do (dynamicid, content, userId, groupId) / replaydynamiccomment.do (+ replytouserid). */
    private Reply comment(Req r, Integer replyTo) {
        Map<String, Object> x = store.get("dynamics", r.getInt("dynamicid"));
        if (x == null) return Reply.fail("该动态已被删除");
        if (store.get("users", r.getInt("userId")) == null) return Reply.fail("用户不存在");
        if (r.get("content", "").trim().isEmpty()) return Reply.fail("请输入评论内容");
        store.insert("dynamicComments", Store.row("dynamicId", x.get("id"), "groupId", x.get("groupId"), "userId", r.getInt("userId"),
                "content", r.get("content"), "replyToUserId", replyTo, "time", System.currentTimeMillis()));
        return Reply.ok(null, replyTo == null ? "评论成功" : "回复成功");
    }

    /** GET deletedynamiccomment.do (commentId, userId): the writer or the dynamic's poster. */
    private Reply deleteComment(Req r) {
        Map<String, Object> c = store.get("dynamicComments", r.getInt("commentId"));
        if (c == null) return Reply.fail("该评论已被删除");
        Map<String, Object> x = store.get("dynamics", c.get("dynamicId"));
        if (!MemoryArea.same(c.get("userId"), r.get("userId")) && (x == null || !MemoryArea.same(x.get("userId"), r.get("userId")))) {
            return Reply.fail("只能删除自己的评论");
        }
        store.delete("dynamicComments", "id", c.get("id"));
        return Reply.ok(null, "success");
    }

    /** The group's dynamics, newest first: rows [id, userId, name, avatar, time ms, content, pics, liked by me 1/0]; the
     *  new list (getgroupdynamics_new.do) has pics "" when none and two more columns, the likers and the comments, each
     *  as the text of a JSON array (the app parses them from text). */
    private Reply list(Integer groupId, Integer userId, Integer page, Integer size, boolean full) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> x : MemoryArea.page(MemoryArea.newestFirst(store.findAll("dynamics", "groupId", groupId)), page, size)) {
            Object pics = full || !"".equals(x.get("pics")) ? x.get("pics") : null;
            List<Object> row = Reply.row(x.get("id"), x.get("userId"), FeedArea.memberName(store, groupId, x.get("userId")),
                    MemoryArea.user(store, x.get("userId")).get("avatar"), x.get("createTime"), x.get("content"), pics,
                    store.find("dynamicLikes", "dynamicId", x.get("id"), "userId", userId) == null ? 0 : 1);
            if (full) {
                row.add(Reply.GSON.toJson(likers(x.get("id"))));
                row.add(Reply.GSON.toJson(comments(x.get("id"))));
            }
            rows.add(row);
        }
        return Reply.ok(rows);
    }

    /** Rows [userId, name, avatar] of those who liked the dynamic. */
    private List<Object> likers(Object dynamicId) {
        List<Object> rows = new ArrayList<>();
        Map<String, Object> x = store.get("dynamics", dynamicId);
        for (Map<String, Object> l : store.findAll("dynamicLikes", "dynamicId", dynamicId)) {
            rows.add(Reply.row(l.get("userId"), FeedArea.memberName(store, x.get("groupId"), l.get("userId")),
                    MemoryArea.user(store, l.get("userId")).get("avatar")));
        }
        return rows;
    }

    /** Rows [id, content, userId, name, replyToUserId, replyToName] of the dynamic's comments, oldest first. */
    private List<Object> comments(Object dynamicId) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : store.findAll("dynamicComments", "dynamicId", dynamicId)) {
            Object to = c.get("replyToUserId");
            rows.add(Reply.row(c.get("id"), c.get("content"), c.get("userId"), FeedArea.memberName(store, c.get("groupId"), c.get("userId")),
                    to, to == null ? null : FeedArea.memberName(store, c.get("groupId"), to)));
        }
        return rows;
    }

    /** GET getmydynamiccommentnumandlastinfo.do (userId, groupId): data = [new likes and comments on my dynamics in the
     *  group since I last looked (members.viewFriendTime), avatar of the newest one's author]. */
    private Reply newCount(Req r) {
        List<Object[]> news = news(r.get("userId"), r.get("groupId"), true);
        if (news.isEmpty()) return Reply.ok(Reply.row(0));
        return Reply.ok(Reply.row(news.size(), MemoryArea.user(store, news.get(0)[1]).get("avatar")));
    }

    /** GET getmydynamiccommentinfolist.do (userId, groupId): likes and comments by others on my dynamics in the group,
     *  newest first: rows [dynamicId, userId, name, avatar, time ms, comment text or null, pics "" or "a,b", 0 comment /
     *  1 like, the dynamic's text]. */
    @SuppressWarnings("unchecked")
    private Reply news(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Object[] n : news(r.get("userId"), r.get("groupId"), false)) {
            Map<String, Object> x = (Map<String, Object>) n[0], c = (Map<String, Object>) n[2];
            rows.add(Reply.row(x.get("id"), n[1], FeedArea.memberName(store, x.get("groupId"), n[1]), MemoryArea.user(store, n[1]).get("avatar"),
                    n[3], c == null ? null : c.get("content"), x.get("pics"), c == null ? 1 : 0, x.get("content")));
        }
        return Reply.ok(rows);
    }

    /** [dynamic, userId, comment or null, time] of others' likes and comments on the user's dynamics in the group, newest first. */
    private List<Object[]> news(Object userId, Object groupId, boolean onlyNew) {
        Map<String, Object> m = store.find("members", "groupId", groupId, "userId", userId);
        long since = !onlyNew || m == null || m.get("viewFriendTime") == null ? 0 : ((Number) m.get("viewFriendTime")).longValue();
        List<Object[]> out = new ArrayList<>();
        for (Map<String, Object> x : store.findAll("dynamics", "groupId", groupId, "userId", userId)) {
            for (Map<String, Object> l : store.findAll("dynamicLikes", "dynamicId", x.get("id"))) out.add(new Object[]{x, l.get("userId"), null, l.get("time")});
            for (Map<String, Object> c : store.findAll("dynamicComments", "dynamicId", x.get("id"))) out.add(new Object[]{x, c.get("userId"), c, c.get("time")});
        }
        out.removeIf(n -> MemoryArea.same(n[1], userId) || ((Number) n[3]).longValue() <= since);
        out.sort((a, b) -> Long.compare(((Number) b[3]).longValue(), ((Number) a[3]).longValue()));
        return out;
    }

    /** GET group/findGroupNameType.do (userId): DynamicGroupTypeDto objects {groupId, groupName, groupType} of the user's groups. */
    private Reply groups(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : store.findAll("members", "userId", r.get("userId"))) {
            Map<String, Object> g = store.get("groups", m.get("groupId"));
            if (g == null) continue;
            Map<String, Object> t = store.get("groupTypes", g.get("typeId"));
            out.add(Store.row("groupId", g.get("id"), "groupName", g.get("name"), "groupType", t == null ? "" : t.get("typeName")));
        }
        return Reply.ok(out);
    }
}
