/*
 * Renders group sub-types as selectable rows and tracks a single selected type id. type starts at
 * -1; the first bind of position 0 marks that row blue, stores its id and reports it to the
 * listener. After that, a row is drawn as selected when its id equals type. A click moves the
 * highlight from the remembered container and text view to the clicked row and reports the clicked
 * id.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;

import java.util.List;

public class GroupSecTypeAdapter extends CommonAdapter {
    TypeChooseListener typeChooseListener;
    /**
     * The selected row's container and text view, held by this adapter instance.
     */
    LinearLayout linearLayout;
    TextView textView;
    /**
     * -1 means nothing is chosen yet; a real id replaces it after the first bind of position 0.
     */
    private int type = -1;

    public GroupSecTypeAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }


    @Override
    public void convert(final ViewHolder helper, Object item) {
        // 默认选中第一项
        if (type == -1 ? helper.getPosition() == 0 : ((GroupTypeDto) list.get(helper.getPosition())).getId() == type) {
            // The first bind of position 0 also reports its type id. The listener must therefore be
            // set before the first bind; later binds only redraw the row of the chosen type.
            linearLayout = (LinearLayout) helper.getConvertView().findViewById(R.id.ll_sec);
            linearLayout.setBackgroundResource(R.drawable.drawable_radius_blue);
            textView = (TextView) helper.getConvertView().findViewById(R.id.text);
            textView.setTextColor(mContext.getResources().getColor(R.color.theme_color_dark));
            if (type == -1) {
                type = ((GroupTypeDto) list.get(helper.getPosition())).getId();
                typeChooseListener.getType(type);
            }
        } else {
            // Non-selected rows are reset to grey explicitly, since a recycled row may still carry
            // the selected colors.
            helper.getConvertView().findViewById(R.id.ll_sec).setBackgroundResource(R.drawable.drawable_radius_grey);
            ((TextView) helper.getConvertView().findViewById(R.id.text)).setTextColor(mContext.getResources().getColor(R.color.text_normal));
        }

        final GroupTypeDto typeInfo = (GroupTypeDto) list.get(helper.getPosition());
        TextView textView1 = (TextView) helper.getConvertView().findViewById(R.id.text);
        textView1.setText(typeInfo.getTypeName());
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example with ids 7, 9 and 12: after the first bind, type is 7. Clicking the row
                // with id 12 sets type to 12, greys the remembered row and turns the clicked row
                // blue. Clicking 12 again skips this block but still reports 12 below.
                if (type != typeInfo.getId()) {
                    type = typeInfo.getId();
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
