/*
 * Shows one post by a user (its text, optional image, avatar, likes and comments) and lets the
 * viewer like it, comment on it, reply to a comment, delete a comment, or delete the whole post
 * when it is their own. The post's fields arrive in the launching Bundle in initParams, initView
 * fills the header from them, and doBusiness wires the two adapters and fetches likes and comments
 * through DynamicAction callbacks. One CommentPopupWindow serves both plain comments and replies:
 * commentType and toUserId are set before the popup opens, and sendDynamicComment reads them to
 * choose the request. Sending a comment, sending a reply and deleting a comment all end in
 * CommentCallBack, which reloads the whole comment list from the server.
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
import android.widget.ImageView;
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
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommentOneGroupAdapter;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.Popwindow.CommentPopupWindow;
import com.galnora.luo_dm.groupapp.Popwindow.DeleteCommentPopupWindow;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.DynamicObservableScrollView;
import com.galnora.luo_dm.groupapp.View.ScrollGridView;
import com.galnora.luo_dm.groupapp.View.ScrollRecycleView;
import com.galnora.luo_dm.model.Entity.Dynamic.DynamicCommentDto;
import com.galnora.luo_dm.model.Entity.Dynamic.DynamicPersonDto;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class OtherDynamicOneActivity extends BaseActivity implements
        CommentOneGroupAdapter.onItemClickListener,
        CommentPopupWindow.SendDynamicCommentListener,
        DeleteCommentPopupWindow.DeleteCommentListener, CommentOneGroupAdapter.PersonCheckListener {
    private LinearLayout ll_back,
            ll_comment_action,
            ll_delete,
            ll_good,
            ll_comment,
            ll_appreciate,
            ll_root,
            ll_dynamic_content;
    private ScrollRecycleView list_comment;
    private ScrollGridView grid_appreciate;
    private SimpleDraweeView image_one, image_user;
    private EmojiconTextView text_content;
    private TextView text_user_name, text_time;
    private ImageView image_good;
    /**
     * Post fields from the Bundle; userId is compared with Constant.CURRENT_USER to decide whether
     * the delete control works.
     */
    private String content, time, image, userName, logo, userId;
    private int dynamicId;
    //是否点赞
    private boolean isZan = false;
    private DynamicObservableScrollView dynamicObservableScrollView;

    private DynamicAction dynamicAction;
    private PersonalAction personalAction;
    private BasicAction basicAction;

    /**
     * The same list instance backs appreciateAdapter, so it is changed in place (clear, addAll,
     * add, remove) and never reassigned.
     */
    private List<DynamicPersonDto> list_user;
    private CommonAdapter<DynamicPersonDto> appreciateAdapter;

    /**
     * Replaced by each server result and handed to commentAdapter.addList, so the adapter is fed
     * through addList rather than by sharing this reference.
     */
    private List<DynamicCommentDto> list_allComment;
    private CommentOneGroupAdapter commentAdapter;
    private CommentPopupWindow commentPopupWindow;
    /**
     * 0 means a top-level comment (set by the comment button), 1 means a reply (set by
     * commentReply); any other value makes sendDynamicComment send nothing.
     */
    private int commentType;
    /**
     * Target of a reply; only read when commentType is 1.
     */
    private int toUserId;
    /**
     * Set by deleteComment and read later by deleteDynamicComment, once the confirmation popup
     * reports the user's choice.
     */
    private int deleteCommentId;
    private DeleteCommentPopupWindow deleteCommentPopupWindow;

    @Override
    public void initParams(Bundle params) {
        // Missing keys fall back to the current user's values, so a Bundle without userId is
        // treated as the viewer's own post and the delete control is enabled.
        userId = params.getString("userId", Constant.CURRENT_USER);
        userName = params.getString("name", Constant.CURRENT_USER_NAME);
        logo = params.getString("logo", Constant.CURRENT_USER_LOGO);
        // Bundle.getInt returns 0 when the key is absent.
        dynamicId = params.getInt("id");
        // initView calls equals on content and image, so callers must supply both keys; an empty
        // string means there is no text or no image.
        content = params.getString("content");
        time = params.getString("time");
        image = params.getString("image");
        personalAction = new PersonalActionImpl();
        dynamicAction = new DynamicActionImpl();
        basicAction = new BasicActionImpl();
        list_user = new ArrayList<>();
        list_allComment = new ArrayList<>();
        // Both popups are created here, but their listeners are only attached in setListener.
        commentPopupWindow = new CommentPopupWindow(this);
        deleteCommentPopupWindow = new DeleteCommentPopupWindow(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_one_group_dynamic_one;
    }

    @Override
    public View bindView() {
        return null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initView(View view) {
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
        ll_good = (LinearLayout) $(R.id.ll_good);
        ll_comment = (LinearLayout) $(R.id.ll_comment);
        ll_appreciate = (LinearLayout) $(R.id.ll_appreciate);
        ll_comment_action = (LinearLayout) $(R.id.ll_comment_action);
        image_user = (SimpleDraweeView) $(R.id.image_user);
        image_good = (ImageView) $(R.id.image_good);
        ll_dynamic_content = (LinearLayout) $(R.id.ll_dynamic_content);
        // Turning off nested scrolling lets the outer DynamicObservableScrollView carry the
        // scrolling of the comment list.
        list_comment.setNestedScrollingEnabled(false);
        //判断是否是其个人圈
        if (!userId.equals(Constant.CURRENT_USER)) {
            // INVISIBLE keeps the control's space in the layout; because no listener is attached,
            // widgetClick only receives ll_delete clicks on the viewer's own post.
            ll_delete.setVisibility(View.INVISIBLE);
        } else {
            ll_delete.setOnClickListener(this);
        }

        //判断有无内容
        if (content.equals("")) {
            text_content.setVisibility(View.GONE);
        } else {
            // Post text is URL-encoded, so it is decoded before display; if decoding fails the
            // text view stays empty.
            try {
                text_content.setText(URLDecoder.decode(content, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        text_time.setText(time);
        text_user_name.setText(userName);

        //判断有无图片
        if (image.equals("")) {
            image_one.setVisibility(View.GONE);
        } else {
            com.galnora.luo_dm.fresco_helper.ImageLoader.loadImageSmall(image_one, image);
        }

        ImageLoader.loadImageSmall(image_user, logo);

    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_good.setOnClickListener(this);
        ll_comment_action.setOnClickListener(this);
        deleteCommentPopupWindow.setListener(this);
        commentPopupWindow.setListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_good:
                appreciateDynamic();
                break;
            case R.id.ll_delete:
                deleteAllDynamic();
                break;
            case R.id.ll_comment_action:
                // Marks the next send as a top-level comment, then opens the input popup and
                // toggles the soft keyboard so the user can type at once.
                commentType = 0;
                commentPopupWindow.showAtLocation(ll_root, Gravity.BOTTOM, 0, 0);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            default:
                break;
        }
    }

    //赞或取消赞
    private void appreciateDynamic() {
        // Unliking sends the request without a callback, then removes the viewer's entry from
        // list_user straight away. When the list becomes empty the whole likes row is hidden
        // instead of refreshing the grid.
        if (isZan) {
            image_good.setBackgroundResource(R.drawable.icon_good_blue);
            dynamicAction.cancelAppreciate(String.valueOf(dynamicId), Constant.CURRENT_USER, Constant.CURRENT_GROUP);
            isZan = false;
            for (int i = 0; i < list_user.size(); i++) {
                if (Integer.valueOf(Constant.CURRENT_USER).equals(list_user.get(i).getId())) {
                    list_user.remove(i);
                    if (list_user.size() == 0) {
                        ll_appreciate.setVisibility(View.GONE);
                    } else
                        appreciateAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Liking shows the likes row and appends a DTO built from the current-user constants,
            // so the viewer's avatar appears before any server answer. appreciateAdapter comes
            // from doBusiness.
            ll_appreciate.setVisibility(View.VISIBLE);
            image_good.setBackgroundResource(R.drawable.icon_good_solid);
            dynamicAction.appreciate(Constant.CURRENT_USER, String.valueOf(dynamicId), Constant.CURRENT_GROUP);
            isZan = true;
            DynamicPersonDto dto = new DynamicPersonDto();
            dto.setId(Integer.valueOf(Constant.CURRENT_USER));
            dto.setLogo(Constant.CURRENT_USER_LOGO);
            dto.setName(Constant.CURRENT_USER_NAME);
            list_user.add(dto);
            appreciateAdapter.notifyDataSetChanged();
        }
    }

    private void deleteAllDynamic() {
        // Two steps: a confirmation dialog, then deleteDynamic. Only the literal result "success"
        // sets the global refresh flag and closes the screen; any other result leaves the screen
        // open with no message.
        basicAction.showBasicDialog(this, "提示", "你确定要删除该动态吗", 1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                //确定删除
                dynamicAction.deleteDynamic(String.valueOf(dynamicId), Constant.CURRENT_GROUP, new ActionCallBackListener() {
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
                showToast("网络异常，请检查网络连接情况");
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doBusiness(Context mContext) {
        // Comments use a RecyclerView adapter and likes use a grid adapter; both start empty and
        // are filled by the asynchronous fetches below.
        list_comment.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentOneGroupAdapter(list_allComment, getApplicationContext());
        commentAdapter.setOnItemClickListener(this);
        commentAdapter.setPersonCheckListener(this);
        list_comment.setAdapter(commentAdapter);
        //点赞头像
        appreciateAdapter = new CommonAdapter<DynamicPersonDto>(getApplicationContext(), list_user, R.layout.gridview_item_dynamic_zan) {
            @Override
            public void convert(ViewHolder helper, DynamicPersonDto item) throws IOException {
                helper.setDraweeView(R.id.image, item.getLogo());
            }
        };
        grid_appreciate.setAdapter(appreciateAdapter);

        //赞
        dynamicAction.getDynamicAppreciate(String.valueOf(dynamicId), Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_user.clear();
                list_user.addAll((List<DynamicPersonDto>) data);
                if (list_user.size() != 0) {
                    ll_appreciate.setVisibility(View.VISIBLE);
                    appreciateAdapter.notifyDataSetChanged();
                    for (DynamicPersonDto dto : list_user) {
                        if (dto.getId().equals(Integer.valueOf(Constant.CURRENT_USER))) {
                            image_good.setBackgroundResource(R.drawable.icon_good_solid);
                            isZan = true;
                            break;
                        } else {
                            image_good.setBackgroundResource(R.drawable.icon_good_blue);
                            isZan = false;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });

        // The section is shown only for a non-empty result; a failure leaves it as the layout
        // defines it.
        dynamicAction.getDynamicComment(String.valueOf(dynamicId), Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                Log.e(TAG, ((List) data).size() + "");
                list_allComment = (List<DynamicCommentDto>) data;
                if (list_allComment.size() != 0) {
                    ll_comment.setVisibility(View.VISIBLE);
                    commentAdapter.addList(list_allComment);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    public void onClick(int position) {

    }

    @Override
    public void commentReply(int position, int toUserId) {
        // The target offset is the header content's height plus the heights of rows 0 through
        // position, minus 220dp, so the replied-to row sits above the popup. For example, a 400px
        // header, 100px rows and position 1 give 600; if dip2px turns 220dp into 440px, the result
        // is 160.
        int scrollY = 0;
        scrollY += ll_dynamic_content.getHeight();
        for (int i = 0; i < position + 1; i++) {
            scrollY += list_comment.getLayoutManager().getChildAt(i).getHeight();
        }
        scrollY = scrollY - BasicUtil.dip2px(getApplicationContext(), 220);
        Log.e("scroll", scrollY + "");
        // Jumps to the offset, also starts a smooth scroll there, and passes the same value to
        // setStoreY.
        dynamicObservableScrollView.scrollTo(0, scrollY);
        dynamicObservableScrollView.smoothScrollTo(0, scrollY);
        dynamicObservableScrollView.setStoreY(scrollY);
        // Switches the shared popup to reply mode for the chosen user before showing it.
        commentType = 1;
        this.toUserId = toUserId;
        commentPopupWindow.showAtLocation(ll_root, Gravity.BOTTOM, 0, 0);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void deleteComment(int position, int commentId) {
        // Stores the comment id for deleteDynamicComment, dims the window to half alpha while the
        // confirmation shows, and restores full alpha when it is dismissed for any reason.
        deleteCommentId = commentId;
        deleteCommentPopupWindow.showAtLocation(ll_root, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
        deleteCommentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    //发送评论
    @Override
    public void sendDynamicComment(String comment) {
        // The text is encoded with Uri.encode before it is sent; both branches share
        // CommentCallBack, so success reloads the list either way.
        if (commentType == 0) {
            Log.e("comment", "comment");
            dynamicAction.comment(Constant.CURRENT_USER, String.valueOf(dynamicId), Constant.CURRENT_GROUP, Uri.encode(comment, "UTF-8"), new CommentCallBack());
        } else if (commentType == 1) {
            Log.e("comment", "reply");
            Log.e("comment", Constant.CURRENT_USER + "  " + String.valueOf(toUserId) + "  " + String.valueOf(dynamicId) + "  " + Constant.CURRENT_GROUP);
            dynamicAction.commentReply(Constant.CURRENT_USER, String.valueOf(toUserId), String.valueOf(dynamicId), Constant.CURRENT_GROUP, Uri.encode(comment, "UTF-8"), new CommentCallBack());
        } else {
            Log.e("comment", "else");
        }
    }

    @Override
    public void onKeyBack() {

    }

    //删除评论
    @Override
    public void deleteDynamicComment() {
        // Relies on deleteCommentId from the most recent deleteComment call.
        dynamicAction.cancelComment(String.valueOf(deleteCommentId), Constant.CURRENT_USER, new CommentCallBack());
    }

    /**
     * Shared by comment, reply and cancelComment. On success it does not patch the local list; it
     * fetches the full comment list again, so what is shown matches the server. On failure it
     * shows a toast.
     */
    class CommentCallBack implements ActionCallBackListener {

        @Override
        public void onSuccess(Object data) {
            dynamicAction.getDynamicComment(String.valueOf(dynamicId), Constant.CURRENT_GROUP, new ActionCallBackListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onSuccess(Object data) {
                    Log.e(TAG, ((List) data).size() + "");
                    list_allComment = (List<DynamicCommentDto>) data;
                    // An empty reload clears the adapter and hides the comment section.
                    commentAdapter.addList(list_allComment);
                    if (list_allComment.size() != 0) {
                        ll_comment.setVisibility(View.VISIBLE);
                    } else {
                        ll_comment.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }

        @Override
        public void onFailure(String errorEvent, String message) {
            showToast("评论失败");
        }
    }

    /**
     * Sets alpha on the activity window's attributes, which dims the whole screen behind a popup;
     * 1f restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Opens the tapped commenter's profile, passing the current group level as the relationship
     * and -1 as the group id.
     */
    @Override
    public void checkPerson(int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putInt("relationShip", Constant.CURRENT_GROUP_LEVEL);
        bundle.putInt("groupId", -1);
        startActivity(ShowPersonInfoActivity.class, bundle);
    }
}
