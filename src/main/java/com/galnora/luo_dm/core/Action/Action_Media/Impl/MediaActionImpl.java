/*
 * Wraps the server's group short-video calls. Each method builds one GET or POST request through
 * MyOkHttpUtils, runs it asynchronously, and reports back through the ActionCallBackListener it
 * was given. Each handler that reads a reply first asks ParseUtil.getSuccessInfo for the reply's
 * success flag and compares it with the string "true". Only after that check does it read the
 * payload; otherwise it calls onFailure. List and detail payloads arrive as positional Object
 * arrays, which are mapped slot by slot into MediaListItemDto, MediaDetailDto or MediaCommentDto.
 * The class has no fields; the draft list comes from the local MediaDraftDAO instead of the
 * network.
 */
package com.galnora.luo_dm.core.Action.Action_Media.Impl;

import android.content.Context;
import android.util.Log;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Media.Interface.MediaAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyGetBuilder;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.Util.Constant;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.model.Entity.Media.MediaCommentDto;
import com.galnora.luo_dm.model.Entity.Media.MediaDetailDto;
import com.galnora.luo_dm.model.Entity.Media.MediaListItemDto;
import com.galnora.luo_dm.model.Ormlite.Bean.MediaDraft;
import com.galnora.luo_dm.model.Ormlite.DAO.MediaDraftDAO;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MediaActionImpl implements MediaAction {
    /**
     * Requests one page of a group's videos, sending index as page and number as everySize. Both
     * are turned into text by string concatenation, so a null Integer is sent as "null". On
     * success the listener receives a List of MediaListItemDto, which is empty when the server
     * returns no rows.
     */
    @Override
    public void getGroupMediaList(String groupId, Integer index, Integer number, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().url("https://203.0.113.10:9368/mobile/group/getvideos.do")
                .addParams("groupId", groupId)
                .addParams("page", index + "")
                .addParams("everySize", number + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Every onFailure call in this class passes the same fixed first argument; the
                // second carries the detail, which here is the transport exception's message.
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("mediaaction list", response);
                String success = ParseUtil.getSuccessInfo(response);
                // The flag is compared as text, so only the exact string "true" counts as success;
                // anything else goes to the "fail" branch below.
                if (success.equals("true")) {
                    List<MediaListItemDto> list_media = new ArrayList<>();
                    try {
                        // Each element of the payload is one video as a positional row, and the
                        // slot indexes below are its only schema.
                        List<Object[]> list = ParseUtil.getInfo(response, Object[].class);
                        for (Object[] object : list) {
                            MediaListItemDto mediaListItemDto = new MediaListItemDto();
                            // Numeric slots come back as Double, so each one is cast and narrowed,
                            // and intValue truncates (42.0 becomes 42). A slot holding a
                            // non-number throws ClassCastException, which lands in the catch
                            // below.
                            mediaListItemDto.setMediaId(((Double) object[0]).intValue());
                            mediaListItemDto.setMediaContent((String) object[1]);
                            mediaListItemDto.setMediaCover((String) object[2]);
                            // Slot 3 is skipped here and slot 8 further down; list items read
                            // neither of them.
                            mediaListItemDto.setMediaWidth(((Double) object[4]).intValue());
                            mediaListItemDto.setMediaHeight(((Double) object[5]).intValue());
                            // Like and comment counts may be null in a row, and they fall back to
                            // 0 instead of being unboxed.
                            if (object[6] != null) {
                                mediaListItemDto.setHeartCount(((Double) object[6]).intValue());
                            } else {
                                mediaListItemDto.setHeartCount(0);
                            }
                            if (object[7] != null) {
                                mediaListItemDto.setCommentCount(((Double) object[7]).intValue());
                            } else {
                                mediaListItemDto.setCommentCount(0);
                            }

                            // User id, name and head are in slots 9 to 11 and the media URL is in
                            // slot 12, so a row shorter than 13 slots throws and is handled by the
                            // catch.
                            mediaListItemDto.setUserId(((Double) object[9]).intValue());
                            mediaListItemDto.setUserName((String) object[10]);
                            mediaListItemDto.setUserHead((String) object[11]);
                            mediaListItemDto.setMediaUrl((String) object[12]);
                            list_media.add(mediaListItemDto);
                        }
                    } catch (Exception e) {
                        // A failure on any row abandons the whole page, so no partial list is
                        // delivered; the return keeps onSuccess from also firing after onFailure.
                        e.printStackTrace();
                        actionCallBackListener.onFailure("ere", e.getMessage());
                        return;
                    }
                    // Reached only once every row has been mapped.
                    actionCallBackListener.onSuccess(list_media);
                } else {
                    actionCallBackListener.onFailure("ere", "fail");
                }
            }
        });
    }

    /**
     * Loads one video's details for the signed-in user, taken from Constant.USERID rather than a
     * parameter, so the server can report that user's like state in slot 14.
     */
    @Override
    public void getMediaDetail(String mediaId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.get().url("https://203.0.113.10:9368/mobile/group/getvideoinfo.do")
                .addParams("videoId", mediaId)
                .addParams("userId", Constant.USERID)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("mediaaction getdetail", response);
                String success = ParseUtil.getSuccessInfo(response);
                if (success.equals("true")) {
                    MediaDetailDto mediaDetailDto = new MediaDetailDto();
                    try {
                        // The detail payload is a single positional row, read with getObjects
                        // instead of the list form used by the other readers.
                        Object[] info = ParseUtil.getObjects(response, Object[].class);
                        mediaDetailDto.setMediaId(((Double) info[0]).intValue());
                        mediaDetailDto.setMediaContent((String) info[1]);
                        mediaDetailDto.setMediaCover((String) info[2]);
                        mediaDetailDto.setMediaUrl((String) info[3]);
                        // Length, width and height are narrowed to long here, whereas the list
                        // reader narrows width and height to int.
                        mediaDetailDto.setMediaLength(((Double) info[4]).longValue());
                        mediaDetailDto.setMediaWidth(((Double) info[5]).longValue());
                        mediaDetailDto.setMediaHeight(((Double) info[6]).longValue());
                        // Like, comment and view counts each fall back to 0 when their slot is
                        // null.
                        if (info[7] != null) {
                            mediaDetailDto.setHeartCount(((Double) info[7]).intValue());
                        } else {
                            mediaDetailDto.setHeartCount(0);
                        }
                        if (info[8] != null) {
                            mediaDetailDto.setCommentCount(((Double) info[8]).intValue());
                        } else {
                            mediaDetailDto.setCommentCount(0);
                        }
                        if (info[9] != null) {
                            mediaDetailDto.setViewCount(((Double) info[9]).intValue());
                        } else {
                            mediaDetailDto.setViewCount(0);
                        }
                        // From slot 10 on there is no null fallback, so these slots must be
                        // present and numeric.
                        mediaDetailDto.setUploadTime(((Double) info[10]).longValue());
                        mediaDetailDto.setUserId(((Double) info[11]).intValue());
                        mediaDetailDto.setUserName((String) info[12]);
                        mediaDetailDto.setUserHead((String) info[13]);
                        // Slot 14 is a flag: exactly 1 (sent as 1.0) sets hearted, and 0 or any
                        // other number leaves it false.
                        if (((Double) info[14]).intValue() == 1) {
                            mediaDetailDto.setHearted(true);
                        } else {
                            mediaDetailDto.setHearted(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    actionCallBackListener.onSuccess(mediaDetailDto);
                } else {
                    // When the flag is not "true", this call reports the message "delete", not the
                    // "fail" used by the other calls.
                    actionCallBackListener.onFailure("ere", "delete");
                }


            }
        });
    }

    //上传短视频
    @Override
    public void uploadMedia(String mediaUrl, String mediaContent, String mediaCover, Long mediaLength, Integer mediaWidth, Integer mediaHeight, String userId, String groupId, final ActionCallBackListener actionCallBackListener) {
        // The uploader is sent as Constant.USERID. Length, width and height are sent as text
        // through concatenation, so a null is sent as "null". On success the listener receives the
        // string "success".
        MyOkHttpUtils.post().url("https://203.0.113.10:9368/mobile/group/savevideo.do")
                .addParams("userId", Constant.USERID).addParams("groupId", groupId)
                .addParams("videoUrl", mediaUrl).addParams("videoContent", mediaContent).addParams("videoLength", mediaLength + "")
                .addParams("videoCover", mediaCover).addParams("videoWidth", mediaWidth + "").addParams("videoHeight", mediaHeight + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("mediaaction", response);
                String success = ParseUtil.getSuccessInfo(response);
                if (success.equals("true"))
                    actionCallBackListener.onSuccess("success");
                else
                    actionCallBackListener.onFailure("ere", "fail");
            }
        });
    }

    @Override
    public void deleteMedia(String mediaId, String userId, final ActionCallBackListener actionCallBackListener) {
        // Sends Constant.USERID with the video id as a GET request. The outcome is only the
        // success flag, mapped to "success" or "fail".
        MyOkHttpUtils.get().url("https://203.0.113.10:9368/mobile/group/deletevideo.do")
                .addParams("userId", Constant.USERID).addParams("videoId", mediaId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("mediaaction delete", response);
                String success = ParseUtil.getSuccessInfo(response);
                if (success.equals("true"))
                    actionCallBackListener.onSuccess("success");
                else
                    actionCallBackListener.onFailure("ere", "fail");
            }
        });
    }

    @Override
    public void commentMedia(String mediaId, String userId, String content, final ActionCallBackListener actionCallBackListener) {
        // Logs the three inputs at error level before the request is built.
        Log.e("mediaaction", mediaId + " " + userId + " " + content);
        // Posts a top-level comment under the given userId. The reply body is not read beyond its
        // success flag.
        MyOkHttpUtils.post().url("https://203.0.113.10:9368/mobile/group/commentvideo.do")
                .addParams("userId", userId)
                .addParams("videoId", mediaId)
                .addParams("comment", content)

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("mediaaction comment", response);
                String success = ParseUtil.getSuccessInfo(response);
                if (success.equals("true"))
                    actionCallBackListener.onSuccess("success");
                else
                    actionCallBackListener.onFailure("ere", "fail");
            }
        });
    }

    @Override
    public void replyMediaComment(String userId, String toUserId, String mediaId, String content, final ActionCallBackListener actionCallBackListener) {
        // Same shape as commentMedia with one extra field: toUserId names the user being replied
        // to.
        MyOkHttpUtils.post().url("https://203.0.113.10:9368/mobile/group/replycommentvideo.do")
                .addParams("userId", userId)
                .addParams("toUserId", toUserId)
                .addParams("videoId", mediaId)
                .addParams("comment", content)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("mediaaction reply", response);
                String success = ParseUtil.getSuccessInfo(response);
                if (success.equals("true"))
                    actionCallBackListener.onSuccess("success");
                else
                    actionCallBackListener.onFailure("ere", "fail");
            }
        });
    }

    @Override
    public void deleteComment(String mediaId, String commentId, String userId, final ActionCallBackListener actionCallBackListener) {
        // Removes one comment, identified by its comment id together with the video id and the
        // acting user id, using a GET request.
        MyOkHttpUtils.get().url("https://203.0.113.10:9368/mobile/group/deletecomment.do")
                .addParams("userId", userId)
                .addParams("videoId", mediaId)
                .addParams("commentId", commentId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("mediaaction deletecom", response);
                String success = ParseUtil.getSuccessInfo(response);
                if (success.equals("true"))
                    actionCallBackListener.onSuccess("success");
                else
                    actionCallBackListener.onFailure("ere", "fail");
            }
        });
    }

    /**
     * Fetches a batch of comments. The commentId acts as a cursor, and which parameter carries it
     * depends on isRefresh.
     */
    @Override
    public void getMediaComments(String videoId, String userId, Boolean isRefresh, String commentId, final ActionCallBackListener actionCallBackListener) {
        // The builder is kept in a variable so that a cursor parameter can be added conditionally
        // before build() is called.
        MyGetBuilder request = MyOkHttpUtils.get().url("https://203.0.113.10:9368/mobile/group/getvideocomments.do")
                .addParams("videoId", videoId)
                .addParams("userId", userId);
        // With a null commentId no cursor is sent. Otherwise isRefresh false sends it as startId
        // and true sends it as endId. isRefresh is unboxed only inside this branch, so it may be
        // null when commentId is null.
        if (commentId!=null){
            if (!isRefresh){
                request.addParams("startId",commentId);
            }else {
                request.addParams("endId",commentId);
            }
        }
        request.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("mediaaction getcomlist", response);
                String success = ParseUtil.getSuccessInfo(response);
                if (success.equals("true")) {
                    // The "#" pattern prints a Double with no fraction digits and no exponent. For
                    // example, 12345678.0 becomes "12345678", whereas Double.toString would give
                    // "1.2345678E7".
                    DecimalFormat df = new DecimalFormat("#");
                    List<MediaCommentDto> list_comment = new ArrayList<>();
                    try {
                        List<Object[]> list = ParseUtil.getInfo(response, Object[].class);
                        for (Object[] object : list) {
                            MediaCommentDto mediaCommentDto = new MediaCommentDto();
                            // The comment id is kept as that formatted text, so it can be sent
                            // back unchanged as a cursor or as commentId in the like calls.
                            mediaCommentDto.setCommentId(df.format((Double) object[0]));
                            mediaCommentDto.setCommentUserId(((Double) object[1]).intValue());
                            mediaCommentDto.setCommnetUserName((String) object[2]);
                            mediaCommentDto.setCommentUserHead((String) object[3]);
                            mediaCommentDto.setContent((String) object[4]);
                            // Reply target fields are set only when slot 5 is non-null, and slot 6
                            // is read only in that case. Otherwise they keep the DTO's defaults.
                            if (object[5] != null) {
                                mediaCommentDto.setReplyUserId(((Double)object[5]).intValue());
                                mediaCommentDto.setReplyUserName((String) object[6]);
                            }
                            // Slots 7 to 9 have no null fallback, so a null in any of them throws
                            // inside the try and the whole batch is reported as a failure.
                            mediaCommentDto.setTime(((Double) object[7]).longValue());
                            mediaCommentDto.setHeartNumber(((Double) object[8]).intValue());
                            // The like state is stored as the raw int, whereas the detail reader
                            // turns its flag into a boolean.
                            mediaCommentDto.setIsHeart(((Double) object[9]).intValue());
                            list_comment.add(mediaCommentDto);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // As in the video list, one bad row fails the whole batch, and the return
                        // stops onSuccess from also running.
                        actionCallBackListener.onFailure("ere", e.getMessage());
                        return;
                    }
                    actionCallBackListener.onSuccess(list_comment);
                } else {
                    actionCallBackListener.onFailure("ere", "fail");
                }
            }
        });
    }

    /**
     * Posts the user, video and comment ids to zanvideocomments.do. Only the success flag is read.
     */
    @Override
    public void zanVideoComments(String userId, String videoId, String commentId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post().url("https://203.0.113.10:9368/mobile/group/zanvideocomments.do")
                .addParams("userId", userId)
                .addParams("videoId", videoId)
                .addParams("commentId", commentId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("mediaaction zancomm", response);
                String success = ParseUtil.getSuccessInfo(response);
                if (success.equals("true"))
                    actionCallBackListener.onSuccess("success");
                else
                    actionCallBackListener.onFailure("ere", "fail");
            }
        });
    }

    /**
     * Takes the same three ids as zanVideoComments but posts them to cancelvideocommentzan.do. The
     * outcome is reported the same way.
     */
    @Override
    public void cancelVideoComments(String userId, String videoId, String commentId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post().url("https://203.0.113.10:9368/mobile/group/cancelvideocommentzan.do")
                .addParams("userId", userId)
                .addParams("videoId", videoId)
                .addParams("commentId", commentId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("mediaaction cancelcom", response);
                String success = ParseUtil.getSuccessInfo(response);
                if (success.equals("true"))
                    actionCallBackListener.onSuccess("success");
                else
                    actionCallBackListener.onFailure("ere", "fail");
            }
        });
    }

    /**
     * Posts the video and user ids to zanvideo.do and maps the success flag to "success" or
     * "fail".
     */
    @Override
    public void zanVideo(String userId, String videoId, final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post().url("https://203.0.113.10:9368/mobile/group/zanvideo.do")
                .addParams("videoId", videoId)
                .addParams("userId", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("mediaaction zanv", response);
                String success = ParseUtil.getSuccessInfo(response);
                if (success.equals("true"))
                    actionCallBackListener.onSuccess("success");
                else
                    actionCallBackListener.onFailure("ere", "fail");
            }
        });
    }
