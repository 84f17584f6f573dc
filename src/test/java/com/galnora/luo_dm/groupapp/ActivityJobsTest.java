/*
 * Drives the app end to end through the inherited host and server to cover activity events:
 * creation via the wizard, viewing, sign-up and withdrawal, editing, deletion, review, notices and
 * sharing with a friend group. Helpers at the bottom seed accounts, groups, activities and
 * sign-ups by posting straight to server endpoints, so each test starts its UI walk from a known
 * store. Tests then tap views by id or visible text plus an index, wait with waitForNetwork after
 * server-bound steps, and check both the screen and rows read back from server.store(). Each test
 * builds its own data from OWNER, JOINER and THIRD.
 */
package com.galnora.luo_dm.groupapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityAnswerQuestionActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityChooseFriendGroupActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityCreateDetailActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityCreateQuestionActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMemberListActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.QrCodeActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Inform.ActivityInformMainActivity;
import com.galnora.luo_dm.groupapp.Activity.GroupActivity;

import launcher.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Activity (event) jobs: create, view, sign up or withdraw, edit or delete, review, notices, share. */
public class ActivityJobsTest extends JobTest {

    /**
     * Phone numbers double as login names; person() uses their last two digits as a nickname
     * suffix.
     */
    private static final String OWNER = "13800000091";
    private static final String JOINER = "13800000092";
    private static final String THIRD = "13800000093";

    @Before
    public void placeDevice() throws Exception {
        // Each test sees the same fixed device location, given as latitude, longitude and city in
        // one comma-separated string.
        System.setProperty("groupapp.location", "39.91,116.39,北京市");
    }

    @After
    public void clearPlace() {
        // Cleared so the property cannot leak into tests in other classes.
        System.clearProperty("groupapp.location");
    }

    @Test
    public void createAnActivityThroughItsWizard() throws Exception {
        int g = group();
        picture();
        openHome(OWNER);
        // Reaches the creation wizard through the group home's publish button, then the activity
        // option.
        host.tap("table_push_info_iv", 0);
        host.tap("imv_activity", 0);
        assertScreen(ActivityCreateDetailActivity.class, host.top());
        // fillDetail sets a limit of 10, which the stored numLimit assertion below checks.
        fillDetail("周末篮球赛");
        host.tap("tv_next", 0);
        host.tap("下一步", 0);
        host.tap("tv_next", 0);
        host.waitForNetwork();
        // Picks the first activity type category, then the "篮球" entry within it.
        host.pick("gridview_group_type", 0);
        host.waitForNetwork();
        host.tap("篮球", 0);
        host.tap("ll_next_step", 0);
        // Adds one question, so the commit stores exactly one activityQuestions row for this
        // activity.
        host.type("et_first", "你的球龄");
        host.tap("tv_commit", 0);
        host.waitForNetwork();

        assertEquals("创建成功", lastToast());
        assertScreen(ActivityMainActivity.class, host.top());
        assertEquals("周末篮球赛", text("tv_title"));
        assertEquals("故宫博物院东门", text("tv_location"));
        Map<String, Object> a = server.store().find("activities", "title", "周末篮球赛");
        // The activity must belong to the group whose home started the wizard.
        assertEquals(g, a.get("groupId"));
        assertEquals(10, a.get("numLimit"));
        // Proves the picture() cover was uploaded and its url saved.
        assertTrue(((String) a.get("picUrl")).length() > 0);
        assertEquals("你的球龄", server.store().find("activityQuestions", "activityId", a.get("id")).get("question"));
        host.tap("fl_back", 0);
        assertScreen(GroupActivity.class, host.top());
    }

    @Test
    public void viewAnActivityItsSignUpsAndQrCode() throws Exception {
        int a = activity(group(), "周末篮球赛", 1);
        // With verifyType 1 the sign-up is accepted at once, giving the "1/10" count and one
        // member row below.
        join(a, JOINER, "{}");
        openActivity(OWNER);
        assertEquals("周末篮球赛", text("tv_title"));
        assertEquals("1/10", text("tv_people_limit"));
        assertEquals(1, ((android.support.v7.widget.RecyclerView) host.find("rv_member_in", 0)).getAdapter().getItemCount());
        host.tap("ll_person_more_in", 0);
        host.waitForNetwork();
        assertScreen(ActivityMemberListActivity.class, host.top());
        assertEquals(1, ((android.support.v7.widget.RecyclerView) host.find("gv_group_list", 0)).getAdapter().getItemCount());
        host.back();
        host.tap("ll_qr_share", 0);
        assertScreen(QrCodeActivity.class, host.top());
    }

