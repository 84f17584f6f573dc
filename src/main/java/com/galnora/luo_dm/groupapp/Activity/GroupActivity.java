/*
 * Hosts a group's two-tab screen: a main page and a dynamic feed, each a layout-declared fragment
 * that is shown or hidden rather than replaced. Tab taps go through onClick, which swaps the
 * fragment and then calls buttonClick and setButton to move the highlight, tracking the selected
 * tab icon in currentButton. The center button opens a lazily built GroupMainMenu whose callbacks
 * start the create screens, setting shared Constant fields first. onResume restores the shared
 * current-group id and refreshes the friend red dot. A MainEvent on EventBus finishes the
 * activity.
 */
package com.galnora.luo_dm.groupapp.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityCreateDetailActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Compile.DynamicCompileActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_GroupMenu.GroupMainArticleActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Media.VideoRecordActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.MemoryCreateMainInfoActivity;
import com.galnora.luo_dm.groupapp.Event.MainEvent;
import com.galnora.luo_dm.groupapp.Fragment.Fragment_Group.DynamicNewFragment;
import com.galnora.luo_dm.groupapp.Fragment.Fragment_Group.MainGroupFragment;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.ActivityFragmentInterface;
import com.galnora.luo_dm.groupapp.Util.ClickMoreConstant;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Media.ToastUtils;
import com.galnora.luo_dm.groupapp.Util.Permission.RxPermissionUtil;
import com.galnora.luo_dm.groupapp.View.MainViews.GroupMainMenu;
import com.galnora.luo_dm.groupapp.View.praisewidget.widget.PraiseWidget;
import com.galnora.luo_dm.model.Entity.Activity.RegisterActivityDto;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also receives BACK from clickButton, which is routed to the main tab as if it were tapped.
 */
public class GroupActivity extends FragmentActivity implements View.OnClickListener, ActivityFragmentInterface {

    //主菜单选项
    DynamicNewFragment dynamicGroupFragment;
    MainGroupFragment mainGroupFragment;
    ViewGroup tableDynamic;
    ViewGroup tableMain;
    ImageView tableMainIv, tableDynamicIv;
    TextView tableMainText, tableDynamicText;
    private ImageView centerButton;
    private ImageView currentButton;
    String TAG = "GROUPACTIVITY";
    ImageView red_point_friend;
    /**
     * Only setButton writes these; it clears a tab's flag when that tab loses selection.
     */
    boolean visible_main = true, visible_dynamic = false, visible_setting = false;
    private GroupMainMenu mainMenu;

    /**
     * Creation time in milliseconds, compared by onKeyDown to drop key presses in the first
     * second.
     */
    private long oldTime;
    /**
     * Snapshot of the shared current-group id taken when the activity is constructed. onResume
     * writes it back, so another screen that changes Constant.CURRENT_GROUP is undone when this
     * screen returns.
     */
    private String groupId = Constant.CURRENT_GROUP;

