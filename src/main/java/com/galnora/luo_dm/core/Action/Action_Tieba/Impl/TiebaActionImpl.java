/*
 * Wraps the group forum ("tieba") HTTP endpoints behind the TiebaAction interface. Each method
 * builds exactly one GET or POST request through MyOkHttpUtils and sends it asynchronously, then
 * returns at once. The outcome arrives later through the caller's ActionCallBackListener:
 * onSuccess with a parsed or raw value, or onFailure with a tag and a message. Transport errors
 * are reported from onError. Server replies are judged by ParseUtil.isSuccess, by comparing
 * ParseUtil.getSuccessInfo to "true", or not judged at all, depending on the method. The class
 * keeps no state between calls, so no call order is required.
 */
package com.galnora.luo_dm.core.Action.Action_Tieba.Impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Tieba.Interface.TiebaAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyGetBuilder;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyPostFormBuilder;
import com.galnora.luo_dm.core.Util.BasicUtil;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.model.Entity.ArticleDto;
import com.galnora.luo_dm.model.Entity.CommentDto;
import com.galnora.luo_dm.model.Entity.ModuleDto;
import com.galnora.luo_dm.model.Entity.Moudle.TieziListDto;
import com.galnora.luo_dm.model.Entity.Tieba;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Has no fields, so requests share no state and the outcome of one call never depends on an
 * earlier one.
 */
public class TiebaActionImpl implements TiebaAction {


