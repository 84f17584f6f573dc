/*
 * Shows a single article, opened by its articleId. doBusiness loads the article info and fills the
 * header from it. Only after that succeeds does it load the detail items into the recycler, so
 * list_detail stays empty until both calls succeed. articleInfoDto is shared by the like toggle,
 * the header and the edit sheet. The compile button opens an action sheet whose two items lead to
 * ReCompileArticleActivity with the current content, or to a confirmed delete.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Article;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Article.Impl.ArticleActionImpl;
import com.galnora.luo_dm.core.Action.Action_Article.Interface.ArticleAction;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.ArticleShowAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.HeartPraiseView;
import com.galnora.luo_dm.groupapp.View.ScrollRecycleView;
import com.galnora.luo_dm.model.Entity.Article.ArticleDetailDto;
import com.galnora.luo_dm.model.Entity.Article.ArticleInfoDto;
import com.zf.iosdialog.widget.ActionSheetDialog;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ArticleListActivity extends BaseActivity implements ActionSheetDialog.OnSheetItemClickListener{
    private LinearLayout ll_back;
    private LinearLayout ll_compile;
    private TextView text_memory_time;
    private EmojiconTextView text_memory_title;
    private TextView text_article_view_pager;
    private LinearLayout ll_appreciate;
    private TextView text_user;
    private ScrollRecycleView listview_articles;
    private SimpleDraweeView simpleDraweeView;
    private HeartPraiseView hpv_article_zan;
    private TextView tv_article_visit_num;
    private ActionSheetDialog actionSheetDialog;

    private BasicAction basicAction;
    private ArticleAction articleAction;
    private ArticleInfoDto articleInfoDto;
    private List<ArticleDetailDto> list_detail;
    private ArticleShowAdapter articleShowAdapter;
    /**
     * Read from the "articleId" param and sent as a string in every article request.
     */
    private int articleId;
    /**
     * Reusable buffers refilled by initAricleData just before they are passed to the edit screen.
     */
    private ArrayList<String> path;
    private ArrayList<String> content;

    @Override
    public void initParams(Bundle params) {
        basicAction = new BasicActionImpl(this);
        articleAction = new ArticleActionImpl();
        list_detail = new ArrayList<>();
        path = new ArrayList<>();
        content = new ArrayList<>();
        articleId = params.getInt("articleId");
        // onClick below treats 1 as edit and 2 as delete, matching the order in which the items
        // are added here.
        actionSheetDialog = new ActionSheetDialog(this).builder()
                .addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Blue,this)
                .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_article_list;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_compile = $(R.id.ll_compile);
        text_memory_time = $(R.id.text_memory_time);
        text_memory_title = $(R.id.text_memory_title);
        text_article_view_pager = $(R.id.text_view_pager);
        ll_appreciate = $(R.id.ll_appreciate);
        text_user = $(R.id.text_user);
        listview_articles = $(R.id.listview_articles);
        simpleDraweeView = $(R.id.background_article);
        hpv_article_zan= $(R.id.hpv_article_zan);
        tv_article_visit_num = $(R.id.tv_article_visit_num);
        // Turns off nested scrolling for the article list, so it does not take part in nested
        // scrolling with an enclosing scrolling parent.
        listview_articles.setNestedScrollingEnabled(false);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_compile.setOnClickListener(this);
        ll_appreciate.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_compile:
                actionSheetDialog.show();
                break;
            case R.id.ll_appreciate:
                appreciateArticle();
                break;
        }
    }

    private void appreciateArticle(){
        // Taps are ignored until getArticleInfo has stored the article info.
        if (articleInfoDto == null) {
            return;
        }
        // Heart view and local counts change at once without waiting for the server, since neither
        // call takes a callback; e.g. isZan 0 with 5 likes sends a like and becomes 1 with 6, and
        // another tap sends cancel and returns to 0 with 5.
        hpv_article_zan.changeStatus();
        if (articleInfoDto.getIsZan() == 0) {
            articleAction.appreciateArticle(String.valueOf(articleId), Constant.CURRENT_USER);
            articleInfoDto.setIsZan(1);
            articleInfoDto.setAppreciateNumber(articleInfoDto.getAppreciateNumber() + 1);
        } else {
            articleAction.cancelArticle(String.valueOf(articleId), Constant.CURRENT_USER);
            articleInfoDto.setIsZan(0);
            articleInfoDto.setAppreciateNumber(articleInfoDto.getAppreciateNumber() - 1);
        }
    }
    private void deleteArticle() {
        // The delete request is sent only from the dialog's onSuccess; its onFailure branch is
        // empty, so nothing happens there.
        basicAction.showBasicDialog(this, "提示", "你确定要删除该美文吗？", 1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                articleAction.deleteArticle(String.valueOf(articleId), Constant.CURRENT_USER, new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // A "success" reply sets both refresh flags in Constant, toasts and
                        // closes; any other reply string is shown as the toast text.
                        if (data.equals("success")) {
                            Constant.MEMORY_ARTICLE_REFRESH = true;
                            Constant.MEMORY_ARTICLE_REFRESH_LIST =true;
                            showToast("删除成功");
                            finish();
                        } else {
                            showToast((String) data);
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // Network failure only toasts; the screen stays open.
                        showToast("网络异常，请检查网络连接情况");
                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        getArticleInfo();
    }

    private void getArticleInfo() {
        // Detail is fetched only after info succeeds, so the header is filled before the list; a
        // failure in either call leaves the screen as it is.
        articleAction.getArticleInfo(String.valueOf(articleId), Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                articleInfoDto = (ArticleInfoDto) data;
                setInfoUI();
                getArticleDetail();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void getArticleDetail() {
        articleAction.getArticleDetail(String.valueOf(articleId), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Unchecked cast of the callback data; a fresh adapter and layout manager are set
                // on each load.
                list_detail = (List<ArticleDetailDto>) data;
                Log.e("article", "" + list_detail.size());
                articleShowAdapter = new ArticleShowAdapter(getApplicationContext(), list_detail);
                listview_articles.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                listview_articles.setAdapter(articleShowAdapter);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void setInfoUI() {
        ImageLoader.loadImageSmall(simpleDraweeView, articleInfoDto.getCover());
        try {
            // Title arrives URL-encoded, e.g. "a%20b" shows as "a b"; any exception in this block,
            // such as a null title, is treated as a deleted article, which toasts and closes the
            // screen.
            text_memory_title.setText(URLDecoder.decode(articleInfoDto.getArticleTitle(),"UTF-8"));
            text_memory_time.setText(articleInfoDto.getTime());
            text_article_view_pager.setText("浏览量:" + articleInfoDto.getPageView() + "次");
            text_user.setText("作者:" + articleInfoDto.getUserName());
            tv_article_visit_num.setText(""+articleInfoDto.getPageView());
            hpv_article_zan.setZan(articleInfoDto.getAppreciateNumber());
            if (articleInfoDto.getIsZan() == 1) {
                hpv_article_zan.setStatus(true);
            }else{
                hpv_article_zan.setStatus(false);
            }
            // && binds before ||, so the button shows for the author or for group levels 3 and 4;
            // level 5 alone keeps it hidden. It is only ever made visible here, never hidden
            // again.
            if (articleInfoDto.getIsSelf() == 1 || Constant.CURRENT_GROUP_LEVEL>=3&&Constant.CURRENT_GROUP_LEVEL<5) {
                ll_compile.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            showToast("该美文已删除");
            finish();
        }
    }

    @Override
    public void onClick(int which) {
        switch (which){
            case 1:
                // The lists are rebuilt first so the bundle carries the current details; the title
                // is passed still URL-encoded, as received.
                initAricleData();
                Bundle bundle = new Bundle();
                bundle.putString("title",articleInfoDto.getArticleTitle());
                bundle.putString("cover",articleInfoDto.getCover());
                bundle.putStringArrayList("path",path);
                bundle.putStringArrayList("content",content);
                bundle.putInt("activityId",articleInfoDto.getActivityId());
                bundle.putInt("articleId",articleId);
                Log.e("contentsize",content.size()+" "+articleInfoDto.getArticleTitle());
                startActivity(ReCompileArticleActivity.class,bundle);
                break;
            case 2:
                deleteArticle();
                break;
        }
    }

    /**
     * Fills path and content index by index from list_detail; if the details have not loaded, both
     * stay empty.
     */
    private void initAricleData(){
        path.clear();
        content.clear();
        for (int i =0;i<list_detail.size();i++){
            path.add(list_detail.get(i).getImageUrl());
            content.add(list_detail.get(i).getContent());
        }
    }
}
