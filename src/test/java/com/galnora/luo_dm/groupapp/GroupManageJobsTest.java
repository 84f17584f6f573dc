/*
 * Checks group management from the UI: member and owner settings, level changes, certification,
 * reviewing requests, friend groups and group notices. Setup posts straight to server endpoints:
 * `person` registers each of the four accounts with a nickname taken from NAMES,
 * `groupWithMembers` makes OWNER's group and joins the given accounts, and `befriend` links two
 * groups. Tests then reach the group home or settings from a fresh log-in and assert the toast,
 * the top activity and the records in `server.store()`. Rows inside lists are reached by `in`,
 * which searches the visible views below a list by resource id. `swipeMenu` locates a row by its
 * text, drags it left and taps an item of the menu that opens.
 */
package com.galnora.luo_dm.groupapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupSettingActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupUserNameEditActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.MyManageGroupActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Inform.CompileInformActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.GroupListActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Safe.VerifyUserActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Group management jobs: settings, members, certification, reviews, friend groups, notices. */
public class GroupManageJobsTest extends JobTest {

    /**
     * The last two digits (21 to 24) also pick each account's nickname from NAMES.
     */
    private static final String OWNER = "13800000021", MEMBER = "13800000022", OTHER = "13800000023", FOURTH = "13800000024";

    // ---- group settings ----

    @Test
    public void memberSetsNicknameThenQuits() throws Exception {
        int g = groupWithMembers("山海社", MEMBER);
        openSettings(MEMBER, 0);
        assertEquals("退出", text("text_dismiss"));
        // A plain member gets 退出 and has no manage row.
        assertHidden("ll_group_manage");
        host.tap("ll_edit_group_name", 0);
        assertScreen(GroupUserNameEditActivity.class, host.top());
        host.type("et_person_name", "阿北");
        host.tap("ll_finish", 0);
        host.waitForNetwork();
        assertEquals("修改成功", lastToast());
        assertEquals("阿北", member(g, MEMBER).get("nickName"));

        host.tap("ll_dismiss", 0);
        host.tap("确定", 0);
        host.waitForNetwork();
        // Quitting deletes the membership row.
        assertNull(member(g, MEMBER));
        assertScreen(GroupListActivity.class, host.top());
        // the list still shows the group until the user pulls it down
        host.drag("rv_list", -1, "down");
        host.waitForNetwork();
        host.find("还没有加入群组", 0);
    }

    @Test
    public void ownerSeesAdminRowsAndDismissesTheGroup() throws Exception {
        int g = groupWithMembers("山海社", MEMBER);
        openSettings(OWNER, 0);
        // The owner gets 解散群组 in place of 退出.
        assertEquals("解散群组", text("text_dismiss"));
        host.find("ll_group_manage", 0);
        host.tap("ll_dismiss", 0);
        host.tap("确定", 0);
        host.waitForNetwork();
        // Dismissing deletes the group record itself.
        assertNull(server.store().get("groups", g));
        assertScreen(GroupListActivity.class, host.top());
    }

    @Test
    public void blankNicknameHidesTheFinishButton() throws Exception {
        int g = groupWithMembers("山海社", MEMBER);
        openSettings(MEMBER, 0);
        host.tap("ll_edit_group_name", 0);
        // A name of spaces only counts as blank: the finish button hides and nothing is saved.
        host.type("et_person_name", "   ");
        assertHidden("ll_finish");
        assertEquals(null, member(g, MEMBER).get("nickName"));
    }

    // ---- members ----

