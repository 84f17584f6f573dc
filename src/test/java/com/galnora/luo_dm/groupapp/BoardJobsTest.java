/*
 * Drives the group's article boards end to end. Each test seeds the group, boards and articles by
 * posting to server endpoints, then walks the screens from login. It checks toasts, visible text,
 * view visibility and stored rows. Every test starts with setUpGroup, since board reads the group
 * field it sets. openGroup and openBoard reach their screens from app start through the 我的 tab, so
 * each includes the login.
 */
package com.galnora.luo_dm.groupapp;

import android.app.Activity;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.Activity.Activity_Article.CopyArticleSelectModuleActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Module.ComplaintArticleActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Module.DynamicPersonActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Module.EditArticleActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Module.ModuleManageActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Module.PostTieziActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Module.TiebaMainActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Board jobs: board list, article detail, post, edit/delete/report, copy, board management. */
public class BoardJobsTest extends JobTest {

    /**
     * OWNER creates the group; MEMBER joins at level 1, the lowest, which the posting-permission
     * tests depend on.
     */
    private static final String OWNER = "13800000011", MEMBER = "13800000012";

    /**
     * The group that board creates boards in; copyIntoABoardOfMyGroup swaps it briefly to make a
     * board in a second group.
     */
    private int group;

    /** The owner's group; the member joins it (level 1). */
    private void setUpGroup() throws Exception {
        registerAccount(OWNER, "pw1");
        registerAccount(MEMBER, "pw2");
        group = createGroup(OWNER, "登山队");
        post("/mobile/group/joingroup.do", "groupId", String.valueOf(group), "userId", String.valueOf(userId(MEMBER)));
    }

    /** A board made as CreateTiebaActivity sends it; its id. */
    private int board(String name, int level) throws Exception {
        // releaseLevel is the lowest member level allowed to post: 1 shows as all members, 3 as
        // admins and above. The id is looked up by name, so board names must differ within a test.
        post("/mobile/tieba/createTieBa.do", "name", name, "groupId", String.valueOf(group), "releaseLevel", String.valueOf(level));
        return ((Number) server.store().find("tiebas", "name", name).get("id")).intValue();
    }

    /** An article posted as PostTieziActivity sends it; its id. */
    private int article(int board, String phone, String title) throws Exception {
        // The body carries an HTML line break as posted articles do; the id is looked up by theme,
        // so themes must differ within a test.
        post("/mobile/tieba/postTiezi.do", "tiebaId", String.valueOf(board), "userId", String.valueOf(userId(phone)),
                "theme", title, "content", title + "的正文<br>第二行");
        return ((Number) server.store().find("tiebaArticles", "theme", title).get("id")).intValue();
    }

    /** From the start: log in, 我的 → 我的群组 → the group home. */
    private void openGroup(String phone, String password) throws Exception {
        logIn(phone, password);
        host.tap("tv_tab_mine", 0);
        host.tap("ll_my_group", 0);
        host.waitForNetwork();
        // Opens row 0 of the my-groups list, the first group listed for this user.
        host.pick("rv_list", 0);
        host.waitForNetwork();
    }

    /** Group home → boards "more" → the board at that row. */
    private Activity openBoard(String phone, String password, int row) throws Exception {
        openGroup(phone, password);
        host.tap("ll_module_more", 0);
        host.waitForNetwork();
        // Rows follow the board list's order; with a single board, row 0 is that board.
        host.pick("listview", row);
        host.waitForNetwork();
        return host.top();
    }


    /**
     * Writes a 40 by 30 PNG filled with one colour to the temp directory, offers it to the host's
     * picker and returns the file.
     */
    private File picture(String name) throws Exception {
        File f = new File(System.getProperty("java.io.tmpdir"), name);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        host.putPicture(f.getPath());
        return f;
    }

