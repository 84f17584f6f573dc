/*
 * Shows one group video with its player, author details, view, comment and like counts, and up to
 * six comments, and lets the user like the video, comment, reply, copy, share and delete. onCreate
 * must run its steps in order: intent extras fill the id, URL and cover fields, views are bound,
 * listeners are attached, the player is built from those fields, and then the network calls start.
 * The detail request leads to the comment list, then the caller's group level, then the delete
 * button's visibility. Comment actions share the last tapped comment, the selfComment flag and the
 * reply and sending flags, and read the user, group and level globals held in Constant.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Media;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.core.Action.Action_Media.Impl.MediaActionImpl;
import com.galnora.luo_dm.core.Action.Action_Media.Interface.MediaAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.CommonRecyclerViewHolder;
import com.galnora.luo_dm.groupapp.Adapter.MemoryCommentAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.ClickableMovementMethod;
import com.galnora.luo_dm.groupapp.Util.ClickableUserName;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Media.ToastUtils;
import com.galnora.luo_dm.groupapp.Util.Share.ShareCustomCallBack;
import com.galnora.luo_dm.groupapp.View.HeartPraiseView;
import com.galnora.luo_dm.groupapp.View.Media_Views.MyStandardPlayer;
import com.galnora.luo_dm.groupapp.View.ObservableScrollView;
import com.galnora.luo_dm.groupapp.View.ScrollRecycleView;
import com.galnora.luo_dm.model.Entity.Media.MediaCommentDto;
import com.galnora.luo_dm.model.Entity.Media.MediaDetailDto;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zf.iosdialog.widget.ActionSheetDialog;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Media详情页页面
 */
public class MediaDetailNewActivity extends GSYBaseActivityDetail implements ActionSheetDialog.OnSheetItemClickListener, View.OnClickListener {

    //声明变量
    private ActionSheetDialog actionSheetDialog;
    /**
     * Non-scrolling comment list inside the scroll view; it shows only the first six entries of
     * list_comment.
     */
    private ScrollRecycleView lv_comment;
    /**
     * Shown instead of the list when the server returns no comments.
     */
    private View empty_comment;
    /**
     * Bound to list_comment itself, so that list must be cleared and refilled, never replaced.
     */
    private CommonRecyclerAdapter<MediaCommentDto> commenAdapter;
    private MemoryCommentAdapter memoryCommentAdapter;
    private MediaAction mediaAction;
    /**
     * Filled only by getMediaComments; position indexes from item clicks point into this list.
     */
    private List<MediaCommentDto> list_comment;
    /**
     * Null until the detail request succeeds; share, like and both "more comments" buttons do
     * nothing while it is null.
     */
    private MediaDetailDto mediaDetailDto;
    /**
     * Set by initActionSheet; tells onClick(int) which menu layout is showing, because the same
     * index means a different action in each.
     */
    private boolean selfComment = false;
    /**
     * Position of the last tapped comment; reset to -1 when that comment's menu is cancelled.
     */
    private int focusCommentPosition = -1;
    /**
     * True after "reply" is chosen in the menu, so the next send is a reply to mediaCommentDto
     * instead of a new comment.
     */
    private boolean isReply = false;
    /**
     * Blocks a second send while a comment or reply request is pending; each callback clears it.
     */
    private boolean isSending = false;

    //声明控件
    private ObservableScrollView observableScrollView;
    /**
     * Assigned in initView; getGSYVideoPlayer returns it, so the player must not be built before
     * views are bound.
     */
    private MyStandardPlayer standardGSYVideoPlayer;
    private TextView text_user_name;
    private TextView text_time;
    private LinearLayout ll_delete, ll_back, ll_message, ll_heart, ll_share, ll_send, ll_comment_more, ll_comment_bottom_more;
    private EmojiconTextView text_detail;
    private TextView text_comment_count;
    private TextView text_view_count;
    private ImageView image_heart;
    private TextView text_heart_count;
    private SimpleDraweeView image_user_head;
    private EmojiconEditText et_write;

