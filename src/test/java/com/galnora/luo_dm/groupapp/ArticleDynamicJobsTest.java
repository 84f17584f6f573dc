/*
 * Drives the memory-article, feed-comment and group-dynamics screens end to end through the
 * inherited host and server. Each test seeds data by posting straight to server endpoints. It then
 * logs in, taps views by id name or visible text and waits for replies. Finally it checks the top
 * activity, toasts, on-screen text and the server's stored rows. Every test starts with
 * memoryWithPhotos, which fills the group and memory fields that article and the dynamics posts
 * read; some steps reach private fragment or library fields by reflection to trigger what the host
 * cannot.
 */
package com.galnora.luo_dm.groupapp;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.galnora.luo_dm.groupapp.Activity.Activity_Article.ArticleListActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Article.CompileArticleActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Article.ReCompileArticleActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Compile.DynamicCompileActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Feed.FeedCommentActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.GroupMemoryActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Compile.DynamicZanCommentActivity;
import com.galnora.luo_dm.groupapp.Activity.GroupActivity;
import com.galnora.luo_dm.groupapp.View.MyUltimateRecyclerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kevin.wraprecyclerview.WrapRecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import server.Reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 美文, comments on a feed photo post, group dynamics and posting one. */
@Config(qualifiers = "h2000dp") // a tall screen: the lists show every row the tests read
public class ArticleDynamicJobsTest extends JobTest {

    /**
     * Phone numbers serve as account names; OWNER creates the group and memory, while MEMBER only
     * joins, which the permission checks below rely on.
     */
    private static final String OWNER = "13900000001", MEMBER = "13900000002";
    /**
     * Set by memoryWithPhotos and read by article and the dynamics posts, so they hold valid ids
     * only after it has run in the same test.
     */
    private int group, memory;

    /** An owner and a member of a group with a memory holding three photos, as the memory screens store them. */
    private void memoryWithPhotos() throws Exception {
        registerAccount(OWNER, "pw1");
        registerAccount(MEMBER, "pw2");
        // Nicknames give author and praiser labels a name to show;
        // writeAMemoryArticleFromTheMemoryPage reads the owner's back from the store for its
        // author assert.
        post("/register/user/saveuserinfo.do", "id", "" + userId(OWNER), "nickName", "小林");
        post("/register/user/saveuserinfo.do", "id", "" + userId(MEMBER), "nickName", "小王");
        group = createGroup(OWNER, "读书会");
        post("/mobile/group/joingroup.do", "groupId", "" + group, "userId", "" + userId(MEMBER));
        // data pulls the new memory's id out of the reply's JSON data field; the cover URL points
        // at the server's own files path.
        memory = data(post("/mobile/activity/saveactivityrecall.do", "groupId", "" + group, "userId", "" + userId(OWNER),
                "typeId", "1", "title", "春游", "startDate", "2024-04-01", "coverUrl", server.baseUrl() + "/files/cover.png"));
        String url = server.baseUrl() + "/files/p";
        // filesJson is a JSON array of url objects built from one prefix plus an index, giving
        // three pictures, for example the prefix followed by 1.png, for the article picker to
        // offer.
        post("/mobile/activity/saveactivitymediainfo2.do", "activityId", "" + memory, "userId", "" + userId(OWNER),
                "filesJson", "[{\"url\":\"" + url + "1.png\"},{\"url\":\"" + url + "2.png\"},{\"url\":\"" + url + "3.png\"}]");
    }

    /** A 美文 with two paragraphs written by the account, as CompileArticleActivity sends it; its id. */
    private int article(String phone) throws Exception {
        // Title and paragraph contents are percent-encoded as the app sends them; the store keeps
        // that encoded form, which is why asserts on stored content compare against encoded text.
        int id = data(post("/mobile/activity/saveactivityarticle.do", "activityId", "" + memory, "userId", "" + userId(phone),
                "coverUrl", server.baseUrl() + "/files/p1.png", "title", "%E6%98%A5%E6%97%A5"));
        // Paragraphs are stored in the order sent: this first one has a picture, and the second,
        // with an empty imageUrl, is text only.
        post("/mobile/activity/saveactivityarticledetail.do", "articleId", "" + id, "content", "%E7%AC%AC%E4%B8%80", "imageUrl", server.baseUrl() + "/files/p2.png");
        post("/mobile/activity/saveactivityarticledetail.do", "articleId", "" + id, "content", "%E7%AC%AC%E4%BA%8C", "imageUrl", "");
        return id;
    }

