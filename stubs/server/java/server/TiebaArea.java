/*
 * Stand-in for the app's backend: the board area (TiebaActionImpl, and the board calls of HomePageActionImpl): a
 * group's boards ("版块") with their posting level, and the articles posted on them with comments and likes.
 * Article title and body are kept as sent (the body is HTML); comment texts as sent (percent-encoded by the app).
 * Tables: tiebas (groupId, name, icon, releaseLevel, top), tiebaArticles (tiebaId, groupId, userId, theme, content,
 * time, visitCount, originUserId), tiebaComments (articleId, userId, content, replyTo, floor, time), tiebaLikes
 * (articleId, userId, time), tiebaReads (articleId, userId), tiebaReports.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TiebaArea {

    private final BackendServer server;
    private final Store store;

    TiebaArea(BackendServer s) {
        server = s;
        store = s.store();
        String t = "/mobile/tieba/";
        s.on(t + "getTiebaByGroupId.do", this::boards);
        s.on(t + "getTiebaById.do", r -> {
            Map<String, Object> b = store.get("tiebas", r.getInt("tiebaId"));
            return b == null ? Reply.fail("该版块已被删除") : Reply.ok(board(b, null));
        });
        s.on(t + "createTieBa.do", r -> create(r, false));
        s.on(t + "createTieBaNonePhoto.do", r -> create(r, true));
        s.on(t + "changeAuthority.do", r -> change(r.getInt("tiebaId"), "releaseLevel", r.getInt("releaseLevel"), "修改成功"));
        s.on(t + "changeModuleName.do", r -> change(r.getInt("moduleId"), "name", r.get("name", "").trim(), "修改成功"));
        s.on(t + "changeModuleCover.do", r -> change(r.getInt("moduleId"), "icon", r.get("coverUrl"), "修改成功"));
        s.on(t + "stickModule.do", r -> change(r.getInt("moduleId"), "top", System.currentTimeMillis(), "置顶成功"));
        s.on(t + "deleteModule.do", this::deleteBoard);
        s.on(t + "findmoduleswitharticles.do", this::homeBoards);
        s.on(t + "getgroupuserunreadtiebacount.do", this::unreadCount);
        s.on(t + "getArticlesByModuleId.do", this::articles);
        s.on(t + "getById.do", this::article);
        s.on(t + "postTiezi.do", this::post);
        s.on(t + "uploadTieziPhoto.do", this::uploadPhoto);
        s.on(t + "editArticle.do", this::edit);
        s.on(t + "deleteArticle.do", r -> deleteArticle(r.getInt("articleId")) ? Reply.ok(null, "删除成功") : Reply.fail("该文章已被删除"));
        s.on(t + "copyArticle.do", this::copy);
        s.on(t + "tipofftiezi.do", this::report);
        s.on(t + "commentArticle.do", this::comment);
        s.on(t + "getComments.do", this::comments);
        s.on(t + "deleteComment.do", this::deleteComment);
        s.on(t + "likeArticle.do", r -> like(r, true));
        s.on(t + "cancelLikeArticle.do", r -> like(r, false));
        s.on(t + "getIsLiked.do", r -> Reply.ok(liked(r.getInt("articleId"), r.get("userId"))));
        s.on(t + "findMyArticle.do", this::myArticles);
        s.on(t + "findmyarticalsingroup.do", this::myArticles);
    }

    /** GET getTiebaByGroupId.do (groupId, userId): a bare array of Tieba objects, stuck ones first. */
    private Reply boards(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : boardsOf(r.get("groupId"))) out.add(board(b, r.get("userId")));
        return Reply.json(out);
    }

    /** POST createTieBa.do (name, groupId, releaseLevel, [photo]): message; createTieBaNonePhoto.do (groupId, name): bare id. */
    private Reply create(Req r, boolean bare) {
        String name = r.get("name", "").trim();
        if (store.get("groups", r.getInt("groupId")) == null) return bare ? Reply.text("0") : Reply.fail("群组不存在");
        if (name.isEmpty()) return bare ? Reply.text("0") : Reply.fail("版块名称不能为空");
        Integer level = r.getInt("releaseLevel");
        Map<String, Object> b = store.insert("tiebas", Store.row("groupId", r.getInt("groupId"), "name", name, "icon", r.get("photo"),
                "releaseLevel", level == null ? 1 : level, "top", 0L, "createTime", System.currentTimeMillis()));
        return bare ? Reply.text(String.valueOf(b.get("id"))) : Reply.ok(null, "创建成功");
    }

    private Reply change(Integer boardId, String field, Object value, String message) {
        Map<String, Object> b = store.get("tiebas", boardId);
        if (b == null) return Reply.fail("该版块已被删除");
        if (value == null || "".equals(value)) return Reply.fail("修改失败");
        b.put(field, value);
        return Reply.ok(null, message);
    }

    /** GET deleteModule.do (moduleId): the board with its articles. */
    private Reply deleteBoard(Req r) {
        Map<String, Object> b = store.get("tiebas", r.getInt("moduleId"));
        if (b == null) return Reply.fail("该版块已被删除");
        for (Map<String, Object> a : store.findAll("tiebaArticles", "tiebaId", b.get("id"))) deleteArticle(a.get("id"));
        store.delete("tiebas", "id", b.get("id"));
        return Reply.ok(null, "删除成功");
    }

    /** GET findmoduleswitharticles.do (groupId): ModuleDto objects with their two newest articles. */
    private Reply homeBoards(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : boardsOf(r.get("groupId"))) {
            List<Object> arts = new ArrayList<>();
            List<Map<String, Object>> all = MemoryArea.newestFirst(store.findAll("tiebaArticles", "tiebaId", b.get("id")));
            for (Map<String, Object> a : all.subList(0, Math.min(2, all.size()))) arts.add(articleDto(a, null));
            out.add(Store.row("id", b.get("id"), "name", b.get("name"), "icon", b.get("icon"), "articleCount", all.size(),
                    "releaseLeastLevel", b.get("releaseLevel"), "articles", arts));
        }
        return Reply.ok(out);
    }

    /** GET getgroupuserunreadtiebacount.do (userId, groupId): others' articles in the group the user has not opened. */
    private Reply unreadCount(Req r) {
        int n = 0;
        for (Map<String, Object> a : store.findAll("tiebaArticles", "groupId", r.get("groupId"))) if (!read(a, r.get("userId"))) n++;
        return Reply.ok(n);
    }

    /** GET getArticlesByModuleId.do (moduleId, curPage, everySize, userId), newest first: rows [id, theme, image, content,
     *  time ms, visits, posterId, posterName, comments, avatar, originPosterName, moduleName, inGroup 1/0, read 1/0, likes]. */
    private Reply articles(Req r) {
        Map<String, Object> b = store.get("tiebas", r.getInt("moduleId"));
        if (b == null) return Reply.fail("该版块已被删除");
        String user = r.get("userId");
        List<Object> rows = new ArrayList<>();
        List<Map<String, Object>> all = MemoryArea.newestFirst(store.findAll("tiebaArticles", "tiebaId", b.get("id")));
        for (Map<String, Object> a : MemoryArea.page(all, r.getInt("curPage"), r.getInt("everySize"))) {
            Map<String, Object> u = MemoryArea.user(store, a.get("userId"));
            rows.add(Reply.row(a.get("id"), a.get("theme"), firstImage((String) a.get("content")), a.get("content"), a.get("time"),
                    a.get("visitCount"), a.get("userId"), FeedArea.memberName(store, a.get("groupId"), a.get("userId")),
                    store.findAll("tiebaComments", "articleId", a.get("id")).size(), u.get("avatar"), originName(a), b.get("name"),
                    MemoryArea.level(store, a.get("groupId"), user) > 0 ? 1 : 0, read(a, user) ? 1 : 0, likes(a.get("id"))));
        }
        return Reply.ok(rows);
    }

    /** GET getById.do (tieziId, userId): the ArticleDto; the user has now read it (one more visit). */
    private Reply article(Req r) {
        Map<String, Object> a = store.get("tiebaArticles", r.getInt("tieziId"));
        if (a == null) return Reply.fail("该文章已被删除");
        a.put("visitCount", (Integer) a.get("visitCount") + 1);
        if (r.getInt("userId") != null && !read(a, r.get("userId"))) {
            store.insert("tiebaReads", Store.row("articleId", a.get("id"), "userId", r.getInt("userId")));
        }
        return Reply.ok(articleDto(a, r.get("userId")));
    }

    /** POST postTiezi.do (tiebaId, userId, theme, content): members whose level reaches the board's. A deleted board gives
     *  the success reply "发表失败，该文章版块已被删除！" the app looks for. */
    private Reply post(Req r) {
        Map<String, Object> b = store.get("tiebas", r.getInt("tiebaId"));
        if (b == null) return Reply.ok(null, "发表失败，该文章版块已被删除！");
        String why = mayPost(b, r.get("userId"));
        if (why != null) return Reply.fail(why);
        if (r.get("theme", "").trim().isEmpty()) return Reply.fail("请填写文章标题");
        store.insert("tiebaArticles", Store.row("tiebaId", b.get("id"), "groupId", b.get("groupId"), "userId", r.getInt("userId"),
                "theme", r.get("theme"), "content", r.get("content", ""), "time", System.currentTimeMillis(), "visitCount", 0,
                "originUserId", null));
        return Reply.ok(null, "发表成功");
    }

    /** POST uploadTieziPhoto.do (tieziId, multipart file): the stored file's URL as bare text. */
    private Reply uploadPhoto(Req r) {
        Req.Part f = r.files.get("file");
        if (f == null || store.get("tiebaArticles", r.getInt("tieziId")) == null) return Reply.text("fail");
        String key = "tiezi/" + Store.randomToken(8) + "-" + f.fileName;
        store.insert("files", Store.row("key", key, "size", f.data.length, "data", f.data));
        return Reply.text(server.baseUrl() + "/files/" + key);
    }

    /** POST editArticle.do (articleId, content, title). */
    private Reply edit(Req r) {
        Map<String, Object> a = store.get("tiebaArticles", r.getInt("articleId"));
        if (a == null) return Reply.fail("该文章已被删除");
        if (r.get("title", "").trim().isEmpty()) return Reply.fail("请填写文章标题");
        a.put("theme", r.get("title"));
        a.put("content", r.get("content", ""));
        return Reply.ok(null, "编辑成功");
    }

    /** GET copyArticle.do (articleId, userId, moduleId): a copy on the board, keeping the first poster as the original author. */
    private Reply copy(Req r) {
        Map<String, Object> a = store.get("tiebaArticles", r.getInt("articleId"));
        Map<String, Object> b = store.get("tiebas", r.getInt("moduleId"));
        if (a == null) return Reply.fail("该文章已被删除");
        if (b == null) return Reply.fail("该版块已被删除");
        if (mayPost(b, r.get("userId")) != null) return Reply.fail("没有在该版块发帖的权限");
        store.insert("tiebaArticles", Store.row("tiebaId", b.get("id"), "groupId", b.get("groupId"), "userId", r.getInt("userId"),
                "theme", a.get("theme"), "content", a.get("content"), "time", System.currentTimeMillis(), "visitCount", 0,
                "originUserId", a.get("originUserId") != null ? a.get("originUserId") : a.get("userId")));
        return Reply.ok(null, "转载成功");
    }

    /** POST tipofftiezi.do (tiperId, tieziId, content): kept; the message is "保存成", the text TiebaActionImpl compares. */
    private Reply report(Req r) {
        if (store.get("tiebaArticles", r.getInt("tieziId")) == null) return Reply.fail("该文章已被删除");
        if (r.get("content", "").trim().isEmpty()) return Reply.fail("请填写举报内容");
        store.insert("tiebaReports", Store.row("tiperId", r.getInt("tiperId"), "tieziId", r.getInt("tieziId"),
                "content", r.get("content"), "time", System.currentTimeMillis()));
        return Reply.ok(null, "保存成");
    }

    /** GET commentArticle.do (userId, content, articleId, replyTo = comment id or 0). */
    private Reply comment(Req r) {
        Map<String, Object> a = store.get("tiebaArticles", r.getInt("articleId"));
        if (a == null) return Reply.fail("该文章已被删除");
        if (store.get("users", r.getInt("userId")) == null) return Reply.fail("用户不存在");
        if (r.get("content", "").trim().isEmpty()) return Reply.fail("请输入评论内容");
        Integer to = r.getInt("replyTo");
        int floor = 0;
        for (Map<String, Object> c : store.findAll("tiebaComments", "articleId", a.get("id"))) floor = Math.max(floor, (Integer) c.get("floor"));
        store.insert("tiebaComments", Store.row("articleId", a.get("id"), "userId", r.getInt("userId"), "content", r.get("content"),
                "replyTo", to == null || to == 0 ? null : to, "floor", floor + 1, "time", System.currentTimeMillis()));
        return Reply.ok(null, "评论成功");
    }

    /** GET getComments.do (articleId, userId, page, everySize), oldest first: rows [id, content, time ms, posterId, avatar,
     *  posterName, replyToId, replyToContent, replyToUserId, replied comment deleted 1/0, replyToUserName, floor]. */
    private Reply comments(Req r) {
        Map<String, Object> a = store.get("tiebaArticles", r.getInt("articleId"));
        if (a == null) return Reply.fail("该文章已被删除");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : MemoryArea.page(store.findAll("tiebaComments", "articleId", a.get("id")), r.getInt("page"), r.getInt("everySize"))) {
            Map<String, Object> u = MemoryArea.user(store, c.get("userId"));
            Map<String, Object> to = c.get("replyTo") == null ? null : store.get("tiebaComments", c.get("replyTo"));
            rows.add(Reply.row(c.get("id"), c.get("content"), c.get("time"), c.get("userId"), u.get("avatar"),
                    FeedArea.memberName(store, a.get("groupId"), c.get("userId")), c.get("replyTo"), to == null ? null : to.get("content"),
                    to == null ? null : to.get("userId"), c.get("replyTo") != null && to == null ? 1 : 0,
                    to == null ? null : FeedArea.memberName(store, a.get("groupId"), to.get("userId")), c.get("floor")));
        }
        return Reply.ok(rows);
    }

    /** GET deleteComment.do (commentId, userId): the writer, the article's poster or a group admin (level 3+). */
    private Reply deleteComment(Req r) {
        Map<String, Object> c = store.get("tiebaComments", r.getInt("commentId"));
        if (c == null) return Reply.fail("该评论已被删除");
        Map<String, Object> a = store.get("tiebaArticles", c.get("articleId"));
        String user = r.get("userId");
        if (!MemoryArea.same(c.get("userId"), user) && (a == null || !MemoryArea.same(a.get("userId"), user)
                && MemoryArea.level(store, a.get("groupId"), user) < 3)) {
            return Reply.fail("只能删除自己的评论");
        }
        store.delete("tiebaComments", "id", c.get("id"));
        return Reply.ok(null, "删除成功");
    }

    /** POST likeArticle.do / cancelLikeArticle.do (userId, articleId). */
    private Reply like(Req r, boolean on) {
        Map<String, Object> a = store.get("tiebaArticles", r.getInt("articleId"));
        if (a == null) return Reply.fail("该文章已被删除");
        if (store.get("users", r.getInt("userId")) == null) return Reply.fail("用户不存在");
        store.delete("tiebaLikes", "articleId", a.get("id"), "userId", r.getInt("userId"));
        if (on) store.insert("tiebaLikes", Store.row("articleId", a.get("id"), "userId", r.getInt("userId"), "time", System.currentTimeMillis()));
        return Reply.ok(null, on ? "点赞成功" : "已取消点赞");
    }

    /** GET findMyArticle.do (userId, page, everySize) / findmyarticalsingroup.do (+ groupId): the user's ArticleDto objects, newest first. */
    private Reply myArticles(Req r) {
        List<Map<String, Object>> all = r.get("groupId") == null ? store.findAll("tiebaArticles", "userId", r.get("userId"))
                : store.findAll("tiebaArticles", "userId", r.get("userId"), "groupId", r.get("groupId"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : MemoryArea.page(MemoryArea.newestFirst(all), r.getInt("page"), r.getInt("everySize"))) {
            out.add(articleDto(a, r.get("userId")));
        }
        return Reply.ok(out);
    }

    // ---- helpers ----

    /** The group's boards, the last stuck first, then in creating order. */
    private List<Map<String, Object>> boardsOf(Object groupId) {
        List<Map<String, Object>> bs = store.findAll("tiebas", "groupId", groupId);
        bs.sort(Comparator.comparingLong((Map<String, Object> b) -> -((Number) b.get("top")).longValue())
                .thenComparingInt(b -> (Integer) b.get("id")));
        return bs;
    }

    /** A Tieba object {id, name, icon, tieziCount, release_least_level, unReadCount}. */
    private Map<String, Object> board(Map<String, Object> b, Object userId) {
        int unread = 0;
        List<Map<String, Object>> arts = store.findAll("tiebaArticles", "tiebaId", b.get("id"));
        for (Map<String, Object> a : arts) if (userId != null && !read(a, userId)) unread++;
        return Store.row("id", b.get("id"), "name", b.get("name"), "icon", b.get("icon"), "tieziCount", arts.size(),
                "release_least_level", b.get("releaseLevel"), "unReadCount", unread);
    }

    /** Why the user may not post on the board, or null. */
    private String mayPost(Map<String, Object> b, Object userId) {
        int level = MemoryArea.level(store, b.get("groupId"), userId);
        if (level < 1) return "您不是该群成员";
        return level < (Integer) b.get("releaseLevel") ? "没有在该版块发帖的权限" : null;
    }

    /** The ArticleDto the detail, the group home and "my articles" read. */
    private Map<String, Object> articleDto(Map<String, Object> a, Object userId) {
        Map<String, Object> u = MemoryArea.user(store, a.get("userId"));
        Map<String, Object> b = store.get("tiebas", a.get("tiebaId"));
        Map<String, Object> g = store.get("groups", a.get("groupId"));
        return Store.row("id", a.get("id"), "theme", a.get("theme"), "content", a.get("content"), "time", MemoryArea.time(a.get("time")),
                "visit_count", a.get("visitCount"), "posterId", a.get("userId"), "posterName", FeedArea.memberName(store, a.get("groupId"), a.get("userId")),
                "likedCount", likes(a.get("id")), "commentCount", store.findAll("tiebaComments", "articleId", a.get("id")).size(),
                "avatar", u.get("avatar"), "originPosterName", originName(a), "moduleName", b == null ? null : b.get("name"),
                "isIngroup", MemoryArea.level(store, a.get("groupId"), userId) > 0, "readed", read(a, userId) ? 1 : 0,
                "groupId", a.get("groupId"), "groupName", g == null ? null : g.get("name"), "groupLogo", g == null ? null : g.get("logo"),
                "isZan", liked(a.get("id"), userId));
    }

    private String originName(Map<String, Object> a) {
        return a.get("originUserId") == null ? null : (String) MemoryArea.user(store, a.get("originUserId")).get("nickName");
    }

    /** Read by the user (own articles count as read). */
    private boolean read(Map<String, Object> a, Object userId) {
        return MemoryArea.same(a.get("userId"), userId) || store.find("tiebaReads", "articleId", a.get("id"), "userId", userId) != null;
    }

    private int likes(Object articleId) {
        return store.findAll("tiebaLikes", "articleId", articleId).size();
    }

    private boolean liked(Object articleId, Object userId) {
        return userId != null && store.find("tiebaLikes", "articleId", articleId, "userId", userId) != null;
    }

    /** Deletes an article with its comments, likes and reads; false when it was gone. */
    private boolean deleteArticle(Object id) {
        if (store.delete("tiebaArticles", "id", id) == 0) return false;
        for (String t : new String[]{"tiebaComments", "tiebaLikes", "tiebaReads"}) store.delete(t, "articleId", id);
        return true;
    }

    /** The src of the first <img> in an article's HTML, or null (FeedArea and InformArea use it too). */
    static String firstImage(String html) {
        Matcher m = Pattern.compile("<img[^>]*\\ssrc=\"([^\"]*)\"").matcher(html == null ? "" : html);
        return m.find() ? m.group(1) : null;
    }
}
