/*
 * Implements the DynamicAction operations as asynchronous HTTP calls built through MyOkHttpUtils.
 * Each method sends one GET or POST with named parameters and returns at once. The result arrives
 * later through the supplied ActionCallBackListener. Transport errors go to onFailure with the
 * exception message. A response is either passed to ParseUtil and forwarded, or decoded row by row
 * from positional arrays into DynamicDto, DynamicPersonDto, DynamicCommentDto, ZanCommentDto or
 * DynamicAllDto objects, so the server's column order is part of the contract. The class holds no
 * fields, so calls share no state and may run in any order.
 */
package com.galnora.luo_dm.core.Action.Action_Group.Impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Group.Interface.DynamicAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.model.Entity.Dynamic.DynamicAllDto;
import com.galnora.luo_dm.model.Entity.Dynamic.DynamicCommentDto;
import com.galnora.luo_dm.model.Entity.Dynamic.DynamicDto;
import com.galnora.luo_dm.model.Entity.Dynamic.DynamicGroupTypeDto;
import com.galnora.luo_dm.model.Entity.Dynamic.DynamicPersonDto;
import com.galnora.luo_dm.model.Entity.Dynamic.ZanCommentDto;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Stateless implementation: every method builds its own request and callback, so one instance can
 * serve concurrent calls, and each result list is created fresh for its own call.
 */