    /**
     * Parses the reply as a JSON object and returns its data field as an int; a reply with no data
     * field or a non-numeric one throws instead of returning.
     */
    private static int data(String reply) {
        return new com.google.gson.JsonParser().parse(reply).getAsJsonObject().get("data").getAsInt();
    }

    /** Types into a field the user touched: it has the focus (Robolectric's activity reports it only when told). */
    private void typeInto(String name, String text) {
        host.type(name, text);
        // The focus goes to the first view of that name, so code that asks the activity for its
        // focused view finds the field just typed into.
        shadowOf(host.top()).setCurrentFocus(host.find(name, 0));
    }


    // ---- 美文 ----

    @Test
    public void writeAMemoryArticleFromTheMemoryPage() throws Exception {
        memoryWithPhotos();
        logIn(OWNER, "pw1");
        host.tap("cv_memory", 0);
        host.waitForNetwork();
        assertScreen(GroupMemoryActivity.class, host.top());
        host.tap("ll_write_article", 0);
        host.waitForNetwork();
        // Finishing with no picture picked is refused with a toast; two pictures are then picked,
        // which later yields two stored parts.
        host.tap("ll_finish", 0);
        assertEquals("请选择美文编辑图片", lastToast());
        host.tap("image", 0);
        host.tap("image", 1);
        host.tap("ll_finish", 0);
        assertScreen(CompileArticleActivity.class, host.top());
        host.tap("ll_send", 0);
        assertEquals("请填写美文标题", lastToast());
        // Tapping the title opens the shared edit_content box, empty at first; the same box edits
        // a picture's paragraph after edit_pic_content.
        host.tap("edit_title", 0);
        assertEquals("", text("edit_content"));
        host.type("edit_content", "春天的故事");
        host.tap("ll_save", 0);
        host.tap("edit_pic_content", 0);
        host.type("edit_content", "第一段");
        host.tap("ll_save", 0);
        // The memory's groupId is removed from the store so the first send fails and the editor
        // stays on top; it is put back before the retry, which then reaches the article list.
        Object groupId = server.store().get("activities", memory).remove("groupId");
        host.tap("ll_send", 0);
        host.waitForNetwork();
        assertScreen(CompileArticleActivity.class, host.top());
        server.store().get("activities", memory).put("groupId", groupId);
        host.tap("ll_send", 0);
        host.waitForNetwork();
        assertScreen(ArticleListActivity.class, host.top());
        assertEquals("春天的故事", text("text_memory_title"));
        assertEquals("作者:" + server.store().find("users", "phone", OWNER).get("nickName"), text("text_user"));
        // Row 0 is the article just sent, since memoryWithPhotos makes none; its two parts match
        // the two pictures and the first holds the typed paragraph in encoded form.
        Map<String, Object> article = server.store().rows("memoryArticles").get(0);
        List<Map<String, Object>> parts = server.store().findAll("memoryArticleParts", "articleId", article.get("id"));
        assertEquals(2, parts.size());
        assertEquals("%E7%AC%AC%E4%B8%80%E6%AE%B5", parts.get(0).get("content"));
    }

    @Test
    public void aRefusedPhotoListIsToldWhenChoosingTheArticlePictures() throws Exception {
        memoryWithPhotos();
        // The photo list endpoint fails with a message; the memory page shows the server's own
        // message as the toast rather than a fixed text.
        server.on("/mobile/activity/getactivitypics.do", r -> Reply.fail("此回忆已被管理员删除"));
        logIn(OWNER, "pw1");
        host.tap("cv_memory", 0);
        host.waitForNetwork();
        host.tap("ll_write_article", 0);
        host.waitForNetwork();
        assertEquals("此回忆已被管理员删除", lastToast());
    }