    @Test
    public void boardShowsItsArticles() throws Exception {
        setUpGroup();
        int b = board("户外", 1);
        article(b, OWNER, "第一篇");
        article(b, MEMBER, "第二篇");
        // Opened as MEMBER: a level-1 board shows ll_post_tiezi even to a plain member.
        assertScreen(TiebaMainActivity.class, openBoard(MEMBER, "pw2", 0));
        assertEquals("「户外」", text("text_tieba_name"));
        assertEquals("共2篇文章", text("tv_article_count"));
        assertEquals("发表文章权限:所有成员", text("text_release_level"));
        host.find("第一篇", 0);
        host.find("第二篇", 0);
        assertEquals(android.view.View.VISIBLE, host.find("ll_post_tiezi", 0).getVisibility());
    }

    @Test
    public void readLikeCommentAndReply() throws Exception {
        setUpGroup();
        int a = article(board("户外", 1), OWNER, "第一篇");
        // replyTo 0 marks a top-level comment; a reply stores the id of the comment it answers, as
        // the end of the test checks.
        post("/mobile/tieba/commentArticle.do", "userId", String.valueOf(userId(OWNER)), "content", "%E6%AC%A2%E8%BF%8E",
                "articleId", String.valueOf(a), "replyTo", "0");
        openBoard(MEMBER, "pw2", 0);
        host.pick("listview_articles", 0);
        host.waitForNetwork();
        assertScreen(DynamicPersonActivity.class, host.top());
        assertEquals("第一篇", text("tv_article_theme"));
        host.tap("ll_like_article", 0);
        host.waitForNetwork();
        assertEquals(1, server.store().findAll("tiebaLikes", "articleId", a).size());
        host.type("et_dynamic_comment", "好文");
        host.tap("ll_send", 0);
        host.waitForNetwork();
        assertEquals("评论成功", lastToast());
        host.find("欢迎", 0);
        // The member's new comment is the second floor, after the seeded one.
        host.find("第2楼", 0);
        host.tap("欢迎", 0);
        host.tap("回复评论", 0);
        host.type("et_dynamic_comment", "同意");
        host.tap("ll_send", 0);
        host.waitForNetwork();
        List<Map<String, Object>> comments = server.store().findAll("tiebaComments", "articleId", a);
        assertEquals(3, comments.size());
        // Index 0 is the seeded comment and index 2 the reply, so the store returns comments in
        // insertion order here.
        assertEquals(comments.get(0).get("id"), comments.get(2).get("replyTo"));
        // Only opens the article's menu and taps share; nothing is asserted after it.
        host.tap("tv_edit_article", 0);
        host.tap("分享", 0);
    }

    @Test
    public void postAnArticleWithAPicture() throws Exception {
        setUpGroup();
        int b = board("户外", 1);
        picture("peak.png");
        openBoard(MEMBER, "pw2", 0);
        host.tap("ll_post_tiezi", 0);
        assertScreen(PostTieziActivity.class, host.top());
        host.type("edit_title", "登顶");
        host.type("edit_dynamic", "山顶风景");
        host.tap("ll_compile_pic", 0);
        host.pick("list", 0);
        // One picture is allowed here, so the label reads 1/1; finishing uploads it, hence the
        // wait.
        host.tap("完成(1/1)", 0);
        host.waitForNetwork();
        host.tap("ll_confirm", 0);
        host.waitForNetwork();
        assertEquals("发表成功", lastToast());
        Map<String, Object> a = server.store().find("tiebaArticles", "theme", "登顶");
        assertEquals(b, ((Number) a.get("tiebaId")).intValue());
        String html = (String) a.get("content");
        // The stored body is HTML holding the text and an img whose src is an uploaded file URL;
        // html is the failure message.
        assertTrue(html, html.contains("山顶风景") && html.contains("<img src=\"" + server.baseUrl() + "/files/"));
        assertScreen(TiebaMainActivity.class, host.top());
        host.find("登顶", 0);
    }

