/*
 * Drives the app's group screens end to end through `host` (tap, type, pick, waitForNetwork)
 * against the local `server`, whose `store()` is read after each flow to check what the screens
 * saved. Each test first seeds accounts and groups by posting straight to server endpoints through
 * `person` and `groupWith`. It then walks a screen path from a fresh log-in and asserts the top
 * activity, on-screen texts, the last toast and stored records. The flows that pick an address
 * read a location from the "groupapp.location" system property, which the `@After` method clears
 * after every test.
 */
package com.galnora.luo_dm.groupapp;

import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityCreateDetailActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.SearchGroupActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.CreateGroupSetActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.FindGroupActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupLightActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupPrivateActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.ListCheckMoreActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Safe.VerifyUserActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting.GroupBaseMessageActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting.GroupManageSetActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting.GroupNewSettingActivity;
import com.galnora.luo_dm.groupapp.Activity.GroupActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.QrCodeActivity;

import org.junit.After;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Group jobs: group home, preview and join, find, create, profile, join rules and levels. */
public class GroupHomeJobsTest extends JobTest {

    /**
     * Phone numbers that serve as account ids; every account made here uses the password "pw".
     */
    private static final String OWNER = "13900000031", MEMBER = "13900000032", OTHER = "13900000033";

    /**
     * Runs after each test, passed or failed, so a location set by one test cannot reach the next
     * one.
     */
    @After
    public void noLocation() throws Exception {
        System.clearProperty("groupapp.location");
    }

    // ---- create a group (with its join rules step) ----

    @Test
    public void createGroupThroughTheWizardLandsInItsHome() throws Exception {
        // Coordinates plus a city name; the address step takes its point of interest from this,
        // and the profile test later checks the stored city and latitude against these figures.
        System.setProperty("groupapp.location", "39.9400,116.4700,北京市");
        person(OWNER, "小王");
        logIn(OWNER, "pw");
        // Pictures must be placed with the host before a picker opens; here the portrait step
        // takes row 1 of the picker list and the slide step takes row 0.
        picture("banner.png", 800, 600);
        picture("logo.png", 300, 300);
        host.tap("text_create", 0);
        host.waitForNetwork();
        host.tap("旅行", 0);
        host.waitForNetwork();
        host.tap("徒步", 0);
        // The first tap leaves the type step; the second comes with nothing filled in, so the
        // portrait check answers before any name check.
        host.tap("ll_next_step", 0);
        host.tap("ll_next_step", 0);
        assertEquals("请选择群头像", lastToast());
        host.tap("image_group_portrait", 0);
        host.pick("list", 1);
        // The done button's label counts the chosen pictures, so its text changes if the number
        // picked changes.
        host.tap("完成(1/1)", 0);
        host.type("edit_group_name", "徒步小队");
        host.type("edit_intro", "周末一起走山路");
        host.tap("ll_choose_address", 0);
        host.waitForNetwork();
        host.pick("lv_poi_search", 0);
        host.tap("ll_next_step", 0);
        host.waitForNetwork();
        // With the info step valid, the wizard reaches its join rules step.
        assertScreen(CreateGroupSetActivity.class, host.top());
        // Choosing 管理员 for the memory right is what `levelMemory` 3 below checks, and the two
        // grade names typed here come back as `levelOneName`.
        host.tap("button_hand", 0);
        host.tap("button_power", 0);
        host.waitForNetwork();
        host.tap("ll_set_memory", 0);
        host.tap("管理员", 0);
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        host.tap("button_grade", 0);
        host.type("edit_first", "骨干");
        host.type("edit_sec", "队员");
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        host.tap("ll_next_step", 0);
        host.waitForNetwork();
        // Adds one slide from picker row 0, which is the single slide counted at the end.
        host.tap("ll_add", 0);
        host.pick("list", 0);
        host.tap("完成(1/1)", 0);
        host.waitForNetwork();
        host.tap("text_next_step", 0);
        host.waitForNetwork();

        assertScreen(GroupActivity.class, host.top());
        assertEquals("徒步小队", text("text_groups"));
        Map<String, Object> g = server.store().find("groups", "name", "徒步小队");
        // The type reached through 旅行 then 徒步 is expected to be stored as 12.
        assertEquals(12, g.get("typeId"));
        assertEquals(0, g.get("joinType"));
        assertEquals(3, g.get("levelMemory"));
        assertEquals("骨干", g.get("levelOneName"));
        assertEquals("朝阳公园", text("text_group_address").trim());
        // The creator is stored at level 4, while accounts that join are stored at level 1.
        assertEquals(4, server.store().find("members", "groupId", g.get("id"), "userId", userId(OWNER)).get("level"));
        assertEquals(1, server.store().findAll("slides", "groupId", g.get("id")).size());
    }

