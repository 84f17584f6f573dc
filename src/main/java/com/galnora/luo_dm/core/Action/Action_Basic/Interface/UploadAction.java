package com.galnora.luo_dm.core.Action.Action_Basic.Interface;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;

/**
 * describe：文件上传接口
 */

public interface UploadAction {
    //得到图片的Key
    void uploadFile(String filePath, ActionCallBackListener actionCallBackListener);
    //获得七牛云上传图片的Token
    void getTokenUrl();
    //提交图片检查结果
    void commitPicReview(String userId, String picPath, ActionCallBackListener actionCallBackListener);
}
