/*
 * Shows one memory feed post as a header above its paged comment list, and lets the user comment,
 * reply, copy and delete comments. The post arrives as a sticky EventBus event once onStart
 * registers the activity. onMessageEvent stores it in feedMemoryPost, starts a REFRESH load and
 * builds the header. updateData pages comments through FeedAction, with startId as the cursor. A
 * tap on a comment records focusCommentPosition and opens an action sheet, whose choice is routed
 * through onClick(int). sentComment posts either a new comment or a reply, depending on isReply.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Feed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.FeedActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.FeedAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Compile.DynamicCheckActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.GroupMemoryActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Activity.GroupActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.FeedCommentAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.HeartPraiseView;
import com.galnora.luo_dm.groupapp.View.ScrollGridView;
import com.galnora.luo_dm.model.Entity.Feed.FeedComment;
import com.galnora.luo_dm.model.Entity.Feed.FeedMemoryPost;
import com.wang.avi.AVLoadingIndicatorView;
import com.zf.iosdialog.widget.ActionSheetDialog;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the sheet's item listener, so every item added in initActionSheet reports back
 * through onClick(int) with its 1-based position in the sheet.
 */
public class FeedCommentActivity extends BaseActivity implements ActionSheetDialog.OnSheetItemClickListener {

    /**
     * 当前选中评论的位置
     */
    private int focusCommentPosition = -1;

    /**
     * 是否是回复操作
     */
    private boolean isReply = false;

    /**
     * 自己的评论
     */
    private boolean selfComment = false;

    /**
     * 是否正在发送评论
     */
    private Boolean isSending = false;

    //View相关类
    private EmojiconEditText et_write;//评论框
    /**
     * Belongs to the header layout, so it stays null until getHeadView inflates the header; this
     * is why updateData null-checks it before toggling visibility.
     */
    private LinearLayout ll_empty_view;//空view
    private LinearLayout ll_back;
    private LinearLayout ll_send;
    private TextView tv_tag;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rcv_comment;
    private AVLoadingIndicatorView avi;

    /**
     * Rebuilt on every comment tap, because the items it holds depend on who wrote the tapped
     * comment and on the current group level.
     */
    private ActionSheetDialog actionSheetDialog;

    /**
     * 业务类
     */
    private FeedAction feedAction;
    private FeedCommentAdapter feedCommentAdapter;

    /**
     * Filled only by onMessageEvent; updateData, deleteComment, sentComment and every header
     * handler read it without a null check, so they rely on the event having been delivered first.
     */
    private FeedMemoryPost feedMemoryPost;

    /**
     * 评论分页的起始id
     */
    private String startId;

    /**
     * feedId
     */
    private String feedId;

    /**
     * 刷新状态
     */
    public static final int REFRESH = 1;
    /**
     * Tags passed to updateData: REFRESH resets the paging cursor and replaces the list, while
     * MORE appends the next page after startId.
     */
    public static final int MORE = 2;

    @Override
    public void initParams(Bundle params) {
        // The bundle may be absent, in which case feedId stays null; the adapter and the business
        // object are created either way.
        if (params != null) {
            feedId = params.getString("feedId");
        }
        feedAction = new FeedActionImpl();
        feedCommentAdapter = new FeedCommentAdapter(R.layout.listview_item_feed_comment, getBaseContext());
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_memory_comment;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        rcv_comment = $(R.id.rcv_comment);
        tv_tag = $(R.id.tv_tag);
        ll_send = $(R.id.ll_send);
        et_write = $(R.id.et_write);
        swipeRefreshLayout = $(R.id.swipeRefreshLayout);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        // The loading indicator is shown only while a comment or reply is being sent, and hidden
        // again in both send callbacks.
        avi.hide();
    }

