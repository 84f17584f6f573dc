/*
 * Screen where a user enters a reason for a report. It binds the reason layout and sends clicks on
 * the back row and commit button to widgetClick, which acts only on the back row. doBusiness fills
 * the image view from a fixed remote address.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Setting.Group_Manage_Setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;

//举报原因
public class GroupComplaintReasonActivity extends BaseActivity {

    private EditText editText_content;
    private LinearLayout ll_back;
    private Button btn_commit;
    private SimpleDraweeView simpleDraweeView;

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_complaint_reason;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ll_back = (LinearLayout) $(R.id.ll_back);//返回
        editText_content = (EditText) $(R.id.editext_content);
        btn_commit = (Button) $(R.id.btn_commit);
        simpleDraweeView= (SimpleDraweeView) $(R.id.simple);
    }

    @Override
    public void setListener() {
        ll_back.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Only the back row has a case here; commit clicks fall through with no effect.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // A fixed remote image is loaded into the drawee view on every start.
        simpleDraweeView.setImageURI("http://203.0.113.10:8080/file/userheader/2016/11/f30d29c3-ddde-4bb9-ab61-bd3dd3ea8a82.png");
    }
}
