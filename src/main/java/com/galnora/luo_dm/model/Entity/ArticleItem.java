/*
 * Holds one text block and a file path and moves them across an Android Parcel: writeToParcel
 * writes content then filePath, and the Parcel constructor, which CREATOR calls, reads them back
 * in that same order.
 */
package com.galnora.luo_dm.model.Entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动总结文章的一段：文字及其配图的本地路径
 */
public class ArticleItem implements Parcelable {
    private String content;
    private String filePath;

    public ArticleItem() {
    }

    /**
     * The reads must match the write order in writeToParcel; swapping either side would put the
     * path into content.
     */
    protected ArticleItem(Parcel in) {
        content = in.readString();
        filePath = in.readString();
    }

    public static final Creator<ArticleItem> CREATOR = new Creator<ArticleItem>() {
        @Override
        public ArticleItem createFromParcel(Parcel in) {
            return new ArticleItem(in);
        }

        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(filePath);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