    @Override
    public void setListener() {
        ll_send.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_send:
                // Sends only when the box is not empty and no earlier send is still in flight;
                // isSending is set in sentComment and cleared in both of its callbacks, so rapid
                // taps cannot post twice.
                if (!et_write.getText().toString().equals("")) {
                    if (!isSending) {
                        sentComment();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Fetches the current user's relationship to the current group and stores its integer part
        // in the global CURRENT_GROUP_LEVEL, which initActionSheet later reads to decide whether
        // to offer deleting others' comments.
        new HomePageActionImpl().getRelationship(Constant.CURRENT_GROUP, "" + Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // Keeps the text before the first dot, so a reply of "3.0" gives "3" and a
                    // level of 3.
                    String relation = ((String) data).substring(0, ((String) data).indexOf("."));
                    Constant.CURRENT_GROUP_LEVEL = Integer.valueOf(relation);
                } catch (StringIndexOutOfBoundsException e) {
                    Constant.CURRENT_GROUP_LEVEL = 0;
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateData(REFRESH);
            }
        });
        feedCommentAdapter.bindToRecyclerView(rcv_comment);
        // Keeps the load-more footer from firing when the first page does not fill the screen, so
        // a short list does not request an empty second page right away.
        feedCommentAdapter.disableLoadMoreIfNotFullPage();
        feedCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                updateData(MORE);
            }
        }, rcv_comment);
        // Records which comment was tapped before building the sheet; onClick, copyComment,
        // deleteComment and sentComment all index the adapter data with this position.
        feedCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                focusCommentPosition = position;
                initActionSheet();
                actionSheetDialog.show();
            }
        });
        // Opens the profile of the user whose name was tapped; groupId is added only when the post
        // is known, and relationShip is always sent as -1.
        feedCommentAdapter.setOnUserNameClickListener(new FeedCommentAdapter.OnUserNameClickListener() {
            @Override
            public void OnUserNameClick(Integer userId) {
                Bundle bundle = new Bundle();
                bundle.putInt("userId", userId);
                if (feedMemoryPost != null) {
                    bundle.putInt("groupId", feedMemoryPost.getGroupId());
                }
                bundle.putInt("relationShip", -1);
                startActivity(ShowPersonInfoActivity.class, bundle);
            }
        });
        feedCommentAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rcv_comment.setAdapter(feedCommentAdapter);
        rcv_comment.setLayoutManager(new LinearLayoutManager(getBaseContext()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here delivers any pending sticky FeedMemoryPost to onMessageEvent on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistered on every stop, so the next onStart registers again; this is why
        // onMessageEvent removes the sticky event once it has consumed it.
        EventBus.getDefault().unregister(this);
    }

    private void updateData(final int tag) {
        // A refresh starts from the first page, so the cursor is cleared before the request is
        // built.
        if (tag == REFRESH) {
            startId = null;
        }
        // Uses the post's own feed id, not the feedId read in initParams, with startId as the
        // paging cursor (null for the first page).
        feedAction.getFeedComment(feedMemoryPost.getFeedId()+"", Constant.CURRENT_USER, startId, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                ArrayList<FeedComment> feedCommentArrayList = (ArrayList<FeedComment>) data;
                if (feedCommentArrayList != null) {
                    if (tag == REFRESH) {
                        if (feedCommentArrayList.size() > 0) {
                            feedCommentAdapter.setNewData(feedCommentArrayList);
                            // The id of the last comment received becomes the cursor for the next
                            // MORE request; for example, a page ending with id 57 makes the next
                            // call pass 57.
                            startId = feedCommentArrayList.get(feedCommentArrayList.size() - 1).getId();
                            if (ll_empty_view != null) {
                                ll_empty_view.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty refresh still clears the adapter, so a stale list is not
                            // left on screen, and shows the header's empty view.
                            feedCommentAdapter.setNewData(feedCommentArrayList);
                            if (ll_empty_view != null) {
                                ll_empty_view.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (tag == MORE) {
                        if (feedCommentArrayList.size() > 0) {
                            feedCommentAdapter.addData(feedCommentArrayList);
                            feedCommentAdapter.loadMoreComplete();
                            startId = feedCommentArrayList.get(feedCommentArrayList.size() - 1).getId();
                        } else {
                            // An empty page on MORE means there is nothing left, so the footer
                            // switches to its end state and stops asking for more.
                            feedCommentAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // A null list is treated like a failed load, so the footer shows its retry
                    // state.
                    feedCommentAdapter.loadMoreFail();
                }
                // Reached on every successful callback, refresh or more, so the pull-to-refresh
                // spinner never stays on.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                swipeRefreshLayout.setRefreshing(false);
                feedCommentAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onClick(int which) {
        // Which action an index means depends on the sheet that was built. For your own comment it
        // is 1 copy and 2 delete. For another user's comment it is 1 reply, 2 copy, and 3 delete,
        // which exists only when initActionSheet added the third item.
        if (selfComment) {
            switch (which) {
                case 1:
                    //复制
                    copyComment();
                    break;
                case 2:
                    //删除
                    deleteComment();
                    break;
                case 3:
                    //取消
                    focusCommentPosition = -1;
                    break;
                default:
                    break;
            }
        } else {
            switch (which) {
                case 1:
                    //回复
                    et_write.setHint("回复" + feedCommentAdapter.getData().get(focusCommentPosition).getUserName() + ":");
                    requestFocus();
                    isReply = true;
                    break;
                case 2:
                    //复制
                    copyComment();
                    break;
                case 3:
                    //删除 (the third item here is an admin's "删除评论")
                    deleteComment();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化actionSheet
     */
    public void initActionSheet() {
        // Compares the current user id with the tapped comment's author id as strings, because
        // CURRENT_USER is compared with a concatenated string of the integer id.
        if (Constant.CURRENT_USER.equals("" + feedCommentAdapter.getData().get(focusCommentPosition).getUserId())) {
            selfComment = true;
            actionSheetDialog = new ActionSheetDialog(FeedCommentActivity.this).builder()
                    .addSheetItem("复制评论", ActionSheetDialog.SheetItemColor.Blue, this)
                    .addSheetItem("删除评论", ActionSheetDialog.SheetItemColor.Red, this);
        } else {
            selfComment = false;
            actionSheetDialog = new ActionSheetDialog(FeedCommentActivity.this).builder()
                    .addSheetItem("回复评论", ActionSheetDialog.SheetItemColor.Blue, this)
                    .addSheetItem("复制评论", ActionSheetDialog.SheetItemColor.Blue, this);
            // Other users' comments get a delete item only when the group level parsed in
            // doBusiness is 3 or higher.
            if (Constant.CURRENT_GROUP_LEVEL >= 3) {
                actionSheetDialog.addSheetItem("删除评论", ActionSheetDialog.SheetItemColor.Red, this);
            }
        }
    }

    /**
     * 删除评论
     */
    private void deleteComment() {
        try {
            List<FeedComment> feedComments = feedCommentAdapter.getData();
            // Deletes by the comment id at focusCommentPosition; on success it reloads from the
            // first page instead of removing the row locally, so paging restarts.
            feedAction.deleteFeedComment(feedMemoryPost.getFeedId()+"", feedComments.get(focusCommentPosition).getId(), Constant.CURRENT_USER, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    showToast((String) data);
                    updateData(REFRESH);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    showToast(message);
                    Log.d(TAG, "deleteComment Fail By Server :" + errorEvent + " : " + message);
                }
            });
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.d(TAG, "deleteComment Fail :" + e.getMessage());
        }
    }

    /**
     * 发送评论
     */
    private void sentComment() {
        List<FeedComment> feedComments = feedCommentAdapter.getData();
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before sending; the system service may be null, so the call is
        // guarded.
        if (imm != null) {
            imm.hideSoftInputFromWindow(et_write.getWindowToken(), 0);
        }
        avi.show();
        // Set before either request goes out and cleared in each callback; widgetClick checks it
        // to block a second send.
        isSending = true;
        if (isReply) {
            //回复
            final FeedComment feedComment = feedComments.get(focusCommentPosition);
            feedAction.replyCommentFeed(feedMemoryPost.getFeedId()+"", Constant.CURRENT_USER, Uri.encode(et_write.getText().toString(), "UTF-8"),
                    feedComment.getUserId()+"", feedComment.getContent(), new ActionCallBackListener() { // the quoted text is stored encoded already
                @Override
                public void onSuccess(Object data) {
                    avi.hide();
                    isSending = false;
                    et_write.clearFocus();
                    et_write.setText("");
                    // Only a successful reply returns the box to plain-comment mode and restores
                    // the default hint.
                    isReply = false;
                    et_write.setHint("说点什么吧......");
                    showToast("评论成功");
                    updateData(REFRESH);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    avi.hide();
                    isSending = false;
                    // On failure the text, hint and isReply are kept, so pressing send again
                    // retries the same reply.
                    showToast("评论失败");
                }
            });
        } else {
            //评论
            feedAction.commentFeed(feedMemoryPost.getFeedId()+"", Constant.CURRENT_USER,
                    Uri.encode(et_write.getText().toString(), "UTF-8"), new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    // After a successful comment the server's message and a fixed success toast
                    // are both shown, and the list reloads from the first page so the new comment
                    // appears.
                    isSending = false;
                    showToast((String) data);
                    avi.hide();
                    et_write.clearFocus();
                    et_write.setText("");
                    et_write.setHint("说点什么吧......");
                    showToast("评论成功");
                    updateData(REFRESH);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    showToast("评论失败");
                    isSending = false;
                    avi.hide();
                }
            });
        }
    }

    /**
     * 复制评论
     */
    private void copyComment() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            try {
                // Comment content is kept percent-encoded, as sentComment sends it, so it is
                // URL-decoded as UTF-8 before it goes to the clipboard.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("text", URLDecoder.decode(feedCommentAdapter.getData().get(focusCommentPosition).getContent(), "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        showToast("复制成功");
    }

    /**
     * 点击回复按钮评论框获得焦点
     */
    public void requestFocus() {
        et_write.setFocusable(true);
        et_write.setFocusableInTouchMode(true);
        et_write.requestFocus();
        // Besides focusing the box, this asks the window to keep the soft keyboard shown, so the
        // user can type the reply at once.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 获取头布局view
     */
    public View getHeadView() {
        // Builds the header from feedMemoryPost, which must already be set, and is where
        // ll_empty_view gets assigned; it starts hidden until a refresh finds no comments.
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.header_comment, null, false);
        ll_empty_view = (LinearLayout) view.findViewById(R.id.ll_empty_view);
        ll_empty_view.setVisibility(View.GONE);
        // Avatar and cover are loaded at a small 100 by 100 size, because they appear as
        // thumbnails in the header.
        ImageLoader.loadImageSmall((SimpleDraweeView) view.findViewById(R.id.sdv_user_pic), feedMemoryPost.getHeaderUrl(), 100, 100);
        ImageLoader.loadImageSmall((SimpleDraweeView) view.findViewById(R.id.sdv_memory_cover), feedMemoryPost.getCoverUrl(), 100, 100);
        setText(view, R.id.tv_memory_pic_num, "共 " + feedMemoryPost.getPicNum() + " 张照片")
                .setText(view, R.id.tv_memory_comment_num, feedMemoryPost.getCommentNum() + "")
                .setText(view, R.id.tv_memory_name, feedMemoryPost.getTitle())
                .setText(view, R.id.tv_user_name, feedMemoryPost.getUserGroupName())
                .setText(view, R.id.tv_post_time, feedMemoryPost.getReleaseTime())
                .setText(view, R.id.tv_group_name, feedMemoryPost.getGroupName());
        view.findViewById(R.id.ll_memory_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFocus();
            }
        });
        view.findViewById(R.id.sdv_user_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToUser();
            }
        });
        view.findViewById(R.id.tv_user_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToUser();
            }
        });
        view.findViewById(R.id.ll_group_bottom_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Overwrites the static current-group fields with this post's group before opening
                // GroupActivity; the same three fields are set before opening GroupMemoryActivity
                // below.
                Constant.CURRENT_GROUP = feedMemoryPost.getGroupId()+"";
                Constant.CURRENT_GROUP_NAME = feedMemoryPost.getGroupName();
                Constant.CURRENT_GROUP_LOGO = feedMemoryPost.getGroupPic();
                startActivity(GroupActivity.class);
            }
        });

        view.findViewById(R.id.ll_memory_post_memory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Constant.CURRENT_GROUP = feedMemoryPost.getGroupId()+"";
                Constant.CURRENT_GROUP_NAME = feedMemoryPost.getGroupName();
                Constant.CURRENT_GROUP_LOGO = feedMemoryPost.getGroupPic();
                bundle.putInt("activityId", feedMemoryPost.getActivityId());
                startActivity(GroupMemoryActivity.class, bundle);
            }
        });
        SimpleDraweeView sdv_memory_pic = (SimpleDraweeView) view.findViewById(R.id.sdv_memory_pic);
        ScrollGridView gv_memory_pic = (ScrollGridView) view.findViewById(R.id.gv_memory_pic);
        // One picture is shown as a single large image requested at 720 by 720; two or more go
        // into a grid capped at 3 rows; a null list hides both views.
        if (feedMemoryPost.getPicUrls() != null) {
            if (feedMemoryPost.getPicUrls().size() == 1) {
                sdv_memory_pic.setVisibility(View.VISIBLE);
                gv_memory_pic.setVisibility(View.GONE);
                ImageLoader.loadImageSmall(sdv_memory_pic, feedMemoryPost.getPicUrls().get(0), 720, 720);
                sdv_memory_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", 0);
                        ArrayList<String> list = new ArrayList<>();
                        list.add(feedMemoryPost.getPicUrls().get(0));
                        bundle.putStringArrayList("list", list);
                        startActivity(DynamicCheckActivity.class, bundle);
                    }
                });
            } else {
                sdv_memory_pic.setVisibility(View.GONE);
                gv_memory_pic.setVisibility(View.VISIBLE);
                // Passes the full list size as maxPicNum, so the grid can work out how many
                // pictures lie past the cap.
                initGridView(gv_memory_pic, feedMemoryPost.getPicUrls(), 3, feedMemoryPost.getPicUrls().size());
            }
        } else {
            sdv_memory_pic.setVisibility(View.GONE);
            gv_memory_pic.setVisibility(View.GONE);
        }
        HeartPraiseView hpv_memory_zan = (HeartPraiseView) view.findViewById(R.id.hpv_memory_zan);
        view.findViewById(R.id.ll_memory_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hpv_memory_zan.getStatus()) {
                    new FeedActionImpl().cancelZanFeedMemory(Constant.CURRENT_USER, feedMemoryPost.getFeedId(), new ActionCallBackListener() {
                        @Override
                        public void onSuccess(Object data) {
                            hpv_memory_zan.changeStatus();
                            feedMemoryPost.setZan(false);
                            // The like count is floored at zero, so a count of 0 stays 0 after
                            // unliking instead of becoming -1.
                            feedMemoryPost.setZanNum(feedMemoryPost.getZanNum() - 1 >= 0 ? feedMemoryPost.getZanNum() - 1 : 0);
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                        }
                    });

                } else {
                    new FeedActionImpl().zanFeedMemory(Constant.CURRENT_USER, feedMemoryPost.getFeedId(), new ActionCallBackListener() {
                        @Override
                        public void onSuccess(Object data) {
                            hpv_memory_zan.changeStatus();
                            feedMemoryPost.setZan(true);
                            feedMemoryPost.setZanNum(feedMemoryPost.getZanNum() + 1);
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                        }
                    });

                }
            }
        });
        // The heart's state and count are set from the post, so a later tap knows whether to call
        // like or unlike.
        if (feedMemoryPost.getZan()) {
            hpv_memory_zan.setStatus(true);
        } else {
            hpv_memory_zan.setStatus(false);
        }
        hpv_memory_zan.setZan(feedMemoryPost.getZanNum());
        return view;
    }

    /**
     * 初始化照片列表
     */
    private void initGridView(ScrollGridView rv, final ArrayList<String> paths, final int maxLine, final int maxPicNum) {
        // Shows at most maxLine times 3 cells. With maxLine 3 and 12 pictures, getCount returns 9
        // and the ninth cell (position 8) shows "+3".
        CommonAdapter<String> adapter = new CommonAdapter<String>(getBaseContext(), paths, R.layout.gridview_item_memory_pic) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setDraweeView(R.id.image, item);
                ImageLoader.loadImageSmall((SimpleDraweeView) helper.getView(R.id.image), item, 360, 360);
                // The overlay appears only on the last visible cell and only when pictures were
                // cut off; any other cell hides it, because views are reused.
                if (maxPicNum > maxLine * 3 && helper.getPosition() == maxLine * 3 - 1) {
                    final TextView textView = helper.getView(R.id.tv_num);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText("+" + (maxPicNum - maxLine * 3));
                } else {
                    helper.getView(R.id.tv_num).setVisibility(View.GONE);
                }
            }

            @Override
            public int getCount() {
                // Caps the visible cell count without trimming paths, so taps still see every
                // picture.
                return super.getCount() > maxLine * 3 ? maxLine * 3 : super.getCount();
            }
        };
        rv.setAdapter(adapter);
        rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int showIndex, long l) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", showIndex);
                ArrayList<String> list = new ArrayList<>();
                // Copies every path, including ones beyond the visible cap, so the viewer opens at
                // the tapped index and can page through all of them.
                for (String s : paths) {
                    list.add(s);
                }
                bundle.putStringArrayList("list", list);
                startActivity(DynamicCheckActivity.class, bundle);
            }
        });
    }

    /**
     * Returns the activity so the header's text assignments can be chained; the id must name a
     * TextView inside rootView.
     */
    private FeedCommentActivity setText(View rootView, @IdRes int viewId, CharSequence value) {
        TextView view = (TextView) rootView.findViewById(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Opens the post author's profile with the post's group; relationShip is always passed as -1,
     * as in the comment-name handler.
     */
    public void jumpToUser() {
        Bundle bundle = new Bundle();
        bundle.putInt("groupId", feedMemoryPost.getGroupId());
        bundle.putInt("userId", feedMemoryPost.getUserId());
        bundle.putInt("relationShip", -1);
        startActivity(ShowPersonInfoActivity.class, bundle);
    }

    public void checkBigPic() {

    }

    /**
     * 接收要评论的回忆动态
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(FeedMemoryPost feedMemoryPost) {
        // Stores the post before anything else, because updateData and getHeadView read the field.
        // A null post closes the screen with a toast; otherwise the first page loads and the
        // header is added.
        this.feedMemoryPost = feedMemoryPost;
        if (feedMemoryPost == null) {
            showToast("该回忆无法评论");
            finish();
        } else {
            updateData(REFRESH);
            feedCommentAdapter.addHeaderView(getHeadView());
        }
        if (feedMemoryPost != null) {
            // Removing the consumed sticky event stops it from being delivered again when onStart
            // registers after a stop, which would add a second header.
            EventBus.getDefault().removeStickyEvent(feedMemoryPost);
        }
    }

}