public class DynamicActionImpl implements DynamicAction {
    /**
     * Posts a new dynamic. On success the listener gets whatever ParseUtil.getMessageInfo extracts
     * from the body, not a parsed entity.
     */
    @Override
    public void commitDynamic(String userId, String content, String groupId, String files, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .post()
                .url("https://203.0.113.1:9368/mobile/dynamic/createdynamic.do")
                .addParams("groupIds",groupId)
                .addParams("userId",userId)
                .addParams("content",content)
                .addParams("pics",files)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the exception message reaches the listener, and
                        // Throwable.getMessage may return null. The first argument is the same
                        // fixed literal in every method here.
                        actionCallBackListener.onFailure("ere",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                    }
                });
    }

    /**
     * Removes a dynamic from one group only, identified by the group and dynamic ids. Parameter
     * keys differ in spelling and case between endpoints (here "dynamicid"), so copy them exactly
     * when editing.
     */
    @Override
    public void deleteDynamic(String dynamicId, String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.1:9368/mobile/dynamic/removedynamicfromgroup.do")
                .addParams("groupId",groupId)
                .addParams("dynamicid",dynamicId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                    }
                });
    }

    /**
     * Deletes a dynamic by its id alone, with no group parameter, unlike deleteDynamic, which is
     * scoped to one group.
     */
    @Override
    public void deleteAllDynamic(String dynamic, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.1:9368/mobile/dynamic/deletedynamic.do")
                .addParams("dynamicid",dynamic)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                    }
                });
    }

    /**
     * Both callbacks are empty and there is no listener parameter, so the caller gets no signal of
     * success or failure for this request.
     */
    @Override
    public void appreciate(String userId, String dynamicId, String groupId) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.1:9368/mobile/dynamic/dianzan.do")
                .addParams("dynamicid",dynamicId)
                .addParams("userId",userId)
                .addParams("groupId",groupId)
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
     * The argument order is (dynamicId, userId, groupId), unlike appreciate's (userId, dynamicId,
     * groupId); swapping them at a call site sends the ids under the wrong keys. This endpoint
     * also uses the key "dynamicId" rather than "dynamicid".
     */
    @Override
    public void cancelAppreciate(String dynamicId, String userId, String groupId) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.1:9368/mobile/dynamic/cancelldianzan.do")
                .addParams("dynamicId",dynamicId)
                .addParams("userId",userId)
                .addParams("groupId",groupId)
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
     * Posts a top-level comment on a dynamic. The success value is the ParseUtil.getMessageInfo
     * result, as in commitDynamic.
     */
    @Override
    public void comment(String userId, String dynamicId, String groupId, String content, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .post()
                .url("https://203.0.113.1:9368/mobile/dynamic/adddynamiccomment.do")
                .addParams("dynamicid",dynamicId)
                .addParams("content",content)
                .addParams("userId",userId)
                .addParams("groupId",groupId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                    }
                });
    }

    /**
     * Posts a reply: firstUserId is sent as "replytouserid", the user being replied to, while
     * userId is the author.
     */
    @Override
    public void commentReply(String userId, String firstUserId, String dynamicId, String groupId, String content, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .post()
                .url("https://203.0.113.1:9368/mobile/dynamic/replaydynamiccomment.do")
                .addParams("dynamicid",dynamicId)
                .addParams("replytouserid",firstUserId)
                .addParams("content",content)
                .addParams("userId",userId)
                .addParams("groupId",groupId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                    }
                });
    }

    /**
     * On any HTTP response the listener receives the literal "success". The body is never
     * inspected, so a server-side rejection still reports success here.
     */
    @Override
    public void cancelComment(String commentId, String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.1:9368/mobile/dynamic/deletedynamiccomment.do")
                .addParams("commentId",commentId)
                .addParams("userId",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        actionCallBackListener.onSuccess("success");
                    }
                });
    }

    /**
     * Fetches one page of a group's dynamics and decodes each row into a DynamicDto. A null page
     * becomes the text "null", because String.valueOf(Object) is the overload chosen for an
     * Integer.
     */
    @Override
    public void getGroupDynamics(String userId, String groupId, Integer page, final ActionCallBackListener actionCallBackListener) {
        // Created before the request and captured by the anonymous callback, which is why it is
        // final; each call gets its own list.
        final List<DynamicDto> list_dynamic = new ArrayList<>();
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.1:9368/mobile/dynamic/getgroupdynamics.do")
                .addParams("userId",userId)
                .addParams("groupid",groupId)
                .addParams("page",String.valueOf(page))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Each row is a positional array: 0 dynamic id, 1 poster id, 2 poster
                            // name, 3 head image, 4 time, 5 content, 6 comma-separated pictures or
                            // null, 7 status.
                            List<Object[]> list = ParseUtil.getInfo(response,Object[].class);
                            for (Object[] item :list ){
                                List<String> list_image = new ArrayList<>();
                                DynamicDto dynamicDto = new DynamicDto();
                                // Numeric cells are cast to Double before narrowing. A cell of any
                                // other type throws ClassCastException, which the catch below
                                // turns into onFailure. For example, 12.0 becomes 12 through
                                // intValue.
                                dynamicDto.setDynamicId(((Double)item[0]).intValue());
                                dynamicDto.setPostUserId(((Double)item[1]).intValue());
                                dynamicDto.setPostUserName((String) item[2]);
                                dynamicDto.setUserHead((String) item[3]);
                                // longValue keeps large integers exact because a Double represents
                                // every integer up to 2^53, so a 13-digit value such as
                                // 1500000000000 survives intact.
                                dynamicDto.setTime(((Double)item[4]).longValue());
                                dynamicDto.setContent((String) item[5]);
                                // With no picture cell, list_pic is left unset rather than set to
                                // an empty list. Splitting "a.jpg,b.jpg" gives two entries.
                                // String.split drops trailing empty parts, so "a,b," also gives
                                // two, while "" gives one empty string.
                                if (item[6] != null){
                                    String[] strings = ((String)item[6]).split(",");
                                    Collections.addAll(list_image,strings);
                                    dynamicDto.setList_pic(list_image);
                                }
                                dynamicDto.setStatus(((Double)item[7]).intValue());
                                list_dynamic.add(dynamicDto);
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                            actionCallBackListener.onFailure("ere",ex.getMessage());
                            return;
                        }
                        // Called outside the try, so an exception thrown by the listener's own
                        // onSuccess is not caught here.
                        actionCallBackListener.onSuccess(list_dynamic);
                    }
                });
    }

    /**
     * Fetches the users recorded for a dynamic through the findzanusers endpoint. Each row is 0
     * user id, 1 name, 2 logo, decoded into a DynamicPersonDto.
     */
    @Override
    public void getDynamicAppreciate(String dynamicId, String groupId, final ActionCallBackListener actionCallBackListener) {
        final List<DynamicPersonDto> list_appreciate = new ArrayList<>();
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.1:9368/mobile/dynamic/findzanusers.do")
                .addParams("groupId",groupId)
                .addParams("dynamicId",dynamicId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Logs the full raw body at error level on every response, before any
                        // parsing.
                        Log.e("dynamic appreciate",response);
                        try {
                            List<Object[]> list = ParseUtil.getInfo(response, Object[].class);
                            for (Object[] item : list){
                                DynamicPersonDto dynamicPersonDto = new DynamicPersonDto();
                                dynamicPersonDto.setId(((Double)item[0]).intValue());
                                dynamicPersonDto.setName((String) item[1]);
                                dynamicPersonDto.setLogo((String) item[2]);
                                list_appreciate.add(dynamicPersonDto);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            actionCallBackListener.onFailure("ere",e.getMessage());
                            return;
                        }
                        actionCallBackListener.onSuccess(list_appreciate);
                    }
                });
    }

    /**
     * Fetches a dynamic's comments. Each row is 0 comment id, 1 content, 2 commenter id, 3
     * commenter name, 4 and 5 the replied-to user's id and name.
     */
    @Override
    public void getDynamicComment(String dynamicId, String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.1:9368/mobile/dynamic/finddynamiccontents.do")
                .addParams("groupId",groupId)
                .addParams("dynamicId",dynamicId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Built inside onResponse, so it is discarded if decoding fails partway
                        // through.
                        List<DynamicCommentDto> list_comment= new ArrayList<>();
                        try {
                            List<Object[]> list = ParseUtil.getInfo(response, Object[].class);
                            for (Object[] item : list){
                                DynamicCommentDto dynamicCommentDto = new DynamicCommentDto();
                                dynamicCommentDto.setId(((Double)item[0]).intValue());
                                dynamicCommentDto.setContent((String) item[1]);
                                dynamicCommentDto.setCommentPersonId(((Double)item[2]).intValue());
                                dynamicCommentDto.setCommentPersonName((String) item[3]);
                                // The reply target is set only when both id and name are present.
                                // If either is null, both keep the DTO's defaults, marking a
                                // top-level comment.
                                if (item[4] != null && item[5] !=null){
                                    dynamicCommentDto.setFirstPersonId(((Double)item[4]).intValue());
                                    dynamicCommentDto.setFirstPersonName((String) item[5]);
                                }
                                list_comment.add(dynamicCommentDto);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            actionCallBackListener.onFailure("ere",e.getMessage());
                            return;
                        }
                        actionCallBackListener.onSuccess(list_comment);
                    }
                });
    }

    /**
     * Fetches the user's groups. The body goes straight to ParseUtil.getInfo with
     * DynamicGroupTypeDto, and no try surrounds it, so anything ParseUtil throws escapes
     * onResponse instead of reaching onFailure.
     */
    @Override
    public void getDynamicAtGroupList(String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.1:9368/mobile/group/findGroupNameType.do")
                .addParams("userId",userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        actionCallBackListener.onSuccess(ParseUtil.getInfo(response,DynamicGroupTypeDto.class));
                    }
                });
    }

    /**
     * Reads the "data" field of the JSON body and returns its elements as a list of strings,
     * produced by text manipulation rather than typed parsing.
     */
    @Override
    public void getZanNumber(String userId, String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.1:9368/mobile/dynamic/getmydynamiccommentnumandlastinfo.do")
                .addParams("userId",userId)
                .addParams("groupId",groupId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final List<Object> list = new ArrayList<>();
                        Gson gson = new Gson();
                        Map<String,Object> map;
                        try {
                            // Gson maps into a generic HashMap, so a JSON number under "data"
                            // becomes a Double and a nested array becomes a List. A body that is
                            // not a JSON object lands in the catch.
                            map = gson.fromJson(response,new TypeToken<HashMap<String,Object>>(){}.getType());
                        }catch (Exception e){
                            map = null;
                        }
                        // An unparseable body or a missing "data" field both fail with the raw
                        // response text as the message, not an exception message.
                        if (map == null || map.get("data") == null){
                            actionCallBackListener.onFailure("ere",response);
                            return;
                        }
                        // Re-serialises "data" and strips every bracket before splitting on
                        // commas. For example, data [3,"abc"] becomes "[3.0,\"abc\"]", then the
                        // parts 3.0 and "abc" with its quotes kept. Any bracket or comma inside a
                        // text value is also removed or split on.
                        String result = gson.toJson(map.get("data"));
                        result = result.replace("[","");
                        result = result.replace("]","");
                        String[] strings = result.split(",");
                        for (int i = 0;i < strings.length;i++){
                            // String.valueOf on a String returns it unchanged. The list is typed
                            // List<Object> but holds only these strings.
                            String item = String.valueOf(strings[i]);
                            list.add(item);
                        }
                        actionCallBackListener.onSuccess(list);
                    }
                });
    }

    /**
     * Fetches the user's notification rows, each decoded into a ZanCommentDto: 0 id, 1 user id, 2
     * user name, 3 user logo, 4 time, 5 content, 6 comma-separated media, 7 type, 8 the related
     * dynamic's content.
     */
    @Override
    public void getZanList(String userId, String groupId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.1:9368/mobile/dynamic/getmydynamiccommentinfolist.do")
                .addParams("userId",userId)
                .addParams("groupId",groupId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        List<ZanCommentDto> list_zan = new ArrayList<>();
                        try {
                            List<Object[]> list = ParseUtil.getInfo(response,Object[].class);
                            for (Object[] item:list){
                                ZanCommentDto zanCommentDto = new ZanCommentDto();
                                zanCommentDto.setId(((Double)item[0]).intValue());
                                zanCommentDto.setUserId(((Double)item[1]).intValue());
                                zanCommentDto.setUserName((String) item[2]);
                                zanCommentDto.setUserLogo((String) item[3]);
                                zanCommentDto.setTime(((Double)item[4]).longValue());
                                // A null content cell is stored as an empty string, so consumers
                                // of this DTO never see null content from this path.
                                if (item[5] != null){
                                    zanCommentDto.setContent((String) item[5]);
                                }else {
                                    zanCommentDto.setContent("");
                                }
                                // A null media cell yields an empty array, so setMedia always
                                // receives a list, possibly empty, unlike getGroupDynamics, which
                                // leaves pictures unset.
                                String[] strings = item[6] != null ? ((String) item[6]).split(",") : new String[0];
                                ArrayList<String> list_string = new ArrayList<>();
                                Collections.addAll(list_string,strings);
                                zanCommentDto.setMedia(list_string);

                                zanCommentDto.setType(((Double)item[7]).intValue());
                                // startType is 0 for zero or one media entries and 1 for two or
                                // more. A null cell gives length 0 and type 0. "a,b" gives 1. ""
                                // splits to one empty string, so it gives 0 but leaves one blank
                                // entry in media.
                                if (strings.length <= 1){
                                    zanCommentDto.setStartType(0);
                                }else {
                                    zanCommentDto.setStartType(1);
                                }
                                zanCommentDto.setDynamicContent((String) item[8]);
                                list_zan.add(zanCommentDto);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            actionCallBackListener.onFailure("ere",e.getMessage());
                            return;
                        }
                        actionCallBackListener.onSuccess(list_zan);
                    }
                });
    }

    /**
     * Fetches a page of dynamics with each one's praise users and comments embedded in the same
     * row. page and everySize are sent exactly as the caller formats them.
     */
    @Override
    public void getNewDynamic(String groupId, String userId, String page, String everySize, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.1:9368/mobile/dynamic/getgroupdynamics_new.do")
                .addParams("userId",userId)
                .addParams("groupId",groupId)
                .addParams("page",page)
                .addParams("everySize",everySize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("newdynamic",response);
                        List<DynamicAllDto> list_dynamic = new ArrayList<>();
                        // Declared outside the loop but reassigned for every row, so each
                        // DynamicAllDto owns its own lists. Reusing one list would make every row
                        // show the same people and comments.
                        List<DynamicPersonDto> list_zan_person;
                        List<DynamicCommentDto> list_comment_person;
                        try {
                            List<Object[]> list = ParseUtil.getInfo(response,Object[].class);
                            for (Object[] item: list){
                                List<String> pics = new ArrayList<>();
                                list_zan_person = new ArrayList<>();
                                list_comment_person = new ArrayList<>();
                                DynamicAllDto dynamicAllDto = new DynamicAllDto();
                                //dynamic
                                DynamicDto dynamicDto = new DynamicDto();
                                // Columns 0 through 7 follow the same layout as getGroupDynamics.
                                // Columns 8 and 9 carry nested arrays.
                                dynamicDto.setDynamicId(((Double)item[0]).intValue());
                                dynamicDto.setPostUserId(((Double)item[1]).intValue());
                                dynamicDto.setPostUserName((String)item[2]);
                                dynamicDto.setUserHead((String)item[3]);
                                dynamicDto.setTime(((Double)item[4]).longValue());
                                dynamicDto.setContent((String)item[5]);
                                // Unlike getGroupDynamics, a missing picture cell still sets an
                                // empty list, so getList_pic is non-null for rows decoded here.
                                String[] strings = item[6] != null ? ((String)item[6]).split(",") : new String[0];
                                for(int x = 0;x<strings.length;x++){
                                    pics.add(strings[x]);
                                }
                                dynamicDto.setList_pic(pics);
                                dynamicDto.setStatus(((Double)item[7]).intValue());

                                dynamicAllDto.setDynamicDto(dynamicDto);

                                //praise
                                if (item[8] != null){
                                    // The cell is turned into text by string concatenation and
                                    // reparsed with ParseUtil.fromJsonArray, so this relies on the
                                    // cell's string form being a JSON array of [id, name, logo]
                                    // rows.
                                    List<Object[]> list_zan = ParseUtil.fromJsonArray(item[8]+"",Object[].class);
                                    for (Object[] objects : list_zan) {
                                        DynamicPersonDto dynamicPersonDto = new DynamicPersonDto();
                                        dynamicPersonDto.setId(((Double)objects[0]).intValue());
                                        dynamicPersonDto.setName((String)objects[1]);
                                        dynamicPersonDto.setLogo((String)objects[2]);
                                        list_zan_person.add(dynamicPersonDto);
                                    }
                                    // Set only when column 8 is present; otherwise the DTO keeps
                                    // whatever default it declares for this list.
                                    dynamicAllDto.setDynamicPersonDtoList(list_zan_person);
                                }

                                //comment
                                if (item[9] != null){
                                    // Comment rows use the same five-plus-one layout as
                                    // getDynamicComment: id, content, commenter id, commenter
                                    // name, reply-to id, reply-to name.
                                    List<Object[]> list_comment = ParseUtil.fromJsonArray(item[9]+"",Object[].class);
                                    for (Object[] objects:list_comment) {
                                        DynamicCommentDto dynamicCommentDto = new DynamicCommentDto();
                                        dynamicCommentDto.setId(((Double)objects[0]).intValue());
                                        dynamicCommentDto.setContent((String)objects[1]);
                                        dynamicCommentDto.setCommentPersonId(((Double)objects[2]).intValue());
                                        dynamicCommentDto.setCommentPersonName((String)objects[3]);

                                        // Unlike getDynamicComment, the reply-to id and name are
                                        // each set independently, so a row with only one of them
                                        // still records that one.
                                        if (objects[4] != null){
                                            dynamicCommentDto.setFirstPersonId(((Double)objects[4]).intValue());
                                        }
                                        if (objects[5] != null){
                                            dynamicCommentDto.setFirstPersonName((String)objects[5]);
                                        }
                                        list_comment_person.add(dynamicCommentDto);
                                    }
                                    dynamicAllDto.setDynamicCommentDtoList(list_comment_person);
                                }
                                // Debug logging of the poster name with the comment and praise
                                // counts. It reads both lists through the DTO getters for every
                                // row.
                                Log.e("newdynamic",dynamicAllDto.getDynamicDto().getPostUserName() + "  " +
                                        dynamicAllDto.getDynamicCommentDtoList().size() + "     "+dynamicAllDto.getDynamicPersonDtoList().size());
                                list_dynamic.add(dynamicAllDto);
                            }
                            // A second pass that only logs the same summary for the finished list;
                            // it changes nothing.
                            for(int i = 0;i<list_dynamic.size();i++){
                                Log.e("newdynamic000",list_dynamic.get(i).getDynamicDto().getPostUserName() +
                                        "  " + list_dynamic.get(i).getDynamicCommentDtoList().size()
                                        + "     "+list_dynamic.get(i).getDynamicPersonDtoList().size() + "");
                            }
                            // Unlike the other fetch methods, onSuccess runs inside the try. If
                            // the listener throws during onSuccess, the catch then also calls
                            // onFailure for the same request.
                            actionCallBackListener.onSuccess(list_dynamic);
                        }catch (Exception e){
                            e.printStackTrace();
                            actionCallBackListener.onFailure("ere",e.getMessage());
                        }
                    }
                });
    }

}
