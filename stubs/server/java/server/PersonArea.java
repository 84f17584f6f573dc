/*
 * Stand-in for the app's backend: the person-centre area (PersonalActionImpl): a user's profile and its edits, social
 * accounts, real-name data, phone and e-mail; a user's dynamics (DynamicArea's rows, one post = the rows sharing a
 * postId), their likers and comments across groups; the activities a user joined and the 美文 a user wrote. Lists are
 * objects by the DTO field names (PersonalActionImpl reads them with Gson). The users table keeps sex as 男/女 and the
 * birthday as the register screen sends it ("yyyy-MM-dd"); the profile gives sex 0/1 and "yyyy-MM-dd HH:mm:ss".
 */
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PersonArea {

    private final Store store;

    PersonArea(BackendServer s) {
        store = s.store();
        String u = "/mobile/user/", d = "/mobile/dynamic/", a = "/mobile/activity/";
        s.on(u + "findgroupuserinfo.do", this::profile);
        s.on(u + "updateuserinfo.do", this::update);
        s.on(u + "saveuserthirdpathaccount.do", this::social);
        s.on(u + "finduserinfo.do", r -> {
            Map<String, Object> x = store.get("users", r.getInt("userId"));
            return x == null ? Reply.fail("用户不存在") : Reply.ok(Store.row("name", x.get("realName"), "identity", x.get("identity")));
        });
        s.on(u + "realnameauthent.do", this::realName);
        s.on(u + "getuserphone.do", r -> field(r, "phone"));
        s.on(u + "setusermobilephone.do", this::setPhone);
        s.on(u + "finduseremail.do", r -> field(r, "email"));
        s.on(u + "saveuseremail.do", this::setEmail);
        s.on(d + "findmydynamics.do", r -> Reply.ok(MemoryArea.page(dynamics(r.get("userId"), null), r.getInt("page"), r.getInt("everySize"))));
        s.on(d + "findmygroupdynamics.do", r -> Reply.ok(MemoryArea.page(dynamics(r.get("userId"),
                r.getInt("groupId") == null || r.getInt("groupId") < 0 ? null : r.getInt("groupId")), r.getInt("page"), r.getInt("everySize"))));
        s.on(d + "findallzanusers.do", this::likers);
        s.on(d + "getdynamiccomentall.do", this::comments);
        s.on(a + "getmyjoinactivity.do", this::groupActivities);
        s.on(a + "getuserjoinedactivitys.do", this::activities);
        s.on(a + "getusergrouparticles.do", this::articles);
    }

    /** GET findgroupuserinfo.do (userId, groupId, -1 = none): PersonInfo; groupUserName is the member's group nickname. */
    private Reply profile(Req r) {
        Map<String, Object> x = store.get("users", r.getInt("userId"));
        if (x == null) return Reply.fail("用户不存在");
        List<String> names = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        for (Object id : x.get("favorTypeIds") == null ? new ArrayList<>() : (List<?>) x.get("favorTypeIds")) {
            Map<String, Object> t = store.get("groupTypes", id);
            if (t != null) names.add((String) t.get("typeName"));
            ids.append(id).append(",");
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", x.get("id"));
        p.put("nickName", x.get("nickName"));
        p.put("groupUserName", FeedArea.memberName(store, r.getInt("groupId"), x.get("id")));
        p.put("avatar", x.get("avatar"));
        p.put("sex", "女".equals(x.get("sex")) ? 1 : "男".equals(x.get("sex")) ? 0 : null);
        p.put("birthday", birthday(x.get("birthDay")));
        for (String f : new String[]{"province", "city", "area", "email", "weixin", "weibo", "introduction"}) p.put(f, x.get(f));
        p.put("QQ", x.get("qq"));
        p.put("groupTypes", names);
        p.put("groupTypeString", ids.toString());
        return Reply.ok(p);
    }

    /** POST updateuserinfo.do (userId, nickName, avatar, sex 0/1, birthday, province, city, area, introduction, groupTypes "2,5,"). */
    private Reply update(Req r) {
        Map<String, Object> x = store.get("users", r.getInt("userId"));
        if (x == null) return Reply.fail("用户不存在");
        if (r.get("nickName", "").trim().isEmpty()) return Reply.fail("昵称不能为空");
        x.put("nickName", r.get("nickName").trim());
        x.put("avatar", r.get("avatar", ""));
        if (!r.get("sex", "").isEmpty()) x.put("sex", "0".equals(r.get("sex")) ? "男" : "女");
        String day = r.get("birthday", "");
        x.put("birthDay", day.length() >= 10 ? day.substring(0, 10) : blank(day));
        for (String f : new String[]{"province", "city", "area", "introduction"}) x.put(f, blank(r.get(f)));
        x.put("favorTypeIds", MemoryArea.ids(r.get("groupTypes", "")));
        return Reply.ok(null, "修改成功");
    }

    /** POST saveuserthirdpathaccount.do (userId, account, type qq|weixin|weibo). */
    private Reply social(Req r) {
        Map<String, Object> x = store.get("users", r.getInt("userId"));
        if (x == null) return Reply.fail("用户不存在");
        String type = r.get("type", "");
        if (!type.equals("qq") && !type.equals("weixin") && !type.equals("weibo")) return Reply.fail("账号类型错误");
        x.put(type, blank(r.get("account", "").trim()));
        return Reply.ok(null, "绑定成功");
    }

    /** POST realnameauthent.do (userId, identity, name): the user becomes verified (groups needing it let them in). */
    private Reply realName(Req r) {
        Map<String, Object> x = store.get("users", r.getInt("userId"));
        if (x == null) return Reply.fail("用户不存在");
        if (r.get("name", "").trim().isEmpty() || !r.get("identity", "").trim().matches("\\d{17}[\\dXx]")) return Reply.fail("身份信息有误");
        x.put("realName", r.get("name").trim());
        x.put("identity", r.get("identity").trim().toUpperCase());
        x.put("authed", true);
        return Reply.ok(null, "认证成功");
    }

    /** getuserphone.do / finduseremail.do (userId): data = the text, null when none. */
    private Reply field(Req r, String name) {
        Map<String, Object> x = store.get("users", r.getInt("userId"));
        return x == null ? Reply.fail("用户不存在") : Reply.ok(blank(x.get(name)));
    }

    /** POST setusermobilephone.do (userId, phone, checkCode): the code last sent to that phone; the phone logs in from now on. */
    private Reply setPhone(Req r) {
        Map<String, Object> x = store.get("users", r.getInt("userId"));
        if (x == null) return Reply.fail("用户不存在");
        Map<String, Object> other = store.find("users", "phone", r.get("phone"));
        if (other != null && other != x) return Reply.fail("该手机号已被绑定");
        if (!store.useSmsCode(r.get("phone"), r.get("checkCode"))) return Reply.fail("验证码错误");
        x.put("phone", r.get("phone"));
        return Reply.ok(null, "绑定成功");
    }

    /** POST saveuseremail.do (userId, email). */
    private Reply setEmail(Req r) {
        Map<String, Object> x = store.get("users", r.getInt("userId"));
        if (x == null) return Reply.fail("用户不存在");
        String email = r.get("email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.fail("邮箱格式错误");
        Map<String, Object> other = store.find("users", "email", email);
        if (other != null && other != x) return Reply.fail("该邮箱已被绑定");
        x.put("email", email);
        return Reply.ok(null, "绑定成功");
    }

    /** MyDynamicDto objects {id, content, releaseTime, mediaUrls: the pictures, [""] for a text-only post (the list adapter
     *  reads the first entry)} of the user's posts (in one group, or each post once), newest first. */
    private List<Object> dynamics(Object userId, Integer groupId) {
        List<Object> out = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        for (Map<String, Object> x : MemoryArea.newestFirst(store.findAll("dynamics", "userId", userId))) {
            if (groupId != null ? !MemoryArea.same(x.get("groupId"), groupId) : seen.contains(x.get("postId"))) continue;
            seen.add(x.get("postId"));
            out.add(Store.row("id", x.get("id"), "content", x.get("content"), "releaseTime", MemoryArea.time(x.get("createTime")),
                    "mediaUrls", Arrays.asList(((String) x.get("pics")).split(",", -1))));
        }
        return out;
    }

    /** The rows of the post that the dynamic row belongs to (in every group). */
    private List<Map<String, Object>> post(Integer dynamicId) {
        Map<String, Object> x = store.get("dynamics", dynamicId);
        return x == null ? new ArrayList<>() : store.findAll("dynamics", "postId", x.get("postId"));
    }

    /** GET findallzanusers.do (dynamicId): ZanUserDto {userId, name, image} of the post's likers in every group, each once. */
    private Reply likers(Req r) {
        List<Object> out = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        for (Map<String, Object> x : post(r.getInt("dynamicId"))) {
            for (Map<String, Object> l : store.findAll("dynamicLikes", "dynamicId", x.get("id"))) {
                if (seen.contains(l.get("userId"))) continue;
                seen.add(l.get("userId"));
                Map<String, Object> u = MemoryArea.user(store, l.get("userId"));
                out.add(Store.row("userId", l.get("userId"), "name", u.get("nickName"), "image", u.get("avatar")));
            }
        }
        return Reply.ok(out);
    }

    /** GET getdynamiccomentall.do (dynamicId): CommentAllDto objects of the post's comments in every group, oldest first. */
    private Reply comments(Req r) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> x : post(r.getInt("dynamicId"))) all.addAll(store.findAll("dynamicComments", "dynamicId", x.get("id")));
        all.sort((p, q) -> ((Integer) p.get("id")) - ((Integer) q.get("id")));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : all) {
            Object g = c.get("groupId"), to = c.get("replyToUserId");
            Map<String, Object> group = store.get("groups", g);
            out.add(Store.row("commentId", c.get("id"), "content", c.get("content"), "personId", c.get("userId"),
                    "personName", FeedArea.memberName(store, g, c.get("userId")), "imageUser", MemoryArea.user(store, c.get("userId")).get("avatar"),
                    "prePersonId", to, "prePersonName", to == null ? null : FeedArea.memberName(store, g, to),
                    "time", MemoryArea.time(c.get("time")), "groupId", g, "groupName", group == null ? null : group.get("name")));
        }
        return Reply.ok(out);
    }

    /** GET getmyjoinactivity.do (userId, groupId, page; 10 a page): UserActivityDto objects of the group's activities the
     *  user signed up for, newest start first. */
    private Reply groupActivities(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : joined(r.get("userId"))) {
            if (!MemoryArea.same(a.get("groupId"), r.get("groupId"))) continue;
            out.add(Store.row("activityId", a.get("id"), "activityName", a.get("title"), "address", a.get("detailAddress"),
                    "cover", a.get("picUrl"), "personNumber", signedUp(a), "time", a.get("startTime")));
        }
        return Reply.ok(MemoryArea.page(out, r.getInt("page"), 10));
    }

    /** GET getuserjoinedactivitys.do (userId, page, everySize): PublishActivityDto objects of the activities the user launched
     *  or signed up for, newest start first. */
    private Reply activities(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : joined(r.get("userId"))) {
            Map<String, Object> t = store.get("groupTypes", a.get("typeId"));
            Map<String, Object> parent = t == null || t.get("parentId") == null ? null : store.get("groupTypes", t.get("parentId"));
            Map<String, Object> g = store.get("groups", a.get("groupId"));
            out.add(Store.row("id", a.get("id"), "title", a.get("title"), "publishCoverUrl", a.get("picUrl"), "startTime", a.get("startTime"),
                    "activityDetail", a.get("detailAddress"), "numLimit", a.get("numLimit") == null ? 0 : a.get("numLimit"),
                    "applicantsNum", signedUp(a), "parentTypeName", parent != null ? parent.get("typeName") : t == null ? "" : t.get("typeName"),
                    "childTypeName", parent != null ? t.get("typeName") : "", "groupId", a.get("groupId"), "groupName", g == null ? null : g.get("name")));
        }
        return Reply.ok(MemoryArea.page(out, r.getInt("page"), r.getInt("everySize")));
    }

    /** GET getusergrouparticles.do (userId, groupId, -1 = all): ArticleListDto objects of the user's 美文, newest first. */
    private Reply articles(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> x : MemoryArea.newestFirst(store.findAll("memoryArticles", "userId", r.get("userId")))) {
            if (r.getInt("groupId") != null && r.getInt("groupId") >= 0 && !MemoryArea.same(x.get("groupId"), r.get("groupId"))) continue;
            out.add(Store.row("id", x.get("id"), "title", x.get("title"), "cover", x.get("cover"), "time", MemoryArea.time(x.get("time")),
                    "visit", x.get("visitNum"), "zan", x.get("zanNum")));
        }
        return Reply.ok(out);
    }

    /** Activities the user launched or is signed up for (status 2), newest start first. */
    private List<Map<String, Object>> joined(Object userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : store.rows("activities")) {
            if (MemoryArea.same(a.get("launcher"), userId)
                    || store.find("participants", "activityId", a.get("id"), "userId", userId, "status", 2) != null) out.add(a);
        }
        out.sort((p, q) -> Long.compare(((Number) q.get("startTime")).longValue(), ((Number) p.get("startTime")).longValue()));
        return out;
    }

    private int signedUp(Map<String, Object> a) {
        return store.findAll("participants", "activityId", a.get("id"), "status", 2).size();
    }

    /** The stored "yyyy-MM-dd" (or "1990年5月1日") birthday as "yyyy-MM-dd HH:mm:ss", or "" when none (the profile screen
     *  parses it without a null check). */
    private static String birthday(Object day) {
        String[] p = String.valueOf(day).split("\\D+");
        try {
            return String.format("%04d-%02d-%02d 00:00:00", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** "" as null (the app sends "" for a value it has none of). */
    private static Object blank(Object v) {
        return v == null || "".equals(v) ? null : v;
    }
}
