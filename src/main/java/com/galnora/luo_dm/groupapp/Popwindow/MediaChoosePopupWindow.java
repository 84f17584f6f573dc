/*
 * A video-source chooser that reuses the popwindow_create_activity layout, relabels its two texts
 * as "start shooting" and "upload video", and reports the tapped row to a ChooseItemListener
 * before dismissing. The constructor calls init, initView and setListener in that order because
 * each step needs what the previous one built: first mView, then the row views. Unlike the
 * BasePopupWindow subclasses, it extends PopupWindow directly and wires its own anonymous click
 * handlers.
 */
package com.galnora.luo_dm.groupapp.Popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;

public class MediaChoosePopupWindow extends PopupWindow {
    private View mView;
    private LinearLayout ll_upload, ll_shoot;
    private TextView textView1, textView2;
    private ChooseItemListener chooseItemListener;

    public void setChooseItemListener(ChooseItemListener chooseItemListener) {
        this.chooseItemListener = chooseItemListener;
    }

    public MediaChoosePopupWindow(Context context) {
        super(context);
        init(context);
        initView();
        setListener();
    }

    public void init(Context context) {
        initAttribute(context);
    }

    public void initView() {
        // ll_shoot holds R.id.ll_activity_list and reports 1; ll_upload holds R.id.ll_memory and
        // reports 2.
        ll_shoot = (LinearLayout) mView.findViewById(R.id.ll_activity_list);
        ll_upload = (LinearLayout) mView.findViewById(R.id.ll_memory);
        textView1 = (TextView) mView.findViewById(R.id.text1);
        textView2 = (TextView) mView.findViewById(R.id.text2);
        // Overwrites the labels the shared layout carries, so the first row reads "start shooting"
        // and the second "upload video".
        textView1.setText("开始拍摄");
        textView2.setText("上传视频");
    }

    public void setListener() {
        ll_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chooseItemListener is called without a null check, so setChooseItemListener must
                // come before any tap.
                chooseItemListener.chooseItem(2);
                dismiss();
            }
        });
        ll_shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseItemListener.chooseItem(1);
                dismiss();
            }
        });

    }

    private void initAttribute(Context context) {
        mView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_create_activity, null);
        setContentView(mView);
        // 130 wide by 110 high through BasicUtil.dip2px, narrower than the 150 width
        // CreateActivityPopupWindow uses for this same layout.
        setHeight(BasicUtil.dip2px(context, 110));
        setWidth(BasicUtil.dip2px(context, 130));
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_back));
        setFocusable(true);
    }

    public interface ChooseItemListener {
        void chooseItem(int i);
    }
}