    //视频基本信息
    private int videoHeight;//视频的高
    private int videoWidth;//视频的宽
    /**
     * Set from the intent in initParam and read by getGSYVideoOptionBuilder, which runs later.
     */
    private String url;//视频地址
    private String mediaCover;//视频封面
    /**
     * Key for every request on this screen: detail, view count, likes, comments and deletion.
     */
    private int mediaId;//视频Id
    /**
     * Comment last tapped in the list; the reply, copy and delete actions all act on it.
     */
    private MediaCommentDto mediaCommentDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views by id, and initParam must run
        // before initVideoBuilderMode reads url and mediaCover.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_control);

        //获取参数
        Bundle bundle = this.getIntent().getExtras();
        initParam(bundle);

        //绑定控件
        initView();

        //设置Action
        initAction();

        //初始化视频
        initVideoBuilderMode();

        //执行业务
        doBusiness();


    }

    /*****************************************视频播放相关*****************************************************/


    @Override
    public void initVideoBuilderMode() {

        //初始化播放器
        initVideo();

        // The builder reads url and mediaCover from the fields, so this works only after
        // initParam; the activity itself receives player callbacks.
        getGSYVideoOptionBuilder()
                .setVideoAllCallBack(this)
                .build(getGSYVideoPlayer());

    }

    @Override
    public void initVideo() {
        // Runs the base setup first, then replaces the full-screen button's handler so a tap opens
        // window full screen with both flags set to true.
        super.initVideo();
        //点击全屏按钮时进入全屏播放
        if (getGSYVideoPlayer().getFullscreenButton() != null) {
            getGSYVideoPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getGSYVideoPlayer().startWindowFullscreen(MediaDetailNewActivity.this, true, true);
                }
            });
        }
    }

    @Override
    public GSYBaseVideoPlayer getGSYVideoPlayer() {
        return standardGSYVideoPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {

        // A fresh ImageView serves as the player's thumbnail cover; it is filled in the background
        // by loadCover.
        ImageView imageView = new ImageView(this);
        loadCover(imageView, mediaCover);

        // Plays while caching, keeps the cover shown on pause, enables touch gestures, and turns
        // off auto rotation and landscape locking; the title is a single space.
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(url)
                .setCacheWithPlay(true)
                .setShowPauseCover(true)
                .setVideoTitle(" ")
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setSeekRatio(1);
    }

    private void loadCover(ImageView imageView, String url) {
        // Glide loads through the application context, so the request is not bound to this
        // activity's lifecycle.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getApplicationContext()).load(url).dontAnimate().centerCrop().into(imageView);
    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        // Stops the base detail activity from rotating the screen with the device.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The base class is handled first, then orientationUtils is disabled again, so a
        // configuration change never turns sensor rotation back on.
        orientationUtils.setEnable(false);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        super.onQuitFullscreen(url, objects);
    }

    @Override
    public void clickForFullScreen() {

    }
    /****************************************************************************************/


    /**************************************系统生命周期相关*************************************************/

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player that is currently active, which may be the full-screen copy and not
        // the inline view.
        getGSYVideoPlayer().getCurrentPlayer().release();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }
