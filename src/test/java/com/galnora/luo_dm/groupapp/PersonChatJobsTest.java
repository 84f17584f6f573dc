/*
 * Drives the app through a simulated host against a test server to check the person-centre, chat
 * and messages jobs end to end. Most tests start from group(), which registers OWNER and MEMBER
 * with profiles and puts MEMBER into OWNER's group. They then log in, tap through screens by view
 * id or visible text, wait for network replies, and assert on both the screen and the server's
 * stored rows. Chat tests simulate a second device by clearing the IM client's cached maps and
 * sets with freshIm() and switching user, so messages can only come back through the backend.
 */
package com.galnora.luo_dm.groupapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Article.ArticleListActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Message.ChatActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Message.GroupChatSettingActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.DynamicListActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.DynamicOneActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.GroupListActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ModifyPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.OtherDynamicOneActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.GroupActivity;
import com.galnora.luo_dm.groupapp.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import launcher.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Person centre, messages and chat jobs: profile, profile edit, a user's dynamics, articles and activities,
 *  my groups, chat and the messages tab. */
public class PersonChatJobsTest extends JobTest {

    /**
     * Both phones end in the two digits that person() turns into the nickname, so OWNER is 用户51
     * and MEMBER is 用户52, and the assertions depend on these exact names.
     */
    private static final String OWNER = "13800000051", MEMBER = "13800000052";

    // ---- a user's profile ----

    @Test
    public void aMembersProfileShowsGroupNicknameAgeAndContacts() throws Exception {
        int g = group();
        // The group nickname set here is what the profile's main name shows, while tv_sec_name
        // still shows the account nickname.
        post("/mobile/group/changegroupnickname.do", "userId", "" + userId(MEMBER), "groupId", "" + g, "nickName", "阿北");
        post("/mobile/user/saveuseremail.do", "userId", "" + userId(MEMBER), "email", "bei@example.com");
        openMemberProfile(OWNER);
        assertEquals("阿北", text("tv_main_name"));
        assertEquals("用户名: 用户52", text("tv_sec_name"));
        // MEMBER was born 2000-01-01 in group(), so the expected age is the current year minus
        // 2000, with no adjustment for month or day.
        assertEquals("" + (Calendar.getInstance().get(Calendar.YEAR) - 2000), text("tv_age"));
        assertEquals("bei@example.com", text("tv_mail"));
        // No QQ was ever saved for MEMBER, so the profile shows its placeholder text.
        assertEquals("暂无", text("tv_qq"));
        // find only has to succeed here: the chat entry exists on someone else's profile, unlike
        // on one's own profile in the next test.
        host.find("ll_chat", 0);
    }

    @Test
    public void myOwnProfileHasNoChatButton() throws Exception {
        group();
        openHome(OWNER);
        // Cell 0 of the member grid is the owner, so the owner opens their own profile here.
        host.pick("gridview_person", 0);
        host.waitForNetwork();
        assertEquals("用户51", text("tv_main_name"));
        assertEquals(View.GONE, host.top().findViewById(R.id.ll_chat).getVisibility());
    }

    // ---- edit my profile ----

