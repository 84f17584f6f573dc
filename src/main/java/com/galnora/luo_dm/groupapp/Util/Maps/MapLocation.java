/*
 * Requests one high-accuracy AMap location fix and reports it through an ActionCallBackListener.
 * The listener shuts the client down, then, on error code 0, builds a LocationInfoBean and stores
 * it with the city and coordinates into Constant before calling onSuccess. A nonzero code goes to
 * onFailure. A null location triggers neither callback. Each call creates its own client.
 */
package com.galnora.luo_dm.groupapp.Util.Maps;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.View.City;
import com.galnora.luo_dm.model.Entity.map.LocationInfoBean;

public class MapLocation {
    public void startLocation(Context context, ActionCallBackListener actionCallBackListener) {
        // Final so the anonymous listener can stop and destroy this client from inside its
        // callback.
        final AMapLocationClient locationClient;
        AMapLocationClientOption locationOption = null;
        // Built on the application context, so the client does not hold the passed context itself.
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationOption = new AMapLocationClientOption();

        // 设置定位监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // One fix is enough; release the client before reporting.
                locationClient.stopLocation();
                // Destroying the client here means a later fix needs a new startLocation call.
                locationClient.onDestroy();
                if (null != location) {
                    if (location.getErrorCode() == 0) {
                        LocationInfoBean infoBean = new LocationInfoBean();
                         infoBean.setLatitude(location.getLatitude());
                         infoBean.setLongitude(location.getLongitude());
                         infoBean.setCityName(location.getCity());
                         infoBean.setProvince(location.getProvince());
                         infoBean.setArea(location.getDistrict());
                         infoBean.setAddress(location.getAddress());
                         Constant.CURRENT_LOCATION = infoBean;
                         // City takes name, longitude, latitude in that order.
                         Constant.LOCATION_CITY = new City(location.getCity(), location.getLongitude(), location.getLatitude());
                         // The nearby lists read the fix as Constant.xPosition/yPosition.
                         Constant.xPosition = String.valueOf(location.getLatitude());
                         Constant.yPosition = String.valueOf(location.getLongitude());
                         actionCallBackListener.onSuccess(location);
                    } else {
                        // The error code goes to onFailure as a decimal string, with the SDK's
                        // error text.
                        actionCallBackListener.onFailure(location.getErrorCode() + "", location.getErrorInfo());
                    }
                }
            }
        });

        // 设置定位模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位参数
        locationOption.setOnceLocation(true);//只定位一次
        // Options must be set before startLocation; with once-location enabled, the listener fires
        // once per start.
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }
}