    // ---- group home ----

    @Test
    public void groupHomeShowsItsRowsTabsAndMoreLists() throws Exception {
        int g = groupWith("山海社", MEMBER);
        // A slide posted straight to the server makes the home show its banner and page indicator.
        post("/mobile/group/savegroupslideimageinfo.do", "groupId", "" + g, "userId", "" + userId(OWNER), "imageUrl", server.baseUrl() + "/files/x");
        openHome(OWNER);
        assertScreen(GroupActivity.class, host.top());
        assertEquals("山海社", text("text_groups"));
        // The member rows show the nicknames saved by `person`.
        host.find("阿北", 0);
        host.find("小王", 0);
        host.find("image_indicator", 0);
        host.tap("table_dynamic", 0);
        host.waitForNetwork();
        host.find("fragment_dynamic", 0);
        host.tap("table_main", 0);
        host.tap("ll_activity_more", 0);
        host.waitForNetwork();
        assertScreen(ListCheckMoreActivity.class, host.top());
        // The more-list screen labels the owner's level with the owner's title.
        assertEquals("我的权限:群主", text("text_right"));
    }

    @Test
    public void plusMenuItemsAreLockedByThePublishingLevels() throws Exception {
        int g = groupWith("山海社", MEMBER);
        // With these levels a level-1 member is refused the memory item on the plus menu but may
        // open activity creation.
        post("/mobile/group/setauthlevels.do", "groupId", "" + g, "activityrelease", "1", "informrelease", "1",
                "activityarrange", "3", "videoUploadLevel", "1");
        openHome(MEMBER);
        // No slide was posted for this group, so the banner holds the default image.
        assertTrue(gotImage(host.find("image_default_ppt", 0))); // no slides: the default banner
        host.tap("table_push_info_iv", 0);
        host.waitForNetwork();
        host.tap("imv_memory", 0);
        assertEquals("由于该群的设置，您没有创建回忆的权限", lastToast());
        // A refused item leaves the user on the group home.
        assertScreen(GroupActivity.class, host.top());
        host.tap("table_push_info_iv", 0);
        host.waitForNetwork();
        host.tap("imv_activity", 0);
        assertScreen(ActivityCreateDetailActivity.class, host.top());
    }

    // ---- preview and join ----

    @Test
    public void findByKeywordPreviewAndJoinAPublicGroup() throws Exception {
        // No members are passed, so MEMBER is registered separately and is not yet in the group.
        int g = groupWith("山海社");
        person(MEMBER, "阿北");
        logIn(MEMBER, "pw");
        host.tap("text_search", 0);
        assertScreen(SearchGroupActivity.class, host.top());
        host.type("et_search", "山海");
        host.tap("ll_search_go", 0);
        host.waitForNetwork();
        host.tap("tv_name", 0);
        host.waitForNetwork();
        assertScreen(GroupLightActivity.class, host.top());
        assertEquals("山海社", text("text_groups"));
        host.tap("ll_join_bottom", 0);
        host.waitForNetwork();
        assertEquals("已加入", lastToast());
        // A public group with default join rules admits the joiner at once at level 1.
        assertEquals(1, member(g, MEMBER).get("level"));
    }

    @Test
    public void joiningAGroupThatReviewsOrAsksForIdentity() throws Exception {
        int g = groupWith("山海社");
        person(MEMBER, "阿北");
        // With verifytype 0 and isneed 0 a join becomes an application, stored with status 2,
        // instead of a membership.
        post("/mobile/group/setjoingroupmethod.do", "groupId", "" + g, "verifytype", "0", "isneed", "0");
        preview(MEMBER);
        host.tap("ll_join_bottom", 0);
        host.waitForNetwork();
        host.find("加群申请已经发送到管理者", 0);
        assertEquals(2, server.store().find("groupApplies", "groupId", g, "userId", userId(MEMBER)).get("status"));

        // The rules change on the server while the preview stays open; `back` closes the notice so
        // the same join button can be tapped again.
        post("/mobile/group/setjoingroupmethod.do", "groupId", "" + g, "verifytype", "1", "isneed", "1");
        host.back();
        host.tap("ll_join_bottom", 0);
        host.waitForNetwork();
        host.find("该团体要求实名认证才可加入", 0);
        host.tap("去认证", 0);
        assertScreen(VerifyUserActivity.class, host.top());
    }