/**
 * Posts the same two ids as zanVideo to cancelzanvideo.do and reports the outcome the same way.
 */
@Override
    public void cancelZanVideo(String userId, String videoId,final ActionCallBackListener actionCallBackListener) {
        MyOkHttpUtils.post().url("https://203.0.113.10:9368/mobile/group/cancelzanvideo.do")
                .addParams("userId", userId)
                .addParams("videoId", videoId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                actionCallBackListener.onFailure("ere", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("mediaaction cancelv", response);
                String success = ParseUtil.getSuccessInfo(response);
                if (success.equals("true"))
                    actionCallBackListener.onSuccess("success");
                else
                    actionCallBackListener.onFailure("ere", "fail");
            }
        });
    }

    //获取本地草稿箱
    @Override
    public void getMediaDraftList(Context context, String userId, ActionCallBackListener actionCallBackListener) {
        // Runs synchronously on the caller's thread: a new DAO is built from the context on each
        // call, and the listener is called before this method returns. This path never calls
        // onFailure.
        List<MediaDraft> list_media = new MediaDraftDAO(context).queryForUser(userId);
        actionCallBackListener.onSuccess(list_media);
    }

    /**
     * Fire-and-forget: no listener is taken, and both callbacks are empty, so the reply and any
     * transport error are discarded.
     */
    @Override
    public void addMediaWatchNumber(String id) {
        MyOkHttpUtils.post().url("https://203.0.113.10:9368/mobile/group/addvideoplaytimes.do")
                .addParams("videoId",id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }

}
