/*
 * Shows the articles a user has posted in a group as a list, and each row opens the article detail
 * screen. initParams stores userId and groupId. doBusiness creates the articles list and an
 * adapter built on that same list object. onResume requests page 1 of up to 1000 articles through
 * TiebaActionImpl, refills that list in place and switches between the list and an empty view.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Tieba.Impl.TiebaActionImpl;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Module.DynamicPersonActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.ArticleUtil;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.model.Entity.ArticleDto;

import java.util.ArrayList;
import java.util.List;

public class MyArticleActivity extends BaseActivity {
    private LinearLayout llBack;


    //   文章
    private RecyclerView recyclerView;
    private List<ArticleDto> articles;
    private CommonRecyclerAdapter<ArticleDto> recyclerAdapter;
    private int selectedArticleIndex, selectedArticleId;
    /**
     * Passed unchanged to the request when the caller supplies no groupId.
     */
    private String groupId = "-1";
    private String userId = "";

    /**
     * Only page 1 is ever requested, so one call covers up to 1000 articles; both values are sent
     * as strings.
     */
    private Integer currPage = 1, everySize = 1000;
    private View empty_view;
    private TextView text;

    @Override
    public void initParams(Bundle params) {
        if (params != null) {
            groupId = params.getString("groupId", groupId);
            userId = params.getString("userId", userId);

        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_article;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        llBack = (LinearLayout) $(R.id.ll_back);
        recyclerView = $(R.id.listview_articles);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        empty_view = $(R.id.empty);
    }

    @Override
    public void setListener() {
        llBack.setOnClickListener(this);
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        articles = new ArrayList<>();
        recyclerAdapter = new CommonRecyclerAdapter<ArticleDto>(this, R.layout.listview_item_module_article, articles) {
            @Override
            public void doBusiness(CommonRecyclerViewHolder viewHolder, ArticleDto item) {

                // The cover is taken from the article content through ArticleUtil and loaded at
                // 660 by 320.
                ImageLoader.loadImage(((SimpleDraweeView) viewHolder.getView(R.id.sdv_article_cover))
                        , ArticleUtil.getArticleCover(item.getContent()), 660, 320);
                // A null or empty group logo hides both the avatar and the group name, so rows for
                // articles without a group show no group header.
                if (item.getGroupLogo() == null || item.getGroupLogo().equals("")) {
                    (((SimpleDraweeView) viewHolder.getView(R.id.sdv_avatar))).setVisibility(View.GONE);
                    (((TextView) viewHolder.getView(R.id.tv_name))).setVisibility(View.GONE);
                } else {
                    (((SimpleDraweeView) viewHolder.getView(R.id.sdv_avatar))).setVisibility(View.VISIBLE);
                    (((TextView) viewHolder.getView(R.id.tv_name))).setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(((SimpleDraweeView) viewHolder.getView(R.id.sdv_avatar))
                            , item.getGroupLogo(), 100, 100);
                    ((TextView) viewHolder.getView(R.id.tv_name)).setText(item.getGroupName());
                }
                ((TextView) viewHolder.getView(R.id.tv_title)).setText(item.getTheme());
                ((TextView) viewHolder.getView(R.id.tv_post_time)).setText("发布时间：" + item.getTime());
                ((TextView) viewHolder.getView(R.id.tv_name)).setText(item.getGroupName());
                ((TextView) viewHolder.getView(R.id.tv_article_content)).setText(item.getContent().replaceAll("<(.|\n)*?>", "")
                        .replaceAll("\n", ""));
                ((TextView) viewHolder.getView(R.id.tv_comments)).setText(BasicUtil.numLogic(item.getCommentCount()) + " 评论");
                ((TextView) viewHolder.getView(R.id.tv_like_count)).setText(BasicUtil.numLogic(item.getLikedCount()) + " 赞");

                // The per-item more-actions control from the shared row layout is hidden on this
                // screen.
                viewHolder.getView(R.id.ll_more).setVisibility(View.GONE);
            }
        };
        recyclerAdapter.setOnItemClickListener(new CommonRecyclerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The position indexes the same list the adapter renders; this holds because
                // onResume only changes that list in place.
                ArticleDto article = articles.get(position);
                bundle.putString("avatar", article.getAvatar());
                bundle.putString("userName", article.getPosterName());
                bundle.putString("time", article.getTime());
                bundle.putInt("commentCount", article.getCommentCount());
                bundle.putString("theme", article.getTheme());
                bundle.putString("moduleName", article.getModuleName());
                bundle.putInt("postUserId", article.getPosterId());
                bundle.putString("originUserName", article.getOriginPosterName());
                // The article id goes out as "tieziId", and the poster name is sent as both
                // "userName" and "postName".
                bundle.putInt("tieziId", article.getId());
                bundle.putString("postName", article.getPosterName());
                startActivity(DynamicPersonActivity.class, bundle);
            }
        });
        recyclerView.setAdapter(recyclerAdapter);
    }

    /**
     * Fetching here instead of once at creation reloads the list each time the screen comes back
     * to the foreground, for example after returning from an article.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Without a userId no request is made and only a toast is shown.
        if (!userId.equals("")) {
            new TiebaActionImpl().getMyArticle(userId, groupId, "" + currPage, "" + everySize, new ActionCallBackListener<List<ArticleDto>>() {
                @Override
                public void onSuccess(List<ArticleDto> data) {
                    // On an empty result the empty view replaces the list, but articles is not
                    // cleared, so earlier items stay in the adapter behind the hidden list.
                    if (data.size() == 0) {
                        empty_view.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else if (articles != null) {
                        empty_view.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Clearing and refilling in place, instead of assigning a new list, keeps
                        // the adapter pointing at the data it displays.
                        articles.clear();
                        articles.addAll(data);
                    }
                    // Called for every successful result, including the empty case.
                    recyclerAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    // errorEvent is the readable text ("获取我的文章失败"); message is only
                    // "on error" / "not success".
                    showToast(errorEvent);
                }
            });
        } else {
            showToast("数据错误");
        }
    }

}
