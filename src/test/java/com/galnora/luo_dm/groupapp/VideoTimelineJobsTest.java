/*
 * Drives the app's group-video, video-draft and timeline screens through simulated user actions,
 * then checks the toasts, the screens shown and the records the test server stores. Each test
 * first seeds accounts and a group through ownerGroup and direct post calls, which sets the shared
 * group id that postVideo, videos and the store queries read, so ownerGroup must run first. It
 * then navigates by taps and list picks and calls waitForNetwork after each action that reaches
 * the server. putVideo has to run before a recording screen opens, so that list_video has a row to
 * pick.
 */
package com.galnora.luo_dm.groupapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnora.luo_dm.groupapp.Activity.Activity_Media.GroupMediaListActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Media.MediaDetailNewActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Media.MediaDraftActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Media.PlaybackActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Media.PlaybackGroupActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Media.VideoRecordActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Timeline.TimelineMainActivity;
import com.galnora.luo_dm.groupapp.Activity.GroupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Group videos (moments), recording and publishing, video drafts, and the group timeline. */
public class VideoTimelineJobsTest extends JobTest {

    /**
     * Phone numbers serve as the account logins: OWNER creates the group and MEMBER joins it in
     * some tests.
     */
    private static final String OWNER = "13800000061";
    private static final String MEMBER = "13800000062";

    /**
     * The rule gives each test a fresh folder for putVideo's source files, which putPicture then
     * copies into the movies folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * This is the id of the group that ownerGroup created; it stays at 0 until ownerGroup runs.
     */
    private int group;

    /** The owner's public group, and a member (level 1) when asked for. */
    private void ownerGroup(boolean withMember) throws Exception {
        registerAccount(OWNER, "secret");
        group = createGroup(OWNER, "登山队");
        if (withMember) {
            registerAccount(MEMBER, "secret");
            // The membership is made directly on the server with no screens involved, so the
            // member's first UI step is logging in.
            post("/mobile/group/joingroup.do", "groupId", "" + group, "userId", "" + userId(MEMBER));
        }
    }

    /** From the start: log in, person centre → my groups → the group's home. */
    private void openGroupHome(String phone) throws Exception {
        logIn(phone, "secret");
        // Tabs and rows are found by their resource id names; row 0 of rv_list is the only group
        // the account belongs to.
        host.tap("tv_tab_mine", 0);
        host.tap("ll_my_group", 0);
        host.waitForNetwork();
        host.pick("rv_list", 0);
        host.waitForNetwork();
    }

    /** A video saved to the group as the publish screens send it. */
    private void postVideo(String phone, String content) throws Exception {
        // The video and cover addresses point at the server's files path but nothing is uploaded;
        // the screens only need the stored fields.
        post("/mobile/group/savevideo.do", "userId", "" + userId(phone), "groupId", "" + group,
                "videoUrl", server.baseUrl() + "/files/v", "videoContent", content, "videoLength", "3000",
                "videoCover", server.baseUrl() + "/files/c", "videoWidth", "960", "videoHeight", "540");
    }

    /** A video file in the device's movies folder, where the recording screens list them. */
    private void putVideo(String name) throws Exception {
        File file = folder.newFile(name);
        // The 12 bytes begin a box declaring 24 bytes. readVideoHeader sees start 0 plus size 24
        // exceed the limit of 12 and returns, so no duration or size metadata is registered for
        // the clip.
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // The .mp4 ending makes putPicture choose the movies folder and register the MediaIndex
        // provider that the recording list queries.
        host.putPicture(file.getPath());
    }

    private List<Map<String, Object>> videos() {
        // These are all stored media rows of the current group, in the order the store returns
        // them; callers index 0 when only one exists.
        return server.store().findAll("media", "groupId", group);
    }

    /**
     * Stored text is compared after UTF-8 URL decoding, because the store holds the encoded form
     * of the Chinese content.
     */
    private static String decoded(Object text) throws Exception {
        return URLDecoder.decode(String.valueOf(text), "UTF-8");
    }