    @Test
    public void applyToAPrivateFriendGroupFromAGroupHome() throws Exception {
        int g = groupWith("山海社", MEMBER);
        person(OTHER, "老周");
        int p = createGroup(OTHER, "夜跑团");
        // The second group is made private, and the accepted friend request puts it in the first
        // group's friend grid.
        post("/mobile/group/setGroupBasicInfo.do", "groupId", "" + p, "isPublic", "false");
        post("/mobile/group/applytobefriendgroups.do", "groupId", "" + g, "friendsGroupIds", "" + p);
        post("/mobile/group/receiveorrejectapply.do", "applyId", "" + server.store().find("friendApplies", "groupId", g).get("id"), "flag", "true");
        openHome(MEMBER);
        host.pick("gridview_group_friend", 0);
        host.waitForNetwork();
        // Opening a private group from the friend grid leads to its private page, not the public
        // preview.
        assertScreen(GroupPrivateActivity.class, host.top());
        host.tap("ll_join", 0);
        host.tap("申请加入该群组", 0);
        host.waitForNetwork();
        // Applying from the private page joins at once, as the level-1 member row shows.
        assertEquals("已加入，请从主页进入该群", lastToast());
        assertEquals(1, member(p, MEMBER).get("level"));
    }

    // ---- find a group ----

    @Test
    public void findGroupsByCategoryWithFilters() throws Exception {
        groupWith("山海社");
        person(MEMBER, "阿北");
        logIn(MEMBER, "pw");
        host.tap("tv_tab_find", 0);
        host.waitForNetwork();
        // The group from `groupWith` is expected under the 运动 category.
        host.tap("运动", 0);
        host.waitForNetwork();
        assertScreen(FindGroupActivity.class, host.top());
        assertEquals("山海社", text("tv_name"));
        host.tap("tb3", 0);
        // The 已认证 filter empties the list because the group was never certified; `btn_g3_1` then
        // brings it back.
        host.tap("已认证", 0);
        host.tap("btn_confirm", 0);
        host.waitForNetwork();
        assertTrue(absent("tv_name"));
        host.tap("tb3", 0);
        host.tap("btn_g3_1", 0);
        host.tap("btn_confirm", 0);
        host.waitForNetwork();
        host.tap("tv_name", 0);
        host.waitForNetwork();
        assertScreen(GroupLightActivity.class, host.top());
    }

    @Test
    public void keywordWithoutMatchShowsNothingFound() throws Exception {
        groupWith("山海社");
        logIn(OWNER, "pw");
        host.tap("text_search", 0);
        host.type("et_search", "篮球");
        host.tap("ll_search_go", 0);
        host.waitForNetwork();
        host.find("tv_empty", 0);
        // Either the list is not on screen at all or it has no rows.
        assertTrue(absent("lv_group") || ((android.widget.ListView) host.find("lv_group", 0)).getCount() == 0);
    }

    // ---- profile ----

    @Test
    public void ownerEditsTheProfileLogoBannersAndSeesTheQrCode() throws Exception {
        System.setProperty("groupapp.location", "39.9400,116.4700,北京市");
        int g = groupWith("山海社");
        picture("logo.png", 300, 300);
        openManage(OWNER);
        host.tap("ll_set_banner", 0);
        host.waitForNetwork();
        host.tap("ll_add", 0);
        host.pick("list", 0);
        host.tap("完成(1/1)", 0);
        host.waitForNetwork();
        // Adding a banner in the profile settings stores one slide for the group.
        assertEquals(1, server.store().findAll("slides", "groupId", g).size());
        host.tap("ll_back", 0);
        host.tap("ll_compile_basic_info", 0);
        host.waitForNetwork();
        assertScreen(GroupBaseMessageActivity.class, host.top());
        host.tap("ll_head", 0);
        host.pick("list", 0);
        host.tap("完成(1/1)", 0);
        host.waitForNetwork();
        // The logo must differ from the one `groupWith` set, proving the picked head picture was
        // uploaded.
        assertTrue(!server.store().get("groups", g).get("logo").equals(server.baseUrl() + "/files/logo"));
        host.type("et_name", "山");
        host.tap("ll_style", 0);
        host.waitForNetwork();
        host.tap("旅行", 0);
        host.waitForNetwork();
        host.tap("自驾", 0);
        host.tap("ll_next_step", 0);
        host.tap("ll_save", 0);
        // A one-character name is refused on save; the type picked just before is kept and saved
        // later as 13.
        assertEquals("群名需要2~10个字符", lastToast());
        host.type("et_name", "山海自驾");
        host.type("et_note", "周六集合");
        host.type("et_rules", "不乱扔垃圾");
        host.tap("ll_addr", 0);
        host.waitForNetwork();
        host.pick("lv_poi_search", 0);
        // The QR code screen opens from the unsaved form, and going back keeps the typed values
        // for the save below.
        host.tap("ll_qr_code", 0);
        assertScreen(QrCodeActivity.class, host.top());
        host.back();
        host.tap("ll_save", 0);
        host.waitForNetwork();
        assertEquals("修改成功", lastToast());
        // A successful save returns to the manage screen.
        assertScreen(GroupManageSetActivity.class, host.top());
        Map<String, Object> group = server.store().get("groups", g);
        assertEquals("山海自驾", group.get("name"));
        assertEquals(13, group.get("typeId"));
        // The rule text is stored URL-encoded, so it is decoded before comparing.
        assertEquals("不乱扔垃圾", java.net.URLDecoder.decode((String) group.get("rule"), "UTF-8"));
        assertEquals("北京市", group.get("city"));
        // The latitude comes from the location property (39.94), allowing 0.01 either way.
        assertEquals(39.94, (Double) group.get("latitude"), 0.01);
    }