    @Test
    public void readLikeAndDeleteAnArticleFromTheFeed() throws Exception {
        memoryWithPhotos();
        // Written by MEMBER, so the owner below manages someone else's article.
        int id = article(MEMBER);
        logIn(OWNER, "pw1");
        // the page reads the level of the group last opened: the owner has been in the group home (level 4)
        com.galnora.luo_dm.groupapp.Util.Constant.CURRENT_GROUP_LEVEL = 4;
        host.tap("cv_article", 0);
        host.waitForNetwork();
        assertScreen(ArticleListActivity.class, host.top());
        assertEquals("春日", text("text_memory_title"));
        // The counter already reads 1 for this first open, so opening the page itself counts as a
        // view.
        assertEquals("浏览量:1次", text("text_view_pager"));
        host.find("第一", 0);
        host.find("第二", 0);
        host.tap("ll_appreciate", 0);
        host.waitForNetwork();
        // One tap on appreciate raises the stored zanNum to 1.
        assertEquals(1, server.store().get("memoryArticles", id).get("zanNum"));
        host.tap("ll_compile", 0); // the owner (level 4) may manage a member's 美文
        host.tap("删除", 0);
        host.tap("确定", 0);
        host.waitForNetwork();
        assertEquals("删除成功", lastToast());
        assertNull(server.store().get("memoryArticles", id));

        // another 美文, deleted from the memory's full list: the memory page no longer lists it
        article(MEMBER);
        // A second article by MEMBER; it is reached through the memory page's more link and opened
        // by its title in the full list.
        host.tap("cv_memory", 0);
        host.waitForNetwork();
        host.tap("ll_group_memory_article_more", 0);
        host.waitForNetwork();
        host.tap("春日", 0);
        host.waitForNetwork();
        host.tap("ll_compile", 0);
        host.tap("删除", 0);
        host.tap("确定", 0);
        host.waitForNetwork();
        // Going back lands on the memory page, which must show its empty-list view once the only
        // article is gone.
        host.back();
        host.waitForNetwork();
        assertScreen(GroupMemoryActivity.class, host.top());
        host.find("list_articles_empty", 0);
    }

    @Test
    public void theAuthorRewritesAnArticleAndItKeepsItsParagraphs() throws Exception {
        memoryWithPhotos();
        // MEMBER is the author here, so ll_compile and its edit entry are offered to them.
        int id = article(MEMBER);
        logIn(MEMBER, "pw2");
        host.tap("cv_article", 0);
        host.waitForNetwork();
        host.tap("ll_compile", 0);
        host.tap("编辑", 0);
        assertScreen(ReCompileArticleActivity.class, host.top());
        // Only the title changes; the stored parts keep their count of two and their encoded first
        // content, so a rewrite does not drop or alter the paragraphs.
        host.tap("edit_title", 0);
        host.type("edit_content", "春日游记");
        host.tap("ll_save", 0);
        host.tap("ll_send", 0);
        host.waitForNetwork();
        assertScreen(ArticleListActivity.class, host.top());
        assertEquals("春日游记", text("text_memory_title"));
        List<Map<String, Object>> parts = server.store().findAll("memoryArticleParts", "articleId", id);
        assertEquals(2, parts.size());
        assertEquals("%E7%AC%AC%E4%B8%80", parts.get(0).get("content"));
    }

    @Test
    public void aMemberMayNotManageAnotherMembersArticle() throws Exception {
        memoryWithPhotos();
        article(OWNER);
        logIn(MEMBER, "pw2");
        host.tap("cv_article", 0);
        host.waitForNetwork();
        assertScreen(ArticleListActivity.class, host.top());
        // Passes for INVISIBLE or GONE alike; the member neither wrote the article nor holds a
        // managing level.
        assertTrue(host.top().findViewById(R.id.ll_compile).getVisibility() != android.view.View.VISIBLE);
    }

    // ---- comments on a memory photo post ----

