/*
 * Shows one post in detail: the author's avatar and name, the time, the URL-decoded text and an
 * image grid, with likes and comments fetched asynchronously below. initParams fills the fields
 * that initView and doBusiness read, so it has to run before them. Tapping a comment's reply or
 * delete action stores the target (toUserId, groupId, deleteCommentId) and opens a popup. The
 * popup later calls sendDynamicComment or deleteDynamicComment, which read those fields. Every
 * comment change ends in CommentCallBack, which fetches the whole comment list again and pushes it
 * into the adapter that doBusiness created.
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
import android.widget.AdapterView;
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

public class DynamicMoreActivity extends BaseActivity implements CommentPopupWindow.SendDynamicCommentListener, DeleteCommentPopupWindow.DeleteCommentListener, MyAllCommentAdapter.onItemClickListener {

    private DynamicObservableScrollView dynamicObservableScrollView;
    private LinearLayout ll_back, ll_delete, ll_root, ll_appreciate,
            ll_dynamic_content, ll_comment;
    private SimpleDraweeView image_user;
    private TextView text_user_name, text_time;
    private EmojiconTextView text_content;
    /**
     * Image URLs of the post, bound to the picture grid and passed whole to the viewer opened on a
     * tap.
     */
    private ArrayList<String> image;
    private ScrollGridView gridView_pics, grid_appreciate;
    private ScrollRecycleView list_comment;

    private List<ZanUserDto> list_user;
    /**
     * Replaced wholesale on each fetch, never appended to, so it always mirrors the server's
     * latest full list.
     */
    private List<CommentAllDto> list_allComment;

    /**
     * Created empty in doBusiness so the list has an adapter before any data arrives;
     * CommentCallBack relies on it already existing.
     */
    private MyAllCommentAdapter myAllCommentAdapter;
    private CommentPopupWindow commentPopupWindow;
    private DeleteCommentPopupWindow deleteCommentPopupWindow;

    //服务
    private PersonalAction personalAction;
    private BasicAction basicAction;
    private DynamicAction dynamicAction;

    //参数
    private int dynamicId, deleteCommentId, index, toUserId, groupId, commentType;
    /**
     * Author details of the post; when absent from the bundle they default to the signed-in user.
     */
    private String content, time, userId, userName, logo;


    @Override
    public void initParams(Bundle params) {
        // With no "userId" extra the viewer is treated as the author, which also enables the
        // delete button in initView.
        userId = params.getString("userId", Constant.CURRENT_USER);
        userName = params.getString("name", Constant.CURRENT_USER_NAME);
        logo = params.getString("logo", Constant.CURRENT_USER_LOGO);
        // getInt returns 0 when "id" is missing, so every request would then use dynamic id 0.
        dynamicId = params.getInt("id");
        content = params.getString("content");
        time = params.getString("time");
        image = params.getStringArrayList("image");

        personalAction = new PersonalActionImpl();
        basicAction = new BasicActionImpl();
        dynamicAction = new DynamicActionImpl();

        list_user = new ArrayList<>();
        list_allComment = new ArrayList<>();
        commentPopupWindow = new CommentPopupWindow(this);
        deleteCommentPopupWindow = new DeleteCommentPopupWindow(this);

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_dyanmic_more;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        dynamicObservableScrollView = (DynamicObservableScrollView) $(R.id.scroll_view);
        ll_root = (LinearLayout) $(R.id.ll_root);
        ll_back = (LinearLayout) $(R.id.ll_back);
        ll_delete = (LinearLayout) $(R.id.ll_delete);
        image_user = (SimpleDraweeView) $(R.id.image_user);
        text_user_name = (TextView) $(R.id.text_user_name);
        text_content = (EmojiconTextView) $(R.id.text_content);
        text_time = (TextView) $(R.id.text_time);
        gridView_pics = (ScrollGridView) $(R.id.grid_pics);
        grid_appreciate = (ScrollGridView) $(R.id.grid_appreciate);
        list_comment = (ScrollRecycleView) $(R.id.list_comment);
        ll_appreciate = (LinearLayout) $(R.id.ll_appreciate);
        ll_comment = (LinearLayout) $(R.id.ll_comment);
        ll_dynamic_content = (LinearLayout) $(R.id.ll_dynamic_content);
        // Only the author may delete; INVISIBLE rather than GONE keeps the header layout the same
        // width for other viewers.
        if (!userId.equals(Constant.CURRENT_USER)) {
            ll_delete.setVisibility(View.INVISIBLE);
        } else {
            ll_delete.setOnClickListener(this);
        }
        // Lets the outer scroll view do all scrolling, so the comment list lays out inline instead
        // of scrolling on its own.
        list_comment.setNestedScrollingEnabled(false);
        if (content.equals("")) {
            text_content.setVisibility(View.GONE);
        } else {
            try {
                // The text is stored percent-encoded (see sendDynamicComment), so it is decoded
                // before display; "a%20b" shows as "a b".
                text_content.setText(URLDecoder.decode(content, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        text_time.setText(time);
        text_user_name.setText(userName);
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

    @Override
    public void doBusiness(Context mContext) {
        list_comment.setLayoutManager(new LinearLayoutManager(this));
        // Bound to the still-empty list so the view has an adapter immediately; the fetch below
        // may replace it.
        myAllCommentAdapter = new MyAllCommentAdapter(list_allComment, getApplicationContext());
        myAllCommentAdapter.setOnItemClickListener(this);
        list_comment.setAdapter(myAllCommentAdapter);
        //点赞
        personalAction.getMyDynamicAllAppreciate(String.valueOf(dynamicId), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_user = (List<ZanUserDto>) data;
                // The like section appears only when at least one like exists; an empty result
                // leaves it as the layout defines it.
                if (list_user.size() != 0) {
                    ll_appreciate.setVisibility(View.VISIBLE);
                    grid_appreciate.setAdapter(new CommonAdapter<ZanUserDto>(getApplicationContext(), list_user, R.layout.gridview_item_dynamic_zan) {
                        @Override
                        public void convert(ViewHolder helper, ZanUserDto item) throws IOException {
                            helper.setDraweeView(R.id.image, item.getImage());
                        }
                    });
                }
            }

            // A failed like fetch is ignored and the section is left untouched.
            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
        //评论
        personalAction.getMyDynamicAllComment(String.valueOf(dynamicId), new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_allComment = (List<CommentAllDto>) data;
                // On an empty result the empty adapter from above stays attached, and later
                // refreshes fill it through addList.
                if (list_allComment.size() != 0) {
                    ll_comment.setVisibility(View.VISIBLE);
                    myAllCommentAdapter = new MyAllCommentAdapter(list_allComment, getApplicationContext());
                    myAllCommentAdapter.setOnItemClickListener(DynamicMoreActivity.this);
                    list_comment.setAdapter(myAllCommentAdapter);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
        //图片
        gridView_pics.setAdapter(new CommonAdapter<String>(getApplicationContext(), image, R.layout.gridview_item_activity_resource) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setDraweeView(R.id.image, item);
            }
        });
        // The tapped position goes along with the full list so the viewer can open on that image
        // and page through the rest.
        gridView_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                bundle.putStringArrayList("list", image);
                startActivity(DynamicCheckActivity.class, bundle);
            }
        });
    }

    /*删除动态*/
    private void deleteAllDynamic() {
        // The post is deleted only after the user confirms the dialog; cancelling reaches
        // onFailure, which does nothing.
        basicAction.showBasicDialog(DynamicMoreActivity.this, "提示", "你确定要删除该动态吗", 1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                dynamicAction.deleteAllDynamic(String.valueOf(dynamicId), new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // Any reply other than "success" leaves the screen open with no message.
                        if (data.equals("success")) {
                            // Raises the static refresh flag in Constant before closing, so the
                            // person-centre list can notice the deletion.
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

    /*评论操作成功后重新获取评论列表*/
    class CommentCallBack implements ActionCallBackListener {

        /**
         * Shared by send, reply and delete; on success it re-fetches every comment rather than
         * patching a single row.
         */
        @Override
        public void onSuccess(Object data) {
            personalAction.getMyDynamicAllComment(String.valueOf(dynamicId), new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    list_allComment = (List<CommentAllDto>) data;
                    // Hides the section again when the last comment has been deleted.
                    ll_comment.setVisibility(list_allComment.size() != 0 ? View.VISIBLE : View.GONE);
                    myAllCommentAdapter.addList(list_allComment);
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

    @Override
    public void onKeyBack() {

    }

    @Override
    public void onClick(int position) {
        // Only echoes the tapped row position as a toast.
        showToast("" + position);
    }

    @Override
    public void commentReply(int index, int toUserId, int groupId) {
        // Scroll target = post header height plus the heights of rows 0..index, minus 220dp, so
        // the bottom of the replied comment lands 220dp below the top of the viewport. Example: a
        // 600px header, 100px rows, index 1 and density 2 give 600+100+100-440 = 360.
        int scrollY = 0;
        scrollY += ll_dynamic_content.getHeight();
        for (int x = 0; x < index + 1; x++) {
            // Heights come from the layout manager's attached child views, counted from the first
            // attached row.
            scrollY += list_comment.getLayoutManager().getChildAt(x).getHeight();
        }
        scrollY -= BasicUtil.dip2px(getApplicationContext(), 220.0F);
        Log.e("scroll", "" + scrollY);
        // An immediate jump followed by a smooth scroll to the same offset; the offset is also
        // handed to the scroll view through setStoreY.
        dynamicObservableScrollView.scrollTo(0, scrollY);
        dynamicObservableScrollView.smoothScrollTo(0, scrollY);
        dynamicObservableScrollView.setStoreY(scrollY);
        this.index = index;
        this.toUserId = toUserId;
        this.groupId = groupId;
        // Makes sendDynamicComment send a reply to toUserId/groupId; while commentType is still 0
        // it posts a top-level comment.
        commentType = 1;
        // The popup sits at the bottom and the keyboard is toggled open, which is why the comment
        // was scrolled above that area.
        commentPopupWindow.showAtLocation(ll_root, Gravity.BOTTOM, 0, 0);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //删除评论
    @Override
    public void deleteComment(int index, int commentId) {
        // Stored for deleteDynamicComment, which the delete popup calls back once the user
        // confirms.
        deleteCommentId = commentId;
        this.index = index;
        deleteCommentPopupWindow.showAtLocation(ll_root, Gravity.CENTER, 0, 0);
        // Dims the window behind the dialog; the dismiss listener restores full opacity however
        // the popup is closed.
        backgroundAlpha(0.5f);
        deleteCommentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void sendDynamicComment(String content) {
        if (commentType == 0) {
            // The text is percent-encoded with Uri.encode before sending, matching the URLDecoder
            // decode used when showing post text.
            dynamicAction.comment(Constant.CURRENT_USER, String.valueOf(dynamicId), Constant.CURRENT_GROUP, Uri.encode(content, "UTF-8"), new CommentCallBack());
        } else if (commentType == 1) {
            dynamicAction.commentReply(Constant.CURRENT_USER, String.valueOf(toUserId), String.valueOf(dynamicId), String.valueOf(groupId), Uri.encode(content, "UTF-8"), new CommentCallBack());
        }
    }

    @Override
    public void deleteDynamicComment() {
        // Uses the id saved by deleteComment, and the current user as the one doing the deletion.
        dynamicAction.cancelComment(String.valueOf(deleteCommentId), Constant.CURRENT_USER, new CommentCallBack());
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha ranges from 0.0 (transparent) to 1.0 (opaque); this screen uses 0.5 to dim
        // and 1 to restore.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