    @Test
    public void editDeleteAndReport() throws Exception {
        setUpGroup();
        int b = board("户外", 1);
        int mine = article(b, MEMBER, "我的");
        int other = article(b, OWNER, "别人的");
        openBoard(MEMBER, "pw2", 0);
        // report the owner's article (row 0, newest first) from the row menu
        host.tap("ll_more", 0);
        host.tap("举报", 0);
        assertScreen(ComplaintArticleActivity.class, host.top());
        host.type("et_advice", "广告");
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        assertEquals("举报成功", lastToast());
        // The report names the reported article in tieziId, which must be the owner's.
        assertEquals(other, ((Number) server.store().find("tiebaReports", "content", "广告").get("tieziId")).intValue());
        // edit my own article from its page
        host.pick("listview_articles", 1);
        host.waitForNetwork();
        host.tap("tv_edit_article", 0);
        host.tap("编辑", 0);
        assertScreen(EditArticleActivity.class, host.top());
        // Polls up to 50 times, 20 ms apart, about one second in all, until the body field fills.
        for (int i = 0; i < 50 && text("edit_dynamic").isEmpty(); i++) {
            Thread.sleep(20); // the body is shown (parsed on a thread of its own) before the user edits
            host.settle();
        }
        host.type("edit_title", "我的改");
        host.tap("ll_confirm", 0);
        host.waitForNetwork();
        assertEquals("编辑文章成功", lastToast());
        assertEquals("我的改", server.store().get("tiebaArticles", mine).get("theme"));
        // delete it from the board's row menu
        assertScreen(TiebaMainActivity.class, host.top());
        // Back on the board, row 1's menu again belongs to the member's article, now renamed.
        host.tap("ll_more", 1);
        host.tap("删除文章", 0);
        host.tap("确定", 0);
        host.waitForNetwork();
        assertNull(server.store().get("tiebaArticles", mine));
    }

    @Test
    public void copyIntoABoardOfMyGroup() throws Exception {
        setUpGroup();
        int a = article(board("户外", 1), OWNER, "好文");
        int other = createGroup(OWNER, "读书会");
        // group is swapped so board creates the target in the second group, then restored so later
        // code sees the first group again.
        int group0 = group;
        group = other;
        int target = board("摘抄", 1);
        group = group0;
        openBoard(OWNER, "pw1", 0);
        host.tap("ll_more", 0);
        host.tap("转载", 0);
        host.waitForNetwork();
        host.find("读书会", 0);
        host.tap("读书会", 0);
        host.waitForNetwork();
        assertScreen(CopyArticleSelectModuleActivity.class, host.top());
        host.pick("listview_module", 0);
        host.waitForNetwork();
        assertEquals("转载成功", lastToast());
        assertScreen(TiebaMainActivity.class, host.top());
        List<Map<String, Object>> copies = server.store().findAll("tiebaArticles", "tiebaId", target);
        assertEquals(1, copies.size());
        assertEquals("好文", copies.get(0).get("theme"));
        // The copy records its original author; a > 0 only checks that the source article was
        // made.
        assertEquals(userId(OWNER), ((Number) copies.get(0).get("originUserId")).intValue());
        assertTrue(a > 0);
    }

    @Test
    public void manageBoards() throws Exception {
        setUpGroup();
        board("户外", 1);
        openGroup(OWNER, "pw1");
        host.tap("ll_setting", 0);
        host.tap("ll_group_manage", 0);
        host.tap("ll_manage_article", 0);
        host.waitForNetwork();
        assertScreen(ModuleManageActivity.class, host.top());
        // ll_right opens the create form; the chosen 精英成员 level is stored as releaseLevel 2.
        host.tap("ll_right", 0);
        host.type("edtv_tieba_name", "闲聊");
        host.tap("ll_change_authority", 0);
        host.tap("精英成员", 0);
        host.tap("tv_create_tieba", 0);
        host.waitForNetwork();
        assertEquals("创建成功", lastToast());
        Map<String, Object> chat = server.store().find("tiebas", "name", "闲聊");
        assertEquals(2, chat.get("releaseLevel"));
        host.find("闲聊", 0);
        // pin the new one, then make it admins-only, rename it and give it a cover
        host.tap("ll_stick", 1);
        host.waitForNetwork();
        assertEquals("闲聊", ((TextView) host.find("tv_module_name", 0)).getText().toString());
        host.tap("ll_change_authority", 0);
        host.tap("管理员", 0);
        host.waitForNetwork();
        // chat is the live store row, so changes made through the screens show in it without a new
        // lookup.
        assertEquals(3, chat.get("releaseLevel"));
        host.tap("tv_module_name", 0);
        host.type("edit_text", "闲谈");
        host.tap("ll_sure", 0);
        host.waitForNetwork();
        assertEquals("闲谈", chat.get("name"));
        picture("cover.png");
        host.tap("sdv_module_background", 0);
        host.pick("list", 0);
        host.tap("完成(1/1)", 0);
        host.waitForNetwork();
        assertTrue(String.valueOf(chat.get("icon")).startsWith(server.baseUrl() + "/files/"));
        // delete the other board
        host.tap("ll_delete", 1);
        host.tap("确定", 0);
        host.waitForNetwork();
        assertEquals(1, server.store().findAll("tiebas", "groupId", group).size());
    }

