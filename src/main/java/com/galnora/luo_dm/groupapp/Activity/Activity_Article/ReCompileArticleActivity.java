/*
 * Lets a user re-edit an existing article held in two parallel lists, photos and content. Index 0
 * carries the title text and the cover image, and each later index is one body entry. Adapter
 * callbacks open an editor or picker screen with a request code and remember the target row in
 * list_position; onActivityResult then applies the returned text or paths to both lists according
 * to that code. Sending first republishes the title and cover, then uploads the entries one at a
 * time from index 1 through the handler, and finally returns to the article list.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Article;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Article.Impl.ArticleActionImpl;
import com.galnora.luo_dm.core.Action.Action_Article.Interface.ArticleAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.ArticleCompileAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;

import java.util.ArrayList;

/**
 * 文章重新编辑
 */
public class ReCompileArticleActivity extends BaseActivity implements ArticleCompileAdapter.EditPicContentListener {

    private RecyclerView listView;
    private ArticleCompileAdapter articleCompileAdapter;
    private LinearLayout ll_back;
    private LinearLayout ll_send;
    /**
     * photos and content are parallel lists: the same index in both describes one row, so every
     * insert or remove must touch both lists at the same position.
     */
    private ArrayList<String> photos;
    private ArrayList<String> content;
    private String articleTitle;
    /**
     * Row targeted by the pending editor or picker; it is set before startActivityForResult and
     * read back in onActivityResult.
     */
    private int list_position;
    private EditText editText_title;
    /**
     * Next entry to upload in uploadArticleDetails; it starts at 1 because index 0 (title and
     * cover) is sent by republicArticle.
     */
    private int index = 1;
    private ArticleAction articleAction;
    private int articleId;
    private int activityId;
    private String groupId = "";
    private String cover;
    private LinearLayout ll_cover;
    private LinearLayout ll_modify_cover;

