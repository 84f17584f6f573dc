package com.galnora.luo_dm.groupapp;

import java.io.File;

/** The host's part: a device always sets the native library folder, which Fresco's SoLoader reads. */
public class TestApplication extends MyApplication {

    @Override
    public void onCreate() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "groupapp-native");
        dir.mkdirs();
        getApplicationInfo().nativeLibraryDir = dir.getPath();
        super.onCreate();
    }
}
