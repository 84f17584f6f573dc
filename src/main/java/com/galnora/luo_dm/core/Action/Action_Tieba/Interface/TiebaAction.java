/*
 * Declares module and article operations that each report asynchronously through an
 * ActionCallBackListener. Most methods fix the listener's result type, such as a String message,
 * an Integer, a Boolean, an ArticleDto or a list of DTOs. likeArticle, cancelLikeArticle,
 * deleteComment and complaintArticle take the listener raw, so their results arrive untyped.
 * Paging arguments also vary: getArticleListByModuleId and getComments take Integers, while
 * getMyArticle takes currPage and everySize as Strings.
 */
package com.galnora.luo_dm.core.Action.Action_Tieba.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.model.Entity.ArticleDto;
import com.galnora.luo_dm.model.Entity.CommentDto;
import com.galnora.luo_dm.model.Entity.ModuleDto;
import com.galnora.luo_dm.model.Entity.Moudle.TieziListDto;
import com.galnora.luo_dm.model.Entity.Tieba;

import java.util.List;

/**
 * Module and article operations. Identifier types differ by method. articleId is an Integer for
 * getById, getComments, commentArticle, copyArticle, likeArticle, cancelLikeArticle and getIsLiked,
 * but a String for editArticle. userId switches between Integer and String, so callers convert per
 * call.
 */
public interface TiebaAction {

    /**
     * This variant takes a photoUrl and delivers a String result. createModuleNonePhoto takes no
     * photo and delivers an Integer.
     */
    void createModule(String groupId,String name,String photoUrl,Integer releaseLevel,ActionCallBackListener<String> callBackListener);

    void getModuleList(String groupId,String userId,ActionCallBackListener<String> callBackListener);

    /**
     * Pages with curPage alone and passes no page size, unlike getComments, which takes both
     * pageNO and pageSize.
     */
    void getArticleListByModuleId(Integer moduleId,Integer curPage,String userId,ActionCallBackListener<List<TieziListDto>> callBackListener);

    /**
     * Takes a local file path rather than a URL, whereas createModule takes its photo as a
     * photoUrl.
     */
    void uploadTieziPhoto(Integer tieziId,String filePath,ActionCallBackListener<String> callBackListener);

    void postArticle(Integer tiebaId,String userId,String title,String content, ActionCallBackListener<String> callBackListener);

    void getById(Integer articleId, String userId, ActionCallBackListener<ArticleDto> callBackListener);

    void getComments(Integer articleId,Integer pageNO, Integer pageSize,String userId,ActionCallBackListener<List<CommentDto>> callBackListener);

    /**
     * Unlike the other article calls, userId here is an Integer and comes first, and replyTo is a
     * separate Integer beside articleId.
     */
    void commentArticle(Integer userId,String content, Integer articleId,Integer replyTo,ActionCallBackListener<String> callBackListener);

    void likeArticle(String userId, Integer articleId, ActionCallBackListener callBackListener);

    void cancelLikeArticle(String userId, Integer articleId, ActionCallBackListener callBackListener);

    /**
     * Delivers the like state as a Boolean, whereas likeArticle and cancelLikeArticle deliver
     * untyped results.
     */
    void getIsLiked(String userId, Integer articleId, ActionCallBackListener<Boolean> callBackListener);

    void copyArticle(Integer articleId, String userId, Integer moduleId, ActionCallBackListener<String> callBackListener);

    void editArticle(String articleId, String body, String title, ActionCallBackListener<String> callBackListener);

    void changeModuleName(Integer moduleId, String name, ActionCallBackListener<String> callBackListener);

    void getTiebaById(Integer tiebaId, ActionCallBackListener<Tieba> callBackListener);

    void changeTiebaAuthority(Integer tiebaId, Integer authority, ActionCallBackListener<String> callBackListener);

    void getGroupHomeModules(String groupId, ActionCallBackListener<List<ModuleDto>> callBackListener);

    void deleteComment(String commentId, String userId, ActionCallBackListener callBackListener);

    void createModuleNonePhoto(String groupId, String name, ActionCallBackListener<Integer> callBackListener);

    /**
     * deleteModule and stickModule both pass position along with moduleId and deliver an Integer
     * result.
     */
    void deleteModule(Integer moduleId, Integer position, ActionCallBackListener<Integer> callBackListener);

    void stickModule(Integer moduleId, Integer position, ActionCallBackListener<Integer> callBackListener);

    /**
     * Identifies the article by a String tieziId, not the Integer articleId that the other article
     * calls take.
     */
    void complaintArticle(String userId, String content, String tieziId, ActionCallBackListener callBackListener);

    void deleteArticle(Integer articleId, ActionCallBackListener<String> callBackListener);

    /**
     * Every argument here is a String, including the paging values currPage and everySize.
     */
    void getMyArticle(String userId, String groupId, String currPage, String everySize, ActionCallBackListener<List<ArticleDto>> callBackListener);

    void changeModuleCover(Integer moduleId, String filePath, ActionCallBackListener<String> callBackListener);
}
