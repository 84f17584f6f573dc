/*
 * Lets the user view and change who may use four group features, labelled activity, inform, memory
 * and moment. Each is stored as a level from 1 (所有人) to 3 (管理员以上). doBusiness loads the current
 * levels through GroupAction.getPowerSet and shows them via init. It also builds the listener that
 * SetPowerPopupWindow calls with the picked level. Tapping a feature row records in currentChoose
 * which feature is being edited and opens the popup under its label; the listener then writes the
 * picked level into that feature's field and label. The sure row sends all four fields through
 * GroupSettingAction.setAuthLevel and closes the screen once that succeeds.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupSettingActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupSettingAction;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Popwindow.SetPowerPopupWindow;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;

import java.util.List;

public class GroupPowerActivity extends BaseActivity {

    private int groupId;
    /**
     * 0 means no row has been tapped yet; 1 to 4 select activity, inform, memory and moment in the
     * listener's second switch, so a value of 0 changes no field.
     */
    private int currentChoose = 0;
    /**
     * All four levels start at 1 and stay there unless the fetch succeeds or the user picks a
     * value, so committing before the fetch returns sends 1 for each.
     */
    private int inform_set = 1;
    private int activity_set = 1;
    private int memory_set = 1;
    private int moment_set = 1;

    private LinearLayout ll_back;
    private LinearLayout ll_sure;
    private LinearLayout ll_set_inform;
    private LinearLayout ll_set_activity;
    private LinearLayout ll_set_memory;
    private LinearLayout ll_set_moment;

    private TextView text_inform;
    private TextView text_activity;
    private TextView text_memory;
    private TextView text_moment;

    private GroupAction groupAction;
    private GroupSettingAction groupSettingAction;
    private SetPowerPopupWindow setPowerPopupWindow;
    private SetPowerPopupWindow.ChooseTypeListener chooseTypeListener;

    @Override
    public void initParams(Bundle params) {
        // CURRENT_GROUP is a string here while setAuthLevel takes an int; a non-numeric value
        // makes parseInt throw NumberFormatException.
        groupId = Integer.parseInt(Constant.CURRENT_GROUP);

        groupAction = new GroupActionImpl();
        groupSettingAction = new GroupSettingActionImpl();
        setPowerPopupWindow = new SetPowerPopupWindow(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_power;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_set_activity = $(R.id.ll_set_activity);
        ll_set_inform = $(R.id.ll_set_inform);
        ll_set_memory = $(R.id.ll_set_memory);
        ll_set_moment = $(R.id.ll_set_moment);
        ll_sure = $(R.id.ll_sure);

        // The activity label is found under the id text_group, not under a text_activity id.
        text_activity = $(R.id.text_group);
        text_inform = $(R.id.text_inform);
        text_memory = $(R.id.text_memory);
        text_moment = $(R.id.text_moment);


    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_set_moment.setOnClickListener(this);
        ll_set_activity.setOnClickListener(this);
        ll_set_inform.setOnClickListener(this);
        ll_set_memory.setOnClickListener(this);
        ll_sure.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_set_activity:
                // One popup serves all four rows, so currentChoose is set before it opens to tell
                // the listener which field the next pick belongs to.
                currentChoose = 1;
                setPowerPopupWindow.showAsDropDown(text_activity);
                setPowerPopupWindow.setChooseTypeListener(chooseTypeListener);
                break;
            case R.id.ll_set_inform:
                currentChoose = 2;
                setPowerPopupWindow.showAsDropDown(text_inform);
                setPowerPopupWindow.setChooseTypeListener(chooseTypeListener);
                break;
            case R.id.ll_set_memory:
                currentChoose = 3;
                setPowerPopupWindow.showAsDropDown(text_memory);
                setPowerPopupWindow.setChooseTypeListener(chooseTypeListener);
                break;
            case R.id.ll_set_moment:
                currentChoose = 4;
                setPowerPopupWindow.showAsDropDown(text_moment);
                setPowerPopupWindow.setChooseTypeListener(chooseTypeListener);
                break;
            case R.id.ll_sure:
                commitPowerSetting();
                break;
        }
    }

    private void commitPowerSetting() {

        // Arguments go in the order activity, inform, memory, moment, which differs from the order
        // in which getPowerSet returns them.
        groupSettingAction.setAuthLevel(groupId, activity_set, inform_set, memory_set, moment_set, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误，请检查网络连接情况");
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

        groupAction.getPowerSet(Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Entries are read in the order activity, memory, inform, moment; the list must
                // hold at least four entries or get throws IndexOutOfBoundsException.
                List<Integer> objects = (List<Integer>) data;
                activity_set = objects.get(0);
                memory_set = objects.get(1);
                inform_set = objects.get(2);
                moment_set = objects.get(3);

                // init runs only after the fetched values are stored, so the labels show the
                // levels the server returned.
                init();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误，请检查网络连接情况");
            }
        });

        chooseTypeListener = new SetPowerPopupWindow.ChooseTypeListener() {
            // This is a field of the listener rather than a local, so a type outside 1 to 3 reuses
            // the label from the previous pick.
            String name = "";

            @Override
            public void getType(int type) {

                switch (type) {
                    case 1:
                        name = "所有人";
                        break;
                    case 2:
                        name = "精英成员以上";
                        break;
                    case 3:
                        name = "管理员以上";
                        break;
                }
                switch (currentChoose) {
                    case 1:
                        activity_set = type;
                        text_activity.setText(name);
                        break;
                    case 2:
                        text_inform.setText(name);
                        inform_set = type;
                        break;
                    case 3:
                        text_memory.setText(name);
                        memory_set = type;
                        break;
                    case 4:
                        text_moment.setText(name);
                        moment_set = type;
                        break;
                }
            }
        };
    }

    /**
     * Turns each stored level into its label. For inform, activity and memory, a level outside 1
     * to 3 leaves the label as the layout set it, while moment falls back to 所有人.
     */
    private void init() {
        switch (inform_set) {
            case 1:
                text_inform.setText("所有人");
                break;
            case 2:
                text_inform.setText("精英成员以上");
                break;
            case 3:
                text_inform.setText("管理员以上");
                break;
        }

        switch (activity_set) {
            case 1:
                text_activity.setText("所有人");
                break;
            case 2:
                text_activity.setText("精英成员以上");
                break;
            case 3:
                text_activity.setText("管理员以上");
                break;

        }
        switch (memory_set) {
            case 1:
                text_memory.setText("所有人");
                break;
            case 2:
                text_memory.setText("精英成员以上");
                break;
            case 3:
                text_memory.setText("管理员以上");
                break;
        }

        switch (moment_set) {
            case 1:
                text_moment.setText("所有人");
                break;
            case 2:
                text_moment.setText("精英成员以上");
                break;
            case 3:
                text_moment.setText("管理员以上");
                break;
            default:
                text_moment.setText("所有人");
                break;
        }
    }

}
