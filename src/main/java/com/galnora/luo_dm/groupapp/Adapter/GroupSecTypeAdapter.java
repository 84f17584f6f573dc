package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;

import java.util.List;

/**
 * Type chooser rows. The selected row has a blue background and dark theme text; a deselected row
 * turns grey with normal text.
 */
public class GroupSecTypeAdapter extends CommonAdapter {
    TypeChooseListener typeChooseListener;
    /**
     * The selected row's container and text view are static, so every instance of this adapter
     * shares one selection.
     */
    static LinearLayout linearLayout;
    static TextView textView;
    private int type = -1;

    public GroupSecTypeAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }


    @Override
    public void convert(final ViewHolder helper, Object item) {
        // 默认选中第一项
        if (helper.getPosition() == 0) {
            // Binding position 0 also reports its type id. The listener must therefore be set
            // before the first bind, and it is called again whenever row 0 is rebound.
            linearLayout = (LinearLayout) helper.getConvertView().findViewById(R.id.ll_sec);
            linearLayout.setBackgroundResource(R.drawable.drawable_radius_blue);
            textView = (TextView) helper.getConvertView().findViewById(R.id.text);
            textView.setTextColor(mContext.getResources().getColor(R.color.theme_color_dark));
            typeChooseListener.getType(((GroupTypeDto) list.get(helper.getPosition())).getId());
        }

        final GroupTypeDto typeInfo = (GroupTypeDto) list.get(helper.getPosition());
        TextView textView1 = (TextView) helper.getConvertView().findViewById(R.id.text);
        textView1.setText(typeInfo.getTypeName());
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking another row resets the previous selection and marks this one. Clicking
                // the selected row only reports its id again.
                if (linearLayout != (LinearLayout) helper.getConvertView().findViewById(R.id.ll_sec)) {
                    linearLayout.setBackgroundResource(R.drawable.drawable_radius_grey);
                    linearLayout = (LinearLayout) helper.getConvertView().findViewById(R.id.ll_sec);
                    linearLayout.setBackgroundResource(R.drawable.drawable_radius_blue);
                    textView.setTextColor(mContext.getResources().getColor(R.color.text_normal));
                    textView = (TextView) helper.getConvertView().findViewById(R.id.text);
                    textView.setTextColor(mContext.getResources().getColor(R.color.theme_color_dark));

                }

                typeChooseListener.getType(((GroupTypeDto) list.get(helper.getPosition())).getId());

            }
        });
    }

    public interface TypeChooseListener {
        void getType(int typeId);
    }

    public void setTypeChooseListener(TypeChooseListener typeChooseListener) {
        this.typeChooseListener = typeChooseListener;
    }
}
