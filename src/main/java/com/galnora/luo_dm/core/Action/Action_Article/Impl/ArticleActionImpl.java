/*
 * Implements the article operations by sending form or query requests through MyOkHttpUtils and
 * turning each JSON reply into values for an ActionCallBackListener. Every network call is
 * asynchronous: the method returns at once, and the listener runs later inside a StringCallback.
 * There, onError maps to onFailure with the code "ere" and the exception message. Replies are read
 * with Gson or ParseUtil helpers. Several handlers call onSuccess only for some outcomes and
 * otherwise leave the listener uncalled. appreciateArticle and cancelArticle take no listener and
 * ignore their replies.
 */
package com.galnora.luo_dm.core.Action.Action_Article.Impl;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.core.Action.Action_Article.Interface.ArticleAction;
import com.galnora.luo_dm.core.MyOkhttpUtils.MyOkHttpUtils;
import com.galnora.luo_dm.core.Util.ParseUtil;
import com.galnora.luo_dm.model.Entity.Article.ArticleDetailDto;
import com.galnora.luo_dm.model.Entity.Article.ArticleInfoDto;
import com.galnora.luo_dm.model.Entity.ArticleItem;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ArticleActionImpl implements ArticleAction{


    /**
     * 将图片路径与文字内容组合成文章条目列表（第一张图片会被移除）
     * @param list_pic 图片路径列表
     * @param list_content 文字内容列表
     * @return 文章条目列表
     */
    @Override
    public ArrayList<ArticleItem> getArticleList(List<String> list_pic, List<String> list_content) {


        ArrayList<ArticleItem> list = new ArrayList<>();
        // Removing index 0 changes the caller's list and shifts every remaining picture down one,
        // so content i pairs with the picture that was at i+1. For pictures [cover, a, b] and
        // contents [x, y], the result is (x, a), (y, b). An empty picture list, or fewer than
        // contents+1 pictures, throws IndexOutOfBoundsException.
        list_pic.remove(0);


        // The content count drives the loop, so pictures beyond that count are dropped.
        for(int i=0;i<list_content.size();i++){

            ArticleItem articleItem = new ArticleItem();

            articleItem.setContent(list_content.get(i));
            articleItem.setFilePath(list_pic.get(i));

            list.add(articleItem);

        }



        return list;
    }

    @Override
    public void commitArticleTitle(String activityId, String userId, String coverUrl, String title, ActionCallBackListener actionCallBackListener) {

        // Posts the title fields; when the reply comes, the new article id is taken from its data
        // field.
        MyOkHttpUtils.post()
                .url("https://203.0.113.1:9368/mobile/activity/saveactivityarticle.do")
                .addParams("activityId",activityId)
                .addParams("userId",userId)
                .addParams("coverUrl",coverUrl)
                .addParams("title",title)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();

                        // Gson maps JSON numbers in an untyped map to Double, so an id of 42 in
                        // data comes back as a Double and is written out again as "42.0".
                        Map data = gson.fromJson(response,
                                new TypeToken<HashMap<String, Object>>() {
                                }.getType());

                        String jsonData = gson.toJson(data.get("data"));

                        // 数字以浮点形式返回，截掉小数部分
                        if (jsonData.indexOf(".") < 0) {
                            // No dot means data was not a number, for example a null data that is
                            // written out as "null". In that case the server message is reported
                            // as the failure.
                            actionCallBackListener.onFailure("ere", ParseUtil.getMessageInfo(response));
                            return;
                        }
                        // Keeps the text before the first dot: "42.0" becomes "42", and parseInt
                        // turns that into 42 for onSuccess.
                        String data1 = jsonData.substring(0, jsonData.indexOf("."));
                        int articleId = Integer.parseInt(data1);

                        Log.e("articleId",""+articleId);
                        actionCallBackListener.onSuccess(articleId);

                    }
                });

    }

    @Override
    public void commitArticleDetail(String article, String content, String imageUrl, ActionCallBackListener actionCallBackListener) {

        // The reply status is not checked: whatever message the server returns goes to onSuccess.
        MyOkHttpUtils.post()
                .url("https://203.0.113.1:9368/mobile/activity/saveactivityarticledetail.do")
                .addParams("articleId",article)
                .addParams("content",content)
                .addParams("imageUrl",imageUrl)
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

    @Override
    public void getArticleInfo(String articleId, String userId, ActionCallBackListener actionCallBackListener) {
        Log.e("article",articleId+"  "+userId);

        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/activity/getarticle.do")
                .addParams("articleId",articleId)
                .addParams("userId",userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                Log.e("article",response);
                ArticleInfoDto articleInfoDto = new ArticleInfoDto();

                try {

                    Gson gson = new Gson();

                    Map data = gson.fromJson(response,
                            new TypeToken<HashMap<String, Object>>() {
                            }.getType());


                    String jsonData = gson.toJson(data.get("data"));

                    // data is a positional JSON array, so fields are read by index. Gson turns
                    // each number into a Double, which is why numeric slots are cast to Double
                    // before intValue.
                    Object[] objects = gson.fromJson(jsonData , Object[].class );



                    articleInfoDto.setArticleId(  ((Double)objects[0]).intValue());
                    articleInfoDto.setArticleTitle((String)objects[1]);

                    articleInfoDto.setCover((String)objects[2]);
                    articleInfoDto.setTime((String) objects[3]);

                    // Index 5 holds the appreciate count and index 4 the page view count, the
                    // reverse of the order in which they are set here.
                    articleInfoDto.setAppreciateNumber( ((Double)objects[5]).intValue());

                    articleInfoDto.setPageView( ((Double)objects[4]).intValue());


                    articleInfoDto.setUserId( ((Double)objects[6]).intValue());

                    articleInfoDto.setUserName((String) objects[7]);
                    articleInfoDto.setUserHead((String) objects[8]);

                    articleInfoDto.setIsSelf( ((Double)objects[9]).intValue());


                    articleInfoDto.setIsZan( ((Double)objects[10]).intValue());

                    articleInfoDto.setActivityId( ((Double)objects[11]).intValue());

                    actionCallBackListener.onSuccess(articleInfoDto);
                } catch (Exception e) {
                    // Any exception above, such as a wrong cast, a short array or a reply that is
                    // not JSON, still ends in onSuccess. The DTO then holds only the fields set
                    // before the exception, and the rest stay as the DTO was constructed.
                    actionCallBackListener.onSuccess(articleInfoDto);

                }



            }
        });

    }

    @Override
    public void getArticleDetail(String articleId, ActionCallBackListener actionCallBackListener) {

        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/activity/getarticledetail.do")
                .addParams("articleId",articleId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("article",response);

                // The list is built only when the success flag reads "true"; for any other reply,
                // neither onSuccess nor onFailure is called.
                if(ParseUtil.getSuccessInfo(response).equals("true")){


                    List<Object[]> list = ParseUtil.getInfo(response,Object[].class);

                    ArrayList<ArticleDetailDto> list_detail = new ArrayList<>();

                    for(Object[] objects:list){


                        ArticleDetailDto articleDetailDto = new ArticleDetailDto();

                        // Each row is an array of id, content and image URL, and the id arrives as
                        // a Double.
                        articleDetailDto.setId(((Double)objects[0]).intValue()) ;
                        articleDetailDto.setContent((String)objects[1]) ;
                        articleDetailDto.setImageUrl((String)objects[2]) ;

                        list_detail.add(articleDetailDto);

                    }

                    actionCallBackListener.onSuccess(list_detail);


                }




            }
        });
    }

    @Override
    public void deleteArticle(String articleId, String userId, ActionCallBackListener actionCallBackListener) {

        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/activity/deletearticle.do")
                .addParams("articleId",articleId)
                .addParams("userId",userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                actionCallBackListener.onFailure("ere",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                Log.e("article",response);

                // As in commitArticleDetail, the server message goes to onSuccess without checking
                // the success flag.
                actionCallBackListener.onSuccess(ParseUtil.getMessageInfo(response));

                
            }
        });

    }

    @Override
    public void appreciateArticle(String articleId, String userId) {

        // Fire-and-forget: both handlers are empty, so neither errors nor replies reach the
        // caller.
        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/activity/dingzanarticle.do")
                .addParams("articleId",articleId)
                .addParams("userId",userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {


            }

            @Override
            public void onResponse(String response, int id) {


            }
        });



    }

    @Override
    public void cancelArticle(String articleId, String userId) {

        // Same pattern as appreciateArticle against a different endpoint; the reply is ignored.
        MyOkHttpUtils.get().url("https://203.0.113.1:9368/mobile/activity/cancelldingzanarticle.do")
                .addParams("articleId",articleId)
                .addParams("userId",userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {


            }

            @Override
            public void onResponse(String response, int id) {


            }
        });



    }

    @Override
    public void republicArticle(String articleId, String title, String coverUrl, ActionCallBackListener actionCallBackListener) {


        MyOkHttpUtils.post()
                .url("https://203.0.113.1:9368/mobile/activity/updateactivityarticle.do")
                .addParams("articleId",articleId)
                .addParams("title",title)
                .addParams("coverUrl",coverUrl)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        actionCallBackListener.onFailure("ere",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e("republic", "onResponse: "+response );

                        // Only a message equal to "success" reaches onSuccess, and it passes an
                        // empty string; any other message leaves the listener uncalled.
                        if(ParseUtil.getMessageInfo(response).equals("success")){
                            actionCallBackListener.onSuccess("");

                        }



                    }
                });
    }




}
