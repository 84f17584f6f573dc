/*
 * Stand-in for the app's backend: the memory area (MemoryActionImpl, and the memory calls of ActivityActionImpl:
 * slideshow, music, theme, delete). A memory is a started activity: its row in "activities" (ActivityArea's fields)
 * holds title, place, time, cover (picUrl) and isTheme; a memory created on its own (saveactivityrecall) is such a
 * row too, marked recall=true. Tables: memories (per memory: musicUrl, pptIds = the slideshow's chosen photos),
 * memoryMedia, memoryComments, memoryArticles (written by the article area), music (seed).
 */
package server;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MemoryArea {

    private final BackendServer server;
    private final Store store;

    MemoryArea(BackendServer s) {
        server = s;
        store = s.store();
        String a = "/mobile/activity/";
        s.on(a + "saveactivityrecall.do", this::create);
        s.on(a + "findactivityarrange.do", this::info);
        s.on(a + "getactivitymedias.do", r -> media(r, false));
        s.on(a + "getactivitymediasforppt.do", r -> media(r, true));
        s.on(a + "getactivitypics.do", this::pics);
        s.on(a + "findparticipator.do", this::participants);
        s.on(a + "findactivityarticle.do", this::articles);
        s.on(a + "saveactivitymediainfo.do", this::saveMedia);
        s.on(a + "saveactivitymediainfo2.do", this::saveMediaList);
        s.on(a + "deletemedia.do", this::deleteMedia);
        s.on(a + "savearrangecoverurl.do", r -> set(r, false, "picUrl", r.get("coverUrl"), "修改成功"));
        s.on(a + "saveactivitybackgroundmusic.do", r -> set(r, true, "musicUrl", r.get("musicUrl"), "保存成功"));
        s.on(a + "saveactivitypptinfo.do", r -> set(r, true, "pptIds", ids(r.get("imageIds", "")), "保存成功"));
        s.on(a + "getacitivityppt.do", this::slides);
        s.on(a + "getactivitybackmusic.do", r -> Reply.ok(music()));
        s.on(a + "applyactivitytobetheme.do", this::applyTheme);
        s.on(a + "deleterecall.do", this::deleteMemory);
        s.on(a + "findactivitycomment.do", r -> comments(r, false));
        s.on(a + "findhotcomments.do", r -> comments(r, true));
        s.on(a + "savecomment.do", this::comment);
        s.on(a + "savereplycomment.do", this::comment);
        s.on(a + "deletecomment.do", this::deleteComment);
        s.on(a + "likedcomment.do", r -> like(r, true));
        s.on(a + "cancellikedcomment.do", r -> like(r, false));
        s.onPrefix("/music/", r -> Reply.bytes("audio/wav", silence()));
    }

    /** POST saveactivityrecall.do (groupId, userId, typeId, title, startDate, coverUrl, province, city, area,
     *  detailAddress, lat, lon): data = the new memory id. */
    private Reply create(Req r) {
        Map<String, Object> g = store.get("groups", r.getInt("groupId"));
        if (g == null) return Reply.fail("群组不存在");
        int level = level(store, g.get("id"), r.get("userId"));
        if (level < 1) return Reply.fail("您不是该群成员");
        if (level < GroupArea.threshold(g, "levelMemory")) return Reply.fail("没有发表回忆的权限");
        if (r.get("title", "").trim().isEmpty()) return Reply.fail("请填写回忆名称");
        Long day = day(r.get("startDate"));
        if (day == null || day > System.currentTimeMillis()) return Reply.fail("请选择回忆日期");
        Map<String, Object> m = store.insert("activities", Store.row("title", r.get("title"),
                "detailAddress", r.get("detailAddress"), "province", r.get("province"), "city", r.get("city"),
                "area", r.get("area"), "isPublic", 1, "latitude", dbl(r.get("lat")), "longitude", dbl(r.get("lon")),
                "startTime", day, "launcher", r.getInt("userId"), "groupId", g.get("id"), "typeId", r.getInt("typeId"),
                "picUrl", r.get("coverUrl"), "createTime", System.currentTimeMillis(), "isTheme", 0,
                "readBy", new ArrayList<Integer>(), "recall", true));
        return Reply.ok(m.get("id"), "回忆创建成功");
    }

    /** POST findactivityarrange.do (activityId, userId): data = MemoryInfoDto with the 3 newest comments. */
    private Reply info(Req r) {
        Map<String, Object> m = memory(r.get("activityId"));
        if (m == null) return Reply.fail("此回忆已被管理员删除");
        Map<String, Object> dto = Store.row("id", m.get("id"), "title", m.get("title"), "cover", m.get("picUrl"),
                "startTime", date(m.get("startTime")), "province", m.get("province"), "city", m.get("city"),
                "area", m.get("area"), "detail", m.get("detailAddress"), "latitude", m.get("latitude"),
                "longitude", m.get("longitude"), "groupId", m.get("groupId"), "typeId", m.get("typeId"));
        Map<String, Object> type = store.get("groupTypes", m.get("typeId"));
        Map<String, Object> big = type == null ? null : store.get("groupTypes", type.get("parentId"));
        dto.put("typeName", type == null ? null : type.get("typeName"));
        dto.put("bigTypeName", big == null ? null : big.get("typeName"));
        List<Map<String, Object>> slides = slidePhotos(m);
        dto.put("firstPptUrl", slides.isEmpty() ? null : slides.get(0).get("fileUrl"));
        List<Map<String, Object>> all = newestFirst(store.findAll("memoryComments", "activityId", m.get("id")));
        List<Object> comments = new ArrayList<>();
        for (Map<String, Object> c : all.subList(0, Math.min(3, all.size()))) {
            Map<String, Object> u = user(store, c.get("userId"));
            comments.add(Store.row("id", c.get("id"), "content", c.get("content"), "userId", c.get("userId"),
                    "userName", u.get("nickName"), "userAvatar", u.get("avatar"), "timestamp", c.get("time"),
                    "commentTime", time(c.get("time")), "likeNum", likes(c).size()));
        }
        dto.put("commentCount", all.size());
        dto.put("comments", comments);
        return Reply.ok(dto);
    }

    /** getactivitymedias.do / getactivitymediasforppt.do (activityId, groupId, page, everySize), newest first:
     *  rows [type, fileUrl (a video's picture), videoUrl, shotTime text, videoLength, userName, userAvatar, id, chosen 1/0]. */
    private Reply media(Req r, boolean forSlides) {
        Map<String, Object> m = memory(r.get("activityId"));
        List<Map<String, Object>> items = newestFirst(store.findAll("memoryMedia", "activityId", r.get("activityId")));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> x : page(items, r.getInt("page"), r.getInt("everySize"))) {
            Map<String, Object> u = user(store, x.get("userId"));
            boolean video = Integer.valueOf(1).equals(x.get("type"));
            boolean chosen = forSlides && m != null && chosen(m).contains(x.get("id"));
            rows.add(Reply.row(x.get("type"), video ? x.get("icoUrl") : x.get("fileUrl"), video ? x.get("fileUrl") : "",
                    time(x.get("shotTime")), x.get("videoLength"), u.get("nickName"), u.get("avatar"), x.get("id"), chosen ? 1 : 0));
        }
        return Reply.ok(rows);
    }

    /** GET getactivitypics.do (activityId): the memory's photos as rows [id, imageUrl]. */
    private Reply pics(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> x : store.findAll("memoryMedia", "activityId", r.get("activityId"), "type", 0)) {
            rows.add(Reply.row(x.get("id"), x.get("fileUrl")));
        }
        return Reply.ok(rows);
    }

    /** POST findparticipator.do (activityId, page, everySize): the creator, those signed up (participants status 2)
     *  and every uploader, rows [userId, name, avatar, inGroup 1/0]. */
    private Reply participants(Req r) {
        Map<String, Object> m = memory(r.get("activityId"));
        if (m == null) return Reply.ok(new ArrayList<>());
        Set<Object> ids = new LinkedHashSet<>();
        ids.add(m.get("launcher"));
        for (Map<String, Object> p : store.findAll("participants", "activityId", m.get("id"), "status", 2)) ids.add(p.get("userId"));
        for (Map<String, Object> x : store.findAll("memoryMedia", "activityId", m.get("id"))) ids.add(x.get("userId"));
        ids.remove(null);
        List<Object> rows = new ArrayList<>();
        for (Object id : page(new ArrayList<>(ids), r.getInt("page"), r.getInt("everySize"))) {
            Map<String, Object> u = user(store, id);
            rows.add(Reply.row(id, u.get("nickName"), u.get("avatar"), level(store, m.get("groupId"), id) > 0 ? 1 : 0));
        }
        return Reply.ok(rows);
    }

    /** POST findactivityarticle.do (activityId): MemoryArticleDto objects of the memoryArticles rows, newest first. */
    private Reply articles(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : newestFirst(store.findAll("memoryArticles", "activityId", r.get("activityId")))) {
            out.add(Store.row("id", x.get("id"), "cover", x.get("cover"), "title", x.get("title"),
                    "userName", user(store, x.get("userId")).get("nickName"), "visitNum", x.getOrDefault("visitNum", 0),
                    "zanNum", x.getOrDefault("zanNum", 0)));
        }
        return Reply.ok(out);
    }

    /** POST saveactivitymediainfo.do (activityId, userId, fileUrl, shotTime ms, shotAddr, device, mediaType 0/1,
     *  fileSize; videos also icoUrl, videoLength): message "上传成功". */
    private Reply saveMedia(Req r) {
        Map<String, Object> m = memory(r.get("activityId"));
        if (m == null) return Reply.fail("此回忆已被管理员删除");
        Map<String, Object> x = addMedia(m, r.getInt("userId"), r.get("fileUrl"), num(r.get("shotTime")));
        x.put("type", "1".equals(r.get("mediaType")) ? 1 : 0);
        for (String f : new String[]{"shotAddr", "device", "icoUrl"}) x.put(f, r.get(f));
        x.put("fileSize", num(r.get("fileSize")));
        x.put("videoLength", num(r.get("videoLength")));
        return Reply.ok(null, "上传成功");
    }

    /** POST saveactivitymediainfo2.do (activityId, userId, filesJson [{"url","shotTime"}]): message "上传成功". */
    private Reply saveMediaList(Req r) {
        Map<String, Object> m = memory(r.get("activityId"));
        if (m == null) return Reply.fail("此回忆已被管理员删除");
        for (Map<?, ?> f : Reply.GSON.fromJson(r.get("filesJson", "[]"), Map[].class)) {
            addMedia(m, r.getInt("userId"), (String) f.get("url"), f.get("shotTime"));
        }
        return Reply.ok(null, "上传成功");
    }

    private Map<String, Object> addMedia(Map<String, Object> m, Integer userId, String url, Object shotTime) {
        long now = System.currentTimeMillis();
        return store.insert("memoryMedia", Store.row("activityId", m.get("id"), "groupId", m.get("groupId"),
                "userId", userId, "type", 0, "fileUrl", url, "shotTime", shotTime == null ? now : ((Number) shotTime).longValue(),
                "uploadTime", now));
    }

    /** GET deletemedia.do (userId, mediaIds "3,4"): the uploader or a group admin (level 3+). */
    private Reply deleteMedia(Req r) {
        for (Integer id : ids(r.get("mediaIds", ""))) {
            Map<String, Object> x = store.get("memoryMedia", id);
            if (x == null) return Reply.fail("该照片已被删除");
            if (!same(x.get("userId"), r.get("userId")) && level(store, x.get("groupId"), r.get("userId")) < 3) {
                return Reply.fail("只能删除自己上传的照片");
            }
            store.delete("memoryMedia", "id", id);
        }
        return Reply.ok(null, "删除成功");
    }

    /** Sets the cover (on the activity row) or the music or slideshow photos (on the memories row). */
    private Reply set(Req r, boolean extra, String field, Object value, String message) {
        Map<String, Object> m = memory(r.get("activityId"));
        if (m == null) return Reply.fail("此回忆已被管理员删除");
        (extra ? extras(m) : m).put(field, value);
        return Reply.ok(null, message);
    }

    /** GET getacitivityppt.do (activityId): data = [[photoUrl, id, type], ..., musicUrl]; AniTestActivity cuts
     *  the raw text, taking every third value as a photo and the last as the music. */
    private Reply slides(Req r) {
        Map<String, Object> m = memory(r.get("activityId"));
        if (m == null) return Reply.fail("此回忆已被管理员删除");
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> x : slidePhotos(m)) data.add(Reply.row(x.get("fileUrl"), x.get("id"), x.get("type")));
        data.add(extras(m).get("musicUrl"));
        return Reply.ok(data);
    }

    /** The slideshow's photos: those the admin chose, or all photos while none are chosen. */
    private List<Map<String, Object>> slidePhotos(Map<String, Object> m) {
        List<Map<String, Object>> all = store.findAll("memoryMedia", "activityId", m.get("id"), "type", 0);
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (Map<String, Object> x : all) if (chosen(m).contains(x.get("id"))) chosen.add(x);
        return chosen.isEmpty() ? all : chosen;
    }

    /** The seeded music as MusicDto objects {id, name, url, theme}, served at /music/<id>.wav. */
    private List<Object> music() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : store.rows("music")) {
            out.add(Store.row("id", String.valueOf(x.get("id")), "name", x.get("name"),
                    "url", server.baseUrl() + "/music/" + x.get("id") + ".wav", "theme", x.get("theme")));
        }
        return out;
    }

    /** GET applyactivitytobetheme.do (activityId, userId): admins (level 3+) make it a theme memory. */
    private Reply applyTheme(Req r) {
        Map<String, Object> m = memory(r.get("activityId"));
        if (m == null) return Reply.fail("此回忆已被管理员删除");
        if (level(store, m.get("groupId"), r.get("userId")) < 3) return Reply.fail("只有管理员才能申请主题回忆");
        if (Integer.valueOf(1).equals(m.get("isTheme"))) return Reply.fail("该回忆已是主题回忆");
        m.put("isTheme", 1);
        InformArea.systemNotice(store, m.get("launcher"), 2, m, "你的回忆「" + m.get("title") + "」已设为主题回忆");
        return Reply.ok(null, "申请成功，已设为主题回忆");
    }

    /** GET deleterecall.do (recallId): the memory (its activity row) with its sign-ups, photos and comments. */
    private Reply deleteMemory(Req r) {
        Map<String, Object> m = memory(r.get("recallId"));
        if (m == null) return Reply.fail("此回忆已被管理员删除");
        store.delete("activities", "id", m.get("id"));
        store.delete("memories", "id", m.get("id"));
        store.delete("participants", "activityId", m.get("id"));
        store.delete("memoryMedia", "activityId", m.get("id"));
        store.delete("memoryComments", "activityId", m.get("id"));
        return Reply.ok(null, "回忆删除成功");
    }

    /** GET findactivitycomment.do (activityId, userId, currPage, everySize) newest first, or findhotcomments.do
     *  (the 3 most liked, with at least one like): rows [id, content, userId, time, likeNum, userName, userAvatar,
     *  replyToContent, replyToUserId, replyToUserName, replyToUserAvatar, liked 1/0]. */
    private Reply comments(Req r, boolean hot) {
        List<Map<String, Object>> all = newestFirst(store.findAll("memoryComments", "activityId", r.get("activityId")));
        if (hot) {
            all.removeIf(c -> likes(c).isEmpty());
            all.sort((x, y) -> likes(y).size() - likes(x).size());
            all = all.subList(0, Math.min(3, all.size()));
        } else {
            all = page(all, r.getInt("currPage"), r.getInt("everySize"));
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : all) {
            Map<String, Object> u = user(store, c.get("userId"));
            Map<String, Object> to = store.get("memoryComments", c.get("replyTo"));
            Map<String, Object> tu = to == null ? null : user(store, to.get("userId"));
            rows.add(Reply.row(c.get("id"), c.get("content"), c.get("userId"), c.get("time"), likes(c).size(),
                    u.get("nickName"), u.get("avatar"), to == null ? null : to.get("content"), to == null ? null : to.get("userId"),
                    tu == null ? null : tu.get("nickName"), tu == null ? null : tu.get("avatar"),
                    likes(c).contains(r.getInt("userId")) ? 1 : 0));
        }
        return Reply.ok(rows);
    }

    /** GET savecomment.do (activityId, userId, content) or savereplycomment.do (commentId, userId, content). */
    private Reply comment(Req r) {
        Map<String, Object> to = r.get("commentId") == null ? null : store.get("memoryComments", r.getInt("commentId"));
        Map<String, Object> m = memory(to == null ? r.get("activityId") : to.get("activityId"));
        if (m == null) return Reply.fail(r.get("commentId") == null ? "此回忆已被管理员删除" : "该评论已被删除");
        if (store.get("users", r.getInt("userId")) == null) return Reply.fail("用户不存在");
        if (r.get("content", "").trim().isEmpty()) return Reply.fail("请输入评论内容");
        store.insert("memoryComments", Store.row("activityId", m.get("id"), "userId", r.getInt("userId"),
                "content", r.get("content"), "time", System.currentTimeMillis(), "replyTo", to == null ? null : to.get("id"),
                "likes", new ArrayList<Integer>()));
        return Reply.ok(null, "评论成功");
    }

    /** GET deletecomment.do (commentId, userId): the writer or an admin (level 3+) of the memory's group. */
    private Reply deleteComment(Req r) {
        Map<String, Object> c = store.get("memoryComments", r.getInt("commentId"));
        if (c == null) return Reply.fail("该评论已被删除");
        Map<String, Object> m = memory(c.get("activityId"));
        if (!same(c.get("userId"), r.get("userId")) && (m == null || level(store, m.get("groupId"), r.get("userId")) < 3)) {
            return Reply.fail("只能删除自己的评论");
        }
        store.delete("memoryComments", "id", c.get("id"));
        return Reply.ok(null, "删除成功");
    }

    /** GET likedcomment.do / cancellikedcomment.do (commentId, userId). */
    private Reply like(Req r, boolean on) {
        Map<String, Object> c = store.get("memoryComments", r.getInt("commentId"));
        if (c == null) return Reply.fail("该评论已被删除");
        likes(c).remove(r.getInt("userId"));
        if (on) likes(c).add(r.getInt("userId"));
        return Reply.ok(null, on ? "点赞成功" : "已取消点赞");
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> likes(Map<String, Object> comment) {
        return (List<Integer>) comment.get("likes");
    }

    /** A memory: the activity row with that id, once the activity has started; null otherwise. */
    Map<String, Object> memory(Object activityId) {
        Map<String, Object> a = store.get("activities", num(activityId));
        return a == null || !(a.get("startTime") instanceof Long) || (Long) a.get("startTime") > System.currentTimeMillis() ? null : a;
    }

    /** The memory's own row in "memories" (same id): musicUrl and the slideshow's chosen photo ids. */
    private Map<String, Object> extras(Map<String, Object> m) {
        Map<String, Object> x = store.get("memories", m.get("id"));
        return x != null ? x : store.insert("memories", Store.row("id", m.get("id"), "musicUrl", "", "pptIds", new ArrayList<Integer>()));
    }

    private List<?> chosen(Map<String, Object> m) {
        return (List<?>) extras(m).get("pptIds");
    }

    /** The user's level in the group (members.level), 0 when not a member. */
    static int level(Store store, Object groupId, Object userId) {
        Map<String, Object> mem = store.find("members", "groupId", groupId, "userId", userId);
        return mem == null || mem.get("level") == null ? 0 : ((Number) mem.get("level")).intValue();
    }

    /** A user row, or an empty row for an unknown id (so names come back null). */
    static Map<String, Object> user(Store store, Object id) {
        Map<String, Object> u = id == null ? null : store.get("users", id);
        return u == null ? Store.row() : u;
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    /** Rows by id, newest first. */
    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        rows.sort((x, y) -> ((Integer) y.get("id")) - ((Integer) x.get("id")));
        return rows;
    }

    /** Page (1-based) of the list; no size means all. */
    static <T> List<T> page(List<T> all, Integer page, Integer size) {
        if (size == null || size <= 0) return all;
        int from = Math.min(all.size(), Math.max(0, (page == null ? 1 : page) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A number parameter ("12", "31.2"), or null. */
    static Object num(Object v) {
        try {
            double d = Double.parseDouble(String.valueOf(v));
            return d == Math.rint(d) && Math.abs(d) < Long.MAX_VALUE ? (Object) (long) d : (Object) d;
        } catch (RuntimeException e) {
            return v instanceof Number ? v : null;
        }
    }

    static List<Integer> ids(String list) {
        List<Integer> out = new ArrayList<>();
        for (String s : list.split(",")) if (!s.trim().isEmpty()) out.add((int) Double.parseDouble(s.trim()));
        return out;
    }

    /** A "yyyy-MM-dd" day as milliseconds, or null. */
    private static Long day(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text.trim()).getTime();
        } catch (Exception e) {
            return null;
        }
    }

    private static Double dbl(String v) {
        Object n = num(v);
        return n == null ? null : ((Number) n).doubleValue();
    }

    /** Milliseconds as "yyyy-MM-dd". */
    private static String date(Object ms) {
        return ms instanceof Number ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(((Number) ms).longValue())) : null;
    }

    /** Milliseconds as "yyyy-MM-dd HH:mm". */
    static String time(Object ms) {
        return ms instanceof Number ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(((Number) ms).longValue())) : null;
    }

    /** One second of silent 8 kHz 8-bit mono WAV (the stand-in has no music files). */
    private static byte[] silence() {
        ByteBuffer b = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(8000);
        byte[] out = b.array();
        Arrays.fill(out, 44, out.length, (byte) 0x80);
        return out;
    }
}
