/*
 * Shows a group's feed of posts in a pull-to-refresh list with a header that counts new likes and
 * comments, and lets the user post, comment, reply, delete comments and posts, and open profiles
 * and pictures. initParams builds the actions, the popups and an adapter over the shared
 * list_dynamic; bindView keeps the inflater; initView wires the list and a keyboard detector;
 * doBusiness adds the header and loads page one. Comment taps store the target row and post, then
 * open the keyboard. The layout listener measures the keyboard and messages the handler, which
 * scrolls the row above it and shows the comment popup. CommentCallBack then reloads that post's
 * comments into its row.
 */
package com.galnora.luo_dm.groupapp.Fragment.Fragment_Group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kevin.wraprecyclerview.WrapRecyclerView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.BasicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.DynamicActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.DynamicAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Compile.DynamicCheckActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Compile.DynamicCompileActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Compile.DynamicZanCommentActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Adapter.RecyclerAdapter.DynamicNewAdapter;
import com.galnora.luo_dm.groupapp.Fragment.BaseFragment;
import com.galnora.luo_dm.groupapp.Popwindow.CommentPopupWindow;
import com.galnora.luo_dm.groupapp.Popwindow.DeleteCommentPopupWindow;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.MyUltimateRecyclerView;
import com.galnora.luo_dm.groupapp.View.TmallFooterLayout;
import com.galnora.luo_dm.groupapp.View.TmallHeaderLayout;
import com.galnora.luo_dm.model.Entity.Dynamic.DynamicAllDto;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for both popups and for the adapter's row callbacks, so all user actions on
 * rows come back through the methods below.
 */
public class DynamicNewFragment extends BaseFragment implements CommentPopupWindow.SendDynamicCommentListener, DeleteCommentPopupWindow.DeleteCommentListener, DynamicNewAdapter.PersonCheckListener, DynamicNewAdapter.EditCommentListener {
    //---------------------------------------------界面UI-----------------------------------------------
    private LinearLayout rl_root;
    private LinearLayout ll_back, ll_camera;
    private LinearLayout ll_empty_dynamic;

    private MyUltimateRecyclerView ultimateRecyclerView;
    private WrapRecyclerView wrapRecyclerView;
    private TmallFooterLayout tmallFooterLayout;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout ll_zan;
    private TextView text_zan;
    private SimpleDraweeView image_zan_user;


    //--------------------------------------------数据------------------------------------------------
    private int currentPage = 1;
    /**
     * Gates load-more at the list end: true after a page of 10 or more posts, false after a
     * shorter one.
     */
    private boolean canLoad = false;
    private List<DynamicAllDto> list_dynamic;

    //----------------------------------------------页面变量----------------------------------------------
    private int commentType = -1;// 0 评论动态  1 回复评论
    /**
     * Post targeted by the pending comment, reply or delete; CommentCallBack reloads comments for
     * this id.
     */
    private int dynamicId;
    private int toUserId;
    private int deleteCommentId;
    /**
     * Row position in list_dynamic; the adapter position is index + 2 because two rows come before
     * the posts.
     */
    private int index;// 主条目的position
    /**
     * Set when the like header is opened so onResume refetches the count once on return.
     */
    private boolean isRead = false;
    private int count = 0;

    //---------------------------------------------适配器和popuwindow-弹出框--------------------------------
    private GroupAction groupAction;
    private DynamicAction dynamicAction;
    private DynamicNewAdapter dynamicAdapter;
    private CommentPopupWindow commentPopupWindow;
    private DeleteCommentPopupWindow deleteCommentPopupWindow;

    //------------------------------------------------------其他---------------------------------------------
    private int keyboardHeight = 0;
    /**
     * False from a comment tap until the popup is shown, true while it is shown; the layout
     * listener checks it so each keyboard change sends at most one message instead of one per
     * layout pass.
     */
    private boolean isShowKeyBoard = true;
    private LayoutInflater inflater;


