/*
 * An item-picker popup whose visible rows and height depend on a type code given at construction.
 * The constructor runs init, initView and setListener in that order. init inflates
 * popwindow_light_group and sizes the window by type, initView hides rows by the same type, and
 * setListener wires the three rows to report a number to an
 * ApplyGroupPopupWindow.ChooseItemListener and dismiss. Join group reports 1, friend apply 2 and
 * informant 3.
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

public class InformantPopwindow extends PopupWindow {
    private View mView;
    private LinearLayout ll_join_group, ll_group_friend_apply, ll_informant;
    private TextView textView1, textView2;
    private ApplyGroupPopupWindow.ChooseItemListener chooseItemListener;
    private int type = 0;

    public InformantPopwindow(Context context, int type) {
        super(context);
        // Assigned after super but before init, because initAttribute and initView both read type;
        // otherwise they would see the field initializer value 0.
        this.type = type;
        init(context);
        initView();
        setListener();
    }

    public void setChooseItemListener(ApplyGroupPopupWindow.ChooseItemListener chooseItemListener) {
        this.chooseItemListener = chooseItemListener;
    }

    public void init(Context context) {
        initAttribute(context);
    }

    public void initView() {
        ll_join_group = (LinearLayout) mView.findViewById(R.id.ll_join_group);
        ll_group_friend_apply = (LinearLayout) mView.findViewById(R.id.ll_group_friend_apply);
        ll_informant = (LinearLayout) mView.findViewById(R.id.ll_informant);
        textView1 = (TextView) mView.findViewById(R.id.text1);
        textView2 = (TextView) mView.findViewById(R.id.text2);
        // Type 1 leaves only the informant row, type 2 hides friend apply, type 3 hides join
        // group; any other value, including 0, shows all three.
        switch (type) {
            case 1:
                ll_join_group.setVisibility(View.GONE);
                ll_group_friend_apply.setVisibility(View.GONE);
                break;
            case 2:
                ll_group_friend_apply.setVisibility(View.GONE);
                break;
            case 3:
                ll_join_group.setVisibility(View.GONE);
                break;
        }
    }

    public void setListener() {
        ll_group_friend_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chooseItemListener is used without a null check, so setChooseItemListener must
                // be called before any row is tapped.
                chooseItemListener.chooseItem(2);
                dismiss();
            }
        });
        ll_join_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseItemListener.chooseItem(1);
                dismiss();
            }
        });
        ll_informant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseItemListener.chooseItem(3);
                dismiss();
            }
        });

    }

    private void initAttribute(Context context) {
        mView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_light_group, null);
        setContentView(mView);
        setWidth(BasicUtil.dip2px(context, 150));
        // Height tracks the rows left visible: 60 for one row, 110 for two, 150 for all three,
        // each passed through BasicUtil.dip2px.
        switch (type) {
            case 1:
                setHeight(BasicUtil.dip2px(context, 60));
                break;
            case 2:
                setHeight(BasicUtil.dip2px(context, 110));
                break;
            case 3:
                setHeight(BasicUtil.dip2px(context, 110));
                break;
            default:
                setHeight(BasicUtil.dip2px(context, 150));
                break;
        }
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_back));
        setFocusable(true);
    }

    public interface ChooseItemListener {
        void chooseItem(int i);
    }
}
