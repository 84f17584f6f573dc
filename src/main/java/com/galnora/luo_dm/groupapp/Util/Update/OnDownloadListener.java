/*
 * Download lifecycle callbacks: start, progress updates and finish.
 */
package com.galnora.luo_dm.groupapp.Util.Update;

public interface OnDownloadListener {


    void onStart();

    void onProgress(int progress);

    void onFinish();


}
