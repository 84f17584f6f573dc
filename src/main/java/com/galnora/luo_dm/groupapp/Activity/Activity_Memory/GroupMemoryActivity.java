/*
 * Shows one group memory (a past activity): a collapsible header with the cover and details, a
 * pull-down panel holding a two-column photo grid, and sections for participants, articles and
 * comments. Startup parses the arguments and builds the views, then fires network requests through
 * the action objects; each callback fills its own section when it returns, in no fixed order.
 * Constant is shared static state: CURRENT_GROUP_LEVEL decides what the user may do, and refresh
 * flags set elsewhere make onResume reload parts of the page. PullRelativeLayout and OutScrollView
 * report their pull and scroll changes back here, and this class keeps the header, info strip and
 * bottom bar in step with them.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Memory;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.amap.api.maps2d.MapView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kevin.ultimaterecyclerview.UltimateRecyclerView;
import com.kevin.wraprecyclerview.WrapRecyclerView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.MemoryActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.HomePageAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.MemoryAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Article.ArticleListActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Article.ChoosePicActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.AniTestActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting.GroupBaseMessageActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.MyAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.BitmapUtils;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Maps.MapDialog;
import com.galnora.luo_dm.groupapp.Util.Share.ShareCustomCallBack;
import com.galnora.luo_dm.groupapp.View.CircleAnimXfermodeView;
import com.galnora.luo_dm.groupapp.View.DownArrowAnimation;
import com.galnora.luo_dm.groupapp.View.InterceptLinearLayout;
import com.galnora.luo_dm.groupapp.View.Memory.HeaderFrameLayout;
import com.galnora.luo_dm.groupapp.View.Memory.OutScrollView;
import com.galnora.luo_dm.groupapp.View.Memory.PullRelativeLayout;
import com.galnora.luo_dm.groupapp.View.NullHeaderLinearLayout;
import com.galnora.luo_dm.groupapp.View.ScrollGridView;
import com.galnora.luo_dm.groupapp.View.ScrollListView;
import com.galnora.luo_dm.model.Entity.GroupBasicInfoDto;
import com.galnora.luo_dm.model.Entity.GroupUserDto;
import com.galnora.luo_dm.model.Entity.Memory.MemoryArticleDto;
import com.galnora.luo_dm.model.Entity.Memory.MemoryCommentDto;
import com.galnora.luo_dm.model.Entity.Memory.MemoryInfoDto;
import com.galnora.luo_dm.model.Entity.Memory.MemoryMediaDto;
import com.galnora.luo_dm.model.Entity.Memory.MemoryUserDto;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * 功能：回忆主页
 */
public class GroupMemoryActivity extends BaseActivity implements PullRelativeLayout.OnStateChangeListener, OutScrollView.OnScrollStateChangeListener, MyAdapter.LoadMoreListener, View.OnTouchListener {
    private PullRelativeLayout pullRelativeLayout;
    private SimpleDraweeView image_cover;
    private ImageButton imageButton_in_open;
    private HeaderFrameLayout headerFrameLayout;
    private LinearLayout ll_bottom, ll_share, ll_back, ll_scroll_visible, ll_set, ll_location, ll_person_out_more, ll_group_memory_article_more,
            ll_article_more, ll_person_in_more, ll_set_top, ll_back_top, ll_share_top, ll_image_play;
    private OutScrollView outScrollView;
    private MemoryAction memoryAction;
    private HomePageAction homePageAction;
    private BasicAction basicAction;
    private List<GroupUserDto> list_person_in, list_person_out;
    private List<MemoryUserDto> list_memoryUserDto;
    /**
     * list_memory_media mirrors the paged grid data; list_all_media holds one large fetch of up to
     * 1000 items, used for the empty and limit checks and handed to the media viewer.
     */
    private ArrayList<MemoryMediaDto> list_memory_media, list_all_media;
    private LinearLayout ll_comment_more, main_info, ll_write_article, ll_write_comment, ll_group_memory_comment_more, ll_group_person_out;
    private SimpleDraweeView image_group, image_in_cover, image_ppt;
    private ImageView image_mask;
    private DownArrowAnimation image_tip;
    private View list_empty_member;
    private ScrollGridView scrollGridView_person_in, scrollGridView_person_out;
    private ScrollListView scrollListView_list_articles, scrollListView_list_comment;
    private TextView text_group_name, text_address, text_type, text_memory_title, text_time, text_article_number, text_comment_number, text_tip;
    private RelativeLayout rl_open;
    /**
     * canLoad stays true until a page returns fewer than 15 items; is_moved records that the
     * top-bar slide has run for the current pass beyond the scroll threshold; is_manager is set
     * once at startup from the group level; text_show is false when the memory has no media, and
     * then the pull callbacks leave main_info alone.
     */
    private boolean canLoad = true, is_moved = false, is_manager = false, text_show = true;
    private DisplayMetrics dm;
    private MemoryInfoDto memoryInfoDto;
    private List<MemoryArticleDto> list_memoryArticleDto;
    private UltimateRecyclerView recyclerView;
    private WrapRecyclerView wrapRecyclerView;
    private MyAdapter myAdapter;
    private int activityId;
    private String memoryCover;
    /**
     * Stays null until getMemoryInfo succeeds, so the participant list button does nothing before
     * then.
     */
    private Integer groupId;
    private boolean isFinish = false;//是否到了最后一页
    /**
     * Next page to request from the media endpoint, 1-based; it is reset to 1 on refresh and
     * advanced after each successful page.
     */
    private int currentPage = 1;
    /**
     * Header height measured in the first global layout pass; onScrollChange uses it for its
     * threshold and reads 0 until that pass has run.
     */
    private int head_height;
    private WindowManager wm;
    private LinearLayout main_content;
    private InterceptLinearLayout ll_post, ll_group;
    private Handler handler;
    private MapView mapView;
    private MapDialog mapDialog;
    CircleAnimXfermodeView cavx_circle;