    @Test
    public void commentReplyAndDeleteOnAFeedPhotoPost() throws Exception {
        memoryWithPhotos();
        logIn(OWNER, "pw1");
        // The type-4 feed row is taken as the memory's photo post; findFirst().get() throws if no
        // such row was made.
        Object feed = server.store().rows("feeds").stream().filter(f -> f.get("type").equals(4)).findFirst().get().get("id");
        // The member's comment is seeded through the server so the owner finds one already listed
        // on opening.
        post("/mobile/index/commentfeed.do", "feedId", "" + feed, "userId", "" + userId(MEMBER), "comment", "%E5%A5%BD%E7%9C%8B");
        host.tap("ll_memory_comment", 0);
        host.waitForNetwork();
        assertScreen(FeedCommentActivity.class, host.top());
        host.find("好看", 0);
        host.type("et_write", "谢谢");
        host.tap("ll_send", 0);
        host.waitForNetwork();
        assertEquals("评论成功", lastToast());
        host.find("谢谢", 0);

        host.tap("好看", 0);                       // a member's comment: reply
        host.tap("回复评论", 0);
        host.type("et_write", "同意");
        host.tap("ll_send", 0);
        host.waitForNetwork();
        // The reply is found by its encoded text; it records the text of the comment it answers
        // and that comment's author, the member.
        Map<String, Object> reply = server.store().find("feedComments", "content", "%E5%90%8C%E6%84%8F");
        assertEquals("%E5%A5%BD%E7%9C%8B", reply.get("toComment"));
        assertEquals(userId(MEMBER), reply.get("toUserId"));

        host.tap("好看", 0);                       // the owner (level 4) deletes a member's comment
        host.tap("删除评论", 0);
        host.waitForNetwork();
        assertNull(server.store().find("feedComments", "content", "%E5%A5%BD%E7%9C%8B"));
        host.tap("谢谢", 0);                       // and his own
        host.tap("删除评论", 0);
        host.waitForNetwork();
        assertEquals("删除成功", lastToast());
        // After two deletions only the owner's reply to the member is left on this feed.
        assertEquals(1, server.store().findAll("feedComments", "feedId", feed).size());
        host.tap("tv_comment_text", 0);            // the last one, the reply: the list is left empty
        host.tap("删除评论", 0);
        host.waitForNetwork();
        // Checks the adapter's own data, so the screen's list must be emptied too, not only the
        // server's rows.
        assertTrue(((BaseQuickAdapter<?, ?>) ((RecyclerView) host.find("rcv_comment", 0)).getAdapter()).getData().isEmpty());
    }

    // ---- dynamics ----

    /** The feed card's group header opens the group home; then its dynamics tab. */
    private GroupActivity openDynamicsTab() throws Exception {
        // Expects the logged-in feed to show a group header; returns the GroupActivity so tests
        // can reach its dynamics fragment.
        host.tap("ll_group_top_info", 0);
        host.waitForNetwork();
        assertScreen(GroupActivity.class, host.top());
        host.tap("table_dynamic", 0);
        host.waitForNetwork();
        return (GroupActivity) host.top();
    }

    /** The soft keyboard comes up (the host's part): the fragment sees the window shrink and opens its comment box,
     *  where the user writes and sends (the host has no keyboard, so the box is reached through the fragment). */
    private void commentThroughTheKeyboard(FragmentActivity activity, String text) throws Exception {
        // Reads the fragment's private handler and commentPopupWindow fields by name; renaming
        // either makes getDeclaredField throw NoSuchFieldException here.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_dynamic);
        Field handler = fragment.getClass().getDeclaredField("handler");
        handler.setAccessible(true);
        ((Handler) handler.get(fragment)).sendEmptyMessage(0);
        // Settling runs the handler's message, which opens the popup; the popup's content view is
        // read only after that.
        host.settle();
        Field popup = fragment.getClass().getDeclaredField("commentPopupWindow");
        popup.setAccessible(true);
        android.view.View box = ((android.widget.PopupWindow) popup.get(fragment)).getContentView();
        ((TextView) box.findViewById(R.id.edit_comment)).setText(text);
        // Clicking the box's own send view goes through the fragment's send path, which the wait
        // then completes.
        box.findViewById(R.id.ll_send).performClick();
        host.waitForNetwork();
    }

