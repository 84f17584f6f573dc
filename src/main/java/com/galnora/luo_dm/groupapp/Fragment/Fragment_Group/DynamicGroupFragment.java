/*
 * Shows a group's feed of dynamics in a paged RecyclerView inside an outer scroll view, with
 * pull-to-refresh, load-more, commenting, replying, comment and dynamic deletion, and a banner
 * counting new likes. initAdapter wraps DynamicNewAdapter in LoadMoreAdapterWrapper. Its load
 * callback and getGroupDynamic both fetch pages of 10 and advance the shared currentPageNumber.
 * Adapter callbacks record the target item in fields before opening a popup, and the popup's later
 * sendDynamicComment or deleteDynamicComment reads those fields. CommentCallBack then reloads that
 * item's comments in place. The like banner is fetched in doBusiness and again on resume after the
 * like screen was opened.
 */
package com.galnora.luo_dm.groupapp.Fragment.Fragment_Group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.galnora.luo_dm.groupapp.Adapter.RecyclerAdapter.LoadMoreAdapterWrapper;
import com.galnora.luo_dm.groupapp.Adapter.RecyclerAdapter.RecyclerBaseAdapter;
import com.galnora.luo_dm.groupapp.Fragment.BaseFragment;
import com.galnora.luo_dm.groupapp.Popwindow.CommentPopupWindow;
import com.galnora.luo_dm.groupapp.Popwindow.DeleteCommentPopupWindow;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.DynamicObservableScrollView;
import com.galnora.luo_dm.groupapp.View.ScrollRecycleView;
import com.galnora.luo_dm.model.Entity.Dynamic.DynamicAllDto;
import com.galnora.luo_dm.model.Entity.Dynamic.DynamicDto;

import java.util.ArrayList;
import java.util.List;