    @Test
    public void ownerPromotesDemotesAndRemovesMembers() throws Exception {
        int g = groupWithMembers("山海社", MEMBER, OTHER);
        openSettings(OWNER, 0);
        host.tap("ll_group_manage", 0);
        host.tap("ll_manage_member", 0);
        host.waitForNetwork();
        // Two promotions take 小二 from level 1 to 3, and one demotion brings it back to 2.
        swipeMenu("小二", "升 级");
        swipeMenu("小二", "升 级");
        assertEquals(3, member(g, MEMBER).get("level"));
        swipeMenu("小二", "降 级");
        assertEquals(2, member(g, MEMBER).get("level"));
        // 小三 is OTHER; removal asks for confirmation first.
        swipeMenu("小三", "删 除");
        host.tap("确定", 0);
        host.waitForNetwork();
        assertEquals("移除成功", lastToast());
        assertNull(member(g, OTHER));
        host.find("精英成员", 0); // reloaded (levels 4, 2): 小二 under the elite header, not the admins'
        host.tap("小二", 0);
        // Tapping a member row opens a chat with that member.
        assertScreen(com.galnora.luo_dm.groupapp.Activity.Activity_Message.ChatActivity.class, host.top());
    }

    @Test
    public void demotingTheLastAdminMovesHimUnderTheEliteHeader() throws Exception {
        int g = groupWithMembers("山海社", MEMBER);
        // The server call sets the level directly, making MEMBER an admin before the screen loads.
        post("/mobile/group/setgroupuserlever.do", "groupId", "" + g, "userId", "" + userId(MEMBER), "level", "3");
        openSettings(OWNER, 0);
        host.tap("ll_group_manage", 0);
        host.tap("ll_manage_member", 0);
        host.waitForNetwork();
        swipeMenu("小二", "降 级");
        assertEquals(2, member(g, MEMBER).get("level"));
        host.find("精英成员", 0); // not reloaded: the row moved under the elite header
    }

    @Test
    public void memberRulesAreCheckedBeforeAsking() throws Exception {
        int g = groupWithMembers("山海社", MEMBER, OTHER, FOURTH);
        // Two admins at level 3 and one member at level 2 set up the two refusals below.
        post("/mobile/group/setgroupuserlever.do", "groupId", "" + g, "userId", "" + userId(MEMBER), "level", "3");
        post("/mobile/group/setgroupuserlever.do", "groupId", "" + g, "userId", "" + userId(OTHER), "level", "3");
        post("/mobile/group/setgroupuserlever.do", "groupId", "" + g, "userId", "" + userId(FOURTH), "level", "2");
        openSettings(OWNER, 0);
        host.tap("ll_group_manage", 0);
        host.tap("ll_manage_member", 0);
        host.waitForNetwork();
        swipeMenu("小四", "升 级");
        // The admin limit is checked before any dialog, so the level stays at 2.
        assertEquals("管理员人数最多为2人", lastToast());
        swipeMenu("小一", "降 级");
        // 小一 is OWNER, the logged-in account.
        assertEquals("您不能操作您自己", lastToast());
        assertEquals(2, member(g, FOURTH).get("level"));
    }

    // ---- certification ----

    @Test
    public void certificationNeedsTheRealNameCheckFirst() throws Exception {
        int g = groupWithMembers("山海社");
        openSettings(OWNER, 0);
        host.tap("ll_group_manage", 0);
        host.tap("ll_verify_group", 0);
        host.waitForNetwork();
        host.tap("tv_notFormal", 0);
        host.waitForNetwork();
        host.find("您没有实名认证！", 0);
        host.tap("去认证", 0);
        assertScreen(VerifyUserActivity.class, host.top());
        // The group stays uncertified while the account lacks the real-name check.
        assertEquals(false, server.store().get("groups", g).get("authed"));

        // the real-name check itself is tested in MessageSettingsJobsTest; here the account has passed it
        server.store().find("users", "phone", OWNER).put("authed", true);
        host.back();
        host.tap("ll_verify_group", 0);
        host.waitForNetwork();
        host.tap("tv_notFormal", 0);
        host.waitForNetwork();
        assertEquals("认证成功", lastToast());
        host.find("tv_isFormal", 0);
        assertEquals(true, server.store().get("groups", g).get("authed"));
    }

    // ---- review applications ----

