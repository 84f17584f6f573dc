/*
 * Binds feed comments to rows through BaseQuickAdapter. Each row shows the author's avatar, name,
 * relative time and the comment text. A comment that replies to another user gets a reply line
 * with a clickable @name and a second line quoting the replied-to text. A direct comment shows
 * only its text and hides the quote line. Taps on the avatar or name go to
 * OnUserNameClickListener, which must be set before such a tap, and taps on @names are handled by
 * ClickableUserName.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.ClickableMovementMethod;
import com.galnora.luo_dm.groupapp.Util.ClickableUserName;
import com.galnora.luo_dm.model.Entity.Feed.FeedComment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class FeedCommentAdapter extends BaseQuickAdapter<FeedComment, BaseViewHolder> {
    private OnUserNameClickListener onUserNameClickListener = null;
    private Context context;

    public FeedCommentAdapter(int layoutResId, Context context) {
        super(layoutResId);

        // Starts with an empty list so the adapter has a list to add to before the first load.
        setNewData(new ArrayList<FeedComment>());

        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, final FeedComment item) {

        ImageLoader.loadImageSmall((SimpleDraweeView) helper.getView(R.id.sdv_user_pic),
                item.getUserAvatar(), 100, 100);
        helper.setText(R.id.tv_user_name, item.getUserName())
                .setText(R.id.tv_comment_time, BasicUtil.timeLogic(item.getCommentTime().longValue()));

        helper.getView(R.id.sdv_user_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserNameClickListener.OnUserNameClick(item.getUserId());
            }
        });

        helper.getView(R.id.tv_user_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserNameClickListener.OnUserNameClick(item.getUserId());
            }
        });

        // A non-null reply-to user id is what marks a reply. The quote line is made visible in
        // this branch because a recycled row may have hidden it for a direct comment.
        if (item.getReplyToUserId() != null) {
            //回复评论
            TextView tv_comment_text = helper.getView(R.id.tv_comment_text);
            String head = "回复";
            String content = null;
            try {
                // The text is built from the reply label, "@", the replied-to name, a full-width
                // colon and the URL-decoded comment.
                content = head + "@" + item.getReplyToUserName() + "："+ URLDecoder.decode(item.getContent(),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            SpannableString contentSpan = new SpannableString(content);

            tv_comment_text.setMovementMethod(ClickableMovementMethod.getInstance());
            if (item.getReplyToUserName() != null) {
                // The span starts after the reply label and covers "@" plus the name, hence the
                // +1. For example, with the two-character label and the name "abc", the span runs
                // from 2 to 6 over "@abc".
                contentSpan.setSpan(new ClickableUserName(item.getReplyToUserId(), context), head.length(), head.length() + item.getReplyToUserName().length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tv_comment_text.setText(contentSpan);
            // setMovementMethod made the view clickable and focusable; switching that off lets
            // taps outside the name span fall through to the row.
            tv_comment_text.setClickable(false);
            tv_comment_text.setFocusable(false);
            tv_comment_text.setLongClickable(false);

            //被回复的原内容
            TextView tv_origin_text = helper.getView(R.id.tv_origin_text);
            String originContent = null;
            try {
                originContent = "@" + item.getReplyToUserName() + "：" + URLDecoder.decode(item.getReplyToContent(),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            SpannableString originContentSpan = new SpannableString(originContent);
            tv_origin_text.setMovementMethod(ClickableMovementMethod.getInstance());
            if (item.getReplyToUserName() != null) {
                // The quote begins with "@name", so the span runs from 0 to the name's length plus
                // 1; for "abc" that is 0 to 4.
                originContentSpan.setSpan(new ClickableUserName(item.getReplyToUserId(), context), 0, item.getReplyToUserName().length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            tv_origin_text.setText(originContentSpan);
            tv_origin_text.setVisibility(View.VISIBLE);
            tv_origin_text.setClickable(false);
            tv_origin_text.setFocusable(false);
            tv_origin_text.setLongClickable(false);
        } else {
            try {
                //直接评论
                helper.setText(R.id.tv_comment_text, URLDecoder.decode(item.getContent(),"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // setGone with false hides the quote line, so a recycled row that last showed a reply
            // does not keep the old quote.
            helper.setGone(R.id.tv_origin_text, false);
        }
    }

    public void setOnUserNameClickListener(OnUserNameClickListener onUserNameClickListener) {
        this.onUserNameClickListener = onUserNameClickListener;
    }

    public interface OnUserNameClickListener {
        void OnUserNameClick(Integer userId);
    }
}