    @Test
    public void signUpWithAnswersThenWithdraw() throws Exception {
        // The trailing question makes sign-up open the answer screen instead of joining directly.
        int a = activity(group(), "周末篮球赛", 1, "你的球龄");
        openActivity(JOINER);
        assertEquals("我要报名", text("tv_bottom_left"));
        host.tap("tv_bottom_left", 0);
        host.waitForNetwork();
        assertScreen(ActivityAnswerQuestionActivity.class, host.top());
        // Confirm stays disabled until the required answer has text.
        assertFalse(host.find("tv_confirm", 0).isEnabled());
        host.type("et_answer_first", "三年");
        host.tap("tv_confirm", 0);
        host.waitForNetwork();
        assertScreen(ActivityMainActivity.class, host.top());
        // Status 2 marks an accepted participant under automatic review; withdrawing below sets 3.
        assertEquals(2, participant(a, JOINER).get("status"));
        assertEquals("三年", server.store().find("activityAnswers", "activityId", a).get("answer"));

        host.tap("btn_activity_off", 0);
        // The withdraw action goes through a confirmation dialog before any request is sent.
        host.tap("确认", 0);
        host.waitForNetwork();
        assertEquals("成功退出活动", lastToast());
        assertEquals(3, participant(a, JOINER).get("status"));
    }

    @Test
    public void editThenDeleteAnActivity() throws Exception {
        int a = activity(group(), "周末篮球赛", 1);
        openActivity(OWNER);
        host.tap("ll_edit_activity", 0);
        host.waitForNetwork();
        // Only the name changes; the other fields keep the values activity() created.
        host.type("et_activity_name", "周日篮球赛");
        host.tap("tv_next", 0);
        host.waitForNetwork();
        assertEquals("修改成功", lastToast());
        assertScreen(ActivityMainActivity.class, host.top());
        assertEquals("周日篮球赛", text("tv_title"));
        assertEquals("周日篮球赛", server.store().get("activities", a).get("title"));

        host.tap("btn_activity_off_admin", 0);
        host.tap("确认", 0);
        host.waitForNetwork();
        assertEquals("删除成功", lastToast());
        // Deletion removes the activities row entirely rather than flagging it.
        assertNull(server.store().get("activities", a));
        assertScreen(GroupActivity.class, host.top());
    }

    @Test
    public void reviewSignUpApplications() throws Exception {
        // verifyType 0 leaves both sign-ups pending so they appear in the review list.
        int a = activity(group(), "周末篮球赛", 0);
        person(THIRD);
        join(a, THIRD, "{}");
        // An applyTime of 0 makes THIRD's sign-up older than JOINER's, so JOINER's row is index 0
        // and the agree tap below approves JOINER.
        participant(a, THIRD).put("applyTime", 0L); // the older sign-up, listed second
        join(a, JOINER, "{}");
        openActivity(OWNER);
        host.tap("ll_check_apply", 0);
        host.waitForNetwork();
        // host.find throws when the view is absent (see aMemberSeesNoAdminPanel), so this fails
        // unless a second row exists.
        host.find("text_name", 1); // both rows on screen, one under the other
        host.tap("text_agree", 0);
        host.waitForNetwork();
        assertEquals(2, participant(a, JOINER).get("status"));
        assertEquals("已同意", text("text_status"));
    }