    @Override
    public void initParams(Bundle params) {
        // The window manager is kept so setScrollAnimation can read the current display width each
        // time it animates.
        wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        this.setStandard(false);
        this.setSteepStatusBar(true);//设置沉浸式
        memoryAction = new MemoryActionImpl();
        homePageAction = new HomePageActionImpl();
        basicAction = new BasicActionImpl();
        Log.e("activityiddd", params.getInt("activityId") + "");
        // The memory id read here is sent with every request this screen makes and passed on to
        // each child screen.
        activityId = params.getInt("activityId");
        // An empty default means that no cover URL was passed, and initView then skips the early
        // cover load.
        memoryCover = params.getString("memoryCover", "");
        list_person_in = new ArrayList<GroupUserDto>();
        list_person_out = new ArrayList<GroupUserDto>();
        list_memory_media = new ArrayList<MemoryMediaDto>();
        list_all_media = new ArrayList<>();
        list_memoryUserDto = new ArrayList<MemoryUserDto>();
        // The adapter calls back into onLoad when a grid item is opened.
        myAdapter = new MyAdapter(this);
        myAdapter.setLoadMoreListener(this);
        // Manager status comes from the level held in Constant at this moment. getRelation updates
        // the level later but does not recompute this flag, so the settings buttons reflect the
        // earlier value.
        if (Constant.CURRENT_GROUP_LEVEL>2){
            is_manager = true;
        }
        ShareSDK.initSDK(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_memory_main;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // The circle overlay is shown from the start; doBusiness later starts its animation, and
        // message 1 on mHandler hides it.
        cavx_circle=(CircleAnimXfermodeView)findViewById(R.id.cavx_circle);
        cavx_circle.setTag(1);
        cavx_circle.setVisibility(View.VISIBLE);
        headerFrameLayout = $(R.id.main_header);
        pullRelativeLayout = $(R.id.main_body);
        outScrollView = $(R.id.main_root);
        recyclerView = $(R.id.main_rcv);
        // An empty header layout replaces the pull-to-refresh header of the recycler wrapper.
        recyclerView.setHeaderLayout(new NullHeaderLinearLayout(GroupMemoryActivity.this));
        imageButton_in_open = $(R.id.main_open_iv);
        rl_open = $(R.id.rl_open);
        image_cover = $(R.id.image_memory_cover);
        image_mask = $(R.id.main_header_mask);
        image_ppt = $(R.id.main_header_icon);
        main_info = $(R.id.main_info);
        main_content = $(R.id.main_content);
        ll_bottom = $(R.id.ll_bottom);
        ll_scroll_visible = $(R.id.ll_scroll_visible);
        ll_share_top = $(R.id.ll_share_top);
        ll_back = $(R.id.ll_back);
        ll_share = $(R.id.ll_share);
        ll_set = $(R.id.ll_set);
        ll_set_top = $(R.id.ll_set_top);
        ll_back_top = $(R.id.ll_back_top);
        ll_article_more = $(R.id.ll_article_more);
        ll_image_play = $(R.id.image_play);
        ll_group_memory_article_more = $(R.id.ll_group_memory_article_more);
        ll_comment_more = $(R.id.ll_comment_more);
        ll_group_memory_comment_more = $(R.id.ll_group_memory_comment_more);
        ll_post = $(R.id.ll_post);
        ll_group = $(R.id.ll_group);
        text_memory_title = $(R.id.text_memory_title);
        text_type = $(R.id.text_memory_type);
        text_address = $(R.id.text_address);
        text_time = $(R.id.text_time);
        text_group_name = $(R.id.text_group_name);
        text_article_number = $(R.id.text_article_number);
        text_comment_number = $(R.id.text_comment_number);
        text_tip = $(R.id.text_tip);
        image_tip = (DownArrowAnimation) findViewById(R.id.image_tip);
        image_group = $(R.id.image_group);
        list_empty_member = $(R.id.list_empty_member);
        ll_person_in_more = $(R.id.ll_person_in_more);
        ll_person_out_more = $(R.id.ll_person_out_more);
        scrollGridView_person_in = $(R.id.gridview_person_in);
        scrollGridView_person_out = $(R.id.gridview_person_out);
        scrollListView_list_articles = $(R.id.list_articles);
        scrollListView_list_comment = $(R.id.list_comment);
        ll_write_article = $(R.id.ll_write_article);
        ll_write_comment = $(R.id.ll_write_comment);
        ll_group_person_out = $(R.id.ll_group_person_out);
        ll_location = $(R.id.ll_location);
        scrollListView_list_articles.setEmptyView(findViewById(R.id.list_articles_empty));
        scrollListView_list_comment.setEmptyView(findViewById(R.id.list_comment_empty));
        dm = new DisplayMetrics();
        // The display metrics are filled from the default display of the activity window.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //不是管理员则隐藏设置按钮
        if (!is_manager){
            ll_set.setVisibility(View.GONE);
            ll_set_top.setVisibility(View.GONE);
        }
        //磁盘已有缓存时直接用压缩后的缓存图，否则加载网络图
        if(!"".equals(memoryCover)) {
            // setBackground needs API 16, so the early cover load only runs on versions above
            // JELLY_BEAN.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                Uri uri = Uri.parse("" + memoryCover);
                // The cached file is decoded at 480x300 through BitmapUtils and set as the
                // background; without a disk copy, the image loader fetches it into the view at
                // the same size.
                if (ImageLoader.getCachedImageOnDisk(uri) != null) {
                    image_cover.setBackground(new BitmapDrawable(BitmapUtils.compressImageFromFile(ImageLoader.getCachedImageOnDisk(uri).getPath(), 480, 300)));
                } else {
                    ImageLoader.loadImageSmall(image_cover, memoryCover, 480, 300);
                }
            }
        }
        cavx_circle.setTag(1);
        cavx_circle.setVisibility(View.VISIBLE);

        // initRecycleViewInfo must run before setListener, because it inflates the grid header
        // that creates image_in_cover, and setListener registers a click on that view.
        initRecycleViewInfo();
        initRecycleViewEvent();
    }

