package com.galnora.luo_dm.groupapp.Activity.Activity_Message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class PrivateChatSettingActivity extends BaseActivity {

    private String targetId;//targetId
    private String targetName;//targetName

    private LinearLayout llChangeBackground;//更换背景
    private LinearLayout llGoBack;//返回
    private String backgroundPath;//背景

    @Override
    public void initParams(Bundle params) {
        // params must be non-null here; a missing key gives null.
        targetId = params.getString("targetId");
        targetName = params.getString("targetName");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_private_chat_setting;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        llChangeBackground = $(R.id.ll_change_background);
        llGoBack = $(R.id.ll_go_back);
    }

    @Override
    public void setListener() {
        llChangeBackground.setOnClickListener(this);
        llGoBack.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_change_background:
                // 233 must equal the case in onActivityResult, or the picked photo is ignored.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(this, 233);
                break;
            case R.id.ll_go_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick is not RESULT_OK, so nothing is stored and no result is set.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case 233:
                    // PhotoPicker returns the chosen paths under "SELECTED_PHOTOS"; with a photo
                    // count of 1, index 0 is the pick.
                    ArrayList<String> photo = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    Log.e("chatBackground",photo.get(0));
                    backgroundPath = photo.get(0);
                    SharedPreferences backgroundSharedPreferences = getSharedPreferences("SHAREPREFERENCE_CHAT_BACKGROUND",MODE_PRIVATE);
                    SharedPreferences.Editor editor = backgroundSharedPreferences.edit();
                    // The key is the fixed string "private", not tied to targetId, so each new
                    // pick replaces the single stored value that any reader of this key sees.
                    editor.putString("private","file://"+backgroundPath);
                    editor.apply();
                    Intent intent = new Intent();
                    intent.putExtra("background","file://"+backgroundPath);
                    // The activity stays open after this; the caller receives the intent once the
                    // screen finishes.
                    setResult(RESULT_OK,intent);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back press is consumed and finishes the screen directly; every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            result = true;
        }
        else result = super.onKeyDown(keyCode, event);
        return result;
    }
}
