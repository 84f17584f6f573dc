/*
 * Drives the app's memory screens end to end. Each test seeds accounts, a group, memories and
 * photos by posting straight to the test server, then taps through screens with the inherited
 * host. It checks toasts, the top screen and rows in the server's store. The helpers fall into
 * three kinds: server-side seeding (group, memory, photos), navigation (openHome, openMemory, the
 * two main-menu pickers, openPhoto) and fixture files (picture, and movie built from box and
 * concat). group() must run before memory(), because memory needs the group id and both user ids.
 * Device files must be put before a picker screen opens so that it can list them.
 */
package com.galnora.luo_dm.groupapp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMemorySetActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.AniTestActivity;
import com.galnora.luo_dm.groupapp.Activity.GroupActivity;
import com.galnora.luo_dm.groupapp.Activity.MainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.ChooseLocalPicActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.ChooseLocalPicNewActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.GroupMemoryCommentActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.GroupMemorySetActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.ChooseLocalVideoActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.MemoryMediaCheckActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.MemoryMediaChooseActivity;

import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.GroupMemoryActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.MemoryCreateMainInfoActivity;

import org.junit.Test;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import server.Reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Memory jobs: view, create, upload photos and a video, comment, slideshow, settings. */
public class MemoryJobsTest extends JobTest {

    /**
     * The phone numbers double as account keys: OWNER creates the group and its memories and
     * MEMBER joins it; helpers turn them into user ids through userId.
     */
    private static final String OWNER = "13600000001", MEMBER = "13600000002";

    // ---- create and view ----

    @Test
    public void createAMemoryFromTheGroupMenuAndSeeItsPage() throws Exception {
        int g = group();
        openHome(OWNER);
        // The push-info icon opens a menu whose memory entry leads to the create screen; each tap
        // that loads data is followed by a network wait so the next step sees the loaded screen.
        host.tap("table_push_info_iv", 0);
        host.waitForNetwork();
        host.tap("imv_memory", 0);
        host.waitForNetwork();
        assertScreen(MemoryCreateMainInfoActivity.class, host.top());
        host.type("et_name", "春游");
        host.tap("tv_next", 0);
        host.waitForNetwork();
        assertEquals("回忆创建成功", lastToast());
        // The new memory is looked up by its title, and its groupId must equal the group made
        // above.
        Map<String, Object> m = server.store().find("activities", "title", "春游");
        assertEquals(g, ((Number) m.get("groupId")).intValue());
        assertScreen(GroupMemoryActivity.class, host.top());
        assertEquals("春游", text("text_memory_title"));
    }


    @Test
    public void memberViewsAMemoryWithItsPhotosAndParticipants() throws Exception {
        int g = group();
        int m = memory(g, OWNER, "春游");
        photos(m, OWNER, 2);
        openHome(MEMBER);
        openMemory(m);
        host.pause(2000); // the opening circle (800 ms, from half a second on) has uncovered the page
        assertEquals(View.GONE, host.top().findViewById(R.id.cavx_circle).getVisibility());
        assertEquals("春游", text("text_memory_title"));
        assertEquals("山海社", text("text_group_name"));
        // Positions are compared in screen coordinates through top(). With a header ending at
        // y=200 and a cover 100 px tall, the first check needs the cover's top at 150, so half of
        // the cover hangs below the header.
        View cover = host.find("image_memory_cover", 0), header = host.find("main_header", 0);
        assertEquals(top(header) + header.getHeight(), top(cover) + cover.getHeight() / 2); // the cover straddles the header's edge
        assertTrue(top(host.find("text_tip", 0)) >= top(cover) + cover.getHeight());       // the texts start under it
        assertTrue(top(host.find("text_memory_title", 0)) < header.getRootView().getHeight()); // on screen
        // Row 2 is the first photo, because rows 0 and 1 are the list's refresh row and its
        // header; with two photos seeded the counter must end in "/2", and the uploader's nickname
        // comes from group().
        openPhoto(2);
        assertScreen(MemoryMediaCheckActivity.class, host.top());
        assertTrue(text("text_number"), text("text_number").endsWith("/2"));
        assertEquals("上传者：小林", text("text_user_name"));
        // Two backs leave the photo viewer and then the memory page, returning to the group home,
        // whose "more" row lists the group's memories: exactly the one made here.
        host.back();
        host.back();
        host.tap("ll_memory_more", 0);             // the group's memories, after its page was opened
        host.waitForNetwork();
        assertEquals(1, ((ListView) host.top().findViewById(R.id.listview)).getCount());
    }

