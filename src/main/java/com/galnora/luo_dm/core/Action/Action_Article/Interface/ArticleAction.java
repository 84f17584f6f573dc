/*
 * Declares the article operations: building article items locally, plus saving, reading, deleting,
 * appreciating and republishing articles remotely. Results come back through an
 * ActionCallBackListener where a method takes one.
 */
package com.galnora.luo_dm.core.Action.Action_Article.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.model.Entity.ArticleItem;

import java.util.ArrayList;
import java.util.List;

public interface ArticleAction {

    ArrayList<ArticleItem> getArticleList(List<String> list_pic, List<String> list_content);

    void commitArticleTitle(String activityId, String userId, String coverUrl, String title, ActionCallBackListener actionCallBackListener);

    void commitArticleDetail(String articleId, String content, String imageUrl, ActionCallBackListener actionCallBackListener);

    void getArticleInfo(String articleId, String userId, ActionCallBackListener actionCallBackListener);

    void getArticleDetail(String articleId, ActionCallBackListener actionCallBackListener);

    void deleteArticle(String articleId, String userId, ActionCallBackListener actionCallBackListener);

    /**
     * These two methods have no listener parameter, so callers get no result or error.
     */
    void appreciateArticle(String articleId, String userId);

    void cancelArticle(String articleId, String userId);

    /**
     * The third argument is named filePath here, but ArticleActionImpl sends it as the coverUrl
     * form field.
     */
    void republicArticle(String articleId, String title, String filePath, ActionCallBackListener actionCallBackListener);
}
