// Stand-in for lib_zxing's ZXingLibrary (com.uuzuche.lib_zxing.activity): the real one records the screen
// size for its camera preview; the camera is a device, so there is nothing to record here.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
