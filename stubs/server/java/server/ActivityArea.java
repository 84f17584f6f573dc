/*
 * Stand-in for the app's backend: the activity (event) area (ActivityActionImpl, the group activity lists of
 * GroupActionImpl/HomePageActionImpl, the friend-group activity requests of ApplyActionImpl and the activity
 * notices InformActionImpl reads). Tables: activities, participants (status 0 pending, 1 rejected, 2 signed up,
 * 3 withdrawn; signed = checked in), activityQuestions, activityAnswers, activityApplies (a request to show an
 * activity in a friend group: status 0 pending, 1 agreed, 2 refused), activityShares (activity shown in a group);
 * notices go to the shared "informs" table. An activity has started at its start time and ends with its start day.
 * One created without a cover gets a plain default picture (kept among the served files).
 * The memory lists (started activities) also show MemoryArea's "memories" rows (the ppt, music, theme and
 * delete-memory calls of ActivityActionImpl are answered there).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ActivityArea {

    /** The cover an activity created without one gets ("不设置活动封面，将会采用默认图片"): a plain picture among the files. */
    private static final String DEFAULT_COVER = "default/activity-cover.png";

    private final Store store;
    private final BackendServer server;

    ActivityArea(BackendServer s) {
        store = s.store();
        server = s;
        store.insert("files", Store.row("key", DEFAULT_COVER, "data", plainPicture()));
        String a = "/mobile/activity/";
        s.on(a + "createnewactivity.do", this::create);
        s.on(a + "editactivity.do", this::edit);
        s.on(a + "findactivity.do", this::find);
        s.on(a + "findoneactivity.do", this::find);
        s.on(a + "findingroupparticipator.do", r -> participators(r, true));
        s.on(a + "findoutgroupparticipator.do", r -> participators(r, false));
        s.on(a + "finduserstatus.do", this::userStatus);
        s.on(a + "findjoinquestions.do", this::questions);
        s.on(a + "joinactivitywithanswer.do", this::join);
        s.on(a + "canceljoinorder.do", this::exit);
        s.on(a + "signup.do", this::checkIn);
        s.on(a + "deleteactivity.do", this::delete);
        s.on(a + "getactivitysign.do", this::applications);
        s.on(a + "getactivitysignanswer.do", this::answers);
        s.on(a + "agreejoinactivity.do", r -> review(r, 2, "已同意"));
        s.on(a + "rejectjoinactivity.do", r -> review(r, 1, "已拒绝"));
        s.on(a + "finduncheckjoincount.do", r -> Reply.ok(count(r.getInt("activityId"), 0)));
        s.on(a + "pushmsg.do", this::pushNotice);
        s.on(a + "findfriendgroupnotshare.do", this::friendGroupsNotShared);
        s.on(a + "shareactivitytofriend.do", this::share);
        s.on(a + "deletefromfriendactivity.do", this::stopShowing);
        s.on(a + "findnewactivity.do", r -> groupList(r, false));
        s.on(a + "findstartedactivity.do", r -> groupList(r, true));
        s.on(a + "getgroupuseractivityupdatecount.do", this::unreadCount);
        s.on(a + "getgroupuserrecallupdatecount.do", this::unreadMemories);
        s.on(a + "getcurdayactivitys.do", this::startedToday);
        s.on(a + "findnearbyactivity.do", r -> nearby(r, false));
        s.on(a + "findnearbyadvancedactivities.do", r -> nearby(r, true));
        s.on(a + "findadvancedactivities.do", r -> recommended(r, true));
        s.on("/mobile/index/getrecommendactivitys.do", r -> recommended(r, false));
        s.on("/mobile/group/getsendtomeactivitys.do", this::sharesToMe);
        s.on("/mobile/group/checkapplyactivityinfo.do", this::decideShare);
        s.on("/mobile/inform/getactivitypushmsg.do", this::readNotice);
        s.on("/mobile/inform/getactivityinform.do", this::lastNotice);
    }

    /** POST createnewactivity.do (see ActivityActionImpl.createNewActivity): data = the new activity id. */
    private Reply create(Req r) {
        if (r.get("title", "").trim().isEmpty()) return Reply.fail("活动名称不能为空");
        if (store.get("groups", r.getInt("groupId")) == null) return Reply.fail("团体不存在");
        Long start = time(r.get("startTime"));
        if (start == null) return Reply.fail("活动时间格式错误");
        Map<String, Object> a = store.insert("activities", Store.row("title", r.get("title"),
                "detailAddress", r.get("detailAddress"), "activityTheme", r.get("activityTheme"),
                "province", r.get("province"), "city", r.get("city"), "area", r.get("area"),
                "isPublic", r.getInt("isPublic"), "verifyType", r.getInt("verifyType"),
                "certification", r.getInt("certification"), "latitude", num(r.get("latitude")),
                "longitude", num(r.get("longitude")), "startTime", start, "launcher", r.getInt("launcher"),
                "groupId", r.getInt("groupId"), "typeId", r.getInt("typeId"), "numLimit", r.getInt("numLimit"),
                "picUrl", r.get("picUrl", server.baseUrl() + "/files/" + DEFAULT_COVER), "createTime", System.currentTimeMillis(), "isTheme", 0,
                "readBy", new ArrayList<Integer>()));
        for (String q : r.get("questions", "").split(",")) {
            if (!q.trim().isEmpty()) store.insert("activityQuestions", Store.row("activityId", a.get("id"), "question", q.trim()));
        }
        return Reply.ok(a.get("id"), "创建成功");
    }

    /** POST editactivity.do (id, name, cover, address, province, city, area, theme, startTime, [latitude, longitude]). */
    private Reply edit(Req r) {
        Map<String, Object> a = store.get("activities", r.getInt("id"));
        if (a == null) return Reply.fail("该活动已被删除");
        if (r.get("name", "").trim().isEmpty()) return Reply.fail("活动名称不能为空");
        a.put("title", r.get("name"));
        a.put("picUrl", r.get("cover"));
        a.put("detailAddress", r.get("address"));
        a.put("activityTheme", r.get("theme"));
        for (String f : new String[]{"province", "city", "area"}) a.put(f, r.get(f));
        if (r.get("latitude") != null) a.put("latitude", num(r.get("latitude")));
        if (r.get("longitude") != null) a.put("longitude", num(r.get("longitude")));
        return Reply.ok(null, "修改成功");
    }

    /** GET findactivity.do / findoneactivity.do (activityId[, userId]): data = PublishActivityDto, null when gone. */
    @SuppressWarnings("unchecked")
    private Reply find(Req r) {
        Map<String, Object> a = store.get("activities", r.getInt("activityId"));
        if (a == null) return Reply.ok(null);
        Integer user = r.getInt("userId");
        List<Integer> readBy = (List<Integer>) a.get("readBy");
        if (user != null && readBy != null && !readBy.contains(user)) readBy.add(user);
        Map<String, Object> g = group(a);
        Map<String, Object> creator = store.get("users", a.get("launcher"));
        Map<String, Object> p = user == null ? null : store.find("participants", "activityId", a.get("id"), "userId", user);
        int level = level(a.get("groupId"), user);
        String[] kind = kind(a.get("typeId"));
        return Reply.ok(Store.row("id", a.get("id"), "title", a.get("title"), "publishCoverUrl", a.get("picUrl"),
                "startTime", a.get("startTime"), "activityDetail", a.get("detailAddress"),
                "activityTheme", a.get("activityTheme"), "province", a.get("province"), "city", a.get("city"),
                "area", a.get("area"), "latitude", a.get("latitude"), "longitude", a.get("longitude"),
                "numLimit", a.get("numLimit"), "applicantsNum", count(a.get("id"), 2), "applyNum", count(a.get("id"), 0),
                "applyStatus", p == null ? null : p.get("status"), "activityStarted", started(a) ? 1 : 0,
                "end", ended(a) ? 1 : 0, "parentTypeName", kind[0], "childTypeName", kind[1],
                "creatorId", a.get("launcher"), "creatorName", creator == null ? null : creator.get("nickName"),
                "groupId", a.get("groupId"), "groupName", g.get("name"), "groupLogo", g.get("logo"),
                "groupLevel", level, "isAdmin", level >= 3 ? 1 : 0,
                "isCreator", String.valueOf(a.get("launcher")).equals(String.valueOf(user)) ? 1 : 0,
                "isCertification", a.get("certification"), "isPublic", a.get("isPublic"),
                "questionNum", store.findAll("activityQuestions", "activityId", a.get("id")).size()));
    }

    /** GET find{in,out}groupparticipator.do (activityId, page, everySize): rows [userId, nickName, avatar, checkedIn 1/0]. */
    private Reply participators(Req r, boolean inGroup) {
        Map<String, Object> a = store.get("activities", r.getInt("activityId"));
        List<Object> rows = new ArrayList<>();
        if (a == null) return Reply.ok(rows);
        for (Map<String, Object> p : store.findAll("participants", "activityId", a.get("id"), "status", 2)) {
            if ((level(a.get("groupId"), p.get("userId")) > 0) != inGroup) continue;
            Map<String, Object> u = user(p.get("userId"));
            rows.add(Reply.row(p.get("userId"), u.get("nickName"), u.get("avatar"), p.get("signed")));
        }
        return Reply.ok(page(rows, r.getInt("page"), r.getInt("everySize")));
    }

    /** GET finduserstatus.do (activityId, userId): data = the sign-up status, -1 when none. */
    private Reply userStatus(Req r) {
        Map<String, Object> p = store.find("participants", "activityId", r.getInt("activityId"), "userId", r.getInt("userId"));
        return Reply.ok(p == null ? -1 : p.get("status"));
    }

    /** GET findjoinquestions.do (activityId): data = [{id, question}, ...]. */
    private Reply questions(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> q : store.findAll("activityQuestions", "activityId", r.getInt("activityId"))) {
            out.add(Store.row("id", q.get("id"), "question", q.get("question")));
        }
        return Reply.ok(out);
    }

    /** GET joinactivitywithanswer.do (activityId, userId, answers {"questionId":"answer"}): data 0 signed up, 1 under review. */
    private Reply join(Req r) {
        Map<String, Object> a = store.get("activities", r.getInt("activityId"));
        Integer user = r.getInt("userId");
        if (a == null) return Reply.fail("该活动已被删除");
        if (store.get("users", user) == null) return Reply.fail("用户不存在");
        if (ended(a)) return Reply.fail("活动已结束");
        Map<String, Object> p = store.find("participants", "activityId", a.get("id"), "userId", user);
        if (p != null && (p.get("status").equals(0) || p.get("status").equals(2))) return Reply.fail("您已报名该活动");
        if (a.get("numLimit") != null && count(a.get("id"), 2) >= (Integer) a.get("numLimit")) return Reply.fail("报名人数已满");
        if (Integer.valueOf(0).equals(a.get("isPublic")) && level(a.get("groupId"), user) <= 0) return Reply.fail("该活动要求加入该团体才可报名");
        int status = Integer.valueOf(1).equals(a.get("verifyType")) ? 2 : 0;
        store.delete("participants", "activityId", a.get("id"), "userId", user);
        store.delete("activityAnswers", "activityId", a.get("id"), "userId", user);
        store.insert("participants", Store.row("activityId", a.get("id"), "userId", user, "status", status,
                "signed", 0, "applyTime", System.currentTimeMillis()));
        JsonElement answers = JsonParser.parseString(r.get("answers", "{}"));
        for (Map.Entry<String, JsonElement> e : answers.getAsJsonObject().entrySet()) {
            store.insert("activityAnswers", Store.row("activityId", a.get("id"), "userId", user,
                    "questionId", Integer.valueOf(e.getKey()), "answer", e.getValue().getAsString()));
        }
        return Reply.ok(status == 2 ? 0 : 1, status == 2 ? "报名成功" : "报名成功等待审核");
    }

    /** GET canceljoinorder.do (activityId, userId): the sign-up becomes withdrawn (status 3). */
    private Reply exit(Req r) {
        Map<String, Object> p = store.find("participants", "activityId", r.getInt("activityId"), "userId", r.getInt("userId"));
        if (p == null || p.get("status").equals(3)) return Reply.fail("您未报名该活动");
        p.put("status", 3);
        p.put("signed", 0);
        return Reply.ok(null, "成功退出活动");
    }

    /** GET signup.do (activityId, userId): check-in by the activity's QR code; message "签到成功". */
    private Reply checkIn(Req r) {
        Map<String, Object> a = store.get("activities", r.getInt("activityId"));
        if (a == null) return Reply.fail("该活动已被删除");
        if (!started(a)) return Reply.fail("活动尚未开始，无法签到");
        Map<String, Object> p = store.find("participants", "activityId", a.get("id"), "userId", r.getInt("userId"), "status", 2);
        if (p == null) return Reply.fail("您未报名该活动");
        if (p.get("signed").equals(1)) return Reply.fail("您已签到");
        p.put("signed", 1);
        return Reply.ok(null, "签到成功");
    }

    /** GET deleteactivity.do (activityId): the activity with its sign-ups, questions, answers, shares, requests, notices. */
    private Reply delete(Req r) {
        Integer id = r.getInt("activityId");
        if (store.delete("activities", "id", id) == 0) return Reply.fail("该活动已被删除");
        for (String t : new String[]{"participants", "activityQuestions", "activityAnswers", "activityShares", "activityApplies", "informs"}) {
            store.delete(t, "activityId", id);
        }
        return Reply.ok(null, "删除成功");
    }

    /** GET getactivitysign.do (activityId, currPage, pageSize): rows [userId, avatar, nickName, sex, birthday ms, applyTime ms, status]. */
    private Reply applications(Req r) {
        List<Object> rows = new ArrayList<>();
        List<Map<String, Object>> ps = store.findAll("participants", "activityId", r.getInt("activityId"));
        ps.sort(Comparator.comparing(p -> -(Long) p.get("applyTime")));
        for (Map<String, Object> p : ps) {
            if (p.get("status").equals(3)) continue;
            Map<String, Object> u = user(p.get("userId"));
            rows.add(Reply.row(p.get("userId"), u.get("avatar"), u.get("nickName"), u.get("sex"), birthday(u.get("birthDay")),
                    p.get("applyTime"), p.get("status")));
        }
        return Reply.ok(page(rows, r.getInt("currPage"), r.getInt("pageSize")));
    }

    /** GET getactivitysignanswer.do (activityId, userId): rows [question, answer]. */
    private Reply answers(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> q : store.findAll("activityQuestions", "activityId", r.getInt("activityId"))) {
            Map<String, Object> ans = store.find("activityAnswers", "questionId", q.get("id"), "userId", r.getInt("userId"));
            rows.add(Reply.row(q.get("question"), ans == null ? "" : ans.get("answer")));
        }
        return Reply.ok(rows);
    }

    /** POST agreejoinactivity.do / rejectjoinactivity.do (activityId, userId): a pending sign-up becomes 2 / 1. */
    private Reply review(Req r, int status, String message) {
        Map<String, Object> a = store.get("activities", r.getInt("activityId"));
        Map<String, Object> p = store.find("participants", "activityId", r.getInt("activityId"), "userId", r.getInt("userId"), "status", 0);
        if (a == null || p == null) return Reply.fail("该申请已处理");
        if (status == 2 && a.get("numLimit") != null && count(a.get("id"), 2) >= (Integer) a.get("numLimit")) return Reply.fail("报名人数已满");
        p.put("status", status);
        return Reply.ok(null, message);
    }

    /** GET pushmsg.do (activityId, userId = sender, content): one notice in "informs" per signed-up participant. */
    private Reply pushNotice(Req r) {
        Map<String, Object> a = store.get("activities", r.getInt("activityId"));
        Integer sender = r.getInt("userId");
        if (a == null) return Reply.fail("该活动已被删除");
        if (r.get("content", "").trim().isEmpty()) return Reply.fail("通知内容不能为空");
        if (!String.valueOf(a.get("launcher")).equals(String.valueOf(sender)) && level(a.get("groupId"), sender) < 3) {
            return Reply.fail("只有活动管理者可以发送通知");
        }
        for (Map<String, Object> p : store.findAll("participants", "activityId", a.get("id"), "status", 2)) {
            if (p.get("userId").equals(sender)) continue;
            store.insert("informs", Store.row("type", 2, "groupId", a.get("groupId"), "activityId", a.get("id"),
                    "userId", p.get("userId"), "senderId", sender, "title", a.get("title"), "content", r.get("content"),
                    "createTime", System.currentTimeMillis(), "read", false, "uri", "3," + a.get("id"), "picture", a.get("picUrl")));
        }
        return Reply.ok(null, "发送成功");
    }

    /** GET inform/getactivitypushmsg.do (msgId): flat [activityId, title, cover, groupId, startTime, address, money,
     *  signed-up count, groupName, groupLogo, senderId, senderName, senderAvatar, noticeTime, content]; marks it read. */
    private Reply readNotice(Req r) {
        Map<String, Object> n = store.get("informs", r.getInt("msgId"));
        Map<String, Object> a = n == null ? null : store.get("activities", n.get("activityId"));
        if (a == null) return Reply.fail("该通知已失效");
        n.put("read", true);
        Map<String, Object> g = group(a), u = user(n.get("senderId"));
        return Reply.ok(Reply.row(a.get("id"), a.get("title"), a.get("picUrl"), a.get("groupId"), a.get("startTime"),
                a.get("detailAddress"), 0.0, count(a.get("id"), 2), g.get("name"), g.get("logo"), n.get("senderId"),
                u.get("nickName"), u.get("avatar"), n.get("createTime"), n.get("content")));
    }

    /** GET inform/getactivityinform.do (activityId): the latest notice, flat [senderAvatar, time, senderName, title, content, activityId, senderId]. */
    private Reply lastNotice(Req r) {
        Map<String, Object> last = null;
        for (Map<String, Object> n : store.findAll("informs", "activityId", r.getInt("activityId"), "type", 2)) last = n;
        if (last == null) return Reply.fail("暂无通知");
        Map<String, Object> u = user(last.get("senderId"));
        return Reply.ok(Reply.row(u.get("avatar"), last.get("createTime"), u.get("nickName"), last.get("title"),
                last.get("content"), last.get("activityId"), last.get("senderId")));
    }

    /** GET findfriendgroupnotshare.do (activityId, groupId): rows [groupId, name, logo] of friend groups not yet asked. */
    private Reply friendGroupsNotShared(Req r) {
        Integer activity = r.getInt("activityId");
        List<Object> rows = new ArrayList<>();
        for (Integer f : friends(r.getInt("groupId"))) {
            Map<String, Object> g = store.get("groups", f);
            if (g == null || store.find("activityShares", "activityId", activity, "groupId", f) != null) continue;
            boolean asked = false;
            for (Map<String, Object> ap : store.findAll("activityApplies", "activityId", activity, "groupId", f)) asked |= !ap.get("status").equals(2);
            if (!asked) rows.add(Reply.row(f, g.get("name"), g.get("logo")));
        }
        return Reply.ok(rows);
    }

    /** GET shareactivitytofriend.do (groupId "3,5,", activityId): a pending request per friend group. */
    private Reply share(Req r) {
        Map<String, Object> a = store.get("activities", r.getInt("activityId"));
        if (a == null) return Reply.fail("该活动已被删除");
        List<Integer> targets = new ArrayList<>();
        for (String id : r.get("groupId", "").split(",")) if (!id.trim().isEmpty()) targets.add(Integer.valueOf(id.trim()));
        if (targets.isEmpty()) return Reply.fail("请选择友情团体");
        for (Integer g : targets) {
            if (!friends((Integer) a.get("groupId")).contains(g)) return Reply.fail("只能推送给友情团体");
        }
        for (Integer g : targets) {
            store.delete("activityApplies", "activityId", a.get("id"), "groupId", g);
            store.insert("activityApplies", Store.row("activityId", a.get("id"), "groupId", g, "fromGroupId", a.get("groupId"),
                    "applyTime", System.currentTimeMillis(), "status", 0));
        }
        return Reply.ok(null, "申请已经发出");
    }

    /** GET group/getsendtomeactivitys.do (groupId, userId): rows [activityId, title, startTime, fromGroupId,
     *  fromGroupName, fromGroupLogo, applyTime, status, applyId, cover]. */
    private Reply sharesToMe(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> ap : store.findAll("activityApplies", "groupId", r.getInt("groupId"))) {
            Map<String, Object> a = store.get("activities", ap.get("activityId"));
            if (a == null) continue;
            Map<String, Object> g = group(a);
            rows.add(Reply.row(a.get("id"), a.get("title"), a.get("startTime"), a.get("groupId"), g.get("name"), g.get("logo"),
                    ap.get("applyTime"), ap.get("status"), ap.get("id"), a.get("picUrl")));
        }
        return Reply.ok(rows);
    }

    /** POST group/checkapplyactivityinfo.do (applyId, type 1 agree / 2 refuse): agreeing shows the activity in the group. */
    private Reply decideShare(Req r) {
        Map<String, Object> ap = store.get("activityApplies", r.getInt("applyId"));
        Integer type = r.getInt("type");
        if (ap == null || !ap.get("status").equals(0) || type == null || (type != 1 && type != 2)) return Reply.fail("该申请已处理");
        ap.put("status", type);
        if (type == 1) store.insert("activityShares", Store.row("activityId", ap.get("activityId"), "groupId", ap.get("groupId"),
                "shareTime", System.currentTimeMillis()));
        Map<String, Object> a = store.get("activities", ap.get("activityId"));
        if (type == 1 && a != null) InformArea.systemNotice(store, a.get("launcher"), 1, a, "你的活动「" + a.get("title") + "」已在「"
                + store.get("groups", ap.get("groupId")).get("name") + "」展示");
        return Reply.ok(null, "success");
    }

    /** GET deletefromfriendactivity.do (activityId, groupId): the friend group stops showing the activity. */
    private Reply stopShowing(Req r) {
        if (store.delete("activityShares", "activityId", r.getInt("activityId"), "groupId", r.getInt("groupId")) == 0) {
            return Reply.fail("该活动未在本群展示");
        }
        return Reply.ok(null, "已经成功取消");
    }

    /**
     * GET findnewactivity.do (id[, page, size, userId]) – activities not yet ended – and findstartedactivity.do
     * ({id | groupId}[, page, everySize, userId]) – started ones (memories) – of a group, its own and those friend
     * groups showed in it. With paging (HomePageActionImpl) rows by position; without (GroupActionImpl) ActivityDto objects.
     */
    @SuppressWarnings("unchecked")
    private Reply groupList(Req r, boolean startedOnes) {
        Integer groupId = r.getInt(r.get("groupId") != null ? "groupId" : "id");
        Integer user = r.getInt("userId");
        boolean paged = r.get("page") != null;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : items(groupId, startedOnes)) {
            int isFriend = a.get("groupId").equals(groupId) ? 0 : 1;
            List<Integer> readBy = (List<Integer>) a.get("readBy");
            int isRead = readBy == null || user != null && readBy.contains(user) ? 1 : 0;
            int people = count(a.get("id"), 2);
            String[] kind = kind(a.get("typeId"));
            if (!paged) {
                out.add(Store.row("id", a.get("id"), "title", a.get("title"), "publishCoverUrl", a.get("picUrl"),
                        "startTime", a.get("startTime"), "activityDetail", a.get("detailAddress"), "participatorNumber", people,
                        "isPublic", a.get("isPublic"), "groupId", a.get("groupId"), "isFriend", isFriend, "isRead", isRead));
            } else if (startedOnes) {
                out.add(Reply.row(a.get("id"), a.get("title"), a.get("picUrl"), people, a.get("province"), a.get("city"),
                        a.get("area"), a.get("detailAddress"), a.get("startTime"), a.get("groupId"), a.get("isTheme"),
                        kind[0], kind[1], isRead));
            } else {
                out.add(Reply.row(a.get("id"), a.get("title"), a.get("picUrl"), a.get("startTime"), a.get("detailAddress"),
                        people, a.get("isPublic"), a.get("groupId"), isFriend, isRead));
            }
        }
        return Reply.ok(paged ? page(out, r.getInt("page"), r.getInt(r.get("size") != null ? "size" : "everySize")) : out);
    }

    /** GET getgroupuseractivityupdatecount.do (userId, groupId): data = how many of the group's current activities the user has not opened. */
    @SuppressWarnings("unchecked")
    private Reply unreadCount(Req r) {
        int n = 0;
        for (Map<String, Object> a : groupActivities(r.getInt("groupId"))) {
            List<Integer> readBy = (List<Integer>) a.get("readBy");
            if (!ended(a) && (readBy == null || !readBy.contains(r.getInt("userId")))) n++;
        }
        return Reply.ok(n);
    }

    /** GET getgroupuserrecallupdatecount.do (userId, groupId): data = how many of the group's memories (started activities) the user has not opened. */
    @SuppressWarnings("unchecked")
    private Reply unreadMemories(Req r) {
        int n = 0;
        for (Map<String, Object> a : items(r.getInt("groupId"), true)) {
            List<Integer> readBy = (List<Integer>) a.get("readBy");
            if (readBy != null && !readBy.contains(r.getInt("userId"))) n++;
        }
        return Reply.ok(n);
    }

    /** GET getcurdayactivitys.do (userId): activities of today that have started, created or signed up for by the user:
     *  rows [activityId, name, cover, kind, signed-up count, groupId, groupName, groupLogo]. */
    private Reply startedToday(Req r) {
        Integer user = r.getInt("userId");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : byStart(store.rows("activities"))) {
            boolean mine = String.valueOf(a.get("launcher")).equals(String.valueOf(user))
                    || store.find("participants", "activityId", a.get("id"), "userId", user, "status", 2) != null;
            if (!mine || !started(a) || ended(a)) continue;
            Map<String, Object> g = group(a);
            rows.add(Reply.row(a.get("id"), a.get("title"), a.get("picUrl"), kind(a.get("typeId"))[1], count(a.get("id"), 2),
                    a.get("groupId"), g.get("name"), g.get("logo")));
        }
        return Reply.ok(rows);
    }

    /**
     * GET findnearbyactivity.do (lat, lon): public activities not ended, nearest first: rows [id, name, cover, address,
     * startTime, groupName, kind, null, cost, distance km, authed group 1/0, groupLogo]. findnearbyadvancedactivities.do:
     * started ones (memories): rows [id, name, cover, address, startTime, groupId, groupName, groupLogo, kind,
     * signed-up count, null, authed 1/0, theme 1/0].
     */
    private Reply nearby(Req r, boolean startedOnes) {
        Double lat = num(r.get("lat")), lon = num(r.get("lon"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : items(null, startedOnes)) if (a.get("latitude") != null) list.add(a);
        if (lat == null || lon == null) return Reply.ok(new ArrayList<>());
        list.sort(Comparator.comparingDouble(a -> km(lat, lon, a)));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : list) {
            Map<String, Object> g = group(a);
            int authed = Boolean.TRUE.equals(g.get("authed")) || Integer.valueOf(1).equals(g.get("authed")) ? 1 : 0;
            String kind = kind(a.get("typeId"))[1];
            rows.add(startedOnes
                    ? Reply.row(a.get("id"), a.get("title"), a.get("picUrl"), a.get("detailAddress"), a.get("startTime"), a.get("groupId"),
                            g.get("name"), g.get("logo"), kind, count(a.get("id"), 2), null, authed, a.get("isTheme"))
                    : Reply.row(a.get("id"), a.get("title"), a.get("picUrl"), a.get("detailAddress"), a.get("startTime"), g.get("name"),
                            kind, null, 0.0, Math.round(km(lat, lon, a) * 10) / 10.0, authed, g.get("logo")));
        }
        return Reply.ok(rows);
    }

    /**
     * GET index/getrecommendactivitys.do (userId, city): public activities not ended, those in the city first, soonest
     * first: rows [id, name, cover, startTime, kind]. findadvancedactivities.do (city, userId): started public ones
     * (memories), the city's first, newest first: rows [id, name, cover, startTime, groupId, groupName, groupLogo, kind].
     */
    private Reply recommended(Req r, boolean startedOnes) {
        String city = r.get("city", "");
        List<Map<String, Object>> list = items(null, startedOnes);
        list.sort(Comparator.comparing(a -> !city.isEmpty() && city.equals(a.get("city")) ? 0 : 1));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> a : list) {
            Map<String, Object> g = group(a);
            String kind = kind(a.get("typeId"))[1];
            rows.add(startedOnes
                    ? Reply.row(a.get("id"), a.get("title"), a.get("picUrl"), a.get("startTime"), a.get("groupId"), g.get("name"), g.get("logo"), kind)
                    : Reply.row(a.get("id"), a.get("title"), a.get("picUrl"), a.get("startTime"), kind));
        }
        return Reply.ok(rows);
    }

    // ---- helpers ----

    /**
     * The activities not yet ended, soonest first; or (startedOnes) the memories, newest first: started activities (with
     * the title, isTheme or cover MemoryArea's "memories" row of the same id holds; none once deleted there) and memories made on
     * their own. Of a group (with the ones friend groups showed in it), or all public ones when groupId is null.
     */
    private List<Map<String, Object>> items(Integer groupId, boolean startedOnes) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : groupId == null ? byStart(store.rows("activities")) : groupActivities(groupId)) {
            if (groupId == null && !Integer.valueOf(1).equals(a.get("isPublic"))) continue;
            if (!startedOnes && !ended(a)) out.add(a);
            if (!startedOnes || !started(a) || store.find("deletedMemories", "memoryId", a.get("id")) != null) continue;
            Map<String, Object> m = store.get("memories", a.get("id")), v = new LinkedHashMap<>(a);
            if (m != null) for (String f : new String[]{"title", "isTheme"}) if (m.containsKey(f)) v.put(f, m.get(f));
            if (m != null && m.containsKey("cover")) v.put("picUrl", m.get("cover"));
            out.add(0, v);
        }
        for (Map<String, Object> m : startedOnes ? store.rows("memories") : new ArrayList<Map<String, Object>>()) {
            if (store.get("activities", m.get("id")) != null || groupId != null && !groupId.equals(m.get("groupId"))) continue;
            Long start = m.get("startTime") instanceof Long ? (Long) m.get("startTime") : time(m.get("startTime") + " 00:00");
            if (start == null) start = (Long) m.get("createTime");
            out.add(Store.row("id", m.get("id"), "title", m.get("title"), "picUrl", m.get("cover"), "startTime", start,
                    "province", m.get("province"), "city", m.get("city"), "area", m.get("area"), "detailAddress", m.get("detail"),
                    "latitude", m.get("latitude"), "longitude", m.get("longitude"), "groupId", m.get("groupId"),
                    "typeId", m.get("typeId"), "isTheme", m.get("isTheme"), "isPublic", 1, "launcher", m.get("userId")));
        }
        if (startedOnes) out.sort(Comparator.comparing(a -> -(Long) a.get("startTime")));
        return out;
    }

    /** The group's own activities and those its friend groups' activities shown in it, soonest start first. */
    private List<Map<String, Object>> groupActivities(Integer groupId) {
        List<Map<String, Object>> out = store.findAll("activities", "groupId", groupId);
        for (Map<String, Object> s : store.findAll("activityShares", "groupId", groupId)) {
            Map<String, Object> a = store.get("activities", s.get("activityId"));
            if (a != null && !out.contains(a)) out.add(a);
        }
        return byStart(out);
    }

    private static List<Map<String, Object>> byStart(List<Map<String, Object>> list) {
        list.sort(Comparator.comparing(a -> (Long) a.get("startTime")));
        return list;
    }

    /** The friend groups of a group (GroupArea's "friendGroups" rows groupId, friendGroupId, read both ways). */
    private List<Integer> friends(Integer groupId) {
        List<Integer> out = new ArrayList<>();
        for (Map<String, Object> f : store.findAll("friendGroups", "groupId", groupId)) out.add(Integer.valueOf(String.valueOf(f.get("friendGroupId"))));
        for (Map<String, Object> f : store.findAll("friendGroups", "friendGroupId", groupId)) {
            Integer g = Integer.valueOf(String.valueOf(f.get("groupId")));
            if (!out.contains(g)) out.add(g);
        }
        return out;
    }

    /** The user's level in the group (0 = not a member; 3 admin, 4 owner). */
    private int level(Object groupId, Object userId) {
        Map<String, Object> m = userId == null ? null : store.find("members", "groupId", groupId, "userId", userId);
        return m == null || m.get("level") == null ? 0 : (int) Double.parseDouble(String.valueOf(m.get("level")));
    }

    private int count(Object activityId, int status) {
        return store.findAll("participants", "activityId", activityId, "status", status).size();
    }

    private Map<String, Object> group(Map<String, Object> a) {
        Map<String, Object> g = store.get("groups", a.get("groupId"));
        return g == null ? Store.row() : g;
    }

    private Map<String, Object> user(Object id) {
        Map<String, Object> u = store.get("users", id);
        return u == null ? Store.row() : u;
    }

    /** [first-level name, second-level name] of a group type id. */
    private String[] kind(Object typeId) {
        Map<String, Object> t = store.get("groupTypes", typeId);
        if (t == null) return new String[]{"", ""};
        Map<String, Object> parent = t.get("parentId") == null ? null : store.get("groupTypes", t.get("parentId"));
        return parent == null ? new String[]{(String) t.get("typeName"), ""} : new String[]{(String) parent.get("typeName"), (String) t.get("typeName")};
    }

    private static boolean started(Map<String, Object> a) {
        return System.currentTimeMillis() >= (Long) a.get("startTime");
    }

    /** Ended once its start day is over. */
    private static boolean ended(Map<String, Object> a) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis((Long) a.get("startTime"));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, 1);
        return System.currentTimeMillis() >= c.getTimeInMillis();
    }

    private static double km(double lat, double lon, Map<String, Object> a) {
        double la = Math.toRadians((Double) a.get("latitude")), lb = Math.toRadians(lat);
        double d = Math.sin((la - lb) / 2), e = Math.sin(Math.toRadians((Double) a.get("longitude") - lon) / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(d * d + Math.cos(la) * Math.cos(lb) * e * e));
    }

    /** "yyyy-MM-dd HH:mm[:ss]" → ms, or null. */
    private static Long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(s.trim()).getTime();
        } catch (Exception e) {
            return null;
        }
    }

    /** A birth date as the register screen stores it ("1990-05-01", "1990年5月1日") → ms, or null. */
    private static Long birthday(Object s) {
        String[] p = String.valueOf(s).split("\\D+");
        try {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
            return c.getTimeInMillis();
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] plainPicture() {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(270, 360, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new java.awt.Color(0x90, 0xa4, 0xae));
        g.fillRect(0, 0, 270, 360);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Double num(String s) {
        try {
            return Double.valueOf(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** One page (from 1) of a list; the whole list when no page is asked for. */
    private static List<Object> page(List<Object> rows, Integer page, Integer size) {
        if (page == null || size == null || size <= 0) return rows;
        int from = Math.min(rows.size(), Math.max(0, (page - 1) * size));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
