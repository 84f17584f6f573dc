/*
 * Shows the comments of one memory activity in a RecyclerView, with hot comments first and then a
 * paged list of normal comments, and lets the user post, reply to, copy or delete a comment. Each
 * load in updateData sends two requests at once. Each success callback sets its finish flag and
 * calls initData, which waits until both flags are set and then merges the lists by the INIT,
 * REFRESH or MORE tag. loadRound marks each load so that onLoadFailure can make the callbacks of
 * an abandoned load be dropped. Tapping a row stores focusCommentPosition and builds an action
 * sheet, whose item index onClick turns into an action.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Memory;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.MemoryActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.MemoryAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.DiffCallBack.MemoryCommentDiffCallBack;
import com.galnora.luo_dm.groupapp.Adapter.MemoryCommentAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BaseUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Memory.MemoryCommentDto;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.wang.avi.AVLoadingIndicatorView;
import com.zf.iosdialog.widget.ActionSheetDialog;

import io.github.rockerhieu.emojicon.EmojiconEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class GroupMemoryCommentActivity extends BaseActivity implements ActionSheetDialog.OnSheetItemClickListener {


    /**
     * Load modes passed from updateData through the callbacks to initData: INIT builds the
     * adapter, REFRESH swaps its data through a diff, and MORE appends the next page of normal
     * comments.
     */
    public static final int INIT = 0;
    public static final int REFRESH = 1;
    public static final int MORE = 2;

    /**
     * Read once in initParams and stringified for every comment request.
     */
    private int activityId;

    private LinearLayout ll_back;
    private LinearLayout ll_send;

    private RecyclerView rcv_comment;
    private TextView tv_tag;
    private EmojiconEditText et_write;
    private ActionSheetDialog actionSheetDialog;
    private MemoryAction memoryAction;
    private LinearLayout ll_empty_view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AVLoadingIndicatorView avi;


    private MemoryCommentAdapter commentAdapter;

    /**
     * The list currently shown, hot comments followed by normal ones. Adapter positions index into
     * it, and onClick, initActionSheet, deleteComment and copyComment all read it at
     * focusCommentPosition.
     */
    private ArrayList<MemoryCommentDto> commentData;
    private ArrayList<MemoryCommentDto> hotCommentData;
    private ArrayList<MemoryCommentDto> normalCommentData;
    private ArrayList<MemoryCommentDto> oldData = null;

    /**
     * Last normal-comment page merged. MORE asks for currPage + 1, and initData increments it only
     * when that page comes back non-empty.
     */
    private int currPage = 1;
    private int everySize = 15;
    /**
     * Size of the last hot list. When it is nonzero it is handed to the adapter and the sticky
     * header decoration is attached; 0 means no header.
     */
    private int hotCommentNum;
    private int commentNum;
    /**
     * -1 means no row is selected. A tap sets it before the action sheet is built, and cancel
     * resets it.
     */
    private int focusCommentPosition = -1;

    /**
     * Hold the dx/dy deltas of the latest scroll event, which initData passes to scrollTo after
     * REFRESH and MORE.
     */
    private int nowPostionX = 0;
    private int nowPostionY = 0;
    /**
     * Switches sentComment between replying to replyCommentId and posting a new comment.
     */
    private boolean isReply = false;
    /**
     * initData merges only once both flags are true. It then clears them, and onLoadFailure clears
     * them too.
     */
    private boolean getHotCommentFinish = false;
    private boolean getNormalCommentFinish = false;
    private boolean selfComment = false;
    private boolean isInGroup = false;
    /**
     * Set after a successful send so that the next REFRESH asks for page 1 with everything already
     * shown plus one. For example, 5 hot and 30 normal rows give a page size of 36, so loaded
     * pages stay visible along with the new comment.
     */
    private boolean isAdd = false;
    /**
     * Blocks a second send while a post or reply request is outstanding.
     */
    private Boolean isSending = false;
    /**
     * Stops repeated MORE loads while scroll events keep firing at the bottom. It is cleared when
     * initData merges or when a load fails.
     */
    private boolean isLoadingMore = false;
    /**
     * Load counter captured by each load's callbacks. Only onLoadFailure advances it, after which
     * late callbacks from that load see a mismatch and return.
     */
    private int loadRound = 0;
    private int replyCommentId;

    private StickyRecyclerHeadersDecoration stickHeader;

    @Override
    public void initParams(Bundle params) {
        // Without params, activityId stays 0.
        if (params != null) {
            activityId = params.getInt("activityId");
            Log.d(TAG, "initParams: " + activityId);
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
        ll_back = (LinearLayout) $(R.id.ll_back);
        rcv_comment = (RecyclerView) $(R.id.rcv_comment);
        tv_tag = (TextView) $(R.id.tv_tag);
        ll_send = (LinearLayout) $(R.id.ll_send);
        et_write = (EmojiconEditText) $(R.id.et_write);
        swipeRefreshLayout = (SwipeRefreshLayout) $(R.id.swipeRefreshLayout);
        ll_empty_view = (LinearLayout) $(R.id.ll_empty_view);
        // The indicator starts hidden and is shown only while a reply is being sent.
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
                // Empty input is ignored, and isSending prevents a duplicate request.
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

        // Group membership is derived from CURRENT_GROUP_LEVEL > 0 and sent with both comment
        // requests.
        if (Constant.CURRENT_GROUP_LEVEL > 0) {
            isInGroup = true;
        } else {
            isInGroup = false;
        }

        updateData(INIT);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging. updateData also requests page 1 for REFRESH.
                currPage = 1;
                updateData(REFRESH);
            }
        });

        rcv_comment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This runs on scroll events at the bottom while no page load is pending.
                if (BaseUtil.rcvIsSlideToBottom(recyclerView) && !isLoadingMore) {
                    isLoadingMore = true;
                    updateData(MORE);
                }
                // Only the deltas are kept, not an absolute offset.
                nowPostionX = dx;
                nowPostionY = dy;

                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    /**
     * Called from both success callbacks of a load. Because it is synchronized, the flag check,
     * the flag reset and the merge run as one step against onLoadFailure.
     */
    public synchronized void initData(int tag) {

        // Wait until both the hot and the normal comment requests have returned
        if (!getNormalCommentFinish || !getHotCommentFinish) {
            return;
        }

        // Flags are reset before merging so that the next pair of callbacks starts from a clean
        // state.
        swipeRefreshLayout.setRefreshing(false);
        getNormalCommentFinish = false;
        getHotCommentFinish = false;
        isLoadingMore = false;

        // A REFRESH that arrives before any adapter exists, such as pull-to-refresh during the
        // first load, is handled as INIT, because the diff needs the adapter's old list.
        if (tag == REFRESH && commentAdapter == null) {
            tag = INIT;
        }

        switch (tag) {
            case INIT:
                commentData = new ArrayList<>();

                if (hotCommentData != null) {
                    commentData.addAll(hotCommentData);
                }

                if (normalCommentData != null) {
                    commentData.addAll(normalCommentData);
                }

                commentAdapter = new MemoryCommentAdapter(commentData, getBaseContext());
                commentAdapter.setOnItemClickListener(new onItemClickListener());
                rcv_comment.setAdapter(commentAdapter);
                // The sticky header decoration is added only when there are hot comments to label.
                rcv_comment.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                if (hotCommentNum != 0) {
                    commentAdapter.setHotCommentNum(hotCommentNum);
                    stickHeader = new StickyRecyclerHeadersDecoration(commentAdapter);
                    rcv_comment.addItemDecoration(stickHeader);
                }


                // An empty merged list hides the RecyclerView and shows the empty view instead.
                if (commentData.size() == 0) {
                    rcv_comment.setVisibility(View.GONE);
                    ll_empty_view.setVisibility(View.VISIBLE);
                } else {
                    rcv_comment.setVisibility(View.VISIBLE);
                    ll_empty_view.setVisibility(View.GONE);
                }

                break;
            case REFRESH:
                // A fresh list is built so that DiffUtil can compare it with the adapter's old
                // list. Its scope as a local runs to the end of the switch block.
                ArrayList<MemoryCommentDto> commentData = new ArrayList<>();
                if (hotCommentData != null) {
                    commentData.addAll(hotCommentData);
                }
                if (normalCommentData != null) {
                    commentData.addAll(normalCommentData);
                }

                if (commentData.size() == 0) {
                    rcv_comment.setVisibility(View.GONE);
                    ll_empty_view.setVisibility(View.VISIBLE);

                } else {
                    rcv_comment.setVisibility(View.VISIBLE);
                    ll_empty_view.setVisibility(View.GONE);
                }

                ArrayList<MemoryCommentDto> oldDatas = commentAdapter.getCommentData();
                // The new list is passed first and the old list second, and move detection is on.
                // setData runs before dispatch so that the adapter binds the new items.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new
                        MemoryCommentDiffCallBack(commentData, oldDatas), true);

                commentAdapter.setData(commentData);
                this.commentData = commentData;
                diffResult.dispatchUpdatesTo(commentAdapter);

                // The decoration is rebuilt because the hot count may have changed, and it is
                // removed once that count drops to zero.
                if (hotCommentNum != 0) {
                    commentAdapter.setHotCommentNum(hotCommentNum);
                    rcv_comment.removeItemDecoration(stickHeader);
                    stickHeader = new StickyRecyclerHeadersDecoration(commentAdapter);
                    rcv_comment.addItemDecoration(stickHeader);
                } else if (stickHeader != null) {
                    commentAdapter.setHotCommentNum(0);
                    rcv_comment.removeItemDecoration(stickHeader);
                    stickHeader = null;
                }
                // Cleared so that later refreshes go back to the default page size of 15.
                isAdd = false;

                rcv_comment.scrollTo(nowPostionX, nowPostionY - 1);
                break;
            case MORE:
                // This assigns the local declared in the REFRESH case, not the field, because that
                // local's scope reaches this case.
                commentData = commentAdapter.getCommentData();
                if (normalCommentData != null) {
                    // An empty page only shows a toast and leaves currPage as it was, so the next
                    // scroll to the bottom asks for the same page again.
                    if (normalCommentData.size() > 0) {
                        if (normalCommentData != null) {
                            commentData.addAll(normalCommentData);
                        }
                        commentAdapter.setData(commentData);
                        commentAdapter.notifyDataSetChanged();
                        currPage++;
                        rcv_comment.scrollTo(nowPostionX, nowPostionY);
                    } else {
                        showToast("没有更多啦");
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Works out the page and size, then sends the hot and normal requests. The hot list is
     * refetched even for MORE, though the MORE branch of initData uses only the normal list. For
     * example, with currPage 2 a MORE load asks for page 3 with 15 items.
     */
    private void updateData(final int tag) {
        // A new action object is made on every load. deleteComment and sentComment use this field,
        // so they depend on the INIT call in doBusiness having run.
        memoryAction = new MemoryActionImpl();

        // These locals shadow the fields of the same names. Only the MORE branch reads
        // this.currPage.
        int currPage = 1;
        int everySize = 15;
        if (tag == MORE) {
            currPage = this.currPage + 1;
            everySize = 15;
        } else if (tag == REFRESH) {
            currPage = 1;
            if (isAdd && commentAdapter != null) {
                everySize = commentAdapter.getCommentData().size() + 1;
            }
        }

        // Captured so that both callbacks can tell whether this load was abandoned.
        final int round = loadRound;
        memoryAction.getActivityHotComments("" + activityId, Constant.CURRENT_USER, isInGroup, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (round != loadRound) {
                    return;
                }
                hotCommentData = (ArrayList<MemoryCommentDto>) data;
                hotCommentNum = hotCommentData.size();
                getHotCommentFinish = true;
                initData(tag);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                if (round == loadRound) {
                    onLoadFailure(message);
                }
            }
        });

        memoryAction.getActivityComments("" + activityId, Constant.CURRENT_USER, currPage, everySize, isInGroup, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                if (round != loadRound) {
                    return;
                }
                normalCommentData = (ArrayList<MemoryCommentDto>) data;
                commentNum = normalCommentData.size();

                Log.d(TAG, "onSuccess: size=" + commentNum);
                getNormalCommentFinish = true;
                initData(tag);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                if (round == loadRound) {
                    onLoadFailure(message);
                }
            }
        });

    }

    /**
     * A failure of either request abandons the whole load. Advancing loadRound makes the other
     * request's later callback return without touching the data.
     */
    private synchronized void onLoadFailure(String message) {
        loadRound++;
        getHotCommentFinish = false;
        getNormalCommentFinish = false;
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        showToast(message);
    }


    /**
     * which is the sheet item's index, counted from 1, and its meaning depends on selfComment as
     * set by initActionSheet. For own comments, 1 is copy and 2 is delete. For others, 1 is reply,
     * 2 is copy and 3 is delete, which exists only at group level 3 or above.
     */
    @Override
    public void onClick(int which) {
        if (selfComment) {
            switch (which) {
                case 1://复制评论
                    copyComment();
                    break;
                case 2://删除评论
                    deleteComment();
                    break;
                case 3://CANCEL
                    focusCommentPosition = -1;
                    break;
                default:
                    break;
            }
        } else {
            switch (which) {
                case 1://回复评论
                    // The hint shows the target's user name and the keyboard is forced open.
                    // replyCommentId is stored so that the next send goes out as a reply.
                    et_write.setHint("回复" + commentData.get(focusCommentPosition).getUserName() + ":");
                    et_write.setFocusable(true);
                    et_write.setFocusableInTouchMode(true);
                    et_write.requestFocus();
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    isReply = true;
                    replyCommentId = commentData.get(focusCommentPosition).getId();
                    break;
                case 2://复制评论
                    copyComment();
                    break;
                case 3://删除评论
                    // Repeats the level check used when item 3 was added. With no break, this case
                    // continues into case 4 and clears the selection; deleteComment has already
                    // read the id by then.
                    if (Constant.CURRENT_GROUP_LEVEL >= 3) {
                        deleteComment();
                    }
                case 4://CANCEL
                    focusCommentPosition = -1;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Must run after focusCommentPosition is set. It compares CURRENT_USER with the comment's user
     * id as a string, and builds a new dialog on every tap.
     */
    public void initActionSheet() {
        if (Constant.CURRENT_USER.equals("" + commentData.get(focusCommentPosition).getUserId())) {
            selfComment = true;
            actionSheetDialog = new ActionSheetDialog(this)
                    .builder()
                    .addSheetItem("复制评论", ActionSheetDialog.SheetItemColor.Blue, this)
                    .addSheetItem("删除评论", ActionSheetDialog.SheetItemColor.Red, this);
        } else {
            selfComment = false;
            actionSheetDialog = new ActionSheetDialog(this)
                    .builder()
                    .addSheetItem("回复评论", ActionSheetDialog.SheetItemColor.Blue, this)
                    .addSheetItem("复制评论", ActionSheetDialog.SheetItemColor.Blue, this);
            if (Constant.CURRENT_GROUP_LEVEL >= 3) {
                actionSheetDialog.addSheetItem("删除评论", ActionSheetDialog.SheetItemColor.Red, this);
            }
        }
    }

    /**
     * The comment id is read before the request is sent, so a later change to focusCommentPosition
     * does not affect it.
     */
    private void deleteComment() {
        try {

            int commentId = commentData.get(focusCommentPosition).getId();

            memoryAction.deleteMemoryComments("" + commentId, Constant.CURRENT_USER, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    // The refresh runs only when the server returns a message. Flags and paging
                    // are reset first so the reload starts at page 1.
                    if (data != null) {
                        showToast((String) data);
                        oldData = commentData;
                        getNormalCommentFinish = false;
                        getHotCommentFinish = false;
                        currPage = 1;
                        updateData(REFRESH);
                    }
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
     * Hides the keyboard, percent-encodes the text with Uri.encode, and sends a reply or a new
     * comment depending on isReply.
     */
    private void sentComment() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_write.getWindowToken(), 0);

        // Only the reply path shows the loading indicator.
        if (isReply) {
            avi.show();
            isSending = true;

            memoryAction.replyMemoryComments("" + replyCommentId, Constant.CURRENT_USER, Uri.encode(et_write.getText().toString(), "UTF-8"), new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    avi.hide();
                    isSending = false;
                    oldData = commentData;
                    et_write.clearFocus();
                    et_write.setText("");
                    isReply = false;
                    et_write.setHint("说点什么吧......");
                    showToast("评论成功");
                    // isAdd is set before the refresh so that the reload covers every row shown
                    // plus the new one.
                    isAdd = true;
                    updateData(REFRESH);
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
            memoryAction.sentMemoryComments("" + activityId, Constant.CURRENT_USER, Uri.encode(et_write.getText().toString(), "UTF-8"), new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    showToast((String) data);
                    isSending = false;
                    oldData = commentData;
                    et_write.clearFocus();
                    et_write.setText("");
                    et_write.setHint("说点什么吧......");
                    showToast("评论成功");
                    isAdd = true;
                    updateData(REFRESH);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    isSending = false;
                    showToast("评论失败");
                }
            });
        }
    }

    /**
     * Decodes the comment content with URLDecoder as UTF-8 and puts the result on the clipboard as
     * plain text. The success toast is shown even if decoding throws.
     */
    private void copyComment() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", URLDecoder.decode(commentData.get(focusCommentPosition).getContent(), "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        showToast("复制成功");
    }


    public class onItemClickListener implements MemoryCommentAdapter.OnItemClickListener {

        @Override
        public void OnItemClick(View view, int pos, int tag) {
            switch (tag) {
                // Only TAG_ITEM_VIEW opens the sheet. Other tags are ignored. The position is stored
                // first because initActionSheet reads it.
                case Constant.TAG_ITEM_VIEW:
                    // focusCommentPosition must be set here because initActionSheet reads it.
                    focusCommentPosition = pos;
                    initActionSheet();
                    actionSheetDialog.show();
                    break;
            }
        }
    }

}