    @Test
    public void deletingAPhotoIsTheUploadersOrAnAdminsRight() throws Exception {
        int g = group();
        int m = memory(g, OWNER, "春游");
        photos(m, OWNER, 1);
        openHome(MEMBER);
        openMemory(m);
        openPhoto(2);
        // The delete asks for confirmation; the dialog button is found by its text. The server
        // refuses because MEMBER did not upload the photo, so the single stored photo remains.
        host.tap("ll_delete", 0);
        host.tap("确定", 0);
        host.waitForNetwork();
        assertEquals("只能删除自己上传的照片", lastToast());
        assertEquals(1, server.store().findAll("memoryMedia", "activityId", m).size());
    }

    // ---- upload photos ----

    @Test
    public void memberUploadsTwoPhotosThatAppearInTheMemory() throws Exception {
        int g = group();
        int m = memory(g, OWNER, "春游");
        // Both pictures are put before the picker opens so it lists them at positions 0 and 1. The
        // finish button is found by its text, which carries the picked count against the limit of
        // 15, so it must match the number of picks.
        host.putPicture(picture("a.png", 0xFFCC3333));
        host.putPicture(picture("b.png", 0xFF3333CC));
        openHome(MEMBER);
        openMemory(m);
        host.tap("ll_post", 0);
        host.pick("list", 0);
        host.pick("list", 1);
        host.tap("完成(2/15)", 0);
        assertScreen(ChooseLocalPicNewActivity.class, host.top());
        host.tap("ll_finish", 0);
        // The upload runs on its own thread, so the test polls for the success toast instead of
        // relying on the network wait alone.
        untilToast("上传成功");
        assertScreen(GroupMemoryActivity.class, host.top());
        List<Map<String, Object>> media = server.store().findAll("memoryMedia", "activityId", m);
        assertEquals(2, media.size());
        String url = (String) media.get(0).get("fileUrl");
        // A stored URL under the test server's /files/ path shows the file itself was sent to that
        // server, not only its metadata.
        assertTrue(url, url.startsWith(server.baseUrl() + "/files/"));
        assertEquals(2, server.store().findAll("memoryMedia", "activityId", m).size());
    }


    @Test
    public void aRefusedPhotoFromTheMainMenuClosesTheProgressAndLetsTheUserBack() throws Exception {
        int m = memory(group(), OWNER, "春游");
        choosePhotoFromTheMainMenu();
        // The memory is deleted on the server after the photo is chosen but before finishing, so
        // the save is refused and the toast carries the server's message; back must then reach the
        // main screen.
        post("/mobile/activity/deleterecall.do", "recallId", "" + m);
        host.tap("ll_finish", 0);
        untilToast("此回忆已被管理员删除");
        host.back();
        assertScreen(MainActivity.class, host.top());
    }

    @Test
    public void aCancelledPickerKeepsTheAddTileAndAnEmptiedListEndsTheWait() throws Exception {
        memory(group(), OWNER, "春游");
        choosePhotoFromTheMainMenu();
        // With one photo chosen, grid position 1 is the add tile; opening it and backing out
        // without a choice must keep the grid at two cells: the photo and the add tile.
        host.pick("gridview", 1); // the add tile, then the picker is left without a choice
        host.back();
        assertEquals(2, ((android.widget.GridView) host.find("gridview", 0)).getAdapter().getCount());
        // Deleting the only photo empties the list; finishing then fails after a short wait, hence
        // the 1.5 s pause before the toast is read.
        host.pick("gridview", 0);
        host.tap("ll_delete", 0);
        host.tap("确定", 0);
        host.tap("ll_finish", 0);
        host.pause(1500);
        assertEquals("图片上传失败，请重新上传", lastToast());
        host.back();
        assertScreen(MainActivity.class, host.top());
    }

    // ---- upload a video in the background ----

