/*
 * Drives the message, settings and account screens end to end. Each test seeds users, groups,
 * posts, activities or app versions by posting to the test server or writing its store, then logs
 * in and taps through screens with the inherited host. It checks toasts, the top screen and rows
 * in the server's store. The helpers group, messages, accountSafe and about build the shared
 * starting points, and card renders an ID-card image with Java AWT for the verification flow. Some
 * tests also set app state directly, such as Constant.isUpdate and a local shared-preferences
 * flag, before driving the screens.
 */
package com.galnora.luo_dm.groupapp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnora.luo_dm.core.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.AppAgreementActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.ComplaintActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Inform.ActivityInformMainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.GroupMemoryActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Module.DynamicPersonActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.AboutActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.AccountSafeActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.AppComplaintActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting.ComplaintGroupActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.NotificationSetActivity;
import com.galnora.luo_dm.groupapp.Activity.MainActivity;
import com.galnora.luo_dm.groupapp.Util.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.imageio.ImageIO;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Message and settings jobs: interactions, system notices, settings rows and feedback, account security,
 *  real-name verification, about and update check, complaints and group reports. */
public class MessageSettingsJobsTest extends JobTest {

    /**
     * Phone numbers that double as account keys, turned into user ids through userId.
     */
    private static final String OWNER = "13800000061", MEMBER = "13800000062";

    @Test
    public void interactionsListWhatOthersDidAndOpenIt() throws Exception {
        int g = group();
        // A board, an article by OWNER, and then a like and a comment by MEMBER give OWNER two
        // interactions. The comment text is sent already percent-encoded.
        post("/mobile/tieba/createTieBa.do", "name", "户外", "groupId", "" + g, "releaseLevel", "1");
        Object board = server.store().find("tiebas", "name", "户外").get("id");
        post("/mobile/tieba/postTiezi.do", "tiebaId", "" + board, "userId", "" + userId(OWNER), "theme", "第一篇", "content", "正文");
        Object article = server.store().find("tiebaArticles", "theme", "第一篇").get("id");
        post("/mobile/tieba/likeArticle.do", "articleId", "" + article, "userId", "" + userId(MEMBER));
        post("/mobile/tieba/commentArticle.do", "articleId", "" + article, "userId", "" + userId(MEMBER),
                "content", "%E5%A5%BD%E6%96%87", "replyTo", "0");

        messages(OWNER, "ll_interaction_message");
        // The two rows are the like and the comment. Opening row 0 must reach the person's
        // dynamics page and mark the stored message read.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) ((RecyclerView) host.find("rv_interaction", 0)).getAdapter()).getData().size());
        host.pick("rv_interaction", 0);
        host.waitForNetwork();
        assertScreen(DynamicPersonActivity.class, host.top());
        assertEquals(true, server.store().rows("userMsgs").get(1).get("read"));
    }

