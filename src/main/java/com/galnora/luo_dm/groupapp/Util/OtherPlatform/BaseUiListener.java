/*
 * Adapts Tencent's IUiListener: subclasses override doComplete to receive the response cast to
 * JSONObject. Errors are only logged and a cancel does nothing.
 */
package com.galnora.luo_dm.groupapp.Util.OtherPlatform;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * describe：QQ 登录回调，成功时把返回的 JSONObject 交给 doComplete
 */
public class BaseUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
        doComplete((JSONObject) response);
    }

    protected void doComplete(JSONObject values) {
    }

    @Override
    public void onError(UiError uiError) {
        Log.e("BaseUiListener", "onError");
    }

    @Override
    public void onCancel() {
    }
}
