/*
 * Stand-in for the app's backend: the group area, part 2 (GroupSettingActionImpl, ApplyActionImpl but its activity calls, the group calls of
 * GroupActionImpl, InformActionImpl and BasicActionImpl that manage a group): join method, publishing levels and grade
 * names, member levels, join applications, friend groups, activity promotions, certification, group notices,
 * reports and complaints. Started by GroupArea, whose helpers it uses.
 *
 * Tables: friendApplies (groupId asks targetGroupId, status 0 pending / 1 agreed / 2 refused), groupAuthApplies,
 * groupReports, userReports, complaints, groupQuestions, groupAnswers; it counts ActivityArea's pending activityApplies
 * (groupId = the group asked) and writes informs (one row per receiver). The activity-promotion review calls
 * (getsendtomeactivitys, checkapplyactivityinfo) are ActivityArea's.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class GroupManageArea {

    private final Store store;
    private final GroupArea groups;

    GroupManageArea(BackendServer s, GroupArea groupArea) {
        store = s.store();
        groups = groupArea;
        String g = GroupArea.G;
        s.on(g + "getreleaseinfolevel.do", this::powerSet);
        s.on(g + "setauthlevels.do", this::setPowers);
        s.on(g + "setlevelnames.do", this::levelNames);
        s.on(g + "setjoingroupmethod.do", this::joinMethod);
        s.on(g + "getgroupjointypeandisneedauth.do", this::getJoinMethod);
        s.on(g + "setgroupuserlever.do", this::setLevel);
        s.on(g + "getapplyinfonum.do", this::applyNum);
        s.on(g + "getallapply.do", this::memberApplies);
        s.on(g + "replyjoingroup.do", this::replyApply);
        s.on(g + "getgroupapply.do", r -> Reply.ok(store.findAll("groupApplies", "groupId", r.get("groupId"), "status", 2)));
        s.on("/mobile/user/getmygroupapply.do", r -> Reply.ok(store.findAll("groupApplies", "userId", r.get("userId"))));
        s.on(g + "getmymanagedgroupextfriends.do", this::managedGroups);
        s.on(g + "applytobefriendgroups.do", this::askFriends);
        s.on(g + "getapplyfriendgroupsinfo.do", r -> friendApplies("targetGroupId", "groupId", r.get("groupId")));
        s.on(g + "getapplytobeothergroupsfriend.do", r -> friendApplies("groupId", "targetGroupId", r.get("groupId")));
        s.on(g + "receiveorrejectapply.do", this::answerFriends);
        s.on(g + "stickFriendGroup.do", this::stick);
        s.on(g + "deleteFriendGroup.do", this::unfriend);
        s.on("/mobile/group/authed.do", r -> {
            Map<String, Object> grp = store.get("groups", r.get("groupId"));
            return grp == null ? Reply.fail("群组不存在") : Reply.ok(GroupArea.authed(grp));
        });
        s.on("/mobile/group/applytoauthedgroup.do", this::certify);
        s.on(g + "getpushsupportedgroups.do", this::informGroups);
        s.on(g + "pushinform.do", this::pushInform);
        s.on(g + "getusergroupunreadnum.do", r -> Reply.ok(groups.unreadInforms(r.get("userId"), r.get("groupId")).size()));
        s.on("/mobile/user/getgroupupdatenums.do", this::updateNums);
        s.on(g + "findgroupquestions.do", r -> Reply.ok(store.findAll("groupQuestions", "groupId", r.get("groupId"))));
        s.on("/mobile/groupApply.do", r -> {
            store.insert("groupAnswers", Store.row("answers", r.get("answers"), "time", System.currentTimeMillis()));
            return Reply.ok(new ArrayList<>());
        });
        s.on("/mobile/index/findreporttype.do", r -> Reply.ok(store.rows("reportTypes")));
        s.on("/mobile/index/findcomplainttype.do", r -> Reply.ok(store.rows("complaintTypes")));
        s.on("/mobile/index/savereportgroup.do", r -> keep("groupReports", r, "groupId", "userId", "typeId", "content"));
        s.on("/mobile/index/savereportuser.do", r -> keep("userReports", r, "userId", "reportedId", "type", "content"));
        s.on("/mobile/index/appcomplaint.do", r -> keep("complaints", r, "userId", "typeId", "content"));
    }

    /** GET getreleaseinfolevel.do (groupId): data = [activity, memory, inform, video] levels (null = not set). */
    private Reply powerSet(Req r) {
        Map<String, Object> g = store.get("groups", r.get("groupId"));
        if (g == null) return Reply.fail("群组不存在");
        return Reply.ok(Reply.row(g.get("levelActivity"), g.get("levelMemory"), g.get("levelInform"), g.get("levelVideo")));
    }

    /** POST setauthlevels.do (groupId, activityrelease, informrelease, activityarrange = memory, videoUploadLevel). */
    private Reply setPowers(Req r) {
        Map<String, Object> g = store.get("groups", r.get("groupId"));
        if (g == null) return Reply.fail("群组不存在");
        String[][] fields = {{"activityrelease", "levelActivity"}, {"informrelease", "levelInform"},
                {"activityarrange", "levelMemory"}, {"videoUploadLevel", "levelVideo"}};
        for (String[] f : fields) if (r.getInt(f[0]) != null) g.put(f[1], r.getInt(f[0]));
        return Reply.ok(null, "设置成功");
    }

    /** POST setlevelnames.do (groupId, levelonename, leveltwoname). */
    private Reply levelNames(Req r) {
        Map<String, Object> g = store.get("groups", r.get("groupId"));
        if (g == null) return Reply.fail("群组不存在");
        g.put("levelOneName", r.get("levelonename"));
        g.put("levelTwoName", r.get("leveltwoname"));
        return Reply.ok(null, "设置成功");
    }

    /** POST setjoingroupmethod.do (groupId, verifytype 1 automatic / 0 by an admin, isneed 1 ID check needed / 0 not). */
    private Reply joinMethod(Req r) {
        Map<String, Object> g = store.get("groups", r.get("groupId"));
        if (g == null) return Reply.fail("群组不存在");
        g.put("joinType", r.getInt("verifytype"));
        g.put("needAuth", r.getInt("isneed") == null ? 0 : r.getInt("isneed"));
        return Reply.ok(null, "设置成功");
    }

    /** GET getgroupjointypeandisneedauth.do (groupId): data = [joinType (null = not set), needAuth]. */
    private Reply getJoinMethod(Req r) {
        Map<String, Object> g = store.get("groups", r.get("groupId"));
        return g == null ? Reply.fail("群组不存在") : Reply.ok(Reply.row(g.get("joinType"), g.get("needAuth")));
    }

    /** GET setgroupuserlever.do (groupId, userId, level 1..3): the creator keeps 4; at most two admins. */
    private Reply setLevel(Req r) {
        Map<String, Object> m = groups.member(r.get("groupId"), r.get("userId"));
        Integer level = r.getInt("level");
        if (m == null) return Reply.fail("该用户不在群中");
        if (level == null || level < 1 || level > 3 || Integer.valueOf(4).equals(m.get("level"))) return Reply.fail("等级无效");
        if (level == 3 && !Integer.valueOf(3).equals(m.get("level"))
                && store.findAll("members", "groupId", r.get("groupId"), "level", 3).size() >= 2) return Reply.fail("管理员人数最多为2人");
        m.put("level", level);
        return Reply.ok(null, "设置成功");
    }

    /** GET getapplyinfonum.do (groupId, userId): pending member, friend-group and activity applications, for admins. */
    private Reply applyNum(Req r) {
        if (groups.level(r.get("groupId"), r.get("userId")) < 3) return Reply.ok(0);
        Object id = r.get("groupId");
        return Reply.ok(store.findAll("groupApplies", "groupId", id, "status", 2).size()
                + store.findAll("friendApplies", "targetGroupId", id, "status", 0).size()
                + store.findAll("activityApplies", "groupId", id, "status", 0).size());
    }

    /** GET getallapply.do (groupId, userId): rows [id, time, status 2 pending / 1 agreed / 0 refused, userId, avatar, name]. */
    private Reply memberApplies(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : newestFirst(store.findAll("groupApplies", "groupId", r.get("groupId")))) {
            Map<String, Object> u = groups.user(a.get("userId"));
            out.add(Reply.row(a.get("id"), a.get("time"), a.get("status"), a.get("userId"), u.get("avatar"), u.get("nickName")));
        }
        return Reply.ok(out);
    }

    /** POST replyjoingroup.do (groupId, userId = applicant, type 1 agree / 0 refuse). */
    private Reply replyApply(Req r) {
        Map<String, Object> a = store.find("groupApplies", "groupId", r.get("groupId"), "userId", r.get("userId"), "status", 2);
        if (a == null) return Reply.fail("申请不存在");
        boolean yes = "1".equals(r.get("type"));
        a.put("status", yes ? 1 : 0);
        if (yes && groups.member(r.get("groupId"), r.get("userId")) == null) groups.addMember(r.get("groupId"), r.get("userId"), 1);
        return Reply.ok(null, yes ? "已同意" : "已拒绝");
    }

    /** GET getmymanagedgroupextfriends.do (userId, groupId): my groups where I am admin or creator, other than the group and
     *  its friends; rows [id, logo, name]. */
    private Reply managedGroups(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : groups.groupsOf(r.get("userId"), 3)) {
            if (String.valueOf(g.get("id")).equals(r.get("groupId"))
                    || store.find("friendGroups", "groupId", g.get("id"), "friendGroupId", r.get("groupId")) != null) continue;
            out.add(Reply.row(g.get("id"), g.get("logo"), g.get("name")));
        }
        return Reply.ok(out);
    }

    /** POST applytobefriendgroups.do (groupId = my group, friendsGroupIds = the groups asked, comma-separated). */
    private Reply askFriends(Req r) {
        Object mine = r.getInt("groupId");
        if (store.get("groups", mine) == null) return Reply.fail("群组不存在");
        for (String t : r.get("friendsGroupIds", "").split(",")) {
            t = t.trim();
            if (t.isEmpty() || t.equals(String.valueOf(mine)) || store.get("groups", t) == null
                    || store.find("friendGroups", "groupId", mine, "friendGroupId", t) != null
                    || store.find("friendApplies", "groupId", mine, "targetGroupId", t, "status", 0) != null) continue;
            store.insert("friendApplies", Store.row("groupId", mine, "targetGroupId", Integer.valueOf(t),
                    "applyTime", System.currentTimeMillis(), "status", 0));
        }
        return Reply.ok(null, "申请已发出");
    }

    /** Friend-group applications whose `mine` field is the group; rows [applyId, other group's id, name, logo, certified,
     *  typeName, members, status, applyTime text]. */
    private Reply friendApplies(String mine, String other, Object groupId) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : newestFirst(store.findAll("friendApplies", mine, groupId))) {
            Map<String, Object> g = store.get("groups", a.get(other));
            if (g == null) continue;
            out.add(Reply.row(a.get("id"), g.get("id"), g.get("name"), g.get("logo"), GroupArea.authed(g), groups.typeName(g),
                    groups.memberCount(g), a.get("status"), GroupArea.time(a.get("applyTime"))));
        }
        return Reply.ok(out);
    }

    /** POST receiveorrejectapply.do (applyId, flag "true"/"false"): agreeing makes the two groups friends. */
    private Reply answerFriends(Req r) {
        Map<String, Object> a = store.get("friendApplies", r.get("applyId"));
        if (a == null || !Integer.valueOf(0).equals(a.get("status"))) return Reply.fail("申请不存在");
        boolean yes = "true".equals(r.get("flag"));
        a.put("status", yes ? 1 : 2);
        if (yes) {
            long now = System.currentTimeMillis();
            store.insert("friendGroups", Store.row("groupId", a.get("groupId"), "friendGroupId", a.get("targetGroupId"), "top", 0L, "createTime", now));
            store.insert("friendGroups", Store.row("groupId", a.get("targetGroupId"), "friendGroupId", a.get("groupId"), "top", 0L, "createTime", now));
        }
        return Reply.ok(null, yes ? "已同意" : "已拒绝");
    }

    /** GET stickFriendGroup.do (groupId, targetId): the friend group goes to the top of the group's list. */
    private Reply stick(Req r) {
        Map<String, Object> l = store.find("friendGroups", "groupId", r.get("groupId"), "friendGroupId", r.get("targetId"));
        if (l == null) return Reply.fail("不是友情团体");
        l.put("top", System.currentTimeMillis());
        return Reply.ok(null, "置顶成功");
    }

    /** GET deleteFriendGroup.do (groupId, targetId): ends the friendship on both sides. */
    private Reply unfriend(Req r) {
        int n = store.delete("friendGroups", "groupId", r.get("groupId"), "friendGroupId", r.get("targetId"))
                + store.delete("friendGroups", "groupId", r.get("targetId"), "friendGroupId", r.get("groupId"));
        return n == 0 ? Reply.fail("不是友情团体") : Reply.ok(null, "解除成功");
    }

    /** POST applytoauthedgroup.do (groupId, userId): an admin who passed the real-name check certifies the group. The
     *  stand-in has no staff to review, so the application is granted at once (and kept in groupAuthApplies). */
    private Reply certify(Req r) {
        Map<String, Object> g = store.get("groups", r.get("groupId"));
        if (g == null) return Reply.fail("群组不存在");
        if (groups.level(g.get("id"), r.get("userId")) < 3) return Reply.fail("只有管理员可以申请认证");
        if (!Boolean.TRUE.equals(groups.user(r.get("userId")).get("authed"))) return Reply.fail("您没有实名认证！");
        if (GroupArea.authed(g)) return Reply.ok(null, "该群已认证");
        store.insert("groupAuthApplies", Store.row("groupId", g.get("id"), "userId", r.getInt("userId"), "time", System.currentTimeMillis(), "status", 1));
        g.put("authed", true);
        return Reply.ok(null, "认证成功");
    }

    /** GET getpushsupportedgroups.do (userId): groups where the user may send notices; rows [id, logo, name]. */
    private Reply informGroups(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> g : groups.groupsOf(r.get("userId"), 1)) {
            if (groups.level(g.get("id"), r.get("userId")) >= GroupArea.threshold(g, "levelInform")) {
                out.add(Reply.row(g.get("id"), g.get("logo"), g.get("name")));
            }
        }
        return Reply.ok(out);
    }

    /** POST pushinform.do (type, userId, content, groupId): one informs row per other member; message "success". */
    private Reply pushInform(Req r) {
        Map<String, Object> g = store.get("groups", r.get("groupId"));
        if (g == null) return Reply.fail("群组不存在");
        int level = groups.level(g.get("id"), r.get("userId"));
        if (level == 0 || level < GroupArea.threshold(g, "levelInform")) return Reply.fail("没有发送通知的权限");
        if (r.get("content", "").trim().isEmpty()) return Reply.fail("通知内容不能为空");
        long now = System.currentTimeMillis();
        for (Map<String, Object> m : store.findAll("members", "groupId", g.get("id"))) {
            if (String.valueOf(m.get("userId")).equals(r.get("userId"))) continue;
            store.insert("informs", Store.row("type", r.getInt("type"), "groupId", g.get("id"), "userId", m.get("userId"),
                    "senderId", r.getInt("userId"), "title", g.get("name"), "content", r.get("content"), "createTime", now, "read", false));
        }
        return Reply.ok(null, "success");
    }

    /** GET user/getgroupupdatenums.do (userId): unread group informs over all the user's groups. */
    private Reply updateNums(Req r) {
        int n = 0;
        for (Map<String, Object> g : groups.groupsOf(r.get("userId"), 1)) n += groups.unreadInforms(r.get("userId"), g.get("id")).size();
        return Reply.ok(n);
    }

    private Reply keep(String table, Req r, String... fields) {
        Map<String, Object> row = Store.row("time", System.currentTimeMillis());
        for (String f : fields) row.put(f, r.get(f));
        store.insert(table, row);
        return Reply.ok(null, "提交成功");
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        java.util.Collections.reverse(rows);
        return rows;
    }
}
