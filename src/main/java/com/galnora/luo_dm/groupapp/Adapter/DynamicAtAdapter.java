/*
 * Lists groups with a logo, name and check box, and keeps each row's checked state in a parallel
 * list that callers read back through getCheckList.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.MobileGroupDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态@群组的多选列表，每一行对应checkList里的一个选中标记
 */
public class DynamicAtAdapter extends CommonAdapter<MobileGroupDto> {
    private List<Boolean> checkList;

    public DynamicAtAdapter(Context context, List<MobileGroupDto> datas) {
        super(context, datas, R.layout.listview_item_dynamic_at);
        // One false entry per group at construction time, so index i in checkList matches item i
        // of the list passed in.
        checkList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            checkList.add(false);
        }
    }

    public List<Boolean> getCheckList() {
        return checkList;
    }

    @Override
    public void convert(final ViewHolder helper, MobileGroupDto item) {
        helper.setDraweeView(R.id.image_group_logo, item.getLogo(), 100, 100);
        helper.setText(R.id.text_group_name, item.getName());
        final CheckBox checkBox = helper.getView(R.id.check_group);
        // The state comes from checkList, not from the recycled check box, so a reused row shows
        // its own item's choice.
        checkBox.setChecked(checkList.get(helper.getPosition()));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position is read at click time, because the same holder is reused
                // for other rows.
                checkList.set(helper.getPosition(), checkBox.isChecked());
            }
        });
    }
}