    RelativeLayout ll_layout;
    /**
     * Requested before video recording on Android 6.0 and later.
     */
    private String PERMISSION[] = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Calendar c = Calendar.getInstance();
        oldTime = c.getTimeInMillis();
        // Paired with the unregister in onDestroy; the subscriber is live from creation until
        // destruction.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initAction();
    }

    private void initData(){

    }


    private void initView() {

        ll_layout = (RelativeLayout) findViewById(R.id.ll_layout);

        tableMain = (ViewGroup) findViewById(R.id.table_main);
        tableMainText = (TextView) tableMain.findViewById(R.id.table_main_text);
        tableMainIv = (ImageView) tableMain.findViewById(R.id.table_main_iv);

        red_point_friend = (ImageView) findViewById(R.id.red_point_friend);
        tableDynamic = (ViewGroup) findViewById(R.id.table_dynamic);

        tableDynamicIv = (ImageView) tableDynamic.findViewById(R.id.table_dynamic_iv);
        tableDynamicText = (TextView) tableDynamic.findViewById(R.id.table_dynamic_text);

        centerButton = (ImageView) findViewById(R.id.table_push_info_iv);

        // Both fragments already exist from the layout, so they are looked up by id, not created;
        // the casts fail if the layout hosts other fragment types.
        mainGroupFragment = (MainGroupFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_main);
        dynamicGroupFragment = (DynamicNewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_dynamic);
        // Start on the main tab with the dynamic fragment hidden.
        getSupportFragmentManager().beginTransaction()
                .hide(dynamicGroupFragment)
                .show(mainGroupFragment)
                .commit();

        // The main tab is drawn as selected here, but currentButton stays null; setButton's null
        // branch relies on this to reset the main tab's look on the first tab tap.
        tableMainIv.setBackgroundResource(R.drawable.group_mainpage_highlight);
        tableMainText.setTextColor(getResources().getColor(R.color.theme_color_dark));
        tableMainText.setVisibility(View.VISIBLE);
    }


    private void initAction() {
        tableMain.setOnClickListener(this);
        tableDynamic.setOnClickListener(this);
        centerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击友趣的逻辑
            case R.id.table_dynamic:
                getSupportFragmentManager().beginTransaction()
                        .hide(mainGroupFragment)
                        .show(dynamicGroupFragment)
                        .commit();
                // Opening the dynamic tab clears the friend red dot, which onResume may show
                // again.
                red_point_friend.setVisibility(View.INVISIBLE);
                buttonClick(tableDynamic, tableDynamicText, R.drawable.group_dongtai_highlight, tableDynamicIv, visible_dynamic);
                break;
            //点击首页的逻辑
            case R.id.table_main:
                getSupportFragmentManager().beginTransaction()
                        .hide(dynamicGroupFragment)
                        .show(mainGroupFragment)
                        .commit();
                buttonClick(tableMain, tableMainText, R.drawable.group_mainpage_highlight, tableMainIv, visible_main);
                break;

            //点击push消息
            case R.id.table_push_info_iv:
                // The menu and its listener are built on the first tap only and reused afterwards.
                if (mainMenu == null) {
                    mainMenu = new GroupMainMenu(GroupActivity.this);
                    mainMenu.setGroupMainMenuClickListener(new GroupMainMenu.GroupMainMenuClickListener() {
                        @Override
                        public void onDynamicClickListener() {
                            Intent intent = new Intent(GroupActivity.this, DynamicCompileActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void onArticleClickListener() {
                            Intent intent = new Intent(GroupActivity.this, GroupMainArticleActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onActivityClickListener(boolean flag) {
                            if (flag) {
                                // Shared static state read by the create screen; it must be set
                                // before startActivity.
                                Constant.ACTIVITY_CREATE_SOURCE = Constant.ACTIVITY_CREATE_FROM_GROUP_INDEX;
                                Bundle bundle = new Bundle();
                                RegisterActivityDto activityDto = new RegisterActivityDto();
                                // Integer.valueOf parses the shared id string and throws
                                // NumberFormatException if it is not numeric.
                                activityDto.setGroupId(Integer.valueOf(Constant.CURRENT_GROUP));
                                bundle.putSerializable("activity", activityDto);
                                Intent intent = new Intent(GroupActivity.this, ActivityCreateDetailActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                ToastUtils.s(getApplicationContext(), "由于该群的设置，您没有发布活动的权限");
                            }

                        }

                        @Override
                        public void onMemoryClickListener(boolean flag) {
                            if (flag) {
                                Constant.MEMORY_PATH = "OUT";
                                Bundle bundle = new Bundle();
                                bundle.putInt("groupId", Integer.valueOf(Constant.CURRENT_GROUP));
                                bundle.putBoolean("plus", true);
                                Intent intent = new Intent(GroupActivity.this, MemoryCreateMainInfoActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);

                            } else {
                                ToastUtils.s(getApplicationContext(), "由于该群的设置，您没有创建回忆的权限");
                            }
                        }

                        @Override
                        public void onMomentClickListener(boolean flag) {
                            // Set before the permission check, so it changes even when recording
                            // never starts.
                            Constant.RECORD_PATH = "IN";

                            // 6.0 及以上需先申请相机和录音权限
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // The flag is checked only after the permissions are granted; on
                                // failure nothing is shown and no screen opens.
                                RxPermissionUtil.getInstance().requestPermission(GroupActivity.this, new ActionCallBackListener() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        if (flag) {
                                            Intent intent = new Intent(GroupActivity.this, VideoRecordActivity.class);
                                            startActivity(intent);
                                        } else {
                                            ToastUtils.s(getApplicationContext(), "由于该群的设置，您没有拍摄瞬间的权限");
                                        }
                                    }

                                    @Override
                                    public void onFailure(String errorEvent, String message) {
                                    }
                                }, PERMISSION);
                            } else {
                                if (flag) {
                                    Intent intent = new Intent(GroupActivity.this, VideoRecordActivity.class);
                                    startActivity(intent);
                                } else {
                                    ToastUtils.s(getApplicationContext(), "由于该群的设置，您没有拍摄瞬间的权限");
                                }
                            }


                        }
                    });
                }

                // Reached on every tap, whether or not the menu was just created.
                mainMenu.showAtLocation(ll_layout, Gravity.TOP, 0, 0);
                break;
        }
    }


    /**
     * setButton runs first so the previous tab is reset before this one is highlighted. On a first
     * tap of the main tab, the null branch paints it grey, and the two lines after it repaint it
     * as selected.
     */
    private void buttonClick(ViewGroup view, TextView textView, int resId, ImageView imageView, boolean visible) {
        setButton(view, imageView);
        textView.setTextColor(getResources().getColor(R.color.theme_color_dark));
        imageView.setBackgroundResource(resId);
    }

    /**
     * Moves selection to imageView. If another tab was selected, its idle icon and grey text are
     * restored and it is re-enabled. The new icon is disabled, so a selected tab icon is not
     * enabled while it stays selected.
     */
    public void setButton(ViewGroup view, ImageView imageView) {
        if (currentButton != null && currentButton.getId() != imageView.getId()) {
            currentButton.setEnabled(true);
            switch (currentButton.getId()) {
                case R.id.table_dynamic_iv:
                    visible_dynamic = false;
                    tableDynamicIv.setBackgroundResource(R.drawable.group_dongtai);
                    tableDynamicText.setTextColor(getResources().getColor(R.color.global_grey_text_light));
                    break;
                case R.id.table_main_iv:
                    visible_main = false;
                    tableMainIv.setBackgroundResource(R.drawable.group_mainpage);
                    tableMainText.setTextColor(getResources().getColor(R.color.global_grey_text_light));
                    break;
            }

        }
        // First tap since creation: undo the main-tab highlight set in initView, because no
        // previous button was recorded.
        if (currentButton == null) {
            tableMainIv.setBackgroundResource(R.drawable.group_mainpage);
            tableMainText.setTextColor(getResources().getColor(R.color.global_grey_text_light));
            visible_main = false;
        }

        imageView.setEnabled(false);
        currentButton = imageView;

    }


    /**
     * 释放内存资源
     */

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();

        dynamicGroupFragment = null;
        mainGroupFragment = null;

        // Without this, the default EventBus would keep a reference to the destroyed activity and
        // still deliver MainEvent to it.
        EventBus.getDefault().unregister(this);
        setContentView(R.layout.view_null);
        PraiseWidget.clearPraiseWidgetCache();
        // Only a request; the VM may ignore it.
        System.gc();
    }

    @Override
    public void clickButton(int buttonId) {
        // BACK acts like a tap on the main tab. All other ids are ignored.
        switch (buttonId) {
            case ClickMoreConstant.BACK:
                onClick(tableMain);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart()");
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Log.d(TAG, "onResume()");
        // Restores the group id captured at construction before the count query uses it.
        Constant.CURRENT_GROUP = groupId;
        GroupAction groupAction = new GroupActionImpl();
        groupAction.getFriendNewNum(Constant.CURRENT_USER, Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The cast unboxes data, so the callback must deliver an Integer. For example, 3
                // shows the dot and 0 hides it.
                Constant.FriendActiveNum = (int) data;
                if (Constant.FriendActiveNum > 0)
                    red_point_friend.setVisibility(View.VISIBLE);
                else
                    red_point_friend.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Log.d(TAG, "onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop()");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("keyddddd", "dsadas");
        Calendar c = Calendar.getInstance();
        long newTime = c.getTimeInMillis();
        // Example: created at t = 5000 ms, a key at 5600 ms gives 600 ≤ 1000, so it is consumed. A
        // key at 6200 ms gives 1200, so normal handling resumes. oldTime is set only in onCreate.
        if ((newTime - oldTime) > 1000) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    /**
     * Every MainEvent closes this screen on the main thread, whatever its message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();

        finish();

    }

}
