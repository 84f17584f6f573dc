/*
 * Lists system and activity notifications in a RecyclerView, with a message list the adapter owns
 * and the caller fills through `addData` and empties through `clearData`. `getItemViewType` maps
 * each message's string type to one of three codes. `onCreateViewHolder` inflates the layout for
 * that code. `onBindViewHolder` fills the holder according to its class and sets a tap on the
 * whole row. A tap reports the bound position to `OnMultiClickListener`, which is first given in
 * the constructor and can be replaced later.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.SystemInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes start at 1001 and are matched only by `onCreateViewHolder`; the message data
     * carries its own "0.0"/"1.0"/"2.0" strings instead.
     */
    private final int SYSTEM_PURE = 1001;
    private final int SYSTEM_CHAT = 1002;
    private final int ACTION_INFORM = 1003;
    private List<SystemInfoBean> list_inforom;
    private Context context;
    private OnMultiClickListener onMultiClickListener;
    private ChatInformHolder chatInformHolder;
    private SystemPicHolder systemPicHolder;
    private ActionInformHolder actionInformHolder;

    public SystemInfoAdapter(Context context, OnMultiClickListener onMultiClickListener) {
        this.context = context;
        this.onMultiClickListener = onMultiClickListener;
        list_inforom = new ArrayList<>();
    }

    /**
     * Appends and announces only the new range, so existing rows are not rebound. For example, 10
     * existing items plus 5 new ones notifies an insertion of 5 starting at position 10.
     */
    public void addData(List<SystemInfoBean> newList) {
        int listSize = list_inforom.size();
        list_inforom.addAll(newList);
        notifyItemRangeInserted(listSize, newList.size());
    }

    public void clearData() {
        list_inforom.clear();
        // Everything is removed, so a full data-set change is announced rather than a range.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Remains null only for a code outside the three cases, which `getItemViewType` does not
        // produce because its default maps to `SYSTEM_CHAT`.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case SYSTEM_PURE:
                systemPicHolder = new SystemPicHolder(LayoutInflater.from(context).inflate(R.layout.listview_item_inform_sys_pic, parent, false));
                holder = systemPicHolder;
                break;
            case SYSTEM_CHAT:
                chatInformHolder = new ChatInformHolder(LayoutInflater.from(context).inflate(R.layout.listview_item_inform_chat, parent, false));
                holder = chatInformHolder;
                break;
            case ACTION_INFORM:
                actionInformHolder = new ActionInformHolder(LayoutInflater.from(context).inflate(R.layout.listview_item_inform_action, parent, false));
                holder = actionInformHolder;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SystemInfoBean item = list_inforom.get(position);
        // Only three holder kinds are created, so the final `else` handles `ActionInformHolder`.
        if (holder instanceof ChatInformHolder) {
            ((ChatInformHolder) holder).text_content.setText(item.getContent());
            ((ChatInformHolder) holder).text_time.setText(item.getDate());
        } else if (holder instanceof SystemPicHolder) {
            ((SystemPicHolder) holder).text_title.setText(item.getTittle());
            ((SystemPicHolder) holder).text_time.setText(item.getDate());
            ImageLoader.loadImage(((SystemPicHolder) holder).image, item.getPicture());
        } else {
            ((ActionInformHolder) holder).text_time.setText(item.getDate());
            ((ActionInformHolder) holder).text_content.setText(item.getContent());
            // Logs the id and picture joined together at error level each time an action row is
            // bound.
            Log.e("systeminfo", item.getId() + item.getPicture());
            ImageLoader.loadImage(((ActionInformHolder) holder).image, item.getPicture());
        }
        // `position` is captured when the row is bound. Because `addData` only appends, rows
        // already bound keep their numbers.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMultiClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_inforom.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The type arrives as a float-formatted string, so "1" does not match "1.0". Unmatched
        // strings fall back to the chat layout, and a null type throws `NullPointerException` in
        // the string switch.
        switch (list_inforom.get(position).getType()) {
            case "0.0":
                type = SYSTEM_CHAT;
                break;
            case "1.0":
                type = SYSTEM_PURE;
                break;
            case "2.0":
                type = ACTION_INFORM;
                break;
            default:
                type = SYSTEM_CHAT;
        }
        return type;
    }

    /******************************************************************
     * ViewHolder
     *******************************************************************/

    class ChatInformHolder extends RecyclerView.ViewHolder {
        private TextView text_time;
        private TextView text_content;

        public ChatInformHolder(View itemView) {
            super(itemView);
            text_time = (TextView) itemView.findViewById(R.id.text_time);
            text_content = (TextView) itemView.findViewById(R.id.text_content);
        }
    }

    class ActionInformHolder extends RecyclerView.ViewHolder {
        public TextView text_time;
        public TextView text_content;
        public SimpleDraweeView image;

        public ActionInformHolder(View itemView) {
            super(itemView);
            text_time = (TextView) itemView.findViewById(R.id.text_time);
            // The content view here uses the id `content`, while the chat layout uses
            // `text_content`.
            text_content = (TextView) itemView.findViewById(R.id.content);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
        }
    }

    class SystemPicHolder extends RecyclerView.ViewHolder {

        public TextView text_time;
        public SimpleDraweeView image;
        public TextView text_title;
        public LinearLayout ll_main;

        public SystemPicHolder(View itemView) {
            super(itemView);
            text_time = (TextView) itemView.findViewById(R.id.text_time);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            text_title = (TextView) itemView.findViewById(R.id.text_title);
            ll_main = (LinearLayout) itemView.findViewById(R.id.ll_main);
        }
    }

    /*********************************************************************
     * OnMultiClickListener
     ***********************************************************************/
    public interface OnMultiClickListener {
        /**
         * Receives the adapter position captured at bind time, not the message itself; the caller
         * looks the message up from its own copy of the data.
         */
        void onClick(int positon);
    }

    /*********************************************************************
     * setListener
     ***********************************************************************/

    public void setOnMultiClickListener(OnMultiClickListener onMultiClickListener) {
        // Replaces the listener given to the constructor; taps on rows already bound use the new
        // one, since the handler reads the field when clicked.
        this.onMultiClickListener = onMultiClickListener;
    }
}
