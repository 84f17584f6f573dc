/*
 * Small popup offering two requests about a group, reported as option 1 (join the group) or option
 * 2 (become a friendly group). The isJoin value given to the constructor decides what appears: 1
 * hides the join row, 2 hides the other row, and any other value shows both. The constructor
 * stores isJoin before inflating, finding views and wiring clicks, because both sizing and
 * visibility read it. Tapping a row passes its option number to the ChooseItemListener and closes
 * the window.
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

public class ApplyGroupPopupWindow extends PopupWindow {

    private LinearLayout ll_apply_join;

    private LinearLayout ll_apply_friend;
    private View mView;

    private TextView textView1, textView2;
    /**
     * Must be set through setChooseItemListener before a row is tapped, since the click handlers
     * call it directly.
     */
    private ChooseItemListener chooseItemListener;
    private int isJoin = 0;

    public void setChooseItemListener(ChooseItemListener chooseItemListener) {
        this.chooseItemListener = chooseItemListener;
    }

    public ApplyGroupPopupWindow(Context context, int isJoin) {
        super(context);
        // Stored before init so initAttribute and initView see the caller's value rather than the
        // default 0.
        this.isJoin = isJoin;
        init(context);
        initView();
        setListener();
    }

    public void init(Context context) {
        initAttribute(context);
    }

    public void initView() {
        // The join row is the view with id ll_activity_list and the other row is ll_memory.
        ll_apply_join = (LinearLayout) mView.findViewById(R.id.ll_activity_list);
        ll_apply_friend = (LinearLayout) mView.findViewById(R.id.ll_memory);
        textView1 = (TextView) mView.findViewById(R.id.text1);
        textView2 = (TextView) mView.findViewById(R.id.text2);
        if (isJoin == 1) {
            ll_apply_join.setVisibility(View.GONE);
        }
        if (isJoin == 2) {
            ll_apply_friend.setVisibility(View.GONE);
        }
        textView1.setText("申请加入该群组");
        textView2.setText("申请成为友情团体");
    }

    public void setListener() {
        ll_apply_friend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The second row always reports 2 and the first row 1, whichever rows are visible.
                chooseItemListener.chooseItem(2);
                dismiss();
            }
        });

        ll_apply_join.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseItemListener.chooseItem(1);
                dismiss();
            }
        });
    }

    private void initAttribute(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.popwindow_create_activity, null);
        setContentView(mView);

        // only one option is shown when isJoin is 1 or 2, so the window is shorter
        if (isJoin == 1 || isJoin == 2)
            setHeight(BasicUtil.dip2px(context, 70));
        else
            setHeight(BasicUtil.dip2px(context, 110));
        setWidth(BasicUtil.dip2px(context, 150));
        // Supplies the window background from a drawable resource.
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_back));
        setFocusable(true);
    }


    public interface ChooseItemListener {
        void chooseItem(int option);
    }
}
