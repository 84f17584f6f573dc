// Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.share.WeiboShareSDK): no Weibo app to share with.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

    public static void createWeiboAPI(Context context, String appKey) {
    }
}
