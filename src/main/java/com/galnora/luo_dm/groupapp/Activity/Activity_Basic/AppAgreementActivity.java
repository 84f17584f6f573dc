/*
 * Shows a web page whose address comes from the "url" extra: initParams stores it, initView finds
 * the back button and WebView, setListener routes the back button to widgetClick, and doBusiness
 * loads the page. doBusiness relies on initParams and initView having run first, since it uses
 * both url and the WebView.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Basic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

/**
 * 功能介绍、用户协议等网页，地址由 "url" 传入
 */
public class AppAgreementActivity extends BaseActivity {
    private LinearLayout ll_back;
    private WebView web_agreement;
    private String url;

    @Override
    public void initParams(Bundle params) {
        url = params.getString("url");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_app_agreement;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);
        web_agreement = (WebView) $(R.id.web_agreement);
        // 页内链接仍在本页打开
        web_agreement.setWebViewClient(new WebViewClient());
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // The back button closes the whole page rather than stepping back through web
                // history.
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        web_agreement.loadUrl(url);
    }
}