public class DynamicGroupFragment extends BaseFragment implements CommentPopupWindow.SendDynamicCommentListener
        , DeleteCommentPopupWindow.DeleteCommentListener, DynamicNewAdapter.PersonCheckListener {

    /**
     * Nested scrolling is turned off in initView, so scrolling is driven by scroll_observer, which
     * the comment callbacks position by summing item heights.
     */
    private ScrollRecycleView listView_dynamic;
    /**
     * The LoadMoreAdapterWrapper around DynamicNewAdapter; refreshes go through its updateData and
     * appendData, and comment reloads through its notifyItemChanged.
     */
    private RecyclerBaseAdapter mAdapter;
    private LinearLayout ll_back, ll_camera, ll_zan, ll_top_background;
    /**
     * One-based page to request next. A refresh resets it to 1, and each successful fetch from
     * either the refresh path or the load-more path moves it up by one.
     */
    private int currentPageNumber = 1;
    /**
     * Set to false whenever a fetched page holds fewer than 10 items, and true otherwise.
     */
    private boolean loadMore = true;
    private DynamicAction dynamicAction;
    private DynamicAllDto dynamicAllDto;
    /**
     * Passed to DynamicNewAdapter. deleteDynamic and CommentCallBack index into it with the
     * adapter position they were given.
     */
    private List<DynamicAllDto> list;
    private List<DynamicDto> list_dynamic;
    private SimpleDraweeView image_zan_user, image_group_icon;
    private TextView text_zan;//点赞
    private LinearLayout ll_empty_dynamic;
    /**
     * Context of the most recent adapter callback: item position, dynamic id, reply target and
     * comment to delete. The popups act on whatever these hold when they fire, so a newer callback
     * overwrites an older pending one.
     */
    private int index, dynamicId, toUserId, deleteCommentId;
    private AlphaAnimation alphaAnimation;
    /**
     * Stays -1 until a comment or reply is started; while it is -1, sendDynamicComment sends
     * nothing. It is not reset after sending, so later sends reuse the last mode.
     */
    private int commentType = -1;//0是一级评论，1是二级评论;
    private CommentPopupWindow commentPopupWindow;
    private DeleteCommentPopupWindow deleteCommentPopupWindow;
    private RelativeLayout rl_root;
    private FrameLayout frame_background;
    /**
     * Created in onResume; getZanNumber uses it when there are no new likes.
     */
    private GroupAction groupAction;
    private DynamicObservableScrollView scroll_observer;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void initParams(Bundle params) {
        dynamicAction = new DynamicActionImpl();
        list = new ArrayList<>();
        list_dynamic = new ArrayList<>();

        commentPopupWindow = new CommentPopupWindow(getActivity());
        deleteCommentPopupWindow = new DeleteCommentPopupWindow(getActivity());
    }

    @Override
    protected View bindView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_group_dynamic, null);
    }

    @Override
    protected void initView(View view) {
        rl_root = $(R.id.rl_root);
        ll_back = $(R.id.ll_back);
        ll_camera = $(R.id.ll_camera);
        ll_zan = $(R.id.ll_zan);
        text_zan = $(R.id.text_zan_number);
        image_zan_user = $(R.id.image_zan_user);
        scroll_observer = $(R.id.scroll_observer);
        frame_background = $(R.id.frame_background);
        image_group_icon = $(R.id.image_group_icon);
        ll_empty_dynamic = $(R.id.ll_empty_dynamic);
        listView_dynamic = $(R.id.list_dynamic);
        swipeRefreshLayout = $(R.id.swipeRefreshLayout);

        // Lets the outer scroll view, not the list, own scrolling, which the offset arithmetic in
        // initAdapter assumes.
        listView_dynamic.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        initAdapter();

    }

    private void initAdapter() {

        // Built on the application context; its callbacks below use the fragment's activity for
        // dialogs and popups.
        final DynamicNewAdapter dynamicAdapter = new DynamicNewAdapter(getActivity().getApplicationContext(), list);
        dynamicAdapter.setEditCommentListener(new DynamicNewAdapter.EditCommentListener() {
            @Override
            public void editComment(int i, int dynamic) {
                index = i;
                commentType = 0;
                dynamicId = dynamic;
                // Offset puts the comment area of item i in view: heights of child views 0..i-1,
                // plus the y of ll_measure inside item i, plus 40dp. Example at density 3: heights
                // 500 and 600, i=2, ll_measure y 300 gives 500+600+300+120 = 1520.
                int sum = 0;
                for (int x = 0; x < i; x++) {
                    sum += listView_dynamic.getLayoutManager().getChildAt(x).getHeight();
                }
                sum = (int) (sum + listView_dynamic.getChildAt(i).findViewById(R.id.ll_measure).getY() + BasicUtil.dip2px(getContext(), 40));
                scroll_observer.scrollTo(0, sum);
                // Jumps, then smooth-scrolls to the same target, and records it with setStoreY.
                scroll_observer.smoothScrollTo(0, sum);
                scroll_observer.setStoreY(sum);

                // The comment popup sits at the bottom of rl_root, and the soft keyboard is
                // toggled so input can start at once.
                commentPopupWindow.showAtLocation(rl_root, Gravity.BOTTOM, 0, 0);
                ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }

            @Override
            public void commentReply(int i, int toUser, int dynamic) {
                index = i;
                toUserId = toUser;
                commentType = 1;
                dynamicId = dynamic;
                int sum = 0;
                // Net offset is the heights of children 0..i minus 30dp (plus 300dp, minus 330dp).
                // Example at density 3: heights 500 and 600, i=1 gives 900+1100-990 = 1010.
                sum += BasicUtil.dip2px(getContext(), 300);
                for (int x = 0; x < i + 1; x++) {
                    sum += listView_dynamic.getLayoutManager().getChildAt(x).getHeight();
                }
                sum -= BasicUtil.dip2px(getContext(), 330);
                scroll_observer.scrollTo(0, sum);
                scroll_observer.smoothScrollTo(0, sum);
                scroll_observer.setStoreY(sum);
                commentPopupWindow.showAtLocation(rl_root, Gravity.BOTTOM, 0, 0);
                ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

            @Override
            public void deleteComment(int i, int commentId, int dynamic) {
                index = i;
                dynamicId = dynamic;
                deleteCommentId = commentId;
                // Dims the whole window to half opacity while the delete popup shows. The dismiss
                // listener restores full opacity however the popup closes.
                deleteCommentPopupWindow.showAtLocation(rl_root, Gravity.CENTER, 0, 0);
                backgroundAlpha(0.5f);
                deleteCommentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1.0f);
                    }
                });
            }

            @Override
            public void checkBigPics(int index, List<String> list_pic) {
                // Saves the current scroll position before leaving for the picture viewer.
                scroll_observer.setStoreY(scroll_observer.getScrollY());
                Bundle bundle = new Bundle();
                bundle.putInt("index", index);
                // Copied into an ArrayList because Bundle.putStringArrayList takes only that type.
                ArrayList<String> list = new ArrayList<>();
                for (String string : list_pic) {
                    list.add(string);
                }
                bundle.putStringArrayList("list", list);
                startActivity(DynamicCheckActivity.class, bundle);
            }

            @Override
            public void deleteDynamic(final int index, final int id) {
                // The server delete runs only after the user confirms. On success the item at the
                // captured index is removed and the whole list redrawn; cancelling does nothing.
                new BasicActionImpl().showBasicDialog(getActivity(),"提示", "确定要删除吗？",1,new ActionCallBackListener(){
                    @Override
                    public void onSuccess(Object data) {
                        dynamicAction.deleteDynamic(String.valueOf(id), Constant.CURRENT_GROUP, new ActionCallBackListener() {
                            @Override
                            public void onSuccess(Object data) {
                                list.remove(index);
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
        });
        dynamicAdapter.setPersonCheckListener(this);
        mAdapter = new LoadMoreAdapterWrapper(dynamicAdapter, new LoadMoreAdapterWrapper.OnLoad() {
            @Override
            public void load(int pagePosition, int pageSize, final LoadMoreAdapterWrapper.ILoadCallback callBack) {
                // Ignores the wrapper's pagePosition and pageSize and requests currentPageNumber
                // with a fixed size of 10. A page of fewer than 10 is reported through
                // callBack.onFailure, the same call used for a network error.
                dynamicAction.getNewDynamic(Constant.CURRENT_GROUP, Constant.CURRENT_USER, currentPageNumber + "", "10", new ActionCallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        Log.e("loadmore", "loadmore   " + ((List) data).size());
                        dynamicAdapter.addToLast((List) data);
                        if (((List) data).size() < 10) {
                            callBack.onFailure();
                        } else {
                            callBack.onSuccess();
                        }
                        // Advanced after every successful load, even a short one, so the next
                        // request asks for the following page.
                        currentPageNumber++;
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        callBack.onFailure();
                    }
                });
            }
        });
        listView_dynamic.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView_dynamic.setItemAnimator(new DefaultItemAnimator());
        listView_dynamic.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        ll_back.setOnClickListener(this);
        ll_zan.setOnClickListener(this);
        frame_background.setOnClickListener(this);
        ll_camera.setOnClickListener(this);
        commentPopupWindow.setListener(this);
        deleteCommentPopupWindow.setListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.frame_background:
                // Tapping the header background returns the scroll view to the top.
                scroll_observer.scrollTo(0, 0);
                break;
            case R.id.ll_back:
                getActivity().finish();
                break;
            case R.id.ll_camera:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                Intent intent = new Intent(getActivity(), DynamicCompileActivity.class);
                intent.putExtras(bundle);
                // Request code 0 is the one onActivityResult handles for a newly composed dynamic.
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_zan:
                // Makes onResume fetch the like count again when the user returns from the like
                // screen.
                isRead=true;
                startActivity(DynamicZanCommentActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a dynamic is posted (RESULT_OK on request 0), scrolls to the top if needed and
        // reloads from page 1.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (scroll_observer.getScrollY() != 0) {
                        scroll_observer.scrollTo(0, 0);
                        scroll_observer.smoothScrollTo(0, 0);
                    }
                    getGroupDynamic(true);
                    break;
            }
        }
    }

    @Override
    protected void doBusiness() {
        getZanNumber();
        image_group_icon.setImageURI(Constant.CURRENT_GROUP_LOGO);

        // Checks isAdded() at most six times in a row, counting across calls through the count
        // field. The refresh listener is only registered if one check returns true.
        while (!canLoad && count < 6) {
            canLoad = isAdded();
            count++;
        }
        if (canLoad) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getGroupDynamic(true);
                }
            });
        }

    }

    /**
     * The result is a list of strings. Element 0 is the new-like count written as a double, so
     * "3.0" shows 3; "0.0" hides the banner and calls updateFriendActive instead.
     */
    private void getZanNumber() {
        dynamicAction.getZanNumber(Constant.CURRENT_USER, Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {

                ArrayList<String> list = (ArrayList<String>) data;
                if (!list.get(0).equals("0.0")) {
                    ll_zan.setVisibility(View.VISIBLE);

                    text_zan.setText(String.valueOf(Double.valueOf(list.get(0)).intValue()) + "条新消息");
                    // keep the last quote-separated segment as the avatar url
                    String[] strings1 = list.get(1).split("\"");
                    // Example: a value of "url" wrapped in quotes splits into "" and url, because
                    // split drops trailing empty strings, so url is kept.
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
                showToast("网络错误，请确认连接情况");

            }
        });
    }

    /**
     * A refresh restarts at page 1 and replaces the adapter data. Otherwise the page is appended
     * at the current page number.
     */
    private void getGroupDynamic(final boolean isRefresh) {
        if (isRefresh) {
            currentPageNumber = 1;
        }
        dynamicAction.getNewDynamic(Constant.CURRENT_GROUP, Constant.CURRENT_USER, currentPageNumber + "", "10", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Stops the pull-to-refresh spinner on success here and on failure below.
                swipeRefreshLayout.setRefreshing(false);

                // Only logs how many person entries each fetched dynamic carries.
                for (int i = 0; i < ((List<DynamicAllDto>) data).size(); i++) {
                    Log.e("dynamicadapter", ((List<DynamicAllDto>) data).get(i).getDynamicPersonDtoList().size() + " ");
                }
                if (isRefresh) {
                    mAdapter.updateData((List<DynamicAllDto>) data);
                } else {
                    mAdapter.appendData((List<DynamicAllDto>) data);
                }

                // A full page of 10 means more may follow; anything shorter marks the end.
                if (((List<DynamicAllDto>) data).size() < 10) {
                    loadMore = false;
                } else {
                    loadMore = true;
                }
                currentPageNumber++;

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                swipeRefreshLayout.setRefreshing(false);
                showToast("网络错误，请确认连接情况");
            }
        });
    }

    private boolean canLoad = false;
    private boolean isRead=false;
    private int count = 0;

    @Override
    public void onResume() {
        super.onResume();
        Log.e("software", "hide");
        // groupAction is rebuilt on every resume.
        groupAction = new GroupActionImpl();
        if(isRead){
            getZanNumber();
            isRead=false;
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 发表评论
     */
    @Override
    public void sendDynamicComment(String content) {
        if (content.equals(""))
            showToast("请输出评论内容");
        else if (commentType == 0) {
            dynamicAction.comment(Constant.CURRENT_USER, String.valueOf(dynamicId), Constant.CURRENT_GROUP, Uri.encode(content, "UTF-8"), new CommentCallBack());
        } else if (commentType == 1) {
            dynamicAction.commentReply(Constant.CURRENT_USER, String.valueOf(toUserId), String.valueOf(dynamicId), Constant.CURRENT_GROUP, Uri.encode(content, "UTF-8"), new CommentCallBack());

        }
    }

    @Override
    public void onKeyBack() {
    }

    /**
     * 删除评论
     */
    @Override
    public void deleteDynamicComment() {
        dynamicAction.cancelComment(String.valueOf(deleteCommentId), Constant.CURRENT_USER, new CommentCallBack());
    }

    @Override
    public void checkPerson(int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putInt("relationShip", 1);
        bundle.putInt("groupId", Integer.valueOf(Constant.CURRENT_GROUP));
        startActivity(ShowPersonInfoActivity.class, bundle);
    }

    /**
     * After a comment, reply or deletion succeeds, fetches the full comment list for dynamicId
     * again. It stores that list on the item at index and redraws only that row; a failure of the
     * re-fetch is ignored.
     */
    class CommentCallBack implements ActionCallBackListener {

        @Override
        public void onSuccess(Object data) {
            dynamicAction.getDynamicComment(String.valueOf(dynamicId), Constant.CURRENT_GROUP, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    list.get(index).setDynamicCommentDtoList((List) data);
                    mAdapter.notifyItemChanged(index);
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