    @Test
    public void pushANoticeThenTheParticipantReadsIt() throws Exception {
        int a = activity(group(), "周末篮球赛", 1);
        join(a, JOINER, "{}");
        openActivity(OWNER);
        host.tap("ll_sent_msg", 0);
        host.type("edit_content", "周六八点集合");
        host.tap("ll_send", 0);
        host.waitForNetwork();
        assertEquals("发送成功", lastToast());
        // The notice is stored per recipient, keyed by JOINER's user id.
        assertEquals("周六八点集合", server.store().find("informs", "userId", userId(JOINER)).get("content"));

        switchTo(JOINER);
        host.tap("tv_tab_message", 0);
        host.tap("ll_system_message", 0);
        host.waitForNetwork();
        // Opens the first system message, which must be the notice just sent.
        host.pick("list_system_message", 0);
        host.waitForNetwork();
        assertScreen(ActivityInformMainActivity.class, host.top());
        assertEquals("周六八点集合", text("text_content"));
        // The notice screen links back to the activity it came from.
        host.tap("ll_activity", 0);
        host.waitForNetwork();
        assertScreen(ActivityMainActivity.class, host.top());
        assertEquals("周末篮球赛", text("tv_title"));
    }

    @Test
    public void shareWithAFriendGroupThenStopShowingIt() throws Exception {
        int g = group();
        person(THIRD);
        int f = createGroup(THIRD, "足球之友");
        // Groups must be friends before the friend-group share list offers one.
        befriend(g, f);
        int a = activity(g, "周末篮球赛", 1);
        openActivity(OWNER);
        host.tap("ll_share_to_group", 0);
        host.waitForNetwork();
        assertScreen(ActivityChooseFriendGroupActivity.class, host.top());
        host.pick("gv_group_list", 0);
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        assertEquals("申请已经发出", lastToast());
        Map<String, Object> apply = server.store().find("activityApplies", "activityId", a, "groupId", f);
        // Approves the share on the server with type 1, standing in for the friend group's own
        // approval.
        post("/mobile/group/checkapplyactivityinfo.do", "applyId", "" + apply.get("id"), "type", "1");

        switchTo(THIRD);
        // switchTo has already logged THIRD in, so null skips logging in; THIRD's only group is
        // 足球之友, whose first activity is now the shared one.
        openActivity(null);
        assertEquals("取消本群展示", text("tv_bottom_right"));
        host.tap("tv_bottom_right", 0);
        host.tap("确认", 0);
        host.waitForNetwork();
        assertEquals("已经成功取消", lastToast());
        // Stopping the display removes the activityShares row for that group.
        assertNull(server.store().find("activityShares", "activityId", a, "groupId", f));
    }

    // ---- rules and error paths ----

    @Test
    public void detailStepChecksNameAndTime() throws Exception {
        group();
        openHome(OWNER);
        host.tap("table_push_info_iv", 0);
        host.tap("imv_activity", 0);
        // Tapping next on an empty form must stop at the name check first.
        host.tap("tv_next", 0);
        assertEquals("好像忘了填写活动名称，快去填写吧", lastToast());
        host.type("et_activity_name", "周末篮球赛");
        host.tap("tv_activity_time", 0);
        // A past date; the two OK taps close the date picker and then the time picker.
        host.type("datePicker", "2020-05-01");
        host.tap("OK", 0);
        host.tap("OK", 0);
        assertEquals("不能在过去办活动，请重新设置时间", text("message"));
        // The rejected time is not kept in the field.
        assertEquals("", text("tv_activity_time"));
    }

    @Test
    public void aPeopleLimitPastTheNumberRangeIsAskedAgain() throws Exception {
        group();
        picture();
        openHome(OWNER);
        host.tap("table_push_info_iv", 0);
        host.tap("imv_activity", 0);
        fillDetail("周末篮球赛");
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so the limit cannot be parsed as an
        // int and the step is refused.
        host.type("et_people_limit", "3000000000");
        host.tap("tv_next", 0);
        host.tap("下一步", 0);
        assertEquals("人数限制填写有误，请重新填写", lastToast());
        assertScreen(ActivityCreateDetailActivity.class, host.top());
    }

