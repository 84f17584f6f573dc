/*
 * Lists music entries by their theme text, coloring each row gray unless its theme is exactly "●",
 * which is shown in blue.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.MusicDto;

import java.util.List;

public class MusicPlayerAdapter extends CommonRecyclerAdapter {
    public MusicPlayerAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void doBusiness(CommonRecyclerViewHolder viewHolder, Object item) {

        MusicDto musicDto=(MusicDto) datas.get(viewHolder.getPosition());
        TextView theme=(TextView)viewHolder.getView(R.id.tv_theme);
        // Gray is reset on every bind so a recycled row does not keep the blue of an earlier
        // entry.
        theme.setTextColor(Color.parseColor("#9B9B9B"));
        if (musicDto.getTheme().equals("●")) {
            theme.setTextColor(Color.parseColor("#1976d2"));
        }
        theme.setText(musicDto.getTheme());

    }
}
