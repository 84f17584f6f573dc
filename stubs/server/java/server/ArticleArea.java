/*
 * Stand-in for the app's backend: the memory article area ("美文", ArticleActionImpl): a picture-and-text article
 * written for a memory. Title and paragraph texts are kept as sent (percent-encoded by the app).
 * Tables: memoryArticles (activityId, groupId, cover, title, userId, visitNum, zanNum, time; MemoryArea lists them),
 * memoryArticleParts (articleId, content, imageUrl), memoryArticleLikes (articleId, userId, time).
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ArticleArea {

    private final Store store;

    ArticleArea(BackendServer s) {
        store = s.store();
        String a = "/mobile/activity/";
        s.on(a + "saveactivityarticle.do", this::create);
        s.on(a + "saveactivityarticledetail.do", this::addPart);
        s.on(a + "updateactivityarticle.do", this::rewrite);
        s.on(a + "getarticle.do", this::read);
        s.on(a + "getarticledetail.do", this::parts);
        s.on(a + "deletearticle.do", this::delete);
        s.on(a + "dingzanarticle.do", r -> like(r, true));
        s.on(a + "cancelldingzanarticle.do", r -> like(r, false));
    }

    /** POST saveactivityarticle.do (activityId, userId, coverUrl, title): members of the memory's group; data = the new id. */
    private Reply create(Req r) {
        Map<String, Object> m = store.get("activities", r.getInt("activityId"));
        if (m == null) return Reply.fail("此回忆已被管理员删除");
        if (MemoryArea.level(store, m.get("groupId"), r.get("userId")) < 1) return Reply.fail("您不是该群成员");
        if (r.get("title", "").trim().isEmpty()) return Reply.fail("请填写美文标题");
        Map<String, Object> x = store.insert("memoryArticles", Store.row("activityId", m.get("id"), "groupId", m.get("groupId"),
                "cover", r.get("coverUrl"), "title", r.get("title"), "userId", r.getInt("userId"), "visitNum", 0, "zanNum", 0,
                "time", System.currentTimeMillis()));
        return Reply.ok(x.get("id"), "保存成功");
    }

    /** POST saveactivityarticledetail.do (articleId, content, imageUrl): one more paragraph. */
    private Reply addPart(Req r) {
        if (store.get("memoryArticles", r.getInt("articleId")) == null) return Reply.fail("该美文已删除");
        store.insert("memoryArticleParts", Store.row("articleId", r.getInt("articleId"), "content", r.get("content", ""),
                "imageUrl", r.get("imageUrl", "")));
        return Reply.ok(null, "保存成功");
    }

    /** POST updateactivityarticle.do (articleId, title, coverUrl): new title and cover; the paragraphs are sent again. */
    private Reply rewrite(Req r) {
        Map<String, Object> x = store.get("memoryArticles", r.getInt("articleId"));
        if (x == null) return Reply.fail("该美文已删除");
        if (r.get("title", "").trim().isEmpty()) return Reply.fail("请填写美文标题");
        x.put("title", r.get("title"));
        x.put("cover", r.get("coverUrl"));
        store.delete("memoryArticleParts", "articleId", x.get("id"));
        return Reply.ok(null, "success");
    }

    /** GET getarticle.do (articleId, userId): one more visit; data = [id, title, cover, time, visits, likes, userId,
     *  userName, avatar, isSelf 1/0, liked 1/0, activityId]. */
    private Reply read(Req r) {
        Map<String, Object> x = store.get("memoryArticles", r.getInt("articleId"));
        if (x == null) return Reply.fail("该美文已删除");
        x.put("visitNum", (Integer) x.get("visitNum") + 1);
        Map<String, Object> u = MemoryArea.user(store, x.get("userId"));
        return Reply.ok(Reply.row(x.get("id"), x.get("title"), x.get("cover"), MemoryArea.time(x.get("time")), x.get("visitNum"),
                x.get("zanNum"), x.get("userId"), u.get("nickName"), u.get("avatar"), MemoryArea.same(x.get("userId"), r.get("userId")) ? 1 : 0,
                store.find("memoryArticleLikes", "articleId", x.get("id"), "userId", r.getInt("userId")) == null ? 0 : 1, x.get("activityId")));
    }

    /** GET getarticledetail.do (articleId): rows [id, content, imageUrl] in writing order. */
    private Reply parts(Req r) {
        if (store.get("memoryArticles", r.getInt("articleId")) == null) return Reply.fail("该美文已删除");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : store.findAll("memoryArticleParts", "articleId", r.getInt("articleId"))) {
            rows.add(Reply.row(p.get("id"), p.get("content"), p.get("imageUrl")));
        }
        return Reply.ok(rows);
    }

    /** GET deletearticle.do (articleId, userId): the writer or a group admin (level 3+); message "success". */
    private Reply delete(Req r) {
        Map<String, Object> x = store.get("memoryArticles", r.getInt("articleId"));
        if (x == null) return Reply.fail("该美文已删除");
        if (!MemoryArea.same(x.get("userId"), r.get("userId")) && MemoryArea.level(store, x.get("groupId"), r.get("userId")) < 3) {
            return Reply.fail("只能删除自己的美文");
        }
        store.delete("memoryArticles", "id", x.get("id"));
        store.delete("memoryArticleParts", "articleId", x.get("id"));
        store.delete("memoryArticleLikes", "articleId", x.get("id"));
        return Reply.ok(null, "success");
    }

    /** GET dingzanarticle.do / cancelldingzanarticle.do (articleId, userId): zanNum follows the likes. */
    private Reply like(Req r, boolean on) {
        Map<String, Object> x = store.get("memoryArticles", r.getInt("articleId"));
        if (x == null) return Reply.fail("该美文已删除");
        if (store.get("users", r.getInt("userId")) == null) return Reply.fail("用户不存在");
        store.delete("memoryArticleLikes", "articleId", x.get("id"), "userId", r.getInt("userId"));
        if (on) store.insert("memoryArticleLikes", Store.row("articleId", x.get("id"), "userId", r.getInt("userId"), "time", System.currentTimeMillis()));
        x.put("zanNum", store.findAll("memoryArticleLikes", "articleId", x.get("id")).size());
        return Reply.ok(null, on ? "点赞成功" : "已取消点赞");
    }
}
