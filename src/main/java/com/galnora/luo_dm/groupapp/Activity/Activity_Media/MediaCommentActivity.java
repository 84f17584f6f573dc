/*
 * Shows the comment list for one video, identified by the "videoId" extra, and lets the user post,
 * reply to, copy, delete and like comments. doBusiness builds the adapter over list_comment and
 * loads the first page. Pull-down refresh, load-more, posting and deleting all go through
 * getMediaComments, which either replaces or extends that shared list. Tapping a row stores the
 * comment in mediaCommentDto and builds an action sheet; its items depend on whether the comment
 * is the user's own and on the group level. onClick then reads the selfComment flag set during
 * that build to interpret the chosen index.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Media;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Media.Impl.MediaActionImpl;
import com.galnora.luo_dm.core.Action.Action_Media.Interface.MediaAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.MediaComment.MediaCommentAdapter;
import com.galnora.luo_dm.groupapp.Adapter.MemoryCommentAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Media.ToastUtils;
import com.galnora.luo_dm.model.Entity.Media.MediaCommentDto;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.wang.avi.AVLoadingIndicatorView;
import com.zf.iosdialog.widget.ActionSheetDialog;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class MediaCommentActivity extends BaseActivity implements ActionSheetDialog.OnSheetItemClickListener, MediaCommentAdapter.onMediaCommentClickListener {

    private RecyclerView lv_comment;
    private LinearLayout ll_back;
    private TextView tv_tag;
    private LinearLayout ll_send;
    private EmojiconEditText et_write;
    private SwipeRefreshLayout swipeRefreshLayout;
    private StickyRecyclerHeadersDecoration stickHeader;
    private MemoryCommentAdapter commentAdapter;
    private AVLoadingIndicatorView avi;
    private MediaAction mediaAction;
    /**
     * Stays 0 when no bundle is passed, because initParams reads it only from a non-null params.
     */
    private int videoId;
    private ArrayList<MediaCommentDto> list_comment;
    private MediaCommentAdapter mediaCommentAdapter;
    /**
     * Index of the comment last tapped; set on item click and set back to -1 by the sheet's cancel
     * cases.
     */
    private int focusCommentPosition = -1;
    private boolean isReply = false;//是否回复
    private boolean getHotCommentFinish = false;//是否获取完了热门评论
    private boolean getNormalCommentFinish = false;//是否获取完成了正常评论
    /**
     * Written by initActionSheet just before the sheet is shown; onClick depends on it because the
     * same index means different actions in the two sheets.
     */
    private boolean selfComment = false;//是否是自己的评论
    private boolean isInGroup = false;//自己是否在此集团中
    public static final int INIT = 0;
    public static final int REFRESH = 1;
    public static final int MORE = 2;
    private boolean isAdd = false;
    private MediaCommentDto mediaCommentDto;
    private ActionSheetDialog actionSheetDialog;
    /**
     * True from the moment a post or reply request is sent until its callback runs; widgetClick
     * ignores send taps meanwhile.
     */
    private Boolean isSending = false;
    /**
     * Set by every successful load: false once a page returns fewer than 50 comments, true
     * otherwise.
     */
    private Boolean canLoadMore = true;

    @Override
    public void initParams(Bundle params) {
        mediaAction = new MediaActionImpl();
        list_comment = new ArrayList<>();
        if (params != null) {
            videoId = params.getInt("videoId");
            Log.d(TAG, "initParams: " + videoId);
        }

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
        lv_comment = $(R.id.rcv_comment);
        tv_tag = $(R.id.tv_tag);
        ll_send = $(R.id.ll_send);
        et_write = $(R.id.et_write);
        swipeRefreshLayout = $(R.id.swipeRefreshLayout);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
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
                // Blank input and in-flight requests both end the tap here, so a double tap cannot
                // send the same text twice.
                if (et_write.getText().toString().equals("") || isSending) {
                    return;
                } else sentComment();
                break;
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        initListView();
        getMediaComments(true, null);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The first element's id is sent as the cursor for a refresh. With an empty list
                // there is no cursor, so the spinner is simply stopped.
                if (list_comment.size() != 0) {
                    getMediaComments(true, list_comment.get(0).getCommentId() + "");
                } else
                    swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    private void initListView() {
        // list_comment is passed to the adapter as its data, so the callbacks below index into the
        // same list the adapter shows.
        mediaCommentAdapter = new MediaCommentAdapter(R.layout.listview_item_media_comment, list_comment, getBaseContext());
        mediaCommentAdapter.setOnMediaCommentClickListener(this);
        lv_comment.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        lv_comment.setAdapter(mediaCommentAdapter);
        mediaCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                switch (view.getId()) {
                    case R.id.sdv_user_pic:
                    case R.id.tv_user_name:
                        // Avatar and name taps open the author's profile, using the current group
                        // id converted from its string form.
                        bundle.putInt("groupId", Integer.valueOf(Constant.CURRENT_GROUP));
                        bundle.putInt("userId", ((MediaCommentDto) adapter.getData().get(position)).getCommentUserId());
                        bundle.putInt("relationShip", -1);
                        startActivity(ShowPersonInfoActivity.class, bundle);
                        break;

                }
            }
        });
        mediaCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more uses the id of the last loaded comment as the cursor. Once a short
                // page has cleared canLoadMore, only a toast is shown.
                if (canLoadMore)
                    getMediaComments(false, list_comment.get(list_comment.size() - 1).getCommentId() + "");
                else
                    showToast("已经到底了");
            }
        }, lv_comment);

        mediaCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped comment is kept for the sheet's later actions, because deleteComment,
                // copyComment and the reply path all read mediaCommentDto.
                focusCommentPosition = position;
                mediaCommentDto = list_comment.get(position);
                initActionSheet();
                actionSheetDialog.show();
            }
        });
        mediaCommentAdapter.setEmptyView(R.layout.empty_comment);
    }


    @Override
    public void onClick(int which) {
        // The cases follow the order in which initActionSheet added items. For the user's own
        // comment, 1 is copy and 2 is delete; for others, 1 is reply, 2 is copy and 3 is delete.
        if (selfComment) {
            switch (which) {
                case 1:           //复制评论
                    copyComment();
                    break;
                case 2://删除评论
                    deleteComment();
                    break;
                case 3://取消评论
                    focusCommentPosition = -1;
                    break;
            }
        } else {
            switch (which) {
                case 1:    //回复评论
                    // Entering reply mode only changes the hint and the focus; the text is sent
                    // later by sentComment, which checks isReply.
                    et_write.setHint("回复" + mediaCommentDto.getCommnetUserName() + ":");
                    et_write.setFocusable(true);
                    et_write.setFocusableInTouchMode(true);
                    et_write.requestFocus();
                    // Keeps the soft keyboard up so the user can type the reply at once.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    isReply = true;
                    break;
                case 2:   //复制评论
                    copyComment();
                    break;
                case 3: // 删除评论，需要集团内权限等级足够
                    // This repeats the level check that decided whether the delete item was added.
                    // With no break here, control continues into case 4, so the focus index is
                    // reset after this case as well.
                    if (Constant.CURRENT_GROUP_LEVEL >= 3) {
                        deleteComment();
                    }
                case 4:   //取消评论
                    focusCommentPosition = -1;
                    break;
            }
        }
    }


    public void initActionSheet() {
        // The comment's numeric author id is turned into a string so it can be compared with the
        // stored current-user id.
        if (Constant.CURRENT_USER.equals(mediaCommentDto.getCommentUserId() + "")) {
            //是自己的评论
            selfComment = true;
            actionSheetDialog = new ActionSheetDialog(this).builder()
                    .addSheetItem("复制评论", ActionSheetDialog.SheetItemColor.Blue,
                            this)
                    .addSheetItem("删除评论", ActionSheetDialog.SheetItemColor.Red,
                            this);
        } else {
            //不是自己评论
            selfComment = false;
            actionSheetDialog = new ActionSheetDialog(this).builder()
                    .addSheetItem("回复评论", ActionSheetDialog.SheetItemColor.Blue,
                            this)
                    .addSheetItem("复制评论", ActionSheetDialog.SheetItemColor.Blue,
                            this);
            // The delete item is added only at group level 3 or higher, which is what makes index
            // 3 reachable in onClick.
            if (Constant.CURRENT_GROUP_LEVEL >= 3) {
                //权限等级足够时可删除
                actionSheetDialog.addSheetItem("删除评论", ActionSheetDialog.SheetItemColor.Red,
                        this);
            }
        }
    }

    /**
     * 删除评论
     */
    private void deleteComment() {
        try {
            // Works on the comment stored at the last item click, not on focusCommentPosition.
            String commentId = mediaCommentDto.getCommentId();
            mediaAction.deleteComment(videoId + "", commentId + "", Constant.CURRENT_USER, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    // A null result counts as neither success nor failure: no toast is shown and
                    // the list is not reloaded.
                    if (data != null) {
                        showToast("删除成功");
                        getNormalCommentFinish = false;
                        getHotCommentFinish = false;
                        // Reloads from the top with no cursor, so the deleted comment disappears
                        // from the refreshed list.
                        getMediaComments(true, null);
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    showToast("删除失败，请检查网络");
                }
            });
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.d(TAG, "deleteComment Fail :" + e.getMessage());
        }
    }

    /**
     * 发表评论 or 回复评论
     */
    private void sentComment() {
        if (et_write.getText().toString().equals(""))
            ToastUtils.s(getApplicationContext(), "请输入内容");
        else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the request, whichever branch runs.
            imm.hideSoftInputFromWindow(et_write.getWindowToken(), 0);
            if (isReply) {
                avi.show();
                isSending = true;
                // A reply is addressed by the author id of the tapped comment and the video id,
                // and its text is percent-encoded with Uri.encode. copyComment later reverses this
                // with URLDecoder.
                mediaAction.replyMediaComment(Constant.CURRENT_USER, mediaCommentDto.getCommentUserId() + "", videoId + "", Uri.encode(et_write.getText().toString(), "UTF-8"), new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // Only the reply path shows and hides the loading indicator, and only this
                        // path leaves reply mode on success.
                        avi.hide();
                        isSending = false;
                        et_write.clearFocus();
                        et_write.setText("");
                        isReply = false;
                        et_write.setHint("说点什么吧......");
                        showToast("评论成功");
                        // A null cursor with refresh set fetches the latest page, so the new reply
                        // shows up in the list.
                        getMediaComments(true, null);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        avi.hide();
                        isSending = false;
                        showToast("评论失败");
                    }
                });
            } else {

                isSending = true;
                // A plain comment is sent with the same encoding, without the loading indicator.
                mediaAction.commentMedia(videoId + "", Constant.CURRENT_USER, Uri.encode(et_write.getText().toString(), "UTF-8"), new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {

                        et_write.clearFocus();
                        et_write.setText("");
                        et_write.setHint("说点什么吧......");
                        showToast("评论成功");
                        isSending = false;
                        getMediaComments(true, null);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        isSending = false;
                        showToast("评论失败");
                    }
                });
            }
        }
    }

    /**
     * 复制评论
     */
    private void copyComment() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            // Stored content is percent-encoded, so it is decoded before reaching the clipboard;
            // "text" is only the clip label.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", URLDecoder.decode(mediaCommentDto.getContent(), "UTF-8")));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The success toast appears even if decoding threw and nothing was copied.
        showToast("复制成功");
    }


    /**
     * 获取评论
     *
     * @param isRefresh
     * @param commentId
     */
    private void getMediaComments(final boolean isRefresh, final String commentId) {
        // With isRefresh set, a null commentId loads the first page and a non-null one refreshes
        // down to that comment. Without isRefresh, the next page after commentId is appended.
        mediaAction.getMediaComments(videoId + "", Constant.CURRENT_USER, isRefresh, commentId, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                Log.e(TAG, ((ArrayList<MediaCommentDto>) data).size() + " 长度");
                if (isRefresh) {
                    // A refresh answers the newest comments down to the cursor (at least a page),
                    // so it replaces the whole list, even with an empty result.
                    list_comment.clear();
                    // addData appends the rows and notifies the adapter; the list was cleared just
                    // before, so the result replaces the old content.
                    mediaCommentAdapter.addData((ArrayList<MediaCommentDto>) data);
                    mediaCommentAdapter.notifyDataSetChanged();
                } else
                    mediaCommentAdapter.addData((ArrayList<MediaCommentDto>) data);
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                // 50 is treated as the page size. A full page of 50 keeps load-more enabled; 49 or
                // fewer ends it. This also applies to refreshes, so a short refresh disables
                // further paging.
                if (((ArrayList<MediaCommentDto>) data).size() < 50) {
                    canLoadMore = false;
                    mediaCommentAdapter.loadMoreEnd();
                } else {
                    canLoadMore = true;
                    mediaCommentAdapter.loadMoreComplete();
                }

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("获取评论失败");
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                // Only a failed load-more is reported to the adapter so its footer leaves the
                // loading state; a failed refresh just stops the spinner.
                if (!isRefresh)
                    mediaCommentAdapter.loadMoreFail();
            }
        });
    }


    @Override
    public void onHeartClick(Boolean isHeart, String commentId) {
        // isHeart selects a like or an unlike call for the comment. Both callbacks are empty, so
        // the list is neither reloaded nor rolled back on failure.
        if (isHeart) {
            mediaAction.zanVideoComments(Constant.CURRENT_USER, videoId + "", commentId, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });

        } else {
            mediaAction.cancelVideoComments(Constant.CURRENT_USER, videoId + "", commentId, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }


}
