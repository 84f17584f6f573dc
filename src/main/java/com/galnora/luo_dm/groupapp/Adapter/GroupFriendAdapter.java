/*
 * Binds GroupFriend items into list rows through CommonAdapter. Each bind fills the name, the icon
 * and a fixed operation image, then attaches a click handler to the row's operation area that
 * shows a short toast. The operation view is kept in a field that each bind overwrites, so it
 * always refers to the most recently bound row.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.GroupFriend;

import java.util.ArrayList;
import java.util.List;

public class GroupFriendAdapter extends CommonAdapter<GroupFriend> {
    private Context context;
    private List<GroupFriend> list;
    private Bitmap groupIcon;
    private LinearLayout ll_operation;

    public GroupFriendAdapter(Context context, List mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.context = context;
        list = new ArrayList<>();
    }


    @Override
    public void convert(ViewHolder helper, GroupFriend item) {
        helper.setText(R.id.text_group_name, item.getGroupName());
        helper.setDraweeView(R.id.image_group_icon, item.getGroupIcon());
        helper.setImageResource(R.id.image_operate, R.drawable.address_choosed);
        // Must be set before initAction runs, because initAction reads this field.
        ll_operation = (LinearLayout) helper.getView(R.id.ll_operate);
        initAction();
    }

    private void initAction() {
        ll_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "lllll", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