    // ---- join rules, publishing levels, grade names ----

    @Test
    public void adminSetsJoinRulesLevelsAndGradeNames() throws Exception {
        int g = groupWith("山海社");
        openManage(OWNER);
        host.tap("ll_power_setting", 0);
        host.waitForNetwork();
        assertScreen(GroupNewSettingActivity.class, host.top());
        host.tap("button_power", 0);
        host.waitForNetwork();
        host.tap("ll_set_activity", 0);
        // 精英及以上 is stored as `levelActivity` 2.
        host.tap("精英及以上", 0);
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        host.tap("button_grade", 0);
        host.type("edit_first", "骨干");
        host.type("edit_sec", "队员");
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        // `button_hand` leads to `joinType` 0 and `button_need` to `needAuth` 1.
        host.tap("button_hand", 0);
        host.tap("button_need", 0);
        host.tap("ll_next_step", 0);
        host.waitForNetwork();
        Map<String, Object> group = server.store().get("groups", g);
        assertEquals(0, group.get("joinType"));
        assertEquals(1, group.get("needAuth"));
        assertEquals(2, group.get("levelActivity"));
        assertEquals("队员", group.get("levelTwoName"));
    }

    // ---- helpers ----

    private void person(String phone, String name) throws Exception {
        // Registers the account, then saves its nickname through the profile endpoint.
        registerAccount(phone, "pw");
        post("/register/user/saveuserinfo.do", "id", "" + userId(phone), "nickName", name);
    }

    /** OWNER (小王)'s public group of type 篮球, with the given accounts (阿北) joined. */
    private int groupWith(String name, String... members) throws Exception {
        // OWNER is registered again on every call, so each test needs only one call of this
        // helper.
        person(OWNER, "小王");
        int g = createGroup(OWNER, name);
        post("/mobile/group/setGroupLogo.do", "groupId", "" + g, "logoUrl", server.baseUrl() + "/files/logo");
        for (String m : members) {
            // Every joined account gets the same nickname, so rows cannot tell two members apart
            // by name.
            person(m, "阿北");
            post("/mobile/group/joingroup.do", "groupId", "" + g, "userId", "" + userId(m));
        }
        return g;
    }

    /**
     * Reads the membership row for this group and account straight from the store.
     */
    private Map<String, Object> member(int group, String phone) {
        return server.store().find("members", "groupId", group, "userId", userId(phone));
    }

    /** From the start: log in, Mine → My groups → the first row → the group's home. */
    private void openHome(String phone) throws Exception {
        logIn(phone, "pw");
        host.tap("tv_tab_mine", 0);
        host.tap("ll_my_group", 0);
        host.waitForNetwork();
        // Takes the first row of My groups, so with several groups the one opened depends on the
        // list order.
        host.pick("rv_list", 0);
        host.waitForNetwork();
    }

    /**
     * Goes through the group home, then its settings screen, to the manage screen.
     */
    private void openManage(String phone) throws Exception {
        openHome(phone);
        host.tap("ll_setting", 0);
        host.waitForNetwork();
        host.tap("ll_group_manage", 0);
        host.waitForNetwork();
    }

    /** From the start: search the group by its name and open its preview. */
    private void preview(String phone) throws Exception {
        logIn(phone, "pw");
        host.tap("text_search", 0);
        // The keyword is fixed, so this only reaches a group whose name contains 山海.
        host.type("et_search", "山海");
        host.tap("ll_search_go", 0);
        host.waitForNetwork();
        host.tap("tv_name", 0);
        host.waitForNetwork();
        assertScreen(GroupLightActivity.class, host.top());
    }

    private void picture(String name, int w, int h) throws Exception {
        File f = new File(System.getProperty("java.io.tmpdir"), name);
        // Writes a blank RGB PNG of the given size to the temp folder, then hands its path to the
        // host picker.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        host.putPicture(f.getPath());
    }


    /**
     * `host.find` throws IllegalArgumentException when no view matches, which counts as absent; a
     * null result fails the assertion instead of returning true.
     */
    private boolean absent(String name) {
        try {
            assertNotNull(host.find(name, 0));
            return false;
        } catch (IllegalArgumentException e) {
            return true;
        }
    }
}
