/*
 * Expandable-list adapter with exactly one group, whose children are the GroupHolder entries
 * passed in. The group row is inflated once, when no recycled view is offered, and its name view
 * is written into the shared group holder. Child rows are inflated fresh on each call and use the
 * same layout as the group row.
 */
package com.galnora.luo_dm.groupapp.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.galnora.luo_dm.groupapp.R;

import java.util.ArrayList;

public class GroupMemberAdapter extends BaseExpandableListAdapter {
    // 成员列表
    ArrayList<GroupHolder> member;
    // 将组的holder传递进
    GroupHolder gropHolder;
    // 用于解析View
    LayoutInflater inflater;

    public GroupMemberAdapter(GroupHolder gropHolder, ArrayList<GroupHolder> member,
                              LayoutInflater inflater) {
        this.member = member;
        this.gropHolder = gropHolder;
        this.inflater = inflater;
    }

    @Override
    public int getGroupCount() {
        // 只需要一组
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count follows the list's current size, because the adapter keeps the caller's
        // list reference rather than a copy.
        return member.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // 输出唯一的holder
        return gropHolder;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // 输出ArrayList中对应的子项。
        return member.get(childPosition);
    }

    /**
     * Ids are plain positions, and hasStableIds returns false to match, since a position can refer
     * to a different item after the list changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // Passing a null root to inflate means the layout's own root layout parameters are not
        // applied.
        if (convertView == null) {
            // 解析组列表布局
            convertView = inflater.inflate(R.layout.listview_head_group,
                    null);
            // 对Holder中的内容进行加工。
            gropHolder.txt = (TextView) convertView.findViewById(R.id.tv_user_name);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // 每次都解析新的子项布局
        return inflater.inflate(R.layout.listview_head_group,
                null);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // 子项不可选中
        return false;
    }

}
