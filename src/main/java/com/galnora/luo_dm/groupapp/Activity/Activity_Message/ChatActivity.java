/*
 * Hosts a Rong IM conversation fragment declared in the layout. The target id and title come from
 * the query of the intent's data URI, and the URI's last path segment picks private or group mode.
 * In group mode the settings button opens GroupChatSettingActivity. A portrait-click listener
 * opens the tapped user's profile. A permission listener is registered in doBusiness, registered
 * again on every resume and cleared on destroy.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Message;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.groupapp.Activity.Activity_PersonCenter.ShowPersonInfoActivity;
import com.galnora.luo_dm.groupapp.Activity.BaseActivity;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.lang.ref.WeakReference;

public class ChatActivity extends BaseActivity {

    /**
     * The two type values double as indexes into settingImg, so their order must match that array.
     */
    private static final int TYPE_PRIVATE = 0;
    private static final int TYPE_GROUP = 1;

    /**
     * Index 0 is the private chat icon and index 1 the group icon.
     */
    private int[] settingImg = {R.drawable.private_chat_dark,R.drawable.group_dark};

    private TextView tvTitle;
    private ConversationFragment conversationFragment;
    private ImageView imgSetting;
    private LinearLayout llSetting;
    private LinearLayout llGoBack;
    private SimpleDraweeView sdvChatBackground;
    private RelativeLayout relativeLayout;

    private String targetId;
    private String title;
    private Uri uri;
    /**
     * Stays -1 until initParams sets it; doBusiness uses it as an array index, so initParams must
     * run first.
     */
    private int type = -1;
    private RongIM.RequestPermissionsListener permissionsListener;

    @Override
    public void initParams(Bundle params) {
        Intent intent = getIntent();
        // The conversation is opened through a URI rather than bundle extras; its query carries
        // targetId and title.
        uri = intent.getData();
        targetId = uri.getQueryParameter("targetId");
        title = uri.getQueryParameter("title");
        Log.e("chatUri",uri.toString());
        // Any last segment other than "private" is treated as a group chat.
        if (uri.getLastPathSegment().equals("private")) {
            type = TYPE_PRIVATE;
        } else {
            type = TYPE_GROUP;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_chat;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        imgSetting = $(R.id.img_setting);
        llSetting = $(R.id.ll_setting);
        tvTitle = $(R.id.tv_title);
        sdvChatBackground = $(R.id.sdv_chat_background);
        llGoBack = $(R.id.ll_go_back);
        // The fragment is found by its layout id, so its view must already exist when this runs.
        conversationFragment = (ConversationFragment)getSupportFragmentManager().findFragmentById(R.id.conversation);
        relativeLayout = (RelativeLayout)conversationFragment.getView().findViewById(R.id.rc_background);
        if (type == TYPE_PRIVATE) {
            // INVISIBLE keeps the bar's space, so the title layout is the same for private and
            // group chats.
            llSetting.setVisibility(View.INVISIBLE);
            llSetting.setClickable(false);
        }
    }

    @Override
    public void setListener() {
        llSetting.setOnClickListener(this);
        llGoBack.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ll_go_back:
                finish();
                break;
            case R.id.ll_setting:
                Bundle bundle = new Bundle();
                // For a group conversation the targetId is the group id.
                bundle.putString("groupId", targetId);
                bundle.putString("groupName",title);
                // GroupChatSettingActivity puts the chosen background under "background" in its
                // result.
                startActivityForResult(GroupChatSettingActivity.class, bundle, Constant.SET_CHAT_BACKGROUND);
                break;
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The listener is global to RongIM; it holds this screen only through a weak reference, so
        // the activity can still be collected after it finishes.
        RongIM.setConversationBehaviorListener(new ConversationUserClickListener(this));

        tvTitle.setText(title);
        imgSetting.setBackgroundResource(settingImg[type]);

        // Focus point (0.5, 0.0) is horizontally centred at the top edge, so a cropped background
        // keeps its upper part visible.
        sdvChatBackground.getHierarchy().setActualImageFocusPoint(new PointF(0.5f,0.0f));

        permissionsListener = new RongIM.RequestPermissionsListener() {
            @Override
            public void onPermissionRequest(String[] strings, int i) {
                // Runtime permissions exist only from Android M on; on older versions there is
                // nothing to request.
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                    requestPermissions(strings, i);
                }
            }
        };
        RongIM.getInstance().setRequestPermissionListener(permissionsListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionsListener != null) {
            // Registered again on each resume, so this screen's listener is the one in place while
            // it is in front.
            RongIM.getInstance().setRequestPermissionListener(permissionsListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so that RongIM no longer holds this activity's listener.
        RongIM.getInstance().setRequestPermissionListener(null);
        super.onDestroy();
    }


    /**
     * Static, so it holds no implicit reference to the outer activity.
     */
    private static class ConversationUserClickListener implements RongIM.ConversationBehaviorListener {

        private WeakReference<ChatActivity> ref;

        ConversationUserClickListener(ChatActivity chatActivity) {
            this.ref = new WeakReference<>(chatActivity);
        }

        @Override
        public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
            // If the activity has been collected, false leaves the click unhandled by this
            // listener.
            if (ref.get() != null) {
                Intent intent = new Intent(ref.get(),ShowPersonInfoActivity.class);
                // The Rong user id must be numeric; parseInt throws NumberFormatException
                // otherwise.
                intent.putExtra("userId",Integer.parseInt(userInfo.getUserId()));

                if (conversationType == Conversation.ConversationType.GROUP) {
                    // In a group chat the group id comes from targetId with relationShip 1; in any
                    // other chat groupId is -1 and relationShip 0.
                    intent.putExtra("groupId",Integer.parseInt(ref.get().targetId));
                    intent.putExtra("relationShip",1);
                } else {
                    intent.putExtra("groupId",-1);
                    intent.putExtra("relationShip",0);
                }
                ref.get().startActivity(intent);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
            // Returning false leaves each of these other events to the library.
            return false;
        }

        @Override
        public boolean onMessageClick(Context context, View view, Message message) {
            return false;
        }

        @Override
        public boolean onMessageLinkClick(Context context, String s) {
            return false;
        }

        @Override
        public boolean onMessageLongClick(Context context, View view, Message message) {
            return false;
        }
    }
}
