/*
 * Lists the comments on a group post, each rendered as one styled line. The line holds the
 * commenter's name, then optionally the reply label and the name of the person replied to, then a
 * colon and the decoded comment text. Names are clickable spans that report a person id to
 * PersonCheckListener. A tap anywhere else on the row goes to onItemClickListener, which either
 * deletes the comment when its author matches the current user or starts a reply to that author.
 * Both listeners must be set before rows are tapped.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.ClickableMovementMethod;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Dynamic.DynamicCommentDto;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class CommentOneGroupAdapter extends RecyclerView.Adapter {
    private onItemClickListener onItemClickListener;
    private PersonCheckListener personCheckListener;
    private List<DynamicCommentDto> list;
    private Context context;

    public CommentOneGroupAdapter(List<DynamicCommentDto> list, Context context){
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the whole list rather than appending to it, then redraws every row. The new list
     * must already contain the old comments if they are to stay.
     */
    public void addList(List<DynamicCommentDto> list){
        this.list = list;
        CommentOneGroupAdapter.this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout parameters from the row's root element are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_dynamic_comment,null);
        return new CommentHolder(view,parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        final int pos = position;
        final DynamicCommentDto item = list.get(pos);
        final CommentHolder holder = (CommentHolder) holder1;
        // A non-null first person id marks a reply. In that case the line reads commenter, reply
        // label, replied-to name, colon, text; otherwise it reads commenter, colon, text.
        if(item.getFirstPersonId()!=null){
            SpannableString text2 = new SpannableString(item.getCommentPersonName());
            SpannableString text1 = new SpannableString(item.getFirstPersonName());
            CustomClickableSpan span2 = new CustomClickableSpan(item.getCommentPersonId());
            CustomClickableSpan span1 = new CustomClickableSpan(item.getFirstPersonId());
            // Each span runs from 0 to the name's length, so the full name is clickable.
            text2.setSpan(span2, 0,item.getCommentPersonName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            text1.setSpan(span1, 0,item.getFirstPersonName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // getColor returns a packed colour int, which string concatenation writes into the
            // font tag as its decimal value.
            Spanned text3 = Html.fromHtml("<font color=" + context.getResources().getColor(R.color.text_normal) + ">回复</font>");
            Spanned text4 =  Html.fromHtml("<font color="+ context.getResources().getColor(R.color.theme_color_text) +">：</font>");
            Spanned text5 = null;
            try {
                text5 = Html.fromHtml("<font color=" + context.getResources().getColor(R.color.text_normal) + ">" + URLDecoder.decode(item.getContent(), "UTF-8") + "</font>");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // TextUtils.concat keeps the spans of each Spanned piece, so the joined text keeps
            // both the clickable names and the colours.
            Spanned result = (Spanned) TextUtils.concat(text2,text3,text1,text4,text5);
            ((EmojiconTextView)holder.getView(R.id.text_content)).setMovementMethod(ClickableMovementMethod.getInstance());
            ((EmojiconTextView)holder.getView(R.id.text_content)).setText(result);
        }else {
            SpannableString text2 = new SpannableString(item.getCommentPersonName());
            CustomClickableSpan span2 = new CustomClickableSpan(item.getCommentPersonId());
            text2.setSpan(span2, 0,item.getCommentPersonName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            Spanned text4 =  Html.fromHtml("<font color="+context.getResources().getColor(R.color.theme_color_text)+">：</font>");
            Spanned text5 = null;
            try {
                text5 = Html.fromHtml("<font color=" + context.getResources().getColor(R.color.text_normal) + ">" + URLDecoder.decode(item.getContent(), "UTF-8") + "</font>");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Spanned result = (Spanned) TextUtils.concat(text2,text4,text5);
            ((EmojiconTextView)holder.getView(R.id.text_content)).setMovementMethod(ClickableMovementMethod.getInstance());
            ((EmojiconTextView)holder.getView(R.id.text_content)).setText(result);

        }
        // setMovementMethod makes a TextView focusable and clickable. Turning these back off lets
        // taps outside the name spans reach the row's click listener.
        holder.getView(R.id.text_content).setFocusable(false);
        holder.getView(R.id.text_content).setClickable(false);
        holder.getView(R.id.text_content).setLongClickable(false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id in Constant.CURRENT_USER, parsed with Integer.valueOf, is compared with
                // the comment's author. On a match the comment's own id is passed for deletion;
                // otherwise the author's id is passed so a reply can be started.
                if(item.getCommentPersonId() == Integer.valueOf(Constant.CURRENT_USER)){
                    onItemClickListener.deleteComment(pos, item.getId());
                }else {
                    onItemClickListener.commentReply(pos,item.getCommentPersonId());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CommentHolder extends CommonRecyclerViewHolder {
        public EmojiconTextView text_content;
        public CommentHolder(View itemView,Context context) {
            super(itemView, context);
            text_content = (EmojiconTextView) itemView.findViewById(R.id.text_content);
        }
    }

    /**
     * Clickable span bound to one person id; tapping the name sends that id to
     * personCheckListener.
     */
    class CustomClickableSpan extends ClickableSpan{
        private int personId;
        public CustomClickableSpan(int personId){
            this.personId = personId;
        }

        @Override
        public void onClick(View widget) {
            personCheckListener.checkPerson(personId);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws every name in the theme text colour and removes the underline that clickable
            // spans get by default.
            ds.setUnderlineText(false);
            ds.setColor(context.getResources().getColor(R.color.theme_color_text));
        }
    }

    public interface onItemClickListener{
        void onClick(int pos);
        void commentReply(int pos,int PersonId);
        void deleteComment(int pos,int commentId);
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface PersonCheckListener{
        void checkPerson(int personId);
    }

    public void setPersonCheckListener(PersonCheckListener personCheckListener){
        this.personCheckListener = personCheckListener;
    }
}
