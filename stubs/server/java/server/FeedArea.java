/*
 * Stand-in for the app's backend: the feed area (FeedActionImpl): the feed of my groups and the hot feed, built
 * from what the other areas stored: activities (feedType 0), memories (1), board articles (2, TiebaArea), memory
 * articles (3, ArticleArea), memory photo posts (4: one user's photos of one memory uploaded within ten minutes of
 * each other, MemoryArea's memoryMedia) and videos (5, MediaArea). Each item gets a stable feed id the first time it
 * is listed (table feeds: key, type, time, groupId, userId; ids follow the items' times). Photo posts have their own
 * likes and comments: tables feedLikes (feedId, userId, time), feedComments (feedId, userId, content, toUserId,
 * toComment, time); comment texts are kept as sent (percent-encoded by the app).
 */
package server;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FeedArea {

    private static final int PAGE = 10;
    private final Store store;

    FeedArea(BackendServer s) {
        store = s.store();
        String i = "/mobile/index/";
        s.on(i + "getgroupsfeeds.do", this::mine);
        s.on(i + "gethotfeeds.do", this::hot);
        s.on(i + "getrecalluploadfeed.do", this::photoPost);
        s.on(i + "zanfeed.do", r -> like(r, true));
        s.on(i + "cancelzanfeed.do", r -> like(r, false));
        s.on(i + "getfeedcomments.do", this::comments);
        s.on(i + "commentfeed.do", this::comment);
        s.on(i + "replycommentfeed.do", this::comment);
        s.on(i + "deletecomment.do", this::deleteComment);
    }

    /** GET getgroupsfeeds.do (userId[, endFeedId = newer than | startFeedId = older than]): items of my groups, newest first. */
    private Reply mine(Req r) {
        Integer end = r.getInt("endFeedId"), start = r.getInt("startFeedId");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : items()) {
            int id = (Integer) f.get("id");
            if (out.size() == PAGE || end != null && id <= end || start != null && id >= start) continue;
            if (MemoryArea.level(store, f.get("groupId"), r.get("userId")) > 0) out.add(feed(f, r.get("userId"), null, null));
        }
        return Reply.ok(out);
    }

    /** GET gethotfeeds.do (userId, page, everySize, lat, lon): items of public groups (public activities only), newest first. */
    private Reply hot(Req r) {
        Double lat = dbl(r.get("lat")), lon = dbl(r.get("lon"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> f : items()) {
            Map<String, Object> g = store.get("groups", f.get("groupId")), a = store.get("activities", f.get("activityId"));
            if (!GroupArea.isPrivate(g) && (a == null || Integer.valueOf(1).equals(a.get("isPublic")))) all.add(f);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> f : MemoryArea.page(all, r.getInt("page"), r.getInt("everySize"))) out.add(feed(f, r.get("userId"), lat, lon));
        return Reply.ok(out);
    }

    /** GET getrecalluploadfeed.do (feedId, userId): data = the photo post {feedId, content}. */
    private Reply photoPost(Req r) {
        for (Map<String, Object> f : items()) {
            if (f.get("id").equals(r.getInt("feedId")) && f.get("type").equals(4)) return Reply.ok(feed(f, r.get("userId"), null, null));
        }
        return Reply.fail("该回忆照片已被删除");
    }

    /** POST zanfeed.do / cancelzanfeed.do (userId, feedId). */
    private Reply like(Req r, boolean on) {
        Map<String, Object> f = store.get("feeds", r.getInt("feedId"));
        if (f == null) return Reply.fail("该动态已被删除");
        if (store.get("users", r.getInt("userId")) == null) return Reply.fail("用户不存在");
        store.delete("feedLikes", "feedId", f.get("id"), "userId", r.getInt("userId"));
        if (on) store.insert("feedLikes", Store.row("feedId", f.get("id"), "userId", r.getInt("userId"), "time", System.currentTimeMillis()));
        return Reply.ok(null, on ? "点赞成功" : "已取消点赞");
    }

    /** GET getfeedcomments.do (feedId, userId[, startId = older than]), 20 newest first: rows [id, userId, name, avatar,
     *  content, toUserId, toUserName, toComment, time ms]. */
    private Reply comments(Req r) {
        Map<String, Object> f = store.get("feeds", r.getInt("feedId"));
        if (f == null) return Reply.fail("该动态已被删除");
        Integer start = r.getInt("startId");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : MemoryArea.newestFirst(store.findAll("feedComments", "feedId", f.get("id")))) {
            if (rows.size() == 20 || start != null && (Integer) c.get("id") >= start) continue;
            Object to = c.get("toUserId");
            rows.add(Reply.row(c.get("id"), c.get("userId"), memberName(store, f.get("groupId"), c.get("userId")),
                    MemoryArea.user(store, c.get("userId")).get("avatar"), c.get("content"), to,
                    to == null ? null : memberName(store, f.get("groupId"), to), c.get("toComment"), c.get("time")));
        }
        return Reply.ok(rows);
    }

    /** POST commentfeed.do (feedId, userId, comment) / replycommentfeed.do (+ toUserId, toComment). */
    private Reply comment(Req r) {
        Map<String, Object> f = store.get("feeds", r.getInt("feedId"));
        if (f == null) return Reply.fail("该动态已被删除");
        if (store.get("users", r.getInt("userId")) == null) return Reply.fail("用户不存在");
        if (r.get("comment", "").trim().isEmpty()) return Reply.fail("请输入评论内容");
        store.insert("feedComments", Store.row("feedId", f.get("id"), "userId", r.getInt("userId"), "content", r.get("comment"),
                "toUserId", r.getInt("toUserId"), "toComment", r.get("toComment"), "time", System.currentTimeMillis()));
        return Reply.ok(null, "评论成功");
    }

    /** GET deletecomment.do (feedId, userId, commentId): the writer or an admin (level 3+) of the post's group. */
    private Reply deleteComment(Req r) {
        Map<String, Object> c = store.find("feedComments", "id", r.getInt("commentId"), "feedId", r.getInt("feedId"));
        if (c == null) return Reply.fail("该评论已被删除");
        Map<String, Object> f = store.get("feeds", c.get("feedId"));
        if (!MemoryArea.same(c.get("userId"), r.get("userId")) && MemoryArea.level(store, f.get("groupId"), r.get("userId")) < 3) {
            return Reply.fail("只能删除自己的评论");
        }
        store.delete("feedComments", "id", c.get("id"));
        return Reply.ok(null, "删除成功");
    }

    // ---- the items ----

    /** Every item, newest (highest feed id) first: its feeds row with the source row ("src") and activityId. */
    private List<Map<String, Object>> items() {
        List<Map<String, Object>> cs = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map<String, Object> a : store.rows("activities")) {
            if (!Boolean.TRUE.equals(a.get("recall"))) cs.add(item(0, "a" + a.get("id"), a.get("createTime"), a.get("groupId"), a.get("launcher"), a, a));
            long start = ((Number) a.get("startTime")).longValue();
            if (start <= now) cs.add(item(1, "m" + a.get("id"), Boolean.TRUE.equals(a.get("recall")) ? a.get("createTime") : start,
                    a.get("groupId"), a.get("launcher"), a, a));
        }
        for (List<Map<String, Object>> p : photoPosts(store)) {
            Map<String, Object> last = p.get(p.size() - 1);
            cs.add(item(4, "p" + p.get(0).get("id"), last.get("uploadTime"), last.get("groupId"), last.get("userId"), p, store.get("activities", last.get("activityId"))));
        }
        for (Map<String, Object> x : store.rows("memoryArticles")) {
            cs.add(item(3, "ma" + x.get("id"), x.get("time"), x.get("groupId"), x.get("userId"), x, store.get("activities", x.get("activityId"))));
        }
        for (Map<String, Object> x : store.rows("tiebaArticles")) cs.add(item(2, "t" + x.get("id"), x.get("time"), x.get("groupId"), x.get("userId"), x, x));
        for (Map<String, Object> x : store.rows("media")) cs.add(item(5, "v" + x.get("id"), x.get("uploadTime"), x.get("groupId"), x.get("userId"), x, x));
        cs.removeIf(c -> c.get("activity") == null || store.get("groups", c.get("groupId")) == null);
        cs.sort((x, y) -> Long.compare(((Number) x.get("time")).longValue(), ((Number) y.get("time")).longValue()));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : cs) {
            Map<String, Object> f = store.find("feeds", "key", c.get("key"));
            if (f == null) f = store.insert("feeds", Store.row("key", c.get("key"), "type", c.get("type"), "time", c.get("time"),
                    "groupId", c.get("groupId"), "userId", c.get("userId")));
            c.put("id", f.get("id"));
            out.add(c);
        }
        out.sort((x, y) -> (Integer) y.get("id") - (Integer) x.get("id"));
        return out;
    }

    /** A candidate item; "activity" is the memory or activity it belongs to (the source itself for boards and videos,
     *  which have no activityId). */
    private static Map<String, Object> item(int type, String key, Object time, Object groupId, Object userId, Object src, Object activity) {
        return Store.row("type", type, "key", key, "time", time == null ? 0L : time, "groupId", groupId, "userId", userId,
                "src", src, "activity", activity, "activityId", type == 2 || type == 5 || activity == null ? null : ((Map<?, ?>) activity).get("id"));
    }

    /** {feedId, feedType, content}: content = [groupId, groupName, groupLogo, userId, nickName, name in group, avatar,
     *  time text, ...the type's columns (see FeedActionImpl.getFeedArray)..., group type, distance km, viewer in group]. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> feed(Map<String, Object> f, Object viewer, Double lat, Double lon) {
        Map<String, Object> g = store.get("groups", f.get("groupId")), u = MemoryArea.user(store, f.get("userId"));
        List<Object> c = Reply.row(g.get("id"), g.get("name"), g.get("logo"), f.get("userId"), u.get("nickName"),
                memberName(store, g.get("id"), f.get("userId")), u.get("avatar"), MemoryArea.time(f.get("time")));
        Map<String, Object> a = (Map<String, Object>) f.get("activity");
        int photos = store.findAll("memoryMedia", "activityId", f.get("activityId"), "type", 0).size();
        switch ((Integer) f.get("type")) {
            case 0:
                c.addAll(Reply.row(a.get("id"), a.get("title"), MemoryArea.time(a.get("startTime")), a.get("detailAddress"), a.get("picUrl")));
                break;
            case 1:
                c.addAll(Reply.row(a.get("id"), a.get("title"), MemoryArea.time(a.get("startTime")), a.get("picUrl"),
                        kind(a.get("typeId")), n(a.get("isTheme"))));
                break;
            case 4:
                List<Object> pics = new ArrayList<>();
                for (Map<String, Object> x : (List<Map<String, Object>>) f.get("src")) pics.add(Store.row("url", x.get("fileUrl")));
                c.addAll(Reply.row(a.get("id"), a.get("title"), a.get("picUrl"), Reply.GSON.toJson(pics), photos,
                        store.findAll("feedLikes", "feedId", f.get("id")).size(), store.findAll("feedComments", "feedId", f.get("id")).size(),
                        store.find("feedLikes", "feedId", f.get("id"), "userId", viewer) == null ? 0 : 1));
                break;
            case 3:
                Map<String, Object> x = (Map<String, Object>) f.get("src");
                List<Map<String, Object>> parts = store.findAll("memoryArticleParts", "articleId", x.get("id"));
                c.addAll(Reply.row(a.get("id"), a.get("title"), a.get("picUrl"), x.get("cover"), x.get("id"), decode(x.get("title")),
                        parts.isEmpty() ? "" : decode(parts.get(0).get("content")), photos, n(x.get("zanNum")), n(x.get("visitNum")),
                        store.find("memoryArticleLikes", "articleId", x.get("id"), "userId", viewer) == null ? 0 : 1));
                break;
            case 2:
                Map<String, Object> t = (Map<String, Object>) f.get("src"), b = store.get("tiebas", t.get("tiebaId"));
                c.addAll(Reply.row(t.get("id"), t.get("theme"), plain((String) t.get("content")), TiebaArea.firstImage((String) t.get("content")),
                        t.get("tiebaId"), b == null ? "" : b.get("name"), b == null ? null : b.get("icon"),
                        store.findAll("tiebaArticles", "tiebaId", t.get("tiebaId")).size(), store.findAll("tiebaLikes", "articleId", t.get("id")).size(),
                        store.findAll("tiebaComments", "articleId", t.get("id")).size(),
                        store.find("tiebaLikes", "articleId", t.get("id"), "userId", viewer) == null ? 0 : 1));
                break;
            default:
                Map<String, Object> v = (Map<String, Object>) f.get("src");
                c.addAll(Reply.row(v.get("id"), v.get("content"), v.get("url"), v.get("cover"), n(v.get("length")), n(v.get("width")),
                        n(v.get("height")), n(v.get("viewCount")), store.findAll("mediaLikes", "videoId", v.get("id"), "commentId", null).size(),
                        store.findAll("mediaComments", "videoId", v.get("id")).size(),
                        store.find("mediaLikes", "videoId", v.get("id"), "commentId", null, "userId", viewer) == null ? 0 : 1));
        }
        Map<String, Object> type = store.get("groupTypes", g.get("typeId"));
        c.addAll(Reply.row(type == null ? "" : type.get("typeName"), km(g, lat, lon), MemoryArea.level(store, g.get("id"), viewer) > 0));
        return Store.row("feedId", f.get("id"), "feedType", f.get("type"), "content", c);
    }

    // ---- helpers (also used by the other areas) ----

    /** The memory photo posts: each user's photos of one memory uploaded within ten minutes of the previous one, in order. */
    static List<List<Map<String, Object>>> photoPosts(Store store) {
        Map<String, List<Map<String, Object>>> open = new HashMap<>();
        List<List<Map<String, Object>>> out = new ArrayList<>();
        for (Map<String, Object> x : store.findAll("memoryMedia", "type", 0)) {
            String k = x.get("activityId") + "/" + x.get("userId");
            List<Map<String, Object>> p = open.get(k);
            if (p == null || uploaded(x) - uploaded(p.get(p.size() - 1)) > 600000) {
                out.add(p = new ArrayList<>());
                open.put(k, p);
            }
            p.add(x);
        }
        return out;
    }

    /** The member's nickname in the group, else the user's own nickname. */
    static String memberName(Store store, Object groupId, Object userId) {
        Map<String, Object> m = store.find("members", "groupId", groupId, "userId", userId);
        return m != null && m.get("nickName") != null ? (String) m.get("nickName") : (String) MemoryArea.user(store, userId).get("nickName");
    }

    /** HTML as plain text (tags dropped, line breaks kept as spaces). */
    static String plain(String html) {
        return html == null ? "" : html.replaceAll("<br\\s*/?>", " ").replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }

    /** Percent-encoded text as the app shows it. */
    static String decode(Object text) {
        try {
            return URLDecoder.decode(String.valueOf(text), "UTF-8");
        } catch (Exception e) {
            return String.valueOf(text);
        }
    }

    private String kind(Object typeId) {
        Map<String, Object> t = store.get("groupTypes", typeId);
        return t == null ? "" : (String) t.get("typeName");
    }

    private static long uploaded(Map<String, Object> x) {
        return x.get("uploadTime") == null ? 0 : ((Number) x.get("uploadTime")).longValue();
    }

    private static Number n(Object v) {
        return v instanceof Number ? (Number) v : 0;
    }

    /** Distance in km from the place to the group, 0 when either is unknown (a group without a place has 0, 0). */
    private static double km(Map<String, Object> g, Double lat, Double lon) {
        Object la = g.get("latitude"), lo = g.get("longitude");
        if (lat == null || lon == null || !(la instanceof Number) || !(lo instanceof Number)
                || ((Number) la).doubleValue() == 0 && ((Number) lo).doubleValue() == 0) return 0.0;
        double a = Math.toRadians(((Number) la).doubleValue()), b = Math.toRadians(lat);
        double d = Math.sin((a - b) / 2), e = Math.sin(Math.toRadians(((Number) lo).doubleValue() - lon) / 2);
        return Math.round(2 * 6371 * Math.asin(Math.sqrt(d * d + Math.cos(a) * Math.cos(b) * e * e)) * 10) / 10.0;
    }

    private static Double dbl(String s) {
        try {
            return Double.valueOf(s);
        } catch (Exception e) {
            return null;
        }
    }
}
