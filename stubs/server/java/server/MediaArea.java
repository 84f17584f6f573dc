/*
 * Stand-in for the app's backend: the media area (MediaActionImpl): a group's short videos ("瞬间") with their
 * plays, likes and comments. Tables: media, mediaComments, mediaLikes (commentId null = a like of the video).
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MediaArea {

    private final Store store;

    MediaArea(BackendServer s) {
        store = s.store();
        String g = "/mobile/group/";
        s.on(g + "getvideos.do", this::list);
        s.on(g + "getvideoinfo.do", this::detail);
        s.on(g + "savevideo.do", this::save);
        s.on(g + "deletevideo.do", this::delete);
        s.on(g + "addvideoplaytimes.do", this::played);
        s.on(g + "getvideocomments.do", this::comments);
        s.on(g + "commentvideo.do", this::comment);
        s.on(g + "replycommentvideo.do", this::comment);
        s.on(g + "deletecomment.do", this::deleteComment);
        s.on(g + "zanvideo.do", r -> like(r, null, true));
        s.on(g + "cancelzanvideo.do", r -> like(r, null, false));
        s.on(g + "zanvideocomments.do", r -> like(r, r.getInt("commentId"), true));
        s.on(g + "cancelvideocommentzan.do", r -> like(r, r.getInt("commentId"), false));
    }

    /** GET getvideos.do (groupId, page, everySize), newest first: rows [id, content, cover, length, width, height,
     *  likes, comments, plays, userId, userName, userHead, videoUrl]. */
    private Reply list(Req r) {
        List<Object> rows = new ArrayList<>();
        List<Map<String, Object>> all = MemoryArea.newestFirst(store.findAll("media", "groupId", r.getInt("groupId")));
        for (Map<String, Object> v : MemoryArea.page(all, r.getInt("page"), r.getInt("everySize"))) {
            Map<String, Object> u = MemoryArea.user(store, v.get("userId"));
            rows.add(Reply.row(v.get("id"), v.get("content"), v.get("cover"), v.get("length"), v.get("width"), v.get("height"),
                    likes(v, null).size(), store.findAll("mediaComments", "videoId", v.get("id")).size(), v.get("viewCount"),
                    v.get("userId"), u.get("nickName"), u.get("avatar"), v.get("url")));
        }
        return Reply.ok(rows);
    }

    /** GET getvideoinfo.do (videoId, userId): data = one row [id, content, cover, url, length, width, height, likes,
     *  comments, plays, uploadTime, userId, userName, userHead, liked 1/0]. */
    private Reply detail(Req r) {
        Map<String, Object> v = store.get("media", r.getInt("videoId"));
        if (v == null) return Reply.fail("该视频已被删除");
        Map<String, Object> u = MemoryArea.user(store, v.get("userId"));
        List<Map<String, Object>> likes = likes(v, null);
        return Reply.ok(Reply.row(v.get("id"), v.get("content"), v.get("cover"), v.get("url"), v.get("length"), v.get("width"),
                v.get("height"), likes.size(), store.findAll("mediaComments", "videoId", v.get("id")).size(), v.get("viewCount"),
                v.get("uploadTime"), v.get("userId"), u.get("nickName"), u.get("avatar"),
                store.find("mediaLikes", "videoId", v.get("id"), "commentId", null, "userId", r.getInt("userId")) == null ? 0 : 1));
    }

    /** POST savevideo.do (userId, groupId, videoUrl, videoContent, videoLength, videoCover, videoWidth, videoHeight):
     *  members whose level reaches the group's video level. */
    private Reply save(Req r) {
        Map<String, Object> g = store.get("groups", r.getInt("groupId"));
        if (g == null) return Reply.fail("群组不存在");
        int level = MemoryArea.level(store, g.get("id"), r.get("userId"));
        if (level < 1) return Reply.fail("您不是该群成员");
        if (level < GroupArea.threshold(g, "levelVideo")) return Reply.fail("没有发表视频的权限");
        if (r.get("videoUrl", "").isEmpty()) return Reply.fail("视频地址为空");
        store.insert("media", Store.row("groupId", g.get("id"), "userId", r.getInt("userId"), "url", r.get("videoUrl"),
                "content", r.get("videoContent", ""), "cover", r.get("videoCover"), "length", MemoryArea.num(r.get("videoLength")),
                "width", r.getInt("videoWidth"), "height", r.getInt("videoHeight"), "viewCount", 0,
                "uploadTime", System.currentTimeMillis()));
        return Reply.ok(null, "上传成功");
    }

    /** GET deletevideo.do (userId, videoId): the poster or a group admin (level 3+). */
    private Reply delete(Req r) {
        Map<String, Object> v = store.get("media", r.getInt("videoId"));
        if (v == null) return Reply.fail("该视频已被删除");
        if (!MemoryArea.same(v.get("userId"), r.get("userId")) && MemoryArea.level(store, v.get("groupId"), r.get("userId")) < 3) {
            return Reply.fail("只能删除自己发布的视频");
        }
        store.delete("media", "id", v.get("id"));
        store.delete("mediaComments", "videoId", v.get("id"));
        store.delete("mediaLikes", "videoId", v.get("id"));
        return Reply.ok(null, "删除成功");
    }

    /** POST addvideoplaytimes.do (videoId). */
    private Reply played(Req r) {
        Map<String, Object> v = store.get("media", r.getInt("videoId"));
        if (v == null) return Reply.fail("该视频已被删除");
        v.put("viewCount", (Integer) v.get("viewCount") + 1);
        return Reply.ok(null);
    }

    /** GET getvideocomments.do (videoId, userId; startId = older than it, endId = refresh down to it), 50 newest
     *  first: rows [id, userId, userName, userHead, content, replyUserId, replyUserName, time, likes, liked 1/0]. */
    private Reply comments(Req r) {
        List<Map<String, Object>> all = MemoryArea.newestFirst(store.findAll("mediaComments", "videoId", r.getInt("videoId")));
        Integer startId = r.getInt("startId"), endId = r.getInt("endId");
        if (startId != null) all.removeIf(c -> (Integer) c.get("id") >= startId);
        int size = 50;
        if (endId != null) for (Map<String, Object> c : all) if ((Integer) c.get("id") >= endId) size = Math.max(size, all.indexOf(c) + 1);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : MemoryArea.page(all, 1, size)) {
            Map<String, Object> u = MemoryArea.user(store, c.get("userId"));
            Map<String, Object> to = c.get("replyUserId") == null ? null : MemoryArea.user(store, c.get("replyUserId"));
            rows.add(Reply.row(c.get("id"), c.get("userId"), u.get("nickName"), u.get("avatar"), c.get("content"),
                    c.get("replyUserId"), to == null ? null : to.get("nickName"), c.get("time"), likes(c, c.get("id")).size(),
                    store.find("mediaLikes", "commentId", c.get("id"), "userId", r.getInt("userId")) == null ? 0 : 1));
        }
        return Reply.ok(rows);
    }

    /** POST commentvideo.do (userId, videoId, comment) or replycommentvideo.do (+ toUserId). */
    private Reply comment(Req r) {
        Map<String, Object> v = store.get("media", r.getInt("videoId"));
        if (v == null) return Reply.fail("该视频已被删除");
        if (store.get("users", r.getInt("userId")) == null) return Reply.fail("用户不存在");
        if (r.get("comment", "").trim().isEmpty()) return Reply.fail("请输入评论内容");
        store.insert("mediaComments", Store.row("videoId", v.get("id"), "userId", r.getInt("userId"),
                "content", r.get("comment"), "replyUserId", r.getInt("toUserId"), "time", System.currentTimeMillis()));
        return Reply.ok(null, "评论成功");
    }

    /** GET deletecomment.do (userId, videoId, commentId): the writer, the video's poster or a group admin. */
    private Reply deleteComment(Req r) {
        Map<String, Object> c = store.get("mediaComments", r.getInt("commentId"));
        if (c == null) return Reply.fail("该评论已被删除");
        Map<String, Object> v = store.get("media", c.get("videoId"));
        String user = r.get("userId");
        if (!MemoryArea.same(c.get("userId"), user) && (v == null || !MemoryArea.same(v.get("userId"), user)
                && MemoryArea.level(store, v.get("groupId"), user) < 3)) {
            return Reply.fail("只能删除自己的评论");
        }
        store.delete("mediaComments", "id", c.get("id"));
        store.delete("mediaLikes", "commentId", c.get("id"));
        return Reply.ok(null, "删除成功");
    }

    /** zanvideo/cancelzanvideo (videoId, userId) and zanvideocomments/cancelvideocommentzan (+ commentId). */
    private Reply like(Req r, Integer commentId, boolean on) {
        Map<String, Object> v = store.get("media", r.getInt("videoId"));
        if (v == null) return Reply.fail("该视频已被删除");
        if (commentId != null && store.get("mediaComments", commentId) == null) return Reply.fail("该评论已被删除");
        store.delete("mediaLikes", "videoId", v.get("id"), "commentId", commentId, "userId", r.getInt("userId"));
        if (on) store.insert("mediaLikes", Store.row("videoId", v.get("id"), "commentId", commentId, "userId", r.getInt("userId")));
        return Reply.ok(null, on ? "点赞成功" : "已取消点赞");
    }

    private List<Map<String, Object>> likes(Map<String, Object> video, Object commentId) {
        return commentId == null ? store.findAll("mediaLikes", "videoId", video.get("id"), "commentId", null)
                : store.findAll("mediaLikes", "commentId", commentId);
    }
}
