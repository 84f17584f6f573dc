/*
 * Collects the settings for a new activity: background image, time, location, headcount limit,
 * minimum visible level, detail text and review method. Clicks arrive in widgetClick, which either
 * starts a child screen for a result or builds a dialog into mdialog and then shows it. doBusiness
 * seeds the shared bundle from the incoming extras, or an empty Bundle when there are none. That
 * bundle is handed to the time and location screens, and onActivityResult then replaces it with
 * their returned extras or adds the picked image path. Values confirmed in the dialogs are kept
 * only in this instance's fields.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Compile.Activity_Activity_Setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

/**
 * 主要作用：1.选择时间套壳类；2.选择地址套壳类；3.设置活动报名表单套壳类；4.监管模式
 */

public class ActivityCompileActivity extends BaseActivity {

    /**
     * Request codes. The photo picker uses 1002, which must not collide with these codes.
     */
    public final int ACTIVITY_SET_TIME = 3001;
    /**
     * onActivityResult matches on these codes, so every screen started for a result needs a
     * distinct code.
     */
    public final int ACTIVITY_SET_LOCATION = 3002;
    public final int ACTIVITY_SET_DETAIL = 3003;
    public final int ACTIVITY_EDIT = 3004;
    public final int ACTIVITY_ANSWER_QUESTION = 3005;
    public final int MEMORY_CHOOSE_KIND = 3006;
    public final int MEMORY_CHOOSE_KIND_SEC = 3007;

    private LinearLayout ll_back,ll_set_time,ll_set_detail,ll_set_form,ll_set_location;
    private LinearLayout ll_set_setting,ll_set_monitorial_mode,ll_set_people,ll_set_power,ll_set_more_setting;

    private SimpleDraweeView sdv_background;
    private Button bt_setBackground;
    private TextView tv_setTime, tv_setLocal, tv_save;
    private EditText et_title;

    /**
     * Absolute path of the picked background image, also stored in bundle under "filePath".
     */
    String filePath;
    String startTime, endTime, applyStartTime, applyEndTime;
    /**
     * Both stay 0 until their dialog is confirmed with text that parses as an int.
     */
    int countLimit, level_limit;
    String address;
    String activityDetail,checkMethod; //checkMethod自动审核或人工审核

    /**
     * Shared settings bundle. It is passed to the time and location screens and replaced by
     * whatever extras they return.
     */
    Bundle bundle;

    /**
     * Each init*Dialog call overwrites this builder, so widgetClick must call the matching init
     * method before show().
     */
    private AlertDialog.Builder mdialog;

