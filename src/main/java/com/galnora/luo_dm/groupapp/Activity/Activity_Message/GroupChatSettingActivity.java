/*
 * Settings screen for one group chat, opened from ChatActivity with the group id and name.
 * doBusiness loads the member grid from the server, syncs the do-not-disturb switch with the
 * group's Rong IM notification status and wires a member tap to start a private chat, unless the
 * tapped member is the current user. Picking a background image stores it in shared preferences
 * under "group" + groupId and also sets it as this screen's result. The grid click and the adapter
 * share the list field, so positions line up only after the member load succeeds.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Impl.HomePageActionImpl;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.Adapter.CommonAdapter;
import com.galnora.luo_dm.groupapp.Adapter.ViewHolder;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.ScrollGridView;
import com.galnora.luo_dm.model.Entity.GroupUserDto;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class GroupChatSettingActivity extends BaseActivity {

    private ScrollGridView gridGroupMember;
    private TextView tvName;
    private LinearLayout llChangeBackground;
    private LinearLayout llGoBack;
    private SwitchCompat switchIsQuiet;

    private String groupId;
    private String groupName;
    private String backgroundPath;
    /**
     * Mirrors the status read from RongIM; it is true only for DO_NOT_DISTURB.
     */
    private boolean isQuiet = false;

    private List<GroupUserDto> list;

    @Override
    public void initParams(Bundle params) {
        // ChatActivity passes its conversation targetId as groupId.
        groupId = params.getString("groupId");
        groupName = params.getString("groupName");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_group_chat_setting;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        gridGroupMember = $(R.id.list_group_member);
        tvName = $(R.id.tv_name);
        llChangeBackground = $(R.id.ll_change_background);
        llGoBack = $(R.id.ll_back);
        switchIsQuiet = $(R.id.is_quiet);
    }

    @Override
    public void setListener() {
        llChangeBackground.setOnClickListener(this);
        llGoBack.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_change_background:
                // A single photo with preview off; request 233 is handled in onActivityResult.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(this, 233);
                break;
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // If this call fails, the grid stays empty and list stays null.
        new HomePageActionImpl().getGroupMembers(Constant.CURRENT_USER, groupId,
                new ActionCallBackListener() {
            @Override
            public void onSuccess(Object data) {
                // Unchecked cast that relies on the member action returning a List of
                // GroupUserDto.
                list = (List<GroupUserDto>)data;
                // Each cell shows the member's avatar URI and name from the item in the row
                // layout.
                gridGroupMember.setAdapter(new CommonAdapter<GroupUserDto>(GroupChatSettingActivity.this, list, R.layout.gridview_item_group_member_chat) {
                    @Override
                    public void convert(ViewHolder helper, GroupUserDto item) {
                        helper.<SimpleDraweeView>getView(R.id.sdv_avatar).setImageURI(item.getIcon());
                        helper.<TextView>getView(R.id.tv_user_name).setText(item.getName());
                    }
                });
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });

        gridGroupMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter was built from.
                GroupUserDto groupUserDto = list.get(position);
                // The numeric id is turned into a string with "" + before comparing, for example
                // id 42 becomes "42", so tapping your own entry does nothing.
                if (!Constant.CURRENT_USER.equals("" + groupUserDto.getId())) {
                    Log.e("groupChatClickMember",groupUserDto.getId()+"");
                    RongIM.getInstance().startPrivateChat(GroupChatSettingActivity.this, "" + groupUserDto.getId(),groupUserDto.getName());
                }
            }
        });

        // The status arrives asynchronously. If it comes after the switch listener below is
        // attached, setChecked(true) fires that listener and sets DO_NOT_DISTURB again, which
        // leaves the status as it was.
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                // Any status other than DO_NOT_DISTURB shows the switch as off.
                isQuiet = conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
                switchIsQuiet.setChecked(isQuiet);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

        switchIsQuiet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to DO_NOT_DISTURB and unchecked to NOTIFY; both callbacks are
                // empty, so the switch keeps the user's choice whatever the outcome.
                if (isChecked) {
                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId, Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        @Override
                        public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                } else {
                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, groupId, Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        @Override
                        public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }
            }
        });

        tvName.setText(groupName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 233:
                    // PhotoPicker returns the picks under SELECTED_PHOTOS; with a count of 1 the
                    // first entry is the chosen image.
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    Log.e("chatBackground",photos.get(0));
                    backgroundPath = photos.get(0);
                    SharedPreferences sharedPreferences = getSharedPreferences("SHAREPREFERENCE_CHAT_BACKGROUND",MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("group"+groupId,"file://"+backgroundPath);
                    // apply saves in the background without blocking the UI thread.
                    editor.apply();

                    // The same URI is also handed back to ChatActivity as the result of request
                    // SET_CHAT_BACKGROUND.
                    Intent intent = new Intent();
                    intent.putExtra("background","file://"+backgroundPath);
                    // The screen stays open after the result is set; the result reaches the caller
                    // when this activity finishes.
                    setResult(RESULT_OK,intent);
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes directly and returns true so the key is consumed; any result set earlier is
        // delivered when the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