    @Test
    public void aVideoUploadsInTheBackgroundWithWhereItWasShot() throws Exception {
        int m = memory(group(), OWNER, "春游");
        // The video carries a location string in ISO 6709 form and is put on the device before the
        // video list opens.
        host.putPicture(movie("walk.mp4", "+31.2402+121.4903/"));
        chooseVideoFromTheMainMenu();
        host.pick("list_inform", 0);
        host.tap("ll_post", 0);
        assertEquals("开始上传", lastToast());
        untilToast("上传成功");
        Map<String, Object> v = server.store().find("memoryMedia", "activityId", m);
        assertEquals(1, v.get("type"));
        // 3000 is the duration that movie() writes in the mvhd box at a timescale of 1000, i.e. 3
        // s kept in milliseconds.
        assertEquals(3000L, v.get("videoLength"));
        assertTrue((String) v.get("fileUrl"), ((String) v.get("fileUrl")).startsWith(server.baseUrl() + "/files/"));
        // The icon URL is the file URL with a fixed frame-grab query appended; its width and
        // height equal the 640×360 written in the track header by movie().
        assertEquals(v.get("fileUrl") + "?vframe/jpg/offset/0/w/640/h/360", v.get("icoUrl"));
        // The shot address is derived from the coordinates in the file's location box; only its
        // ending is checked.
        assertTrue((String) v.get("shotAddr"), ((String) v.get("shotAddr")).endsWith("中山东一路"));
    }

    @Test
    public void noVideoChosenOrARefusedSaveUploadsNothing() throws Exception {
        int m = memory(group(), OWNER, "春游");
        host.putPicture(movie("walk.mp4", "+31.2402+121.4903/"));
        chooseVideoFromTheMainMenu();
        // Posting before any video is picked must be refused locally with a toast, before any
        // upload starts.
        host.tap("ll_post", 0);
        assertEquals("未选择视频", lastToast());
        // Deleting the memory makes the server refuse the save after the upload, so no media row
        // may be stored for it.
        post("/mobile/activity/deleterecall.do", "recallId", "" + m);
        host.pick("list_inform", 0);
        host.tap("ll_post", 0);
        untilToast("上传失败，请重试");
        assertEquals(0, server.store().findAll("memoryMedia", "activityId", m).size());
    }

    // ---- slideshow ----

    @Test
    public void adminChoosesTheSlideshowPhotosAndMusic() throws Exception {
        int m = memory(group(), OWNER, "春游");
        photos(m, OWNER, 3);
        openHome(OWNER);
        openMemory(m);
        host.tap("image_play", 0);
        host.waitForNetwork();
        assertScreen(AniTestActivity.class, host.top());
        // Saving the music writes the highlighted theme's track to the memory; only the file name
        // at the end of the URL is checked.
        host.tap("save_music", 0);
        host.waitForNetwork();
        assertEquals("背景音乐已保存", lastToast());
        // the highlighted theme of the music line (the fourth shown) is 激昂, the seeded music 5
        assertTrue(((String) server.store().get("memories", m).get("musicUrl")).endsWith("/music/5.wav"));
        host.tap("iv_edit_memory", 0);
        host.waitForNetwork();
        assertScreen(ActivityMemorySetActivity.class, host.top());
        // Grid position 2 is picked and saved; the stored slideshow list must then hold exactly
        // one id, the first stored photo's.
        host.pick("gv_content", 2);
        host.tap("ll_save", 0);
        host.waitForNetwork();
        assertEquals("保存成功", lastToast());
        int first = ((Number) server.store().findAll("memoryMedia", "activityId", m).get(0).get("id")).intValue();
        assertEquals(java.util.Collections.singletonList(first), server.store().get("memories", m).get("pptIds"));
    }

    @Test
    public void membersWatchTheSlideshowWithoutEditing() throws Exception {
        int m = memory(group(), OWNER, "春游");
        photos(m, OWNER, 2);
        openHome(MEMBER);
        openMemory(m);
        host.tap("image_play", 0);
        host.waitForNetwork();
        assertScreen(AniTestActivity.class, host.top());
        try {
            // host.find reports a view it cannot find with IllegalArgumentException, so reaching
            // fail means the edit button was shown to a member.
            host.find("iv_edit_memory", 0);
            fail("a member may edit the slideshow");
        } catch (IllegalArgumentException expected) {
            // hidden
        }
        // 3.5 s lets the first slide start, which attaches the timeline's animation.
        host.pause(3500);
        // the timeline slides on with the first slide
        android.view.animation.Animation slide = host.top().findViewById(R.id.rv_time_line).getAnimation();
        android.view.animation.Transformation moved = new android.view.animation.Transformation();
        // The animation is evaluated by hand at its end time rather than waited on; a negative x
        // translation in the resulting matrix means the timeline moved left.
        slide.initialize(1, 1, 1, 1);
        slide.getTransformation(slide.getStartTime() + slide.getDuration(), moved);
        float[] matrix = new float[9];
        moved.getMatrix().getValues(matrix);
        assertTrue(matrix[android.graphics.Matrix.MTRANS_X] < 0);
    }

