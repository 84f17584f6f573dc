/*
 * Binds one nearby memory into an existing view, showing the activity's name, date and memory
 * image alongside its group's name, type and icon. The views are looked up once in init.
 * setContent fills them from a NearMemoryDto and makes a tap open GroupMemoryActivity. The
 * activity id and memory cover travel in the intent, while the owning group is published through
 * the shared Constant current-group fields.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Memory.GroupMemoryActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.NearMemoryDto;

public class SuggestMemoryLinearLayout{
    private View father;
    private Context context;
    private TextView Aname;
    private TextView type;
    private TextView Gname;
    private TextView date;
    private SimpleDraweeView Alogo;
    private SimpleDraweeView Glogo;

    public SuggestMemoryLinearLayout(View l, Context context){
        father = l;
        this.context = context;
        init();
    }

    private void init(){
        Aname = (TextView) father.findViewById(R.id.a_name);
        type = (TextView) father.findViewById(R.id.g_type);
        Gname = (TextView) father.findViewById(R.id.g_name);
        date = (TextView) father.findViewById(R.id.a_date);
        Alogo = (SimpleDraweeView) father.findViewById(R.id.a_bg);
        Glogo = (SimpleDraweeView) father.findViewById(R.id.g_image);
    }

    /**
     * Can be called again on the same view; each call replaces the click listener, so a tap always
     * uses the latest dto.
     */
    public void setContent(final NearMemoryDto g){
        Aname.setText(g.getActivityName());
        type.setText(g.getGroupType());
        date.setText(g.getDate());
        Gname.setText(g.getGroupName());
        ImageLoader.loadImageSmall(Alogo,g.getMemoryIcon());
        ImageLoader.loadImageSmall(Glogo,g.getGroupIcon());
        father.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An activity id of null or "0" makes the tap do nothing. Any other id must be
                // numeric text for Integer.parseInt.
                if (g.getActivityId()!=null && !g.getActivityId().equals("0")) {
                    Intent intent = new Intent(context, GroupMemoryActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putInt("activityId", Integer.parseInt(g.getActivityId()));
                    bundle.putString("memoryCover", g.getMemoryIcon());
                    // The group fields are set before startActivity, so they already describe this
                    // memory's group when the new screen starts. They stay set afterwards for any
                    // other code that reads them.
                    Constant.CURRENT_GROUP = g.getGroupId();
                    Constant.CURRENT_GROUP_NAME = g.getGroupName();
                    Constant.CURRENT_GROUP_LOGO = g.getGroupIcon();
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

}