    @Test
    public void aRefusedCreationLeavesCommitUsable() throws Exception {
        int g = group();
        picture();
        openHome(OWNER);
        host.tap("table_push_info_iv", 0);
        host.tap("imv_activity", 0);
        fillDetail("周末篮球赛");
        host.tap("tv_next", 0);
        host.tap("下一步", 0);
        host.tap("tv_next", 0);
        host.waitForNetwork();
        host.pick("gridview_group_type", 0);
        host.waitForNetwork();
        host.tap("篮球", 0);
        host.tap("ll_next_step", 0);
        Map<String, Object> row = server.store().get("groups", g);
        // Removing the group makes the server refuse the create; the row is put back below.
        server.store().delete("groups", "id", g);
        host.tap("tv_skip", 0);
        host.waitForNetwork();
        assertEquals("创建失败", lastToast());
        // After a failure the wizard stays on the question step, so the commit can be tried again.
        assertScreen(ActivityCreateQuestionActivity.class, host.top());

        server.store().insert("groups", row);
        host.tap("tv_skip", 0);
        host.waitForNetwork();
        assertEquals("创建成功", lastToast());
        // Exactly one row shows the retry did not duplicate the refused attempt.
        assertEquals(1, server.store().findAll("activities", "title", "周末篮球赛").size());
    }

    @Test
    public void signUpIsRefusedWhenFullAndReviewedWhenManual() throws Exception {
        int g = group();
        int full = activity(g, "满员赛", 1);
        // Dropping the limit to 1 lets THIRD's single automatic sign-up fill the activity.
        server.store().get("activities", full).put("numLimit", 1);
        person(THIRD);
        post("/mobile/group/joingroup.do", "groupId", "" + g, "userId", "" + userId(THIRD));
        join(full, THIRD, "{}");
        // A second, manually reviewed activity appears at index 1 of the group home grid, where
        // the test picks it after leaving the full one.
        activity(g, "审核赛", 0);

        openActivity(JOINER);
        assertEquals("满员赛", text("tv_title"));
        assertEquals("报名人数已满", text("tv_bottom_left"));
        host.back();
        host.pick("gridview_activity_apply", 1);
        host.waitForNetwork();
        host.tap("tv_bottom_left", 0);
        host.waitForNetwork();
        assertEquals("报名成功等待审核", lastToast());
        assertEquals("审核中", text("tv_bottom_left"));
        // The refused sign-up to the full activity must not create a participants row.
        assertNull(server.store().find("participants", "activityId", full, "userId", userId(JOINER)));
    }

    @Test
    public void aRefusedShareIsNotReportedAsSent() throws Exception {
        int g = group();
        int f = createGroup(JOINER, "足球之友");
        befriend(g, f);
        activity(g, "周末篮球赛", 1);
        openActivity(OWNER);
        host.tap("ll_share_to_group", 0);
        host.waitForNetwork();
        // Confirms without picking a friend group, unlike the share test, which picks one first.
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        assertNotEquals("申请已经发出", lastToast());
        assertScreen(ActivityChooseFriendGroupActivity.class, host.top());
        // No apply row at all may be created when the share is refused.
        assertEquals(0, server.store().rows("activityApplies").size());
    }

    @Test
    public void aMemberSeesNoAdminPanel() throws Exception {
        activity(group(), "周末篮球赛", 1);
        openActivity(JOINER);
        assertEquals("咨询主办方", text("tv_bottom_right"));
        try {
            host.find("ll_admin", 0);
            // Thrown only if find succeeds; as an Error it is not caught by the
            // IllegalArgumentException handler below.
            throw new AssertionError("admin panel shown to a member");
        } catch (IllegalArgumentException expected) {
            // hidden
        }
    }

    // ---- helpers ----

    private void person(String phone) throws Exception {
        registerAccount(phone, "pw");
        // Sets a nickname from the phone's last two digits: "13800000091".substring(9) is "91",
        // giving "用户91".
        post("/register/user/saveuserinfo.do", "id", "" + userId(phone), "nickName", "用户" + phone.substring(9));
    }

    /** OWNER's group "篮球之友" with JOINER a member. */
    private int group() throws Exception {
        person(OWNER);
        person(JOINER);
        int g = createGroup(OWNER, "篮球之友");
        // Joins JOINER through the server directly, so the group home lists both members without
        // any UI steps.
        post("/mobile/group/joingroup.do", "groupId", "" + g, "userId", "" + userId(JOINER));
        return g;
    }

