// Stand-in for PLShortVideo (com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer), a device part (it decodes
// video natively). The stand-in decodes nothing: every frame is a plain dark 960x540 picture.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class PLShortVideoTrimmer {

    public PLShortVideoTrimmer(Context context, String srcFilePath, String dstFilePath) {
    }

    public PLVideoFrame getVideoFrameByTime(long timeMs, boolean isKeyFrame) {
        Bitmap bitmap = Bitmap.createBitmap(960, 540, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        return new PLVideoFrame(bitmap);
    }
}