    @Override
    public void setListener() {
        imageButton_in_open.setOnClickListener(this);
        rl_open.setOnClickListener(this);
        pullRelativeLayout.setOnStateChangeListener(this);
        outScrollView.setOnScrollStateChangeListener(this);
        ll_write_article.setOnClickListener(this);
        ll_write_comment.setOnClickListener(this);
        ll_set.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ll_back_top.setOnClickListener(this);
        ll_set_top.setOnClickListener(this);
        ll_share_top.setOnClickListener(this);
        image_in_cover.setOnClickListener(this);
        ll_post.setOnClickListener(this);
        main_info.setOnClickListener(this);
        ll_group.setOnClickListener(this);
        ll_comment_more.setOnClickListener(this);
        ll_group_memory_comment_more.setOnClickListener(this);
        ll_group_memory_article_more.setOnClickListener(this);
        ll_article_more.setOnClickListener(this);
        ll_person_in_more.setOnClickListener(this);
        ll_person_out_more.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        ll_image_play.setOnClickListener(this);
        // Layout sizes are only known after measuring, so the margins are set in the first global
        // layout pass. The listener removes itself so this runs once.
        pullRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                head_height = headerFrameLayout.getMeasuredHeight();//获取头部高度
                int iconHeight = image_cover.getMeasuredHeight();//获取封面图高度
                // The panel starts half the cover height above the header bottom. For example, a
                // 600 px header and a 300 px cover give a top margin of 450, a content margin of
                // 150 and a maximum pull of 150.
                int pullRelMarTop = head_height - iconHeight / 2;
                setPullRelativeLayoutMarTop(pullRelMarTop);//设置下拉布局顶部距离
                setContentViewMarTop(iconHeight / 2);//设置内容视图顶部距离
                pullRelativeLayout.setMaxOffset(iconHeight / 2);//设置下拉布局最大下拉距离
                pullRelativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Puts the page straight into its opened state: the header is flagged open, the panel is
     * hidden and then opened, and the animation-list drawable of the open button starts.
     */
    private void testAnim() {
        headerFrameLayout.setOpen(true);
        pullRelativeLayout.hide(100);
        pullRelativeLayout.open();
        headerFrameLayout.open();
        AnimationDrawable animationDrawable = (AnimationDrawable) imageButton_in_open.getDrawable();
        animationDrawable.start();
    }

    //设置下拉布局的距离顶部的高度
    private void setPullRelativeLayoutMarTop(int top) {
        // Only the top margin of the existing layout params is changed, so the cast assumes the
        // panel sits in a RelativeLayout.
        RelativeLayout.LayoutParams mPullLayoutParams = (RelativeLayout.LayoutParams) pullRelativeLayout.getLayoutParams();
        mPullLayoutParams.setMargins(0, top, 0, 0);
    }

    //设置内容视图距离顶部的高度
    private void setContentViewMarTop(int top) {
        // As with the panel, only the top margin changes, and the content view must also sit in a
        // RelativeLayout.
        RelativeLayout.LayoutParams mContentViewParams = (RelativeLayout.LayoutParams) main_content.getLayoutParams();
        mContentViewParams.setMargins(0, top, 0, 0);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.image_in_cover:
                // Each case that reads memoryInfoDto ignores the click until getMemoryInfo has
                // returned.
                if (memoryInfoDto == null) {
                    break;
                }
                // The slideshow only opens when the one large media fetch found at least one item;
                // before that fetch returns, the list is still empty and the toast shows.
                if (list_all_media.size() == 0) {
                    showToast("回忆暂时还没有资源，快来上传吧");
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("activityId", activityId);
                    bundle.putString("activityTime", memoryInfoDto.getStartTime());
                    bundle.putString("activityName", memoryInfoDto.getTitle());
                    startActivity(AniTestActivity.class, bundle);
                }
                break;
            case R.id.image_play:
                if (memoryInfoDto == null) {
                    break;
                }
                if (list_all_media.size() == 0) {
                    showToast("回忆暂时还没有资源，快来上传吧");
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("activityId", activityId);
                    bundle.putString("activityTime", memoryInfoDto.getStartTime());
                    bundle.putString("activityName", memoryInfoDto.getTitle());
                    startActivity(AniTestActivity.class, bundle);
                }
                break;
            case R.id.ll_article_more:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("activityId", activityId);
                startActivity(MemoryArticleListActivity.class, bundle1);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_back_top:
                finish();
                break;
            case R.id.ll_comment_more:
                if (memoryInfoDto == null) {
                    break;
                }
                // Commenting through this entry needs a group level from 1 to 4; level 0, set when
                // the relation could not be parsed, gets the join prompt.
                if (Constant.CURRENT_GROUP_LEVEL>0&&Constant.CURRENT_GROUP_LEVEL<5) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("activityId", activityId);
                    bundle2.putInt("num", memoryInfoDto.getCommentCount());
                    startActivity(GroupMemoryCommentActivity.class, bundle2);
                }else {
                    showToast("请加入该尚群评论该活动");
                }
                break;
            case R.id.ll_group:
                Bundle bundle3 = new Bundle();
                bundle3.putInt("type", 1);
                // Type 1 is passed to the group info screen; no group id is put in the bundle.
                startActivity(GroupBaseMessageActivity.class, bundle3);
                break;
            case R.id.ll_group_memory_article_more:
                Bundle bundle4 = new Bundle();
                bundle4.putInt("activityId", activityId);
                startActivity(MemoryArticleListActivity.class, bundle4);
                break;
            case R.id.ll_group_memory_comment_more:
                if (memoryInfoDto == null) {
                    break;
                }
                Bundle bundle5 = new Bundle();
                bundle5.putInt("activityId", activityId);
                bundle5.putInt("num", memoryInfoDto.getCommentCount());
                startActivity(GroupMemoryCommentActivity.class, bundle5);
                break;
            case R.id.ll_location:
                showMapDialog();
                break;
            case R.id.ll_person_in_more:
                // The in-group member list needs the group id, which is set only by getMemoryInfo.
                if (groupId == null) {
                    break;
                }
                Bundle bundle6 = new Bundle();
                bundle6.putInt("type", 0);
                bundle6.putInt("activityId", activityId);
                bundle6.putInt("groupId", groupId);
                startActivity(MemoryPersonListActivity.class, bundle6);
                break;
            case R.id.ll_person_out_more:
                Bundle bundle7 = new Bundle();
                bundle7.putInt("type",1);
                bundle7.putInt("activityId", activityId);
                // People outside the group are listed with type 1 and group id -1 instead of a
                // real group.
                bundle7.putInt("groupId", -1);
                startActivity(MemoryPersonListActivity.class, bundle7);
                break;
            case R.id.ll_post:
                // Uploads are refused once the large fetch holds 1000 items, the page size it
                // requests; the dialog callbacks are empty, so the dialog only informs.
                if (list_all_media.size()>=1000){
                    basicAction.showBasicDialog(this, "提示", "该回忆照片已经超过最大限额", 0, new ActionCallBackListener() {
                        @Override
                        public void onSuccess(Object data) {

                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {

                        }
                    });
                }else {
                    // The picker allows up to 15 photos, with camera and GIFs, and returns under
                    // request code 1002, which onActivityResult handles.
                    PhotoPicker.builder()
                            .setPhotoCount(15)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(true)
                            .start(GroupMemoryActivity.this, 1002);
                }
                break;
            case R.id.ll_set:
                if (memoryInfoDto == null) {
                    break;
                }
                Bundle bundle8 = new Bundle();
                bundle8.putInt("activityId", activityId);
                bundle8.putString("activityTime", memoryInfoDto.getStartTime());
                bundle8.putString("activityName", memoryInfoDto.getTitle());
                bundle8.putString("activityCover", memoryInfoDto.getCover());
                startActivity(GroupMemorySetActivity.class, bundle8);
                break;
            case R.id.ll_set_top:
                if (memoryInfoDto == null) {
                    break;
                }
                Bundle bundle9 = new Bundle();
                bundle9.putInt("activityId", activityId);
                bundle9.putString("activityTime", memoryInfoDto.getStartTime());
                bundle9.putString("activityName", memoryInfoDto.getTitle());
                bundle9.putString("activityCover", memoryInfoDto.getCover());
                startActivity(GroupMemorySetActivity.class, bundle9);
                break;
            case R.id.ll_share:
                showShare();
                break;
            case R.id.ll_share_top:
                showShare();
                break;
            case R.id.ll_write_article:
                if (memoryInfoDto == null) {
                    break;
                }
                if (list_all_media.size() == 0) {
                    showToast("回忆暂时还没有资源，快来上传吧");
                }else {
                    // Writing an article needs a loaded memory, at least one media item and a
                    // group level from 1 to 4, checked in that order.
                    if (Constant.CURRENT_GROUP_LEVEL>0&&Constant.CURRENT_GROUP_LEVEL<5) {
                        Bundle write_article = new Bundle();
                        write_article.putInt("activityId", activityId);
                        write_article.putInt("number",0);
                        // The group id is sent as a String here, while other screens receive ints.
                        write_article.putString("groupId",memoryInfoDto.getGroupId()+"");
                        startActivity(ChoosePicActivity.class, write_article);
                    }else {
                        showToast("请加入该群编写美文");
                    }
                }
                break;
            case R.id.ll_write_comment:
                if (memoryInfoDto == null) {
                    break;
                }
                Bundle bundle10 = new Bundle();
                bundle10.putInt("activityId", activityId);
                bundle10.putInt("num", memoryInfoDto.getCommentCount());
                startActivity(GroupMemoryCommentActivity.class, bundle10);
                break;
            case R.id.main_info:
                // Tapping the info strip hides the pull panel, passing 1000 to hide.
                pullRelativeLayout.hide(1000);
                break;
            case R.id.main_open_iv:
                openOutUi();
                break;
            case R.id.rl_open:
                openOutUi();
                break;
        }
    }