    @Test
    public void editMyProfileWithPortraitInterestsAndQq() throws Exception {
        group();
        // Puts a picture on the device before the photo picker opens, so the picker list has an
        // entry to pick at index 0.
        picture();
        logIn(MEMBER, "pw");
        host.tap("tv_tab_mine", 0);
        host.tap("ll_person_info", 0);
        host.waitForNetwork();
        assertScreen(ModifyPersonInfoActivity.class, host.top());
        host.type("et_name", "北北");
        host.tap("ll_sex", 0);
        host.tap("男", 0);
        host.tap("tv_sex_commit", 0);
        host.tap("ll_age", 0);
        host.type("datePicker", "1999-03-04");
        host.tap("OK", 0);
        host.tap("ll_modify_interest", 0);
        host.waitForNetwork();
        host.tap("音乐", 0);
        host.tap("旅行", 0);
        host.tap("ll_finish", 0);
        host.tap("ll_user_text", 0);
        // The space and ampersand check that the introduction survives encoding; the server row
        // keeps it percent-encoded, hence the URLDecoder call in the check below.
        host.type("et_person_text", "喜欢 山&海");
        host.tap("ll_finish", 0);
        host.tap("ll_qq", 0);
        host.type("edit_qq", "123456");
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        host.tap("sdv_user_pic", 0);
        host.pick("list", 0);
        host.tap("完成(1/1)", 0);
        host.waitForNetwork();
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        // The success toast confirms the server accepted the whole edited profile before the
        // stored row is read.
        assertEquals("修改成功", lastToast());

        Map<String, Object> u = server.store().find("users", "phone", MEMBER);
        assertEquals("北北", u.get("nickName"));
        assertEquals("男", u.get("sex"));
        assertEquals("1999-03-04", u.get("birthDay"));
        // The stored interests are the two tapped tags, kept as a list of ids.
        assertEquals(java.util.Arrays.asList(2, 3), u.get("favorTypeIds"));
        assertEquals("喜欢 山&海", java.net.URLDecoder.decode((String) u.get("introduction"), "UTF-8"));
        assertEquals("123456", u.get("qq"));
        // The uploaded portrait is stored on the test server, so the avatar URL points into its
        // files path.
        assertTrue(((String) u.get("avatar")).startsWith(server.baseUrl() + "/files/"));
        host.tap("ll_back", 0);
        // Back on the Mine tab, the new nickname must already show.
        assertEquals("北北", text("tv_my_name"));
        host.tap("ll_person_info", 0);
        host.waitForNetwork();
        // Reopening the editor loads the interests from the server, joined with a comma and a
        // space.
        assertEquals("音乐, 旅行", text("tv_interest"));
    }

    @Test
    public void unsavedEditsAskBeforeLeavingAndABlankNameIsRefused() throws Exception {
        group();
        logIn(MEMBER, "pw");
        host.tap("tv_tab_mine", 0);
        host.tap("ll_person_info", 0);
        host.waitForNetwork();
        // A name made only of spaces counts as blank, so saving it must leave the stored nickname
        // untouched.
        host.type("et_name", "  ");
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        assertEquals("用户52", server.store().find("users", "phone", MEMBER).get("nickName"));
        host.tap("ll_back", 0);
        // The dialog appears because the edit box still differs from the last saved values.
        host.find("修改的信息尚未保存，确定放弃修改？", 0);
        host.tap("取消", 0);
        // saved, then changed back to the first name: that change can be saved too (the baseline follows the save)
        host.type("et_name", "北北");
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        host.type("et_name", "用户52");
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        assertEquals("用户52", server.store().find("users", "phone", MEMBER).get("nickName"));
        // Nothing is unsaved now, so back leaves at once without the dialog.
        host.tap("ll_back", 0);
        assertScreen(MainActivity.class, host.top());
    }

    // ---- a user's dynamics ----

    @Test
    public void aMembersDynamicsOpenAndTakeALike() throws Exception {
        int g = group();
        // The content is sent percent-encoded with empty pics, and the list must show it decoded
        // as asserted below.
        post("/mobile/dynamic/createdynamic.do", "groupIds", "" + g, "userId", "" + userId(MEMBER), "content", "%E7%88%AC%E5%B1%B1", "pics", "");
        openMemberProfile(OWNER);
        host.tap("ll_dynamic", 0);
        host.waitForNetwork();
        assertEquals("爬山", text("text_content"));
        host.pick("rv_dynamic", 0);
        host.waitForNetwork();
        assertScreen(OtherDynamicOneActivity.class, host.top());
        host.tap("ll_good", 0);
        host.waitForNetwork();
        // A like row for OWNER shows that the tap reached the server.
        assertNotNull(server.store().find("dynamicLikes", "userId", userId(OWNER)));
    }

