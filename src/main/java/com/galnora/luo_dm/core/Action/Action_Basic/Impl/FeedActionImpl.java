/*
 * Talks to the feed endpoints of a remote server and turns the replies into model objects passed
 * to an ActionCallBackListener. Each public method adds its arguments as request parameters and
 * runs the request with a StringCallback. A successful reply yields either a fixed confirmation
 * text or parsed beans. Transport errors and unsuccessful replies go to onFailure, tagged with the
 * method's own name. Hot and group feeds share getFeedArray, which reads positional content arrays
 * and wraps the shared FeedBaseBean in a bean chosen by feedType; getRecallUploadFeed reads the
 * memory post layout for a single feed, and getPicUrls decodes the nested picture list.
 */
package com.galnora.luo_dm.core.Action.Action_Basic.Impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Basic.Interface.FeedAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyGetBuilder;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.model.Entity.Feed.FeedActivity;
import com.galnora.luo_dm.model.Entity.Feed.FeedArticle;
import com.galnora.luo_dm.model.Entity.Feed.FeedBaseBean;
import com.galnora.luo_dm.model.Entity.Feed.FeedComment;
import com.galnora.luo_dm.model.Entity.Feed.FeedMemory;
import com.galnora.luo_dm.model.Entity.Feed.FeedMemoryPost;
import com.galnora.luo_dm.model.Entity.Feed.FeedPic;
import com.galnora.luo_dm.model.Entity.Feed.FeedTiezi;
import com.galnora.luo_dm.model.Entity.Feed.FeedVideo;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements FeedAction with no mutable fields; each call creates its own builder, callback and
 * Gson objects, so calls do not depend on one another or on their order.
 */
