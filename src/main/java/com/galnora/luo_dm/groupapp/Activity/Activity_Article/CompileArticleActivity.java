/*
 * Lets the user build a multi-entry article from picked photos and text, then uploads it. photos
 * and content are parallel lists with matching indexes: entry 0 holds the cover image and the
 * title, and later entries hold an image path, a text block or both. The adapter reports taps
 * through the EditPicContentListener callbacks, which record list_position and open
 * CompileContentActivity or ChoosePicActivity. onActivityResult then applies the returned text or
 * paths at that position. Sending first commits entry 0 to get an article id, then posts each
 * later entry only after the previous one succeeds.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Article;

import android.annotation.SuppressLint;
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
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.ArticleCompileAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;

import java.util.ArrayList;

public class CompileArticleActivity extends BaseActivity implements ArticleCompileAdapter.EditPicContentListener {

    private RecyclerView listView;
    private EditText editText_title;
    private ArticleCompileAdapter articleCompileAdapter;

    private LinearLayout ll_back, ll_modify_cover;
    private LinearLayout ll_cover, ll_send;
    private int activityId;

    private ArticleAction articleAction;

    /*
      添加列表的Item下标
    * */
    private int list_position;

    /*
          适配器内容
     */
    private ArrayList<String> content;
    /**
     * photos and content must stay the same length, because every insert, delete and upload step
     * uses one index for both lists.
     */
    private ArrayList<String> photos;

    @Override
    public void initParams(Bundle params) {
        articleAction = new ArticleActionImpl();
        content = new ArrayList<>();
        activityId = params.getInt("activityId");
        photos = params.getStringArrayList("path");
        // groupId defaults to "0" when the extra is absent; it is only forwarded to
        // ChoosePicActivity.
        groupId = params.getString("groupId","0");
        // content is padded with one empty string per photo so both lists start parallel; for
        // example, three picked photos give content ["", "", ""].
        for (int i = 0; i < photos.size(); i++) {
            content.add("");
        }
        articleCompileAdapter = new ArticleCompileAdapter(this, photos, content,"","");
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
    public void widgetClick(View v) {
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
        // Type 2 is the title entry: the literal 点此输入标题 is sent as an empty string so the editor
        // opens blank, and the result comes back under request 4. Every other type returns under
        // request 1 and overwrites content at the same position.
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

    @Override
    public void addItem(int position, int type) {
        Log.e("meipain", content.size() + ":");
        // Insertion is refused only once content holds more than 20 entries; at exactly 20 it
        // still proceeds.
        if (content.size() > 20) {
            showToast("每篇美文最多为20项");
        } else {
            //插入文字
            if (type == 0) {
                this.list_position = position;
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putString("content", "");
                this.list_position = position;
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
    }

    @Override
    public void deleteItem(final int position) {
        Log.e("meipain", content.size() + ":");
        // Deletion is refused when exactly two entries remain, the title entry plus one body
        // entry. Otherwise removal waits for the confirmation dialog, then drops the same index
        // from both lists.
        if (content.size() == 2) {
            showToast("每篇美文最少为1项");
        } else {
            new BasicActionImpl().showBasicDialog(CompileArticleActivity.this, "提示", "确定要删除此项吗？", 1, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    list_position = position;
                    photos.remove(list_position);
                    content.remove(list_position);
                    articleCompileAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }

    @Override
    public void changeCover() {
        Bundle bundle = new Bundle();
        // Passes -1 as "number" where addItem passes the photo count. The result comes back under
        // request 5 and replaces only photos[0].
        bundle.putInt("number", -1);
        bundle.putInt("activityId", activityId);
        bundle.putString("groupId", groupId);
        startActivityForResult(ChoosePicActivity.class, bundle, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied, so a cancelled editor or chooser leaves both lists
        // untouched. Text is stored through Uri.encode, and CompileContentActivity reverses this
        // with URLDecoder when the entry is reopened.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://文本框编辑
                    content.set(list_position, Uri.encode(data.getStringExtra("content"), "UTF-8"));
                    articleCompileAdapter.notifyDataSetChanged();
                    break;
                case 2://插入文本
                    // An empty photo path is inserted next to the new text so the two lists keep
                    // the same length.
                    photos.add(list_position, "");
                    content.add(list_position, Uri.encode(data.getStringExtra("content"), "UTF-8"));
                    articleCompileAdapter.notifyDataSetChanged();
                    break;
                case 3://插入图片
                    ArrayList<String> paths = data.getStringArrayListExtra("path");
                    // Picked paths are inserted in order starting at list_position, each paired
                    // with empty text. For example, list_position 3 with paths [a, b] puts a at 3
                    // and b at 4, and the old entry 3 moves to 5.
                    for (int i = 0; i < paths.size(); i++) {
                        photos.add(list_position + i, paths.get(i));
                        content.add(list_position + i, Uri.encode("", "UTF-8"));
                    }
                    articleCompileAdapter.notifyDataSetChanged();
                    break;
                case 4://编辑标题

                    // Besides updating content[0], the edit_title view inside the RecyclerView's
                    // first attached child is set directly.
                    View view = listView.getChildAt(0);
                    TextView tv = (TextView) view.findViewById(R.id.edit_title);
                    tv.setText(data.getStringExtra("content"));
                    content.set(0, Uri.encode(data.getStringExtra("content"), "UTF-8"));
                    articleCompileAdapter.notifyDataSetChanged();
                    break;
                case 5://修改封面
                    ArrayList<String> coverPaths = data.getStringArrayListExtra("path");
                    // An empty result leaves the cover unchanged.
                    if (coverPaths.size() != 0) {
                        photos.set(0, coverPaths.get(0));
                        articleCompileAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private String groupId="";
    /**
     * index is the next body entry to post. It starts at 1 because entry 0 goes out with
     * commitArticleTitle, and it advances only after a successful post. articleId and
     * articleCreated keep the created article across repeated sends.
     */
    private int index = 1;
    private int articleId;
    private boolean articleCreated;

    /*
    上传编辑好的美评
     */
    private void uploadArticle() {
        // Send stays disabled while an upload runs, so a second tap cannot start a parallel chain.
        // It is re-enabled on each validation failure and on each network failure.
        ll_send.setClickable(false);
        if (photos.size() != 0) {
            Log.e("photos", photos.get(0));
        }
        // An empty content[0] means no title has been entered.
        if (photos.size() == 0 || content.size() == 0) {
            showToast("请选择编辑图片");
            ll_send.setClickable(true);
        } else if (content.get(0).equals("")) {
            showToast("请填写美文标题");
            ll_send.setClickable(true);
        } else if (articleCreated) {
            // The article already exists, so sending resumes the body from the entry that failed.
            uploadArticleDetails(articleId);
        } else {
            articleAction.commitArticleTitle(String.valueOf(activityId), Constant.CURRENT_USER, photos.get(0), content.get(0), new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    Log.e("articleidmem", "" + data);
                    // The result is cast to int and used as the new article's id. articleCreated
                    // is set before the body starts, so a later resend skips creating the title
                    // again.
                    articleId = (int) data;
                    articleCreated = true;
                    uploadArticleDetails(articleId);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    ll_send.setClickable(true);
                }
            });

        }
    }

    private void uploadArticleDetails(final int articleId) {
        // currentIndex captures the entry being posted, so the completion check does not depend on
        // index, which the handler changes. With four entries, posts run for 1, 2 and 3; success
        // at 3 opens ArticleListActivity with the id, sets MEMORY_ARTICLE_REFRESH and finishes.
        final int currentIndex = index;
        articleAction.commitArticleDetail(String.valueOf(articleId), content.get(index), photos.get(index), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (currentIndex == photos.size() - 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("articleId", articleId);
                    startActivity(ArticleListActivity.class, bundle);
                    Constant.MEMORY_ARTICLE_REFRESH = true;
                    finish();
                } else {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                ll_send.setClickable(true);
                // index is not advanced on failure, so the next send posts this same entry again.
                showToast("网络错误，请检查网络连接情况");
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            index++;
            uploadArticleDetails(articleId);
        }
    };

}
