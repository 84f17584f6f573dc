/*
 * Horizontal LinearLayout holding one curved WheelPicker whose data are two fixed labels. The
 * selection is read back either as the wheel's current index or as the label at that index. The
 * constructor must run its three steps in this order: the shared layout params come first because
 * adding the wheel uses them, and the data is set last because the wheel only exists once the view
 * is set up.
 */
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelSexPicker extends LinearLayout implements IWheelSexPicker {
    private static final String SELECTED_ITEM_COLOR = "#353535";
    private static final float ITEM_TEXT_SIZE = 18.0f;

    private Context mContext;
    private LinearLayout.LayoutParams mLayoutParams;
    private WheelPicker mWPSex;

    private List<String> sexList;

    public WheelSexPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutParams();
        initView(context);
        obtainData();
    }

    private void initLayoutParams() {
        mLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mLayoutParams.setMargins(5, 5, 5, 5);
        // A width of 0, combined with the weight set later, lets the horizontal layout split the
        // row by weight instead of measuring the wheel.
        mLayoutParams.width = 0;
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        mContext = context;
        sexList = new ArrayList<>();
        mWPSex = new WheelPicker(context);
        initWheelPicker(mWPSex, 1);
    }

    private void initWheelPicker(WheelPicker wheelPicker, float weight) {
        mLayoutParams.weight = weight;
        // Text size is converted from dp: at density 3, 18dp gives 54 pixels.
        wheelPicker.setItemTextSize(dip2px(mContext, ITEM_TEXT_SIZE));
        wheelPicker.setSelectedItemTextColor(Color.parseColor(SELECTED_ITEM_COLOR));
        wheelPicker.setCurved(true);
        wheelPicker.setLayoutParams(mLayoutParams);
        addView(wheelPicker);
    }

    private void obtainData() {
        sexList.add("男");
        sexList.add("女");
        mWPSex.setData(sexList);
    }


    @Override
    public void setInitialPosition(Integer sex) {

    }

    @Override
    public Integer getSex() {
        // Position 0 is the first label and 1 the second, in the order obtainData adds them.
        return mWPSex.getCurrentItemPosition();
    }

    @Override
    public String getSexString() {
        return sexList.get(mWPSex.getCurrentItemPosition());
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