    @Test
    public void systemNoticesOpenTheMemoryAndTheActivityNotice() throws Exception {
        int g = group();
        // An activity MEMBER joins, a push to its members, and a memory by MEMBER that OWNER makes
        // a theme together yield the member's system notices.
        String reply = post("/mobile/activity/createnewactivity.do", "title", "周末篮球赛", "detailAddress", "体育馆",
                "activityTheme", "带上球鞋", "province", "北京市", "city", "北京市", "area", "东城区", "isPublic", "1",
                "verifyType", "1", "certification", "0", "latitude", "39.9", "longitude", "116.4", "startTime", "2030-05-01 15:30:00",
                "launcher", "" + userId(OWNER), "groupId", "" + g, "questions", "", "typeId", "7", "numLimit", "10");
        int activity = new com.google.gson.JsonParser().parse(reply).getAsJsonObject().get("data").getAsInt();
        post("/mobile/activity/joinactivitywithanswer.do", "activityId", "" + activity, "userId", "" + userId(MEMBER), "answers", "{}");
        post("/mobile/activity/pushmsg.do", "activityId", "" + activity, "userId", "" + userId(OWNER), "content", "下午三点集合");
        reply = post("/mobile/activity/saveactivityrecall.do", "groupId", "" + g, "userId", "" + userId(MEMBER), "typeId", "8",
                "title", "海边烧烤", "startDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "detailAddress", "海滨公园");
        int memory = new com.google.gson.JsonParser().parse(reply).getAsJsonObject().get("data").getAsInt();
        post("/mobile/activity/applyactivitytobetheme.do", "activityId", "" + memory, "userId", "" + userId(OWNER));

        messages(MEMBER, "ll_system_message");
        // Two notices: row 0 opens the memory page and row 1 the activity's notice screen.
        assertEquals(2, ((RecyclerView) host.find("list_system_message", 0)).getAdapter().getItemCount());
        host.pick("list_system_message", 0);
        host.waitForNetwork();
        assertScreen(GroupMemoryActivity.class, host.top());
        host.back();
        host.pick("list_system_message", 1);
        host.waitForNetwork();
        assertScreen(ActivityInformMainActivity.class, host.top());
    }

    @Test
    public void settingsRowsAndFeedback() throws Exception {
        registerAccount(OWNER, "pw");
        logIn(OWNER, "pw");
        host.tap("tv_tab_mine", 0);
        host.tap("ll_notification_set", 0);
        assertScreen(NotificationSetActivity.class, host.top());
        host.back();
        host.tap("ll_advice_back", 0);
        // The send row stays hidden until text is typed; once tapped, it stores the suggestion and
        // returns to the main screen.
        assertEquals(View.GONE, host.top().findViewById(R.id.linearLayout).getVisibility());
        host.type("et_advice", "希望增加夜间模式");
        host.tap("linearLayout", 0);
        host.waitForNetwork();
        assertEquals("感谢您提交的意见", lastToast());
        assertScreen(MainActivity.class, host.top());
        assertEquals("希望增加夜间模式", server.store().rows("suggestions").get(0).get("content"));
    }

    @Test
    public void changePasswordBindPhoneAndEmail() throws Exception {
        accountSafe();
        host.tap("ll_modify_password", 0);
        host.tap("使用旧密码重置", 0);
        host.type("edit_old_password", "pw");
        host.type("edit_new_password", "pw2");
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        assertEquals("密码修改成功", lastToast());
        // The server keeps the lower-case MD5 of the new password, so the check hashes "pw2" the
        // same way.
        assertEquals(BasicUtil.getMD5Code("pw2").toLowerCase(), server.store().get("users", userId(OWNER)).get("password"));

        host.tap("ll_bind_phone", 0);
        host.waitForNetwork();
        host.type("edit_phone", "13900000069");
        host.tap("ll_verify", 0);
        host.waitForNetwork();
        // The verify code is read back from the test server's last sent SMS.
        host.type("edit_verify_code", server.lastSmsCode());
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        assertEquals("绑定成功", lastToast());

        host.tap("ll_bind_tel", 0);
        host.waitForNetwork();
        host.type("edit_email", "lin@example.com");
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        assertScreen(AccountSafeActivity.class, host.top());
        // The user is found by the newly bound phone, so the binding replaced the stored number,
        // and the email is set on that same row.
        Map<String, Object> user = server.store().find("users", "phone", "13900000069");
        assertEquals("lin@example.com", user.get("email"));
    }

    @Test
    public void accountSecurityRefusesWrongInputAndSocialLogins() throws Exception {
        accountSafe();
        host.tap("ll_modify_password", 0);
        host.tap("使用旧密码重置", 0);
        host.type("edit_old_password", "wrong");
        host.type("edit_new_password", "pw2");
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        assertEquals("原密码错误", lastToast());
        host.back();
        host.tap("ll_bind_tel", 0);
        host.type("edit_email", "lin-at-example");
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        assertEquals("邮箱格式不正确", lastToast());
        // A malformed email is refused locally and nothing is written to the user.
        assertNull(server.store().get("users", userId(OWNER)).get("email"));
        host.back();
        host.back();

        // A social login: no password to change, no phone to bind.
        RuntimeEnvironment.getApplication().getSharedPreferences("SHAREPREFERENCE_LOCAL", Context.MODE_PRIVATE)
                .edit().putString("isPhone", "false").commit();
        // With the isPhone flag set to "false" in the local preferences, opening the phone binding
        // shows the social-login toast and stays on the account security screen.
        host.tap("ll_account_safe", 0);
        host.tap("ll_bind_phone", 0);
        assertEquals("社交账号登陆用户没有重置密码功能", lastToast());
        assertScreen(AccountSafeActivity.class, host.top());
    }

    @Test
    public void verificationReadsNameAndNumberFromTheCardPicture() throws Exception {
        accountSafe();
        host.tap("ll_verify_user", 0);
        host.waitForNetwork();
        // The card picture is put on the device before the picker opens; "完成(1/1)" shows that the
        // picker takes a single image here.
        host.putPicture(card("王小明", "11010119900307123X"));
        host.tap("sdv_identity", 0);
        host.pick("list", 0);
        host.tap("完成(1/1)", 0);
        host.tap("tv_commit", 0);
        host.waitForNetwork();
        assertEquals("实名认证成功", lastToast());
        assertEquals("王小明", text("tv_name"));
        assertEquals("11010119900307123X", text("tv_card"));
        assertEquals("11010119900307123X", server.store().get("users", userId(OWNER)).get("identity"));
    }

    @Test
    public void verificationFailsWithoutAReadableCard() throws Exception {
        accountSafe();
        host.tap("ll_verify_user", 0);
        host.waitForNetwork();
        // Committing with no picture chosen must fail with the same message as an unreadable card.
        host.tap("tv_commit", 0);
        host.waitForNetwork();
        assertEquals("认证失败，请确保上传的身份证真实有效，并且信息清晰可见", lastToast());
        // A 10-digit number cannot pass as a card number. Resetting the shadow toasts means the
        // next check sees only the second attempt's toast.
        host.putPicture(card("王小明", "1101011990"));
        host.tap("sdv_identity", 0);
        host.pick("list", 0);
        host.tap("完成(1/1)", 0);
        org.robolectric.shadows.ShadowToast.reset();
        host.tap("tv_commit", 0);
        host.waitForNetwork();
        assertEquals("认证失败，请确保上传的身份证真实有效，并且信息清晰可见", lastToast());
        assertEquals(View.VISIBLE, host.find("ll_not_check", 0).getVisibility());
        assertNull(server.store().get("users", userId(OWNER)).get("identity"));
    }

    @Test
    public void aboutAgreementsAndTheUpdateDialog() throws Exception {
        // Clears the app's update flag first, and stores a version 2.0 that is newer than the
        // installed version 1.0.
        Constant.isUpdate = false;
        server.store().insert("appVersions", Store.row("version", "2.0", "content", "新增夜间模式", "downloadUrl", "",
                "appSize", 12, "releaseTime", "2030-01-01", "forceUpdate", false, "apkMD5", ""));
        registerAccount(OWNER, "pw");
        logIn(OWNER, "pw");
        // The check at start offers the new version; ignored, the about page shows a red dot and offers it again.
        assertEquals("V2.0", text("text_version"));
        host.tap("button_ignore", 0);
        host.tap("tv_tab_mine", 0);
        host.tap("ll_about", 0);
        assertEquals("版本1.0", text("text_version"));
        assertEquals(View.VISIBLE, host.find("red_point", 0).getVisibility());
        host.tap("text_agreement", 0);
        assertScreen(AppAgreementActivity.class, host.top());
        // The agreement page's web view must have loaded a URL ending in /xieyi.html.
        assertTrue(Shadows.shadowOf((android.webkit.WebView) host.find("web_agreement", 0)).getLastLoadedUrl().endsWith("/xieyi.html"));
        host.back();
        host.tap("ll_check_new", 0);
        host.waitForNetwork();
        assertEquals("V2.0", text("text_version"));
        assertEquals("新增夜间模式", text("text_message"));
    }

    @Test
    public void updateCheckWithoutANewerVersion() throws Exception {
        // With no newer version stored, the check answers with a toast, read without a network
        // wait.
        Constant.isUpdate = false;
        about();
        host.tap("ll_check_new", 0);
        assertEquals("已经是最新版本", lastToast());
    }

    @Test
    public void complainAboutTheAppAndReportAGroup() throws Exception {
        int g = group();
        about();
        host.tap("ll_app_complaint", 0);
        host.waitForNetwork();
        assertScreen(AppComplaintActivity.class, host.top());
        // Row 1 of the app complaint types is stored as typeId 2, and row 3 of the group report
        // types as typeId 4: in both lists the row index plus one.
        host.pick("listview", 1);
        assertScreen(ComplaintActivity.class, host.top());
        // The commit row stays hidden until content is typed.
        assertEquals(View.GONE, host.top().findViewById(R.id.ll_commit).getVisibility());
        host.type("editext_content", "启动很慢");
        host.tap("ll_commit", 0);
        host.waitForNetwork();
        assertEquals("我们会及时反馈您提交的内容", lastToast());
        assertEquals("2", "" + server.store().rows("complaints").get(0).get("typeId"));

        // Back returns to Mine, and from there the first group's settings lead to the group report
        // screen.
        host.back();
        host.tap("ll_my_group", 0);
        host.waitForNetwork();
        host.pick("rv_list", 0);
        host.waitForNetwork();
        host.tap("ll_setting", 0);
        host.waitForNetwork();
        host.tap("ll_in_complaint", 0);
        host.waitForNetwork();
        assertScreen(ComplaintGroupActivity.class, host.top());
        host.pick("listview_complaint", 3);
        host.type("editext_content", "发广告");
        host.tap("ll_commit", 0);
        host.waitForNetwork();
        assertEquals("我们会及时审核该群组", lastToast());
        Map<String, Object> report = server.store().rows("groupReports").get(0);
        assertEquals("" + g, "" + report.get("groupId"));
        assertEquals("4", "" + report.get("typeId"));
    }

    /** OWNER's group with MEMBER in it; its id. */
    private int group() throws Exception {
        // Only MEMBER gets a nickname here; the group is named for the tests that read it on
        // screen.
        registerAccount(OWNER, "pw");
        registerAccount(MEMBER, "pw");
        post("/register/user/saveuserinfo.do", "id", "" + userId(MEMBER), "nickName", "小王");
        int g = createGroup(OWNER, "登山队");
        post("/mobile/group/joingroup.do", "groupId", "" + g, "userId", "" + userId(MEMBER));
        return g;
    }

    /** From the start: log in, the messages tab → the row. */
    private void messages(String phone, String row) throws Exception {
        logIn(phone, "pw");
        host.tap("tv_tab_message", 0);
        host.waitForNetwork();
        host.tap(row, 0);
        host.waitForNetwork();
    }

    /** From the start (OWNER registered if not yet): log in, Mine → account security. */
    private void accountSafe() throws Exception {
        // Registers OWNER without a check, so each test calls it at most once and calls no other
        // helper that registers OWNER.
        registerAccount(OWNER, "pw");
        logIn(OWNER, "pw");
        host.tap("tv_tab_mine", 0);
        host.tap("ll_account_safe", 0);
    }

    /** From the start: log in as OWNER, Mine → about. */
    private void about() throws Exception {
        // Registers OWNER only when no user with that phone is stored, so it can follow group(),
        // which has already registered it.
        if (server.store().find("users", "phone", OWNER) == null) registerAccount(OWNER, "pw");
        logIn(OWNER, "pw");
        host.tap("tv_tab_mine", 0);
        host.tap("ll_about", 0);
        assertScreen(AboutActivity.class, host.top());
    }

    /** A picture of the front of an ID card (name and number in a CJK font), as a JPEG file; its path. */
    private static String card(String name, String number) throws Exception {
        // A white 900×560 image with black anti-aliased text in a 40-point CJK font. It has three
        // lines, at y 120, 200 and 460, for the name, the sex and ethnicity, and the number, and
        // is written as a temporary JPEG.
        BufferedImage img = new BufferedImage(900, 560, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 900, 560);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.BLACK);
        g.setFont(new Font("Noto Sans CJK SC", Font.PLAIN, 40));
        g.drawString("姓名 " + name, 60, 120);
        g.drawString("性别 男  民族 汉", 60, 200);
        g.drawString("公民身份号码 " + number, 60, 460);
        File f = File.createTempFile("card", ".jpg");
        ImageIO.write(img, "jpg", f);
        return f.getPath();
    }

}
