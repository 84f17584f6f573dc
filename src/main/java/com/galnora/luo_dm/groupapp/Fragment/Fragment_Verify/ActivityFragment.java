/*
 * Shows the activity promotion requests that friend groups have sent to the current group, and
 * lets the user agree to or refuse each one. doBusiness requests the list for
 * Constant.CURRENT_GROUP and Constant.CURRENT_USER. When the callback returns, it shows either the
 * empty view or a CommonAdapter whose convert method fills each row and wires its buttons. The
 * agree and refuse buttons go through setAgreeOrDisagree, which changes the cached item's status
 * only after the server accepts, then redraws the list. doBusiness relies on listView and
 * empty_view, which initView looks up, and tapping a group in a row overwrites the global
 * Constant.CURRENT_GROUP.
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

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.ApplyActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.GroupActionImpl;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.ApplyAction;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.GroupAction;
import com.galnora.luo_dm.groupapp.Activity.Activity_Activity.ActivityMainActivity;
import com.galnora.luo_dm.groupapp.Activity.Activity_Group.GroupLightActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.Fragment.BaseFragment;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.model.Entity.Apply.ApplyActivityDto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityFragment extends BaseFragment {
    private ListView listView;
    private TextView textView;
    private CommonAdapter<ApplyActivityDto> commonAdapter;
    /**
     * Holds the rows that are shown; the row buttons and the item click handler both index into it
     * by list position, so it has to stay in the same order as the adapter.
     */
    private List<ApplyActivityDto> list_activity;
    private ApplyAction applyAction;
    private GroupAction groupAction;
    private View empty_view;
    private TextView text;

    @Override
    protected View bindView(LayoutInflater inflater) {
        // Uses the shared fragment_list layout, the same one GroupFragment inflates, which
        // supplies the tip header, the list and the empty placeholder.
        return inflater.inflate(R.layout.fragment_list, null);
    }

    @Override
    protected void initParams(Bundle bundle) {
        // Creates the list here so list_activity is non-null before the asynchronous request
        // returns.
        groupAction = new GroupActionImpl();
        list_activity = new ArrayList<>();
        applyAction = new ApplyActionImpl();
    }

    @Override
    protected void initView(View view) {
        // The text view with id text is the caption inside the empty placeholder, and text_tip is
        // the header above the list that explains what agreeing does.
        textView = (TextView) $(R.id.text_tip);
        listView = (ListView) $(R.id.listView);
        empty_view = $(R.id.empty);
        text = (TextView) $(R.id.text);
        text.setText("暂无友情尚群活动推广申请");
        textView.setText("来自友情尚群的活动推广申请，点击同意，该活动将以友情活动的形式出现在群组中");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void widgetClick(View v) {

    }

    @Override
    protected void doBusiness() {
        // The request is asynchronous, and its result reaches the callback as an Object that is
        // cast unchecked to a list of ApplyActivityDto.
        applyAction.getFriendActivityApply(Constant.CURRENT_GROUP, Constant.CURRENT_USER, new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Replaces the field with the returned list instead of copying into it; the item
                // click handler reads the field when it runs, so it sees this new list.
                list_activity = (List<ApplyActivityDto>) data;
                // With no requests the list is hidden and the placeholder shown, and no adapter is
                // created, so commonAdapter stays null on this path.
                if (list_activity.size() == 0) {
                    listView.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                } else {
                    // The adapter is built once for each successful fetch and wraps list_activity
                    // directly, so changing an item's status and calling notifyDataSetChanged is
                    // enough to redraw that row.
                    commonAdapter = new CommonAdapter<ApplyActivityDto>(getContext(), list_activity, R.layout.listview_apply_group_activity) {
                        @Override
                        public void convert(final ViewHolder helper, final ApplyActivityDto item) throws IOException {
                            // 设置群组名称
                            helper.setText(R.id.text_member, item.getGroupName());
                            // The apply time and the activity start time are millisecond
                            // timestamps, which BasicUtil formats as date-time text.
                            helper.setText(R.id.text_time, "申请时间: " + BasicUtil.getDateTimeFromMillisecond(item.getApplyTime()));
                            helper.setText(R.id.text_activity_name, item.getTitle());
                            helper.setText(R.id.text_start_time, BasicUtil.getDateTimeFromMillisecond(item.getTime()));
                            helper.setDraweeView(R.id.image_group, item.getGroupLogo());

                            // 设置群组点击
                            helper.getView(R.id.image_group).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), GroupLightActivity.class);
                                    Constant.CURRENT_GROUP = String.valueOf(list_activity.get(helper.getPosition()).getGroupId());
                                    startActivity(intent);
                                }
                            });

                            // 设置群组点击
                            helper.getView(R.id.ll_group_info).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), GroupLightActivity.class);
                                    Constant.CURRENT_GROUP = String.valueOf(list_activity.get(helper.getPosition()).getGroupId());
                                    startActivity(intent);
                                }
                            });
                            // 根据状态显示文字
                            if (item.getStatus() == 1) {
                                helper.getView(R.id.text_agree).setVisibility(View.GONE);
                                helper.getView(R.id.text_disagree).setVisibility(View.GONE);
                                helper.getView(R.id.text_status).setVisibility(View.VISIBLE);
                                helper.setText(R.id.text_status, "已同意");
                            } else if (item.getStatus() == 2) {
                                helper.getView(R.id.text_agree).setVisibility(View.GONE);
                                helper.getView(R.id.text_disagree).setVisibility(View.GONE);
                                helper.getView(R.id.text_status).setVisibility(View.VISIBLE);
                                helper.setText(R.id.text_status, "已拒绝");
                            } else {
                                helper.getView(R.id.text_agree).setVisibility(View.VISIBLE);
                                helper.getView(R.id.text_disagree).setVisibility(View.VISIBLE);
                                helper.getView(R.id.text_status).setVisibility(View.GONE);
                            }
                            // The listeners are attached again on every convert, so a recycled row
                            // acts on its current item. Agree sends type 1 and refuse sends type
                            // 2, the same codes as the status values, which lets the success
                            // callback store the type directly as the new status.
                            helper.getView(R.id.text_agree).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e("applying", item.getId() + "  " + helper.getPosition());
                                    setAgreeOrDisagree(item.getId(), helper.getPosition(), 1);
                                }
                            });
                            helper.getView(R.id.text_disagree).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setAgreeOrDisagree(item.getId(), helper.getPosition(), 2);
                                }
                            });
                        }
                    };
                    listView.setAdapter(commonAdapter);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误，请检查网络连接情况");
            }
        });
        // Registered just after the request starts rather than inside its callback, so a tap uses
        // whatever list_activity holds at that moment. It opens ActivityMainActivity with the
        // activity id, the cover and isVerify set to true.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ActivityMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("activityId", list_activity.get(position).getActivityId());
                bundle.putString("activityCover", list_activity.get(position).getCover());
                Log.d("soul", "onItemClick: isVerify");
                bundle.putBoolean("isVerify", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the request id and the decision as a string, for example "2" for refuse. On success it
     * sets the item at postion to that status, and notifyDataSetChanged runs convert again, so the
     * buttons give way to the label "已拒绝". On failure the status is unchanged and a network-error
     * toast appears. This is only reached from row buttons, which exist only after the adapter has
     * been created.
     */
    private void setAgreeOrDisagree(int id, final int postion, final int type) {
        applyAction.dealGroupFriendActivityApply(String.valueOf(id), type + "", new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                list_activity.get(postion).setStatus(type);
                commonAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showToast("网络错误，请检查网络连接情况");
            }
        });
    }
}