    @Override
    protected void initParams(Bundle bundle) {
        groupAction = new GroupActionImpl();
        dynamicAction = new DynamicActionImpl();

        list_dynamic = new ArrayList<>();

        commentPopupWindow = new CommentPopupWindow(getActivity());
        deleteCommentPopupWindow = new DeleteCommentPopupWindow(getActivity());

        // The adapter is given list_dynamic itself, so deleteDynamic and CommentCallBack can
        // change that list and only need to notify the adapter.
        dynamicAdapter = new DynamicNewAdapter(getContext(), list_dynamic);
        dynamicAdapter.setEditCommentListener(this);
        dynamicAdapter.setPersonCheckListener(this);
        commentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

    }

    @Override
    protected View bindView(LayoutInflater inflater) {
        // addWrapHeader inflates its header with this inflater, so bindView must have run before
        // doBusiness.
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_dynamic_recycle, null);
    }

    @Override
    protected void initView(View view) {
        rl_root = $(R.id.rl_root);
        ll_back = $(R.id.ll_back);
        ll_camera = $(R.id.ll_camera);
        ll_empty_dynamic =$(R.id.ll_empty_dynamic);
        ultimateRecyclerView = (MyUltimateRecyclerView) $(R.id.main_act_urv);
        ultimateRecyclerView.setHeaderLayout(new TmallHeaderLayout(getContext()));
        tmallFooterLayout = new TmallFooterLayout(getContext());
        // Kept in a field so getDynamics can switch the footer to its no-more-data state.
        ultimateRecyclerView.setSecondFooterLayout(tmallFooterLayout);

        wrapRecyclerView = ultimateRecyclerView.getRefreshableView();
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        wrapRecyclerView.setLayoutManager(linearLayoutManager);
        wrapRecyclerView.setAdapter(dynamicAdapter);


        ultimateRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WrapRecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WrapRecyclerView> refreshView) {
                Log.e("onlastvisible", "refresh");
                // Reloads from page 1 after a 1000 ms delay, posted on the fragment's handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getDynamics(true);
                    }
                },1000);
            }
        });
        ultimateRecyclerView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

                Log.e("onlastvisible", "1");
                // canLoad starts false, so nothing loads here until a first page of 10 or more
                // posts has arrived.
                if (canLoad) {
                    Log.e("onlastvisible", "2");
                    getDynamics(false);
                } else {
                    Log.e("onlastvisible", "3");
                    showToast("已经加载完全部动态");
                }
            }
        });

        final View decorView = getActivity().getWindow().getDecorView();

        // Runs on every layout of the window; this is how keyboard show and hide are detected.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                //获取当前页面窗口的显示范围
                Rect r = new Rect();
                rl_root.getWindowVisibleDisplayFrame(r);
                int screenHeight = decorView.getRootView().getHeight();
                // Root height minus visible frame height; e.g. root 1920 px with visible frame 60
                // to 1100 gives 880 (keyboard up), while 60 to 1920 gives 60 (keyboard down).
                int heightDiff = screenHeight - (r.bottom - r.top);

                Log.d("soul", "heightDiff: " + heightDiff);

                // Differences of 200 px or less count as no keyboard, so the status bar alone does
                // not trigger it.
                if (heightDiff > 200) {
                    int statusBarHeight = 0;// 键盘高度 = 高度差 - 状态栏高度
                    try {
                        // Reads the platform status bar height resource by reflection; if it fails
                        // statusBarHeight stays 0 and the whole difference counts as keyboard,
                        // e.g. 880 - 60 gives 820 when it works.
                        Class<?> c = Class.forName("com.android.internal.R$dimen");
                        Object obj = c.newInstance();
                        Field field = c.getField("status_bar_height");
                        int x = Integer.parseInt(field.get(obj).toString());
                        statusBarHeight = getActivity().getResources().getDimensionPixelSize(x);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    keyboardHeight = heightDiff - statusBarHeight;

                    // Only a comment or reply tap sets isShowKeyBoard false, so the popup appears
                    // only for a keyboard opened from those taps.
                    if (!isShowKeyBoard) {
                        handler.sendEmptyMessage(0);
                    }
                } else {// 隐藏键盘

                    // Only hides the popup when it was marked shown, so a keyboard closing by
                    // other means sends nothing.
                    if (isShowKeyBoard) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {
        ll_back.setOnClickListener(this);
        ll_camera.setOnClickListener(this);
        commentPopupWindow.setListener(this);
        deleteCommentPopupWindow.setListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回
                getActivity().finish();
                break;
            case R.id.ll_camera://发布动态
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 0);
                Intent intent = new Intent(getActivity(), DynamicCompileActivity.class);
                intent.putExtras(bundle1);
                // Request code 0 is what onActivityResult checks before reloading the feed.
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_zan://查看点赞回复情况
                // Lets onResume refresh the count after the user has seen the likes and comments.
                isRead = true;
                startActivity(DynamicZanCommentActivity.class);
                break;
        }
    }

    @Override
    protected void doBusiness() {
        addWrapHeader();
    }

    /**
     * Builds the list header, starts the count request, then loads the first page with isRefresh
     * false so page 1 is appended to the empty list.
     */
    private void addWrapHeader() {
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.header_wrap_dynamic, null);
        ImageLoader.loadDrawable((SimpleDraweeView) linearLayout.findViewById(R.id.image_background), R.drawable.default_dynamic_img, 720, 500);
        ImageLoader.loadDrawable((SimpleDraweeView) linearLayout.findViewById(R.id.imageView3), R.drawable.oval_white);
        ll_zan = (LinearLayout) linearLayout.findViewById(R.id.ll_zan);
        // widgetClick handles ll_zan because its listener is set here on the header view.
        ll_zan.setOnClickListener(this);
        text_zan = (TextView) linearLayout.findViewById(R.id.text_zan_number);
        image_zan_user = (SimpleDraweeView) linearLayout.findViewById(R.id.image_zan_user);
        SimpleDraweeView image_group = (SimpleDraweeView) linearLayout.findViewById(R.id.image_group_icon);
        image_group.setImageURI(Constant.CURRENT_GROUP_LOGO);
        getZanNumber();
        wrapRecyclerView.addHeaderView(linearLayout);
        getDynamics(false);
    }

    /**
     * Expects a list whose item 0 is a count such as "3.0" and item 1 an avatar address; "0.0"
     * hides the header row and calls updateFriendActive instead.
     */
    private void getZanNumber() {
        dynamicAction.getZanNumber(Constant.CURRENT_USER, Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                ArrayList<String> list = (ArrayList) data;
                if (!list.get(0).equals("0.0")) {
                    ll_zan.setVisibility(View.VISIBLE);
                    // Double.valueOf("3.0").intValue() gives 3, so the text reads 3 followed by
                    // the label.
                    text_zan.setText(Double.valueOf(list.get(0)).intValue() + "条新消息");
                    // Splitting on double quotes and keeping the last piece strips surrounding
                    // quotes: "\"abc\"" splits to "" and "abc", so item 1 ends as abc; an unquoted
                    // value stays as it is.
                    String[] strings1 = list.get(1).split("\"");
                    for (int i = 0; i < strings1.length; i++) {
                        list.set(1, strings1[i]);
                    }
                    ImageLoader.loadImageSmall(image_zan_user, list.get(1));
                } else {
                    ll_zan.setVisibility(View.GONE);
                    groupAction.updateFriendActive(Constant.CURRENT_USER, Constant.CURRENT_GROUP);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }


    /**
     * With isRefresh true, restarts at page 1 and empties the rows before the request; otherwise
     * requests currentPage and appends. Pages are asked for 20 at a time.
     */
    private void getDynamics(final boolean isRefresh) {
        if (isRefresh) {
            currentPage = 1;
            list_dynamic.clear();
            // Notifying at once removes the old rows from view while the new page is loading.
            dynamicAdapter.notifyDataSetChanged();
        }
        dynamicAction.getNewDynamic(Constant.CURRENT_GROUP, Constant.CURRENT_USER, currentPage + "", "20", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {

                if (isRefresh) {
                    canLoad = true;
                    // Stops the pull-to-refresh spinner; only the refresh path started one.
                    ultimateRecyclerView.onRefreshComplete();
                    dynamicAdapter.resetData((List<DynamicAllDto>) data);
                } else {
                    dynamicAdapter.addToLast((List<DynamicAllDto>) data);
                }
                // Below 10 posts ends paging, e.g. 9 posts disables load-more while 15 keeps it
                // on.
                if (((List<DynamicAllDto>) data).size() < 10) {
                    tmallFooterLayout.setNoData();
                    canLoad = false;
                } else {
                    canLoad = true;
                }
                // Advanced only here, so a failed load requests the same page again next time.
                currentPage++;
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                if (isRefresh) {
                    ultimateRecyclerView.onRefreshComplete();
                }
                showToast("获取动态失败");
            }
        });
    }


    /**
     * 取消评论
     */
    @Override
    public void deleteDynamicComment() {
        // Called from the delete popup; deleteCommentId and dynamicId were stored by
        // deleteComment, and CommentCallBack reloads that post's comments.
        dynamicAction.cancelComment(String.valueOf(deleteCommentId), Constant.CURRENT_USER, new CommentCallBack());
    }

    /**
     * 发送动态评论
     *
     * @param content
     */
    @Override
    public void sendDynamicComment(String content) {
        // commentType is set by editComment or commentReply; while it is still -1 nothing is sent.
        if (commentType == 0) {// 评论动态
            dynamicAction.comment(Constant.CURRENT_USER, String.valueOf(dynamicId), Constant.CURRENT_GROUP, Uri.encode(content, "UTF-8"), new CommentCallBack());
        } else if (commentType == 1) {// 回复评论
            dynamicAction.commentReply(Constant.CURRENT_USER, String.valueOf(toUserId), String.valueOf(dynamicId), Constant.CURRENT_GROUP, Uri.encode(content, "UTF-8"), new CommentCallBack());
        }
    }

    /**
     * 点击返回键
     */
    @Override
    public void onKeyBack() {
        // Closes the comment popup when back is pressed.
        commentPopupWindow.dismiss();
    }


    // ------------------------------------点击头像-----------------------------------
    @Override
    public void checkPerson(int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putInt("relationShip", 1);
        // Integer.valueOf throws NumberFormatException if CURRENT_GROUP is not a whole number.
        bundle.putInt("groupId", Integer.valueOf(Constant.CURRENT_GROUP));
        startActivity(ShowPersonInfoActivity.class, bundle);
    }

    /**
     * 评论
     *
     * @param position  当前条目的position(不包括前面两个条目)
     * @param dynamicId 动态的id
     */

    @Override
    public void editComment(int position, int dynamicId) {
        // Stores the target, then opens the keyboard; the popup is not shown here but by the
        // handler once the layout listener sees the keyboard.
        index = position;
        commentType = 0;
        this.dynamicId = dynamicId;

        Log.e("position", "position" + position);
        isShowKeyBoard = false;
        // ADJUST_PAN keeps the window from resizing, so the handler can place the row itself using
        // the measured keyboard height.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private InputMethodManager imm;

    /**
     * 回复评论
     *
     * @param position
     * @param userId
     * @param dynamicId
     */
    @Override
    public void commentReply(int position, int userId, int dynamicId) {
        // Same flow as editComment, but commentType 1 makes sendDynamicComment reply to toUserId.
        index = position;
        this.toUserId = userId;
        commentType = 1;
        this.dynamicId = dynamicId;
        isShowKeyBoard = false;
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * 删除评论
     *
     * @param position
     * @param commentId 评论ID
     * @param dynamicId 动态ID
     */
    @Override
    public void deleteComment(int position, int commentId, int dynamicId) {
        index = position;
        this.dynamicId = dynamicId;
        this.deleteCommentId = commentId;

        // Shows the confirm popup centred and dims the window to 0.5; the dismiss listener
        // restores full opacity.
        deleteCommentPopupWindow.showAtLocation(rl_root, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
        deleteCommentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void checkBigPics(int index, List<String> list_pic) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        // putStringArrayList needs an ArrayList, so the given list is copied into one.
        ArrayList<String> list=new ArrayList<>();
        for (String string:list_pic){
            list.add(string);
        }
        bundle.putStringArrayList("list",list);
        startActivity(DynamicCheckActivity.class, bundle);
    }

    /**
     * 删除动态
     *
     * @param index
     * @param id
     */
    @Override
    public void deleteDynamic(final int index, final int id) {
        // Deletes on the server only after the dialog confirms; the dialog's failure path does
        // nothing.
        new BasicActionImpl().showBasicDialog(getActivity(), "提示", "确定要删除吗？", 1, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {

                dynamicAction.deleteDynamic(String.valueOf(id), Constant.CURRENT_GROUP, new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // The adapter shares list_dynamic, so removing here and calling
                        // notifyDataSetChanged is enough to redraw. The post is looked up by id,
                        // since the list may have changed between the click and the reply.
                        for (int i = 0; i < list_dynamic.size(); i++) {
                            if (list_dynamic.get(i).getDynamicDto().getDynamicId() == id) {
                                list_dynamic.remove(i);
                                break;
                            }
                        }
                        dynamicAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        showToast("删除失败,请检查网络连接情况");
                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the compose screen (request code 0) scrolls to the top and
        // reloads from page 1.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                wrapRecyclerView.scrollToPosition(0);
                getDynamics(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the count once after the like page was opened, then clears the flag.
        if (isRead) {
            getZanNumber();
            isRead = false;
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // 0.5 dims the window behind a popup; 1 restores it.
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Created with no Looper, so it runs on the thread that builds the fragment; both the keyboard
     * messages and the delayed refresh go through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // NO_POSITION means no row is laid out yet, so the message is dropped and the
                    // popup is not shown.
                    if (linearLayoutManager.findFirstVisibleItemPosition() != RecyclerView.NO_POSITION) {
                        // Child index + 2 - firstVisible is the target row among laid-out
                        // children. Offset = screen - keyboard - row height - 115dp + virtual bar;
                        // e.g. 1920 - 820 - 300 - 345 (115dp at density 3) + 0 = 455, placing the
                        // row's top at 455 px so it ends above the popup and keyboard.
                        int height = BasicUtil.getScreenHeight(getContext()) - keyboardHeight - wrapRecyclerView.getChildAt(index + 2 - linearLayoutManager.findFirstVisibleItemPosition()).getHeight() - BasicUtil.dip2px(getContext(), 115) + BasicUtil.getVirtualBarHeigh(getContext());
                        linearLayoutManager.scrollToPositionWithOffset(index + 2, height);
                        // The y offset of keyboardHeight from the bottom puts the popup right on
                        // top of the keyboard.
                        commentPopupWindow.showAtLocation(rl_root, Gravity.BOTTOM, 0, keyboardHeight);
                        // Marks the popup shown so a later keyboard hide sends message 1.
                        isShowKeyBoard = true;
                    }
                    break;
                case 1:

                    if (isShowKeyBoard) {
                        commentPopupWindow.dismiss();
                        isShowKeyBoard = false;
                    }
                    break;
            }
        }
    };

    /**
     * 评论之后的回调函数
     */
    class CommentCallBack implements ActionCallBackListener {

        @Override
        public void onSuccess(Object data) {
            // Uses dynamicId and index as they are when the server replies, then reloads all
            // comments for that post.
            dynamicAction.getDynamicComment(String.valueOf(dynamicId), Constant.CURRENT_GROUP, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    list_dynamic.get(index).setDynamicCommentDtoList((List) data);
                    // index + 2 turns the list position into the adapter position so only that row
                    // is redrawn.
                    dynamicAdapter.notifyItemChanged(index + 2);
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }

        @Override
        public void onFailure(String errorEvent, String message) {
            // Also shown when cancelling a comment fails, since deleteDynamicComment uses this
            // callback too.
            showToast("评论失败");
        }
    }
}