    @Test
    public void boardLevelHidesPostingAndRefusesACopy() throws Exception {
        setUpGroup();
        int a = article(board("公告", 3), OWNER, "通知");
        openBoard(MEMBER, "pw2", 0);
        assertEquals("发表文章权限:管理员以上", text("text_release_level"));
        assertEquals("我的等级:普通成员", text("text_mine"));
        // INVISIBLE, not GONE, for a member below the board's level.
        assertEquals(android.view.View.INVISIBLE, host.top().findViewById(R.id.ll_post_tiezi).getVisibility());
        host.tap("ll_more", 0);
        host.tap("转载", 0);
        host.waitForNetwork();
        host.tap("登山队", 0);
        host.waitForNetwork();
        host.pick("listview_module", 0);
        host.waitForNetwork();
        // The copy is refused, leaving only the original row with that theme.
        assertEquals("转载失败，请确认您在该板块是否有发帖权限", lastToast());
        assertEquals(1, server.store().findAll("tiebaArticles", "theme", "通知").size());
        assertTrue(a > 0);
    }

    @Test
    public void emptyNamesAndTitlesAreRefused() throws Exception {
        setUpGroup();
        board("户外", 1);
        openBoard(OWNER, "pw1", 0);
        host.tap("ll_post_tiezi", 0);
        host.type("edit_dynamic", "正文");
        host.tap("ll_confirm", 0);
        assertEquals("请输入标题", lastToast());
        // Three backs leave the editor, the board and the board list, reaching the group home.
        host.back();
        host.back();
        host.back();
        host.tap("ll_setting", 0);
        host.tap("ll_group_manage", 0);
        host.tap("ll_manage_article", 0);
        host.waitForNetwork();
        host.tap("ll_right", 0);
        // Creating with an empty name is refused with a toast before any request.
        host.tap("tv_create_tieba", 0);
        assertEquals("请填写版块名称", lastToast());
        // Closes the create form; tapping a board's name then opens the rename box.
        host.back();
        host.tap("tv_module_name", 0);
        host.type("edit_text", "  ");
        // A name of only spaces hides the sure button, so nothing is sent and the board keeps its
        // name.
        assertEquals(android.view.View.GONE, host.top().findViewById(R.id.ll_sure).getVisibility());
        assertEquals(1, server.store().findAll("tiebas", "name", "户外").size());
    }

    @Test
    public void aGroupKeepsOneToFourBoards() throws Exception {
        setUpGroup();
        board("甲", 1);
        openGroup(OWNER, "pw1");
        host.tap("ll_setting", 0);
        host.tap("ll_group_manage", 0);
        host.tap("ll_manage_article", 0);
        host.waitForNetwork();
        // With a single board, delete is refused with a toast.
        host.tap("ll_delete", 0);
        assertEquals("最少保留一个文章版块", lastToast());
        // Three more boards made through the server bring the count to four; the manage screen is
        // reopened so it reloads them.
        board("乙", 1);
        board("丙", 1);
        board("丁", 1);
        host.back();
        host.tap("ll_manage_article", 0);
        host.waitForNetwork();
        host.tap("ll_right", 0);
        // A fifth board is refused before the form opens, and the manage screen stays on top.
        assertEquals("每个群组最多创建四个板块", lastToast());
        assertScreen(ModuleManageActivity.class, host.top());
    }
}
