/*
 * Implements the timeline operations by sending one HTTP GET per call through MyOkHttpUtils, with
 * every value carried as a query parameter, including the fields that add or edit a story. Each
 * request's StringCallback sends a transport error to onFailure with a fixed network pair. On a
 * response, ParseUtil.isSuccess decides between onSuccess and onFailure. The read call parses a
 * MobileTimelineDto list out of the body, while the write calls hand back only the message text
 * that ParseUtil.getMessageInfo extracts. The class keeps no fields, so its calls share no state.
 */
package com.galnora.luo_dm.core.Action.Action_Timeline.Impl;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Timeline.Interface.TimelineAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.model.Entity.MobileTimelineDto;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class TimelineActionImpl implements TimelineAction {



    @Override
    public void getGroupTimeline(String groupId, final ActionCallBackListener<List<MobileTimelineDto>> callBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/timeline/getTimelines.do")
                .addParams("groupId", groupId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception itself is not passed on, so the listener gets only the
                        // fixed pair.
                        callBackListener.onFailure("网络","异常");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // A delivered body can still mean failure: ParseUtil.isSuccess decides,
                        // and a rejected body yields onFailure rather than an empty list.
                        if (ParseUtil.isSuccess(response)) {
                            // ParseUtil.getInfo converts the body's payload into MobileTimelineDto
                            // objects for the listener.
                            List<MobileTimelineDto> mobileTimelineDotos = ParseUtil.getInfo(response, MobileTimelineDto.class);
                            callBackListener.onSuccess(mobileTimelineDotos);
                        } else {
                            callBackListener.onFailure("获取时间线","失败");
                        }
                    }
                });
    }

    @Override
    public void addGroupTimelineStory(String groupId,
                                      String title,
                                      String content,
                                      String coverUrl,
                                      String date,
                                      Boolean isTheme,
                                      final ActionCallBackListener<String> callBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/timeline/addTimelineStory.do")
                .addParams("groupId", groupId)
                .addParams("isTheme",isTheme.toString())
                .addParams("content", content)
                .addParams("title", title)
                .addParams("coverUrl", coverUrl)
                .addParams("date", date)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBackListener.onFailure("网络","异常");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        if (ParseUtil.isSuccess(response)) {
                            // Only the server's message text reaches the listener, passed as the
                            // String result.
                            String message = ParseUtil.getMessageInfo(response);
                            callBackListener.onSuccess(message);
                        } else {
                            callBackListener.onFailure("添加大事记","失败");
                        }
                    }
                });
    }

    @Override
    public void editGroupTimelineStory(Integer timelineId, String title, String content, String coverUrl, String date, Boolean isTheme, final ActionCallBackListener<String> callBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/timeline/editTimelineStory.do")
                .addParams("timelineId", timelineId+"")
                .addParams("isTheme",isTheme.toString())
                .addParams("content", content)
                .addParams("title", title)
                .addParams("coverUrl", coverUrl)
                .addParams("date", date)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBackListener.onFailure("网络","异常");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        if (ParseUtil.isSuccess(response)) {
                            String message = ParseUtil.getMessageInfo(response);
                            callBackListener.onSuccess(message);
                        } else {
                            callBackListener.onFailure("添加时间轴","失败");
                        }
                    }
                });
    }

    @Override
    public void deleteGroupTimeLine(String timeLineId, final ActionCallBackListener callBackListener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/timeline/deletetimeline.do")
                .addParams("id", timeLineId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBackListener.onFailure("网络","异常");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // Uses the same result handling as the add and edit calls, but the
                        // listener is raw, so the String message arrives untyped.
                        if (ParseUtil.isSuccess(response)) {
                            String message = ParseUtil.getMessageInfo(response);
                            callBackListener.onSuccess(message);
                        } else {
                            callBackListener.onFailure("添加时间轴","失败");
                        }
                    }
                });
    }
}
