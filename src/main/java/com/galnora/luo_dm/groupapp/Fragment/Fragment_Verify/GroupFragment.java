/*
 * Lists requests from other groups to become friend groups with the current group, and lets the
 * user accept or reject each one. doBusiness fetches the requests for Constant.CURRENT_GROUP and
 * adds them to a list that a CommonAdapter wraps; convert draws each row and wires its buttons.
 * agreeClick and disagreeClick send "true" or "false", and after the server succeeds they set the
 * cached status and redraw. Tapping a row writes its group's id, name and logo into the global
 * Constant fields and opens GroupLightActivity. Accepting also raises the global
 * Constant.FRIEND_GROUP_REFRESH flag.
 */
package com.galnora.luo_dm.groupapp.Fragment.Fragment_Verify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.ApplyActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.ApplyAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupLightActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.Fragment.BaseFragment;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Apply.GroupFriendApplyDto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends BaseFragment {
    private ListView listView;
    private TextView textView;
    private CommonAdapter<GroupFriendApplyDto> commonAdapter;
    private List<GroupFriendApplyDto> list;
    private ApplyAction applyAction;
    private GroupAction groupAction;
    private View empty_view;
    private TextView text;

    @Override
    protected View bindView(LayoutInflater inflater) {
        // Uses the same fragment_list layout as ActivityFragment, so it has the same header, list
        // and empty-placeholder ids.
        return inflater.inflate(R.layout.fragment_list, null);
    }

    @Override
    protected void initParams(Bundle bundle) {
        applyAction = new ApplyActionImpl();
        groupAction = new GroupActionImpl();
        // The adapter is later built on this same list object, so results are added into it rather
        // than replacing it.
        list = new ArrayList<>();
    }

    @Override
    protected void initView(View view) {
        textView = (TextView) $(R.id.text_tip);
        listView = (ListView) $(R.id.listView);
        empty_view = $(R.id.empty);
        text = (TextView) $(R.id.text);
        // Sets the placeholder caption for when there are no requests, and the header explaining
        // that agreeing creates the friend-group relationship.
        text.setText("暂无友情尚群申请");
        textView.setText("友情尚群申请，同意可与该群组建立友情尚群关系");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void doBusiness() {
        // The response arrives asynchronously; on failure the server's own message is shown as a
        // toast.
        applyAction.gerOtherGroupFriendApply(Constant.CURRENT_GROUP, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Appends the returned requests to the existing list with an unchecked cast, so
                // the list object is still the one the row handlers index into.
                list.addAll((List<GroupFriendApplyDto>) data);
                // With no requests the placeholder replaces the list and no adapter is created.
                if (list.size() == 0) {
                    listView.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                } else {
                    commonAdapter = new CommonAdapter<GroupFriendApplyDto>(getContext(), list, R.layout.listview_group_friend_apply) {
                        @Override
                        public void convert(final ViewHolder helper, final GroupFriendApplyDto item) throws IOException {
                            helper.setText(R.id.text_name, item.getGroupName());
                            helper.setDraweeView(R.id.image, item.getLogo());
                            // The member count gets the suffix "人" (people). Unlike the timestamps
                            // in ActivityFragment, the apply time is shown as returned, without
                            // formatting.
                            helper.setText(R.id.text_person_number, item.getPersonNumber() + "人");
                            helper.setText(R.id.text_type, item.getType());
                            helper.setText(R.id.text_time, "申请时间: " + item.getApplyTime());
                            // 是否认证
                            if (!item.getIsVerify()) {
                                helper.getConvertView().findViewById(R.id.image_icon).setVisibility(View.GONE);
                            } else {
                                helper.getConvertView().findViewById(R.id.image_icon).setVisibility(View.VISIBLE);
                            }

                            // Status 1 shows the accepted label, status 2 the rejected label, and
                            // any other value shows both buttons; all three views are set in every
                            // branch for the same recycling reason.
                            if (item.getStatus() == 1) {
                                helper.getConvertView().findViewById(R.id.text_agree).setVisibility(View.GONE);
                                helper.getConvertView().findViewById(R.id.text_disagree).setVisibility(View.GONE);
                                helper.getConvertView().findViewById(R.id.text_status).setVisibility(View.VISIBLE);
                                helper.setText(R.id.text_status, "已同意");
                            } else if (item.getStatus() == 2) {
                                helper.getConvertView().findViewById(R.id.text_agree).setVisibility(View.GONE);
                                helper.getConvertView().findViewById(R.id.text_disagree).setVisibility(View.GONE);
                                helper.getConvertView().findViewById(R.id.text_status).setVisibility(View.VISIBLE);
                                helper.setText(R.id.text_status, "已拒绝");
                            } else {
                                helper.getConvertView().findViewById(R.id.text_agree).setVisibility(View.VISIBLE);
                                helper.getConvertView().findViewById(R.id.text_disagree).setVisibility(View.VISIBLE);
                                helper.getConvertView().findViewById(R.id.text_status).setVisibility(View.GONE);
                            }
                            // The click listeners are attached again on every convert, and they
                            // capture this item's applyId and the row's current position.
                            helper.getConvertView().findViewById(R.id.text_agree).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    agreeClick(item.getApplyId(), helper.getPosition());
                                }
                            });
                            helper.getConvertView().findViewById(R.id.text_disagree).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    disagreeClick(item.getApplyId(), helper.getPosition());
                                }
                            });
                        }
                    };
                    listView.setAdapter(commonAdapter);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(message);
            }
        });

        // Writes the tapped group's id, name and logo into the global Constant fields before
        // GroupLightActivity opens, so later readers of those fields see this group.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Constant.CURRENT_GROUP = String.valueOf(list.get(position).getGroupId());
                Constant.CURRENT_GROUP_NAME = String.valueOf(list.get(position).getGroupName());
                Constant.CURRENT_GROUP_LOGO = String.valueOf(list.get(position).getLogo());
                startActivity(GroupLightActivity.class);
            }
        });
    }

    /**
     * Sends "true" for the request. On success the row's status becomes 1, so after the redraw it
     * shows "已同意", and FRIEND_GROUP_REFRESH is set to true. This flag is raised only on this path.
     * A failure leaves the row pending and shows the server message.
     */
    private void agreeClick(int applyId, final int position) {
        applyAction.dealGroupFriendApply(String.valueOf(applyId), "true", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list.get(position).setStatus(1);
                commonAdapter.notifyDataSetChanged();
                Constant.FRIEND_GROUP_REFRESH = true;
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(message);
            }
        });
    }

    /**
     * Sends "false". On success the status becomes 2 and the row shows "已拒绝". FRIEND_GROUP_REFRESH
     * is not touched here.
     */
    private void disagreeClick(int applyId, final int position) {
        applyAction.dealGroupFriendApply(String.valueOf(applyId), "false", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list.get(position).setStatus(2);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(message);
            }
        });
    }
}
