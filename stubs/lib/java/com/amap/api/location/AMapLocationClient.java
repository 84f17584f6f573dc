// Stand-in for AMap location (com.amap.api.location.AMapLocationClient), the device's location. The fix comes
// from the setting groupapp.location=LAT,LNG[,city]; province, district, city code, address (and the city
// when not given) are those of the nearest place of the AMap search stand-in. Unset, the listener hears
// error 13 (no fix). Each startLocation reports once, on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

public class AMapLocationClient {

    private AMapLocationListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        String setting = System.getProperty("groupapp.location");
        final AMapLocation location;
        if (setting == null || setting.isEmpty()) {
            location = new AMapLocation(13, "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用");
        } else {
            String[] parts = setting.split(",");
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            PoiItem place = PlaceData.nearest(new LatLonPoint(latitude, longitude));
            String city = parts.length > 2 ? parts[2].trim() : place.getCityName();
            location = new AMapLocation(latitude, longitude, place.getProvinceName(), city, place.getCityCode(),
                    place.getAdName(), PlaceData.address(place));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