    /**
     * Created during field initialisation, so messages are handled on the thread that built the
     * activity; each message advances index and uploads the next entry, continuing the chain
     * started in uploadArticle.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            index++;
            uploadArticleDetails(articleId);
        }
    };

    @Override
    public void initParams(Bundle params) {
        articleAction = new ArticleActionImpl();
        articleTitle = params.getString("title");
        cover = params.getString("cover");
        articleId = params.getInt("articleId");
        activityId = params.getInt("activityId");
        photos = params.getStringArrayList("path");
        content = params.getStringArrayList("content");
        // Falls back to "0" when the bundle has no groupId; the value is only forwarded to the
        // picture chooser.
        groupId = params.getString("groupId", "0");
        Log.e("contentsize", content.size() + " " + articleTitle);
        articleCompileAdapter = new ArticleCompileAdapter(this, photos, content, articleTitle, cover);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_article_compile;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_send = $(R.id.ll_send);
        listView = $(R.id.listView);
    }

    @Override
    public void setListener() {
        ll_send.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        articleCompileAdapter.setListener(this);
    }

    @Override
    public void widgetClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_send:
                uploadArticle();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(articleCompileAdapter);
        listView.setNestedScrollingEnabled(false);
        listView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void editContent(int position, int type, String content) {
        // Type 2 is the title row: the placeholder text is turned into an empty string so the
        // editor opens blank, and request code 4 routes the result to the title handling; every
        // other type uses code 1, which replaces the text at list_position.
        if (type == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            if (content.equals("点此输入标题"))
                bundle.putString("content", "");
            else
                bundle.putString("content", content);
            list_position = position;
            startActivityForResult(CompileContentActivity.class, bundle, 4);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putString("content", content);
            list_position = position;
            startActivityForResult(CompileContentActivity.class, bundle, 1);
        }

    }

    //添加条目
    @Override
    public void addItem(int position, int type) {
        // Refuses only once content already holds more than 20 items, title included; for example,
        // at 21 items the add is blocked, while at 20 it proceeds.
        if (content.size() > 20) {
            showToast("每篇美文最多为20项");
            return;
        }
        // Type 0 opens an empty text editor whose result (code 2) inserts a new text row; any
        // other type opens the picture chooser with the current photo count, and its result (code
        // 3) inserts the picked paths.
        if (type == 0) {
            list_position = position;
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putString("content", "");
            list_position = position;
            startActivityForResult(CompileContentActivity.class, bundle, 2);
        } else {
            list_position = position;
            Bundle bundle = new Bundle();
            bundle.putInt("number", photos.size());
            bundle.putInt("activityId", activityId);
            bundle.putString("groupId", groupId);
            startActivityForResult(ChoosePicActivity.class, bundle, 3);
        }
    }

    @Override
    public void deleteItem(int position) {
        // A size of 2 means the title row plus a single entry, so the last remaining entry cannot
        // be deleted; otherwise the same position is removed from both lists.
        if (content.size() == 2)
            showToast("每篇美文最少为1项");
        else {
            list_position = position;
            photos.remove(list_position);
            content.remove(list_position);
            articleCompileAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void changeCover() {
        Bundle bundle = new Bundle();
        bundle.putInt("number", -1);
        bundle.putInt("activityId", activityId);
        bundle.putString("groupId", groupId);
        // Request code 5 makes onActivityResult replace photos[0], the cover, with the first
        // returned path.
        startActivityForResult(ChoosePicActivity.class, bundle, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are applied only on RESULT_OK, so a cancelled editor or picker leaves both lists
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Replaces the edited row's text, storing it URI-encoded like every text
                    // written back into content.
                    content.set(list_position, Uri.encode(data.getStringExtra("content"), "UTF-8"));
                    articleCompileAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // A new text row gets an empty photo at the same position so the two lists
                    // stay aligned.
                    photos.add(list_position, "");
                    content.add(list_position, Uri.encode(data.getStringExtra("content"), "UTF-8"));
                    articleCompileAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    ArrayList<String> path = data.getStringArrayListExtra("path");
                    // Each picked path is inserted at list_position + i with an empty text,
                    // keeping the pick order; for example, two paths at position 3 fill rows 3 and
                    // 4 and push the old row 3 to row 5.
                    for (int i = 0; i < path.size(); i++) {
                        photos.add(list_position + i, path.get(i));
                        content.add(list_position + i, Uri.encode("", "UTF-8"));
                    }
                    articleCompileAdapter.notifyDataSetChanged();
                    break;
                // Title result: the visible title view in the first child row is updated directly,
                // and content[0] receives the encoded text.
                case 4: {
                    ((TextView) listView.getChildAt(0).findViewById(R.id.edit_title))
                            .setText(data.getStringExtra("content"));
                    content.set(0, Uri.encode(data.getStringExtra("content"), "UTF-8"));
                    articleCompileAdapter.notifyDataSetChanged();
                }
                break;
                case 5: {
                    path = data.getStringArrayListExtra("path");
                    // Only the first returned path is used as the new cover.
                    photos.set(0, path.get(0));
                    articleCompileAdapter.notifyDataSetChanged();
                }
                    break;
            }
        }
    }

    //修改发表美文的内容
    private void uploadArticle() {
        // The send button is disabled to block repeated taps; every validation exit and network
        // failure re-enables it, while the success path leaves it disabled until the screen
        // finishes.
        ll_send.setClickable(false);
        Log.e("photos", photos.get(0) + "   " + String.valueOf(articleId));
        if (photos.size() == 0 || content.size() == 0) {
            showToast("请选择编辑图片");
            ll_send.setClickable(true);
        } else {
            // An empty content[0] means the title was never filled in.
            if (content.get(0).equals("")) {
                showToast("请填写美文标题");
                ll_send.setClickable(true);
            } else {
                // Sends the article id, title and cover; entry uploads begin only when the success
                // data equals "", and index is reset to 1 so a repeated send starts again from the
                // first entry.
                articleAction.republicArticle(String.valueOf(articleId), content.get(0), photos.get(0), new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data.equals("")) {
                            index = 1;
                            uploadArticleDetails(articleId);
                            return;
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        showToast("网络错误，请重试");
                        ll_send.setClickable(true);
                    }
                });
            }
        }
    }

    //发表美文详情
    private void uploadArticleDetails(int articleId) {
        // finalI captures the index being sent, so the callback checks the entry that was actually
        // uploaded; with 4 rows, entries 1, 2 and 3 are sent, and the success for 3 ends the
        // chain.
        final int finalI = index;
        articleAction.commitArticleDetail(String.valueOf(articleId),
                content.get(index), photos.get(index), new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        if (finalI == photos.size() - 1) {
                            // 发布成功后结束所有页面,返回到美文列表页面
                            Intent intent = new Intent(ReCompileArticleActivity.this, ArticleListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("articleId", articleId);
                            // CLEAR_TOP removes any activities stacked above an existing
                            // ArticleListActivity, so the user lands back on the list; the refresh
                            // flag is set before finish.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // 设置美文列表页面需要刷新
                            Constant.MEMORY_ARTICLE_REFRESH = true;
                            finish();
                        } else
                            handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // A failure stops the chain; pressing send again restarts from the title
                        // and cover.
                        showToast("网络错误，请检查网络连接情况");
                        ll_send.setClickable(true);
                    }
                });

    }
}
