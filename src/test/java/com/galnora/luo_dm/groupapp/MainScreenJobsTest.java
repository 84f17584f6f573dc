/*
 * Drives the app's main screen end to end through the inherited host: each test seeds accounts,
 * groups, activities and media by posting straight to the backend server, then logs in through the
 * welcome screen and taps views by id name or shown text. Assertions read the top screen, the
 * latest toast, view text and rows in the server's store. Scan tests write a QR picture to a temp
 * file, hand it to the host's picture folder and pick it through the scan screen's gallery. Some
 * tests change static Constant fields and system properties, and restore them in finally blocks so
 * later tests in the same JVM start from the same values.
 */
package com.galnora.luo_dm.groupapp;

import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityCreateDetailActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Compile.DynamicCompileActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_GroupMenu.ChooseGroupMoudleActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_GroupMenu.ChooseMainMenuGroupActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.MemoryCreateMainInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.MemoryMediaChooseActivity;
import com.galnora.luo_dm.groupapp.Activity.MainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.ScanActivity;
import com.galnora.luo_dm.groupapp.Activity.GroupActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupLightActivity;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.QrCode;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import server.Reply;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main screen: tabs and badges, the feeds, recommend and nearby, scan, the centre "+". */
public class MainScreenJobsTest extends JobTest {

    /**
     * Both phones act as keys: registerAccount creates each account and userId looks its id up by
     * phone.
     */
    private static final String OWNER = "13700000001", USER = "13700000002";

    /** An activity of the group, created as the create-activity screens send it; its id. */
    private int createActivity(String phone, int group, String title, String startTime) throws Exception {
        // Uses the same latitude and longitude that createGroup gives the group, so the activity
        // sits at the group's place; note this overload takes latitude before longitude.
        return createActivity(phone, group, title, startTime, "37.51", "122.05");
    }

    private int createActivity(String phone, int group, String title, String startTime, String lat, String lon) throws Exception {
        // The creator's id goes in the "launcher" field, and the reply's "data" member holds the
        // new activity's id.
        String reply = post("/mobile/activity/createnewactivity.do", "title", title, "detailAddress", "海边",
                "activityTheme", "", "province", "山东省", "city", "威海市", "area", "环翠区", "isPublic", "1",
                "verifyType", "1", "certification", "0", "latitude", lat, "longitude", lon,
                "startTime", startTime, "launcher", "" + userId(phone), "groupId", "" + group, "questions", "", "typeId", "7");
        return new JsonParser().parse(reply).getAsJsonObject().get("data").getAsInt();
    }

    /**
     * Midnight of the current day, in the form "yyyy-MM-dd 00:00"; check-in and the plus menu's
     * activity list only work with an activity dated today.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00";
    }

    /**
     * Joins directly on the server, so the app sees the membership as soon as it loads.
     */
    private void join(String phone, int group) throws Exception {
        post("/mobile/group/joingroup.do", "groupId", "" + group, "userId", "" + userId(phone));
    }

    /** A QR image in the form QrCodeActivity draws, put into the pictures folder; its file name. */
    private String putQrPicture(int qrId, int target, String name) throws Exception {
        // The QrCode is turned into JSON, then into its UTF-8 bytes, then into URL-safe Base64,
        // which can sit in the query string unescaped.
        String code = Base64.getUrlEncoder().encodeToString(new Gson().toJson(new QrCode(qrId, target, name)).getBytes("UTF-8"));
        // Builds a 300 by 300 module matrix for the link that carries the code.
        BitMatrix matrix = new QRCodeWriter().encode("http://www.qrgroup.example/mobile/qrcode.htm?code=" + code,
                BarcodeFormat.QR_CODE, 300, 300);
        // Paints each set module black and every other pixel white, reading the matrix as column
        // x, row y.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // The temp name is random, so the returned name is the only way scanPicture can find the
        // picture in the gallery.
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        host.putPicture(file.getPath());
        return file.getName();
    }

    /** From the feed tab's scan to the gallery, picking the picture. */
    private void scanPicture(String fileName) {
        // Opens ScanActivity from the feed tab, chooses from file, ticks the picture by its "☐ "
        // label, confirms the single pick and waits for the request the decoded code triggers.
        host.tap("ll_code", 0);
        assertScreen(ScanActivity.class, host.top());
        host.tap("iv_from_file", 0);
        host.tap("☐ " + fileName, 0);
        host.tap("完成(1/1)", 0);
        host.waitForNetwork();
    }

