/*
 * Shows one post whose author, text, time and image arrive in the launch Bundle, then fetches the
 * users who appreciated it into a grid and its comments into a list. The comment adapter calls
 * commentReply or deleteComment, which store the target in fields and open a popup. The popup
 * later calls sendDynamicComment or deleteDynamicComment, which read those same fields, so they
 * must be set before the popup fires. Comment, reply and delete all end in CommentCallBack. Only
 * the author gets a working control for deleting the whole post.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.BasicAction;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.DynamicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.DynamicAction;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Impl.PersonalActionImpl;
import com.galnora.luo_dm.core.Action.Action_personalCenter.Interface.PersonalAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Compile.DynamicCheckActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.MyAllCommentAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.Popwindow.CommentPopupWindow;
import com.galnora.luo_dm.groupapp.Popwindow.DeleteCommentPopupWindow;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.DynamicObservableScrollView;
import com.galnora.luo_dm.groupapp.View.ScrollGridView;
import com.galnora.luo_dm.groupapp.View.ScrollRecycleView;
import com.galnora.luo_dm.model.Entity.Dynamic.CommentAllDto;
import com.galnora.luo_dm.model.Entity.Dynamic.ZanUserDto;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情页
 */
public class DynamicOneActivity extends BaseActivity implements CommentPopupWindow.SendDynamicCommentListener, DeleteCommentPopupWindow.DeleteCommentListener, MyAllCommentAdapter.onItemClickListener {

    private LinearLayout ll_back, ll_delete, ll_comment, ll_appreciate, ll_comment_action, ll_root, ll_dynamic_content;
    private SimpleDraweeView image_one, image_user;
    private EmojiconTextView text_content;
    private DynamicObservableScrollView dynamicObservableScrollView;
    private ScrollRecycleView list_comment;
    private ScrollGridView grid_appreciate;
    private TextView text_time, text_user_name;
    private CommentPopupWindow commentPopupWindow;
    private DeleteCommentPopupWindow deleteCommentPopupWindow;

    /**
     * Display values for the post, filled from the Bundle in initParams and read by initView and
     * the image click handler.
     */
    private String userId, userName, logo, time, content, image;

    private List<ZanUserDto> list_user;
    private List<CommentAllDto> list_allComment;
    private MyAllCommentAdapter myAllCommentAdapter;

    /**
     * dynamicId identifies the post in every request; toUserId and groupId hold the reply target
     * stored by commentReply for sendDynamicComment.
     */
    private int dynamicId, toUserId, groupId;

    private PersonalAction personalAction;
    private DynamicAction dynamicAction;
    private BasicAction basicAction;
    /**
     * commentType selects the request in sendDynamicComment: 0, the int default, posts a plain
     * comment and 1 posts a reply. commentReply sets it to 1. index records the comment position
     * passed by the adapter.
     */
    private int index, commentType;
    private int deleteCommentId;

