/*
 * A text span that makes a user name tappable and opens that user's profile page in the current
 * group context.
 */
package com.galnora.luo_dm.groupapp.Util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;

public class ClickableUserName extends ClickableSpan {
    private int userId;
    private Context context;
    public ClickableUserName(int userId,Context context){
        this.userId = userId;
        this.context = context;
    }
    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, ShowPersonInfoActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("userId", userId);
        // Relationship and group come from the current-group fields in Constant, not from the
        // span, so taps reflect whichever group is current at click time.
        mBundle.putInt("relationShip",Constant.CURRENT_GROUP_LEVEL);
        // Requires CURRENT_GROUP to hold a decimal integer; after Constant.initConstantGroup it is
        // "", and parseInt would throw NumberFormatException.
        mBundle.putInt("groupId",Integer.parseInt(Constant.CURRENT_GROUP));
        intent.putExtras(mBundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 设置跳转需要加这句不然报错
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Sets a fixed opaque colour and skips the base ClickableSpan styling, so the name gets no
        // link underline.
        ds.setColor(0xFF576B95);
    }
}
