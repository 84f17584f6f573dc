/*
 * Stand-in for the app's backend: the group area, part 1 (GroupActionImpl, HomePageActionImpl, the join call of
 * GroupSettingActionImpl, the group calls of BasicActionImpl): create a group, its home data (info, level, members,
 * slides, friend groups), join or apply, find groups (recommend, nearby, by conditions, by keyword), profile and
 * settings. Part 2 (applications, friend groups, notices, levels, certification) is GroupManageArea.
 *
 * Tables owned here: groups, members, groupApplies, friendGroups, slides (and the group-only tables of part 2).
 * A member's level is the app's CURRENT_GROUP_LEVEL: 1 member, 2 elite, 3 admin, 4 creator (0 = not a member).
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class GroupArea {

    static final String G = "/mobile/group/";
    final BackendServer server;
    final Store store;

    GroupArea(BackendServer s) {
        server = s;
        store = s.store();
        s.on(G + "register.do", this::register);
        s.on(G + "findusergroupinfo.do", this::userGroupInfo);
        s.on("/mobile/user/getusergrouplevel.do", r -> Reply.ok(level(r.get("groupId"), r.get("userId"))));
        s.on(G + "findgroupusers.do", r -> Reply.ok(members(r.get("id"))));
        s.on(G + "findGroupUsersDetail.do", this::membersDetail);
        s.on(G + "findGroupUserInfo.do", this::memberInfo);
        s.on(G + "findgroupslides.do", r -> Reply.ok(slides(r.get("id"))));
        s.on(G + "savegroupslideimageinfo.do", this::saveSlide);
        s.on(G + "deletegroupslideimage.do", r -> Reply.ok(null, store.delete("slides", "id", r.get("imageId")) > 0 ? "删除成功" : "图片不存在"));
        s.on(G + "findfriendgroups.do", this::friendGroups);
        s.on(G + "joingroup.do", this::join);
        s.on(G + "findGroupBasicInfo.do", this::basicInfo);
        s.on(G + "setGroupBasicInfo.do", this::setBasicInfo);
        s.on(G + "setGroupLogo.do", this::setLogo);
        s.on(G + "findRongGroupInfo.do", this::rongInfo);
        s.on(G + "getgrouptype.do", this::groupType);
        s.on(G + "findenablechildtype.do", r -> Reply.ok(childTypes(null)));
        s.on(G + "findsubinterests.do", r -> Reply.json(childTypes(r.get("parentId"))));
        s.on(G + "findMyGroups.do", this::myGroups);
        s.on("/mobile/user/findusergroups.do", this::userGroups);
        s.on("/mobile/user/findusergrouplist.do", this::userGroupList);
        s.on(G + "getActivityReleaseableGroups.do", this::releasableGroups);
        s.on("/mobile/index/getusergroupreleaseauth.do", this::releaseAuth);
        s.on("/mobile/index/getrecommendgroups.do", this::recommend);
        s.on(G + "findnearbygroup.do", this::nearby);
        s.on(G + "findgroupbymanycondition.do", this::byConditions);
        s.on(G + "searchgroup.do", this::search);
        s.on(G + "searchhotwords.do", this::hotWords);
        s.on(G + "changegroupnickname.do", this::nickName);
        s.on(G + "removefromgroup.do", this::remove);
        s.on(G + "releasegroup.do", this::release);
        s.on(G + "getnewdynamicnum.do", this::newDynamicNum);
        s.on(G + "updateviewfriendcircletime.do", this::viewFriendCircle);
        new GroupManageArea(s, this);
    }

    /** POST register.do: form (userId, groupName, ..., logoUrl, isPublic "1"/"0") or multipart (logoFile, ...); data = new id. */
    private Reply register(Req r) {
        String name = r.get("groupName", "").trim();
        if (name.isEmpty()) return Reply.fail("群名不能为空");
        String logo = r.get("logoUrl");
        Req.Part f = r.files.get("logoFile");
        if (f != null) {
            String key = "grouplogo/" + Store.randomToken(8) + "-" + f.fileName;
            store.insert("files", Store.row("key", key, "size", f.data.length, "data", f.data));
            logo = server.baseUrl() + "/files/" + key;
        }
        Map<String, Object> g = store.insert("groups", Store.row("name", name, "logo", logo, "typeId", r.getInt("typeId"),
                "ownerId", r.getInt("userId"), "isPrivate", "0".equals(r.get("isPublic")), "introduction", r.get("introduction", ""),
                "createTime", System.currentTimeMillis(), "province", r.get("province"), "city", r.get("city"),
                "cityCode", r.get("cityCode"), "area", r.get("area"), "detailAddress", r.get("detailAddress"),
                "longitude", num(r.get("longitude")), "latitude", num(r.get("latitude")), "notice", "", "rule", "",
                "joinType", null, "needAuth", 0, "authed", false));
        if (r.getInt("userId") != null) addMember(g.get("id"), r.getInt("userId"), 4);
        return Reply.ok(g.get("id"));
    }

    /** GET findusergroupinfo.do (groupId, userId): the GroupDto; message "success", or a failure when the group is gone. */
    private Reply userGroupInfo(Req r) {
        Map<String, Object> g = store.get("groups", r.get("groupId"));
        return g == null ? Reply.fail("该群已被解散") : Reply.ok(groupDto(g, r.get("userId")));
    }

    /** GET findGroupUsersDetail.do (groupId): GroupUserDetailDto objects. */
    private Reply membersDetail(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : sortedMembers(r.get("groupId"))) {
            Map<String, Object> u = user(m.get("userId"));
            out.add(Store.row("userId", m.get("userId"), "name", memberName(m), "avatar", u.get("avatar"), "phone", u.get("phone"),
                    "address", join(u.get("province"), u.get("city"), u.get("area")), "articleNum", 0, "beautyArticleNum", 0,
                    "joinedActivityNum", 0, "age", 0, "sex", "女".equals(u.get("sex")) || "2".equals(String.valueOf(u.get("sex"))) ? 2 : 1,
                    "level", m.get("level")));
        }
        return Reply.ok(out);
    }

    /** GET findGroupUserInfo.do (groupId, userId): GroupUserDto of that member. */
    private Reply memberInfo(Req r) {
        Map<String, Object> m = member(r.get("groupId"), r.get("userId"));
        return m == null ? Reply.fail("该用户不在群中") : Reply.ok(memberDto(m));
    }

    /** POST savegroupslideimageinfo.do (groupId, userId, imageUrl). */
    private Reply saveSlide(Req r) {
        if (store.get("groups", r.get("groupId")) == null) return Reply.fail("群组不存在");
        store.insert("slides", Store.row("groupId", r.getInt("groupId"), "userId", r.getInt("userId"), "url", r.get("imageUrl"),
                "createTime", System.currentTimeMillis()));
        return Reply.ok(null, "保存成功");
    }

    /** GET findfriendgroups.do (groupId): the friend groups as GroupDto objects, pinned ones first. */
    private Reply friendGroups(Req r) {
        List<Map<String, Object>> links = store.findAll("friendGroups", "groupId", r.get("groupId"));
        links.sort(Comparator.comparingLong((Map<String, Object> l) -> -((Number) l.get("top")).longValue())
                .thenComparingLong(l -> -((Number) l.get("createTime")).longValue()));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : links) {
            Map<String, Object> g = store.get("groups", l.get("friendGroupId"));
            if (g != null) out.add(groupDto(g, null));
        }
        return Reply.ok(out);
    }

    /** POST joingroup.do (groupId, userId): message "已加入" (member now), "已申请" (waits for an admin) or "需要认证". */
    private Reply join(Req r) {
        Map<String, Object> g = store.get("groups", r.get("groupId"));
        Map<String, Object> u = store.get("users", r.get("userId"));
        if (g == null || u == null) return Reply.fail("群组不存在");
        if (member(g.get("id"), u.get("id")) != null) return Reply.ok(null, "已加入");
        if (Integer.valueOf(1).equals(g.get("needAuth")) && !Boolean.TRUE.equals(u.get("authed"))) return Reply.ok(null, "需要认证");
        if (!Integer.valueOf(0).equals(g.get("joinType"))) {
            addMember(g.get("id"), u.get("id"), 1);
            return Reply.ok(null, "已加入");
        }
        Map<String, Object> a = store.find("groupApplies", "groupId", g.get("id"), "userId", u.get("id"), "status", 2);
        if (a == null) store.insert("groupApplies", Store.row("groupId", g.get("id"), "userId", u.get("id"), "time", System.currentTimeMillis(), "status", 2));
        return Reply.ok(null, "已申请");
    }

    /** GET findGroupBasicInfo.do (groupId): GroupBasicInfoDto. */
    private Reply basicInfo(Req r) {
        Map<String, Object> g = store.get("groups", r.get("groupId"));
        if (g == null) return Reply.fail("群组不存在");
        Map<String, Object> t = store.get("groupTypes", g.get("typeId"));
        return Reply.ok(Store.row("groupName", g.get("name"), "groupCode", String.valueOf(g.get("id")), "groupLogo", g.get("logo"),
                "address", g.get("detailAddress"), "introduction", g.get("introduction"), "notice", g.get("notice"), "rule", g.get("rule"),
                "typeId", g.get("typeId") == null ? 0 : g.get("typeId"), "typeName", t == null ? "" : t.get("typeName"),
                "isPublic", !isPrivate(g)));
    }

    /** GET setGroupBasicInfo.do (groupId, isPublic "true"/"false", notice, introduction, groupName, typeId, rule, address,
     *  province, city, cityCode, area, longitude, latitude: an empty province means no new place was picked). */
    private Reply setBasicInfo(Req r) {
        Map<String, Object> g = store.get("groups", r.get("groupId"));
        if (g == null) return Reply.fail("群组不存在");
        if (r.get("isPublic") != null) g.put("isPrivate", !"true".equals(r.get("isPublic")));
        if (r.get("groupName") != null) g.put("name", r.get("groupName"));
        if (r.getInt("typeId") != null) g.put("typeId", r.getInt("typeId"));
        String[][] fields = {{"notice", "notice"}, {"introduction", "introduction"}, {"rule", "rule"}, {"address", "detailAddress"}};
        for (String[] f : fields) if (r.get(f[0]) != null) g.put(f[1], r.get(f[0]));
        if (!r.get("province", "").isEmpty()) {
            for (String f : new String[]{"province", "city", "cityCode", "area"}) g.put(f, r.get(f));
            g.put("latitude", num(r.get("latitude")));
            g.put("longitude", num(r.get("longitude")));
        }
        return Reply.ok(g.get("name"), "修改成功");
    }

    /** GET setGroupLogo.do (groupId, logoUrl): data = the new logo URL. */
    private Reply setLogo(Req r) {
        Map<String, Object> g = store.get("groups", r.get("groupId"));
        if (g == null) return Reply.fail("群组不存在");
        g.put("logo", r.get("logoUrl"));
        return Reply.ok(g.get("logo"), "修改成功");
    }

    private Reply rongInfo(Req r) {
        Map<String, Object> g = store.get("groups", r.get("groupId"));
        return g == null ? Reply.fail("群组不存在") : Reply.ok(Store.row("groupId", g.get("id"), "groupName", g.get("name"), "groupLogo", g.get("logo")));
    }

    /** GET getgrouptype.do (groupId): data = [parentTypeName, childTypeName, typeId]. */
    private Reply groupType(Req r) {
        Map<String, Object> g = store.get("groups", r.get("groupId"));
        if (g == null) return Reply.fail("群组不存在");
        Map<String, Object> t = store.get("groupTypes", g.get("typeId"));
        Map<String, Object> p = t == null ? null : store.get("groupTypes", t.get("parentId"));
        if (t != null && p == null) return Reply.ok(Reply.row(t.get("typeName"), "", t.get("id")));
        return Reply.ok(Reply.row(p == null ? "" : p.get("typeName"), t == null ? "" : t.get("typeName"), t == null ? 0 : t.get("id")));
    }

    /** Child group types (GroupTypeDto objects) of one parent, or of every parent when parentId is null. */
    private List<Object> childTypes(String parentId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : store.rows("groupTypes")) {
            if (t.get("parentId") == null || parentId != null && !parentId.equals(String.valueOf(t.get("parentId")))) continue;
            out.add(Store.row("id", t.get("id"), "typeName", t.get("typeName"), "icoUrl", t.get("icoUrl"), "parentId", t.get("parentId"),
                    "groupCount", store.findAll("groups", "typeId", t.get("id")).size()));
        }
        return out;
    }

    /** GET findMyGroups.do (userId): MyGroupDto objects of the user's groups. */
    private Reply myGroups(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : groupsOf(r.get("userId"), 1)) {
            out.add(Store.row("id", g.get("id"), "name", g.get("name"), "logo", g.get("logo"), "index", "",
                    "memberNums", memberCount(g), "isAuthed", authed(g), "themeActivityNum", activityCount(g),
                    "groupTypeName", typeName(g), "detailAddress", g.get("detailAddress")));
        }
        return Reply.ok(out);
    }

    /** GET user/findusergroups.do (id): a bare array of MobileGroupDto. */
    private Reply userGroups(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : groupsOf(r.get("id"), 1)) {
            out.add(Store.row("name", g.get("name"), "logo", g.get("logo"), "groupIntro", g.get("introduction"), "memberNum", memberCount(g),
                    "id", g.get("id"), "userGroupLevel", member(g.get("id"), r.get("id")).get("level"), "latestMessage", null,
                    "unreadMessageNum", unreadInforms(r.get("id"), g.get("id")).size()));
        }
        return Reply.json(out);
    }

    /** GET user/findusergrouplist.do (userId): rows [groupId, name, logo, authed, level, nickName, members, unread informs,
     *  last inform text, its time, 0, null]. */
    private Reply userGroupList(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : groupsOf(r.get("userId"), 1)) {
            Map<String, Object> m = member(g.get("id"), r.get("userId"));
            List<Map<String, Object>> informs = store.findAll("informs", "groupId", g.get("id"), "userId", r.get("userId"));
            Map<String, Object> last = informs.isEmpty() ? null : informs.get(informs.size() - 1);
            out.add(Reply.row(g.get("id"), g.get("name"), g.get("logo"), authed(g), m.get("level"), memberName(m), memberCount(g),
                    unreadInforms(r.get("userId"), g.get("id")).size(), last == null ? null : last.get("content"),
                    last == null ? null : last.get("createTime"), 0, null));
        }
        return Reply.ok(out);
    }

    /** GET getActivityReleaseableGroups.do (userId): GroupDto objects of the groups where the user may publish activities. */
    private Reply releasableGroups(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : groupsOf(r.get("userId"), 1)) {
            if (level(g.get("id"), r.get("userId")) >= threshold(g, "levelActivity")) out.add(groupDto(g, r.get("userId")));
        }
        return Reply.ok(out);
    }

    /** GET index/getusergroupreleaseauth.do (userId, type 1 memory, 2 activity, 3 video, 4 article): rows [id, logo, name, 0/1]. */
    private Reply releaseAuth(Req r) {
        String field = "1".equals(r.get("type")) ? "levelMemory" : "2".equals(r.get("type")) ? "levelActivity"
                : "3".equals(r.get("type")) ? "levelVideo" : null;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : groupsOf(r.get("userId"), 1)) {
            boolean may = field == null || level(g.get("id"), r.get("userId")) >= threshold(g, field);
            out.add(Reply.row(g.get("id"), g.get("logo"), g.get("name"), may ? 1 : 0));
        }
        return Reply.ok(out);
    }

    /** GET index/getrecommendgroups.do (userId, city): public groups the user is not in, the city's first, then the biggest;
     *  rows [id, name, logo, typeName, activities, members]. */
    private Reply recommend(Req r) {
        List<Map<String, Object>> gs = new ArrayList<>();
        for (Map<String, Object> g : store.rows("groups")) if (!isPrivate(g) && member(g.get("id"), r.get("userId")) == null) gs.add(g);
        String city = r.get("city", "");
        gs.sort(Comparator.comparingInt((Map<String, Object> g) -> city.equals(g.get("city")) ? 0 : 1).thenComparingInt(g -> -memberCount(g)));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : gs) out.add(Reply.row(g.get("id"), g.get("name"), g.get("logo"), typeName(g), activityCount(g), memberCount(g)));
        return Reply.ok(out);
    }

    /** GET findnearbygroup.do (lat, lon): public groups with a place, nearest first; rows as nearRow. */
    private Reply nearby(Req r) {
        double lat = num(r.get("lat")), lon = num(r.get("lon"));
        List<Map<String, Object>> gs = new ArrayList<>();
        for (Map<String, Object> g : store.rows("groups")) if (!isPrivate(g) && hasPlace(g)) gs.add(g);
        gs.sort(Comparator.comparingDouble(g -> km(g, lat, lon)));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : gs) out.add(nearRow(g, lat, lon));
        return Reply.ok(out);
    }

    /** GET findgroupbymanycondition.do: GroupSerchDto objects of the public groups that pass the filters, paged.
     *  parentId/typeId: category; the filter popup's indices: isAuthed 1 certified only; isCertification 1 asks an ID check only
     *  (0 or -1: any); themeLimit 0/1/2: at least 1/3/5 activities (3 or -1: any);
     *  sortOrder 0 certified then biggest, 1 biggest, 2 most activities, 3 nearest. */
    private Reply byConditions(Req r) {
        double lat = num(r.get("Latitude")), lon = num(r.get("longitude"));
        Integer parent = r.getInt("parentId"), type = r.getInt("typeId"), authed = r.getInt("isAuthed"),
                cert = r.getInt("isCertification"), theme = r.getInt("themeLimit"), sort = r.getInt("sortOrder");
        List<Map<String, Object>> gs = new ArrayList<>();
        for (Map<String, Object> g : store.rows("groups")) {
            Map<String, Object> t = store.get("groupTypes", g.get("typeId"));
            if (isPrivate(g)) continue;
            if (type != null && !String.valueOf(type).equals(String.valueOf(g.get("typeId")))) continue;
            if (parent != null && (t == null || !(parent.equals(t.get("id")) || parent.equals(t.get("parentId"))))) continue;
            if (authed != null && authed == 1 && !authed(g)) continue;
            if (cert != null && cert == 1 && !Integer.valueOf(1).equals(g.get("needAuth"))) continue;
            if (theme != null && theme >= 0 && theme < 3 && activityCount(g) < new int[]{1, 3, 5}[theme]) continue;
            gs.add(g);
        }
        int s = sort == null ? 0 : sort;
        if (s == 3) gs.sort(Comparator.comparingDouble(g -> km(g, lat, lon)));
        else if (s == 2) gs.sort(Comparator.comparingInt(g -> -activityCount(g)));
        else gs.sort(Comparator.comparingInt((Map<String, Object> g) -> s == 0 && authed(g) ? 0 : 1).thenComparingInt(g -> -memberCount(g)));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : page(gs, r.getInt("currPage"), r.getInt("everySize"))) {
            out.add(Store.row("id", g.get("id"), "name", g.get("name"), "logo", g.get("logo"), "memberNum", memberCount(g),
                    "province", str(g.get("province")), "city", str(g.get("city")), "area", str(g.get("area")),
                    "detail", str(g.get("detailAddress")), "distance", distance(g, lat, lon), "isAuthed", authed(g) ? 1.0 : 0.0,
                    "themeActivityNum", activityCount(g), "typeName", typeName(g)));
        }
        return Reply.ok(out);
    }

    /** GET searchgroup.do (keyWord, lat, lon, page, everySize): public groups whose name holds the word; rows as nearRow.
     *  The word is counted for searchhotwords. */
    private Reply search(Req r) {
        String word = r.get("keyWord", "").trim();
        double lat = num(r.get("lat")), lon = num(r.get("lon"));
        if (!word.isEmpty()) {
            Map<String, Object> w = store.find("searchWords", "word", word);
            if (w == null) store.insert("searchWords", Store.row("word", word, "count", 1));
            else w.put("count", (Integer) w.get("count") + 1);
        }
        List<Map<String, Object>> gs = new ArrayList<>();
        for (Map<String, Object> g : store.rows("groups")) {
            if (!word.isEmpty() && !isPrivate(g) && String.valueOf(g.get("name")).contains(word)) gs.add(g);
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : page(gs, r.getInt("page"), r.getInt("everySize"))) out.add(nearRow(g, lat, lon));
        return Reply.ok(out);
    }

    /** GET searchhotwords.do: the ten words searched most, as strings. */
    private Reply hotWords(Req r) {
        List<Map<String, Object>> ws = store.rows("searchWords");
        ws.sort(Comparator.comparingInt(w -> -(Integer) w.get("count")));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> w : ws.subList(0, Math.min(10, ws.size()))) out.add(w.get("word"));
        return Reply.ok(out);
    }

    /** POST changegroupnickname.do (userId, groupId, nickName). */
    private Reply nickName(Req r) {
        Map<String, Object> m = member(r.get("groupId"), r.get("userId"));
        if (m == null) return Reply.fail("您不在该群中");
        if (r.get("nickName", "").trim().isEmpty()) return Reply.fail("昵称不能为空");
        m.put("nickName", r.get("nickName").trim());
        return Reply.ok(null, "修改成功");
    }

    /** GET removefromgroup.do (userId, groupId, type 1 quit / 2 removed by an admin); the creator can't leave. */
    private Reply remove(Req r) {
        Map<String, Object> m = member(r.get("groupId"), r.get("userId"));
        if (m == null) return Reply.fail("该用户不在群中");
        if (Integer.valueOf(4).equals(m.get("level"))) return Reply.fail("创建者不能退出群组");
        store.delete("members", "id", m.get("id"));
        return Reply.ok(null, "2".equals(r.get("type")) ? "移除成功" : "success");
    }

    /** GET releasegroup.do (userId, groupId): only the creator; message "success". */
    private Reply release(Req r) {
        Map<String, Object> g = store.get("groups", r.get("groupId"));
        if (g == null) return Reply.fail("群组不存在");
        if (level(g.get("id"), r.get("userId")) != 4) return Reply.fail("只有创建者可以解散群组");
        Object id = g.get("id");
        store.delete("groups", "id", id);
        for (String t : new String[]{"members", "groupApplies", "slides", "friendGroups"}) store.delete(t, "groupId", id);
        store.delete("friendGroups", "friendGroupId", id);
        store.delete("friendApplies", "groupId", id);
        store.delete("friendApplies", "targetGroupId", id);
        return Reply.ok(null, "success");
    }

    /** GET getnewdynamicnum.do (userId, groupId): others' rows of "dynamics" in the group since the user last looked. */
    private Reply newDynamicNum(Req r) {
        Map<String, Object> m = member(r.get("groupId"), r.get("userId"));
        long since = m == null || m.get("viewFriendTime") == null ? 0 : ((Number) m.get("viewFriendTime")).longValue();
        int n = 0;
        for (Map<String, Object> d : store.findAll("dynamics", "groupId", r.get("groupId"))) {
            Object t = d.get("createTime");
            if (!String.valueOf(d.get("userId")).equals(r.get("userId")) && t instanceof Number && ((Number) t).longValue() > since) n++;
        }
        return Reply.ok(n);
    }

    private Reply viewFriendCircle(Req r) {
        Map<String, Object> m = member(r.get("groupId"), r.get("userId"));
        if (m != null) m.put("viewFriendTime", System.currentTimeMillis());
        return Reply.ok(null);
    }

    // ---- shared helpers (also used by GroupManageArea) ----

    Map<String, Object> addMember(Object groupId, Object userId, int level) {
        return store.insert("members", Store.row("groupId", Integer.valueOf(String.valueOf(groupId)),
                "userId", Integer.valueOf(String.valueOf(userId)), "level", level, "nickName", null, "joinTime", System.currentTimeMillis()));
    }

    Map<String, Object> member(Object groupId, Object userId) {
        return store.find("members", "groupId", groupId, "userId", userId);
    }

    /** The user's level in the group, 0 when not a member. */
    int level(Object groupId, Object userId) {
        Map<String, Object> m = member(groupId, userId);
        return m == null ? 0 : (Integer) m.get("level");
    }

    /** The groups where the user's level is at least min, in joining order. */
    List<Map<String, Object>> groupsOf(Object userId, int min) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : store.findAll("members", "userId", userId)) {
            Map<String, Object> g = store.get("groups", m.get("groupId"));
            if (g != null && (Integer) m.get("level") >= min) out.add(g);
        }
        return out;
    }

    /** The group's publishing threshold (levelActivity, levelMemory, levelInform, levelVideo); unset = 1. */
    static int threshold(Map<String, Object> g, String field) {
        return g.get(field) == null ? 1 : (Integer) g.get(field);
    }

    /** GroupDto as the home page, friend lists and choosers read it. */
    Map<String, Object> groupDto(Map<String, Object> g, Object userId) {
        Map<String, Object> m = userId == null ? null : member(g.get("id"), userId);
        return Store.row("id", g.get("id"), "name", g.get("name"), "logo", g.get("logo"), "province", str(g.get("province")),
                "city", str(g.get("city")), "area", str(g.get("area")), "detailAddress", str(g.get("detailAddress")),
                "groupNotice", str(g.get("notice")), "groupRegulations", str(g.get("rule")), "userGroupName", m == null ? null : memberName(m),
                "groupTypeName", typeName(g), "isPublic", isPrivate(g) ? 0 : 1, "memberNums", memberCount(g),
                "themeActivityNum", activityCount(g), "isAuthed", authed(g));
    }

    /** GroupUserDto objects of the members, highest level first. */
    List<Object> members(Object groupId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : sortedMembers(groupId)) out.add(memberDto(m));
        return out;
    }

    private List<Map<String, Object>> sortedMembers(Object groupId) {
        List<Map<String, Object>> ms = store.findAll("members", "groupId", groupId);
        ms.sort(Comparator.comparingInt(m -> -(Integer) m.get("level")));
        return ms;
    }

    private Map<String, Object> memberDto(Map<String, Object> m) {
        return Store.row("id", m.get("userId"), "name", memberName(m), "icon", user(m.get("userId")).get("avatar"), "level", m.get("level"));
    }

    /** The member's nickname in the group, else the user's own nickname. */
    String memberName(Map<String, Object> m) {
        Object n = m.get("nickName");
        return n != null ? (String) n : (String) user(m.get("userId")).get("nickName");
    }

    Map<String, Object> user(Object id) {
        Map<String, Object> u = store.get("users", id);
        return u == null ? Store.row() : u;
    }

    private List<Object> slides(Object groupId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : store.findAll("slides", "groupId", groupId)) out.add(Store.row("id", s.get("id"), "url", s.get("url")));
        return out;
    }

    int memberCount(Map<String, Object> g) {
        return store.findAll("members", "groupId", g.get("id")).size();
    }

    /** The group's activities (rows of the activity area's "activities" table with its groupId). */
    int activityCount(Map<String, Object> g) {
        return store.findAll("activities", "groupId", g.get("id")).size();
    }

    String typeName(Map<String, Object> g) {
        Map<String, Object> t = store.get("groupTypes", g.get("typeId"));
        return t == null ? "" : (String) t.get("typeName");
    }

    static boolean authed(Map<String, Object> g) {
        return Boolean.TRUE.equals(g.get("authed"));
    }

    static boolean isPrivate(Map<String, Object> g) {
        return Boolean.TRUE.equals(g.get("isPrivate"));
    }

    /** The user's unread informs of one group. */
    List<Map<String, Object>> unreadInforms(Object userId, Object groupId) {
        return store.findAll("informs", "groupId", groupId, "userId", userId, "read", false);
    }

    /** Row [id, name, typeName, logo, members, place, null, certified, distance, activities] (getNearGroup's columns). */
    private List<Object> nearRow(Map<String, Object> g, double lat, double lon) {
        return Reply.row(g.get("id"), g.get("name"), typeName(g), g.get("logo"), memberCount(g),
                join(g.get("city"), g.get("area"), g.get("detailAddress")), null, authed(g), distance(g, lat, lon), activityCount(g));
    }

    private static boolean hasPlace(Map<String, Object> g) {
        return ((Double) g.get("latitude")) != 0 || ((Double) g.get("longitude")) != 0;
    }

    /** Great-circle distance in km; groups without a place count as far away. */
    private static double km(Map<String, Object> g, double lat, double lon) {
        if (!hasPlace(g)) return 1e9;
        double la1 = Math.toRadians(lat), la2 = Math.toRadians((Double) g.get("latitude"));
        double dl = Math.toRadians((Double) g.get("longitude") - lon);
        double c = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl);
        return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
    }

    private static String distance(Map<String, Object> g, double lat, double lon) {
        if (!hasPlace(g)) return "";
        double d = km(g, lat, lon);
        return d < 1 ? Math.round(d * 1000) + "m" : String.format("%.1fkm", d);
    }

    private static <T> List<T> page(List<T> all, Integer page, Integer size) {
        int p = page == null || page < 1 ? 1 : page, n = size == null || size < 1 ? all.size() : size;
        int from = Math.min(all.size(), (p - 1) * n);
        return all.subList(from, Math.min(all.size(), from + n));
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) if (p != null) sb.append(p);
        return sb.toString();
    }

    static String time(Object ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(((Number) ms).longValue()));
    }
}