    @Override
    public void initParams(Bundle params) {
        // Missing author keys fall back to the current user's id, name and logo, so a Bundle
        // without them shows the viewer as author and enables deletion.
        userId = params.getString("userId", Constant.CURRENT_USER);
        userName = params.getString("name", Constant.CURRENT_USER_NAME);
        logo = params.getString("logo", Constant.CURRENT_USER_LOGO);
        dynamicId = params.getInt("id");
        content = params.getString("content");
        time = params.getString("time");
        image = params.getString("image");

        personalAction = new PersonalActionImpl();
        dynamicAction = new DynamicActionImpl();
        basicAction = new BasicActionImpl();

        list_user = new ArrayList<>();
        list_allComment = new ArrayList<>();
        // Both popups report back to this activity through the listeners attached in setListener.
        commentPopupWindow = new CommentPopupWindow(this);
        deleteCommentPopupWindow = new DeleteCommentPopupWindow(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_dynamic_info;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // initView reads userId, content and image, which initParams fills, so initParams has to
        // run first.
        dynamicObservableScrollView = (DynamicObservableScrollView) $(R.id.scroll_view);
        ll_root = (LinearLayout) $(R.id.ll_root);
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_delete = (LinearLayout) $(R.id.ll_delete);
        text_content = (EmojiconTextView) $(R.id.text_content);
        text_user_name = (TextView) $(R.id.text_user_name);
        text_time = (TextView) $(R.id.text_time);
        image_one = (SimpleDraweeView) $(R.id.image_one);
        grid_appreciate = (ScrollGridView) $(R.id.grid_appreciate);

        list_comment = (ScrollRecycleView) $(R.id.list_comment);
        ll_comment = (LinearLayout) $(R.id.ll_comment);
        ll_appreciate = (LinearLayout) $(R.id.ll_appreciate);
        ll_dynamic_content = (LinearLayout) $(R.id.ll_dynamic_content);

        image_user = (SimpleDraweeView) $(R.id.image_user);

        ll_comment_action = (LinearLayout) $(R.id.ll_comment_action);
        // The inline comment row stays hidden; text is entered through commentPopupWindow instead.
        ll_comment_action.setVisibility(View.GONE);

        // Turning off nested scrolling stops the comment list from taking part in nested scrolling
        // inside the outer scroll view.
        list_comment.setNestedScrollingEnabled(false);

        // For anyone but the current user the delete control is INVISIBLE, which keeps its space
        // in the header, unlike GONE.
        if (!userId.equals(Constant.CURRENT_USER)) {
            ll_delete.setVisibility(View.INVISIBLE);
        } else {
            ll_delete.setOnClickListener(this);
        }
        // An empty text hides the view; otherwise the text goes through URLDecoder as UTF-8, so
        // '+' becomes a space and %XX sequences become characters. A decoding exception is only
        // printed and leaves the view unset.
        if (content.equals("")) {
            text_content.setVisibility(View.GONE);
        } else {
            try {
                text_content.setText(URLDecoder.decode(content, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        text_time.setText(time);

        text_user_name.setText(userName);

        // An empty image path hides the picture so the header does not reserve space for it.
        if (image.equals("")) {
            image_one.setVisibility(View.GONE);
        } else {
            ImageLoader.loadImageSmall(image_one, image);
        }


        ImageLoader.loadImageSmall(image_user, logo);

    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        commentPopupWindow.setListener(this);
        deleteCommentPopupWindow.setListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_delete:
                deleteAllDynamic();
                break;
        }
    }


    /**
     * 删除该动态
     */
    private void deleteAllDynamic() {
        // The dialog's onSuccess is the confirm path, and only then is the delete request sent;
        // cancelling reaches the empty onFailure. The page closes only when the reply equals
        // "success". Any other reply leaves the page open with no message. Success also raises the
        // shared Constant.DYNAMIC_PERSON_REFRESH flag.
        basicAction.showBasicDialog(this, "提示", "你确定要删除该动态吗", 1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                dynamicAction.deleteAllDynamic(String.valueOf(dynamicId), new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data.equals("success")) {
                            Constant.DYNAMIC_PERSON_REFRESH = true;
                            showToast("删除成功");
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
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
        // The appreciate and comment requests are started one after the other, so their results
        // can arrive in either order.
        list_comment.setLayoutManager(new LinearLayoutManager(this));

        //得到动态赞的人列表
        personalAction.getMyDynamicAllAppreciate(String.valueOf(dynamicId), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_user = (List<ZanUserDto>) data;
                // An empty result hides the whole appreciate section; otherwise each grid cell
                // shows one user's image.
                if (list_user.size() == 0) {
                    ll_appreciate.setVisibility(View.GONE);
                } else {
                    grid_appreciate.setAdapter(new CommonAdapter<ZanUserDto>(getApplicationContext(), list_user, R.layout.gridview_item_dynamic_zan) {
                        @Override
                        public void convert(ViewHolder helper, ZanUserDto item) throws IOException {
                            helper.setDraweeView(R.id.image, item.getImage());
                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
        // An adapter over the still-empty list is attached first so the list has one before the
        // request returns. A successful fetch replaces it with a new adapter over the fetched
        // list.
        myAllCommentAdapter = new MyAllCommentAdapter(list_allComment, getApplicationContext());
        list_comment.setAdapter(myAllCommentAdapter);
        myAllCommentAdapter.setOnItemClickListener(this);
        //得到动态所有的评论
        personalAction.getMyDynamicAllComment(String.valueOf(dynamicId), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_allComment = (List<CommentAllDto>) data;

                // Here an empty result only hides the section; a failed fetch leaves it as the
                // layout set it.
                if (list_allComment.size() == 0) {
                    Log.e("dynamiccomment", "gone");
                    ll_comment.setVisibility(View.GONE);
                } else {
                    ll_comment.setVisibility(View.VISIBLE);
                    myAllCommentAdapter = new MyAllCommentAdapter(list_allComment, getApplicationContext());
                    myAllCommentAdapter.setOnItemClickListener(DynamicOneActivity.this);
                    list_comment.setAdapter(myAllCommentAdapter);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
        // Tapping the picture opens DynamicCheckActivity with a one-item list holding this image
        // and index 0.
        image_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                ArrayList<String> list = new ArrayList<>();
                list.add(image);
                bundle.putStringArrayList("list", list);
                startActivity(DynamicCheckActivity.class, bundle);
            }
        });

    }

    @Override
    public void onKeyBack() {

    }


    @Override
    public void onClick(int position) {

    }

    /**
     * Scrolls so the replied-to comment is in view. The offset is the post content height plus the
     * heights of layout-manager children 0 to index, minus BasicUtil.dip2px for 220. Example:
     * content 600, index 1 with children of 100 and 150, and dip2px returning 440, gives 600 + 250
     * - 440 = 410. The offset is applied at once, then smoothly, and is also passed to setStoreY.
     */
    @Override
    public void commentReply(int index, int toUserId, int groupId) {
        int sum = 0;
        sum = sum + ll_dynamic_content.getHeight();
        for (int x = 0; x < index + 1; x++) {
            sum = sum + list_comment.getLayoutManager().getChildAt(x).getHeight();
        }
        sum = sum - BasicUtil.dip2px(getApplicationContext(), 220);
        Log.e("scroll", "" + sum);
        dynamicObservableScrollView.scrollTo(0, sum);
        dynamicObservableScrollView.smoothScrollTo(0, sum);
        dynamicObservableScrollView.setStoreY(sum);

        // The reply target is stored for sendDynamicComment. Then the popup opens at the bottom of
        // ll_root and the soft keyboard is toggled.
        this.index = index;
        this.toUserId = toUserId;
        this.groupId = groupId;
        this.commentType = 1;
        commentPopupWindow.showAtLocation(ll_root, Gravity.BOTTOM, 0, 0);
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void deleteComment(int index, int commentId) {
        // The comment id and position are kept for deleteDynamicComment. The window is dimmed to
        // half alpha while the confirm popup shows, and the dismiss listener restores full alpha.
        this.deleteCommentId = commentId;
        this.index = index;
        deleteCommentPopupWindow.showAtLocation(ll_root, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);

        deleteCommentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    //设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // WindowManager.LayoutParams.alpha applies to the whole activity window, from 0.0 for
        // transparent to 1.0 for opaque.
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void sendDynamicComment(String content) {

        // The text is percent-encoded with Uri.encode before either request. A commentType other
        // than 0 or 1 sends nothing.
        if (commentType == 0) {
            dynamicAction.comment(Constant.CURRENT_USER, String.valueOf(dynamicId), Constant.CURRENT_GROUP, Uri.encode(content, "UTF-8"), new CommentCallBack());
        } else if (commentType == 1) {
            dynamicAction.commentReply(Constant.CURRENT_USER, String.valueOf(toUserId), String.valueOf(dynamicId), String.valueOf(groupId), Uri.encode(content, "UTF-8"), new CommentCallBack());

        }
    }

    @Override
    public void deleteDynamicComment() {
        // Removes the comment stored by deleteComment, as the current user.
        dynamicAction.cancelComment(String.valueOf(deleteCommentId), Constant.CURRENT_USER, new CommentCallBack());
    }

    /**
     * Comment, reply and delete all share this callback. On success it refetches the comments and
     * attaches a new adapter over the refetched list.
     */
    class CommentCallBack implements ActionCallBackListener {

        @Override
        public void onSuccess(Object data) {
            // Unlike doBusiness, this handler sets the section visibility both ways. Deleting the
            // last comment hides the section, and the first new comment shows it again.
            personalAction.getMyDynamicAllComment(String.valueOf(dynamicId), new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    list_allComment = (List<CommentAllDto>) data;
                    ll_comment.setVisibility(list_allComment.size() == 0 ? View.GONE : View.VISIBLE);
                    myAllCommentAdapter = new MyAllCommentAdapter(list_allComment, getApplicationContext());
                    myAllCommentAdapter.setOnItemClickListener(DynamicOneActivity.this);
                    list_comment.setAdapter(myAllCommentAdapter);
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }

        @Override
        public void onFailure(String errorEvent, String message) {
            // A failed comment, reply or delete request all show the same comment-failed toast.
            showToast("评论失败");
        }
    }
}