/********************************************************************************************/


    //初始化参数
    private void initParam(Bundle bundle) {
        // The bundle must not be null; missing int keys read as 0 and missing strings as null, so
        // a missing "id" requests media 0.
        mediaAction = new MediaActionImpl();
        videoHeight = bundle.getInt("height");
        videoWidth = bundle.getInt("width");
        url = bundle.getString("url");
        mediaCover = bundle.getString("cover");
        mediaId = bundle.getInt("id");
        // Created here, before initListView hands this same list to the adapter.
        list_comment = new ArrayList<>();
    }

    //绑定控件
    private void initView() {
        // Each lookup goes through $, whose unchecked cast fails at the assignment if a layout id
        // refers to a view of another type.
        ll_back = $(R.id.ll_back);
        ll_share = $(R.id.ll_share);
        standardGSYVideoPlayer = $(R.id.video);
        image_user_head = $(R.id.image_user_head);
        text_user_name = $(R.id.text_user_name);
        text_time = $(R.id.text_time);
        ll_message = $(R.id.ll_message);
        ll_delete = $(R.id.ll_delete);
        text_detail = $(R.id.text_detail);
        text_comment_count = $(R.id.text_comment_number);
        text_view_count = $(R.id.text_view_number);
        image_heart = $(R.id.image_heart);
        text_heart_count = $(R.id.text_heart_number);
        ll_heart = $(R.id.ll_heart);
        ll_comment_more = $(R.id.ll_comment_more);
        ll_comment_bottom_more = $(R.id.ll_comment_bottom_more);
        ll_send = $(R.id.ll_send);
        et_write = $(R.id.et_write);
        lv_comment = $(R.id.list_comment);
        empty_comment = $(R.id.empty_comment);
        observableScrollView = $(R.id.scroll);
    }

    //设置Action
    private void initAction() {
        ll_back.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        ll_comment_more.setOnClickListener(this);
        ll_send.setOnClickListener(this);
        ll_heart.setOnClickListener(this);
        ll_comment_bottom_more.setOnClickListener(this);
    }

    //执行业务
    private void doBusiness() {
        // The list and adapter must exist before getMediaDetail, since its callback calls
        // getMediaComments, which notifies commenAdapter.
        initEditText();
        initListView();
        getMediaDetail();
        // The watch count is raised once per screen opening, without waiting for or checking a
        // result.
        new MediaActionImpl().addMediaWatchNumber("" + mediaId);
    }

    //初始化EdiText
    private void initEditText() {
        et_write.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b == true) {
                    // Scrolls the page down 200 pixels from where it is each time the input gains
                    // focus.
                    observableScrollView.scrollTo(observableScrollView.getScrollX(), observableScrollView.getScrollY() + 200);
                }
            }
        });
    }

    //获取Media详情
    private void getMediaDetail() {
        mediaAction.getMediaDetail("" + mediaId, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {

                // Kept for later actions; every other screen element below is filled from it.
                mediaDetailDto = (MediaDetailDto) data;

                try {
                    // Content is stored URL-encoded and decoded as UTF-8 before display.
                    text_detail.setText(URLDecoder.decode(mediaDetailDto.getMediaContent(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                //设置头像
                ImageLoader.loadImageSmall(image_user_head, mediaDetailDto.getUserHead(), 100, 100);
                //设置昵称
                text_user_name.setText(mediaDetailDto.getUserName());
                //设置时间
                text_time.setText(BasicUtil.getDateTimeFromMillisecond(mediaDetailDto.getUploadTime()));
                //设置评论数
                text_comment_count.setText(BasicUtil.numLogic(mediaDetailDto.getCommentCount()));
                //设置浏览数
                Log.e("mediadetail", "number" + mediaDetailDto.getHeartCount());
                // View and comment counts go through BasicUtil.numLogic, while the like count
                // below is shown as a plain number.
                text_view_count.setText(BasicUtil.numLogic(mediaDetailDto.getViewCount()));
                //设置赞数
                text_heart_count.setText("" + mediaDetailDto.getHeartCount());
                //设置赞的图标
                if (mediaDetailDto.getHearted()) {
                    image_heart.setImageResource(R.drawable.ic_zan_hightlight);
                } else {
                    image_heart.setImageResource(R.drawable.ic_zan);
                }
                //获取评论
                getMediaComments();
                //获取当前关系
                HomePageActionImpl homePageAction = new HomePageActionImpl();
                // Only after the detail arrives is the caller's relation to the current group
                // fetched, because initDelete needs both the uploader id and the group level.
                String userId = String.valueOf(Constant.CURRENT_USER);
                homePageAction.getRelationship(Constant.CURRENT_GROUP, userId, new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        try {
                            // Keeps the text before the first dot, so "3.0" gives level 3; with no
                            // dot, indexOf returns -1, substring throws, and the level falls back
                            // to 0.
                            String relation = ((String) data).substring(0, ((String) data).indexOf("."));
                            Constant.CURRENT_GROUP_LEVEL = Integer.valueOf(relation);
                        } catch (StringIndexOutOfBoundsException e) {
                            Constant.CURRENT_GROUP_LEVEL = 0;
                        }
                        // Runs only after a successful relation request; if that request fails,
                        // the delete button stays as the layout set it.
                        initDelete();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        Log.e("activityiddd", "111");
                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Without the detail the screen cannot be shown, so a failure closes it after a
                // toast.
                ToastUtils.s(getApplicationContext(), "播放视频出错");
                finish();

            }
        });
    }


    //查找控件Id
    protected <T extends View> T $(int id) {
        // The unchecked cast lets callers assign any View subtype without writing a cast.
        return (T) super.findViewById(id);
    }


    //设置监听
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_share:
                showShare();
                break;
            case R.id.ll_delete:
                deleteMedia();
                break;
            case R.id.ll_comment_more:
                // Ignored until the detail has loaded, since the comment screen needs its media
                // id.
                if (mediaDetailDto == null) {
                    break;
                }
                Intent intentComment = new Intent(MediaDetailNewActivity.this, MediaCommentActivity.class);
                Bundle bundleComment = new Bundle();
                bundleComment.putInt("videoId", mediaDetailDto.getMediaId());
                intentComment.putExtras(bundleComment);
                startActivity(intentComment);
                break;
            case R.id.ll_send:
                // Empty input is ignored here, and isSending drops taps while a request is
                // pending.
                if (!et_write.getText().toString().equals("")) {
                    if (!isSending) {
                        sendComments();
                    }
                }
                break;
            case R.id.ll_heart:
                heartVideo();
                break;
            case R.id.ll_comment_bottom_more:
                if (mediaDetailDto == null) {
                    break;
                }
                // Does the same as the top "more" button: opens the full comment screen for this
                // media.
                Intent intentCommentBottom = new Intent(MediaDetailNewActivity.this, MediaCommentActivity.class);
                Bundle bundleCommentBottom = new Bundle();
                bundleCommentBottom.putInt("videoId", mediaDetailDto.getMediaId());
                intentCommentBottom.putExtras(bundleCommentBottom);
                startActivity(intentCommentBottom);
                break;

        }
    }

    //删除视频
    private void deleteMedia() {
        BasicActionImpl basicAction = new BasicActionImpl();
        // The delete request is sent only from the dialog's success callback; the other callback
        // does nothing.
        basicAction.showBasicDialog(MediaDetailNewActivity.this, "提示", "确定要删除该视频吗？", 1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                mediaAction.deleteMedia(String.valueOf(mediaId), Constant.CURRENT_USER, new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // Raises the shared refresh flag before closing, so the deletion can be
                        // seen after the screen is gone.
                        Constant.GROUP_MEDIA_REFRESH = true;
                        ToastUtils.s(getApplicationContext(), "删除成功");
                        finish();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        ToastUtils.s(getApplicationContext(), "删除失败，请重试");
                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    //发送评论
    private void sendComments() {
        // Rechecks for empty text, since this is the only place that shows the "enter content"
        // toast.
        if (et_write.getText().toString().equals("")) {
            ToastUtils.s(getApplicationContext(), "请输入内容");
        } else {
            // Hides the keyboard before either request is sent.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_write.getWindowToken(), 0);
            if (isReply == true) {
                isSending = true;
                // A reply goes to the author of mediaCommentDto; the text is encoded with
                // Uri.encode and later shown through URLDecoder.
                mediaAction.replyMediaComment(Constant.CURRENT_USER, "" + mediaCommentDto.getCommentUserId(), "" + mediaDetailDto.getMediaId(), Uri.encode(et_write.getText().toString(), "UTF-8"), new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // On success the input is cleared, reply mode ends, the hint is reset and
                        // the list is fetched again so the new entry appears.
                        et_write.clearFocus();
                        et_write.setText("");
                        isReply = false;
                        isSending = false;
                        et_write.setHint("说点什么吧......");
                        ToastUtils.s(getApplicationContext(), "评论成功");
                        getMediaComments();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // On failure only the sending flag is cleared, so the text and reply mode
                        // stay for another try.
                        isSending = false;
                        ToastUtils.s(getApplicationContext(), "回复失败");
                    }
                });
            } else {
                isSending = true;
                // A new top-level comment on this media, sent with the current user id.
                mediaAction.commentMedia(String.valueOf(mediaId), Constant.CURRENT_USER, Uri.encode(et_write.getText().toString(), "UTF-8"), new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        et_write.clearFocus();
                        et_write.setText("");
                        isReply = false;
                        et_write.setHint("说点什么吧......");
                        ToastUtils.s(getApplicationContext(), "评论成功");
                        isSending = false;
                        getMediaComments();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        ToastUtils.s(getApplicationContext(), "评论失败");
                        isSending = false;
                    }
                });
            }

        }
    }

    //获取评论集合
    private void getMediaComments() {
        // Fetches the comments again and refreshes the list in place; it is called after the
        // detail loads, after a send, and after a delete.
        mediaAction.getMediaComments("" + mediaId, Constant.CURRENT_USER, true, null, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Clears and refills the same list instance because the adapter holds a reference
                // to it.
                list_comment.clear();
                list_comment.addAll((ArrayList<MediaCommentDto>) data);
                // With no comments the bottom "more" bar is hidden and the empty view shown;
                // otherwise the opposite.
                if (list_comment.size() == 0) {
                    ll_comment_bottom_more.setVisibility(View.GONE);
                    empty_comment.setVisibility(View.VISIBLE);
                } else {
                    ll_comment_bottom_more.setVisibility(View.VISIBLE);
                    empty_comment.setVisibility(View.GONE);
                }
                commenAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                ToastUtils.s(getApplicationContext(), "获取评论失败");
            }
        });
    }


    //初始化ListView
    private void initListView() {
        // Binds one comment row: avatar, name, text (with a clickable "@name" when it is a reply),
        // time and a like control.
        commenAdapter = new CommonRecyclerAdapter<MediaCommentDto>(getApplicationContext(), R.layout.listview_item_media_comment, list_comment) {
            @Override
            public void doBusiness(final CommonRecyclerViewHolder viewHolder, final MediaCommentDto item) {
                viewHolder.setSmallDraweeView(R.id.sdv_user_pic, item.getCommentUserHead());
                ((TextView) viewHolder.getView(R.id.tv_user_name)).setText(item.getCommnetUserName());

                // The avatar and the name both open the commenter's profile with the current group
                // id, parsed from the numeric string in Constant, and relationShip -1.
                viewHolder.getView(R.id.sdv_user_pic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle data = new Bundle();
                        data.putInt("groupId", Integer.valueOf(Constant.CURRENT_GROUP));
                        data.putInt("userId", item.getCommentUserId());
                        data.putInt("relationShip", -1);
                        Intent intent = new Intent(getBaseContext(), ShowPersonInfoActivity.class);
                        intent.putExtras(data);
                        startActivity(intent);
                    }
                });

                viewHolder.getView(R.id.tv_user_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle data = new Bundle();
                        data.putInt("groupId", Integer.valueOf(Constant.CURRENT_GROUP));
                        data.putInt("userId", item.getCommentUserId());
                        data.putInt("relationShip", -1);
                        Intent intent = new Intent(getBaseContext(), ShowPersonInfoActivity.class);
                        intent.putExtras(data);
                        startActivity(intent);
                    }
                });

                // A non-null reply name means the comment answers someone, and the text is built
                // as the reply word, "@", name, a colon, then the decoded content.
                if (item.getReplyUserName() != null) {
                    TextView tv_comment_text = (TextView) viewHolder.getView(R.id.tv_comment_text);
                    String head = "回复";
                    String content = null;
                    try {
                        content = head + "@" + item.getReplyUserName() + "：" + URLDecoder.decode(item.getContent(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // For reply name "Ann" the span runs from 2 to 2+3+1 = 6, covering "@Ann" just
                    // after the two-character reply word.
                    SpannableString contentSpan = new SpannableString(content);
                    tv_comment_text.setMovementMethod(ClickableMovementMethod.getInstance());
                    contentSpan.setSpan(new ClickableUserName(item.getReplyUserId(), getBaseContext()), head.length(), head.length() + item.getReplyUserName().length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tv_comment_text.setText(contentSpan);
                    // The text view is made not clickable, focusable or long-clickable itself, so
                    // only the name span responds to touches.
                    tv_comment_text.setClickable(false);
                    tv_comment_text.setFocusable(false);
                    tv_comment_text.setLongClickable(false);
                } else {
                    try {
                        ((TextView) viewHolder.getView(R.id.tv_comment_text)).setText(URLDecoder.decode(item.getContent(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                ((TextView) viewHolder.getView(R.id.tv_comment_time)).setText(BasicUtil.timeLogic(item.getTime()));
                // A value of 1 means the current user has liked this comment.
                if (item.getIsHeart() == 1) {
                    ((HeartPraiseView) viewHolder.getView(R.id.hpv)).setStatus(true);
                } else {
                    ((HeartPraiseView) viewHolder.getView(R.id.hpv)).setStatus(false);
                }
                ((HeartPraiseView) viewHolder.getView(R.id.hpv)).setZan(Integer.valueOf(item.getHeartNumber()));
                ((HeartPraiseView) viewHolder.getView(R.id.hpv)).setOnZanClickListener(new HeartPraiseView.OnZanClickListener() {
                    @Override
                    public void onZanClick(View view) {
                        // Sends the state from before the tap: 0 sends a like and anything else a
                        // cancel, and then the item and view are flipped locally.
                        commentZanClick(item.getIsHeart(), item.getCommentId());
                        ((HeartPraiseView) viewHolder.getView(R.id.hpv)).changeStatus();
                        // With 4 likes and state 0, a tap sends a like, shows 5, stores 5 and sets
                        // the state to 1; a second tap reverses this.
                        if (item.getIsHeart() == 0) {
                            item.setIsHeart(1);
                            ((HeartPraiseView) viewHolder.getView(R.id.hpv)).setZan(Integer.valueOf(item.getHeartNumber() + 1));
                            item.setHeartNumber(item.getHeartNumber() + 1);
                        } else {
                            item.setIsHeart(0);
                            ((HeartPraiseView) viewHolder.getView(R.id.hpv)).setZan(Integer.valueOf(item.getHeartNumber() - 1));
                            item.setHeartNumber(item.getHeartNumber() - 1);
                        }
                    }
                });

            }

            @Override
            public int getItemCount() {
                // Caps the rows at six, so with 10 comments only the first six are shown and the
                // rest are reached through the "more" buttons.
                return list_comment.size() <= 6 ? list_comment.size() : 6;
            }

            @Override
            public void setOnItemClickListener(onItemClickListener listener) {
                super.setOnItemClickListener(listener);
            }
        };

        // Records the tapped comment and builds its menu anew, because the options depend on its
        // author and the current group level.
        commenAdapter.setOnItemClickListener(new CommonRecyclerAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                focusCommentPosition = position;
                mediaCommentDto = list_comment.get(position);
                initActionSheet();
                actionSheetDialog.show();
            }
        });

        // Vertical scrolling is turned off so the outer scroll view alone moves the page.
        lv_comment.setLayoutManager(new LinearLayoutManager(getApplicationContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        lv_comment.setAdapter(commenAdapter);
    }

    @Override
    public void onClick(int i) {
        // Menu indices follow the order items were added in initActionSheet, so the two branches
        // map the same number to different actions.
        if (selfComment) {

            switch (i) {
                case 1://复制评论
                    copyComment();
                    break;
                case 2://删除评论

                    deleteComment();
                    break;
                case 3://取消
                    focusCommentPosition = -1;
                    break;
            }
        } else {
            switch (i) {
                case 1:
                    // Choosing reply sets the hint to the target's name, focuses the input and
                    // asks for the keyboard; isReply then makes the next send a reply.
                    et_write.setHint("回复" + mediaCommentDto.getCommnetUserName() + ":");
                    et_write.setFocusable(true);
                    et_write.setFocusableInTouchMode(true);
                    et_write.requestFocus();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    isReply = true;
                    break;
                case 2:
                    copyComment();
                    break;
                case 3:
                    // Deletion is checked again against the group level, which matches the
                    // condition for adding the delete item.
                    if (Constant.CURRENT_GROUP_LEVEL >= 3) {
                        deleteComment();
                    }
                case 4:
                    focusCommentPosition = -1;
                    break;
            }

        }

    }

    //根据评论者和当前权限生成操作菜单
    private void initActionSheet() {
        // Constant.CURRENT_USER is a string, so the comment author's id is turned into a string
        // before they are compared.
        if (Constant.CURRENT_USER.equals("" + mediaCommentDto.getCommentUserId())) {
            // The author sees copy and delete.
            selfComment = true;
            actionSheetDialog = new ActionSheetDialog(this).builder()
                    .addSheetItem("复制评论", ActionSheetDialog.SheetItemColor.Blue, this)
                    .addSheetItem("删除评论", ActionSheetDialog.SheetItemColor.Red, this);
        } else {
            // Others see reply and copy, plus delete when their group level is 3 or higher.
            selfComment = false;
            actionSheetDialog = new ActionSheetDialog(this).builder()
                    .addSheetItem("回复评论", ActionSheetDialog.SheetItemColor.Blue, this)
                    .addSheetItem("复制评论", ActionSheetDialog.SheetItemColor.Blue, this);

            if (Constant.CURRENT_GROUP_LEVEL >= 3) {
                actionSheetDialog.addSheetItem("删除评论", ActionSheetDialog.SheetItemColor.Red, this);
            }

        }
    }

    //初始化删除按钮
    private void initDelete() {
        // Shown to the uploader or to a group level of 3 or more; for uploader 12, current user
        // "15" and level 2, it is hidden.
        if (!String.valueOf(mediaDetailDto.getUserId()).equals(Constant.CURRENT_USER) && Constant.CURRENT_GROUP_LEVEL < 3) {
            ll_delete.setVisibility(View.GONE);
        } else {
            ll_delete.setVisibility(View.VISIBLE);
        }
    }

    //赞视频
    private void heartVideo() {
        // Ignored until the detail has loaded, since the current like state comes from it.
        if (mediaDetailDto == null) {
            return;
        }
        // The icon, count and hearted flag change at once. A failure restores all three.
        if (mediaDetailDto.getHearted() == false) {
            image_heart.setImageResource(R.drawable.ic_zan_hightlight);
            mediaDetailDto.setHeartCount(mediaDetailDto.getHeartCount() + 1);
            text_heart_count.setText("" + mediaDetailDto.getHeartCount());
            mediaDetailDto.setHearted(true);
            // The local change happens before the request; success needs no further work.
            mediaAction.zanVideo(Constant.CURRENT_USER, "" + mediaId, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    mediaDetailDto.setHearted(false);
                    image_heart.setImageResource(R.drawable.ic_zan);
                    mediaDetailDto.setHeartCount(mediaDetailDto.getHeartCount() - 1);
                    text_heart_count.setText("" + mediaDetailDto.getHeartCount());
                }
            });
        } else {
            image_heart.setImageResource(R.drawable.ic_zan);
            mediaDetailDto.setHeartCount(mediaDetailDto.getHeartCount() - 1);
            text_heart_count.setText("" + mediaDetailDto.getHeartCount());
            mediaDetailDto.setHearted(false);
            // Cancelling a like mirrors the like path, with the opposite icon and a count one
            // lower.
            mediaAction.cancelZanVideo(Constant.CURRENT_USER, "" + mediaId, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    mediaDetailDto.setHearted(true);
                    image_heart.setImageResource(R.drawable.ic_zan_hightlight);
                    mediaDetailDto.setHeartCount(mediaDetailDto.getHeartCount() + 1);
                    text_heart_count.setText("" + mediaDetailDto.getHeartCount());
                }
            });
        }


    }

    //评论赞
    private void commentZanClick(int type, String mediaCommentId) {

        // Type 0 means the comment was not liked yet, so a like is sent; any other value sends a
        // cancel, and both results are ignored.
        if (type == 0) {
            mediaAction.zanVideoComments(Constant.CURRENT_USER, "" + mediaId, mediaCommentId, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        } else {
            mediaAction.cancelVideoComments(Constant.CURRENT_USER, "" + mediaId, mediaCommentId, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }

    //执行分享
    private void showShare() {
        // Needs the loaded detail for the title, link, cover and author line.
        if (mediaDetailDto == null) {
            return;
        }
        try {
            // Sets up the share API on the shared Constant field before the share panel is built.
            Constant.wx_api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
            Constant.wx_api.registerApp("YOUR_WECHAT_APP_ID");
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            // The title is a fixed prefix plus the decoded content, and every link carries the
            // media id as its key.
            oks.setTitle("尚群 | " + URLDecoder.decode(mediaDetailDto.getMediaContent(), "UTF-8"));

            oks.setTitleUrl("http://www.groupshare.example/mobile/video/index.htm?key=" + mediaDetailDto.getMediaId());
            oks.setText("向你推荐该群精彩瞬间");
            oks.setUrl("http://www.groupshare.example/mobile/video/index.htm?key=" + mediaDetailDto.getMediaId());
            oks.setComment("向你推荐该群精彩瞬间");
            oks.setSite("尚群");
            oks.setSiteUrl("http://www.groupshare.example/mobile/video/index.htm?key=" + mediaDetailDto.getMediaId());


            // The custom callback gets the same title and link plus the cover and an author line
            // with the formatted upload time.
            oks.setShareContentCustomizeCallback(
                            new ShareCustomCallBack("尚群 | "+URLDecoder.decode(mediaDetailDto.getMediaContent(),"UTF-8"), "http://www.groupshare.example/mobile/video/index.htm?key="+mediaDetailDto.getMediaId(), mediaDetailDto.getMediaCover(), "作者："+mediaDetailDto.getUserName()+"\n"+BasicUtil.getDateTimeFromMillisecond(mediaDetailDto.getUploadTime()))
            );

            oks.show(getApplicationContext());
        } catch (UnsupportedEncodingException e) {
            // If decoding throws, the panel is not shown.
            e.printStackTrace();
        }
    }

    //复制评论
    private void copyComment() {
        //创建剪帖板，并对剪帖板复制
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            // Copies the decoded text of the last tapped comment, not the stored encoded form.
            cm.setPrimaryClip(ClipData.newPlainText("text", URLDecoder.decode(mediaCommentDto.getContent(), "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The toast is shown even when decoding failed and nothing was copied.
        showToast("复制成功");
    }

    //删除评论
    private void deleteComment() {
        try {
            // Deletes the last tapped comment; the server checks for permission.
            String commentId = mediaCommentDto.getCommentId();
            mediaAction.deleteComment("" + mediaId, "" + commentId, Constant.CURRENT_USER, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    // Only a non-null result counts as success; null data shows nothing and leaves
                    // the list as it is.
                    if (data != null) {
                        showToast("删除成功");
                        // Reloads the comments: the position is -1 after an admin's delete falls
                        // through to case 4.
                        getMediaComments();
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    // On failure the list is not reloaded, so the comment stays on screen.
                    showToast("删除失败，请检查网络");
                }
            });
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    //显示Toast
    private void showToast(String s) {
        // Uses the activity context, unlike ToastUtils elsewhere, which is given the application
        // context.
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }


}