public class FeedActionImpl implements FeedAction{
    private final String TAG = this.getClass().getSimpleName();
    /**
     * 获取热门Feed流
     * @param userId
     * @param page
     * @param everySize
     * @param actionCallBackListener
     */
    @Override
    public void getHotFeed(String userId, String page, String everySize, Double lat, Double lng, final ActionCallBackListener actionCallBackListener) {
        // Requests hot feeds page by page; page and everySize are passed through as strings
        // without any check here.
        MyGetBuilder getBuilder = MyOkHttpUtils.get().url("https://203.0.113.10:9368/mobile/index/gethotfeeds.do")
                .addParams("userId",userId)
                .addParams("page",page)
                .addParams("everySize",everySize);
        // A null latitude is replaced by a fixed fallback, so the request always carries both
        // coordinates; ""+lat uses Java's default Double formatting, e.g. 30.5 becomes "30.5".
        if(lat != null){
            getBuilder.addParams("lat",""+lat);
        }else {
            getBuilder.addParams("lat","37.517441");
        }

        // The server parameter is named lon although the argument is lng; the same null fallback
        // rule applies.
        if (lng != null){
            getBuilder.addParams("lon",""+lng);
        }else {
            getBuilder.addParams("lon","122.050273");
        }
        // The request completes later, so results reach the caller only through the listener,
        // never as a return value.
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport failures report the exception message, which Java allows to be null.
                actionCallBackListener.onFailure("getHotFeed",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("feeds",response);
                // Success is judged on the raw body; on failure the whole body, not an extracted
                // message, goes to onFailure.
                if(ParseUtil.isSuccess(response)){
                    // Each element of the data array comes back as its own JSON string, which
                    // getFeedArray parses separately.
                    List<String> data = ParseUtil.getListStringByKey("data",response);
                    actionCallBackListener.onSuccess(getFeedArray(data));
                }else {
                    actionCallBackListener.onFailure("getHotFeed",response);
                }
            }
        });

    }

    /**
     * Builds one bean per feed entry. Each entry holds feedId, feedType and content, and content
     * is a positional JSON array: slots 0 to 7 are the shared group and author fields, and later
     * slots depend on feedType. An entry that is missing fields, has a wrong type or is too short
     * throws inside the try. It is then dropped after its stack trace prints, so the result can be
     * shorter than the input; an empty input gives an empty list.
     */
    private ArrayList<Object> getFeedArray(List<String> jsonArray){
        ArrayList<Object> feedBaseBeanArrayList = new ArrayList<>();
        for(String info:jsonArray){
            try {
                // Gson turns JSON numbers into Double when the target is Object, so feedType is
                // read as a decimal string and narrowed, e.g. "2.0" or "2" both give 2.
                Integer feedType = Double.valueOf(ParseUtil.getInfoByKey("feedType",info)).intValue();   // feed类型
                String contentInfo = ParseUtil.getInfoByKey("content",info);
                JsonParser jsonParser = new JsonParser();
                Gson mygson = new Gson();
                // content is itself a JSON array string; converting it to Object[] yields Strings,
                // Doubles, Booleans and nulls in slot order, which is why every numeric slot below
                // is cast to Double first.
                JsonArray contentArray = jsonParser.parse(contentInfo).getAsJsonArray();

                Object[] content = mygson.fromJson(contentArray, Object[].class);//将content的json转换回一个Object[]

                // 设置公共参数
                FeedBaseBean feedBaseBean = new FeedBaseBean();
                // Going through longValue drops the fraction a Double would print, e.g. 12345.0
                // becomes "12345" rather than "12345.0".
                feedBaseBean.setFeedId(String.valueOf(Double.valueOf(ParseUtil.getInfoByKey("feedId",info)).longValue()));
                // A null in a String slot simply stays null, but a null in slot 0 or 3 throws on
                // intValue and the whole entry is skipped.
                feedBaseBean.setGroupId(((Double) content[0]).intValue());
                feedBaseBean.setGroupName((String) content[1]);
                feedBaseBean.setGroupPic((String) content[2]);
                feedBaseBean.setUserId(((Double) content[3]).intValue());
                feedBaseBean.setNickName((String) content[4]);
                feedBaseBean.setUserGroupName((String) content[5]);
                feedBaseBean.setHeaderUrl((String) content[6]);
                feedBaseBean.setReleaseTime((String) content[7]);

                // 设置个性化参数
                switch (feedType){
                    // The activity layout reads up to slot 15, so content needs at least 16 slots;
                    // item type 9001 marks this branch.
                    case 0:  // ActivityFeed
                        FeedActivity feedActivity = new FeedActivity(feedBaseBean);
                        feedActivity.setActivityId(((Double) content[8]).intValue());
                        feedActivity.setActivityTitle((String) content[9]);
                        feedActivity.setStartTime((String) content[10]);
                        feedActivity.setAddress((String) content[11]);
                        feedActivity.setCoverUrl((String) content[12]);
                        feedActivity.setGroupType((String) content[13]);
                        feedActivity.setDistance((Double) content[14]);
                        feedActivity.setInGroup((Boolean) content[15]);
                        feedActivity.setItemType(9001);
                        feedBaseBeanArrayList.add(feedActivity);
                        break;
                    // The memory layout runs one slot further than the activity one, to slot 16,
                    // because slot 12 holds the activity type and slot 13 the theme.
                    case 1:  // NewMemoryFeed
                        FeedMemory feedMemory = new FeedMemory(feedBaseBean);
                        feedMemory.setActivityId(((Double) content[8]).intValue());
                        feedMemory.setTitle((String) content[9]);
                        feedMemory.setStartTime((String) content[10]);
                        feedMemory.setCoverUrl((String) content[11]);
                        feedMemory.setActivityType((String) content[12]);
                        feedMemory.setTheme(((Double) content[13]).intValue());
                        feedMemory.setGroupType((String) content[14]);
                        feedMemory.setDistance((Double) content[15]);
                        feedMemory.setInGroup((Boolean) content[16]);
                        feedMemory.setItemType(9002);
                        feedBaseBeanArrayList.add(feedMemory);
                        break;
                    // Slot 11 is a nested JSON string holding the picture list, decoded by
                    // getPicUrls; this layout, ending at slot 18, is the same one
                    // getRecallUploadFeed reads.
                    case 4:  // MemoryPostFeed
                        FeedMemoryPost feedMemoryPost = new FeedMemoryPost(feedBaseBean);
                        feedMemoryPost.setActivityId(((Double) content[8]).intValue());
                        feedMemoryPost.setTitle((String) content[9]);
                        feedMemoryPost.setCoverUrl((String) content[10]);
                        feedMemoryPost.setPicList(getPicUrls((String) content[11]));
                        feedMemoryPost.setPicNum(((Double) content[12]).intValue());
                        feedMemoryPost.setZanNum(((Double) content[13]).intValue());
                        feedMemoryPost.setCommentNum(((Double) content[14]).intValue());
                        feedMemoryPost.setZan(((Double) content[15]).intValue());
                        feedMemoryPost.setGroupType((String) content[16]);
                        feedMemoryPost.setDistance((Double) content[17]);
                        feedMemoryPost.setInGroup((Boolean) content[18]);
                        feedMemoryPost.setItemType(9003);
                        feedBaseBeanArrayList.add(feedMemoryPost);
                        break;
                    // Article entries carry both a memory cover and an article cover and run to
                    // slot 21, so they need 22 slots.
                    case 3:  // FeedArticle
                        FeedArticle feedArticle = new FeedArticle(feedBaseBean);
                        feedArticle.setActivityId(((Double) content[8]).intValue());
                        feedArticle.setTitle((String) content[9]);
                        feedArticle.setMemoryCover((String) content[10]);
                        feedArticle.setArticleCover((String) content[11]);
                        feedArticle.setArticleId(((Double) content[12]).intValue());
                        feedArticle.setArticleTitle((String) content[13]);
                        feedArticle.setArticleContent((String) content[14]);
                        feedArticle.setPicNum(((Double) content[15]).intValue());
                        feedArticle.setZanNum(((Double) content[16]).intValue());
                        feedArticle.setViewNum(((Double) content[17]).intValue());
                        feedArticle.setZan(((Double) content[18]).intValue());
                        feedArticle.setGroupType((String) content[19]);
                        feedArticle.setDistance((Double) content[20]);
                        feedArticle.setInGroup((Boolean) content[21]);
                        feedArticle.setItemType(9004);
                        feedBaseBeanArrayList.add(feedArticle);
                        break;
                    // The case labels are not in numeric order, which has no effect on a switch;
                    // post entries also run to slot 21.
                    case 2:  // FeedTiezi
                        FeedTiezi feedTiezi = new FeedTiezi(feedBaseBean);
                        feedTiezi.setTieziId(((Double) content[8]).intValue());
                        feedTiezi.setTitle((String) content[9]);
                        feedTiezi.setContent((String) content[10]);
                        feedTiezi.setPicUrl((String) content[11]);
                        feedTiezi.setModuleId(((Double) content[12]).intValue());
                        feedTiezi.setModuleName((String) content[13]);
                        feedTiezi.setModulePic((String) content[14]);
                        feedTiezi.setTieziNum(((Double) content[15]).intValue());
                        feedTiezi.setZanNum(((Double) content[16]).intValue());
                        feedTiezi.setCommentNum(((Double) content[17]).intValue());
                        feedTiezi.setZan(((Double) content[18]).intValue());
                        feedTiezi.setGroupType((String) content[19]);
                        feedTiezi.setDistance((Double) content[20]);
                        feedTiezi.setInGroup((Boolean) content[21]);
                        feedTiezi.setItemType(9005);
                        feedBaseBeanArrayList.add(feedTiezi);
                        break;
                    // Length, width and height arrive as Doubles and intValue truncates toward
                    // zero, e.g. 12.9 becomes 12.
                    case 5:  // FeedVideo
                        FeedVideo feedVideo = new FeedVideo(feedBaseBean);
                        feedVideo.setVideoId(((Double) content[8]).intValue());
                        feedVideo.setDescription((String) content[9]);
                        feedVideo.setVideoUrl((String) content[10]);
                        feedVideo.setVideoCoverUrl((String) content[11]);
                        feedVideo.setVideoLength(((Double) content[12]).intValue());
                        feedVideo.setVideoWidth(((Double) content[13]).intValue());
                        feedVideo.setVideoHeight(((Double) content[14]).intValue());
                        feedVideo.setPlayTimes(((Double) content[15]).intValue());
                        feedVideo.setZanNum(((Double) content[16]).intValue());
                        feedVideo.setCommentNum(((Double) content[17]).intValue());
                        feedVideo.setZan(((Double) content[18]).intValue());
                        feedVideo.setGroupType((String) content[19]);
                        feedVideo.setDistance((Double) content[20]);
                        feedVideo.setInGroup((Boolean) content[21]);
                        feedVideo.setItemType(9006);
                        feedBaseBeanArrayList.add(feedVideo);
                        break;
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return feedBaseBeanArrayList;
    }

    /**
     * Expects content to be a JSON array string; a null or non-array value throws, and in
     * getFeedArray that drops the whole feed entry.
     */
    private ArrayList<FeedPic> getPicUrls(String content){
        JsonParser p = new JsonParser();
        Gson mGson = new Gson();
        //先将内容数据转为标准的“json”并转成arrayList
        JsonArray picArray = p.parse(content).getAsJsonArray();
        ArrayList<FeedPic> picList = new ArrayList<>();
        for(JsonElement element:picArray){
            //再转成标准“json”并转换为model
            FeedPic feedPic = mGson.fromJson(element.toString().replace("\\\"","\""), FeedPic.class);
            picList.add(feedPic);
        }
        return picList;
    }

    /**
     * 获取用户加入的群组的Feed流
     * @param userId
     * @param actionCallBackListener
     */
    @Override
    public void getMyGroupFeed(String userId, Boolean isRefresh,String feedId,final ActionCallBackListener actionCallBackListener) {
        // Pages the joined-groups feed by a feed id cursor instead of a page number.
        MyGetBuilder getBuilder = MyOkHttpUtils.get().url("https://203.0.113.10:9368/mobile/index/getgroupsfeeds.do")
                .addParams("userId",userId);
        // With no feedId no cursor is sent; otherwise isRefresh decides whether the id goes out as
        // endFeedId (true) or startFeedId (false).
        if(feedId !=null){
            if (isRefresh){
                getBuilder.addParams("endFeedId",feedId);}
            else getBuilder.addParams("startFeedId",feedId);
        }
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("getMyGroupFeed",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // Parsing is shared with getHotFeed, so the same slot layouts and the same
                // skip-on-error rule apply.
                Log.e("feeds",response);
                if(ParseUtil.isSuccess(response)){
                    List<String> data = ParseUtil.getListStringByKey("data",response);
                    actionCallBackListener.onSuccess(getFeedArray(data));
                }else {
                    // As in getHotFeed, the full body is reported on failure.
                    actionCallBackListener.onFailure("getMyGroupFeed",response);
                }
            }
        });
    }

    /**
     * 给动态点赞
     *
     * @param userId
     * @param feedId
     * @param actionCallBackListener
     */
    @Override
    public void zanFeedMemory(String userId, String feedId, ActionCallBackListener actionCallBackListener) {
        // Likes a feed; on success the listener receives a fixed confirmation text rather than
        // server data.
        MyOkHttpUtils.post().url("https://203.0.113.10:9368/mobile/index/zanfeed.do")
                .addParams("userId",userId)
                .addParams("feedId",feedId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("zanFeedMemory",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if(ParseUtil.isSuccess(response)){
                    actionCallBackListener.onSuccess("点赞成功");
                }else {
                    // Server-side failures pass only the extracted message, unlike the feed list
                    // methods, which pass the whole body.
                    actionCallBackListener.onFailure("zanFeedMemory",ParseUtil.getMessageInfo(response));
                }
            }
        });

    }

    /**
     * 取消赞
     *
     * @param userId
     * @param feedId
     * @param actionCallBackListener
     */
    @Override
    public void cancelZanFeedMemory(String userId, String feedId, ActionCallBackListener actionCallBackListener) {
        // Mirrors zanFeedMemory against the cancel endpoint; nothing in this class tracks whether
        // a feed is currently liked.
        MyOkHttpUtils.post().url("https://203.0.113.10:9368/mobile/index/cancelzanfeed.do")
                .addParams("userId",userId)
                .addParams("feedId",feedId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("cancelZanFeedMemory",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if(ParseUtil.isSuccess(response)){
                    actionCallBackListener.onSuccess("取消点赞成功");
                }else {
                    actionCallBackListener.onFailure("cancelZanFeedMemory",ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * 获取一条feed的所有评论
     *
     * @param feedId
     * @param userId
     * @param actionCallBackListener
     */
    @Override
    public void getFeedComment(String feedId, String userId, String startId, ActionCallBackListener actionCallBackListener) {
        // Pages comments with a startId cursor; the first page is requested without one.
        MyGetBuilder getBuilder = MyOkHttpUtils.get().url("https://203.0.113.10:9368/mobile/index/getfeedcomments.do")
                .addParams("feedId",feedId)
                .addParams("userId",userId);

        // The literal text "null" is treated like a missing value, so a cursor made by turning a
        // null into a string is not sent.
        if(startId!=null&&!startId.equals("null")){
            getBuilder.addParams("startId",startId);}

        getBuilder.build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("getFeedComment",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(ParseUtil.isSuccess(response)){
                            List<FeedComment> feedCommentList = new ArrayList<>();
                            // Each comment arrives as a positional array: id, user id, name,
                            // avatar, content, reply-to user id, reply-to name, reply-to content,
                            // then time.
                            List<Object[]> info = ParseUtil.getInfo(response,Object[].class);
                            for(Object[] commentArray:info){
                                FeedComment comment = new FeedComment();
                                comment.setId(String.valueOf(((Double)commentArray[0]).longValue())); // the comment id is column 0 (column 1 is the user id)
                                comment.setUserId(((Double)commentArray[1]).intValue());
                                comment.setUserName((String) commentArray[2]);
                                comment.setUserAvatar((String) commentArray[3]);
                                comment.setContent((String) commentArray[4]);
                                // Slots 5 to 7 are null for a comment that replies to no one;
                                // calling intValue on a null Double would throw, hence the check
                                // before the cast.
                                if(commentArray[5]!=null){
                                    comment.setReplyToUserId(((Double)commentArray[5]).intValue());
                                }else {
                                    comment.setReplyToUserId(null);
                                }
                                if(commentArray[6]!=null){
                                    comment.setReplyToUserName((String) commentArray[6]);
                                }else {
                                    comment.setReplyToUserName(null);
                                }
                                if(commentArray[7]!=null){
                                    comment.setReplyToContent((String) commentArray[7]);
                                }else {
                                    comment.setReplyToContent(null);
                                }
                                // The time goes from Double to long; whole numbers up to 2^53
                                // survive exactly, e.g. 1.5E12 becomes 1500000000000.
                                comment.setCommentTime(((Double)commentArray[8]).longValue());

                                feedCommentList.add(comment);
                            }
                            // An empty comments array still counts as success and yields an empty
                            // list.
                            actionCallBackListener.onSuccess(feedCommentList);

                        }else {
                            actionCallBackListener.onFailure("getFeedComment",ParseUtil.getMessageInfo(response));
                        }

                    }
                }
        );
    }

    /**
     * 发表新评论
     *
     * @param feedId
     * @param userId
     * @param commentContent
     * @param actionCallBackListener
     */
    @Override
    public void commentFeed(String feedId, String userId, String commentContent, ActionCallBackListener actionCallBackListener) {
        // Sends a top-level comment; its text goes out under the parameter name comment.
        MyOkHttpUtils.post().url("https://203.0.113.10:9368/mobile/index/commentfeed.do")
                .addParams("feedId",feedId)
                .addParams("userId",userId)
                .addParams("comment",commentContent)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("commentFeed",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if(ParseUtil.isSuccess(response)){
                    actionCallBackListener.onSuccess("评论成功");
                }else {
                    actionCallBackListener.onFailure("commentFeed",ParseUtil.getMessageInfo(response));
                }
            }
        });

    }

    /**
     * 删除一条自己的评论（回复）
     *
     * @param feedId
     * @param commentId
     * @param userId
     * @param actionCallBackListener
     */
    @Override
    public void deleteFeedComment(String feedId, String commentId, String userId, ActionCallBackListener actionCallBackListener) {
        // Unlike the other write calls, this one is built through the get builder; failure reports
        // the extracted message.
        MyOkHttpUtils.get().url("https://203.0.113.10:9368/mobile/index/deletecomment.do")
                .addParams("feedId",feedId)
                .addParams("userId",userId)
                .addParams("commentId",commentId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("deleteFeedComment",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if(ParseUtil.isSuccess(response)){
                    actionCallBackListener.onSuccess("删除成功");
                }else {
                    actionCallBackListener.onFailure("deleteFeedComment",ParseUtil.getMessageInfo(response));
                }
            }
        });
    }

    /**
     * 回复一条评论
     *
     * @param feedId
     * @param userId
     * @param commentContent
     * @param toUserId
     * @param toCommentContent
     * @param actionCallBackListener
     */
    @Override
    public void replyCommentFeed(String feedId, String userId, String commentContent, String toUserId, String toCommentContent, ActionCallBackListener actionCallBackListener) {
        // A reply adds the target user id and the replied-to text to the same fields commentFeed
        // sends.
        MyOkHttpUtils.post().url("https://203.0.113.10:9368/mobile/index/replycommentfeed.do")
                .addParams("feedId",feedId)
                .addParams("userId",userId)
                .addParams("comment",commentContent)
                .addParams("toUserId",toUserId)
                .addParams("toComment",toCommentContent)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("replyCommentFeed",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if(ParseUtil.isSuccess(response)){
                    // The success text equals commentFeed's, so the caller cannot tell the two
                    // apart from it.
                    actionCallBackListener.onSuccess("评论成功");
                }else {
                    actionCallBackListener.onFailure("replyCommentFeed",ParseUtil.getMessageInfo(response));
                }
            }
        });

    }

    /**
     * 获取一条回忆上传的feed
     *
     * @param feedId
     * @param userId
     * @param actionCallBackListener
     */
    @Override
    public void getRecallUploadFeed(String feedId, String userId, ActionCallBackListener actionCallBackListener) {
        // Fetches a single memory post feed and delivers it as one FeedMemoryPost rather than a
        // list.
        MyOkHttpUtils.get().url("https://203.0.113.10:9368/mobile/index/getrecalluploadfeed.do")
                .addParams("feedId",feedId)
                .addParams("userId",userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("getRecallUploadFeed",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("recall",response);
                ArrayList<Object> feedBaseBeanArrayList = new ArrayList<>();
                Gson myGson = new Gson();
                Type type = new TypeToken<HashMap<String,Object>>(){}.getType();
                // The body is read into a map before the success check, and data is serialised
                // back to JSON so ParseUtil can read its keys from a string.
                Map<String,Object> resultMap = myGson.fromJson(response,type);
                String data = myGson.toJson(resultMap.get("data"));
                Log.e("recall",data);
                if(ParseUtil.isSuccess(response)){
                    // Only the memory post layout is read here, whatever feedType data may carry.
                    String contentInfo = ParseUtil.getInfoByKey("content",data);
                    JsonParser jsonParser = new JsonParser();
                    Gson mygson = new Gson();
                    JsonArray contentArray = jsonParser.parse(contentInfo).getAsJsonArray();

                    Object[] content = mygson.fromJson(contentArray, Object[].class);//将content的json转换回一个Object[]

                    // 设置公共参数
                    FeedBaseBean feedBaseBean = new FeedBaseBean();
                    // Uses the same feedId normalisation as getFeedArray, e.g. 12345.0 becomes
                    // "12345".
                    feedBaseBean.setFeedId(String.valueOf(Double.valueOf(ParseUtil.getInfoByKey("feedId",data)).longValue()));
                    feedBaseBean.setGroupId(((Double) content[0]).intValue());
                    feedBaseBean.setGroupName((String) content[1]);
                    feedBaseBean.setGroupPic((String) content[2]);
                    feedBaseBean.setUserId(((Double) content[3]).intValue());
                    feedBaseBean.setNickName((String) content[4]);
                    feedBaseBean.setUserGroupName((String) content[5]);
                    feedBaseBean.setHeaderUrl((String) content[6]);
                    feedBaseBean.setReleaseTime((String) content[7]);

                    // 设置个性化参数
                    FeedMemoryPost feedMemoryPost = new FeedMemoryPost(feedBaseBean);
                    feedMemoryPost.setActivityId(((Double) content[8]).intValue());
                    feedMemoryPost.setTitle((String) content[9]);
                    feedMemoryPost.setCoverUrl((String) content[10]);
                    // The same nested picture string as slot 11 in getFeedArray's memory post
                    // branch.
                    feedMemoryPost.setPicList(getPicUrls((String) content[11]));
                    feedMemoryPost.setPicNum(((Double) content[12]).intValue());
                    feedMemoryPost.setZanNum(((Double) content[13]).intValue());
                    feedMemoryPost.setCommentNum(((Double) content[14]).intValue());
                    feedMemoryPost.setZan(((Double) content[15]).intValue());
                    feedMemoryPost.setGroupType((String) content[16]);
                    feedMemoryPost.setDistance((Double) content[17]);
                    feedMemoryPost.setInGroup((Boolean) content[18]);
                    // 9003 is the item type getFeedArray gives memory posts, so consumers see the
                    // same item type either way.
                    feedMemoryPost.setItemType(9003);


                    actionCallBackListener.onSuccess(feedMemoryPost);
                }else {
                    // As with the list methods, the full body is reported on failure.
                    actionCallBackListener.onFailure("getRecallUploadFeed",response);
                }
            }
        });
    }
}
