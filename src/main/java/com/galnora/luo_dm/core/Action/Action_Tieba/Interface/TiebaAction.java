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
 * getById, getComments, commentArticle and copyArticle, but a String for likeArticle,
 * cancelLikeArticle, getIsLiked and editArticle. userId switches between Integer and String, so
 * callers convert per call.
 */
public interface TiebaAction {

    /**
     * This variant takes a photo at filePath and delivers a String result. createModuleNonePhoto
     * takes a body instead of a file and delivers an Integer.
     */
    void createModule(String filePath,String groupId,String name,Integer userId,ActionCallBackListener<String> callBackListener);

    void getModuleList(String groupId,String userId,ActionCallBackListener<String> callBackListener);

    void getArticleListByModuleId(Integer moduleId,Integer userId,String groupId,ActionCallBackListener<List<TieziListDto>> callBackListener);

    void uploadTieziPhoto(Integer moduleId,String filePath,ActionCallBackListener<String> callBackListener);

    void postArticle(Integer userId,String title,String content,String photoIdList, ActionCallBackListener<String> callBackListener);

    void getById(Integer articleId, String groupId, ActionCallBackListener<ArticleDto> callBackListener);

    void getComments(Integer articleId,Integer pageNO, Integer pageSize,String userId,ActionCallBackListener<List<CommentDto>> callBackListener);

    void commentArticle(Integer articleId,String content, Integer toObjectId,Integer type,ActionCallBackListener<String> callBackListener);

    /**
     * likeArticle, cancelLikeArticle, deleteComment and complaintArticle take a raw listener, so
     * their success value is untyped.
     */
    void likeArticle(String articleId, Integer userId, ActionCallBackListener callBackListener);

    void cancelLikeArticle(String articleId, Integer userId, ActionCallBackListener callBackListener);

    void getIsLiked(String articleId, Integer userId, ActionCallBackListener<Boolean> callBackListener);

    void copyArticle(Integer articleId, String userId, Integer moduleId, ActionCallBackListener<String> callBackListener);

    void editArticle(String articleId, String body, String title, ActionCallBackListener<String> callBackListener);

    void changeModuleName(Integer moduleId, String name, ActionCallBackListener<String> callBackListener);

    void getTiebaById(Integer tiebaId, ActionCallBackListener<Tieba> callBackListener);

    void changeTiebaAuthority(Integer tiebaId, Integer authority, ActionCallBackListener<String> callBackListener);

    void getGroupHomeModules(String groupId, ActionCallBackListener<List<ModuleDto>> callBackListener);

    void deleteComment(String commentId, String userId, ActionCallBackListener callBackListener);

    void createModuleNonePhoto(String body, String groupId, ActionCallBackListener<Integer> callBackListener);

    void deleteModule(Integer userId, Integer moduleId, ActionCallBackListener<Integer> callBackListener);

    void stickModule(Integer userId, Integer moduleId, ActionCallBackListener<Integer> callBackListener);

    void complaintArticle(String id, String desc, String labeldesc, ActionCallBackListener callBackListener);

    void deleteArticle(Integer userId, ActionCallBackListener<String> callBackListener);

    void getMyArticle(String searchUserId, String title, String groupId, String status, ActionCallBackListener<List<ArticleDto>> callBackListener);

    void changeModuleCover(Integer moduleId, String filePath, ActionCallBackListener<String> callBackListener);
}
