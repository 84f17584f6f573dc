/*
 * Generic callback with two outcomes: a typed success value, or an error code and message.
 */
package com.galnora.luo_dm.core.Action;

/**
 * Action回调接口
 */
public interface ActionCallBackListener<T> {

    void onSuccess(T object);
    void onFailure(String ErrCode, String ErrMsg);
}
