/*
 * Builds Fresco image views for carousels: each gets center-crop scaling and is handed to
 * ImageLoader with its URL and a fixed requested size.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnora.luo_dm.fresco_helper.ImageLoader;

/**
 * 生成轮播图里的图片View
 */
public class ViewFactory {

    /**
     * 推荐页轮播图
     */
    public static SimpleDraweeView getImageViewInRecommend(Context context, String url) {
        // Requests 720x300 for recommend-page banners.
        return getImageView(context, url, 720, 300);
    }

    /**
     * 群首页轮播图
     */
    public static SimpleDraweeView getImageViewInGroup(Context context, String url) {
        // Requests 720x400, a taller banner than the recommend page.
        return getImageView(context, url, 720, 400);
    }

    private static SimpleDraweeView getImageView(Context context, String url, int width, int height) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // Width and height go to ImageLoader as the requested size; the view's layout size is left
        // to the caller.
        ImageLoader.loadImage(imageView, url, width, height);
        return imageView;
    }
}