    @Test
    public void myDynamicShowsCommentsFromEveryGroupAndIsDeletedEverywhere() throws Exception {
        int g = group();
        int g2 = createGroup(MEMBER, "跑步团");
        // One dynamic is posted to two groups; the store lookup below takes the row for the first
        // group to get its id.
        post("/mobile/dynamic/createdynamic.do", "groupIds", g + "," + g2, "userId", "" + userId(MEMBER), "content", "hi",
                "pics", server.baseUrl() + "/files/a.png");
        Object d = server.store().find("dynamics", "groupId", g).get("id");
        // The comment is made in the first group only, so seeing that group's name on the detail
        // screen shows that comments are gathered across groups.
        post("/mobile/dynamic/adddynamiccomment.do", "dynamicid", "" + d, "content", "%E5%A5%BD", "userId", "" + userId(OWNER), "groupId", "" + g);
        logIn(MEMBER, "pw");
        host.tap("tv_tab_mine", 0);
        host.tap("ll_my_dynamic", 0);
        host.waitForNetwork();
        host.pick("rv_dynamic", 0);
        host.waitForNetwork();
        assertScreen(DynamicOneActivity.class, host.top());
        host.find("山海社", 0);
        host.tap("ll_delete", 0);
        host.tap("确定", 0);
        host.waitForNetwork();
        // Deleting once must remove every dynamic row, including the other group's copy.
        assertTrue(server.store().rows("dynamics").isEmpty());
        assertScreen(DynamicListActivity.class, host.top());
    }

    // ---- a user's articles and activities ----

    @Test
    public void aMembersActivitiesAndArticlesList() throws Exception {
        int g = group();
        int a = activity(g);
        // MEMBER joins the activity and writes an article about it, so each of MEMBER's two lists
        // has one entry to check.
        post("/mobile/activity/joinactivitywithanswer.do", "activityId", "" + a, "userId", "" + userId(MEMBER), "answers", "{}");
        post("/mobile/activity/saveactivityarticle.do", "activityId", "" + a, "userId", "" + userId(MEMBER), "coverUrl", "", "title", "%E5%B1%B1%E9%A1%B6");
        openMemberProfile(OWNER);
        host.tap("ll_memory", 0);
        host.waitForNetwork();
        assertEquals("篮球赛", text("text_title", 1));
        host.back();
        host.tap("ll_article", 0);
        host.waitForNetwork();
        assertEquals("山顶", text("text_article_title"));
        // Opening the article leads to the activity's article list.
        host.pick("listview", 0);
        host.waitForNetwork();
        assertScreen(ArticleListActivity.class, host.top());
    }

    @Test
    public void myActivitiesListWhatILaunchedAndOpenIt() throws Exception {
        int g = group();
        activity(g);
        logIn(OWNER, "pw");
        host.tap("tv_tab_mine", 0);
        host.tap("ll_my_activity", 0);
        host.waitForNetwork();
        assertEquals("篮球赛", text("text_title", 1));
        // No one has joined yet out of the numLimit of 10 that activity() sets.
        assertEquals("0/10", text("text_person_number"));
        host.pick("rv_my_activity", 0);
        host.waitForNetwork();
        assertScreen(ActivityMainActivity.class, host.top());
    }

    // ---- my groups ----

    @Test
    public void myGroupsListOpensTheGroupHome() throws Exception {
        group();
        createGroup(MEMBER, "跑步团");
        logIn(MEMBER, "pw");
        host.tap("tv_tab_mine", 0);
        host.tap("ll_my_group", 0);
        host.waitForNetwork();
        assertScreen(GroupListActivity.class, host.top());
        host.find("山海社", 0);
        host.find("跑步团", 0);
        host.pick("rv_list", 1);
        host.waitForNetwork();
        assertScreen(GroupActivity.class, host.top());
    }

    // ---- chat ----