    /**
     * Opens the panel and the header, then after 800 ms scrolls the photo grid to its first
     * position, so the grid shows its top once the opening has had time to run. Each call creates
     * a new Handler for the delayed scroll.
     */
    private void openOutUi() {
        pullRelativeLayout.open();
        headerFrameLayout.open();
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                wrapRecyclerView.smoothScrollToPosition(0);
            }
        }, 800);
    }

    @Override
    public void doBusiness(Context mContext) {
        pullRelativeLayout.setFocusable(false);
        getAllMemoryMedia();
        getRelation();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(2);

            }
        }, 500);

    }
   /**
    * Runs on the thread that created the activity. Message 1 hides the circle overlay, and message
    * 2 starts the work that doBusiness delays; mHandler is passed to startAnim so the view can
    * post back to it.
    */
   Handler mHandler=new Handler(){
       @Override
       public void handleMessage(Message msg) {
           switch (msg.what){
               case 1:
                   cavx_circle.setVisibility(View.GONE);
                   break;
               case 2:
                   cavx_circle.startAnim(1,mHandler);
                   setScrollAnimation();
                   getMemoryParticipator();
                   getMemoryArticle();
                   break;
           }


       }
   };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled picker leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    //用户选择回调
                    if (data != null) {
                        // The picker returns the chosen file paths under "SELECTED_PHOTOS"; they
                        // are passed on with the memory id to the upload screen.
                        ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("photo", photos);
                        bundle.putInt("activityId", activityId);
                        startActivity(ChooseLocalPicNewActivity.class, bundle);
                    }
                    break;
            }
        }
    }

    /**
     * Asks for the user's relation to the current group, stores it in
     * Constant.CURRENT_GROUP_LEVEL, shows the post and write buttons for levels 1 to 4, and only
     * then loads the memory details, so getMemoryInfo sees the updated level. The group name and
     * logo are requested at the same time, independently.
     */
    private void getRelation() {
        //获取用户关系值
        homePageAction.getRelationship(Constant.CURRENT_GROUP, String.valueOf(Constant.CURRENT_USER), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // The reply is a number text; the part before the first dot is kept, so "3.0"
                    // becomes 3. A reply with no dot makes indexOf return -1, substring throws,
                    // and the catch block sets level 0.
                    String relation = ((String) data).substring(0, ((String) data).indexOf("."));
                    Constant.CURRENT_GROUP_LEVEL = Integer.valueOf(relation);
                    if (Constant.CURRENT_GROUP_LEVEL>0&&Constant.CURRENT_GROUP_LEVEL<5) {
                        ll_post.setVisibility(View.VISIBLE);
                        ll_write_article.setVisibility(View.VISIBLE);
                    }
                    getMemoryInfo();
                } catch (StringIndexOutOfBoundsException e) {
                    Constant.CURRENT_GROUP_LEVEL = 0;
                    if (Constant.CURRENT_GROUP_LEVEL>0&&Constant.CURRENT_GROUP_LEVEL<5) {
                        ll_post.setVisibility(View.VISIBLE);
                        ll_write_article.setVisibility(View.VISIBLE);
                    }
                    getMemoryInfo();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                Log.e("activityiddd", "111");
                showToast("网络错误，请检查网络连接情况");
            }
        });
        // The group name and logo are filled in by their own request, and a failed request leaves
        // them empty.
        new GroupActionImpl().getGroupBasicInfo(Constant.CURRENT_GROUP, new ActionCallBackListener<GroupBasicInfoDto>() {
            @Override
            public void onSuccess(GroupBasicInfoDto data) {
                text_group_name.setText(data.getGroupName());
                ImageLoader.loadImageSmall(image_group, data.getGroupLogo(), 100, 100);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * 初始化RecycleView的基本信息
     */
    private void initRecycleViewInfo() {
        // The recycler view is wrapped by the refresh view; the inner WrapRecyclerView receives
        // the layout manager, the adapter and the header.
        wrapRecyclerView = recyclerView.getRefreshableView();
        final StaggeredGridLayoutManager s= new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the grid does not fill gaps between uneven items, so the span
        // assignments are cleared on each scroll state change to let the columns lay out again.
        s.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        wrapRecyclerView.setLayoutManager(s);
        wrapRecyclerView.setItemAnimator(new DefaultItemAnimator());
        wrapRecyclerView.setAdapter(myAdapter);
        wrapRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                s.invalidateSpanAssignments();
            }
        });
        // The inflated header carries image_in_cover, which getMemoryInfo later fills with the
        // first slide image and which opens the slideshow when clicked.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.header_memory_in, null);
        image_in_cover = (SimpleDraweeView) relativeLayout.findViewById(R.id.image_in_cover);
        wrapRecyclerView.addHeaderView(relativeLayout);//添加头部视图
        // Loads the first page; currentPage is still 1 here.
        getMemoryMedia(false);
    }

    /**
     * 初始化RecycleView的操作事件
     */
    private void initRecycleViewEvent() {
        // Pull-to-refresh reloads from page 1 and replaces the grid data.
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WrapRecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WrapRecyclerView> refreshView) {
                Log.e("onlastvisible", "refresh");
                getMemoryMedia(true);
            }
        });
        recyclerView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                Log.e("onlastvisible", "11");
                // Reaching the last item loads the next page while canLoad holds; after a short
                // page it only shows the no-more-photos toast.
                if (canLoad) {
                    Log.e("onlastvisible", "22");
                    getMemoryMedia(false);
                } else {
                    Log.e("onlastvisible", "33");
                    showToast("没有更多照片了");
                }
            }
        });

    }

    private void getMemoryArticle() {
        // Fetches all articles of the memory but shows at most three of them; the count text
        // reports the full number.
        memoryAction.getActivityArticles(String.valueOf(activityId), Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_memoryArticleDto = (List<MemoryArticleDto>) data;
                if (list_memoryArticleDto.size() > 0) {
                    ll_article_more.setVisibility(View.VISIBLE);
                    text_article_number.setText("共有" + list_memoryArticleDto.size() + "篇活动美文");
                }else {
                    // With no articles the more-articles button stays as it is and is made
                    // non-clickable.
                    ll_article_more.setClickable(false);
                }
                scrollListView_list_articles.setAdapter(new CommonAdapter<MemoryArticleDto>(getApplicationContext(), list_memoryArticleDto, R.layout.listview_item_article_list) {
                    @Override
                    public void convert(ViewHolder helper, MemoryArticleDto item) throws IOException {
                        helper.setDraweeView(R.id.image_article_cover, "" + item.getCover(), 660, 300);
                        // Titles arrive URL-encoded and are decoded as UTF-8 before display.
                        helper.setText(R.id.text_article_title, URLDecoder.decode(item.getTitle(), "UTF-8"));
                        helper.setText(R.id.text_writer, "作者:" + item.getUserName());
                        helper.setText(R.id.text_read, item.getVisitNum() + "次");
                        helper.setText(R.id.text_appreciate, "" + item.getZanNum());
                    }

                    @Override
                    public int getCount() {
                        // Caps the preview at three rows; for example, 5 articles give 3 rows,
                        // while 2 give 2.
                        return list_memoryArticleDto.size() > 3 ? 3 : list_memoryArticleDto.size();
                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
        // Positions map straight into list_memoryArticleDto, which stays valid because the preview
        // shows its first three entries in order.
        scrollListView_list_articles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("articleId", list_memoryArticleDto.get(position).getId());
                startActivity(ArticleListActivity.class, bundle);
            }
        });
    }

    private void getMemoryParticipator() {
        // Requests the first page of participants, 10 per page, matching the 10-column cap in
        // initMember.
        memoryAction.getJoinMemoryPerson(String.valueOf(activityId), Constant.CURRENT_USER, 1, 10, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_memoryUserDto.clear();
                list_person_in.clear();
                list_person_out.clear();
                // The old list is cleared and then replaced by the new reply, so the split below
                // only sees the latest data.
                list_memoryUserDto = (List<MemoryUserDto>) data;
                for (MemoryUserDto memoryUserDto : list_memoryUserDto) {
                    GroupUserDto groupUserDto = new GroupUserDto();
                    groupUserDto.setIcon(memoryUserDto.getAvatar());
                    groupUserDto.setName(memoryUserDto.getName());
                    groupUserDto.setId(memoryUserDto.getId());
                    // A flag of 1 puts a person in the in-group list; any other value goes to the
                    // outside list.
                    if (memoryUserDto.getInGroup()==1){
                        list_person_in.add(groupUserDto);
                    }else {
                        list_person_out.add(groupUserDto);
                    }
                }
                initMember();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Sizes each member grid as one horizontal row: its width is 70 dp per person plus 30 px, with
     * as many columns as people, capped at 10. For example, at density 2, four people give 4 x 140
     * + 30 = 590 px and 4 columns.
     */
    private void initMember() {
        // The outside group section is shown only when there is at least one outside participant;
        // otherwise it is hidden and its grid keeps its old adapter.
        if (list_person_out.size() > 0) {
            ll_group_person_out.setVisibility(View.VISIBLE);
            list_empty_member.setVisibility(View.GONE);
            scrollGridView_person_out.setAdapter(new CommonAdapter<GroupUserDto>(getApplicationContext(), list_person_out, R.layout.gridview_item_home_members) {
                @Override
                public void convert(ViewHolder helper, GroupUserDto item) {
                    helper.setText(R.id.text, item.getName());
                    helper.setDraweeView(R.id.image, item.getIcon(), 150, 150);
                }
            });
            //普通情况下
            int number = list_person_out.size();
            int number1 = number > 10 ? 10 : number;
            //所占面积
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BasicUtil.dip2px(getBaseContext(), 70f) * number1 + 30, LinearLayout.LayoutParams.MATCH_PARENT);
            //布置Layout
            scrollGridView_person_out.setLayoutParams(params);
            scrollGridView_person_out.setColumnWidth(BasicUtil.dip2px(getBaseContext(), 70f));
            scrollGridView_person_out.setStretchMode(GridView.NO_STRETCH);
            scrollGridView_person_out.setNumColumns(number1);
            scrollGridView_person_out.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("relationShip", Constant.CURRENT_GROUP_LEVEL);
                    // Outside participants open the profile screen with group id -1, while
                    // in-group participants pass the memory's group id.
                    bundle.putInt("groupId", -1);
                    bundle.putInt("userId", list_person_out.get(position).getId());
                    startActivity(ShowPersonInfoActivity.class, bundle);
                }
            });
        }else {
            ll_group_person_out.setVisibility(View.GONE);
        }
        scrollGridView_person_in.setAdapter(new CommonAdapter<GroupUserDto>(getApplicationContext(), list_person_in, R.layout.gridview_item_home_members) {
            @Override
            public void convert(ViewHolder helper, GroupUserDto item) {
                helper.setText(R.id.text, item.getName());
                helper.setDraweeView(R.id.image, item.getIcon(), 150, 150);
            }
        });
        //普通情况下
        int number = list_person_in.size();
        int number1 = number > 10 ? 10 : number;
        //所占面积
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BasicUtil.dip2px(getBaseContext(), 70f) * number1 + 30, LinearLayout.LayoutParams.MATCH_PARENT);
        //布置Layout
        scrollGridView_person_in.setLayoutParams(params);
        scrollGridView_person_in.setColumnWidth(BasicUtil.dip2px(getBaseContext(), 70f));
        scrollGridView_person_in.setStretchMode(GridView.NO_STRETCH);
        scrollGridView_person_in.setNumColumns(number1);
        scrollGridView_person_in.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An in-group profile needs the group id from memoryInfoDto, so taps before it
                // loads are ignored.
                if (memoryInfoDto == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("relationShip", Constant.CURRENT_GROUP_LEVEL);
                bundle.putInt("groupId", memoryInfoDto.getGroupId());
                bundle.putInt("userId", list_person_in.get(position).getId());
                startActivity(ShowPersonInfoActivity.class, bundle);
            }
        });
    }

    /**
     * Loads the memory details and fills the header texts, images and the comment preview. Both
     * getRelation and every onResume call this, and the "true"/"false" flag it sends comes from
     * whatever group level is stored at call time.
     */
    private void getMemoryInfo() {
        String is_in="";
        if (Constant.CURRENT_GROUP_LEVEL>0){
            is_in="true";
        }else {
            is_in="false";
        }
        Log.e("memeoryerro",activityId+"   "+Constant.CURRENT_USER);
        memoryAction.getArrangeActivityInfo(String.valueOf(activityId), Constant.CURRENT_USER, is_in, new ActionCallBackListener() {
            @Override
            public void onSuccess(final Object data) {
                memoryInfoDto = (MemoryInfoDto) data;
                groupId=memoryInfoDto.getGroupId();
                // The address is city, area and detail joined with no separator.
                text_address.setText(memoryInfoDto.getCity() + memoryInfoDto.getArea() + memoryInfoDto.getDetail());
                text_time.setText(memoryInfoDto.getStartTime());
                text_memory_title.setText(memoryInfoDto.getTitle());
                text_type.setText(memoryInfoDto.getBigTypeName() + " - " + memoryInfoDto.getTypeName());
                // Without a first slide URL, the header icon falls back to the bundled default
                // cover; image_in_cover is given the URL as it is, even when it is null.
                if (memoryInfoDto.getFirstPptUrl() == null) {
                    ImageLoader.loadDrawable(image_ppt, R.drawable.default_memory_cover, 720, 480);
                } else {
                    ImageLoader.loadImageSmall(image_ppt, memoryInfoDto.getFirstPptUrl(), 720, 480);
                }
                ImageLoader.loadImageSmall(image_in_cover, memoryInfoDto.getFirstPptUrl(), 720, 480);
                ImageLoader.loadImageSmall(image_cover, memoryInfoDto.getCover(), 480, 300);
                // The comment preview and its count are only set when comments exist; with none,
                // the views keep their previous state.
                if (memoryInfoDto.getComments().size() > 0) {
                    ll_comment_more.setVisibility(View.VISIBLE);
                    text_comment_number.setText("共有" + memoryInfoDto.getCommentCount() + "活动短评");
                    scrollListView_list_comment.setAdapter(new CommonAdapter<MemoryCommentDto>(getApplicationContext(), memoryInfoDto.getComments(), R.layout.listview_item_comment_list) {

                        @Override
                        public void convert(ViewHolder helper, MemoryCommentDto item) throws IOException {
                            helper.setDraweeView(R.id.image_user, item.getUserAvatar(), 100, 100);
                            helper.setText(R.id.text_name, item.getUserName());
                            helper.setText(R.id.text_time, item.getCommentTime());
                            ((EmojiconTextView) helper.getView(R.id.text_content)).setText(URLDecoder.decode(item.getContent(), "UTF-8"));
                        }
                    });
                    //去掉点击效果
                    scrollListView_list_comment.setSelector( new ColorDrawable(Color.TRANSPARENT));
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // An error event of "delete" shows the server message and closes the screen; other
                // failures are ignored.
                if (errorEvent.equals("delete")){
                    showToast(message);
                    finish();
                }
            }
        });
    }

    /**
     * Once the outer scroll passes 200 px, the top bar appears and its share button slides left.
     * For managers the settings button slides too, and the slide leaves 130 dp instead of 90 dp.
     * For example, on a 1080 px wide screen at density 3, the manager slide is -(1080 - 390) =
     * -690 px. is_moved keeps the animation from restarting until the scroll goes back to 200 px
     * or less.
     */
    private void setScrollAnimation() {
        outScrollView.setScrollViewListener(new OutScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(OutScrollView scrollView, int x, int y,
                                        int oldx, int oldy) {
                if (y > 200) {
                    if (ll_scroll_visible.getVisibility() == View.GONE) {
                        ll_scroll_visible.setVisibility(View.VISIBLE);
                    }
                    if (is_manager) {
                        if (!is_moved) {
                            ObjectAnimator.ofFloat(ll_share_top, "translationX", 0f, -(wm.getDefaultDisplay().getWidth() - BitmapUtils.dip2px(getApplicationContext(), 130f))).setDuration(700).start();
                            ObjectAnimator.ofFloat(ll_set_top, "translationX", 0f, -(wm.getDefaultDisplay().getWidth() - BitmapUtils.dip2px(getApplicationContext(), 130f))).setDuration(700).start();
                            is_moved = true;
                        }
                    } else {
                        if (!is_moved) {
                            ObjectAnimator.ofFloat(ll_share_top, "translationX", 0f, -(wm.getDefaultDisplay().getWidth() - BitmapUtils.dip2px(getApplicationContext(), 90f))).setDuration(700).start();
                            is_moved = true;
                        }
                    }
                } else {
                    ll_scroll_visible.setVisibility(View.GONE);
                    is_moved = false;
                }
            }
        });
    }

    /**
     * Loads one page of 15 media items. A refresh resets to page 1 and replaces the data;
     * otherwise the page is appended. For example, 37 items come in pages of 15, 15 and 7, and the
     * short third page sets canLoad to false with currentPage left at 4.
     */
    public void getMemoryMedia(final boolean isRefresh) {
        Log.e("memoryrefresh", "getadata");
        if (isRefresh) {
            currentPage = 1;
        }
        memoryAction.getMemoryMedia(String.valueOf(activityId), Constant.CURRENT_GROUP, String.valueOf(currentPage), String.valueOf(15), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                Log.e("refresh", ((List<MemoryMediaDto>) data).size() + " ");
                if (isRefresh) {
                    // A successful refresh turns loading back on, so the end-of-list check below
                    // decides again.
                    canLoad = true;
                    recyclerView.onRefreshComplete();
                    list_memory_media.clear();
                    list_memory_media.addAll((List<MemoryMediaDto>) data);
                    myAdapter.resetData((List<MemoryMediaDto>) data);
                } else {
                    myAdapter.addData((List<MemoryMediaDto>) data);
                    list_memory_media.addAll((List<MemoryMediaDto>) data);
                }
                currentPage++;
                // Any page shorter than 15 ends paging, including an empty first page.
                if (((List<MemoryMediaDto>) data).size() < 15) {
                    isFinish = true;
                    canLoad = false;
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // The refresh spinner is stopped on failure as well, so it does not keep spinning.
                if (isRefresh) {
                    recyclerView.onRefreshComplete();
                }
                showToast("网络错误，请检查网络连接情况");
            }
        });
    }

    /**
     * Requests page 1 with a size of 1000 to get the whole media list in one call. It fills
     * list_all_media and switches the page between its empty state and its normal state.
     */
    private void getAllMemoryMedia(){
        memoryAction.getMemoryMedia(String.valueOf(activityId), Constant.CURRENT_GROUP, "1", String.valueOf(1000), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_all_media.clear();
                list_all_media.addAll((List<MemoryMediaDto>) data);
                if (list_all_media.size() == 0) {
                    // With no media, pulling is disabled, the panel is opened, the default cover
                    // is shown, the arrow animation stops and the info strip shows a non-clickable
                    // notice.
                    pullRelativeLayout.setCan_scroll(false);
                    openOutUi();
                    ImageLoader.loadDrawable(image_ppt, R.drawable.default_memory_cover, 720, 480);
                    text_show = false;
                    main_info.setVisibility(View.VISIBLE);
                    text_tip.setText("暂无回忆资源");
                    image_tip.setVisibility(View.GONE);
                    if (image_tip.getAnimatorStarted()) {
                        image_tip.stopAnimation();
                    }
                    main_info.setClickable(false);
                } else {
                    // With media, pulling is enabled again and the animated arrow prompts the user
                    // to pull.
                    pullRelativeLayout.setCan_scroll(true);
                    main_info.setVisibility(View.VISIBLE);
                    text_show = true;
                    ll_write_article.setVisibility(View.VISIBLE);
                    text_tip.setText("下拉查看回忆资源");
                    image_tip.setVisibility(View.VISIBLE);
                    if (!image_tip.getAnimatorStarted()) {
                        image_tip.startAnimation();
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                Log.e("activityiddd", "111");
                showToast("网络错误，请确定网络连接情况");
            }
        });
    }
    //进行分享
    private void showShare() {
        // Sharing needs the loaded memory, because the title, link and cover all come from it.
        if (memoryInfoDto == null) {
            return;
        }
        // Registers the WeChat API with the app id before the share panel opens.
        Constant.wx_api = WXAPIFactory.createWXAPI(this.getApplicationContext(), "WX_APP_ID_PLACEHOLDER", true);
        Constant.wx_api.registerApp("WX_APP_ID_PLACEHOLDER");
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("尚群 | " + memoryInfoDto.getTitle());
        oks.setTitleUrl("http://www.app-host.example/mobile/activity/index.htm?key=" + memoryInfoDto.getId());
        oks.setText("向你推荐该尚群回忆");
        oks.setUrl("http://www.app-host.example/mobile/activity/index.htm?key=" + memoryInfoDto.getId());
        oks.setComment("向你推荐该尚群回忆");
        oks.setSite("尚群");
        oks.setSiteUrl("http://www.app-host.example/mobile/activity/index.htm?key=" + memoryInfoDto.getId());
        // The participant count adds the two lists, so it only covers the participants fetched so
        // far.
        String description = "回忆参加人数:" + (list_person_in.size() + list_person_out.size()) + "人\n" +
                "来自群组:" + Constant.CURRENT_GROUP_NAME;
        oks.setShareContentCustomizeCallback(new ShareCustomCallBack("尚群 | " + memoryInfoDto.getTitle(), "http://www.app-host.example/mobile/activity/index.htm?key=" + memoryInfoDto.getId(),
                memoryInfoDto.getCover(), description));
        oks.show(getApplicationContext());
    }

    @Override
    public void onLoad(int position) {
        if (list_all_media.size() == 0) {
            showToast("loading");
        } else {
            Bundle mBundle = new Bundle();
            mBundle.putInt("position", position);
            mBundle.putParcelableArrayList("pic", list_all_media);
            startActivity(MemoryMediaCheckActivity.class, mBundle);
        }
    }

    private void showMapDialog() {
        if (memoryInfoDto == null) {
            return;
        }
        // The map is shown only when both coordinates are present. Any previous MapView is
        // destroyed before a new one is created for this dialog.
        if ((memoryInfoDto.getLongitude() != null) && (memoryInfoDto.getLatitude() != null)) {
            if (mapView != null) {
                mapView.onDestroy();
            }
            mapView = new MapView(this);
            mapView.onCreate(savedInstanceState);
            mapDialog = new MapDialog(this, mapView);
            // The dialog map size is set to 300; the map is then centred on the memory's latitude
            // and longitude, with a marker labelled by the address detail.
            mapDialog.setMapSize(300);
            mapDialog.init(memoryInfoDto.getLatitude(), memoryInfoDto.getLongitude());
            mapDialog.addMarker(memoryInfoDto.getDetail());
            mapDialog.show();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    //响应物理返回键
    @Override
    public void onBackPressed() {
        // In pull state STATE_HIDE, back re-opens the outer view instead of leaving the screen.
        if (pullRelativeLayout.getState() == PullRelativeLayout.STATE_HIDE) {
            openOutUi();
        } else {
            super.onBackPressed();
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The details reload on every resume, so changes made on child screens show up when the
        // user returns.
        getMemoryInfo();
        // The map view receives the lifecycle calls its library expects, here and in onPause,
        // onDestroy and onSaveInstanceState.
        if (mapView != null) {
            mapView.onResume();
        }
        if (pullRelativeLayout.getState() == PullRelativeLayout.STATE_HIDE) {
            ll_bottom.setVisibility(View.GONE);
        }
        // Other screens set these static Constant flags to ask for a reload; each flag is cleared
        // here after its reload starts.
        if (Constant.MEMORY_ARTICLE_REFRESH) {
            getMemoryArticle();
            Constant.MEMORY_ARTICLE_REFRESH = false;
        }
        if (Constant.MEMORY_MEDIA_REFRESH) {
            // The grid adapter is cleared before the refresh, so old items disappear at once and
            // the new page 1 fills the grid.
            currentPage = 1;
            myAdapter.clearData();
            getMemoryMedia(true);
            getAllMemoryMedia();
            Constant.MEMORY_MEDIA_REFRESH = false;
        }
        if (Constant.MEMORY_PERSON_REFRESH) {
            Constant.MEMORY_PERSON_REFRESH = false;
            getMemoryParticipator();
        }
        // The arrow animation stopped in onPause starts again only when the arrow is still
        // visible, so the empty-memory state stays still.
        if (!image_tip.getAnimatorStarted() && image_tip.getVisibility() == View.VISIBLE) {
            image_tip.startAnimation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        if (image_tip.getAnimatorStarted()) {
            image_tip.stopAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onScrollChange(int l, int t, int oldl, int oldt) {
        // The header is marked open once scrolling passes 70% of its height, for example 420 px
        // for a 600 px header. This only happens while the pull layout is in state STATE_HIDE.
        int offset = (int) (head_height * 0.7);
        if (t > offset) {
            if (pullRelativeLayout.getState() == PullRelativeLayout.STATE_HIDE) {
                headerFrameLayout.setOpen(true);
            }
        }
        Log.d("memory", "onScrollChange");
    }

    @Override
    public void pullViewShow(int state) {
        // Each pull callback passes the panel state to the outer scroll view so both views agree
        // on it.
        outScrollView.setPullRelativeLayoutState(state);
        if (text_show) {
            main_info.setVisibility(View.VISIBLE);
        }
        Log.d("memory", "pullViewShow");
    }

    @Override
    public void pullViewHide(int state) {
        outScrollView.setPullRelativeLayoutState(state);
        // Once the panel is fully hidden, the header is marked open and made invisible, and the
        // bottom bar is removed.
        headerFrameLayout.setOpen(true);
        headerFrameLayout.setVisibility(View.INVISIBLE);
        ll_bottom.setVisibility(View.GONE);
        Log.d("memory", "pullViewHide");

    }

    @Override
    public void pullViewMove(int state, int offset) {
        outScrollView.setPullRelativeLayoutState(state);
        if (text_show) {
            // During a drag, the info strip is hidden, unless the memory has no media and
            // text_show is false.
            main_info.setVisibility(View.INVISIBLE);
        }
        Log.d("memory", "pullViewMove");
    }

    @Override
    public void pullViewOpenStart() {
        // When the header is already open, the outer scroll resets to the top before the panel
        // comes back.
        if (headerFrameLayout.isOpen()) {
            outScrollView.scrollTo(0, 0);
        }
        headerFrameLayout.setVisibility(View.VISIBLE);
        if (text_show) {
            main_info.setVisibility(View.VISIBLE);
        }
        // The header mask is hidden while the panel opens and shown again in pullViewOpenFinish.
        image_mask.setVisibility(View.INVISIBLE);
        Log.d("memory", "pullViewOpenStart");
    }

    @Override
    public void pullViewOpenFinish() {
        image_mask.setVisibility(View.VISIBLE);
        // After opening, the photo grid jumps to its first item and the bottom bar is shown again.
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) wrapRecyclerView.getLayoutManager();
        manager.scrollToPosition(0);
        Log.d("memory", "pullViewOpenFinish");
        ll_bottom.setVisibility(View.VISIBLE);
    }

}
