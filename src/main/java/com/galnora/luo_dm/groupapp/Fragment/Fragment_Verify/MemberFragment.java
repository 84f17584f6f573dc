/*
 * Lists the requests from users to join the current group and lets the current user accept or
 * reject each one. The BaseFragment hooks create the action objects, inflate the list layout and
 * find its views, and doBusiness asks ApplyAction for the member requests of
 * Constant.CURRENT_GROUP and Constant.CURRENT_USER. On success the returned list becomes
 * list_member, which backs both the adapter and the row-click handler; an empty result swaps the
 * list for the empty view. Accept and reject go through GroupSettingAction, and on success the
 * matching entry's status is changed in place and the adapter redrawn, so no refetch is needed.
 */
package com.galnora.luo_dm.groupapp.Fragment.Fragment_Verify;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.ApplyActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupSettingActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.ApplyAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupSettingAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.Fragment.BaseFragment;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Apply.ApplyMemberDto;
import com.galnora.luo_dm.model.Entity.Apply.GroupApplyDto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MemberFragment extends BaseFragment {
    private ListView listView;
    private TextView textView;
    private List<GroupApplyDto> list;
    /**
     * Replaced by the fetched list in doBusiness; row positions from clicks, accept and reject all
     * index into it.
     */
    private List<ApplyMemberDto> list_member;
    private ApplyAction applyAction;
    private GroupAction groupAction;
    /**
     * Built only when the fetch returns at least one request, so it stays null after an empty
     * result.
     */
    private CommonAdapter<ApplyMemberDto> commonAdapter;
    private GroupSettingAction groupSettingAction;
    /**
     * Shown in place of the list when the fetch returns no requests.
     */
    private View empty_view;
    private TextView text;

    @Override
    protected void initParams(Bundle bundle) {
        list = new ArrayList<>();
        list_member = new ArrayList<>();
        applyAction = new ApplyActionImpl();
        groupAction = new GroupActionImpl();
        groupSettingAction = new GroupSettingActionImpl();
    }

    @Override
    protected View bindView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_new_list, null);
    }

    @Override
    protected void initView(View view) {
        listView = $(R.id.listview);
        textView = $(R.id.text_tip);
        empty_view = $(R.id.empty);
        text = $(R.id.text);
        // Message shown by the empty view when nobody has applied.
        text.setText("暂无用户申请加入尚群");
        textView.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void doBusiness() {
        applyAction.getMemberApply(Constant.CURRENT_GROUP, Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The cast is unchecked, so the action must deliver a List of ApplyMemberDto or
                // binding fails.
                list_member = (List<ApplyMemberDto>) data;
                if (list_member.size() == 0) {
                    listView.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                } else {
                    commonAdapter = new CommonAdapter<ApplyMemberDto>(getContext(), list_member, R.layout.listview_apply_group_member) {
                        @Override
                        public void convert(final ViewHolder helper, final ApplyMemberDto item) throws IOException {
                            Log.e("apply",item.getStatus()+" ");
                            // Status 0 is a rejected request and 1 an accepted one: both hide the
                            // two buttons and show a fixed label, while any other value counts as
                            // undecided and shows the buttons instead. Every branch sets all three
                            // views, so a row view reused for another item shows that item's own
                            // state.
                            if (item.getStatus() == 0) {
                                Log.d("soul", "doBusiness: update 0 " + helper.getPosition());
                                helper.getView(R.id.text_disagree).setVisibility(View.GONE);
                                helper.getView(R.id.text_agree).setVisibility(View.GONE);
                                helper.getView(R.id.text_status).setVisibility(View.VISIBLE);
                                ((TextView) helper.getView(R.id.text_status)).setText("已拒绝");
                            } else if (item.getStatus() == 1) {
                                Log.d("soul", "doBusiness: update 1 " + helper.getPosition());
                                helper.getView(R.id.text_disagree).setVisibility(View.GONE);
                                helper.getView(R.id.text_agree).setVisibility(View.GONE);
                                helper.getView(R.id.text_status).setVisibility(View.VISIBLE);
                                ((TextView) helper.getView(R.id.text_status)).setText("已同意");
                            } else {
                                helper.getView(R.id.text_disagree).setVisibility(View.VISIBLE);
                                helper.getView(R.id.text_agree).setVisibility(View.VISIBLE);
                                helper.getView(R.id.text_status).setVisibility(View.GONE);
                            }
                            ((TextView) helper.getView(R.id.text_name)).setText(item.getUserName());
                            ((TextView) helper.getView(R.id.text_time)).setText("申请时间: " + BasicUtil.getDateTimeFromMillisecond(item.getTime()));
                            ((SimpleDraweeView) helper.getView(R.id.image_user)).setImageURI(item.getLogo());
                            // Listeners are attached again on each bind so they hold the current
                            // item and row position; that position is what the reply methods use
                            // to update list_member.
                            helper.getView(R.id.text_agree).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    agreeApply(item.getUserId(), helper.getPosition());
                                }
                            });
                            helper.getView(R.id.text_disagree).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    disagreeApply(item.getUserId(), helper.getPosition());
                                }
                            });
                        }
                    };
                    listView.setAdapter(commonAdapter);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // The list is left as it was; only the server message is shown.
                showToast(message);
            }
        });
        // Set right after the asynchronous request, whatever its result; a click reads list_member
        // at the clicked position, which matches the rows because the adapter is built on that
        // same list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ShowPersonInfoActivity.class);
                Bundle bundle = new Bundle();
                // ShowPersonInfoActivity receives the user under the key "userId".
                bundle.putInt("userId", list_member.get(position).getUserId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the reply "1" (accept) for this user in the current group; on success index, the row
     * position captured at bind time, picks the entry whose status becomes 1, and the redraw makes
     * that row show the accepted label instead of the buttons.
     */
    private void agreeApply(int userId, final int index) {
        Log.e("reply", String.valueOf(userId) + "     " + Constant.CURRENT_GROUP);
        groupSettingAction.replyGroupApply(String.valueOf(userId), Constant.CURRENT_GROUP, "1", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_member.get(index).setStatus(1);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(message);
            }
        });
    }

    /**
     * Same flow as agreeApply but replies "0", so on success the row switches to the rejected
     * label.
     */
    private void disagreeApply(int userId, final int index) {
        groupSettingAction.replyGroupApply(String.valueOf(userId), Constant.CURRENT_GROUP, "0", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_member.get(index).setStatus(0);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast(message);
            }
        });
    }


}