    @Test
    public void adminReviewsMemberFriendGroupAndActivityRequests() throws Exception {
        int g = groupWithMembers("山海社");
        // Review mode, so MEMBER's join becomes a pending application.
        post("/mobile/group/setjoingroupmethod.do", "groupId", "" + g, "verifytype", "0", "isneed", "0");
        post("/mobile/group/joingroup.do", "groupId", "" + g, "userId", "" + userId(MEMBER));
        int x = createGroup(OTHER, "远山社");
        post("/mobile/group/applytobefriendgroups.do", "groupId", "" + x, "friendsGroupIds", "" + g);
        int y = createGroup(OTHER, "近水社");
        befriend(y, g);
        // An activity of a group already friends with g, shared to g below, makes the third
        // request.
        String reply = post("/mobile/activity/createnewactivity.do", "title", "登山", "groupId", "" + y,
                "startTime", "2030-05-01 09:00", "launcher", "" + userId(OTHER), "picUrl", "");
        // The reply's `data` field holds the new activity's id.
        int activity = new com.google.gson.JsonParser().parse(reply).getAsJsonObject().get("data").getAsInt();
        // The group ids are sent as a comma-terminated list.
        post("/mobile/activity/shareactivitytofriend.do", "groupId", g + ",", "activityId", "" + activity);

        openSettings(OWNER, 0);
        // The badge counts the three pending requests: join, friend group and activity share.
        assertEquals("3", text("text_info_number"));
        host.tap("ll_group_manage_info", 0);
        host.waitForNetwork();
        Map<String, Object> apply = server.store().find("groupApplies", "groupId", g, "userId", userId(MEMBER));
        // With the application's status set to 1, agreeing answers 申请不存在; restored to 2, the same
        // tap succeeds.
        apply.put("status", 1);
        tapIn("listview", "text_agree");
        host.waitForNetwork();
        assertEquals("申请不存在", lastToast());
        apply.put("status", 2);
        tapIn("listview", "text_agree");
        host.waitForNetwork();
        assertEquals("已同意", textIn("listview", "text_status"));
        assertNotNull(member(g, MEMBER));

        host.tap("ll_group_list", 0);
        // Refusing the friend request stores status 2 for it.
        tapIn("listView", 0, "text_disagree");
        host.waitForNetwork();
        assertTrue(hasText(host.find("listView", 0), "已拒绝"));
        assertEquals(2, server.store().find("friendApplies", "groupId", x).get("status"));

        host.tap("ll_activity_list", 0);
        // Index 1 picks the second view named `listView`, not the second row.
        tapIn("listView", 1, "text_agree");
        host.waitForNetwork();
        assertEquals("已同意", textIn("listView", 1, "text_status"));
        assertNotNull(server.store().find("activityShares", "activityId", activity, "groupId", g));
    }

    // ---- friend groups ----

    @Test
    public void requestFriendshipForOneOfMyGroups() throws Exception {
        int g = groupWithMembers("山海社");
        int h = createGroup(OWNER, "江河社");
        openHome(OWNER, 0);
        host.tap("ll_friend_more", 0);
        host.waitForNetwork();
        host.tap("ll_plus", 0);
        host.waitForNetwork();
        assertScreen(MyManageGroupActivity.class, host.top());
        host.pick("gv_group_list", 0);
        host.tap("ll_send", 0);
        host.waitForNetwork();
        assertEquals("申请已发出", lastToast());
        // The new request goes from h to g with status 0.
        assertNotNull(server.store().find("friendApplies", "groupId", h, "targetGroupId", g, "status", 0));
        // the group agrees; back on its home the friend-group row, empty before, shows the new friend
        host.back();
        host.tap("ll_setting", 0);
        host.waitForNetwork();
        host.tap("ll_group_manage_info", 0);
        host.waitForNetwork();
        host.tap("ll_group_list", 0);
        // The request is accepted from g's own review screen.
        tapIn("listView", 0, "text_agree");
        host.waitForNetwork();
        host.back();
        host.back();
        host.waitForNetwork();
        // After returning home and reloading, the friend grid shows h.
        assertEquals("江河社", textIn("gridview_group_friend", "text"));
    }

