// Stand-in for PLShortVideo (com.qiniu.pili.droid.shortvideo.PLUploadProgressListener): upload progress, 0 to 1.
package com.qiniu.pili.droid.shortvideo;

public interface PLUploadProgressListener {
    void onUploadProgress(String fileName, double percent);
}