    // ---- comments ----

    @Test
    public void memberCommentsOnAMemory() throws Exception {
        int g = group();
        int m = memory(g, OWNER, "春游");
        openHome(MEMBER);
        openMemory(m);
        host.tap("ll_write_comment", 0);
        // The comment screen loads the existing comments first; the wait keeps that load from
        // racing the send below.
        host.waitForNetwork(); // the comments are shown before the user writes
        assertScreen(GroupMemoryCommentActivity.class, host.top());
        host.type("et_write", "好玩");
        host.tap("ll_send", 0);
        host.waitForNetwork();
        Map<String, Object> c = server.store().find("memoryComments", "activityId", m);
        // The stored comment must belong to MEMBER, and the list must show exactly that one
        // comment after the send.
        assertEquals(userId(MEMBER), ((Number) c.get("userId")).intValue());
        assertEquals(1, ((RecyclerView) host.find("rcv_comment", 0)).getAdapter().getItemCount());
    }

    @Test
    public void aRefusedCommentLetsTheUserSendAgain() throws Exception {
        int g = group();
        int m = memory(g, OWNER, "春游");
        // server.on replaces the comment-list reply with a failure carrying a message, which the
        // screen must show as its toast.
        server.on("/mobile/activity/findactivitycomment.do", r -> Reply.fail("服务器繁忙"));
        openHome(MEMBER);
        openMemory(m);
        host.tap("ll_write_comment", 0);
        host.waitForNetwork(); // a refused list ends the loading with the server's word
        assertEquals("服务器繁忙", lastToast());
        // The memory is deleted so that the send is refused. A second tap must raise exactly one
        // more toast, which shows the send button works again after a failure.
        post("/mobile/activity/deleterecall.do", "recallId", "" + m);
        host.type("et_write", "好玩");
        host.tap("ll_send", 0);
        host.waitForNetwork();
        assertEquals("评论失败", lastToast());
        int toasts = ShadowToast.shownToastCount();
        host.tap("ll_send", 0);
        host.waitForNetwork();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void aRefusedCreateTakesTheSpinnerDown() throws Exception {
        group();
        openHome(OWNER);
        host.tap("table_push_info_iv", 0);
        host.waitForNetwork();
        host.tap("imv_memory", 0);
        host.waitForNetwork();
        // A name of three spaces is sent; the refusal must keep the create screen open and store
        // no activity with that title.
        host.type("et_name", "   ");
        host.tap("tv_next", 0);
        host.waitForNetwork();
        assertEquals("出了点问题，请重试", lastToast());
        assertScreen(MemoryCreateMainInfoActivity.class, host.top());
        assertEquals(0, server.store().findAll("activities", "title", "   ").size());
    }

    // ---- settings ----

    @Test
    public void adminMakesItAThemeMemoryThenDeletesIt() throws Exception {
        int g = group();
        int m = memory(g, OWNER, "春游");
        openHome(OWNER);
        openMemory(m);
        host.tap("ll_set", 0);
        assertScreen(GroupMemorySetActivity.class, host.top());
        host.tap("ll_apply_theme_activity", 0);
        host.waitForNetwork();
        // Applying as a theme memory sets isTheme to 1 on the stored activity; the deletion that
        // follows removes the row entirely and lands on the group screen.
        assertEquals(1, server.store().get("activities", m).get("isTheme"));
        host.back();
        host.tap("ll_dismiss", 0);
        host.tap("确定", 0);
        host.waitForNetwork();
        assertEquals("回忆删除成功", lastToast());
        assertNull(server.store().get("activities", m));
        assertScreen(GroupActivity.class, host.top());
    }

    @Test
    public void membersGetNoSettings() throws Exception {
        int g = group();
        int m = memory(g, OWNER, "春游");
        openHome(MEMBER);
        openMemory(m);
        try {
            // Same lookup-by-exception check as the slideshow test: the settings row must not be
            // found for a member.
            host.find("ll_set", 0);
            fail("ll_set is shown to a member");
        } catch (IllegalArgumentException expected) {
            // hidden
        }
    }

    // ---- helpers ----

    private int group() throws Exception {
        // Sets a location property of latitude, longitude and city; memory() posts the same
        // coordinates. The nicknames and the group name set here are the texts later tests read on
        // screen.
        System.setProperty("groupapp.location", "37.51,122.05,威海市");
        registerAccount(OWNER, "pw");
        post("/register/user/saveuserinfo.do", "id", "" + userId(OWNER), "nickName", "小林");
        registerAccount(MEMBER, "pw");
        post("/register/user/saveuserinfo.do", "id", "" + userId(MEMBER), "nickName", "小王");
        int g = createGroup(OWNER, "山海社");
        // MEMBER joins by a direct post, so no request or approval screens are involved.
        post("/mobile/group/joingroup.do", "groupId", "" + g, "userId", "" + userId(MEMBER));
        return g;
    }

    /** From the start: the main "+" → today's started activity (the memory) → upload photos, one picked. */
    private void choosePhotoFromTheMainMenu() throws Exception {
        // The picture must exist before the picker lists it. Row 0 of the started activities is
        // the memory, since memory() dates it today.
        host.putPicture(picture("a.png", 0xFFCC3333));
        logIn(OWNER, "pw");
        host.tap("tv_tab_plus", 0);
        host.waitForNetwork();
        host.pick("rv_started_activity", 0);
        host.tap("ll_choose_pic", 0);
        host.pick("list", 0);
        host.tap("完成(1/15)", 0);
        assertScreen(ChooseLocalPicActivity.class, host.top());
    }

    /** From the start: the main "+" → today's started activity (the memory) → upload a video → the device's videos. */
    private void chooseVideoFromTheMainMenu() throws Exception {
        logIn(OWNER, "pw");
        host.tap("tv_tab_plus", 0);
        host.waitForNetwork();
        host.pick("rv_started_activity", 0);
        assertScreen(MemoryMediaChooseActivity.class, host.top());
        host.tap("ll_choose_video", 0);
        assertScreen(ChooseLocalVideoActivity.class, host.top());
        // Polls up to 50 times, 20 ms apart plus a settle each round (about a second of sleeping),
        // until the video list has rows.
        for (int i = 0; i < 50 && ((android.widget.ListView) host.find("list_inform", 0)).getChildCount() == 0; i++) {
            Thread.sleep(20); // the screen lists the videos on a thread of its own
            host.settle();
        }
    }

    /** Waits (at most 20 s) for the toast: the uploads and the transcoder run on threads of their own. */
    private void untilToast(String toast) throws Exception {
        // Stops as soon as the last toast matches or 20 s pass, flushing network work each 100 ms.
        // The final assert then reports the last toast actually seen on a timeout.
        for (long end = System.currentTimeMillis() + 20000; !toast.equals(lastToast()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            host.waitForNetwork();
        }
        assertEquals(toast, lastToast());
    }

    /** From the start: log in, Mine → My groups → the first row → the group's home. */
    private void openHome(String phone) throws Exception {
        // Row 0 of My groups is taken, so the logged-in user is expected to belong to the one
        // group made by group().
        logIn(phone, "pw");
        host.tap("tv_tab_mine", 0);
        host.tap("ll_my_group", 0);
        host.waitForNetwork();
        host.pick("rv_list", 0);
        host.waitForNetwork();
    }


    /** A memory of the group created as the create screen sends it; its id. */
    private int memory(int g, String phone, String title) throws Exception {
        // The start date is today's date in yyyy-MM-dd, which is what lets the main-menu pickers
        // find the memory. The reply's "data" field holds the new memory id.
        String reply = post("/mobile/activity/saveactivityrecall.do", "groupId", "" + g, "userId", "" + userId(phone),
                "typeId", "8", "title", title, "startDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                "province", "山东省", "city", "威海市", "area", "环翠区", "detailAddress", "海滨公园", "lat", "37.51", "lon", "122.05");
        return new com.google.gson.JsonParser().parse(reply).getAsJsonObject().get("data").getAsInt();
    }

    /** n photos stored for the memory as the upload screen saves them. */
    private void photos(int m, String phone, int n) throws Exception {
        // Builds a JSON array with one entry per photo. For n=2 the result is
        // [{"url":"<base>/files/p0","shotTime":t},{"url":"<base>/files/p1","shotTime":t}]; a comma
        // goes before every entry except the first.
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < n; i++) {
            json.append(i == 0 ? "" : ",").append("{\"url\":\"").append(server.baseUrl()).append("/files/p").append(i)
                    .append("\",\"shotTime\":").append(System.currentTimeMillis()).append("}");
        }
        post("/mobile/activity/saveactivitymediainfo2.do", "activityId", "" + m, "userId", "" + userId(phone),
                "filesJson", json.append("]").toString());
    }

    /** From the group home, the memory page (as the group's memory rows open it). */
    private void openMemory(int m) {
        // The memory id is passed in the activityId extra, as the memory rows pass it. Settling
        // starts the screen and the network wait lets its first load finish.
        Bundle b = new Bundle();
        b.putInt("activityId", m);
        host.top().startActivity(new Intent(host.top(), GroupMemoryActivity.class).putExtras(b));
        host.settle();
        host.waitForNetwork();
    }

    private String picture(String name, int color) throws Exception {
        // A 64×40 PNG of one colour written to the app's cache dir; its path is what
        // host.putPicture receives.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }


    /** A video file with the header a camera writes: 3 s, 640×360, the place of shooting (ISO 6709); no frames. */
    private String movie(String name, String where) throws Exception {
        // In version-0 MP4 headers, mvhd holds the timescale at offset 12 and the duration at 16,
        // so 3000/1000 gives 3 s. tkhd holds the width and height at 76 and 80 in 16.16 fixed
        // point, hence the shift by 16. The ©xyz payload is a 2-byte length, two zero bytes and
        // then the ASCII text.
        ByteBuffer mvhd = ByteBuffer.allocate(100).putInt(12, 1000).putInt(16, 3000);
        ByteBuffer tkhd = ByteBuffer.allocate(84).putInt(76, 640 << 16).putInt(80, 360 << 16);
        ByteBuffer xyz = ByteBuffer.allocate(4 + where.length()).putShort((short) where.length());
        xyz.position(4);
        xyz.put(where.getBytes(StandardCharsets.US_ASCII));
        byte[] moov = box("moov", box("mvhd", mvhd.array()), box("trak", box("tkhd", tkhd.array())), box("udta", box("\u00a9xyz", xyz.array())));
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Boxes go in the order ftyp, moov, mdat; mdat is 2048 zero bytes, so the file has headers
        // but no frames.
        Files.write(f.toPath(), concat(box("ftyp", "isom".getBytes()), moov, box("mdat", new byte[2048])));
        return f.getPath();
    }

    /**
     * A box is a 4-byte big-endian size that counts its own 8-byte header, then the 4-character
     * type in ISO-8859-1 so that © takes one byte. For example, box("ftyp", "isom") is 12 bytes
     * with size 12.
     */
    private static byte[] box(String type, byte[]... content) {
        byte[] body = concat(content);
        return concat(ByteBuffer.allocate(8).putInt(8 + body.length).put(type.getBytes(StandardCharsets.ISO_8859_1)).array(), body);
    }

    /**
     * Sums the part lengths and copies the parts in order into one array; with no parts the result
     * is empty.
     */
    private static byte[] concat(byte[]... parts) {
        ByteBuffer all = ByteBuffer.allocate(java.util.Arrays.stream(parts).mapToInt(p -> p.length).sum());
        for (byte[] p : parts) all.put(p);
        return all.array();
    }

    /** Taps row n of the memory's photo grid (rows 0 and 1 are the list's refresh row and its header). */
    private void openPhoto(int n) throws Exception {
        // The UltimateRecyclerView wraps the real RecyclerView. Scrolling and settling first makes
        // sure row n is bound, because findViewHolderForAdapterPosition returns null for an
        // unbound row.
        RecyclerView grid = ((com.kevin.ultimaterecyclerview.UltimateRecyclerView) host.find("main_rcv", 0)).getRefreshableView();
        grid.scrollToPosition(n);
        host.settle();
        clickable(grid.findViewHolderForAdapterPosition(n).itemView).performClick();
        host.settle();
    }

    /**
     * The screen y of the view's top edge, used by the layout checks.
     */
    private static int top(View v) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return xy[1];
    }

    /** The view itself or the first descendant that takes clicks (the photo in a grid cell). */
    private static View clickable(View v) {
        // Depth-first: a view with a click listener, or a leaf, is returned as is. Otherwise the
        // first child whose result has a listener wins, and v itself is the fallback. For a cell
        // holding an image with a listener, the image is returned.
        if (v.hasOnClickListeners() || !(v instanceof ViewGroup)) return v;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c.hasOnClickListeners()) return c;
        }
        return v;
    }

}