    /** An activity as the wizard's last step sends it (verifyType 1 auto, 0 manual); its id. */
    private int activity(int group, String title, int verifyType, String... questions) throws Exception {
        // Sends the same fields as the wizard's final step, with a future start time and a limit
        // of 10; questions are sent as one comma-joined string.
        String reply = post("/mobile/activity/createnewactivity.do", "title", title, "detailAddress", "故宫博物院东门",
                "activityTheme", "带上球鞋", "province", "北京市", "city", "北京市", "area", "东城区", "isPublic", "1",
                "verifyType", "" + verifyType, "certification", "0", "latitude", "39.916345", "longitude", "116.397155",
                "startTime", "2030-05-01 15:30:00", "launcher", "" + userId(OWNER), "groupId", "" + group,
                "questions", String.join(",", questions), "typeId", "7", "numLimit", "10");
        // The reply's "data" field is read as the new activity's id.
        return new com.google.gson.JsonParser().parse(reply).getAsJsonObject().get("data").getAsInt();
    }

    private void join(int activity, String phone, String answers) throws Exception {
        // answers is passed through as given; callers in this class send "{}".
        post("/mobile/activity/joinactivitywithanswer.do", "activityId", "" + activity, "userId", "" + userId(phone), "answers", answers);
    }

    private void befriend(int asking, int asked) throws Exception {
        post("/mobile/group/applytobefriendgroups.do", "groupId", "" + asking, "friendsGroupIds", "" + asked);
        // Finds the pending friend request by both group ids and approves it with flag true.
        Object apply = server.store().find("friendApplies", "groupId", asking, "targetGroupId", asked).get("id");
        post("/mobile/group/receiveorrejectapply.do", "applyId", "" + apply, "flag", "true");
    }

    private Map<String, Object> participant(int activity, String phone) {
        return server.store().find("participants", "activityId", activity, "userId", userId(phone));
    }


    /** From the start (or the main screen when phone is null): log in, Mine → My groups → the first group's home. */
    private void openHome(String phone) throws Exception {
        // A null phone skips logging in and starts from the current main screen.
        if (phone != null) logIn(phone, "pw");
        host.tap("tv_tab_mine", 0);
        host.tap("ll_my_group", 0);
        host.waitForNetwork();
        // Always opens the first group in the list, so callers rely on the user having exactly the
        // intended group first.
        host.pick("rv_list", 0);
        host.waitForNetwork();
    }

    /** The group home's first activity. */
    private void openActivity(String phone) throws Exception {
        openHome(phone);
        // Always opens the first activity in the group home grid.
        host.pick("gridview_activity_apply", 0);
        host.waitForNetwork();
        assertScreen(ActivityMainActivity.class, host.top());
    }

    /** Name, future time, place (searched), extra address, cover, detail and a limit of 10 on the detail step. */
    private void fillDetail(String name) {
        host.type("et_activity_name", name);
        host.tap("tv_activity_time", 0);
        // A date well in the future, so the past-time check never fires in tests that fill the
        // detail step.
        host.type("datePicker", "2030-05-01");
        host.tap("OK", 0);
        host.type("timePicker", "15:30");
        host.tap("OK", 0);
        host.tap("tv_set_location", 0);
        host.waitForNetwork();
        host.type("et_search", "故宫");
        host.waitForNetwork();
        // Picks the first place search suggestion for "故宫"; the address assertions expect it
        // combined with "东门".
        host.pick("lv_search_tips", 0);
        host.waitForNetwork();
        host.type("et_more_location", "东门");
        host.tap("fl_activity_pic", 0);
        host.pick("list", 0);
        // The button text counts one selected photo, matching the single picture() writes.
        host.tap("完成(1/1)", 0);
        host.waitForNetwork();
        host.tap("tv_activity_detail", 0);
        host.waitForNetwork();
        host.type("edit_dynamic", "带上球鞋");
        host.tap("ll_confirm", 0);
        host.type("et_people_limit", "10");
    }

    /** A picture in the device's pictures folder for the photo picker. */
    private void picture() throws Exception {
        // The photo picker lists this public folder; mkdirs is needed because it may not yet exist
        // on a fresh test device.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap b = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        // try-with-resources closes the stream so the file is fully written before the picker
        // reads it.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cover.png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

}
