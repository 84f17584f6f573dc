/*
 * Declares a Service with no lifecycle overrides whose onBind returns null, so clients cannot bind
 * to it.
 */
package com.galnora.luo_dm.groupapp.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * 手机保活服务
 */

public class KeepAliveService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