    /**
     * host.find throws IllegalArgumentException when no visible view matches, and that case
     * becomes false here; any other exception still propagates.
     */
    private boolean shown(String text) {
        try {
            host.find(text, 0);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private int visibility(String id) {
        // The id name is resolved in the top activity's package, and the view's visibility is read
        // even if collect would skip it as not VISIBLE.
        return host.top().findViewById(host.top().getResources().getIdentifier(id, "id", host.top().getPackageName())).getVisibility();
    }

    @Test
    public void watchAGroupVideoLikeAndCommentOnIt() throws Exception {
        ownerGroup(true);
        postVideo(OWNER, "山顶日出");
        openGroupHome(MEMBER);
        host.tap("ll_moment_more", 0);
        host.waitForNetwork();
        assertScreen(GroupMediaListActivity.class, host.top());
        host.pick("list_media", 0);
        host.waitForNetwork();
        assertScreen(MediaDetailNewActivity.class, host.top());
        host.find("山顶日出", 0);
        host.tap("ll_heart", 0);
        host.type("et_write", "拍得真好");
        host.tap("ll_send", 0);
        host.waitForNetwork();
        assertEquals("评论成功", lastToast());
        host.find("拍得真好", 0);
        assertEquals(1, server.store().findAll("mediaLikes", "userId", userId(MEMBER)).size());
        Map<String, Object> comment = server.store().find("mediaComments", "userId", userId(MEMBER));
        assertEquals("拍得真好", decoded(comment.get("content")));
        // Opening the detail screen once makes the stored view count 1.
        assertEquals(1, videos().get(0).get("viewCount"));
    }

    @Test
    public void recordAVideoAndPublishItFromTheGroupHome() throws Exception {
        ownerGroup(false);
        openGroupHome(OWNER);
        putVideo("clip.mp4");
        // The publish menu on the group home holds imv_moment, which opens recording for this
        // group.
        host.tap("table_push_info_iv", 0);
        host.waitForNetwork();
        host.tap("imv_moment", 0);
        assertScreen(VideoRecordActivity.class, host.top());
        host.pick("list_video", 0);
        assertScreen(PlaybackActivity.class, host.top());
        host.type("edit_text", "第一段瞬间");
        host.tap("ll_upload", 0);
        host.waitForNetwork();
        assertEquals("上传成功", lastToast());
        assertScreen(GroupMediaListActivity.class, host.top());
        host.find("第一段瞬间", 0);
        // listed once, whichever of the screen's two first-page loads answers last
        assertEquals(1, ((BaseQuickAdapter<?, ?>) ((RecyclerView) host.find("list_media", 0)).getAdapter()).getData().size());
        Map<String, Object> video = videos().get(0);
        assertEquals("第一段瞬间", decoded(video.get("content")));
        // the saved address serves the uploaded file
        String url = (String) video.get("url");
        // The key looked up in the files collection is whatever follows the files prefix of the
        // saved address.
        assertTrue(url, url.startsWith(server.baseUrl() + "/files/"));
        assertNotNull(server.store().find("files", "key", url.substring((server.baseUrl() + "/files/").length())));
        host.back();
        // After publishing, back leaves the media list and returns to the group home, not to the
        // recording screens.
        assertScreen(GroupActivity.class, host.top());
    }

    @Test
    public void keepAVideoAsDraftThenEditAndPostIt() throws Exception {
        ownerGroup(false);
        logIn(OWNER, "secret");
        putVideo("clip.mp4");
        host.tap("tv_tab_plus", 0);
        host.waitForNetwork();
        host.tap("imv_moment", 0);
        host.pick("list_video", 0);
        // Started from the plus tab without a group, the flow lands on PlaybackGroupActivity,
        // which asks for a group through ll_group.
        assertScreen(PlaybackGroupActivity.class, host.top());
        host.type("edit_text", "草稿甲");
        host.tap("ll_group", 0);
        host.waitForNetwork();
        host.pick("listview", 0);
        host.find("登山队", 0);
        host.back();
        // Back on the playback screen raises a confirm dialog; 确定 keeps the video as a draft
        // instead of discarding it.
        host.tap("确定", 0);
        assertEquals("保存成功，可在个人中心草稿箱查看", lastToast());

        host.tap("tv_tab_mine", 0);
        host.tap("ll_my_draft", 0);
        assertScreen(MediaDraftActivity.class, host.top());
        host.pick("listview", 0);
        host.type("edit_text", "草稿乙");
        // ll_back carries the edited text back to the draft list, which the find on the next line
        // checks.
        host.tap("ll_back", 0);
        host.find("草稿乙", 0);
        host.pick("listview", 0);
        host.tap("ll_upload", 0);
        host.waitForNetwork();
        assertEquals("已经上传到该群组", lastToast());
        // Posting a draft removes it, so the only draft leaves the list empty.
        host.find("草稿箱为空", 0);
        assertEquals("草稿乙", decoded(videos().get(0).get("content")));
    }

    @Test
    public void addEditAndDeleteTimelineStories() throws Exception {
        ownerGroup(false);
        openGroupHome(OWNER);
        host.tap("ll_time_go", 0);
        host.waitForNetwork();
        host.tap("ll_new_story", 0);
        host.type("edt_memory_name", "建群");
        host.type("edt_content", "第一天");
        host.tap("ll_confirm", 0);
        host.waitForNetwork();
        assertScreen(TimelineMainActivity.class, host.top());
        // Story titles are shown wrapped in 「」, so the search text includes the brackets.
        host.find("「建群」", 0);
        host.tap("ll_edit", 0);
        host.type("edt_memory_name", "建群日");
        host.tap("ll_confirm", 0);
        host.waitForNetwork();
        host.find("「建群日」", 0);
        // The story's title is kept in activityName.
        assertEquals("建群日", server.store().find("timeline", "groupId", group).get("activityName"));
        host.tap("ll_delete", 0);
        host.tap("确定", 0);
        host.waitForNetwork();
        assertTrue(server.store().findAll("timeline", "groupId", group).isEmpty());
    }

    @Test
    public void publishingNeedsTheGroupsVideoLevelAndAChosenGroup() throws Exception {
        ownerGroup(true);
        // A required level of 3 sits above the member's level 1, so the member cannot shoot
        // moments in this group.
        post("/mobile/group/setauthlevels.do", "groupId", "" + group, "videoUploadLevel", "3");
        openGroupHome(MEMBER);
        host.tap("table_push_info_iv", 0);
        host.waitForNetwork();
        host.tap("imv_moment", 0);
        assertEquals("由于该群的设置，您没有拍摄瞬间的权限", lastToast());

        host.pause(1000); // the group home takes no keys during its first second
        host.back();
        // Two backs leave the publish menu and the group home, returning to the tab screen that
        // holds tv_tab_plus.
        host.back();
        putVideo("clip.mp4");
        host.tap("tv_tab_plus", 0);
        host.waitForNetwork();
        host.tap("imv_moment", 0);
        host.pick("list_video", 0);
        host.tap("ll_upload", 0);
        // Uploading with no group chosen is refused first; backing out and confirming then gives a
        // second, different refusal.
        assertEquals("请选择发送到群组", lastToast());
        host.back();
        host.tap("确定", 0);
        assertEquals("请先选择需要上传的群组", lastToast());
        host.tap("ll_group", 0);
        host.waitForNetwork();
        host.pick("listview", 1); // row 0 divides the groups I may post to from the others
        assertEquals("没有发表权限", lastToast());
        // None of the refused attempts reached the server's media store.
        assertTrue(videos().isEmpty());
    }

    @Test
    public void onlyThePosterOrAnAdminMayDeleteAVideo() throws Exception {
        ownerGroup(true);
        postVideo(MEMBER, "我的瞬间");
        postVideo(OWNER, "群主的瞬间");
        openGroupHome(MEMBER);
        host.tap("ll_moment_more", 0);
        host.waitForNetwork();
        host.pick("list_media", 0);
        host.waitForNetwork();
        // Row 0 holds the owner's video, posted after the member's, so the member opens someone
        // else's video first.
        host.find("群主的瞬间", 0);
        // For a member who did not post the video, the delete control is removed from layout, not
        // merely hidden.
        assertEquals(View.GONE, visibility("ll_delete"));
        host.back();
        // Row 1 is the member's own video, where delete is offered.
        host.pick("list_media", 1);
        host.waitForNetwork();
        host.tap("ll_delete", 0);
        host.tap("确定", 0);
        host.waitForNetwork();
        assertEquals("删除成功", lastToast());
        assertScreen(GroupMediaListActivity.class, host.top());
        assertEquals(1, videos().size());
        host.find("群主的瞬间", 0);
        assertFalse(shown("我的瞬间"));
    }

    @Test
    public void membersSeeTheTimelineButMayNotWriteIt() throws Exception {
        ownerGroup(true);
        // The story is seeded directly on the server so the member has something to see without
        // owner steps.
        post("/mobile/timeline/addTimelineStory.do", "groupId", "" + group, "title", "成立", "content", "第一天",
                "date", "2024/05/01", "isTheme", "false");
        openGroupHome(MEMBER);
        host.tap("ll_time_go", 0);
        host.waitForNetwork();
        host.find("「成立」", 0);
        // The new-story button keeps its space but is hidden, while the edit icon is removed from
        // layout.
        assertEquals(View.INVISIBLE, visibility("ll_new_story"));
        assertEquals(View.GONE, visibility("imv_edit"));
    }

    @Test
    public void aStoryNeedsATitleAndText() throws Exception {
        ownerGroup(false);
        openGroupHome(OWNER);
        host.tap("ll_time_go", 0);
        // No network wait follows because empty fields are refused before any call, which the
        // empty store confirms.
        host.tap("ll_new_story", 0);
        host.tap("ll_confirm", 0);
        assertEquals("请输入标题", lastToast());
        host.type("edt_memory_name", "建群");
        host.tap("ll_confirm", 0);
        assertEquals("请输入正文", lastToast());
        assertTrue(server.store().findAll("timeline", "groupId", group).isEmpty());
    }
}
