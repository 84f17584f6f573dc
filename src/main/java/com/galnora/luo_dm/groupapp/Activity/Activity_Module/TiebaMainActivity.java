/*
 * Shows one tieba's header (cover, name, article count, posting permission, the user's own level)
 * and a RecyclerView of its articles, all drawn from the Tieba passed in the Bundle. doBusiness
 * builds the adapter over the shared articles list, then starts two independent requests: one
 * fills the list, the other decides whether the post button is shown. Each row's "more" button
 * builds an action sheet and stores the chosen article's id, position and sheet type in fields
 * that onClick(int) reads later to repost, delete or report. Shared static flags in Constant
 * coordinate with other screens: onResume closes the screen or reloads the list according to them.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Module;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.HomePageAction;
import com.galnora.luo_dm.core.Action.Action_Tieba.Impl.TiebaActionImpl;
import com.galnora.luo_dm.core.Action.Action_Tieba.Interface.TiebaAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Article.CopyArticleSelectGroupActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Moudle.TieziListDto;
import com.galnora.luo_dm.model.Entity.Tieba;
import com.zf.iosdialog.widget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class TiebaMainActivity extends BaseActivity implements ActionSheetDialog.OnSheetItemClickListener {
    /**
     * Which second sheet item the last "more" tap offered; stored in type and read by
     * onClick(int).
     */
    private static final int TYPE_DELETE = 1;
    private static final int TYPE_COMPLAINT = 2;

    private HomePageAction homePageAction; //主页
    private TiebaAction tiebaAction;
    private FrameLayout llBack, llPostArticle;
    private TextView textTiebaName, textMine, tv_article_count, textReleaseLevel;
    private SimpleDraweeView sdvTiebaCover;

    private View empty;

    private Tieba tieba;

    private RecyclerView recyclerView;
    private CommonRecyclerAdapter<TieziListDto> recyclerAdapter;
    private List<TieziListDto> articles;

    private ActionSheetDialog actionSheetDialog;
    /**
     * Set on each "more" tap and consumed by onClick(int) and the delete callback, so they always
     * refer to the most recently opened sheet.
     */
    private int selectedArticleId;
    private int selectedArticleIndex;
    private int type;


    private Toolbar toolbar;
    private ImageView title_oval_left, title_oval_right;
    private AppBarLayout appBarLayout;

    @Override
    public void initParams(Bundle params) {
        // The Bundle must contain a Serializable Tieba under "tieba"; the next lines and every
        // later method dereference it.
        tieba = (Tieba) params.getSerializable("tieba");
        tiebaAction = new TiebaActionImpl();
        articles = new ArrayList<>();

        Log.e("tiebaId", tieba.getId() + "");

        homePageAction = new HomePageActionImpl();

        // Default sheet; every "more" tap replaces it with a freshly built one whose second item
        // depends on permissions.
        actionSheetDialog = new ActionSheetDialog(this).builder().addSheetItem("转载", ActionSheetDialog.SheetItemColor.Blue, this)
                .addSheetItem("举报", ActionSheetDialog.SheetItemColor.Red, this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_tieba_main;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        llBack = (FrameLayout) $(R.id.ll_back);
        textTiebaName = (TextView) $(R.id.text_tieba_name);
        textMine = (TextView) $(R.id.text_mine);
        tv_article_count = (TextView) $(R.id.tv_article_count);
        llPostArticle = (FrameLayout) $(R.id.ll_post_tiezi);
        textReleaseLevel = (TextView) $(R.id.text_release_level);
        empty = $(R.id.empty);


        recyclerView = (RecyclerView) $(R.id.listview_articles);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator()); // 加载默认动画
        sdvTiebaCover = (SimpleDraweeView) $(R.id.sdv_tieba_cover);


        appBarLayout = (AppBarLayout) $(R.id.app_bar);
        toolbar = (Toolbar) $(R.id.toolbar);

        title_oval_right = (ImageView) $(R.id.title_oval_right);
        title_oval_left = (ImageView) $(R.id.title_oval_left);
    }

    @Override
    public void setListener() {
        llBack.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The AppBarLayout offset runs from 0 when fully expanded down to minus its scroll
                // range when collapsed, and height approximates that range.
                float height = appBarLayout.getHeight() - toolbar.getHeight();
                // Fraction collapsed: with app bar 400 and toolbar 100, height is 300, so an
                // offset of -150 gives 0.5 and the ovals fade to alpha 0.5; at -300 they reach 0.
                float radio = -verticalOffset / height;
                title_oval_left.setAlpha(1 - radio);
                title_oval_right.setAlpha(1 - radio);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // This id only reaches here after the relationship check in doBusiness registers the
            // click listener on the post button.
            case R.id.ll_post_tiezi:
                Bundle bundle = new Bundle();
                bundle.putInt("tiebaId", tieba.getId());
                startActivity(PostTieziActivity.class, bundle);
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // With no icon URL the cover falls back to a default drawable set as the background
        // instead of loading an image.
        if (tieba.getIcon() == null) {
            sdvTiebaCover.setBackgroundResource(R.drawable.defaultarticle);
        } else {
            Log.e("articlemaincover", tieba.getIcon() + "");
            sdvTiebaCover.setImageURI(tieba.getIcon());
        }

        textTiebaName.setText("「" + tieba.getName() + "」");
        tv_article_count.setText("共" + tieba.getTieziCount() + "篇文章");
        // Release levels 1 to 3 map to member, elite and admin labels; any other value is shown
        // raw after an error prefix.
        switch (tieba.getRelease_least_level()) {
            case 1:
                textReleaseLevel.setText("发表文章权限:所有成员");
                break;
            case 2:
                textReleaseLevel.setText("发表文章权限:精英成员以上");
                break;
            case 3:
                textReleaseLevel.setText("发表文章权限:管理员以上");
                break;
            default:
                textReleaseLevel.setText("错误：" + tieba.getRelease_least_level());
                break;
        }

        // Levels 1 to 4 map to member, elite, admin and owner; any other value leaves the label
        // unchanged.
        switch (Constant.CURRENT_GROUP_LEVEL) {
            case 1:
                textMine.setText("我的等级:普通成员");
                break;
            case 2:
                textMine.setText("我的等级:精英成员");
                break;
            case 3:
                textMine.setText("我的等级:管理员");
                break;
            case 4:
                textMine.setText("我的等级:群主");
            default:
                break;
        }


        recyclerAdapter = new CommonRecyclerAdapter<TieziListDto>(this, R.layout.listview_item_module_article, articles) {
            @Override
            public void doBusiness(final CommonRecyclerViewHolder viewHolder, final TieziListDto item) {
                // Rows without an image hide the cover view entirely (GONE) so the layout
                // collapses; recycled views are reset both ways.
                if (item.getImage() != null) {
                    Log.e("articleimages", item.getImage());
                    Log.e("articleimages", item.getId() + item.getTheme());
                    viewHolder.getView(R.id.sdv_article_cover).setVisibility(View.VISIBLE);
                    ImageLoader.loadImage((SimpleDraweeView) viewHolder.getView(R.id.sdv_article_cover), item.getImage(), 720, 320);
                } else {
                    viewHolder.getView(R.id.sdv_article_cover).setVisibility(View.GONE);
                }

                // A red dot marks unread articles; readed 1 hides it while keeping its space
                // (INVISIBLE).
                if (item.getReaded() == 1) {
                    viewHolder.getView(R.id.image_red).setVisibility(View.INVISIBLE);
                } else
                    viewHolder.getView(R.id.image_red).setVisibility(View.VISIBLE);

                ImageLoader.loadImage((SimpleDraweeView) viewHolder.getView(R.id.sdv_avatar), item.getAvatar(), 100, 100);
                ((TextView) viewHolder.getView(R.id.tv_title)).setText(item.getTheme());
                ((TextView) viewHolder.getView(R.id.tv_name)).setText(item.getPosterName());
                Log.e("article", item.getContent());
                // Article content is stored as HTML and rendered as styled text.
                Spanned spanned = Html.fromHtml(item.getContent());
                ((TextView) viewHolder.getView(R.id.tv_article_content)).setText(spanned);
                ((TextView) viewHolder.getView(R.id.tv_comments)).setText(BasicUtil.numLogic(item.getCommentCount()) + " 评论");
                ((TextView) viewHolder.getView(R.id.tv_like_count)).setText(BasicUtil.numLogic(item.getLikedCount()) + " 赞");
                ((TextView) viewHolder.getView(R.id.tv_post_time)).setText(item.getTime());
                ((LinearLayout) viewHolder.getView(R.id.ll_more)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Users below level 3 who are not the article's poster get a report
                        // option; admins, owners and the poster get delete instead. The poster id
                        // is compared as a string against CURRENT_USER.
                        if (Constant.CURRENT_GROUP_LEVEL < 3 && !Constant.CURRENT_USER.equals("" + item.getPosterId())) {
                            actionSheetDialog = new ActionSheetDialog(TiebaMainActivity.this).builder()
                                    .addSheetItem("转载", ActionSheetDialog.SheetItemColor.Blue, TiebaMainActivity.this)
                                    .addSheetItem("举报", ActionSheetDialog.SheetItemColor.Red, TiebaMainActivity.this);
                            type = TYPE_COMPLAINT;
                        } else {
                            actionSheetDialog = new ActionSheetDialog(TiebaMainActivity.this).builder()
                                    .addSheetItem("转载", ActionSheetDialog.SheetItemColor.Blue, TiebaMainActivity.this)
                                    .addSheetItem("删除文章", ActionSheetDialog.SheetItemColor.Red, TiebaMainActivity.this);
                            type = TYPE_DELETE;
                        }

                        selectedArticleId = item.getId();
                        // The layout position captured here is the index later removed from
                        // articles after a successful delete.
                        selectedArticleIndex = viewHolder.getLayoutPosition();
                        actionSheetDialog.setTitle(item.getTheme());
                        actionSheetDialog.show();
                    }
                });
            }
        };
        // Opening an article passes its display fields to the detail screen, then marks it read
        // locally and redraws only that row so the red dot disappears without a reload.
        recyclerAdapter.setOnItemClickListener(new CommonRecyclerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                TieziListDto article = articles.get(position);

                bundle.putString("avatar", article.getAvatar());
                bundle.putString("userName", article.getPosterName());
                bundle.putString("time", article.getTime());
                bundle.putInt("commentCount", article.getCommentCount());
                bundle.putString("theme", article.getTheme());
                bundle.putString("moduleName", article.getModuleName());
                bundle.putInt("postUserId", article.getPosterId());
                bundle.putString("originUserName", article.getOriginPosterName());
                bundle.putInt("tieziId", article.getId());
                bundle.putString("postName", article.getPosterName());

                startActivity(DynamicPersonActivity.class, bundle);
                articles.get(position).setReaded(1);
                recyclerAdapter.notifyItemChanged(position);
            }
        });

        recyclerView.setAdapter(recyclerAdapter);

        //获取帖子列表
        tiebaAction.getArticleListByModuleId(tieba.getId(), 1, Constant.CURRENT_USER, new ActionCallBackListener<List<TieziListDto>>() {
            @Override
            public void onSuccess(List<TieziListDto> data) {
                articles.clear();
                articles.addAll(data);
                // An empty result swaps the list for the empty placeholder.
                if (articles.size() == 0) { //当文章列表为空时
                    recyclerView.setVisibility(View.GONE);
                    empty.setVisibility(View.VISIBLE);
                }
                // The scroll offset is read before and reapplied after notifyDataSetChanged to
                // keep the view position across the refresh.
                int scrollY = recyclerView.getScrollY();
                recyclerAdapter.notifyDataSetChanged();
                recyclerView.scrollTo(0, scrollY);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(errorEvent + " " + message);
            }
        });

        // Decides whether the post button is offered by comparing the user's level in the current
        // group with the tieba's release level.
        homePageAction.getRelationship(Constant.CURRENT_GROUP, Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                Log.e("relation", data + "");
                // The level is the integer before the first '.', e.g. "3.0" gives 3; the string
                // must contain a '.', otherwise substring(0, -1) throws
                // StringIndexOutOfBoundsException.
                int level = Integer.parseInt(((String) data).substring(0, ((String) data).indexOf(".")));
                // Only qualified users get a listener on the post button; others see it INVISIBLE,
                // keeping its space in the layout.
                if (level >= tieba.getRelease_least_level()) {
                    llPostArticle.setVisibility(View.VISIBLE);
                    llPostArticle.setOnClickListener(TiebaMainActivity.this);
                } else {
                    llPostArticle.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });


    }

    @Override
    public void onClick(int which) {
        switch (which) {
            case 1: {
                Bundle bundle = new Bundle();
                bundle.putInt("articleId", selectedArticleId);
                startActivity(CopyArticleSelectGroupActivity.class, bundle);
                break;
            }
            case 2: {
                if (type == TYPE_DELETE)
                    new BasicActionImpl().showBasicDialog(this, "提示", "你确定要删除该文章吗？", 1, new ActionCallBackListener() {
                        @Override
                        public void onSuccess(Object data) {
                            new TiebaActionImpl().deleteArticle(selectedArticleId, new ActionCallBackListener<String>() {
                                @Override
                                public void onSuccess(String data) {
                                    // These flags tell other screens to reload; ARTICLE_REFRESH
                                    // also makes this screen's next onResume refetch the list.
                                    Constant.MODULE_LIST_REFRESH = true;
                                    Constant.MODULE_FRAGMENT_REFRESH = true;
                                    Constant.ARTICLE_REFRESH = true;
                                    showToast(data);
                                    // Removes by the stored position and animates just that row;
                                    // this relies on the list not having changed since the sheet
                                    // opened.
                                    articles.remove(selectedArticleIndex);
                                    recyclerAdapter.notifyItemRemoved(selectedArticleIndex);
                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {
                                    showToast(errorEvent + " " + message);
                                }
                            });
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {

                        }
                    });
                else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("tieziId", selectedArticleId);
                    startActivity(ComplaintArticleActivity.class, bundle1);
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Another screen deleted this tieba, so the flag is consumed and the screen closes instead
        // of reloading.
        if (Constant.MODULE_DELETE) {
            Constant.MODULE_DELETE = false;
            finish();
        } else if (Constant.ARTICLE_REFRESH) {
            //刷新文章列表
            tiebaAction.getArticleListByModuleId(tieba.getId(), 1, Constant.CURRENT_USER, new ActionCallBackListener<List<TieziListDto>>() {
                @Override
                public void onSuccess(List<TieziListDto> data) {
                    Log.e("articlerefresh", "true");
                    // Unlike the first load, this branch also restores the list and hides the
                    // placeholder when data comes back non-empty.
                    articles.clear();
                    articles.addAll(data);
                    if (articles.size() == 0) { //当文章列表为空时
                        recyclerView.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    } else {
                        empty.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    int scrollY = recyclerView.getScrollY();
                    recyclerAdapter.notifyDataSetChanged();
                    recyclerView.scrollTo(0, scrollY);
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });

            // The flag is cleared as soon as the request is sent, not when it succeeds, so a
            // failed reload is not retried on the next resume.
            Constant.ARTICLE_REFRESH = false;
        }
    }
}
