// Stand-in for PLShortVideo (com.qiniu.pili.droid.shortvideo.PLUploadResultListener): the end of an upload.
package com.qiniu.pili.droid.shortvideo;

import org.json.JSONObject;

public interface PLUploadResultListener {
    void onUploadVideoSuccess(JSONObject response);

    void onUploadVideoFailed(int statusCode, String error);
}
