/*
 * Renders interaction messages in a BaseQuickAdapter list. Each row shows an avatar, an optional
 * content thumbnail, a relative time, its read state as a background colour, decoded content text,
 * a type icon and a message line. convert sets each piece from the InteractionMessage, and
 * dealType picks the icon from the item type. When a message has both a user name and a user id,
 * the start of the message, as long as the name, becomes a ClickableUserName link.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.ClickableMovementMethod;
import com.galnora.luo_dm.groupapp.Util.ClickableUserName;
import com.galnora.luo_dm.model.Entity.InteractionMessage;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class InteractionAdapter extends BaseQuickAdapter<InteractionMessage,BaseViewHolder> {

    /**
     * Used to look up colour resources and handed to each ClickableUserName span.
     */
    private Context context;
    public InteractionAdapter(int layoutResId, @Nullable List<InteractionMessage> data, Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InteractionMessage item) {
        //用户头像
        if (item.getUserAvatar()!=null)
        ImageLoader.loadImageSmall((SimpleDraweeView)helper.getView(R.id.sdv_user_avatar)
                ,item.getUserAvatar(),100,100);
        // Thumbnail priority is the item's own picture first, then the bundled default cover for
        // item type 8001, and otherwise nothing is loaded.
        if (item.getContentPic()!=null)
            ImageLoader.loadImageSmall((SimpleDraweeView)helper.getView(R.id.sdv_content_pic)
                    ,item.getContentPic(),100,100);
        else if (item.getItemType()==8001){
            ImageLoader.loadDrawable((SimpleDraweeView)helper.getView(R.id.sdv_content_pic),R.drawable.tiezi_default_cover
                    ,100,100);
        }
        //时间
        if (item.getTime()!=null)
            helper.setText(R.id.tv_time, BasicUtil.timeLogic(item.getTime()));
        // Read items get a white background and unread ones get interaction_item_no_read; both
        // branches set it because rows are recycled.
        if (item.getRead())
            helper.setBackgroundColor(R.id.ll_item,context.getResources().getColor(R.color.white));
        else
            helper.setBackgroundColor(R.id.ll_item,context.getResources().getColor(R.color.interaction_item_no_read));
        // URLDecoder.decode declares UnsupportedEncodingException; UTF-8 is a charset every Java
        // platform must support, so the catch only logs.
        try {
            String content;
            // A "replyContent" value in the extended parameters takes priority over the item's own
            // content; either one is URL-decoded, so "a+b%21" becomes "a b!".
            if (item.getExtendParam()!=null&&item.getExtendParam().get("replyContent")!=null)

                content=URLDecoder.decode((String)item.getExtendParam().get("replyContent"),"UTF-8");
            else
                content=URLDecoder.decode(item.getContent(),"UTF-8");
            EmojiconTextView tv_content=helper.getView(R.id.tv_content);
            tv_content.setText(content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dealType(helper,item);
        TextView tv_message=helper.getView(R.id.tv_message);
        if (item.getUserName()!=null&&item.getUserId()!=null){
            SpannableString contentSpan=new SpannableString(item.getMessage());
            // This movement method is what lets taps on the span reach ClickableUserName.
            tv_message.setMovementMethod(ClickableMovementMethod.getInstance());
            // The span runs from character 0 to the name's length, so it covers the user name only
            // when the message starts with it; for example, the name "Ann" in "Ann liked your
            // post" links "Ann".
            contentSpan.setSpan(
                    new ClickableUserName(item.getUserId(),context),
                    0, item.getUserName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            tv_message.setText(contentSpan);
        }else{
            tv_message.setText(item.getMessage());
        }
    }

    // 按消息类型设置类型图标
    private void dealType(BaseViewHolder helper, InteractionMessage item) {
        // Types 7001 through 7005 each map to one icon; any other type leaves iv_type unchanged.
        switch (item.getItemType()){
            case 7001:
                helper.setImageResource(R.id.iv_type,R.drawable.ic_like_message);
                break;
            case 7002:
                helper.setImageResource(R.id.iv_type,R.drawable.ic_comment_message);
                break;
            case 7003:
                helper.setImageResource(R.id.iv_type,R.drawable.ic_heat_message);
                break;
            case 7004:
                helper.setImageResource(R.id.iv_type,R.drawable.ic_memory_message);
                break;
            case 7005:
                helper.setImageResource(R.id.iv_type,R.drawable.ic_activity_message);
                break;
        }
    }
}
