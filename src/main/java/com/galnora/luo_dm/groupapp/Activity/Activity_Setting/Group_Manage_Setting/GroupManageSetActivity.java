/*
 * Shows the management menu for the group currently stored in Constant: doBusiness fills the
 * header with that group's logo and name, and each menu row opens another screen. initView looks
 * up the back control and the rows, setListener sends all of their clicks to this activity, and
 * widgetClick dispatches on the clicked view's id. Only two rows pass extras: basic-info editing
 * gets type 0 and power settings gets the numeric group id. The other rows open their screens with
 * no extras.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupFriendManageActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupMemberActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Module.ModuleManageActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Timeline.TimelineMainActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;

/**
 * 社团管理设置界面
 */

public class GroupManageSetActivity extends BaseActivity {

    /**
     * Back control; clicking it finishes this activity and returns to the previous screen.
     */
    private FrameLayout fl_back;

    /**
     * Menu rows. A row added here needs three things to work: a lookup in initView, a
     * setOnClickListener call in setListener and a case in widgetClick.
     */
    private LinearLayout
            ll_compile_basic_info, ll_manage_article,
            ll_power_setting, ll_manage_member, ll_set_banner,
            ll_compile_time,llGroupFriendManage,llGroupMember,ll_verify_group;

    private TextView tvGroupName;
    private SimpleDraweeView sdvGroupLogo;



    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_manage_main;
    }

    @Override
    public View bindView() {
        return null;
    }


    @Override
    public void initView(View view) {

        // Each cast must match the widget type declared in activity_manage_main. A mismatch throws
        // ClassCastException when the screen is built.
        fl_back = (FrameLayout) $(R.id.fl_back);
        ll_compile_basic_info = (LinearLayout) $(R.id.ll_compile_basic_info);
        ll_manage_article = (LinearLayout) $(R.id.ll_manage_article);
        ll_power_setting = (LinearLayout) $(R.id.ll_power_setting);
        ll_manage_member = (LinearLayout) $(R.id.ll_manage_member);
        ll_set_banner = (LinearLayout) $(R.id.ll_set_banner);
        ll_compile_time = (LinearLayout) $(R.id.ll_compile_time);
        llGroupFriendManage = (LinearLayout) $(R.id.ll_friendly_group);
        tvGroupName = (TextView) $(R.id.tv_name);
        llGroupMember= (LinearLayout) $(R.id.ll_group_member);
        sdvGroupLogo = (SimpleDraweeView) $(R.id.sdv_group_logo);
        ll_verify_group = (LinearLayout) $(R.id.ll_verify_group);

    }

    @Override
    public void setListener() {
        fl_back.setOnClickListener(this);
        ll_compile_basic_info.setOnClickListener(this);
        ll_manage_member.setOnClickListener(this);
        ll_manage_article.setOnClickListener(this);
        ll_power_setting.setOnClickListener(this);
        ll_set_banner.setOnClickListener(this);
        ll_compile_time.setOnClickListener(this);
        llGroupFriendManage.setOnClickListener(this);
        llGroupMember.setOnClickListener(this);
        ll_verify_group.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Ids without a case fall to default and are ignored.
        switch (v.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.ll_compile_basic_info:

                // GroupBaseMessageActivity receives type 0 from this screen; no other value is
                // sent from here.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                startActivity(GroupBaseMessageActivity.class, bundle);

                break;
            case R.id.ll_manage_article:

                startActivity(ModuleManageActivity.class);
                break;
            case R.id.ll_power_setting:
                bundle = new Bundle();
                // Constant.CURRENT_GROUP is a string, and Integer.valueOf needs it to be a decimal
                // integer. For example, "12" is sent as 12. Any other text throws
                // NumberFormatException when the row is clicked.
                bundle.putInt("groupId", Integer.valueOf(Constant.CURRENT_GROUP));
                startActivity(GroupNewSettingActivity.class, bundle);
                break;
            case R.id.ll_manage_member:
                startActivity(GroupMemberManagerActivity.class);
                break;
            case R.id.ll_set_banner:
                //设置首页滚动图
                startActivity(SetGroupMainBannerActivity.class);
                break;
            case R.id.ll_compile_time:
                //编辑时间轴
                startActivity(TimelineMainActivity.class);
                break;
            case R.id.ll_friendly_group:
                startActivity(GroupFriendManageActivity.class);
                break;
            case R.id.ll_group_member:
                startActivity(GroupMemberActivity.class);
                break;
            case R.id.ll_verify_group:
                //校验社团
                startActivity(VerifyGroupActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        //设置logo以及名称
        Log.e("grouplogo",Constant.CURRENT_GROUP_LOGO);
        // The logo and name come from the shared Constant fields, not from this activity's extras,
        // so they show whatever group was stored there before this screen opened.
        sdvGroupLogo.setImageURI(Constant.CURRENT_GROUP_LOGO);
        tvGroupName.setText(Constant.CURRENT_GROUP_NAME);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the runtime for a garbage collection after teardown; the request is only a hint.
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
