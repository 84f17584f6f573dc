/*
 * Binds GroupTypeDto rows for a category list and reads shared selection state from Constant. When
 * cDto.isFather is false, the row whose name equals TB1_TEXT gets blue text. Only when the
 * constructor's type is 0 does the row also load its icon and paint its back layout: white for the
 * TB1_TEXT row, transparent for the others.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.GroupTypeDto;

import java.util.List;

public class RecomLeftFirstAdapter extends CommonRecyclerAdapter {
    /**
     * 0 turns on icon and background handling; any other value binds only the title and the count.
     */
    private int type;

    public RecomLeftFirstAdapter(int type, Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.type = type;
    }

    @Override
    public void doBusiness(CommonRecyclerViewHolder viewHolder, Object item) {
        GroupTypeDto ans = (GroupTypeDto) datas.get(viewHolder.getPosition());

        TextView tittle = (TextView) viewHolder.getView(R.id.item_text);
        // Rows are matched to the selection by type name through equals, not by id.
        if (!Constant.cDto.isFather) {
            if (ans.getTypeName().equals(Constant.TB1_TEXT)) {
                SpannableString spannableString = new SpannableString(Constant.TB1_TEXT);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1976d2")),
                        0, Constant.TB1_TEXT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tittle.setText(spannableString);
            } else
                tittle.setText(ans.getTypeName());
        } else
            tittle.setText(ans.getTypeName());


        TextView num = (TextView) viewHolder.getView(R.id.num);
        // The count is padded with four spaces on each side, so 12 is shown as "    12    ".
        num.setText("    " + ans.getGroupCount() + "    ");
        if (type == 0) {
            SimpleDraweeView icon = (SimpleDraweeView) viewHolder.getView(R.id.icon);
            Uri uri = Uri.parse(ans.getIcoUrl());
            icon.setImageURI(uri);

            LinearLayout linearLayout = (LinearLayout) viewHolder.getView(R.id.back_layout);
            if (ans.getTypeName().equals(Constant.TB1_TEXT)) {
                // A layout without back_layout is logged instead of throwing, and the else-if
                // below skips it as well; both colors are set because rows are recycled.
                if (linearLayout == null)
                    Log.e("lyfs", "nukll");
                else
                    linearLayout.setBackgroundColor(Color.WHITE);
            } else if (linearLayout != null) {
                linearLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