    private void pushNotice(String fromPhone, int group, String text) throws Exception {
        // A notice of type 1 to the group; each one adds an unread system message for the other
        // members.
        post("/mobile/group/pushinform.do", "type", "1", "userId", "" + userId(fromPhone), "content", text, "groupId", "" + group);
    }

    /**
     * Reads text from a view that has already been found, such as a row inside a list, where
     * JobTest's text(String) would search the whole screen.
     */
    private static String text(android.view.View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    /** The heart of a card takes a touch on its picture (HeartPraiseView reads touches, not clicks), as drawn. */
    private void touchHeart(android.view.View heart) throws Exception {
        // Drawing first fills the view's rectF field with the picture's bounds; the bitmap is at
        // least 1 by 1 because createBitmap rejects a width or height of zero.
        heart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(heart.getWidth(), 1),
                Math.max(heart.getHeight(), 1), android.graphics.Bitmap.Config.ARGB_8888)));
        java.lang.reflect.Field field = heart.getClass().getDeclaredField("rectF");
        field.setAccessible(true);
        android.graphics.RectF picture = (android.graphics.RectF) field.get(heart);
        // A lone ACTION_UP at the picture's centre; HeartPraiseView acts on that event, not on a
        // click.
        heart.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP,
                picture.centerX(), picture.centerY(), 0));
        host.settle();
    }

    // ---- tabs and badges ----

    @Test
    public void mainScreenShowsTabsUnreadBadgesAndTheUpdate() throws Exception {
        // A newer version row on the server; isUpdate is cleared before login, so seeing it true
        // afterwards proves the login flow checked for updates.
        server.store().insert("appVersions", Store.row("version", "9.9", "content", "新功能", "downloadUrl", "",
                "appSize", 12, "releaseTime", "2026-01-01", "forceUpdate", false, "apkMD5", ""));
        registerAccount(OWNER, "pw1");
        registerAccount(USER, "pw2");
        int g = createGroup(OWNER, "篮球队");
        join(USER, g);
        pushNotice(OWNER, g, "周六集合");
        Constant.isUpdate = false;
        logIn(USER, "pw2");
        assertTrue(Constant.isUpdate);
        host.tap("tv_tab_message", 0);
        // The one pushed notice shows as 1 on the system row and in the tab label; opening the
        // messages and coming back clears the count to the bare label.
        assertEquals("1", text(host.find("tv_system_num", 0)));
        assertEquals("消息(1)", text(host.find("tv_tab_message", 0)));
        host.tap("ll_system_message", 0);
        host.waitForNetwork();
        host.tap("ll_back", 0);
        host.waitForNetwork();
        assertEquals("消息", text(host.find("tv_tab_message", 0)));
        // Checks that the group's name appears on the message tab, then that the mine and find
        // tabs each build their main view.
        host.find("篮球队", 0);
        host.tap("tv_tab_mine", 0);
        host.find("ll_my_group", 0);
        host.tap("tv_tab_find", 0);
        host.find("vp_types", 0);
    }

    // ---- the feeds ----

    @Test
    public void feedsShowMyGroupsAndHotCardsThatJoinAndOpen() throws Exception {
        registerAccount(OWNER, "pw1");
        registerAccount(USER, "pw2");
        int g = createGroup(OWNER, "篮球队");
        createActivity(OWNER, g, "周末比赛", "2030-05-01 09:00");
        logIn(USER, "pw2");
        // USER has joined no group yet, so the groups feed shows its empty hint, while the hot
        // feed lists the owner's public activity.
        host.find("还没有群组动态，加入或创建一个群组吧", 0);
        host.tap("rb_hot", 0);
        host.waitForNetwork();
        assertEquals("周末比赛", text(host.find("tv_activity_name", 0)));
        host.tap("iv_group_add", 0);
        host.waitForNetwork();
        assertEquals("加入成功", lastToast());
        // Joining from the hot card stores a member row with level 1.
        assertEquals(1, ((Number) server.store().find("members", "groupId", g, "userId", userId(USER)).get("level")).intValue());
        host.tap("cv_activity", 0);
        host.waitForNetwork();
        assertScreen(ActivityMainActivity.class, host.top());
    }

    @Test
    public void feedCardsLikeAndPlayInline() throws Exception {
        registerAccount(OWNER, "pw1");
        registerAccount(USER, "pw2");
        int g = createGroup(OWNER, "篮球队");
        join(USER, g);
        // the caption percent-encoded, as the publish screens send it
        post("/mobile/group/savevideo.do", "userId", "" + userId(OWNER), "groupId", "" + g, "videoUrl",
                server.baseUrl() + "/files/v.mp4", "videoContent", "%E6%89%A3%E7%AF%AE", "videoLength", "10", "videoCover", "",
                "videoWidth", "640", "videoHeight", "480");
        logIn(USER, "pw2");
        assertEquals("扣篮", text(host.find("tv_video_content", 0)));
        // Playing inline counts one view on the single media row; the heart then adds a mediaLikes
        // row for USER.
        host.tap("▶", 0);
        host.waitForNetwork();
        assertEquals(1, server.store().rows("media").get(0).get("viewCount"));
        touchHeart(host.find("hpv_video_zan", 0));
        host.waitForNetwork();
        assertNotNull(server.store().find("mediaLikes", "userId", userId(USER)));
    }

    // ---- recommend and nearby ----

    @Test
    public void recommendAndNearbyFollowTheLocationFix() throws Exception {
        registerAccount(OWNER, "pw1");
        registerAccount(USER, "pw2");
        // One group and activity near Weihai, then a second group with its activity near Beijing,
        // so distance ordering can be checked.
        createActivity(OWNER, createGroup(OWNER, "篮球队"), "周末比赛", "2030-05-01 09:00");
        String reply = post("/mobile/group/register.do", "userId", "" + userId(OWNER), "groupName", "长城社", "typeId", "12",
                "isPublic", "1", "introduction", "徒步", "province", "北京市", "city", "北京市", "area", "东城区",
                "longitude", "116.40", "latitude", "39.90");
        int beijing = new JsonParser().parse(reply).getAsJsonObject().get("data").getAsInt();
        createActivity(OWNER, beijing, "长城徒步", "2030-05-01 09:00", "39.90", "116.40");
        // The device location is supplied as "latitude,longitude,city" through a system property,
        // placed just north-east of the Beijing group.
        System.setProperty("groupapp.location", "39.91,116.41,北京市");
        try {
            logIn(USER, "pw2");
            host.tap("tv_tab_find", 0);
            host.waitForNetwork();
            // two seeded banners, with a copy of the last in front and of the first behind for wrapping
            assertEquals(4, ((android.support.v4.view.ViewPager) host.find("cycle_view_pager", 0)).getAdapter().getCount());
            assertTrue(gotImage(((android.support.v4.view.ViewPager) host.find("cycle_view_pager", 0)).getChildAt(0)));
            // The recommend grid holds two groups, and its first name view shows the Beijing
            // group.
            assertEquals(1 + 1, ((android.widget.GridView) host.find("scroll_group", 0)).getAdapter().getCount());
            assertEquals("长城社", text(host.find("scroll_group", 0).findViewById(R.id.tv_name)));
            // nearest first from the fix: the Beijing activity before the Weihai one
            assertEquals("长城徒步", text(host.find("list_near", 0).findViewById(R.id.tv_name)));
            // USER is not a member of the Beijing group, so tapping it on the near-groups tab
            // opens the preview screen.
            host.tap("text3", 0);
            host.tap("长城社", 0);
            host.waitForNetwork();
            assertScreen(GroupLightActivity.class, host.top());
        } finally {
            // Puts back the Weihai position and selected city and an empty location city, which
            // later tests rely on.
            System.clearProperty("groupapp.location");
            Constant.xPosition = "37.517441";
            Constant.yPosition = "122.050273";
            Constant.SELECTED_CITY = new com.galnora.luo_dm.groupapp.View.City("威海", 122.050273, 37.517441);
            Constant.LOCATION_CITY = new com.galnora.luo_dm.groupapp.View.City(null, null, null);
        }
    }

    @Test
    public void nearbyTabsWaitForTheListAndFailedLoadsStillEndTheLoading() throws Exception {
        registerAccount(OWNER, "pw1");
        createActivity(OWNER, createGroup(OWNER, "篮球队"), "周末比赛", "2030-05-01 09:00");
        // asked trips once the app requests nearby groups; answer holds that request open for up
        // to 10 s so taps can land while it waits.
        CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
        // Recommended groups and advanced activities fail at once; only the nearby-groups request
        // is held back.
        server.on("/mobile/index/getrecommendgroups.do", r -> Reply.fail("服务器繁忙"));
        server.on("/mobile/activity/findadvancedactivities.do", r -> Reply.fail("服务器繁忙"));
        server.on("/mobile/group/findnearbygroup.do", r -> {
            asked.countDown();
            answer.await(10, TimeUnit.SECONDS);
            return Reply.fail("服务器繁忙");
        });
        guideSeen();
        host.launch(com.galnora.luo_dm.groupapp.Activity.WelcomeActivity.class);
        host.waitForNetwork();
        host.type("et_login_name", OWNER);
        host.type("et_login_password", "pw1");
        host.tap("ll_login", 0);
        while (!asked.await(40, TimeUnit.MILLISECONDS)) host.settle();
        host.tap("tv_tab_find", 0);
        // a near tab tapped before the near list is built
        host.tap("text3", 0);
        answer.countDown();
        host.waitForNetwork();
        // the failed near group and recommended group loads still let the list build and the overlay go
        assertEquals("周末比赛", text(host.find("list_near", 0).findViewById(R.id.tv_name)));
        assertEquals(1, ((android.support.v7.widget.RecyclerView) host.find("list_near", 0)).getAdapter().getItemCount()); // a failed memory load asks for the near lists only once
        // The loading overlay sits beside the scroll view in the same parent; GONE means the
        // failed loads still ended the loading.
        assertEquals(android.view.View.GONE, ((android.view.View) host.find("scroll", 0).getParent()).findViewById(R.id.ll_loading).getVisibility());
    }

    // ---- scan ----

    @Test
    public void scanGroupCodesOpenTheHomeOrThePreview() throws Exception {
        // USER joins only the first group: scanning its code opens the group home, scanning the
        // other's code opens the preview, and both scans set CURRENT_GROUP.
        registerAccount(OWNER, "pw1");
        registerAccount(USER, "pw2");
        int mine = createGroup(OWNER, "篮球队");
        int other = createGroup(OWNER, "足球队");
        join(USER, mine);
        logIn(USER, "pw2");
        scanPicture(putQrPicture(5001, mine, "篮球队"));
        assertScreen(GroupActivity.class, host.top());
        assertEquals(String.valueOf(mine), Constant.CURRENT_GROUP);
        host.pause(1000); // the group home takes no keys during its first second
        host.back();
        scanPicture(putQrPicture(5001, other, "足球队"));
        assertScreen(GroupLightActivity.class, host.top());
        assertEquals(String.valueOf(other), Constant.CURRENT_GROUP);
    }

    @Test
    public void scanActivityCodesOpenThePageOrCheckIn() throws Exception {
        // USER signs up with empty answers, so a check-in code can succeed; the activity is dated
        // today for the same reason.
        registerAccount(OWNER, "pw1");
        registerAccount(USER, "pw2");
        int g = createGroup(OWNER, "篮球队");
        int a = createActivity(OWNER, g, "周末比赛", today());
        post("/mobile/activity/joinactivitywithanswer.do", "activityId", "" + a, "userId", "" + userId(USER), "answers", "{}");
        logIn(USER, "pw2");
        // Code 5002 opens the activity page, while 5003 checks in, sets signed to 1 and also lands
        // on the activity page.
        scanPicture(putQrPicture(5002, a, "周末比赛"));
        assertScreen(ActivityMainActivity.class, host.top());
        host.back();
        scanPicture(putQrPicture(5003, a, "周末比赛"));
        assertEquals("签到成功", lastToast());
        assertScreen(ActivityMainActivity.class, host.top());
        assertEquals(1, server.store().find("participants", "activityId", a, "userId", userId(USER)).get("signed"));
    }

    @Test
    public void scanRefusesAPictureWithoutCodeAndACheckInWithoutSignUp() throws Exception {
        registerAccount(OWNER, "pw1");
        registerAccount(USER, "pw2");
        int g = createGroup(OWNER, "篮球队");
        int a = createActivity(OWNER, g, "周末比赛", today());
        logIn(USER, "pw2");
        // A new RGB image is all black and carries no code, so decoding fails and the app stays on
        // the scan screen.
        BufferedImage blank = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        File file = File.createTempFile("blank", ".png");
        ImageIO.write(blank, "png", file);
        host.putPicture(file.getPath());
        scanPicture(file.getName());
        assertEquals("解析二维码失败", lastToast());
        assertScreen(ScanActivity.class, host.top());
        host.back();
        // Without a sign-up the check-in is refused with a toast and the app returns to the main
        // screen.
        scanPicture(putQrPicture(5003, a, "周末比赛"));
        assertEquals("您未报名该活动", lastToast());
        assertScreen(MainActivity.class, host.top());
    }

    // ---- the centre "+" ----

    @Test
    public void plusMenuOffersTodaysActivitiesAndGroupsWithTheRight() throws Exception {
        registerAccount(OWNER, "pw1");
        registerAccount(USER, "pw2");
        int open = createGroup(OWNER, "篮球队");
        int locked = createGroup(OWNER, "足球队");
        join(USER, open);
        join(USER, locked);
        // Sets the locked group's activityarrange auth level to 3; after that the chooser refuses
        // that group for publishing while the open group still goes through.
        post("/mobile/group/setauthlevels.do", "groupId", "" + locked, "activityarrange", "3");
        int a = createActivity(OWNER, open, "周末比赛", today());
        post("/mobile/activity/joinactivitywithanswer.do", "activityId", "" + a, "userId", "" + userId(USER), "answers", "{}");
        logIn(USER, "pw2");
        // The plus menu lists today's activity USER signed up for, and tapping it hands its id to
        // the media chooser as the "activityId" extra.
        host.tap("tv_tab_plus", 0);
        host.waitForNetwork();
        host.tap("周末比赛", 0);
        assertScreen(MemoryMediaChooseActivity.class, host.top());
        assertEquals(a, host.top().getIntent().getExtras().getInt("activityId"));
        host.back();
        host.tap("tv_tab_plus", 0);
        host.waitForNetwork();
        host.tap("imv_memory", 0);
        host.waitForNetwork();
        assertScreen(ChooseMainMenuGroupActivity.class, host.top());
        host.tap("足球队", 0);
        assertEquals("没有发表权限", lastToast());
        host.tap("篮球队", 0);
        assertScreen(MemoryCreateMainInfoActivity.class, host.top());
    }

    @Test
    public void plusMenuActivityAndArticleGoThroughTheGroupChooser() throws Exception {
        registerAccount(OWNER, "pw1");
        int g = createGroup(OWNER, "篮球队");
        logIn(OWNER, "pw1");
        host.tap("tv_tab_plus", 0);
        host.waitForNetwork();
        // no activity of mine today: no "我发起的活动" header
        assertEquals(android.view.View.GONE, host.find("ll_root", 0).findViewById(R.id.ll_top).getVisibility());
        // The activity entry goes through the group chooser and sets ACTIVITY_CREATE_SOURCE;
        // JobTest resets it to 0 before each test, so 9001 can only come from this path.
        host.tap("imv_activity", 0);
        host.waitForNetwork();
        host.tap("篮球队", 0);
        assertScreen(ActivityCreateDetailActivity.class, host.top());
        assertEquals(9001, Constant.ACTIVITY_CREATE_SOURCE);
        host.back();
        host.tap("tv_tab_plus", 0);
        host.waitForNetwork();
        // The article entry passes the chosen group's id to the module chooser as a string extra.
        host.tap("imv_article", 0);
        host.waitForNetwork();
        host.tap("篮球队", 0);
        assertScreen(ChooseGroupMoudleActivity.class, host.top());
        assertEquals(String.valueOf(g), host.top().getIntent().getExtras().getString("groupId"));
        host.back();
        host.tap("tv_tab_plus", 0);
        host.waitForNetwork();
        // The dynamic entry skips the group chooser and opens the editor directly with type 1.
        host.tap("imv_dynamic", 0);
        assertScreen(DynamicCompileActivity.class, host.top());
        assertEquals(1, host.top().getIntent().getExtras().getInt("type"));
    }
}
