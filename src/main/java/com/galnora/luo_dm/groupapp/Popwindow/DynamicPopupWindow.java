/*
 * A chooser popup for posting: the ll_pic row opens DynamicCompileActivity and the ll_video row
 * opens RecordVideoActivity, each followed by dismiss. initAttribute, via init, inflates
 * popwindow_dynamic_choose into mView. initView then looks up both rows, and setListener registers
 * this window as their click handler so widgetClick can switch on the view id. The order matters
 * because initView reads mView and setListener reads the rows.
 */
package com.galnora.luo_dm.groupapp.Popwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galnora.luo_dm.groupapp.Activity.Activity_Basic.RecordVideoActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Compile.DynamicCompileActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;

public class DynamicPopupWindow extends BasePopupWindow {
    private Context context;

    private View mView;
    private LinearLayout ll_pic, ll_video;
    public DynamicPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void init(Context context) {
        initAttribute(context);
    }

    @Override
    public void initView() {
        ll_pic = (LinearLayout) mView.findViewById(R.id.ll_pic);
        ll_video = (LinearLayout) mView.findViewById(R.id.ll_video);
    }

    @Override
    public void setListener() {
        ll_pic.setOnClickListener(this);
        ll_video.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.ll_pic:
                // startActivity runs before dismiss, so the popup closes as the chosen screen
                // launches.
                Intent intent = new Intent(context, DynamicCompileActivity.class);
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.ll_video:
                Intent intent_video = new Intent(context, RecordVideoActivity.class);
                context.startActivity(intent_video);
                dismiss();
                break;
        }
    }

    private void initAttribute(Context context) {
        mView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_dynamic_choose, null);

        setContentView(mView);
        // Width is fixed at 270 through BasicUtil.dip2px while height wraps content, with a plain
        // white fill behind it.
        setWidth(BasicUtil.dip2px(context, 270));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.white));
        setBackgroundDrawable(dw);
        setFocusable(true);
    }
}
