/*
 * Request codes that tell apart which permission request a returned result belongs to; each value
 * is distinct.
 */
package com.galnora.luo_dm.groupapp.Util.Permission;

public class PermissionConstant {

    public static final int REQUEST_PERMISSION_IN_MAP = 1001;
    public static final int REQUEST_PERMISSION_IN_RECOMMENT = 1002;
    public static final int REQUEST_PERMISSION_IN_UPLOAD_PHOTO = 1003;
    //扫码的申请
    public static final int REQUEST_PERMISSION_IN_SCAN_CODE = 1004;

}