    @Test
    public void privateChatFromAProfileShowsNamesAndMessagesInOrder() throws Exception {
        group();
        openMemberProfile(OWNER);
        host.tap("ll_chat", 0);
        assertScreen(ChatActivity.class, host.top());
        assertEquals("用户52", text("tv_title"));
        host.type("rc_edit_text", "你好");
        host.tap("rc_send_toggle", 0);
        host.type("rc_edit_text", "周六见");
        host.tap("rc_send_toggle", 0);
        host.waitForNetwork();
        // The list reads as sender name then message for each bubble, so two sends from OWNER give
        // four texts in sending order.
        assertEquals(java.util.Arrays.asList("用户51", "你好", "用户51", "周六见"), texts("rc_list"));

        // the other user's device gets them through the backend, and the reply comes back the same way
        freshIm();
        switchTo(MEMBER);
        // In MEMBER's view, cell 0 of the grid is OWNER, the chat partner.
        openMemberProfile(null, 0);
        host.tap("ll_chat", 0);
        host.waitForNetwork();
        host.type("rc_edit_text", "好的");
        host.tap("rc_send_toggle", 0);
        host.waitForNetwork();
        // The two earlier messages must appear on the freshly cleared client, which only the
        // backend could have supplied, followed by the reply.
        assertEquals(java.util.Arrays.asList("用户51", "你好", "用户51", "周六见", "用户52", "好的"), texts("rc_list"));
        freshIm();
        switchTo(OWNER);
        // Back as OWNER, cell 1 is MEMBER again, and the reply must arrive after OWNER's own
        // messages.
        openMemberProfile(null, 1);
        host.tap("ll_chat", 0);
        host.waitForNetwork();
        assertEquals(java.util.Arrays.asList("用户51", "你好", "用户51", "周六见", "用户52", "好的"), texts("rc_list"));
    }