    @Test
    public void dynamicsTabShowsPostsWithLikesAndComments() throws Exception {
        memoryWithPhotos();
        post("/mobile/dynamic/createdynamic.do", "groupIds", "" + group, "userId", "" + userId(OWNER), "content", "%E4%BB%8A%E5%A4%A9", "pics", "");
        post("/mobile/dynamic/createdynamic.do", "groupIds", "" + group, "userId", "" + userId(MEMBER), "content", "%E6%98%8E%E5%A4%A9", "pics", "");
        Object mine = server.store().find("dynamics", "userId", userId(OWNER)).get("id");
        // The member likes the owner's post, giving the owner one new message for text_zan_number.
        post("/mobile/dynamic/dianzan.do", "dynamicid", "" + mine, "userId", "" + userId(MEMBER), "groupId", "" + group);
        logIn(OWNER, "pw1");
        GroupActivity home = openDynamicsTab();
        host.find("今天", 0);
        host.find("明天", 0);
        assertEquals("1条新消息", text("text_zan_number"));

        host.tap("ll_good", 0);                    // the newest: the member's post
        host.waitForNetwork();
        Object theirs = server.store().find("dynamics", "userId", userId(MEMBER)).get("id");
        // A like row is stored keyed by the post and the liking user.
        assertTrue(server.store().find("dynamicLikes", "dynamicId", theirs, "userId", userId(OWNER)) != null);
        assertEquals("\u2665 小王", ((TextView) host.find("praise_widget", 1)).getText().toString()); // the other post's praiser stays
        host.tap("ll_comment", 0);
        commentThroughTheKeyboard(home, "好的");
        assertEquals("%E5%A5%BD%E7%9A%84", server.store().find("dynamicComments", "dynamicId", theirs).get("content"));
        assertEquals(1, ((ListView) host.find("list_dynamic_comment", 0)).getCount());     // the post's row redrawn

        host.tap("ll_zan", 0);
        host.waitForNetwork();
        assertScreen(DynamicZanCommentActivity.class, host.top());
    }

    @Test
    public void aFailedNewMessageCountAddsNoSecondHeader() throws Exception {
        memoryWithPhotos();
        // A one-slot array lets the lambda count calls: the first call fails and every later one
        // succeeds.
        int[] calls = {0};
        server.on("/mobile/dynamic/getmydynamiccommentnumandlastinfo.do",
                r -> calls[0]++ == 0 ? Reply.fail("网络错误") : Reply.ok(Reply.row(0)));
        logIn(OWNER, "pw1");
        openDynamicsTab();
        WrapRecyclerView list = ((MyUltimateRecyclerView) host.find("main_act_urv", 0)).getRefreshableView();
        assertEquals(2, list.getHeadersCount()); // the list's own refresh row and the banner header
        // Exactly one count request was made while the tab opened, so the failing reply is the one
        // under test.
        assertEquals(1, calls[0]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pullToRefreshReloadsTheListOnTheMainThread() throws Exception {
        memoryWithPhotos();
        post("/mobile/dynamic/createdynamic.do", "groupIds", "" + group, "userId", "" + userId(OWNER), "content", "%E4%BB%8A%E5%A4%A9", "pics", "");
        logIn(OWNER, "pw1");
        openDynamicsTab();
        // The member's post is made after the list has loaded, so only a reload can show it.
        post("/mobile/dynamic/createdynamic.do", "groupIds", "" + group, "userId", "" + userId(MEMBER), "content", "%E6%98%8E%E5%A4%A9", "pics", "");
        // the pull as the list calls it (the host's drag starts none here: the stand-in's empty first row makes
        // the list count as scrolled down from its top)
        MyUltimateRecyclerView pulled = (MyUltimateRecyclerView) host.find("main_act_urv", 0);
        // The listener lives in the library's private field; calling it directly stands for the
        // drag that would fire it.
        Field refresh = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        refresh.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener<WrapRecyclerView>) refresh.get(pulled)).onRefresh(pulled);
        Thread.sleep(1500); // the main thread does nothing: the rows the list shows stay as they are
        assertEquals(4, pulled.getRefreshableView().getAdapter().getItemCount()); // the two header rows, the post, the footer
        // After the pause the reload's reply is handled on the main thread; the new post adds one
        // row, taking the count from 4 to 5.
        host.pause(1000);
        host.waitForNetwork();
        host.find("明天", 0);
        assertEquals(5, pulled.getRefreshableView().getAdapter().getItemCount());
        // a pull whose reload fails ends the pull and says so
        server.on("/mobile/dynamic/getgroupdynamics_new.do", r -> Reply.fail("服务器繁忙"));
        // mRefreshing is set by hand as a started pull would leave it, so the test can see the
        // failed reload clear it.
        Field refreshing = PullToRefreshBase.class.getDeclaredField("mRefreshing");
        refreshing.setAccessible(true);
        refreshing.set(pulled, true);
        ((PullToRefreshBase.OnRefreshListener<WrapRecyclerView>) refresh.get(pulled)).onRefresh(pulled);
        host.pause(1000);
        host.waitForNetwork();
        assertTrue(!pulled.isRefreshing());
        assertEquals("获取动态失败", lastToast());
    }

