/*
 * Binds one suggested activity into an existing view. The constructor looks up the name, type,
 * date and image children once. setContent fills them from an ActivitySuggestDto and makes a tap
 * on the whole view open ActivityMainActivity for that activity. It is a plain holder, not a View
 * subclass.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMainActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.ActivitySuggestDto;

public class SuggestActivityLinearLayout {
    private View father;
    private Context context;
    private TextView name;
    private TextView type;
    private TextView date;
    private SimpleDraweeView logo;

    public SuggestActivityLinearLayout(View l, Context context){
        father = l;
        this.context = context;
        init();
    }

    private void init(){
        name = (TextView) father.findViewById(R.id.tv_name);
        type = (TextView) father.findViewById(R.id.tv_type);
        date = (TextView) father.findViewById(R.id.tv_date);
        logo = (SimpleDraweeView) father.findViewById(R.id.image);
    }

    /**
     * Can be called again on the same view; each call replaces the click listener, so a tap always
     * uses the latest dto.
     */
    public void setContent(final ActivitySuggestDto g){
        name.setText(g.getName());
        type.setText(g.getType());
        date.setText(g.getDate());
        ImageLoader.loadImageSmall(logo,g.getLogo());
        father.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id of null or "0" makes the tap do nothing. Any other id must be numeric
                // text, because Integer.parseInt throws on anything else.
                if (g.getId()!=null && !g.getId().equals("0")) {
                    Intent intent = new Intent(context, ActivityMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("activityId", Integer.parseInt(g.getId()));
                    // The logo is passed on under the key activityCover, together with the numeric
                    // id under activityId.
                    bundle.putString("activityCover", g.getLogo());

                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

}
