/*
 * Shows one of three nearby-item lists (activities, memories or groups) in a RecyclerView,
 * switching between them through the single `type` field rather than mixing them. `type` decides
 * both the view type returned for every position and which list's size `getItemCount` reports, so
 * all rows on screen are of one kind. `onCreateViewHolder` inflates the layout for that kind.
 * `onBindViewHolder` picks the list by holder class and indexes it with the row position. Each
 * row's root forwards taps to the `onCustomClick` callback, which must be set before a row is
 * tapped. Memory and group taps first copy the group's id, logo and name into `Constant`'s static
 * fields, so the receiver can read them.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.GroupNearDto;
import com.galnora.luo_dm.model.Entity.NearActivityDto;
import com.galnora.luo_dm.model.Entity.NearMemoryDto;

import java.util.List;

public class RecommendThingsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<NearActivityDto> list_activity;
    private List<NearMemoryDto> list_memory;
    private List<GroupNearDto> list_group;
    /**
     * View-type codes compared against `type`. Only 0 to 2 map to a list in `getItemCount`, so
     * with `ITEM_BLANK` or any other value the count is 0 and no rows appear.
     */
    private final int ITEM_ACTIVITY = 0;
    private final int ITEM_MEMORY = 1;
    private final int ITEM_GROUP = 2;
    private final int ITEM_BLANK = 3;
    /**
     * Defaults to 0, so the activity list is shown until `setType` is called.
     */
    private int type;
    private ActivityVH activityVH;
    private MemoryVH memoryVH;
    private GroupVH groupVH;
    private BlankVH blankVH;
    private onCustomClick onCustomClick;

    /**
     * The three lists are stored as given, so later changes to them by the caller are what the
     * adapter reads. The list matching the current `type` must be non-null, because `getItemCount`
     * calls `size()` on it.
     */
    public RecommendThingsAdapter(Context mContext, List<NearActivityDto> list_activity, List<NearMemoryDto>
            list_memory, List<GroupNearDto> list_group) {
        this.mContext = mContext;
        this.list_activity = list_activity;
        this.list_memory = list_memory;
        this.list_group = list_group;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every case assigns a holder; unknown view types fall back to the blank layout, the same
        // as `ITEM_BLANK`.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_ACTIVITY:
                activityVH = new ActivityVH(LayoutInflater.from(mContext).inflate(R.layout
                        .fragment_activity_suggest_item, parent, false));
                holder = activityVH;
                break;
            case ITEM_MEMORY:
                memoryVH = new MemoryVH(LayoutInflater.from(mContext).inflate(R.layout.fragment_memory_suggest_item,
                        parent, false));
                holder = memoryVH;
                break;
            case ITEM_GROUP:
                groupVH = new GroupVH(LayoutInflater.from(mContext).inflate(R.layout.fragment_activity_group_item,
                        parent, false));
                holder = groupVH;
                break;
            case ITEM_BLANK:
                blankVH = new BlankVH(LayoutInflater.from(mContext).inflate(R.layout.listview_item_my_dynamic_blank,
                        parent, false));
                holder = blankVH;
                break;
            default:
                blankVH = new BlankVH(LayoutInflater.from(mContext).inflate(R.layout.listview_item_my_dynamic_blank,
                        parent, false));
                holder = blankVH;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, and `position` indexes whichever list matches that class.
        // `BlankVH` gets no binding.
        if (holder instanceof ActivityVH) {
            ((ActivityVH) holder).bindView(list_activity.get(position));
        } else if (holder instanceof MemoryVH) {
            ((MemoryVH) holder).bindView(list_memory.get(position));
        } else if (holder instanceof GroupVH) {
            ((GroupVH) holder).bindView(list_group.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type. For example, after `setType(1)` every row is a
        // `MemoryVH` and the count is `list_memory.size()`.
        return type;
    }

    @Override
    public int getItemCount() {
        // Stays 0 for `ITEM_BLANK` or an unrecognised type, because no case below matches.
        int size = 0;
        switch (type) {
            case ITEM_ACTIVITY:
                size = list_activity.size();
                break;
            case ITEM_MEMORY:
                size = list_memory.size();
                break;
            case ITEM_GROUP:
                size = list_group.size();
                break;
        }
        return size;
    }

    public int getType() {
        return type;
    }

    /**
     * Only stores the value. The RecyclerView is not notified, so the caller has to trigger a
     * refresh for the new list to show.
     */
    public void setType(int type) {
        this.type = type;
    }

    public RecommendThingsAdapter.onCustomClick getOnCustomClick() {
        return onCustomClick;
    }

    public void setOnCustomClick(RecommendThingsAdapter.onCustomClick onCustomClick) {
        this.onCustomClick = onCustomClick;
    }

    class ActivityVH extends RecyclerView.ViewHolder {
        TextView name;
        TextView cost;
        TextView position;
        TextView distance;
        TextView group;
        TextView date;
        TextView type;
        ImageView autho;
        SimpleDraweeView icon;
        SimpleDraweeView groupIcon;
        LinearLayout ll_root;

        public ActivityVH(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            cost = (TextView) itemView.findViewById(R.id.tv_cost);
            position = (TextView) itemView.findViewById(R.id.tv_position);
            distance = (TextView) itemView.findViewById(R.id.tv_distance);
            group = (TextView) itemView.findViewById(R.id.tv_group);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            type = (TextView) itemView.findViewById(R.id.type);
            autho = (ImageView) itemView.findViewById(R.id.img_autho);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.image_icon);
            groupIcon = (SimpleDraweeView) itemView.findViewById(R.id.group_image);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }

        /**
         * Copies the activity's text fields into the row and sizes the two images through
         * `ImageLoader` (270x360 for the cover, 80x80 for the group icon). The click listener is
         * replaced on every bind, so a recycled holder reports the id of the item it now shows.
         */
        public void bindView(final NearActivityDto activityDto) {
            name.setText(activityDto.getName());
            cost.setText(activityDto.getCost());
            position.setText(activityDto.getLocation());
            distance.setText(activityDto.getDistance());
            group.setText(activityDto.getGroup());
            date.setText(activityDto.getDate());
            type.setText(activityDto.getType());
            // INVISIBLE keeps the badge's space in the layout, unlike the GONE used by the memory
            // and group rows.
            if (activityDto.getAutho()) {
                autho.setVisibility(View.VISIBLE);
            } else {
                autho.setVisibility(View.INVISIBLE);
            }
            ImageLoader.loadImage(icon, activityDto.getIcon(), 270, 360);
            ImageLoader.loadImage(groupIcon, activityDto.getGroupIcon(), 80, 80);
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCustomClick.onActivityClick(activityDto.getId());
                }
            });
        }
    }

    class MemoryVH extends RecyclerView.ViewHolder {
        TextView name;
        TextView groupName;
        TextView position;
        TextView memberNum;
        TextView groupType;
        TextView date;
        TextView isTheme;
        ImageView autho;
        SimpleDraweeView groupImage;
        SimpleDraweeView memoryImage;
        LinearLayout ll_root;

        public MemoryVH(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_a_name);
            groupName = (TextView) itemView.findViewById(R.id.tv_g_name);
            position = (TextView) itemView.findViewById(R.id.tv_position);
            memberNum = (TextView) itemView.findViewById(R.id.tv_member_num);
            groupType = (TextView) itemView.findViewById(R.id.tv_g_type);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            isTheme = (TextView) itemView.findViewById(R.id.theme);
            autho = (ImageView) itemView.findViewById(R.id.img_autho);
            groupImage = (SimpleDraweeView) itemView.findViewById(R.id.group_image);
            memoryImage = (SimpleDraweeView) itemView.findViewById(R.id.A_image);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }

        public void bindView(final NearMemoryDto nearMemoryDto) {
            name.setText(nearMemoryDto.getActivityName());
            groupName.setText(nearMemoryDto.getGroupName());
            position.setText(nearMemoryDto.getPosition());
            memberNum.setText(nearMemoryDto.getMemberNum());
            groupType.setText(nearMemoryDto.getGroupType());
            date.setText(nearMemoryDto.getDate());
            // Both badges use GONE, so a non-theme or unauthenticated memory row collapses the
            // space the badge would take.
            if (nearMemoryDto.getTheme()) {
                isTheme.setVisibility(View.VISIBLE);
            } else {
                isTheme.setVisibility(View.GONE);
            }
            if (nearMemoryDto.getAutho()) {
                autho.setVisibility(View.VISIBLE);
            } else {
                autho.setVisibility(View.GONE);
            }
            ImageLoader.loadImage(groupImage, nearMemoryDto.getGroupIcon(), 80, 80);
            // The memory cover is requested at 480x300 and the group icon at 80x80.
            ImageLoader.loadImage(memoryImage, nearMemoryDto.getMemoryIcon(), 480, 300);
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The statics are written before the callback so the receiving screen sees
                    // this memory's group as current. `+ ""` turns a null id into the text "null".
                    Constant.CURRENT_GROUP = nearMemoryDto.getGroupId() + "";
                    Constant.CURRENT_GROUP_LOGO = nearMemoryDto.getGroupIcon();
                    Constant.CURRENT_GROUP_NAME = nearMemoryDto.getGroupName();
                    onCustomClick.onMemoryClick(nearMemoryDto.getActivityId(), nearMemoryDto.getMemoryIcon(),
                            nearMemoryDto.getGroupId());
                }
            });
        }
    }

    class GroupVH extends RecyclerView.ViewHolder {

        TextView name;
        TextView num;
        TextView position;
        TextView distance;
        TextView type;
        TextView themenum;
        ImageView autho;
        SimpleDraweeView icon;
        LinearLayout ll_activity_list;
        LinearLayout ll_root;

        public GroupVH(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            num = (TextView) itemView.findViewById(R.id.tv_num);
            position = (TextView) itemView.findViewById(R.id.tv_position);
            distance = (TextView) itemView.findViewById(R.id.tv_distance);
            type = (TextView) itemView.findViewById(R.id.tv_g_type);
            themenum = (TextView) itemView.findViewById(R.id.tv_memory);
            autho = (ImageView) itemView.findViewById(R.id.img_autho);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.image_logo);
            ll_activity_list = (LinearLayout) itemView.findViewById(R.id.ll_activity_list);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }

        public void bindView(final GroupNearDto groupNearDto) {
            name.setText(groupNearDto.getName());
            num.setText(groupNearDto.getMember());
            position.setText(groupNearDto.getPosition());
            distance.setText(groupNearDto.getDistance());
            type.setText(groupNearDto.getType());
            // A count of 0 hides the theme row entirely. Otherwise the label is filled, e.g. a
            // count of 3 shows "主题回忆 3".
            if (groupNearDto.getThemeActivityNum() == 0) {
                ll_activity_list.setVisibility(View.GONE);
            } else {
                ll_activity_list.setVisibility(View.VISIBLE);
                themenum.setText("主题回忆 " + groupNearDto.getThemeActivityNum());
            }
            if (groupNearDto.getIsAuthed()) {
                autho.setVisibility(View.VISIBLE);
            } else {
                autho.setVisibility(View.GONE);
            }
            // Uses `loadImageSmall` at 150x150, unlike the `loadImage` calls in the other holders.
            ImageLoader.loadImageSmall(icon, groupNearDto.getIcon(), 150, 150);
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the same current-group statics as a memory tap, then passes only the
                    // group id to the callback.
                    Constant.CURRENT_GROUP = groupNearDto.getId() + "";
                    Constant.CURRENT_GROUP_LOGO = groupNearDto.getIcon();
                    Constant.CURRENT_GROUP_NAME = groupNearDto.getName();
                    onCustomClick.onGroupClick(groupNearDto.getId());
                }
            });
        }
    }

    /**
     * Has no views to fill; `onBindViewHolder` never calls its empty `bindView`.
     */
    class BlankVH extends RecyclerView.ViewHolder {

        public BlankVH(View itemView) {
            super(itemView);
        }

        public void bindView() {

        }
    }

    /**
     * Callback the hosting screen implements. There is one method per row kind, each receiving the
     * ids the row's click handler extracts.
     */
    public interface onCustomClick {
        void onActivityClick(String id);

        void onMemoryClick(String activityId, String memoryCover, String groupId);

        void onGroupClick(String gid);
    }
}