    /**
     * Writes a 40 by 30 PNG into the temp directory, overwriting a file of that name, and offers
     * its path to the host's picture picker.
     */
    private void picture(String name) throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.putPicture(file.getPath());
    }

    @Test
    public void postADynamicWithPicturesToAllMyGroups() throws Exception {
        memoryWithPhotos();
        // A second group of the owner's; posting from the dynamics tab must reach both.
        int other = createGroup(OWNER, "跑步团");
        logIn(OWNER, "pw1");
        picture("d1.png");
        picture("d2.png");
        openDynamicsTab();
        host.tap("table_push_info_iv", 0);
        host.tap("imv_dynamic", 0);
        assertScreen(DynamicCompileActivity.class, host.top());
        host.waitForNetwork();
        // The text is typed again after the picker returns, so the field holds it when ll_send
        // reads it.
        typeInto("edit_dynamic", "周末见");
        host.tap("ll_compile_pic", 0);
        host.pick("list", 0);
        host.pick("list", 1);
        // The done label counts picks against a limit of nine: two picks read 2/9.
        host.tap("完成(2/9)", 0);
        typeInto("edit_dynamic", "周末见");
        host.tap("ll_send", 0);
        host.waitForNetwork();
        assertEquals("发表成功", lastToast());
        // Each group gets its own dynamics row with the same encoded text and two comma-separated
        // picture entries.
        for (int g : new int[]{group, other}) {
            Map<String, Object> d = server.store().find("dynamics", "groupId", g);
            assertEquals("%E5%91%A8%E6%9C%AB%E8%A7%81", d.get("content"));
            assertEquals(2, ((String) d.get("pics")).split(",").length);
        }
    }

    @Test
    public void cameraPostsToThisGroupOnlyAndTheTabReloads() throws Exception {
        memoryWithPhotos();
        int other = createGroup(OWNER, "跑步团");
        logIn(OWNER, "pw1");
        openDynamicsTab();
        host.tap("ll_camera", 0);
        host.waitForNetwork();
        // An empty text is refused with a toast before any request is made.
        typeInto("edit_dynamic", "");
        host.tap("ll_send", 0);
        assertEquals("输入动态内容", lastToast());
        typeInto("edit_dynamic", "只发这里");
        host.tap("ll_send", 0);
        host.waitForNetwork();
        // Sending returns to the group home, whose dynamics list then shows the new post.
        assertScreen(GroupActivity.class, host.top());
        host.find("只发这里", 0);
        // One row in all and none for the other group: the camera entry posts to the open group
        // only.
        assertEquals(1, server.store().rows("dynamics").size());
        assertNull(server.store().find("dynamics", "groupId", other));
    }
}
