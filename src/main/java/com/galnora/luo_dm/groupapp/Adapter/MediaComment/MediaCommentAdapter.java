/*
 * Binds media comments to list rows: avatar, name, URL-decoded text, relative time and a heart
 * control with its count. A comment that answers another user gets a reply prefix with a tappable
 * @name span built from the replied user's id. Avatar and name taps go out through the adapter's
 * child click listeners. A heart tap flips the item's isHeart flag, reports the new state to the
 * registered onMediaCommentClickListener and toggles the view with changeStatus.
 */
package com.galnora.luo_dm.groupapp.Adapter.MediaComment;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.ClickableMovementMethod;
import com.galnora.luo_dm.groupapp.Util.ClickableUserName;
import com.galnora.luo_dm.groupapp.View.HeartPraiseView;
import com.galnora.luo_dm.model.Entity.Media.MediaCommentDto;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class MediaCommentAdapter extends BaseQuickAdapter<MediaCommentDto, BaseViewHolder> {

    private Context context;
    /**
     * Receives heart toggles and must be set before any heart is tapped, because the click handler
     * calls it without a check.
     */
    private onMediaCommentClickListener onMediaCommentClickListener;



    /**
     * isHeart is the state after the tap, and mediaCommentId is the comment id turned into a
     * string.
     */
    public interface onMediaCommentClickListener {
        void onHeartClick(Boolean isHeart, String mediaCommentId);
    }

    public void setOnMediaCommentClickListener(MediaCommentAdapter.onMediaCommentClickListener onMediaCommentClickListener) {
        this.onMediaCommentClickListener = onMediaCommentClickListener;
    }

    public MediaCommentAdapter(@LayoutRes int layoutResId, @Nullable List<MediaCommentDto> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, final MediaCommentDto item) {

        SimpleDraweeView sdv_user_pic = viewHolder.getView(R.id.sdv_user_pic);
        sdv_user_pic.setImageURI(item.getCommentUserHead());
        viewHolder.<TextView>getView(R.id.tv_user_name).setText(item.getCommnetUserName());
        viewHolder.addOnClickListener(R.id.sdv_user_pic).addOnClickListener(R.id.tv_user_name);

        // A non-null reply user name marks the comment as a reply, which gets the prefixed, partly
        // clickable text.
        if (item.getReplyUserName() != null) {
            TextView tv_comment_text = viewHolder.getView(R.id.tv_comment_text);
            String head = "回复";
            String content = null;
            try {
                // The body is URL-decoded as UTF-8 before it is joined after the prefix, the @name
                // and the full-width colon.
                content = head + "@" + item.getReplyUserName() + "：" + URLDecoder.decode(item.getContent(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            SpannableString contentSpan = new SpannableString(content);
            tv_comment_text.setMovementMethod(ClickableMovementMethod.getInstance());
            // The span starts right after the two-character prefix and covers the @ plus the name.
            // For the name Ann it spans characters 2 to 6, which is "@Ann", so the colon and body
            // stay plain.
            contentSpan.setSpan(new ClickableUserName(item.getReplyUserId(), context), head.length(), head.length() + item.getReplyUserName().length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv_comment_text.setText(contentSpan);
            // The text view itself takes no clicks, focus or long clicks; span taps go through the
            // movement method set above.
            tv_comment_text.setClickable(false);
            tv_comment_text.setFocusable(false);
            tv_comment_text.setLongClickable(false);

        } else {
            try {
                viewHolder.<TextView>getView(R.id.tv_comment_text).setText(URLDecoder.decode(item.getContent(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        viewHolder.<TextView>getView(R.id.tv_comment_time).setText(BasicUtil.timeLogic(item.getTime()));
        // An isHeart of 1 shows the hearted state, and any other value shows it unhearted.
        if (item.getIsHeart() == 1) {
            ((HeartPraiseView) viewHolder.getView(R.id.hpv)).setStatus(true);
        } else {
            ((HeartPraiseView) viewHolder.getView(R.id.hpv)).setStatus(false);
        }
        ((HeartPraiseView) viewHolder.getView(R.id.hpv)).setZan(item.getHeartNumber());
        viewHolder.getView(R.id.hpv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model flag is flipped first so that a later rebind of this row shows the new
                // state. The listener then gets the new state, and the view toggles itself.
                if (item.getIsHeart() == 1) {
                    item.setIsHeart(0);
                    onMediaCommentClickListener.onHeartClick(false, item.getCommentId() + "");
                    ((HeartPraiseView) viewHolder.getView(R.id.hpv)).changeStatus();
                } else {
                    item.setIsHeart(1);
                    onMediaCommentClickListener.onHeartClick(true, item.getCommentId() + "");
                    ((HeartPraiseView) viewHolder.getView(R.id.hpv)).changeStatus();
                }
            }
        });
    }
}
