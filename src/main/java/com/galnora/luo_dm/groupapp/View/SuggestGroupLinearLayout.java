/*
 * Binds one suggested group into an existing view using the same holder pattern. The child views
 * are looked up once in init, and setContent fills the name, type, activity count, member count
 * and icon from a GroupSuggestDto. A tap records the group as the current one in the shared
 * Constant fields and opens GroupLightActivity. The intent carries no extras, so the group is
 * passed on only through those fields.
 */
package com.galnora.luo_dm.groupapp.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupLightActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.GroupSuggestDto;

public class SuggestGroupLinearLayout {
    View father;
    Context context;
    TextView name;
    TextView type;
    TextView activityNum;
    TextView memberNum;
    SimpleDraweeView simpleDraweeView;
    LinearLayout linearLayout;

    public SuggestGroupLinearLayout(View l, Context context){
        father = l;
        this.context = context;
        init();
    }

    private void init(){
        name = (TextView) father.findViewById(R.id.tv_name);
        type = (TextView) father.findViewById(R.id.tv_type);
        activityNum = (TextView) father.findViewById(R.id.tv_activity_num);
        memberNum = (TextView) father.findViewById(R.id.tv_menber_num);
        simpleDraweeView = (SimpleDraweeView) father.findViewById(R.id.image);
    }

    public void setContent(final GroupSuggestDto g){
        name.setText(g.getName());
        type.setText(g.getType());
        // The counts are concatenated into the display text; for example, a member count of 12
        // shows as "12人".
        activityNum.setText("主题回忆 "+g.getMainActivityNum());
        memberNum.setText(g.getMemberNum()+"人");
        ImageLoader.loadImageSmall(simpleDraweeView,g.getIcon());
        father.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A group id of null or "0" makes the tap do nothing.
                if (g.getId()!=null && !g.getId().equals("0")) {
                    // These three fields must be set before the activity starts, since the intent
                    // below carries no group data.
                    Constant.CURRENT_GROUP = g.getId();
                    Constant.CURRENT_GROUP_NAME = g.getName();
                    Constant.CURRENT_GROUP_LOGO = g.getIcon();
                    Intent intent = new Intent(context, GroupLightActivity.class);
                    // The cast requires the context given to the constructor to be an Activity;
                    // any other Context throws ClassCastException here.
                    ActivityCompat.startActivity((Activity) context, intent,
                            new Bundle());
                }
            }
        });
    }
}
