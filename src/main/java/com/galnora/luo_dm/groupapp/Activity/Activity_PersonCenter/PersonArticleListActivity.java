/*
 * Lists the articles one user has published in a group, on a shared list layout whose add button
 * and tip row are hidden. userId and groupId come from the Bundle in initParams; doBusiness binds
 * a CommonAdapter over list_article and makes each row open ArticleListActivity with that
 * article's id. onResume fetches the list through PersonalAction each time the screen comes to the
 * front, so returning from an article reloads the data.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Impl.PersonalActionImpl;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Interface.PersonalAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Article.ArticleListActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.model.Entity.Article.ArticleListDto;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class PersonArticleListActivity extends BaseActivity {
    private LinearLayout ll_back, ll_plus, ll_tip;
    private List<ArticleListDto> list_article;
    private ListView listView;
    private CommonAdapter commonAdapter;
    private TextView textView;
    private PersonalAction personalAction;
    /**
     * Read as strings and passed unchanged to checkOtherArticle; either is null when the key is
     * absent.
     */
    private String groupId, userId;
    private TextView textView1;
    private View empty;

    @Override
    public void initParams(Bundle params) {
        personalAction = new PersonalActionImpl();
        groupId = params.getString("groupId");
        userId = params.getString("userId");
        list_article = new ArrayList<>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_check_more_list;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        listView = (ListView) $(R.id.listview);
        textView = (TextView) $(R.id.text_title);
        ll_plus = (LinearLayout) $(R.id.ll_plus);
        textView1 = (TextView) $(R.id.text);
        empty = $(R.id.empty_article);
        ll_tip = (LinearLayout) $(R.id.ll_tip);

        // The empty view shows whenever the adapter has no rows, including before the first fetch
        // returns.
        listView.setEmptyView(empty);

        ll_plus.setVisibility(View.INVISIBLE);
        textView.setText("发表的美文");
        ll_tip.setVisibility(View.GONE);
        listView.setDivider(null);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                PersonArticleListActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // No header is added here, so the clicked position indexes list_article directly.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("articleId", list_article.get(position).getId());
                startActivity(ArticleListActivity.class, bundle);
            }
        });
        commonAdapter = new CommonAdapter<ArticleListDto>(getApplicationContext(), list_article, R.layout.listview_item_article_list) {
            @Override
            public void convert(ViewHolder helper, ArticleListDto item) throws IOException {
                // Each row shows the cover at 660x300, the URL-decoded title, and like and visit
                // counts formatted by BasicUtil.numLogic.
                helper.setDraweeView(R.id.image_article_cover, item.getCover(), 660, 300);
                ((EmojiconTextView) helper.getView(R.id.text_article_title)).setText(URLDecoder.decode(item.getTitle(), "UTF-8"));
                helper.setText(R.id.text_appreciate, BasicUtil.numLogic(item.getZan()) + "");
                helper.setText(R.id.text_writer, "发表时间：" + item.getTime());
                helper.setText(R.id.text_read, BasicUtil.numLogic(item.getVisit()) + "");

            }
        };
        listView.setAdapter(commonAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        personalAction.checkOtherArticle(userId, groupId, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Clear and addAll keep the same list instance the adapter holds, so
                // notifyDataSetChanged picks up the new rows.
                list_article.clear();
                list_article.addAll((List<ArticleListDto>) data);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误，请检查网络连接情况");
            }
        });
    }
}
