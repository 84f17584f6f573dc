/*
 * Lists second-level activity types as selectable chips, keeping one highlighted and reporting the
 * chosen type's id and name to a TypeChooseListener. convert styles each row by comparing its type
 * id with the stored selection, and on the first bind with nothing chosen it picks row 0. A click
 * repaints the held highlighted views grey and the clicked row blue, then reports the type. Items
 * must be GroupTypeDto, since every bind and click casts them.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;

import java.util.List;

/**
 * @Description: 活动二级类别适配器
 */

public class ActivitySecTypeAdapter extends CommonAdapter {
    private Context context;
    /**
     * The highlighted row's container and text view, held by this adapter instance; type is the
     * id of the chosen type.
     */
    LinearLayout linearLayout;
    TextView textView;
    /**
     * -1 means nothing chosen yet; otherwise it holds the chosen GroupTypeDto id.
     */
    private int type = -1;

    public ActivitySecTypeAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
    }

    @Override
    public void convert(final ViewHolder helper, Object item) {
        // Row 0 is highlighted by default and reported to the listener on its first bind.
        // typeChooseListener must therefore be set before the first bind; later binds only redraw
        // the row of the chosen type.
        if (type == -1 ? helper.getPosition() == 0 : ((GroupTypeDto)list.get(helper.getPosition())).getId() == type) {
            linearLayout = (LinearLayout) helper.getConvertView().findViewById(R.id.ll_sec);
            textView = (TextView) helper.getConvertView().findViewById(R.id.text);
            linearLayout.setBackgroundResource(R.drawable.drawable_radius_blue);
            textView.setTextColor(context.getResources().getColor(R.color.theme_color_dark));
            // For ids 5, 7 and 9, the first bind of row 0 stores 5 and reports 5 with its name;
            // later binds see type 5 and repaint only that row blue.
            if (type == -1) {
                type = ((GroupTypeDto)list.get(helper.getPosition())).getId();
                typeChooseListener.getType(type);
                typeChooseListener.getTypeName(((GroupTypeDto)list.get(helper.getPosition())).getTypeName());
            }
        } else {
            // Every other row is painted grey, which undoes any highlight left on a recycled view.
            helper.getConvertView().findViewById(R.id.ll_sec).setBackgroundResource(R.drawable.drawable_radius_grey);
            ((TextView) helper.getConvertView().findViewById(R.id.text)).setTextColor(context.getResources().getColor(R.color.global_black_text_light));
        }


        // typeInfo is captured by the click listener below, so the comparison there uses this
        // row's type.
        GroupTypeDto typeInfo = (GroupTypeDto) list.get(helper.getPosition());

        TextView tv = helper.getConvertView().findViewById(R.id.text);

        tv.setText(typeInfo.getTypeName());


        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already highlighted only re-reports its type.
                if (type != typeInfo.getId()) {
                    // With 5 chosen, tapping id 9 stores 9, turns the held row-5 views grey and
                    // makes row 9's views the held, blue ones.
                    type = typeInfo.getId();
                    linearLayout.setBackgroundResource(R.drawable.drawable_radius_grey);
                    textView.setTextColor(context.getResources().getColor(R.color.global_black_text_light));
                    linearLayout = (LinearLayout) helper.getConvertView().findViewById(R.id.ll_sec);
                    textView = (TextView) helper.getConvertView().findViewById(R.id.text);
                    linearLayout.setBackgroundResource(R.drawable.drawable_radius_blue);
                    textView.setTextColor(context.getResources().getColor(R.color.theme_color_dark));
                }
                typeChooseListener.getType(((GroupTypeDto)list.get(helper.getPosition())).getId());
                typeChooseListener.getTypeName(((GroupTypeDto)list.get(helper.getPosition())).getTypeName());
            }
        });
    }

    public interface TypeChooseListener {
        void getType(int type);

        void getTypeName(String typeName);
    }

    TypeChooseListener typeChooseListener;

    public void setTypeChooseListener(TypeChooseListener typeChooseListener) {
        this.typeChooseListener = typeChooseListener;
    }

}
