/*
 * Lets the user write an inform and send it to one of the groups they manage. doBusiness enables
 * the send row only while the text box holds text, loads the user's managed groups into a grid
 * whose adapter tracks one selected row, and routes grid taps to that adapter. A send tap reads
 * the selected row's group id and calls sendInform, and the flag field blocks repeated taps until
 * the request fails or a group is found to be missing. A returned activity result can also set the
 * group id directly.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Inform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Impl.InformActionImpl;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.InformAction;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.MyManageGroupAdapter;
import com.galnora.luo_dm.groupapp.Popwindow.SetPowerPopupWindow;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.CustomEditText;
import com.galnora.luo_dm.groupapp.View.ScrollGridView;
import com.galnora.luo_dm.model.Entity.Apply.MyManageGroupDto;

import java.util.ArrayList;
import java.util.List;

public class CompileInformActivity extends BaseActivity {
    private LinearLayout ll_back, ll_choose;
    private TextView text_tip;
    private CustomEditText edit_content;
    private LinearLayout ll_send;
    private TextView text_send, text_toPerson, text_group;
    private SetPowerPopupWindow setPowerPopupWindow;
    private SimpleDraweeView image_group;
    private InformAction informAction;
    private int comeFrom;
    /**
     * Set on each send tap from the grid selection, or from an activity result; null means no
     * group is chosen.
     */
    private String groupId;
    /**
     * Filled once from the managed-group request; the adapter reads the same list, so a selected
     * position indexes straight into it.
     */
    private List<MyManageGroupDto> list_manage;
    private ScrollGridView scrollGridView;
    private MyManageGroupAdapter myManageGroupAdapter;
    //设置一个判断点击事件
    private boolean flag=true;


    @Override
    public void initParams(Bundle params) {
        comeFrom = params.getInt("comeForm");
        informAction = new InformActionImpl();

        setPowerPopupWindow = new SetPowerPopupWindow(this);
        list_manage = new ArrayList<MyManageGroupDto>();
        informAction = new InformActionImpl();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_inform_compile;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);

        edit_content = $(R.id.edit_content);
        ll_send = $(R.id.ll_send);
        // Send starts disabled; the text watcher in doBusiness turns it on once the content is not
        // empty.
        ll_send.setClickable(false);
        text_send = $(R.id.text_send);
        scrollGridView = $(R.id.grid_groups);
        text_tip = $(R.id.text_tip);

    }


    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_send.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_send:
                if(flag) {
                    // Cleared before any check so that a second tap during the request is ignored;
                    // sendInform sets it back on the paths that leave the screen open.
                    flag = false;
                    // getSelectedPosition() is -1 when no row is selected. With no adapter, because
                    // the list is empty or not yet loaded, no group counts as chosen.
                    if (myManageGroupAdapter == null || myManageGroupAdapter.getSelectedPosition() == -1) {
                        groupId = null;
                    } else {
                        // Example: with the third row selected, getSelectedPosition() returns 2,
                        // and list_manage.get(2) supplies the group id, which is turned into a
                        // string for the request.
                        groupId = String.valueOf(list_manage.get(myManageGroupAdapter.getSelectedPosition()).getGroupId());
                    }
                    sendInform();
                }
                break;

        }

    }

    @Override
    public void doBusiness(Context mContext) {
        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled while the text is not empty and disabled once it is emptied.
                if (s.length() == 0) {
                    text_send.setVisibility(View.VISIBLE);
                    ll_send.setClickable(false);
                } else {
                    text_send.setVisibility(View.VISIBLE);
                    ll_send.setClickable(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        informAction.getInformGroupList(Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Results are appended to the list that the adapter will share; an empty result
                // leaves the grid without an adapter and shows the tip instead.
                list_manage.addAll((List<MyManageGroupDto>) data);
                if (list_manage.size() == 0) {
                    text_tip.setVisibility(View.VISIBLE);
                } else {
                    myManageGroupAdapter = new MyManageGroupAdapter(getApplicationContext(), list_manage, R.layout.gridview_item_manage_group);
                    scrollGridView.setAdapter(myManageGroupAdapter);
                }

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误，请重试");
            }
        });
        scrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps can only arrive once the adapter exists, since the grid shows no items
                // before that; the tapped position goes to the adapter, whose
                // getSelectedPosition() the send tap later reads.
                myManageGroupAdapter.changeState(position);
            }
        });

    }

    private void sendInform() {
        // With no group chosen, no request is made, and the flag is reset so the user can pick a
        // group and tap again.
        if(groupId==null){
            showToast("请选择通知发送的群组");
            flag=true;
        }else {
            Log.e("inform","2  "+Constant.CURRENT_USER+"  "+edit_content.getText().toString()+"  "+groupId);
        // On success the screen closes, so the flag stays false; on failure it is reset to allow a
        // retry.
        informAction.sendInform("2", Constant.CURRENT_USER, edit_content.getText().toString(), groupId, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                showToast("通知发送成功");
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误，请重试");
                flag=true;
            }
        });}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only request code 8 is handled; other results are ignored.
                case 8:
                    text_toPerson.setText("更改通知的群组");
                    text_group.setText(data.getStringExtra("name"));
                    ImageLoader.loadImageSmall(image_group, data.getStringExtra("image"));
                    // getIntExtra falls back to 0 when the result has no "id", so the group id
                    // then becomes "0".
                    groupId = String.valueOf(data.getIntExtra("id", 0));
                    break;
            }
        }
    }
}