    @Test
    public void pinAndUnfriendFriendGroups() throws Exception {
        int g = groupWithMembers("山海社");
        int x = createGroup(OTHER, "远山社");
        int y = createGroup(OTHER, "近水社");
        befriend(x, g);
        befriend(y, g);
        openSettings(OWNER, 0);
        host.tap("ll_group_manage", 0);
        host.tap("ll_friendly_group", 0);
        host.waitForNetwork();
        // The menu label holds a line break; `swipeMenu` swaps it for a space before tapping.
        swipeMenu("远山社", "设 为\n置 顶");
        host.waitForNetwork();
        // The pinned group moves to the first row.
        assertEquals("远山社", textIn("rv_group_friend", 0, "tv_name"));
        swipeMenu("近水社", "解 除\n关 系");
        host.tap("确定", 0);
        host.waitForNetwork();
        assertEquals("解除成功", lastToast());
        // Ending the friendship deletes the friend-group record.
        assertNull(server.store().find("friendGroups", "groupId", g, "friendGroupId", y));
    }

    @Test
    public void withNoOtherManagedGroupThereIsNothingToSend() throws Exception {
        groupWithMembers("山海社");
        openHome(OWNER, 0);
        host.tap("ll_friend_more", 0);
        host.waitForNetwork();
        host.tap("ll_plus", 0);
        host.waitForNetwork();
        // OWNER manages only this group, so the picker offers nothing and hides the send button.
        host.find("暂无可申请的团体", 0);
        assertHidden("ll_send");
    }

    // ---- group notice ----

    @Test
    public void sendANoticeToOneOfMyGroups() throws Exception {
        int g = groupWithMembers("山海社", MEMBER);
        Activity main = logIn(OWNER, "pw");
        // Opens the notice editor straight from the activity `logIn` returns, with `comeForm` 0.
        main.startActivity(new Intent(main, CompileInformActivity.class).putExtra("comeForm", 0));
        host.waitForNetwork();
        host.type("edit_content", "周六集合");
        host.tap("ll_send", 0);
        // Content alone is refused until a group is picked.
        assertEquals("请选择通知发送的群组", lastToast());
        host.pick("grid_groups", 0);
        host.tap("ll_send", 0);
        host.waitForNetwork();
        assertEquals("通知发送成功", lastToast());
        // A notice record is stored for the member who receives it.
        Map<String, Object> inform = server.store().find("informs", "groupId", g, "userId", userId(MEMBER));
        assertEquals("周六集合", inform.get("content"));
    }

    @Test
    public void aMemberBelowTheNoticeLevelHasNoGroupToChoose() throws Exception {
        int g = groupWithMembers("山海社", MEMBER);
        // Notice rights need level 3, above a new member's level 1, so no group can be picked.
        post("/mobile/group/setauthlevels.do", "groupId", "" + g, "informrelease", "3");
        Activity main = logIn(MEMBER, "pw");
        main.startActivity(new Intent(main, CompileInformActivity.class).putExtra("comeForm", 0));
        host.waitForNetwork();
        host.find("text_tip", 0);
        host.type("edit_content", "周六集合");
        host.tap("ll_send", 0);
        assertEquals("请选择通知发送的群组", lastToast());
        // The refused send stores no notice for the group.
        assertTrue(server.store().findAll("informs", "groupId", g).isEmpty());
    }

    // ---- helpers ----

    private static final String[] NAMES = {"小一", "小二", "小三", "小四"};

    /** An account with a nickname, as the registration steps leave it. */
    private void person(String phone) throws Exception {
        registerAccount(phone, "pw");
        // Turns the phone's last two digits into an index: "13800000022" gives "22", and 22 - 21 =
        // 1, so the nickname is 小二.
        post("/register/user/saveuserinfo.do", "id", "" + userId(phone), "nickName", NAMES[Integer.parseInt(phone.substring(9)) - 21]);
    }