    /**
     * Sends groupId and userId and passes the response body through unparsed and unchecked, so the
     * caller must read any success flag itself. Only transport errors reach onFailure, tagged
     * "getTieba" with the exception message.
     */
    @Override
    public void getModuleList(String groupId, String userId, final ActionCallBackListener<String> actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/tieba/getTiebaByGroupId.do")
                .addParams("groupId", groupId)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("getTieba", e.getMessage());
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Log.e("redmodule", response);
                        actionCallBackListener.onSuccess(response);
                    }
                });
    }

    /**
     * Fetches the posts of one module and turns each positional row of the reply into a
     * TieziListDto. The whole list is delivered in one onSuccess call, or an onFailure call is
     * made instead.
     */
    @Override
    public void getArticleListByModuleId(Integer moduleId, Integer curPage, String userId, ActionCallBackListener<List<TieziListDto>> actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/tieba/getArticlesByModuleId.do")
                .addParams("moduleId", moduleId + "")
                .addParams("curPage", curPage + "")
                .addParams("everySize", "10000")
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("get article", e.getMessage());
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Log.e("tiebalist", response);
                        // Success is decided by string equality with "true" on the value
                        // getSuccessInfo returns, not by ParseUtil.isSuccess as in most other
                        // methods here.
                        if (ParseUtil.getSuccessInfo(response).equals("true"))
                        {
                            List<TieziListDto> list_tiezi = new ArrayList<>();
                            try {
                                // Each row is an array, not an object, so the index order below is
                                // the contract with the server: 0 id, 1 theme, 2 image, 3 content,
                                // 4 time, 5 visit count, 6 poster id, 7 poster name, 8 comment
                                // count, 9 avatar, 10 original poster name, 11 module name, 12
                                // group flag, 13 read flag, 14 like count.
                                List<Object[]> objects = ParseUtil.getInfo(response, Object[].class);
                                for (Object[] o : objects) {
                                    TieziListDto tieziListDto = new TieziListDto();
                                    // Numeric cells are cast to Double, so the parser must yield
                                    // doubles for them; a cell of any other type throws
                                    // ClassCastException, which the catch below turns into
                                    // onFailure. intValue truncates, so 42.0 becomes 42.
                                    tieziListDto.setId(((Double) o[0]).intValue());
                                    tieziListDto.setTheme((String) o[1]);
                                    tieziListDto.setImage((String) o[2]);
                                    tieziListDto.setContent((String) o[3]);
                                    // Index 4 holds epoch milliseconds; longValue keeps whole
                                    // milliseconds before formatting, so 1.5E12 becomes
                                    // 1500000000000L.
                                    tieziListDto.setTime(BasicUtil.getDateTimeFromMillisecond(((Double) o[4]).longValue()));
                                    tieziListDto.setVisit_count(((Double) o[5]).intValue());
                                    tieziListDto.setPosterId(((Double) o[6]).intValue());
                                    tieziListDto.setPosterName((String) o[7]);
                                    tieziListDto.setCommentCount(((Double) o[8]).intValue());
                                    tieziListDto.setAvatar((String) o[9]);
                                    tieziListDto.setOriginPosterName((String) o[10]);
                                    tieziListDto.setModuleName((String) o[11]);
                                    Log.e("tiezi11", o[11] + "");
                                    // A flag of exactly 1 marks the post as inside the group, and
                                    // any other number, including 0, marks it as outside. A null
                                    // cell throws NullPointerException on unboxing and lands in
                                    // the catch.
                                    if (((Double) o[12]).intValue() == 1) {
                                        tieziListDto.setIngroup(true);
                                    } else {
                                        tieziListDto.setIngroup(false);//不在群组
                                    }
                                    tieziListDto.setReaded(((Double) o[13]).intValue());
                                    tieziListDto.setLikedCount(((Double) o[14]).intValue());
                                    list_tiezi.add(tieziListDto);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                actionCallBackListener.onFailure("get article", e.getMessage());
                                return;
                            }
                            actionCallBackListener.onSuccess(list_tiezi);
                        }
                        else
                        {
                            // When the server reports failure, its own message is forwarded as the
                            // failure text.
                            actionCallBackListener.onFailure("get article", ParseUtil.getMessageInfo(response));
                        }
                    }
                });
    }

    /**
     * Creates a module without a cover image by GET. The whole body is read as the new integer
     * result with Integer.parseInt, so the server must answer with a bare number: "17" yields 17.
     * Any other body throws inside onResponse, and neither listener method is then called.
     */
    @Override
    public void createModuleNonePhoto(String groupId, String name, ActionCallBackListener<Integer> callBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/tieba/createTieBaNonePhoto.do")
                .addParams("groupId", groupId)
                .addParams("name", name)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBackListener.onFailure("createModule", e.getMessage());
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Log.e("create tieba none photo", response);
                        callBackListener.onSuccess(Integer.parseInt(response));

                    }
                });
    }

    /**
     * The module id travels under the parameter name "tiebaId". On success the server's message is
     * delivered. On failure a fixed tag and message pair is sent and the server's text is dropped.
     */
    @Override
    public void changeTiebaAuthority(Integer moduleId, Integer releaseLevel, ActionCallBackListener<String> callBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/tieba/changeAuthority.do")
                .addParams("tiebaId", moduleId + "")
                .addParams("releaseLevel", releaseLevel + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBackListener.onFailure("change authority",e.getMessage());
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                       if (ParseUtil.isSuccess(response))
                       {
                           callBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                       }
                       else
                       {
                           callBackListener.onFailure("修改权限","失败");
                       }
                    }
                });
    }

    /**
     * No success check is made: the whole body is handed to parseJsonObject as a Tieba. Whatever
     * that returns for an error reply reaches onSuccess.
     */
    @Override
    public void getTiebaById(Integer tiebaId, ActionCallBackListener<Tieba> actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/tieba/getTiebaById.do")
                .addParams("tiebaId", tiebaId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("get tieba", e.getMessage());
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        actionCallBackListener.onSuccess(ParseUtil.parseJsonObject(response, Tieba.class));
                    }
                });
    }

    /**
     * Creates a module by POST form. The photo field is added only when photoUrl is non-null, so a
     * missing photo omits the field rather than sending the text "null". A null releaseLevel would
     * still be sent as "null" through string concatenation.
     */
    @Override
    public void createModule(String groupId, String name, String photoUrl, Integer releaseLevel, ActionCallBackListener<String> callBackListener) {
        MyPostFormBuilder builder = MyOkHttpUtils.post()
                .url("https://203.0.113.10:9368/mobile/tieba/createTieBa.do")
                .addParams("name", name)
                .addParams("groupId", groupId)
                .addParams("releaseLevel", releaseLevel + "");
        if (photoUrl != null) {
            builder.addParams("photo", photoUrl);
        }
        // build comes after the optional photo field, because fields can only be added to the
        // builder before the request is built.
        builder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBackListener.onFailure("createModule", e.getMessage());
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        Log.e("create tieba with photo", response);
                        if (ParseUtil.isSuccess(response)) {
                            callBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                        } else {
                            callBackListener.onFailure("创建群组", "失败");
                        }
                    }
                });
    }

    /**
     * Posts a new article by POST form, sending the title as the "theme" field. On success the
     * server's message is delivered; on a server-side failure the fixed text "failed" is sent.
     */
    @Override
    public void postArticle(Integer tiebaId, String userId, String title, String content, ActionCallBackListener<String> callBackListener) {
        MyOkHttpUtils.post()
                .url("https://203.0.113.10:9368/mobile/tieba/postTiezi.do")
                .addParams("tiebaId", tiebaId + "")
                .addParams("userId", userId)
                .addParams("theme", title)
                .addParams("content", content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike the other handlers, this one uses toString rather than
                        // getMessage, so the failure text includes the exception class name.
                        callBackListener.onFailure("post tiezi", e.toString());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e("http", "post  " + s);
                        if (ParseUtil.isSuccess(s)) {
                            callBackListener.onSuccess(ParseUtil.getMessageInfo(s));
                        } else {
                            callBackListener.onFailure("post tiezi", "failed");
                        }
                    }
                });
    }

    /**
     * Uploads one image for an existing post as a multipart part named "file". The file name sent
     * is the last path segment, so "/sdcard/a/b.jpg" is sent as "b.jpg". The file's existence is
     * not checked here, and the response body is delivered raw with no success check.
     */
    @Override
    public void uploadTieziPhoto(Integer tieziId, String path, ActionCallBackListener<String> callBackListener) {
        File file = new File(path);
        MyOkHttpUtils.post()
                .url("https://203.0.113.10:9368/mobile/tieba/uploadTieziPhoto.do")
                .addParams("tieziId", tieziId + "")
                .addFile("file", file.getName(), file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBackListener.onFailure("post tiezi", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callBackListener.onSuccess(response);
                    }
                });
    }

    /**
     * Posts a comment on an article, optionally as a reply to another comment, with the raw
     * response delivered unchecked.
     */
    @Override
    public void commentArticle(Integer userId, String content, Integer articleId, Integer replyTo, ActionCallBackListener<String> callBackListener) {
        // A null replyTo is replaced with 0 because concatenating a null Integer with "" would
        // otherwise send the literal text "null".
        if (replyTo == null) {
            replyTo = 0;
        }
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/tieba/commentArticle.do")
                .addParams("userId", userId + "")
                .addParams("content", content)
                .addParams("articleId", articleId + "")
                .addParams("replyTo", replyTo + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBackListener.onFailure("comment", e.getMessage());
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        callBackListener.onSuccess(response);
                    }
                });
    }

    /**
     * Fetches one page of comments of the given size and converts each positional row into a
     * CommentDto. The layout is: 0 id, 1 content, 2 time in milliseconds, 3 poster id, 4 avatar, 5
     * poster name, 6 reply-to id, 7 reply-to content, 9 deleted flag, 10 reply-to user name, 11
     * floor. Index 8 is not read.
     */
    @Override
    public void getComments(Integer articleId, Integer page, Integer size, String userId, ActionCallBackListener<List<CommentDto>> callBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/tieba/getComments.do")
                .addParams("articleId", articleId + "")
                .addParams("userId", userId)
                .addParams("page", page + "")
                .addParams("everySize", size + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBackListener.onFailure("get comments", e.getMessage());
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        if (ParseUtil.getSuccessInfo(response).equals("true"))
                        {
                            List<CommentDto> list_comment = new ArrayList<>();

                            try {
                                List<Object[]> objects = ParseUtil.getInfo(response, Object[].class);
                                for (Object[] o : objects) {
                                    CommentDto commentDto = new CommentDto();
                                    commentDto = new CommentDto();
                                    commentDto.setId(((Double) o[0]).intValue());
                                    commentDto.setContent((String) o[1]);
                                    commentDto.setTime(BasicUtil.getDateTimeFromMillisecond(((Double) o[2]).longValue()));
                                    // The poster id and reply-to id may be null; in that case the
                                    // setter is skipped and the field keeps whatever default
                                    // CommentDto gives it.
                                    if (o[3] != null) {
                                        commentDto.setPosterId(((Double) o[3]).intValue());
                                    }

                                    commentDto.setAvatar((String) o[4]);
                                    commentDto.setPosterName((String) o[5]);
                                    if (o[6] != null) {
                                        commentDto.setReplyToId(((Double) o[6]).intValue());
                                    }
                                    commentDto.setReplyToContent((String) o[7]);
                                    // The null test comes first so that unboxing never meets null.
                                    // A flag of 1 marks the comment deleted; 0, any other number
                                    // or null leaves it not deleted.
                                    if (o[9] != null && ((Double) o[9]).intValue() == 1) {
                                        commentDto.setDelete(true);
                                    } else {
                                        commentDto.setDelete(false);
                                    }

                                    commentDto.setReplyToUser((String) o[10]);
                                    // the floor column is optional in the row
                                    if (o.length > 11 && o[11] != null)
                                    {
                                        commentDto.setFloor(((Double) o[11]).intValue());
                                    }
                                    else
                                    {
                                        commentDto.setFloor(null);
                                    }
                                    list_comment.add(commentDto);

                                }
                            } catch (Exception e) {
                                // As with the post list, one bad row fails the whole page and the
                                // return keeps onSuccess from firing.
                                e.printStackTrace();
                                callBackListener.onFailure("get comments", e.getMessage());
                                return;
                            }
                            callBackListener.onSuccess(list_comment);
                        }
                        else callBackListener.onFailure("get comments", ParseUtil.getMessageInfo(response));
                    }
                });
    }

    /**
     * On success it echoes the caller's own position argument rather than anything from the
     * response, so the listener can tell which list entry the reply belongs to. The failure text
     * carries a leading space.
     */
    @Override
    public void deleteModule(Integer moduleId, final Integer position, final ActionCallBackListener<Integer> listener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/tieba/deleteModule.do")
                .addParams("moduleId", moduleId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("delete module", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ParseUtil.isSuccess(response)) {
                            listener.onSuccess(position);
                        } else {
                            listener.onFailure("delete module", " failed");
                        }
                    }
                });

    }

    /**
     * Follows the same pattern as deleteModule on the stick endpoint: success hands back the
     * unchanged position, and the server's body is used only for the success test.
     */
    @Override
    public void stickModule(Integer moduleId, final Integer position, final ActionCallBackListener<Integer> listener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/tieba/stickModule.do")
                .addParams("moduleId", moduleId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("stick module", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ParseUtil.isSuccess(response)) {
                            listener.onSuccess(position);
                        } else {
                            listener.onFailure("stick module", " failed");
                        }
                    }
                });

    }

    /**
     * Loads the modules shown on a group's home page. Unlike the row-array methods, the list is
     * mapped straight to ModuleDto by getInfo. Transport errors report a fixed network message and
     * drop the exception.
     */
    @Override
    public void getGroupHomeModules(String groupId, final ActionCallBackListener<List<ModuleDto>> listener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/tieba/findmoduleswitharticles.do")
                .addParams("groupId", groupId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("getGroupHomeModules", "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ParseUtil.getSuccessInfo(response).equals("true"))
                        {
                            // This mapping is not wrapped in a try block, so a parse exception
                            // here propagates out of onResponse instead of reaching onFailure.
                            List<ModuleDto> moduleDtos =  ParseUtil.getInfo(response, ModuleDto.class);
                            listener.onSuccess(moduleDtos);
                        }
                        else
                        {
                            listener.onFailure("getGroupHomeModules", "parseFailed");
                        }
                    }
                });
    }

    /**
     * Deletes an article by id. On success the server's message is delivered; both failure paths
     * use fixed messages rather than server text.
     */
    @Override
    public void deleteArticle(Integer articleId, final ActionCallBackListener<String> listener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/tieba/deleteArticle.do")
                .addParams("articleId", articleId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("删除文章", "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ParseUtil.isSuccess(response))
                        {
                            listener.onSuccess(ParseUtil.getMessageInfo(response));
                        }
                        else
                        {
                            listener.onFailure("删除文章","内部错误");
                        }
                    }
                });
    }

    /**
     * Copies an article into the given module on behalf of userId. On a server-side failure the
     * listener gets a fixed message asking the user to check their posting permission in that
     * module, whatever the actual cause.
     */
    @Override
    public void copyArticle(Integer articleId, String userId, Integer moduleId, final ActionCallBackListener<String> listener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/tieba/copyArticle.do")
                .addParams("articleId", articleId + "")
                .addParams("userId", userId)
                .addParams("moduleId", moduleId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("转载文章：", "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ParseUtil.isSuccess(response))
                        {
                            listener.onSuccess(ParseUtil.getMessageInfo(response));
                        }
                        else
                        {
                            listener.onFailure("转载文章：","转载失败，请确认您在该板块是否有发帖权限");
                        }
                    }
                });
    }

    /**
     * Renames a module. Success forwards the server's message; both failure paths send fixed
     * texts.
     */
    @Override
    public void changeModuleName(Integer moduleId, String name, final ActionCallBackListener<String> listener) {
        MyOkHttpUtils.get()
                .url("https://203.0.113.10:9368/mobile/tieba/changeModuleName.do")
                .addParams("moduleId", moduleId + "")
                .addParams("name", name)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("修改板块名称失败：", "网络异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ParseUtil.isSuccess(response))
                        {
                            listener.onSuccess(ParseUtil.getMessageInfo(response));
                        }
                        else
                        {
                            listener.onFailure("修改板块名称失败：","内部错误");
                        }
                    }
                });
    }

    /**
     * Changes a module's cover. On success it hands back the coverUrl the caller sent, not
     * anything read from the response, so the caller receives exactly the URL it asked for.
     */
    @Override
    public void changeModuleCover(Integer moduleId, final String coverUrl, final ActionCallBackListener<String> listener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/tieba/changeModuleCover.do")
                .addParams("moduleId", moduleId + "")
                .addParams("coverUrl", coverUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("网络", "异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ParseUtil.isSuccess(response))
                        {
                            listener.onSuccess(coverUrl);
                        }
                        else
                        {
                            listener.onFailure("修改封面", "失败");
                        }
                    }
                });
    }

    /**
     * Asks whether userId has liked the article. After the success check, the body is parsed a
     * second time with Gson into a map so the "data" entry can be read directly.
     */
    @Override
    public void getIsLiked(String userId, Integer articleId, final ActionCallBackListener<Boolean> listener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/tieba/getIsLiked.do")
                .addParams("userId", userId)
                .addParams("articleId", articleId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("网络异常", "请稍后重试");
                    }
                    @Override
                    public void onResponse(final String response, int id) {
                        if (ParseUtil.isSuccess(response)) {
                            Gson gson = new Gson();
                            Map<String, Object> map = gson.fromJson(response, new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            // Re-serialising "data" decides the boolean. A JSON true gives "true"
                            // and so true. A false gives "false", a missing entry gives null and
                            // then "null", and a JSON string "true" gives "\"true\"", all of which
                            // yield false.
                            String data = gson.toJson(map.get("data"));
                            listener.onSuccess("true".equals(data));
                        } else {
                            listener.onFailure("获取点赞状态", "失败");
                        }
                    }
                });
    }

    /**
     * Likes an article. The listener is a raw type. Success delivers a fixed text and the server's
     * message is not read.
     */
    @Override
    public void likeArticle(String userId, Integer articleId, final ActionCallBackListener listener) {
        MyOkHttpUtils
                .post()
                .url("https://203.0.113.10:9368/mobile/tieba/likeArticle.do")
                .addParams("userId", userId)
                .addParams("articleId", articleId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("网络异常", "请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ParseUtil.isSuccess(response)) {
                            listener.onSuccess("点赞成功");
                        } else {
                            listener.onFailure("点赞", "失败");
                        }
                    }
                });
    }

    /**
     * Removes a like, mirroring likeArticle: the same parameters, a fixed success text and a fixed
     * failure pair.
     */
    @Override
    public void cancelLikeArticle(String userId, Integer articleId, final ActionCallBackListener listener) {
        MyOkHttpUtils
                .post()
                .url("https://203.0.113.10:9368/mobile/tieba/cancelLikeArticle.do")
                .addParams("userId", userId)
                .addParams("articleId", articleId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("网络异常", "请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ParseUtil.isSuccess(response)) {
                            listener.onSuccess("点赞成功");
                        } else {
                            listener.onFailure("取消点赞", "失败");
                        }
                    }
                });
    }

    /**
     * Lists the user's own articles, either inside one group or across all groups, one page at a
     * time.
     */
    @Override
    public void getMyArticle(String userId, String groupId, String currPage, String everySize, final ActionCallBackListener<List<ArticleDto>> listener) {
        MyGetBuilder getBuilder = MyOkHttpUtils.get();
        // A null groupId, "0" or a negative number selects the endpoint for all groups, while "5"
        // selects the per-group endpoint and also sends groupId. A non-numeric groupId throws
        // NumberFormatException on the caller's thread before any request is made.
        if (groupId!=null&&Integer.parseInt(groupId) > 0) {
            getBuilder.addParams("groupId", groupId)
                    .url("https://203.0.113.10:9368/mobile/tieba/findmyarticalsingroup.do");
        } else {
            getBuilder.url("https://203.0.113.10:9368/mobile/tieba/findMyArticle.do");
        }
        // userId, page and everySize are added after the branch, so both endpoints receive them.
        getBuilder.addParams("userId", userId)
                .addParams("page", currPage)
                .addParams("everySize", everySize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure("获取我的文章失败","on error");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ParseUtil.isSuccess(response)) {
                            // The reply is mapped straight to ArticleDto objects by getInfo,
                            // outside any try block.
                            List<ArticleDto> articleDtos = ParseUtil.getInfo(response, ArticleDto.class);
                            listener.onSuccess(articleDtos);
                        } else {
                            listener.onFailure("获取我的文章失败", "not success");
                        }
                    }
                });
    }

    /**
     * Edits an article's content and title by POST form. Both outcomes carry the server's message.
     * A transport error with a null message is sent as the text "null" because of the
     * concatenation.
     */
    @Override
    public void editArticle(String articleId, String content, String title, final ActionCallBackListener<String> listener) {
      MyOkHttpUtils.post()
              .url("https://203.0.113.10:9368/mobile/tieba/editArticle.do")
              .addParams("articleId",articleId)
              .addParams("content",content)
              .addParams("title",title)
              .build()
              .execute(new StringCallback() {
                  @Override
                  public void onError(Call call, Exception e, int id) {
                      listener.onFailure("编辑文章失败:", e.getMessage()+"");
                  }

                  @Override
                  public void onResponse(String response, int id) {
                     // The early return keeps onSuccess from also firing after a failure has been
                     // reported.
                     if (!ParseUtil.isSuccess(response)) { listener.onFailure("编辑文章失败:", ParseUtil.getMessageInfo(response)); return; }
                     listener.onSuccess(ParseUtil.getMessageInfo(response));
                  }
              });
    }

    /**
     * Loads one article for a user. The server object is obtained with ParseUtil.getObject and
     * cast to ArticleDto. String.valueOf turns a null id into "null" rather than throwing.
     */
    @Override
    public void getById(Integer tieziId, String userId, final ActionCallBackListener<ArticleDto> listener) {
      MyOkHttpUtils.get()
              .url("https://203.0.113.10:9368/mobile/tieba/getById.do")
              .addParams("tieziId",String.valueOf(tieziId))
              .addParams("userId",userId)
              .build()
              .execute(new StringCallback() {
                  @Override
                  public void onError(Call call, Exception e, int id) {
                      listener.onFailure("getArticle","网络异常");
                  }

                  @Override
                  public void onResponse(String response, int id) {
                      Log.e("getarticle", response);
                      if (ParseUtil.isSuccess(response)){
                          ArticleDto res = (ArticleDto) ParseUtil.getObject(response, ArticleDto.class);
                          listener.onSuccess(res);
                      }else{
                          listener.onFailure("getArticle", ParseUtil.getMessageInfo(response));
                      }
                  }
              });
    }

    /**
     * Reports a post, sending the reporter as "tiperId". Success is decided not by the success
     * flag but by the server message equalling a fixed text exactly, so any other wording, even
     * for an accepted report, goes to onFailure.
     */
    @Override
    public void complaintArticle(String userId, String content, String tieziId,final ActionCallBackListener callBackListener) {
        MyOkHttpUtils
                .post()
                .url("https://203.0.113.10:9368/mobile/tieba/tipofftiezi.do")
                .addParams("tiperId",userId)
                .addParams("tieziId",String.valueOf(tieziId))
                .addParams("content",content)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBackListener.onFailure("ere",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("respones",response);
                        if(ParseUtil.getMessageInfo(response).equals("保存成"))
                        {
                            callBackListener.onSuccess("success");
                        }
                        else
                        {
                            callBackListener.onFailure("ere","error");
                        }
                    }
                });
    }

    /**
     * Deletes a comment for a user. Both outcomes use an empty tag and pass the server's message.
     * Success is judged by the "true" string comparison rather than ParseUtil.isSuccess.
     */
    @Override
    public void deleteComment(String commentId, String userId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils
                .get()
                .url("https://203.0.113.10:9368/mobile/tieba/deleteComment.do")
                .addParams("commentId", commentId)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("", "网络错误，删除评论失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (ParseUtil.getSuccessInfo(response).equals("true")) {
                            actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));
                        } else {
                            actionCallBackListener.onFailure("", ParseUtil.getMessageInfo(response));
                        }
                    }
                });
    }
}
