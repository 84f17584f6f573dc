/*
 * Per-permission result hooks whose defaults only log at debug level; RxPermissionUtil calls them
 * with the result for each requested permission.
 */
package com.galnora.luo_dm.groupapp.Util.Permission;

import android.util.Log;

/**
 * describe：逐个权限的申请结果，按需覆写
 */
public class PermissionCallBack {

    /**
     * 权限已授予
     */
    public void onSuccess(String permissionName) {
        Log.d("PermissionCallBack", permissionName + " granted");
    }

    /**
     * 权限被拒绝
     */
    public void onFailure(String permissionName) {
        Log.d("PermissionCallBack", permissionName + " refused");
    }
}