    @Test
    public void groupChatUsesGroupNicknamesAndItsSettingsListMembersAndMute() throws Exception {
        int g = group();
        post("/mobile/group/changegroupnickname.do", "userId", "" + userId(MEMBER), "groupId", "" + g, "nickName", "阿北");
        openHome(MEMBER);
        host.tap("float_button", 0);
        host.waitForNetwork();
        assertEquals("山海社", text("tv_title"));
        host.type("rc_edit_text", "大家好");
        host.tap("rc_send_toggle", 0);
        host.waitForNetwork();
        // The sender shows under the group nickname, not the account nickname 用户52.
        assertEquals(java.util.Arrays.asList("阿北", "大家好"), texts("rc_list"));
        host.tap("ll_setting", 0);
        host.waitForNetwork();
        assertScreen(GroupChatSettingActivity.class, host.top());
        host.find("用户51", 0);
        host.find("阿北", 0);
        // Turns on do-not-disturb for this group's conversation.
        host.tap("is_quiet", 0);
        host.waitForNetwork();
        // Reads the status back from the IM client rather than the screen; the callback stores it
        // in quiet, and the wait below lets it run before the assertion.
        RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, "" + g,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus status) {
                        quiet = status;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        host.waitForNetwork();
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, quiet);
    }

    // ---- messages tab ----

    @Test
    public void messagesTabShowsGroupChatsWithLastMessageAndUnreadCount() throws Exception {
        group();
        openHome(OWNER);
        host.tap("float_button", 0);
        host.type("rc_edit_text", "集合");
        host.tap("rc_send_toggle", 0);
        host.type("rc_edit_text", "八点");
        host.tap("rc_send_toggle", 0);
        host.waitForNetwork();

        freshIm();
        switchTo(MEMBER);
        host.tap("tv_tab_message", 0);
        host.waitForNetwork();
        assertEquals("山海社", text("tv_name"));
        assertEquals("用户51:八点", text("tv_message_data")); // redrawn when the app's provider answers with the name
        // Both messages from OWNER are unread for MEMBER, and the tab title carries the same
        // count.
        assertEquals("2", text("rc_unread_message_right"));
        assertEquals("消息(2)", text("tv_tab_message"));
        host.pick("lv_group_conversation", 0);
        host.waitForNetwork();
        assertScreen(ChatActivity.class, host.top());
        host.tap("ll_go_back", 0);
        host.waitForNetwork();
        assertEquals("用户51:八点", text("tv_message_data"));
        // Opening the chat marks it read, so the unread badge in the row holding tv_name is hidden
        // and the count leaves the tab title.
        assertEquals(View.GONE, host.find("tv_name", 0).getRootView().findViewById(R.id.fl_unread_message).getVisibility());
        assertEquals("消息", text("tv_tab_message"));
    }

    // ---- helpers ----

    /** A new device for each test (and for each user of a test): the IM client keeps no messages or names from an
     *  earlier one. */
    @Before
    public void freshIm() throws Exception {
        // For both singletons, every Map and Set field declared on their runtime class is emptied,
        // dropping cached messages and user names as a new device would; fields declared in
        // superclasses are not reached.
        for (Object o : new Object[]{RongIMClient.getInstance(), RongUserInfoManager.getInstance()}) {
            for (Field f : o.getClass().getDeclaredFields()) {
                // A Map is emptied through its key set, which removes its entries too, while a Set
                // is emptied directly.
                if (Map.class.isAssignableFrom(f.getType()) || java.util.Set.class.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    ((java.util.Collection<?>) (f.get(o) instanceof Map ? ((Map<?, ?>) f.get(o)).keySet() : f.get(o))).clear();
                }
            }
        }
    }

    /**
     * Written only by the notification-status callback in the group chat test, and read after the
     * network wait.
     */
    private static Conversation.ConversationNotificationStatus quiet;

    /** Logs in (unless phone is null) and opens the profile of the group home's first member grid cell after the owner. */
    private void openMemberProfile(String phone) throws Exception {
        openMemberProfile(phone, 1);
    }

    /**
     * cell is an index into the group home's member grid; the assertion makes sure a profile
     * screen really opened.
     */
    private void openMemberProfile(String phone, int cell) throws Exception {
        openHome(phone);
        host.pick("gridview_person", cell);
        host.waitForNetwork();
        assertScreen(ShowPersonInfoActivity.class, host.top());
    }

    /** An activity of OWNER's in the group, as the wizard's last step sends it (auto sign-up, 10 places); its id. */
    private int activity(int group) throws Exception {
        // Sends the wizard's fields with a start time in the future and numLimit capping the
        // places at 10.
        String reply = post("/mobile/activity/createnewactivity.do", "title", "篮球赛", "detailAddress", "体育馆",
                "activityTheme", "带球鞋", "province", "北京市", "city", "北京市", "area", "东城区", "isPublic", "1",
                "verifyType", "1", "certification", "0", "latitude", "39.9", "longitude", "116.4",
                "startTime", "2030-05-01 15:30", "launcher", "" + userId(OWNER), "groupId", "" + group,
                "questions", "", "typeId", "7", "numLimit", "10");
        // The reply is JSON whose data field holds the new activity's id.
        return new com.google.gson.JsonParser().parse(reply).getAsJsonObject().get("data").getAsInt();
    }

    /** A picture in the device's pictures folder for the photo picker. */
    private void picture() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A 60 by 60 bitmap of one colour, written as a PNG at full quality, is enough for the
        // picker.
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "me.png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts of the visible text views inside the named view, in order. */
    private List<String> texts(String name) {
        List<String> out = new ArrayList<>();
        collect(host.find(name, 0), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Only shown text views are collected, depth-first with each parent before its children,
        // so hidden views inside the list do not count.
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private String text(String name, int nth) {
        // nth picks among views found under the same name, counting from 0.
        return ((TextView) host.find(name, nth)).getText().toString();
    }

    private void person(String phone, String sex, String birthday) throws Exception {
        registerAccount(phone, "pw");
        // The nickname is 用户 plus the phone from index 9 onwards, so 13800000051 gives 用户51.
        post("/register/user/saveuserinfo.do", "id", "" + userId(phone), "nickName", "用户" + phone.substring(9),
                "headerUrl", "", "sex", sex, "birthDay", birthday, "province", "北京市", "city", "北京市", "area", "朝阳区");
    }

    /** OWNER's group "山海社" with MEMBER in it; its id. */
    private int group() throws Exception {
        person(OWNER, "男", "1990-05-01");
        person(MEMBER, "女", "2000-01-01");
        // OWNER creates the group and MEMBER joins directly through the server, with no invitation
        // on screen.
        int g = createGroup(OWNER, "山海社");
        post("/mobile/group/joingroup.do", "groupId", "" + g, "userId", "" + userId(MEMBER));
        return g;
    }


    /** From the start (or the main screen when phone is null): log in, Mine → My groups → the first group's home. */
    private void openHome(String phone) throws Exception {
        // When phone is null the app must already be on the main screen.
        if (phone != null) logIn(phone, "pw");
        host.tap("tv_tab_mine", 0);
        host.tap("ll_my_group", 0);
        host.waitForNetwork();
        host.pick("rv_list", 0);
        host.waitForNetwork();
    }

}
