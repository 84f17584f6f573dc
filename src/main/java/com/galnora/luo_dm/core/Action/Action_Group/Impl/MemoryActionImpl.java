/*
 * Wraps the server's memory and activity endpoints in asynchronous client calls. Each method
 * builds one GET or POST through MyOkHttpUtils, executes it with a StringCallback, and reports
 * back only through the caller's ActionCallBackListener. The class has no fields, so calls share
 * no state and need no order. Transport errors reach onFailure with a tag and the exception
 * message. Responses are checked with one of three ParseUtil success tests (message "success",
 * flag "true", or isSuccess), or with none, and are then forwarded as the server message, one
 * mapped object, or positional Object[] rows copied into DTOs.
 */
package com.galnora.luo_dm.core.Action.Action_Group.Impl;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.MemoryAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyGetBuilder;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyPostFormBuilder;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.model.Entity.Memory.MemoryArticleDto;
import com.galnora.luo_dm.model.Entity.Memory.MemoryCommentDto;
import com.galnora.luo_dm.model.Entity.Memory.MemoryInfoDto;
import com.galnora.luo_dm.model.Entity.Memory.MemoryMediaDto;
import com.galnora.luo_dm.model.Entity.Memory.MemorySimpleDto;
import com.galnora.luo_dm.model.Entity.Memory.MemoryUserDto;
import com.galnora.luo_dm.model.Entity.Memory.MemoryVideoDto;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MemoryActionImpl implements MemoryAction {

    @Override
    public void getSimpleMemoryMedia(String activityId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/activity/getactivitypics.do").addParams("activityId", activityId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Many methods here use the same "ere" tag for transport errors, so the
                        // tag alone does not tell the listener which request failed.
                        actionCallBackListener.onFailure("ere", e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Success is judged by the response message equalling "success", not by a
                        // separate flag.
                        if (ParseUtil.getMessageInfo(response).equals("success")) {
                            List<MemorySimpleDto> list_media = new ArrayList<>();

                            List<Object[]> list = ParseUtil.getInfo(response, Object[].class);
                            MemorySimpleDto simpleDto;
                            for (Object[] objects : list) {
                                simpleDto = new MemorySimpleDto();
                                // Numeric cells are cast to Double and narrowed, so 12.0 becomes
                                // 12. A cell that is not a Double throws ClassCastException, and
                                // nothing in this method catches it.
                                simpleDto.setId(((Double) objects[0]).intValue());
                                simpleDto.setImageUrl((String) objects[1]);
                                list_media.add(simpleDto);
                            }
                            actionCallBackListener.onSuccess(list_media);
                        } else {
                            // On a non-success response, the server's own message is forwarded as
                            // the failure text.
                            actionCallBackListener.onFailure("getSimpleMemoryMedia", ParseUtil.getMessageInfo(response));
                        }
                    }
                });
    }

    @Override
    public void getJoinMemoryPerson(final String activityId, String userId, Integer page, Integer everySize, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post().url("https://203.0.113.1:9368/mobile/activity/findparticipator.do").addParams("activityId", activityId).addParams("page", page + "")
                .addParams("everySize", everySize + "").addParams("userId", userId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("join ere",activityId+" " + e.getMessage());
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("join",activityId+response);
                        // No success check is made here: every response is parsed as a participant
                        // list and reported through onSuccess.
                        List<MemoryUserDto> list_user = new ArrayList<>();
                        List<Object[]> list = ParseUtil.getInfo(response, Object[].class);
                        MemoryUserDto userDto;
                        for (Object[] objects : list) {
                            userDto = new MemoryUserDto();
                            userDto.setId(((Double) objects[0]).intValue());
                            userDto.setName((String) objects[1]);
                            userDto.setAvatar((String) objects[2]);
                            // Row layout is [id, name, avatar, inGroup]. A null inGroup cell
                            // defaults to 1. Otherwise the Double is narrowed, so 0.0 gives 0.
                            if (objects[3] == null)
                                userDto.setInGroup(1);
                            else
                                userDto.setInGroup(((Double) objects[3]).intValue());
                            list_user.add(userDto);
                        }
                        actionCallBackListener.onSuccess(list_user);
                    }
                });
    }

    @Override
    public void getArrangeActivityInfo(String activity, String userId, String inGroup, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post().url("https://203.0.113.1:9368/mobile/activity/findactivityarrange.do").addParams("activityId", activity)
                .addParams("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("memory", response);
                if (ParseUtil.getMessageInfo(response).equals("success")) {
                    actionCallBackListener.onSuccess(ParseUtil.getObject(response, MemoryInfoDto.class));
                }else{
                    // Every non-success response is reported under the tag "delete" with a fixed
                    // message. The server's message is not forwarded.
                    actionCallBackListener.onFailure("delete","此回忆已被管理员删除");
                }

            }
        });

    }

    @Override
    public void getActivityArticles(String activityId,String userId,final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post().url("https://203.0.113.1:9368/mobile/activity/findactivityarticle.do").addParams("activityId", activityId)
                .addParams("userId",userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("memory", response);
                actionCallBackListener.onSuccess(ParseUtil.getInfo(response, MemoryArticleDto.class));
            }
        });

    }

    @Override
    public void getActivityComments(String activityId,String userId,Integer currPage,Integer everySize,boolean isInGroup, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/activity/findactivitycomment.do")
                .addParams("activityId", activityId)
                .addParams("userId", userId)
                .addParams("currPage", currPage+"")
                .addParams("everySize",everySize+"")
                .addParams("isInGroup",isInGroup+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // This endpoint signals success through a separate flag that must equal
                        // "true". The message is used only as the failure text.
                        if (ParseUtil.getSuccessInfo(response).equals("true")) {
                            Log.d("getActivityComments", "onResponse: "+response);
                            ArrayList<MemoryCommentDto> list_commentDto = new ArrayList<>();
                            // The try block wraps the whole loop. If a bad row throws, the rows
                            // already added stay in the list and are still delivered as a success
                            // below.
                            try {
                                List<Object[]> list = ParseUtil.getInfo(response, Object[].class);
                                MemoryCommentDto commentDto;
                                // Row layout: 0 id, 1 content, 2 userId, 3 timestamp, 4 likeNum, 5
                                // userName, 6 userAvatar, 7-10 reply-to content, user id, name and
                                // avatar, 11 the liked flag.
                                for (Object[] objects : list) {
                                    commentDto = new MemoryCommentDto();
                                    commentDto.setId(((Double)objects[0]).intValue());
                                    commentDto.setContent((String)objects[1]);
                                    commentDto.setUserId(((Double)objects[2]).intValue());
                                    // The timestamp is narrowed to long rather than int, so large
                                    // values such as millisecond times keep their full range.
                                    commentDto.setTimestamp(((Double)objects[3]).longValue());
                                    commentDto.setLikeNum(((Double)objects[4]).intValue());
                                    commentDto.setUserName((String)objects[5]);
                                    commentDto.setUserAvatar((String)objects[6]);
                                    commentDto.setReplyToContent((String)objects[7]);
                                    // A null reply-to user id is kept as null, because casting a
                                    // null cell would otherwise make the Double unboxing throw.
                                    if(objects[8]!=null){
                                        commentDto.setReplyToUserId(((Double)objects[8]).intValue());
                                    }else{
                                        commentDto.setReplyToUserId(null);
                                    }

                                    commentDto.setReplyToUserName((String)objects[9]);
                                    commentDto.setReplyToUserAvatar((String)objects[10]);
                                    // Worked example: 0.0 narrows to 0, its text is "0", and liked
                                    // becomes false. A cell of 1.0 gives "1" and liked true. Any
                                    // value from 0.0 up to, but not including, 1.0 also narrows to
                                    // 0 and counts as not liked.
                                    if(String.valueOf(((Double)objects[11]).intValue()).equals("0")){//当前用户是否点赞过这条评论(1是 0否)
                                        commentDto.setLiked(false);
                                    }else{
                                        commentDto.setLiked(true);
                                    }

                                    list_commentDto.add(commentDto);
                                }
                            } catch (Exception e) {
                                // The exception is only printed. The listener still receives a
                                // success with whatever rows were parsed before it.
                                e.printStackTrace();
                            }
                            actionCallBackListener.onSuccess(list_commentDto);
                        } else {
                            actionCallBackListener.onFailure("getActivityComments", ParseUtil.getMessageInfo(response));
                        }
                    }
                });
    }

    @Override
    public void getActivityHotComments(String activityId,String userId,boolean isInGroup,  final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/activity/findhotcomments.do")
                .addParams("activityId", activityId)
                .addParams("userId", userId)
                .addParams("isInGroup",isInGroup+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ParseUtil.getSuccessInfo(response).equals("true")) {
                            Log.d("getActivityHotComments", "onResponse: "+response);
                            ArrayList<MemoryCommentDto> list_commentDto = new ArrayList<>();
                            try {
                                List<Object[]> list = ParseUtil.getInfo(response, Object[].class);
                                MemoryCommentDto commentDto;
                                for (Object[] objects : list) {
                                    commentDto = new MemoryCommentDto();
                                    commentDto.setId(((Double)objects[0]).intValue());
                                    commentDto.setContent((String)objects[1]);
                                    commentDto.setUserId(((Double)objects[2]).intValue());
                                    commentDto.setTimestamp(((Double)objects[3]).longValue());
                                    commentDto.setLikeNum(((Double)objects[4]).intValue());
                                    commentDto.setUserName((String)objects[5]);
                                    commentDto.setUserAvatar((String)objects[6]);
                                    commentDto.setReplyToContent((String)objects[7]);
                                    if(objects[8]!=null){
                                        commentDto.setReplyToUserId(((Double)objects[8]).intValue());
                                    }else{
                                        commentDto.setReplyToUserId(null);
                                    }

                                    commentDto.setReplyToUserName((String)objects[9]);
                                    commentDto.setReplyToUserAvatar((String)objects[10]);
                                    if(String.valueOf(((Double)objects[11]).intValue()).equals("0")){//当前用户是否点赞过这条评论(1是 0否)
                                        commentDto.setLiked(false);
                                    }else{
                                        commentDto.setLiked(true);
                                    }

                                    list_commentDto.add(commentDto);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            actionCallBackListener.onSuccess(list_commentDto);
                        } else {
                            actionCallBackListener.onFailure("getActivityHotComments", ParseUtil.getMessageInfo(response));
                        }
                    }
                });
    }

    @Override
    public void findActivityMedia(String activityId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post().url("https://203.0.113.1:9368/mobile/activity/getactivitymedias.do").addParams("activityId", activityId)

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
            }
        });
    }



    @Override
    public void getMemoryMedia(String activityId, String groupId, String page, String pageSize, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/activity/getactivitymedias.do").addParams("activityId", activityId)
        .addParams("groupId",groupId)
        .addParams("page",page)
        .addParams("everySize",pageSize)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("stage", e.getMessage());
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("stage", response);
                List<MemoryMediaDto> list_media = new ArrayList<>();
                try {
                    List<Object[]> list = ParseUtil.getInfo(response, Object[].class);
                    // The list is null-checked nowhere: if getInfo returns null, the size call
                    // throws, is caught below, and an empty list is reported as a success.
                    Log.e("meme", list.size() + " ");
                    MemoryMediaDto memoryMediaDto;
                    for (Object[] objects : list) {
                        memoryMediaDto = new MemoryMediaDto();
                        // Every row is treated as a picture here. The type is forced to 0 and the
                        // video fields are blanked whatever the row holds.
                        memoryMediaDto.setType(0);
                        memoryMediaDto.setVideoUrl("");
                        memoryMediaDto.setVideoTime(0l);
                        // The id is built by concatenation, so a Double cell of 45.0 becomes
                        // "45.0". deleteMedia parses exactly this form back to 45.
                        memoryMediaDto.setId(objects[7]+"");
                        memoryMediaDto.setPicTackTime((String)objects[3]);
                        // Concatenation turns a null file URL cell into the text "null", unlike
                        // the casts used for the other string cells.
                        memoryMediaDto.setFileUrl(objects[1]+"");
                        memoryMediaDto.setUserName((String)objects[5]);
                        memoryMediaDto.setUserAvatar((String)objects[6]);
                        list_media.add(memoryMediaDto);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached even after a parse exception, so callers cannot tell a failed parse from
                // an empty page.
                actionCallBackListener.onSuccess(list_media);
            }
        });
    }



    @Override
    public void getMemoryMediaForPpt(String activityId, String groupId, String page, String pageSize, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/activity/getactivitymediasforppt.do").addParams("activityId", activityId)
                .addParams("groupId",groupId)
                .addParams("page",page)
                .addParams("everySize",pageSize)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                List<MemoryMediaDto> list_media = new ArrayList<>();
                try {
                    List<Object[]> list = ParseUtil.getInfo(response, Object[].class);
                    MemoryMediaDto memoryMediaDto;
                    for (Object[] objects : list) {
                        memoryMediaDto = new MemoryMediaDto();
                        memoryMediaDto.setType(((Double)objects[0]).intValue());
                        memoryMediaDto.setId(objects[7]+"");
                        memoryMediaDto.setPicTackTime((String)objects[3]);
                        // The chosen flag goes through text and float, so 1.0 becomes "1.0", then
                        // 1.0f, then 1. A null cell becomes "null", and parseFloat throws
                        // NumberFormatException. The catch below then stops the loop at that row.
                        memoryMediaDto.setChoiced(new Integer((int)Float.parseFloat(objects[8]+"")));

                        // Type 1 is handled as a video. Cell 4 supplies its length, and both
                        // branches take fileUrl from cell 1 and videoUrl from cell 2.
                        if(((Double)objects[0]).intValue()==1){
                            // A missing video length is stored as 0 instead of failing the Double
                            // cast.
                            if(objects[4]!=null){
                                memoryMediaDto.setVideoTime(((Double)objects[4]).longValue());
                            }else{
                                memoryMediaDto.setVideoTime(0l);
                            }
                            memoryMediaDto.setFileUrl((String)objects[1]);
                            memoryMediaDto.setVideoUrl((String)objects[2]);
                        }else{
                            memoryMediaDto.setFileUrl((String)objects[1]);
                            memoryMediaDto.setVideoUrl((String)objects[2]);
                            // For any type other than 1, the video time is always 0, even if cell
                            // 4 holds a value.
                            memoryMediaDto.setVideoTime(0l);
                        }


                        memoryMediaDto.setUserName((String)objects[5]);
                        memoryMediaDto.setUserAvatar((String)objects[6]);

                        list_media.add(memoryMediaDto);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                actionCallBackListener.onSuccess(list_media);
            }
        });
    }

    @Override
    public void uploadMemoryMedia(String activityId, String userId, String fileUrl, String shotTime, String shotAddr, String device,Long fileSize, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post().url("https://203.0.113.1:9368/mobile/activity/saveactivitymediainfo.do")
                .addParams("activityId", activityId)
                .addParams("userId", userId)
                .addParams("fileUrl", fileUrl)
                .addParams("shotTime", shotTime!=null?shotTime:"")
                .addParams("shotAddr", shotAddr!=null?shotAddr:"")
                .addParams("device", device!=null?device:"")
                .addParams("mediaType","0")
                .addParams("fileSize",String.valueOf(fileSize))

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("media", e.toString());
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("media", response);
                // The server message is passed to onSuccess without checking any success value, so
                // the listener must read the message itself.
                actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
            }
        });
    }

    @Override
    public void uploadMemoryMediaNew(String activityId, String userId, String filesJson, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post().url("https://203.0.113.1:9368/mobile/activity/saveactivitymediainfo2.do")
                .addParams("activityId", activityId)
                .addParams("userId", userId)
                .addParams("filesJson", filesJson)

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("media", e.toString());
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("media", response);
                actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
            }
        });
    }
    @Override
    public void saveMemoryCover(String activityId,String imageUrl, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post().url("https://203.0.113.1:9368/mobile/activity/savearrangecoverurl.do")
                .addParams("activityId", activityId)
                .addParams("coverUrl", imageUrl)

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("media", e.getMessage());
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("media", response);
                actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
            }
        });
    }

    @Override
    public void sentMemoryComments(String activityId, String userId, String content, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/activity/savecomment.do")
                .addParams("activityId", activityId)
                .addParams("userId", userId)
                .addParams("content", content)

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("deleteMemoryComments", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                } else
                    actionCallBackListener.onFailure("sentMemoryComments", ParseUtil.getMessageInfo(response));
            }
        });
    }

    @Override
    public void deleteMemoryComments(String commentId, String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/activity/deletecomment.do")
                .addParams("commentId", commentId)
                .addParams("userId", userId)

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport errors are reported with a fixed message instead of the exception
                // text.
                actionCallBackListener.onFailure("deleteMemoryComments", "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                }else{
                    actionCallBackListener.onFailure("deleteMemoryComments",ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    @Override
    public void replyMemoryComments(String commentId, String userId, String content, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/activity/savereplycomment.do")
                .addParams("commentId", commentId)
                .addParams("userId", userId)
                .addParams("content", content)

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("deleteMemoryComments", e.getMessage());

            }

            @Override
            public void onResponse(String response, int id) {
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                } else
                    actionCallBackListener.onFailure("replyMemoryComments", ParseUtil.getMessageInfo(response));
            }
        });
    }

    @Override
    public void praiseMemoryComments(String commentId, String userId, boolean isPraised, final ActionCallBackListener actionCallBackListener) {
        Log.d("soul", "praiseMemoryComments: isPraised"+isPraised);
        // The query parameters are added before the URL is chosen. The builder keeps both until
        // build.
        MyGetBuilder builder = MyOkHttpUtils.get()
                .addParams("commentId", commentId)
                .addParams("userId", userId);
        // Example: isPraised false sends the like request. isPraised true sends the cancel
        // request, so passing the current state flips it.
        if(!isPraised){
            builder.url("https://203.0.113.1:9368/mobile/activity/likedcomment.do");
        }else{
            builder.url("https://203.0.113.1:9368/mobile/activity/cancellikedcomment.do");
        }
        builder
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("praiseMemoryComments", e.getMessage());

            }

            @Override
            public void onResponse(String response, int id) {
                // There is no else branch: when the flag is not "true", the listener is never
                // called, and the caller gets no callback at all.
                if (ParseUtil.getSuccessInfo(response).equals("true")) {
                    actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                }
            }
        });
    }



    @Override
    public void createMemory(MemoryInfoDto memoryInfoDto, String userId, final ActionCallBackListener actionCallBackListener) {
        if(memoryInfoDto!=null){
            MyPostFormBuilder builder = MyOkHttpUtils.post().url("https://203.0.113.1:9368/mobile/activity/saveactivityrecall.do");
            Log.d("soul", "modifyUserInfo: "+memoryInfoDto);
            // Each field is added only when it is non-null, so the server sees only what was set.
            // Several form names differ from the getters: startTime is sent as startDate, cover as
            // coverUrl, detail as detailAddress, and latitude and longitude as lat and lon.
            if(memoryInfoDto.getGroupId()!=null){
                builder.addParams("groupId",""+memoryInfoDto.getGroupId());
            }
            if(userId != null){
                builder.addParams("userId", userId);
            }
            if(memoryInfoDto.getTypeId()!=null){
                builder.addParams("typeId",""+memoryInfoDto.getTypeId());
            }
            if(memoryInfoDto.getTitle() != null){
                builder.addParams("title", memoryInfoDto.getTitle());
            }
            if(memoryInfoDto.getStartTime()!=null){
                builder.addParams("startDate",memoryInfoDto.getStartTime());
            }
            if(memoryInfoDto.getCover() != null){
                builder.addParams("coverUrl", memoryInfoDto.getCover());
            }
            if(memoryInfoDto.getProvince() != null){
                builder.addParams("province", memoryInfoDto.getProvince());
            }
            if(memoryInfoDto.getCity() != null){
                builder.addParams("city", memoryInfoDto.getCity());
            }
            if(memoryInfoDto.getArea() != null){
                builder.addParams("area", ""+memoryInfoDto.getArea());
            }
            if(memoryInfoDto.getDetail() != null){
                builder.addParams("detailAddress", memoryInfoDto.getDetail());
            }
            if(memoryInfoDto.getLatitude()!=null){
                builder.addParams("lat",""+memoryInfoDto.getLatitude());
            }
            if(memoryInfoDto.getLongitude()!=null){
                builder.addParams("lon",""+memoryInfoDto.getLongitude());
            }
            builder.build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Transport errors use the "modifyUserInfo" tag, while a server-side
                            // failure below uses "createMemory".
                            actionCallBackListener.onFailure("modifyUserInfo", e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (ParseUtil.getSuccessInfo(response).equals("true")) {
                                // On success, the listener receives the integer that
                                // ParseUtil.getInt reads from the response, not the message.
                                actionCallBackListener.onSuccess(ParseUtil.getInt(response));
                            } else
                                actionCallBackListener.onFailure("createMemory", ParseUtil.getMessageInfo(response));
                        }
            });
        }
    }

    /**
     * 保存回忆的视频信息
     */
    @Override
    public void saveMemoryVideo(MemoryVideoDto memoryVideoDto, String userId, String activityId,
                                String device, final ActionCallBackListener<String> callBackListener) {
        // Both an empty and a null device name fall back to the platform's Build.DEVICE value.
        if (TextUtils.isEmpty(device)) {
            device = Build.DEVICE;
        }
        // Uses the same save endpoint as uploadMemoryMedia but with mediaType "1", and adds a
        // thumbnail URL, the video length and the file size.
        MyOkHttpUtils.post().url("https://203.0.113.1:9368/mobile/activity/saveactivitymediainfo.do")
                .addParams("activityId", activityId)
                .addParams("userId", userId)
                .addParams("fileUrl", memoryVideoDto.getFileUri())
                .addParams("shotTime", "" + memoryVideoDto.getShotTime())
                .addParams("shotAddr", memoryVideoDto.getShotAddr())
                .addParams("device", device)
                .addParams("mediaType", "1")
                .addParams("icoUrl", memoryVideoDto.getIcoUri())
                .addParams("videoLength", String.valueOf(memoryVideoDto.getVideoLength()))
                .addParams("fileSize", String.valueOf(memoryVideoDto.getFileSize()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("media", e.getMessage());
                callBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("media", response);
                // Success is judged by ParseUtil.isSuccess. A failure is reported with a fixed
                // English message rather than the server's message.
                if (ParseUtil.isSuccess(response)) {
                    callBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                } else {
                    callBackListener.onFailure("SaveMemoryMedia", "service returned false");
                }
            }
        });
    }

    @Override
    public void deleteMedia(String userId, String mediaId, final ActionCallBackListener actionCallBackListener) {
        // Accepts ids in the "45.0" form that getMemoryMedia produces: Double.valueOf parses the
        // text and intValue yields 45. Plain "45" works too. Non-numeric text throws
        // NumberFormatException, and null throws NullPointerException, both before any request is
        // sent.
        Double mid = Double.valueOf(mediaId);
        int mediaIdInt = mid.intValue();
        Log.e("leon", userId + "  " + mediaIdInt);
        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/activity/deletemedia.do")
                .addParams("userId", userId)
                .addParams("mediaIds", mediaIdInt + "")
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("media", response);
                        if (ParseUtil.isSuccess(response)) {
                            actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                        } else {
                            // A failed delete is reported under the "SaveMemoryMedia" tag,
                            // together with the server's message.
                            actionCallBackListener.onFailure("SaveMemoryMedia", ParseUtil.getMessageInfo(response));
                        }
                    }
        });
    }
}
