/*
 * Fills the share parameters for each platform from one title, link, image and text given at
 * construction. Both WeChat targets share as a webpage, and QQ and QZone set the same fields
 * without a share type. SinaWeibo gets the link inside its text instead. Any other platform name
 * matches no case, so its parameters are left as they arrive.
 */
package com.galnora.luo_dm.groupapp.Util.Share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ShareCustomCallBack implements ShareContentCustomizeCallback {

    private String title;
    private String url;
    private String imageUrl;
    private String text;

    public ShareCustomCallBack(String title , String url , String imageUrl , String text) {
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.text = text;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        // The switch matches exact platform names, so a name that differs in case or spelling
        // skips every branch.
        switch (platform.getName()) {
            case "WechatMoments":
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setTitle(title);
                paramsToShare.setTitleUrl(url); // 标题的超链接
                paramsToShare.setText(text);
                paramsToShare.setImageUrl(imageUrl);
                break;
            case "Wechat":
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setTitle(title);
                paramsToShare.setTitleUrl(url); // 标题的超链接
                paramsToShare.setText(text);
                paramsToShare.setImageUrl(imageUrl);
                break;
            case "QQ":
                paramsToShare.setTitle(title);
                paramsToShare.setTitleUrl(url); // 标题的超链接
                paramsToShare.setText(text);
                paramsToShare.setImageUrl(imageUrl);
                break;
            case "QZone":
                paramsToShare.setTitle(title);
                paramsToShare.setTitleUrl(url); // 标题的超链接
                paramsToShare.setText(text);
                paramsToShare.setImageUrl(imageUrl);
                break;
            case "SinaWeibo":
                // This branch sets no title or title link, so the link is appended to the text
                // after a space: text "Join us" and url "u" give "Join us u", while a null text
                // gives "null u".
                paramsToShare.setText(text + " " + url);
                paramsToShare.setImageUrl(imageUrl);
                break;
        }
    }
}
