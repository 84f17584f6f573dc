/*
 * Binds GroupNearDto search results into list rows and highlights the search keyword inside each
 * group name. Each bind sets the auth mark, the theme-activity line, type, icon, member count,
 * position and distance. It then splits the name on the keyword and rebuilds it with every match
 * in red. Clicking a row writes the group's id, name and logo into static fields of Constant and
 * then calls the listener set through setCheckGroupListener, so that setter must be called before
 * any row is clicked.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.GroupNearDto;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class GroupSearchAdapter extends CommonAdapter {
    private SuggestChildAdapter.CheckGroupListener checkGroupListener;

    public void setCheckGroupListener(SuggestChildAdapter.CheckGroupListener checkGroupListener) {
        this.checkGroupListener = checkGroupListener;
    }

    /**
     * The keyword is fixed at construction; the same text is split on and highlighted for every
     * row.
     */
    private String keyWorld;

    public GroupSearchAdapter(Context context, ArrayList<GroupNearDto> mDatas, int itemLayoutId,String keyWorld) {
        super(context, mDatas, itemLayoutId);
        this.keyWorld = keyWorld;
    }

    @Override
    public void convert(ViewHolder helper, Object item) {
        final GroupNearDto ans = (GroupNearDto) item;
        TextView name = (TextView) helper.getConvertView().findViewById(R.id.tv_name); //名字
        TextView num = (TextView) helper.getConvertView().findViewById(R.id.tv_member_num); //成员数
        TextView position = (TextView) helper.getConvertView().findViewById(R.id.tv_position); //地点
        TextView type = (TextView) helper.getConvertView().findViewById(R.id.tv_type); // 贴吧类型
        TextView activity = (TextView) helper.getConvertView().findViewById(R.id.tv_activity); // 活动信息
        TextView distince = (TextView) helper.getConvertView().findViewById(R.id.tv_distance); // 距离
        ImageView isAuth = (ImageView) helper.getConvertView().findViewById(R.id.iv_authed);


        if (!ans.getIsAuthed()) {
            isAuth.setVisibility(View.GONE);
        } else {
            isAuth.setVisibility(View.VISIBLE);
        }
        // With zero theme activities the whole activity line is hidden; otherwise the count is
        // shown after a fixed label.
        if (ans.getThemeActivityNum() == 0) {
            helper.getView(R.id.ll_activity_list).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_activity_list).setVisibility(View.VISIBLE);
            activity.setText("主题回忆 " + ans.getThemeActivityNum());
        }

        type.setText(ans.getType());
        ImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.image_icon), ((GroupNearDto) item).getIcon(), 150, 150);
        // 关键字按字面匹配，高亮显示
        String[] ansName = ans.getName().split(Pattern.quote(keyWorld), -1);
        // Pattern.quote makes the keyword match literally, so characters such as '.' or '+' are
        // not read as regex. One red SpannableString is built here and appended at each match.
        SpannableString spannableString = new SpannableString(keyWorld);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, keyWorld.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // split keeps trailing empty parts. So a name ending in the keyword, like "abkey" ->
        // ["ab", ""], gets the keyword back between the parts. A name equal to the keyword splits
        // to ["", ""] and is shown fully red.
        if (ansName.length > 0) {
            // Example with keyword "ab": name "xaby" splits to ["x", "y"] and becomes "x" + red
            // "ab" + "y". Name "abxab" splits to ["", "x", ""] and becomes red "ab" + "x" + red
            // "ab". Each gap between parts stands for one match.
            SpannableStringBuilder nameText = new SpannableStringBuilder(ansName[0]);
            if (ansName.length == 1) {
                // 名字中不含关键字，原样显示
            } else {
                for (int i = 1; i < ansName.length; i++) {

                    nameText.append(spannableString);
                    nameText.append(ansName[i]);
                }
            }
            name.setText(nameText);
        } else {
            name.setText(spannableString);
        }


        num.setText(ans.getMember());
        position.setText(ans.getPosition());
        distince.setText(ans.getDistance());
        // The click handler captures this bind's item, so it always reports the group shown when
        // the row was last bound.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //保存当前选中的群
                Constant.CURRENT_GROUP = ans.getId();
                Constant.CURRENT_GROUP_NAME = ans.getName();
                Constant.CURRENT_GROUP_LOGO = ans.getIcon();

                checkGroupListener.checkGroup();
            }
        });

    }
    public interface CheckGroupListener {
        void checkGroup();
    }
}
