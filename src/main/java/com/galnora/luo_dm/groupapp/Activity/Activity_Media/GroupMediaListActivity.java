/*
 * Shows the current group's media as a two-column grid loaded 20 items per page, and lets members
 * whose level is high enough open a popup to record or trim a video. doBusiness builds the
 * adapter, loads page 1 and asks the server for the group's permission settings. The adapter's
 * load-more callback fetches currentPage. onResume reloads page 1 whenever the shared refresh flag
 * is set. The page callbacks and the permission callback share currentPage, powerLevel and the
 * adapter, and read static values from Constant.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Media;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Media.Impl.MediaActionImpl;
import com.galnora.luo_dm.core.Action.Action_Media.Interface.MediaAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.MediaListAdapter;
import com.galnora.luo_dm.groupapp.Popwindow.MediaChoosePopupWindow;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Permission.RxPermissionUtil;
import com.galnora.luo_dm.model.Entity.Media.MediaListItemDto;

import java.util.ArrayList;
import java.util.List;

public class GroupMediaListActivity extends BaseActivity implements MediaChoosePopupWindow.ChooseItemListener {

    private LinearLayout ll_back;
    private RecyclerView listview_media;
    /**
     * Passed to the adapter when it is built, and read by position when an item is tapped.
     */
    private ArrayList<MediaListItemDto> list_media;
    private LinearLayout ll_plus;
    private MediaAction mediaAction;
    private MediaListAdapter mediaListAdapter;
    private MediaChoosePopupWindow mediaChoosePopupWindow;

    private TextView text_tip;
    private TextView text_right;
    /**
     * The next page to request. It starts at 1 and moves forward only when a full page of 20
     * arrives.
     */
    private int currentPage = 1;
    /**
     * The lowest member level that may create media, compared with Constant.CURRENT_GROUP_LEVEL.
     * The default of 1 leaves the plus button usable until the server answers.
     */
    private int powerLevel = 1;

    /**
     * Both permissions are requested together on API 23 and above before either video screen
     * opens.
     */
    private String[] PERMISSION = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    @Override
    public void initParams(Bundle params) {
        mediaChoosePopupWindow = new MediaChoosePopupWindow(this);
        mediaAction = new MediaActionImpl();
        list_media = new ArrayList<>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_media_list;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(final View view) {
        ll_back = $(R.id.ll_back);
        ll_plus = $(R.id.ll_plus);

        text_tip = $(R.id.text_tip);
        text_right = $(R.id.text_right);

        listview_media = $(R.id.list_media);
        // With the default powerLevel of 1, this hides the button only for a level below 1. The
        // real check runs again after getPowerSet answers; for example, a required level of 3
        // against an own level of 2 hides it.
        if (powerLevel > Constant.CURRENT_GROUP_LEVEL) {
            ll_plus.setVisibility(View.INVISIBLE);
            ll_plus.setClickable(false);
        }
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_plus.setOnClickListener(this);
        mediaChoosePopupWindow.setChooseItemListener(this);
    }

    @Override
    public void widgetClick(View v) throws Exception {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_plus:
                // The popup is anchored under the plus button and reports the chosen entry back
                // through chooseItem.
                mediaChoosePopupWindow.showAsDropDown(ll_plus, 0, 0);
                break;
            default:
                break;
        }
    }


    @Override
    public void doBusiness(Context mContext) {
        mediaListAdapter = new MediaListAdapter(R.layout.list_item_media_list, list_media);

        initAdapter();

        getGroupMediaList(currentPage);

        GroupActionImpl groupAction = new GroupActionImpl();
        groupAction.getPowerSet(Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                List<Integer> objects = (List<Integer>) data;
                // The fourth entry (index 3) of the returned integer list is taken as the level
                // needed to create media.
                powerLevel = objects.get(3);
                // The labels are filled only on success, so after a failure they keep their layout
                // text.
                initMessage();
                if (powerLevel > Constant.CURRENT_GROUP_LEVEL) {
                    ll_plus.setVisibility(View.INVISIBLE);
                    ll_plus.setClickable(false);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误，请检查网络连接情况");
            }
        });
    }

    private void initMessage() {
        switch (powerLevel) {
            case 1:
                text_tip.setText("创建瞬间权限：所有成员");
                break;
            case 2:
                text_tip.setText("创建瞬间权限：精英成员以上");
                break;
            case 3:
                text_tip.setText("创建瞬间权限：管理员以上");
                break;
            case 4:
                text_tip.setText("创建瞬间权限：群主");
                break;
            // Unknown required levels show the same text as "all members".
            default:
                text_tip.setText("创建瞬间权限：所有成员");
                break;
        }

        // There is no default branch, so an own level outside 1 to 4 leaves text_right unchanged.
        switch (Constant.CURRENT_GROUP_LEVEL) {
            case 1:
                text_right.setText("我的权限:普通成员");
                break;
            case 2:
                text_right.setText("我的权限:精英成员");
                break;
            case 3:
                text_right.setText("我的权限:管理员");
                break;
            case 4:
                text_right.setText("我的权限:群主");
                break;
        }
    }

    private void initAdapter() {

        listview_media.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        listview_media.setAdapter(mediaListAdapter);
        // The adapter calls this when the grid is scrolled to its end. After 500 ms it fetches
        // currentPage. Because currentPage advances only on a full page, a retry after a failure
        // asks for the same page again.
        mediaListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //这里可以做数据请求
                listview_media.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "load more 20");
                        getGroupMediaList(currentPage);
                    }
                }, 500);
            }
        }, listview_media);

        // Shown in place of the grid while the adapter has no items.
        mediaListAdapter.setEmptyView(R.layout.empty_list_group_media);

        mediaListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item's size, id, url and cover are passed by key to the detail
                // screen.
                Bundle bundle = new Bundle();
                bundle.putInt("width", list_media.get(position).getMediaWidth());
                bundle.putInt("height", list_media.get(position).getMediaHeight());
                bundle.putInt("id", list_media.get(position).getMediaId());
                bundle.putString("url", list_media.get(position).getMediaUrl());
                bundle.putString("cover", list_media.get(position).getMediaCover());
                startActivity(MediaDetailNewActivity.class, bundle);
            }
        });
    }

    public void getGroupMediaList(int page) {
        Log.e(TAG, page + " g");
        mediaAction.getGroupMediaList(Constant.CURRENT_GROUP, page, 20, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                ArrayList<MediaListItemDto> listItemDtos = (ArrayList<MediaListItemDto>) data;
                // Page 1 replaces what is shown, as onResume's refresh does.
                if (page == 1) list_media.clear();
                // A short page is treated as the last one. For example, 13 items are appended and
                // loadMoreEnd stops further requests. With exactly 40 items in all, pages 1 and 2
                // are full and page 3 returns 0 items, which ends loading.
                if (listItemDtos.size() < 20) {
                    mediaListAdapter.addData(listItemDtos);
                    mediaListAdapter.loadMoreEnd();
                } else {
                    // Set from the page answered, so it stays right when onResume's refresh of
                    // page 1 answers first.
                    currentPage = page + 1;
                    mediaListAdapter.addData(listItemDtos);
                    mediaListAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("获取视频失败，请重试");
                // Puts the adapter's load-more footer into its failed state. currentPage is
                // unchanged, so a retry requests the same page.
                mediaListAdapter.loadMoreFail();
            }
        });
    }


    @Override
    public void chooseItem(int position) {
        // Popup entry 1 opens recording and entry 2 opens trimming. Any other position does
        // nothing.
        switch (position) {
            case 1:
                initPower(1);
                break;
            case 2:
                initPower(2);
                break;
            default:
                break;
        }
    }

    private void initPower(final int item) {
        // The shared RECORD_PATH is set to "IN" before either video screen starts.
        Constant.RECORD_PATH = "IN";
        // Below Android 6, permissions are granted at install, so the chosen screen opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissionUtil.getInstance().requestPermission(this, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    if (item == 1) {
                        startActivity(VideoRecordActivity.class);
                    } else {
                        startActivity(VideoTrimActivity.class);
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            }, PERMISSION);
        } else {
            if (item == 1) {
                startActivity(VideoRecordActivity.class);
            } else {
                startActivity(VideoTrimActivity.class);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This code only reads the flag, so every resume while it stays true refetches page 1.
        if (Constant.GROUP_MEDIA_REFRESH) {
            Log.e(TAG, "onresume");
            mediaAction.getGroupMediaList(Constant.CURRENT_GROUP, 1, 20, new ActionCallBackListener() {
                @Override
                public void onSuccess(Object data) {
                    ArrayList<MediaListItemDto> listItemDtos = (ArrayList<MediaListItemDto>) data;
                    // replaceData swaps out the whole list. Setting currentPage to 2 after a full
                    // page lets the next load-more continue after page 1. After a short page,
                    // loadMoreEnd stops requests, so the value of 1 is not used for load-more.
                    mediaListAdapter.replaceData(listItemDtos);
                    if (listItemDtos.size() < 20) {
                        currentPage = 1;
                        mediaListAdapter.loadMoreEnd();
                    } else {
                        currentPage = 2;
                        mediaListAdapter.loadMoreComplete();
                    }
                }
                @Override
                public void onFailure(String errorEvent, String message) {
                    // The list already shown stays in place. Only the footer switches to its
                    // failed state.
                    showToast("获取视频失败，请重试");
                    mediaListAdapter.loadMoreFail();
                }
            });
        }
    }
}
