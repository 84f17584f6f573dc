/*
 * Shows the detail screen for one dynamic post: author, decoded text, time, a picture grid, the
 * avatars of users who appreciated it, and its comments. The viewer can like or unlike the post,
 * comment on it, reply to a comment, delete a comment and delete the post. initParams reads the
 * post from the Bundle and creates the actions, lists and popups that setListener and doBusiness
 * use, so it has to run before them. doBusiness binds the adapters to the shared lists list_user
 * and list_allComment, which the asynchronous DynamicAction callbacks then fill. Comment, reply
 * and delete requests all finish in CommentCallBack, which reloads the comment list.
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
import com.galnora.luo_dm.groupapp.Activity.Activity_Compile.DynamicCheckActivity;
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
import java.util.Collection;
import java.util.List;

public class OtherDynamicMoreActivity extends BaseActivity implements CommentOneGroupAdapter.onItemClickListener
        , CommentPopupWindow.SendDynamicCommentListener, DeleteCommentPopupWindow.DeleteCommentListener, CommentOneGroupAdapter.PersonCheckListener {

    /**
     * userId, userName and logo describe the post's author; content arrives URL-encoded and is
     * decoded before it is shown.
     */
    private String userId, userName, logo, content, time;
    private SimpleDraweeView image_user;
    private TextView text_user_name, text_time;
    private EmojiconTextView text_content;

    /**
     * Picture URLs of the post; both the picture grid and the full-screen viewer opened from it
     * use this list.
     */
    private ArrayList<String> image;

    private ImageView image_good;

    private LinearLayout ll_back, ll_delete, ll_appreciate, ll_comment, ll_good, ll_dynamic_content, ll_comment_action, ll_root;

    private ScrollGridView gridView_pics, grid_appreciate;
    private ScrollRecycleView list_comment;

    /**
     * Users who appreciated the post; it backs appreciateAdapter and is changed in place so the
     * same adapter can be refreshed.
     */
    private List<DynamicPersonDto> list_user;

    /**
     * Comments last fetched for the post; the fetch callbacks replace this reference and then pass
     * the new list to commentAdapter.addList.
     */
    private List<DynamicCommentDto> list_allComment;

    private int dynamicId;

    private PersonalAction personalAction;

    private BasicAction basicAction;

    private DynamicAction dynamicAction;

    private CommonAdapter<DynamicPersonDto> appreciateAdapter;

    private CommentOneGroupAdapter commentAdapter;

    /**
     * Whether the current user has appreciated the post; it chooses between appreciate and cancel
     * in appreciateDynamic and is set from the server list in doBusiness.
     */
    private boolean isZan = false;

    private CommentPopupWindow commentPopupWindow;

    private DeleteCommentPopupWindow deleteCommentPopupWindow;

    //评论类型
    private int commentType;

    //评论的人的id
    private int toUserId;

    /**
     * Id of the comment chosen in deleteComment, kept until the delete popup confirms through
     * deleteDynamicComment.
     */
    private int deleteCommentId;

    private DynamicObservableScrollView dynamicObservableScrollView;


    @Override
    public void initParams(Bundle params) {
        // When a key is absent, the author defaults to the logged-in user, so opening this screen
        // with only the post fields shows the user's own post.
        userId = params.getString("userId", Constant.CURRENT_USER);
        userName = params.getString("name", Constant.CURRENT_USER_NAME);
        logo = params.getString("logo", Constant.CURRENT_USER_LOGO);

        // getInt returns 0 when "id" is missing, and every request below sends that value as the
        // post id.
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
        return R.layout.activity_one_group_dynamic_more;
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
        ll_comment_action = (LinearLayout) $(R.id.ll_comment_action);
        ll_good = (LinearLayout) $(R.id.ll_good);
        image_good = (ImageView) $(R.id.image_good);
        ll_dynamic_content = (LinearLayout) $(R.id.ll_dynamic_content);

        // The delete button stays visible only when the author is the current user; for anyone
        // else it is made INVISIBLE, which keeps its space in the layout.
        if (!userId.equals(Constant.CURRENT_USER)){
            ll_delete.setVisibility(View.INVISIBLE);
        }else {
            ll_delete.setOnClickListener(this);
        }
        // Nested scrolling is turned off so the comment list scrolls with the outer
        // DynamicObservableScrollView and does not scroll by itself.
        list_comment.setNestedScrollingEnabled(false);
        if (content.equals("")) {
            text_content.setVisibility(View.GONE);
        } else {

            // URLDecoder reverses the percent-encoding of the stored text; for example "a%20b" or
            // "a+b" becomes "a b". If UTF-8 is not supported, the text view stays empty.
            try {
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
        ll_good.setOnClickListener(this);
        ll_comment_action.setOnClickListener(this);
        deleteCommentPopupWindow.setListener(this);
        commentPopupWindow.setListener(this);
    }

    /**
     * Deletion runs in two steps: the confirmation dialog's onSuccess sends deleteDynamic, and
     * only a reply equal to "success" sets the refresh flag, shows a toast and closes the screen.
     * A failure in either step shows the same network-error toast.
     */
    private void deleteAllDynamic() {
        basicAction.showBasicDialog(this, "提示", "你确定要删除该动态吗", 1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                dynamicAction.deleteDynamic(String.valueOf(dynamicId), Constant.CURRENT_GROUP, new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data.equals("success")){
                            // Raises the shared flag that Constant.DYNAMIC_PERSON_REFRESH names,
                            // so other screens that read it can reload the post list after this
                            // deletion.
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

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_delete:
                deleteAllDynamic();
                break;
            case R.id.ll_good:
                appreciateDynamic();
                break;
            case R.id.ll_comment_action:
                // Type 0 means a comment on the post itself; sendDynamicComment reads this value
                // when the popup hands back the typed text.
                commentType = 0;
                commentPopupWindow.showAtLocation(ll_root, Gravity.BOTTOM, 0, 0);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard so it opens together with the comment popup placed at
                // the bottom of ll_root.
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    //点赞，取消赞
    private void appreciateDynamic() {
        // The UI is changed at once and the request is sent without a callback, so a failed
        // request leaves the icon and the list out of step with the server.
        if (isZan) {
            image_good.setBackgroundResource(R.drawable.icon_good_blue);
            dynamicAction.cancelAppreciate(String.valueOf(dynamicId), Constant.CURRENT_USER, Constant.CURRENT_GROUP);
            isZan = false;
            for (int i = 0; i < list_user.size(); i++) {
                // CURRENT_USER is a String and getId returns an Integer, so the id is converted
                // with Integer.valueOf before equals compares the values.
                if (list_user.get(i).getId().equals(Integer.valueOf(Constant.CURRENT_USER))) {
                    list_user.remove(i);
                    // Once the last appreciation is removed the whole section is hidden; otherwise
                    // the grid is refreshed to drop the avatar.
                    if (list_user.size() == 0) {
                        ll_appreciate.setVisibility(View.GONE);
                    } else {
                        appreciateAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            // The current user's avatar is added locally from the Constant fields, so the grid
            // shows it before any reload from the server.
            ll_appreciate.setVisibility(View.VISIBLE);
            image_good.setBackgroundResource(R.drawable.icon_good_solid);
            dynamicAction.appreciate(Constant.CURRENT_USER, String.valueOf(dynamicId), Constant.CURRENT_GROUP);
            isZan = true;
            DynamicPersonDto dynamicPersonDto = new DynamicPersonDto();
            dynamicPersonDto.setId(Integer.valueOf(Constant.CURRENT_USER));
            dynamicPersonDto.setLogo(Constant.CURRENT_USER_LOGO);
            dynamicPersonDto.setName(Constant.CURRENT_USER_NAME);
            list_user.add(dynamicPersonDto);
            appreciateAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void doBusiness(Context mContext) {
        list_comment.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentOneGroupAdapter(list_allComment, getApplicationContext());
        commentAdapter.setOnItemClickListener(this);
        commentAdapter.setPersonCheckListener(this);
        list_comment.setAdapter(commentAdapter);

        // Each grid cell only loads the user's logo into a SimpleDraweeView; names are not shown.
        appreciateAdapter = new CommonAdapter<DynamicPersonDto>(getApplicationContext(), list_user, R.layout.gridview_item_dynamic_zan) {
            @Override
            public void convert(ViewHolder helper, DynamicPersonDto item) throws IOException {
                helper.setDraweeView(R.id.image, item.getLogo());
            }
        };
        grid_appreciate.setAdapter(appreciateAdapter);

        dynamicAction.getDynamicAppreciate(String.valueOf(dynamicId), Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The list is cleared and refilled rather than replaced, because appreciateAdapter
                // keeps a reference to this same list object.
                list_user.clear();
                list_user.addAll((Collection<? extends DynamicPersonDto>) data);
                // For an empty result the section keeps its layout visibility and isZan keeps its
                // default false.
                if (list_user.size() != 0) {
                    ll_appreciate.setVisibility(View.VISIBLE);
                    appreciateAdapter.notifyDataSetChanged();
                    // Each user who does not match sets the blue icon and false; the first match
                    // sets the solid icon and true and stops the loop. So the final state depends
                    // only on whether the current user appears anywhere in the list. For example,
                    // with users [5, 9] and current user 9, the result is solid and true.
                    for (DynamicPersonDto dynamicPersonDto : list_user) {
                        if (dynamicPersonDto.getId().equals(Integer.valueOf(Constant.CURRENT_USER))) {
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

        dynamicAction.getDynamicComment(String.valueOf(dynamicId), Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                Log.e(TAG, ((List<DynamicCommentDto>) data).size() + "");
                list_allComment = (List<DynamicCommentDto>) data;
                // The comment section is shown only when comments exist; an empty first load
                // leaves its layout visibility unchanged.
                if (list_allComment.size() != 0) {
                    ll_comment.setVisibility(View.VISIBLE);
                    commentAdapter.addList(list_allComment);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });

        gridView_pics.setAdapter(new CommonAdapter<String>(getApplicationContext(), image, R.layout.gridview_item_activity_resource) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setDraweeView(R.id.image, item);
            }
        });
        gridView_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The viewer receives the tapped position as "index" and the whole URL list as
                // "list", so it can open at that picture and page through the others.
                Bundle bundle = new Bundle();
                bundle.putInt("index", position);
                bundle.putStringArrayList("list", image);
                startActivity(DynamicCheckActivity.class, bundle);
            }
        });
    }

    @Override
    public void onClick(int index) {

    }

    /**
     * Scrolls so that the tapped comment sits above the input popup, records the scroll position,
     * marks the next send as a reply to userId, and then opens the popup and the keyboard.
     */
    @Override
    public void commentReply(int index, int userId) {

        // sum is the height of the post content plus the heights of the attached comment rows up
        // to and including index. For example, 400 px of content and rows of 100 px, with index 1,
        // gives 600, from which 330 dp converted to pixels is subtracted. getChildAt counts only
        // the attached child views, so the index has to map to one of them.
        int sum = 0;
        sum += ll_dynamic_content.getHeight();
        for (int i = 0; i < index + 1; i++) {
            sum += list_comment.getLayoutManager().getChildAt(i).getHeight();
        }
        //如果进入评论可视列表
        sum -= BasicUtil.dip2px(getApplicationContext(), 330);
        Log.e("scroll", sum + "");
        // The scroll first jumps to sum and then starts a smooth scroll to the same target;
        // setStoreY passes sum to the scroll view.
        dynamicObservableScrollView.scrollTo(0, sum);
        dynamicObservableScrollView.smoothScrollTo(0, sum);
        dynamicObservableScrollView.setStoreY(sum);
        commentType = 1;
        toUserId = userId;
        commentPopupWindow.showAtLocation(ll_root, Gravity.BOTTOM, 0, 0);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void deleteComment(int index, int commentId) {
        // The id is stored here because the popup's confirm callback, deleteDynamicComment, takes
        // no arguments.
        deleteCommentId = commentId;
        deleteCommentPopupWindow.showAtLocation(ll_root, Gravity.CENTER, 0, 0);
        // Dims the window to half opacity while the centered popup is open; the dismiss listener
        // below sets it back to 1.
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
        // Type 0 sends a comment on the post, and type 1 sends a reply addressed to toUserId. Both
        // send the text encoded with Uri.encode and share CommentCallBack, which reloads the
        // comments on success.
        if (commentType == 0) {
            dynamicAction.comment(Constant.CURRENT_USER, String.valueOf(dynamicId), Constant.CURRENT_GROUP, Uri.encode(content, "UTF-8"), new CommentCallBack());
        } else if (commentType == 1) {
            dynamicAction.commentReply(Constant.CURRENT_USER, String.valueOf(toUserId), String.valueOf(dynamicId), Constant.CURRENT_GROUP, Uri.encode(content, "UTF-8"), new CommentCallBack());
        }
    }

    @Override
    public void onKeyBack() {

    }

    @Override
    public void deleteDynamicComment() {
        // Uses the id saved by deleteComment; on success, CommentCallBack reloads the list so the
        // deleted comment disappears.
        dynamicAction.cancelComment(String.valueOf(deleteCommentId), Constant.CURRENT_USER, new CommentCallBack());
    }

    @Override
    public void checkPerson(int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        // The profile screen receives the current group level as "relationShip" and -1 as
        // "groupId".
        bundle.putInt("relationShip", Constant.CURRENT_GROUP_LEVEL);
        bundle.putInt("groupId", -1);
        startActivity(ShowPersonInfoActivity.class, bundle);

    }

    /**
     * Sets the alpha of the whole window; values run from 0 (transparent) to 1 (opaque).
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Shared completion handler for adding a comment, replying and deleting a comment: any success
     * fetches the full comment list again instead of patching the local list, and a failure shows
     * a comment-failed toast.
     */
    class CommentCallBack implements ActionCallBackListener {
        @Override
        public void onSuccess(Object data) {
            dynamicAction.getDynamicComment(String.valueOf(dynamicId), Constant.CURRENT_GROUP, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    Log.e(TAG, ((List<DynamicCommentDto>) data).size() + "");
                    list_allComment = (List<DynamicCommentDto>) data;
                    // After a delete that removes the last comment, the empty result is still
                    // passed to addList and the section is hidden.
                    commentAdapter.addList(list_allComment);
                    // Unlike the first load in doBusiness, this reload also hides the section when
                    // the list becomes empty.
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

}
