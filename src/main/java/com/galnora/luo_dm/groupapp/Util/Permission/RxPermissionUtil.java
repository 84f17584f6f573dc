/*
 * Requests runtime permissions in two phases. request reports each already-granted permission at
 * once and hands the rest to a headless PermissionFragment. The fragment asks the system, reports
 * each result to the same PermissionCallBack and then removes itself. requestPermission adds a
 * counter so that one combined success or failure reaches an ActionCallBackListener, while
 * requestPermissionEach passes the callback straight through. The shared instance holds no state
 * between requests.
 */
package com.galnora.luo_dm.groupapp.Util.Permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：运行时权限申请。已全部授予时立即回调；否则由一个无界面的 Fragment 申请，
 * 结果只回到这里的回调，不经过 Activity 的 onRequestPermissionsResult
 */
public class RxPermissionUtil {

    private static final String FRAGMENT_TAG = "RxPermissionUtil";
    private static RxPermissionUtil rxPermissionUtil = null;

    public static RxPermissionUtil getInstance() {
        if (rxPermissionUtil == null) {
            rxPermissionUtil = new RxPermissionUtil();
        }
        return rxPermissionUtil;
    }

    /**
     * 申请一组权限：全部授予回调 onSuccess，任一被拒回调 onFailure
     */
    public void requestPermission(Activity activity, final ActionCallBackListener actionCallBackListener, String... permissions) {
        request(activity, 0, permissions, new PermissionCallBack() {
            // refused and count belong to this one request and span both phases, since some
            // results arrive at once and the rest come from the fragment.
            private boolean refused = false;
            private int count = 0;

            @Override
            public void onSuccess(String permissionName) {
                finishOne();
            }

            @Override
            public void onFailure(String permissionName) {
                refused = true;
                finishOne();
            }

            private void finishOne() {
                // The combined result is reported once all results are in. With three permissions,
                // one already granted and one refused in the dialog, onFailure fires on the third
                // result. An empty list never reaches the count, so neither callback fires.
                if (++count == permissions.length) {
                    if (refused) {
                        actionCallBackListener.onFailure("permission", "权限被拒绝");
                    } else {
                        actionCallBackListener.onSuccess("granted");
                    }
                }
            }
        });
    }

    /**
     * 申请一组权限，每个权限的结果分别回调
     */
    public void requestPermissionEach(Activity activity, int requestCode, PermissionCallBack callBack, String... permissions) {
        request(activity, requestCode, permissions, callBack);
    }

    private void request(Activity activity, int requestCode, String[] permissions, PermissionCallBack callBack) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                callBack.onSuccess(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = denied.toArray(new String[denied.size()]);
        fragment.requestCode = requestCode;
        fragment.callBack = callBack;
        // The fields are set before the commit because onCreate reads them to issue the request.
        // commitAllowingStateLoss avoids an exception when the activity's state is already saved.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * 无界面的 Fragment，添加后发起申请，收到结果后移除自己
     */
    public static class PermissionFragment extends Fragment {

        private String[] permissions;
        private int requestCode;
        private PermissionCallBack callBack;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps permissions and callBack across a configuration change,
            // so the result still reaches the callback.
            setRetainInstance(true);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Results are paired index by index with grantResults; empty arrays produce no
            // callbacks.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    callBack.onSuccess(permissions[i]);
                } else {
                    callBack.onFailure(permissions[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
