/*
 * Fetches the current user's interaction notifications from the server and turns each raw record
 * into an InteractionMessage. getInteractionMessage sends the GET request, with an optional paging
 * cursor. On success it takes the strings under "data" and passes them through
 * getInteractionArray, then hands the list to the listener. getInteractionArray reads fixed
 * positions from each record's "content" JSON array and uses msgType to pick the display text,
 * jump type, item type and extra parameters. readInteractionMessage sends a separate request that
 * marks one message as read and reports no outcome.
 */
package com.galnora.luo_dm.core.Action.Action_Basic.Impl;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.InteractionAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyGetBuilder;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.model.Entity.InteractionMessage;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InteractionActionImpl implements InteractionAction {

    /**
     * Builds and sends the request right away, then returns. The result arrives later through the
     * listener: onSuccess receives an ArrayList of InteractionMessage, and onFailure receives the
     * method name plus the exception message.
     */
    @Override
    public void getInteractionMessage(String userId, Boolean isRefresh, String interactionId, final ActionCallBackListener actionCallBackListener) {
        MyGetBuilder getBuilder = MyOkHttpUtils.get()
                .url("https://203.0.113.1:9368/mobile/index/getusermsg.do")
                .addParams("userId", userId);
        // With no interactionId, no cursor is sent. With one, a refresh sends it as endId and any
        // other load sends it as startId. isRefresh is unboxed here, so it must not be null
        // whenever interactionId is set.
        if (interactionId != null) {
            if (isRefresh) {
                getBuilder.addParams("endId", interactionId);
            } else {
                getBuilder.addParams("startId", interactionId);
            }
        }
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("getInteractionMessage", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // Each element of the "data" array comes back as its own JSON string.
                // getInteractionArray then parses each string on its own.
                List<String> strings = ParseUtil.getListStringByKey("data", response);
                actionCallBackListener.onSuccess(getInteractionArray(strings));
            }
        });
    }

    /**
     * Sends userId and msgId to the mark-read endpoint. No listener is taken, and both callbacks
     * are empty, so the caller never learns whether the request succeeded.
     */
    @Override
    public void readInteractionMessage(String userId, String msgId) {
        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/index/setusermsgread.do")
                .addParams("userId", userId)
                .addParams("msgId", msgId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });
    }


    /**
     * Converts each record string into one InteractionMessage and keeps the input order. An empty
     * list yields an empty ArrayList.
     */
    private ArrayList<InteractionMessage> getInteractionArray(List<String> jsonArray) {
        ArrayList<InteractionMessage> interactionMessageArrayList = new ArrayList<>();
        for (String string : jsonArray) {

            // The value is parsed as a double and then truncated, so "3" and "3.0" both give type
            // 3.
            Integer type = Double.valueOf(ParseUtil.getInfoByKey("msgType", string)).intValue();
            String contentString = ParseUtil.getInfoByKey("content", string);
            // "content" must be a JSON array in string form. When Gson reads it into Object[],
            // JSON numbers become Double, strings become String and JSON null becomes null, which
            // is why the reads below cast to Double.
            JsonArray elements = new JsonParser().parse(contentString).getAsJsonArray();
            Object[] objects = new Gson().fromJson(elements, Object[].class);
            InteractionMessage interactionMessage = new InteractionMessage();

            // Going through long drops the decimal part of the parsed double. For example,
            // "12345.0" becomes 12345L and is stored as "12345".
            interactionMessage.setInteractionId(String.valueOf(Double.valueOf(ParseUtil.getInfoByKey("msgId", string)).longValue()));
            // Only a value equal to 1 marks the message as read. For example, "1.0" gives true,
            // while "0" or "2" gives false.
            interactionMessage.setRead(Double.valueOf(ParseUtil.getInfoByKey("isRead", string)).intValue() == 1);

            // Positions 0 to 2 hold the sender's id, name and avatar, and any of them may be
            // absent. Each is set explicitly to null when ParseUtil.isNotNull rejects it.
            if (ParseUtil.isNotNull(objects[0])) {
                interactionMessage.setUserId(((Double) objects[0]).intValue());
            } else {
                interactionMessage.setUserId(null);
            }
            if (ParseUtil.isNotNull(objects[1])) {
                interactionMessage.setUserName((String) objects[1]);
            } else {
                interactionMessage.setUserName(null);
            }
            if (ParseUtil.isNotNull(objects[2])) {
                interactionMessage.setUserAvatar((String) objects[2]);
            } else {
                interactionMessage.setUserAvatar(null);
            }
            // Positions 3 to 7 are read for every type. Positions 5 and 7 are cast to Double and
            // unboxed, so they must hold numbers. The array therefore needs at least 8 elements.
            interactionMessage.setContent((String) objects[3]);
            interactionMessage.setContentPic((String) objects[4]);
            interactionMessage.setContentId(String.valueOf(((Double) objects[5]).longValue()));
            interactionMessage.setGroupId(((Double) objects[6]).intValue());
            interactionMessage.setTime(((Double) objects[7]).longValue());
            // msgType picks the message text, the jump type and the item type. The numeric codes
            // are passed on unchanged to whatever reads InteractionMessage.
            switch (type) {
                case 1:
                    interactionMessage.setMessage(interactionMessage.getUserName() + "赞了你的文章");
                    interactionMessage.setJumpType(8001);
                    interactionMessage.setItemType(7001);
                    break;
                case 2:
                    interactionMessage.setMessage(interactionMessage.getUserName() + "赞了你的回忆");
                    interactionMessage.setJumpType(8002);
                    interactionMessage.setItemType(7001);
                    break;
                case 3:
                    interactionMessage.setMessage(interactionMessage.getUserName() + "赞了你的视频评论");
                    // The variable is declared in case 3 but is in scope for the whole switch.
                    // Cases 5, 8 to 11 and 14 assign it without redeclaring it, and each of them
                    // creates a fresh map.
                    ArrayMap<String, Object> extendParam = new ArrayMap<>();
                    // Types 3, 5 and 14 read position 8 as the media URL, so their arrays need at
                    // least 9 elements.
                    extendParam.put("mediaUrl", objects[8]);
                    interactionMessage.setExtendParam(extendParam);
                    interactionMessage.setJumpType(8003);
                    interactionMessage.setItemType(7001);
                    break;
                case 4:
                    interactionMessage.setMessage(interactionMessage.getUserName() + "赞了你的回忆评论");
                    interactionMessage.setJumpType(8004);
                    interactionMessage.setItemType(7001);
                    break;
                case 5:
                    interactionMessage.setMessage(interactionMessage.getUserName() + "赞了你的视频");
                    extendParam = new ArrayMap<>();
                    extendParam.put("mediaUrl", objects[8]);
                    interactionMessage.setExtendParam(extendParam);
                    interactionMessage.setJumpType(8005);
                    interactionMessage.setItemType(7001);
                    break;
                case 6:
                    interactionMessage.setMessage(interactionMessage.getUserName() + "在你的回忆上传了照片");
                    interactionMessage.setJumpType(8008);
                    interactionMessage.setItemType(7004);
                    break;
                case 7:
                    interactionMessage.setMessage(interactionMessage.getUserName() + "在你的回忆上传了美文");
                    interactionMessage.setJumpType(8007);
                    interactionMessage.setItemType(7004);
                    break;
                case 8:
                    interactionMessage.setMessage(interactionMessage.getUserName() + "评论了你的文章");
                    extendParam = new ArrayMap<>();
                    extendParam.put("replyContent", objects[8]);
                    // A non-null position 8 means the event is a reply, so the comment text is
                    // replaced with the reply wording. For example, a type 8 record whose position
                    // 8 is "hi" ends up as the name followed by "回复了你的文章评论", with replyContent set
                    // to "hi".
                    if (objects[8] != null)
                        interactionMessage.setMessage(interactionMessage.getUserName() + "回复了你的文章评论");
                    interactionMessage.setExtendParam(extendParam);
                    interactionMessage.setJumpType(8001);
                    interactionMessage.setItemType(7002);
                    break;
                case 9:
                    interactionMessage.setMessage(interactionMessage.getUserName() + "评论了你的回忆");
                    extendParam = new ArrayMap<>();
                    extendParam.put("replyContent", objects[8]);
                    if (objects[8] != null)
                        interactionMessage.setMessage(interactionMessage.getUserName() + "回复了你的回忆评论");
                    interactionMessage.setExtendParam(extendParam);
                    interactionMessage.setJumpType(8004);
                    interactionMessage.setItemType(7002);
                    break;
                case 10:
                    interactionMessage.setMessage(interactionMessage.getUserName() + "评论了你的照片");
                    extendParam = new ArrayMap<>();
                    extendParam.put("replyContent", objects[8]);
                    if (objects[8] != null)
                        interactionMessage.setMessage(interactionMessage.getUserName() + "回复了你的照片评论");
                    interactionMessage.setExtendParam(extendParam);
                    interactionMessage.setJumpType(8002);
                    interactionMessage.setItemType(7002);
                    break;
                case 11:
                    interactionMessage.setMessage(interactionMessage.getUserName() + "评论了你的视频");
                    extendParam = new ArrayMap<>();
                    extendParam.put("mediaUrl", objects[8]);
                    // Type 11 is the one case with two extra slots: position 8 holds the media URL
                    // and position 9 holds the reply. Its array needs at least 10 elements, and
                    // the reply check looks at position 9.
                    extendParam.put("replyContent", objects[9]);
                    if (objects[9] != null)
                        interactionMessage.setMessage(interactionMessage.getUserName() + "回复了你的视频评论");
                    interactionMessage.setExtendParam(extendParam);
                    interactionMessage.setJumpType(8003);
                    interactionMessage.setItemType(7002);
                    break;
                case 12:
                    interactionMessage.setMessage(interactionMessage.getUserName() + "报名了活动");
                    interactionMessage.setJumpType(8006);
                    interactionMessage.setItemType(7005);
                    break;
                case 13:
                    // Types 13 to 18 use fixed text and do not include the sender's name.
                    interactionMessage.setMessage("你参加的活动今天就要开始了");
                    interactionMessage.setJumpType(8006);
                    interactionMessage.setItemType(7005);
                    break;
                case 14:
                    interactionMessage.setMessage("你上传的视频被推送至平台广场啦，快去看看");
                    extendParam = new ArrayMap<>();
                    extendParam.put("mediaUrl", objects[8]);
                    interactionMessage.setExtendParam(extendParam);
                    interactionMessage.setJumpType(8005);
                    interactionMessage.setItemType(7003);
                    break;
                case 15:
                    interactionMessage.setMessage("你上传的回忆照片被推送至平台广场啦，快去看看");
                    interactionMessage.setJumpType(8002);
                    interactionMessage.setItemType(7003);
                    break;
                case 16:
                    interactionMessage.setMessage("你撰写的文章被推送至平台广场啦，快去看看");
                    interactionMessage.setJumpType(8001);
                    interactionMessage.setItemType(7003);
                    break;
                case 17:
                    interactionMessage.setMessage("你编写的美文被推送至平台广场啦，快去看看");
                    interactionMessage.setJumpType(8007);
                    interactionMessage.setItemType(7003);
                    break;
                case 18:
                    interactionMessage.setMessage("你发起的活动被推送至平台广场啦，快去看看");
                    interactionMessage.setJumpType(8006);
                    interactionMessage.setItemType(7003);
                    break;
                default:
                    // For an unknown msgType, the message, jump type and item type are not set
                    // here. Only extendParam is cleared.
                    interactionMessage.setExtendParam(null);
                    break;
            }
            // Every record is added, including those with an unrecognised type.
            interactionMessageArrayList.add(interactionMessage);
        }
        return interactionMessageArrayList;
    }
}
