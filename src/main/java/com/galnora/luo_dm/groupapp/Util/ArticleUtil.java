/*
 * Picks the first inline image in HTML as an article cover; it returns the string "null" when none
 * exists.
 */
package com.galnora.luo_dm.groupapp.Util;

/*文章相关工具类*/
public class ArticleUtil {
    // 取内容中第一张图片的地址作为封面，没有图片时返回 "null"
    public static String getArticleCover(String data){
        String url = "null";
        int start = data.indexOf("<img src=\"");
        if (start == -1) {
            url = "null";
        } else {
            // Skips the 10 characters of the opening <img src=" marker so the substring begins at
            // the URL. If no closing "/> follows, end is -1, substring throws and "" is returned.
            start = start + 10;
            int end = data.indexOf("\"/>", start);
             url = "";
            try {
                url = data.substring(start, end);
            } catch (Exception e) {
            }
        }
        return url;
    }
}
