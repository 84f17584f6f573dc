package com.galnora.luo_dm.groupapp.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.model.Entity.MobileGroupDto;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.TimeUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

/**
 * Binds one group conversation row: logo, name, latest message preview, send time, unread badge
 * and do-not-disturb icon.
 */
public class GroupConversationAdapter extends CommonAdapter<MobileGroupDto> {

    public GroupConversationAdapter(Context context, List<MobileGroupDto> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(final ViewHolder helper, MobileGroupDto item) {

        ImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.sdv_group_logo), item.getLogo(), 100, 100);

        ((TextView) helper.getView(R.id.tv_name)).setText(item.getName());
        // A null latest message clears the preview and time text, so a reused row does not keep
        // text bound for an earlier item.
        Message lM = (Message) item.getLatestMessage();
        if (lM == null) {
            ((TextView) helper.getView(R.id.tv_message_data)).setText("");
            ((TextView) helper.getView(R.id.tv_message_time)).setText("");
        } else {

            String latestMessageSender;

            // The current user's own messages get the prefix "我:". Others get the group nickname
            // plus ":", or a bare ":" when no group user info is cached.
            if (lM.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId())) {
                latestMessageSender = "我:";

            } else {
                GroupUserInfo groupUserInfo = RongUserInfoManager.getInstance().getGroupUserInfo(lM.getTargetId(), lM.getSenderUserId());
                if (groupUserInfo != null) {
                    latestMessageSender = groupUserInfo.getNickname() + ":";
                } else {
                    latestMessageSender = ":";
                }
            }
            String latestMessageData = null;
            if (lM.getContent() instanceof TextMessage) {
                final TextMessage textMessage = ((TextMessage) lM.getContent());
                latestMessageData = textMessage.getContent();
            } else if (lM.getContent() instanceof VoiceMessage) {
                latestMessageData = "语音消息";
            } else if (lM.getContent() instanceof ImageMessage) {
                latestMessageData = "图片消息";
            } else if (lM.getContent() instanceof LocationMessage) {
                latestMessageData = "定位消息";
            }
            Log.e("groupLatestMessage",latestMessageSender+latestMessageData+"  "+"at"+" "+helper.getPosition());
            ((TextView) helper.getView(R.id.tv_message_data)).setText(latestMessageSender+latestMessageData);
            ((TextView) helper.getView(R.id.tv_message_time)).setText(TimeUtils.formatTime(lM.getSentTime()));


            // A zero count hides the unread badge. Any other count is shown as plain digits, e.g.
            // 3 -> "3".
            if (item
                    .getUnreadMessageNum() == 0) {
                helper.getView(R.id.fl_unread_message).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.fl_unread_message).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.rc_unread_message_right)).setText("" + item.getUnreadMessageNum());
            }
            Log.e("unreadMessageNum",item.getUnreadMessageNum()+" at "+helper.getPosition());

            // The group id is passed as a string. The icon changes only when the lookup succeeds.
            // On error it keeps whatever visibility it had before.
            RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, String.valueOf(item.getId()), new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    // INVISIBLE rather than GONE keeps the icon's space, so the row layout does
                    // not shift when the status changes.
                    if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                        helper.getView(R.id.imv_quiet).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.imv_quiet).setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });

        }
    }
}