    /** OWNER's group with the given accounts joined (all four accounts exist). */
    private int groupWithMembers(String name, String... members) throws Exception {
        // All four accounts are registered on every call, so rows show every nickname even for
        // accounts not joined.
        for (String p : new String[]{OWNER, MEMBER, OTHER, FOURTH}) person(p);
        int g = createGroup(OWNER, name);
        for (String m : members) post("/mobile/group/joingroup.do", "groupId", "" + g, "userId", "" + userId(m));
        return g;
    }

    /**
     * The asking group applies, then the request is accepted by its own id, so the groups end up
     * as friends.
     */
    private void befriend(int asking, int asked) throws Exception {
        post("/mobile/group/applytobefriendgroups.do", "groupId", "" + asking, "friendsGroupIds", "" + asked);
        Object apply = server.store().find("friendApplies", "groupId", asking, "targetGroupId", asked).get("id");
        post("/mobile/group/receiveorrejectapply.do", "applyId", "" + apply, "flag", "true");
    }

    private Map<String, Object> member(int group, String phone) {
        return server.store().find("members", "groupId", group, "userId", userId(phone));
    }

    /** From the start: log in, Mine → My groups → the row → the group's home. */
    private void openHome(String phone, int row) throws Exception {
        logIn(phone, "pw");
        host.tap("tv_tab_mine", 0);
        host.tap("ll_my_group", 0);
        host.waitForNetwork();
        host.pick("rv_list", row);
        host.waitForNetwork();
    }

    /**
     * Also checks that the settings screen is on top before any test taps in it.
     */
    private void openSettings(String phone, int row) throws Exception {
        openHome(phone, row);
        host.tap("ll_setting", 0);
        host.waitForNetwork();
        assertScreen(GroupSettingActivity.class, host.top());
    }


    /**
     * `host.find` throws IllegalArgumentException when nothing matches, which is the passing case;
     * a match fails.
     */
    private void assertHidden(String name) {
        try {
            host.find(name, 0);
            fail(name + " is shown");
        } catch (IllegalArgumentException expected) {
            // not shown
        }
    }

    /** The first visible view with this id name inside the nth list of that id name. */
    private View in(String list, int nth, String name) {
        View root = host.find(list, nth);
        View v = find(root, root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
        assertNotNull(name + " in " + list, v);
        return v;
    }

    /**
     * Depth-first search; a view that is not VISIBLE is skipped together with everything below it.
     */
    private static View find(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void tapIn(String list, String name) {
        tapIn(list, 0, name);
    }

    private void tapIn(String list, int nth, String name) {
        // Clicks the view directly, then lets the host settle so the work the click starts can
        // run.
        in(list, nth, name).performClick();
        host.settle();
    }

    private String textIn(String list, String name) {
        return textIn(list, 0, name);
    }

    private String textIn(String list, int nth, String name) {
        return ((TextView) in(list, nth, name)).getText().toString();
    }

    /** Drags the row showing `row` in the screen's swipe list to the left, as the user opens its menu, and taps the
     *  menu item (a menu item answers only when its menu is open). */
    private void swipeMenu(String row, String item) {
        String id = null;
        RecyclerView list = null;
        // Whichever of the two swipe lists is on screen is kept, with its id for the drag.
        for (String name : new String[]{"rv_member", "rv_group_friend"}) {
            try {
                list = (RecyclerView) host.find(name, 0);
                id = name;
            } catch (IllegalArgumentException e) {
                // the other screen
            }
        }
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // Scrolling to each position makes its holder bound, since
            // `findViewHolderForAdapterPosition` gives null for a row that is not laid out.
            list.scrollToPosition(p);
            host.settle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            // The first row holding the exact text is used, so rows must have distinct names.
            if (holder != null && hasText(holder.itemView, row)) {
                host.drag(id, p, "left");
                // The item is tapped right after the drag, while the menu is open.
                host.tap(item.replace('\n', ' '), 0);
                host.waitForNetwork();
                return;
            }
        }
        fail("no row " + row);
    }

    private static boolean hasText(View v, String text) {
        return withText(v, text) != null;
    }

    /**
     * Exact text match, depth-first; unlike `find`, hidden views are searched too.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
