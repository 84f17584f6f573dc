// Stand-in for ShareSDK OnekeyShare (cn.sharesdk.onekeyshare.ShareContentCustomizeCallback): adjusts the
// shared content per platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