    /**
     * Because this is static, a new instance starts with the value the previous one left. If that
     * value is true, the first tap sets the panel INVISIBLE.
     */
    static boolean moreVisible = false;

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.acitvity_found_activity_edit;
    }

    @Override
    public View bindView() {
        return null;
    }
    //初始化view
    @Override
    public void initView(View view) {
        ll_back = $(R.id.ll_back);
        ll_set_time = $(R.id.ll_set_time);
        ll_set_detail = $(R.id.ll_set_activity_detail);
        ll_set_form = $(R.id.ll_set_apply_form);
        ll_set_location = $(R.id.ll_set_location);
        ll_set_more_setting = $(R.id.ll_more_setting);
        ll_set_setting = $(R.id.ll_setting);
        ll_set_power = $(R.id.ll_set_power);
        ll_set_monitorial_mode = $(R.id.ll_set_monitorial_mode);
        ll_set_people = $(R.id.ll_set_people);
        sdv_background = $(R.id.sdv_activity_background);
        bt_setBackground = $(R.id.text_change_image);
        tv_save = $(R.id.tv_save);
        tv_setLocal = $(R.id.tv_set_location);
        tv_setTime = $(R.id.tv_set_time);
        et_title = $(R.id.et_title);
    }

    //设置监听
    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        ll_set_time.setOnClickListener(this);
        ll_set_detail.setOnClickListener(this);
        ll_set_form.setOnClickListener(this);
        ll_set_location.setOnClickListener(this);
        ll_set_more_setting.setOnClickListener(this);
        ll_set_power.setOnClickListener(this);
        ll_set_monitorial_mode.setOnClickListener(this);
        ll_set_people.setOnClickListener(this);
        bt_setBackground.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.text_change_image:
                // Allows a single photo, so onActivityResult reads only index 0. Code 1002 is the
                // case that handles it.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(this, 1002);
                break;
            case R.id.ll_set_time:
                // Relies on doBusiness having set bundle, so the time screen sees the values
                // gathered so far.
                Intent setTime = new Intent(getApplication(), ActivityTimeCompileActivity.class);
                setTime.putExtras(bundle);
                startActivityForResult(setTime, ACTIVITY_SET_TIME);
                break;
            case R.id.ll_set_location:
                Intent setLocal = new Intent(getApplication(), ActivityLocationCompileActivity.class);
                setLocal.putExtras(bundle);
                startActivityForResult(setLocal, ACTIVITY_SET_LOCATION);
                break;
            case R.id.ll_set_people:
                // The builder is rebuilt on every click, so each dialog gets a fresh input field
                // and none of the previous text.
                initSetPeopleDialog();
                mdialog.show();
                break;
            case R.id.ll_set_activity_detail:
                initSetDetailDialog();
                mdialog.show();
                break;
            case R.id.ll_set_apply_form:
                // Started without bundle and not for a result, so no form questions come back to
                // this screen.
                Intent setForm = new Intent(getApplication(), ActivityFormCompileActivity.class);
                startActivity(setForm);
                break;
            case R.id.ll_more_setting:
                // INVISIBLE hides the panel but keeps its layout space, unlike GONE.
                if(moreVisible){
                    ll_set_setting.setVisibility(View.INVISIBLE);
                    moreVisible = false;
                }else {
                    ll_set_setting.setVisibility(View.VISIBLE);
                    moreVisible = true;
                }
                break;
            case R.id.ll_set_power:
                initSetMinLevelDialog();
                mdialog.show();
                break;
            case R.id.ll_set_monitorial_mode:
                initSetCheckMethodDialog();
                mdialog.show();
                break;
        }
    }


    @Override
    public void doBusiness(Context mContext) {
        //接收传过来的值
        if(getIntent().getExtras() != null){
            bundle = getIntent().getExtras();
        }else {
            bundle = new Bundle();
        }

    }
    //根据请求码处理各设置界面的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the fields and labels keep their earlier
        // values.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case ACTIVITY_SET_TIME://time
                    // Replacing bundle means entries added earlier, such as filePath, survive only
                    // if the time screen returns them in its extras.
                    bundle = data.getExtras();
                    // A missing key leaves the field null, but the label still switches to the set
                    // state.
                    startTime = bundle.getString("StartTime", null);
                    endTime = bundle.getString("FinishTime", null);
                    applyStartTime = bundle.getString("ApplyStartTime", null);
                    applyEndTime = bundle.getString("ApplyFinishTime", null);
                    tv_setTime.setText("已设置");
                    break;
                case 1002://photo
                    ArrayList<String> photo = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // Index 0 is the only entry because the picker was limited to one photo.
                    filePath = photo.get(0);
                    bundle.putString("filePath", filePath);//放到bundle里
                    sdv_background.setImageURI("file://"+photo.get(0));//显示图片
                    break;
                case ACTIVITY_SET_LOCATION://location
                    bundle = data.getExtras();
                    // Concatenating a null String gives the text "null". For example,
                    // addressDetail "X Road" with no addressName yields "X Road null".
                    address = bundle.getString("addressDetail", null) + " " + bundle.getString("addressName", null);
                    tv_setLocal.setText("已设置");
                    break;

            }
        }
    }

    //弹出设置人数dialog
    private void initSetPeopleDialog(){

        // Inflated with a null root because the dialog supplies the parent when it is shown.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_acitivity_compile_set_fee, null);

        final MaterialEditText et_setPeople = (MaterialEditText) dialogView.findViewById(R.id.et_setPeople);

        mdialog = new AlertDialog.Builder(this);
        mdialog.setView(dialogView);

        mdialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        mdialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Parsing also fails on overflow. For example, "99999999999" exceeds int range
                    // and leaves countLimit unchanged, while "-3" is accepted as -3.
                    countLimit  = Integer.parseInt(et_setPeople.getText().toString());
                } catch (NumberFormatException e) {
                    // 输入为空或不是数字时保留原值
                }
                dialog.dismiss();
            }
        });

        mdialog.create();
    }

    //弹出设置等级dialog
    private void initSetMinLevelDialog(){
        final EditText editText = new EditText(this);
        mdialog = new AlertDialog.Builder(this);
        mdialog.setTitle("输入最低可见等级");
        // Adds 40 of spacing on each side of the bare EditText inside the dialog.
        mdialog.setView(editText, 40, 40, 40, 40);

        mdialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        mdialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // There is no range check, so 0 or negative levels are stored as typed.
                    level_limit = Integer.parseInt(editText.getText().toString());
                } catch (NumberFormatException e) {
                    // 输入为空或不是数字时保留原值
                }
                dialog.dismiss();
            }
        });

        mdialog.create();
    }

    //弹出设置活动详情dialog
    private void initSetDetailDialog(){
        final EditText editText = new EditText(this);
        mdialog = new AlertDialog.Builder(this);
        mdialog.setTitle("输入活动详情");
        mdialog.setView(editText, 40, 40, 40, 40);

        mdialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        mdialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored as typed, including empty text, and it overwrites any earlier detail.
                activityDetail = editText.getText().toString();
                dialog.dismiss();
            }
        });

        mdialog.create();
    }

    //弹出选择审核方式dialog
    private void initSetCheckMethodDialog(){
        // The array order fixes which index maps to which method in the single-choice list below.
        final String[] choice = new String[]{"人工审核","自动审核"};

        mdialog = new AlertDialog.Builder(this);
        mdialog.setTitle("选择审核方式");

        // Item 0 is shown as preselected and is kept as the selection until another item is
        // tapped. checkMethod is written only on confirm. Here which 0 is 人工审核 and
        // which 1 is 自动审核.
        final String[] selected = {choice[0]};
        mdialog.setSingleChoiceItems(choice, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selected[0] = choice[which];
            }
        });

        mdialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // checkMethod is written only on confirm, so cancelling keeps the earlier choice.
                dialog.dismiss();
            }
        });

        mdialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkMethod = selected[0];
                dialog.dismiss();
            }
        });

        mdialog.create();
    }
}
