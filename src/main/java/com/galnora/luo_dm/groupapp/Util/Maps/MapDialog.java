/*
 * Shows a map centered on one coordinate inside an AlertDialog. Call order matters: init stores
 * the coordinate, builds the dialog and gets the AMap; show and addMarker rely on those fields, so
 * calling them before init throws NullPointerException. Sizing is deferred through post, so
 * setMapSize takes effect if called before the posted runnable runs.
 */
package com.galnora.luo_dm.groupapp.Util.Maps;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.galnora.luo_dm.groupapp.Util.BasicUtil;

public class MapDialog {

    private Context context;
    private MapView mapView;
    private AMap aMap;

    private AlertDialog.Builder dialog;
    private final float DEFAULT_MAP_HEIGHT = 200;
    /**
     * One constant fills two of the CameraPosition arguments in onMapLoaded.
     */
    private final int CAMERA_ZOOM = 30;
    private float mapHeight = DEFAULT_MAP_HEIGHT;
    private Double latitude;
    private Double longitude;

    public MapDialog(Context context, MapView mapView) {
        this.mapView = mapView;
        this.context = context;
    }

    public void setMapSize(int size) {
        mapHeight = size;
    }

    public void init(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        dialog = new AlertDialog.Builder(context);
        // The posted runnable reads mapHeight when it runs and converts it via BasicUtil.dip2px.
        // Null layout params leave the size unchanged.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = mapView.getLayoutParams();
                if (lp != null) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = BasicUtil.dip2px(context, mapHeight);
                    mapView.setLayoutParams(lp);
                }
            }
        });
        dialog.setView(mapView);
        // Reuses the map on repeated init calls on the same instance.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        aMap.getUiSettings().setZoomControlsEnabled(false);
        // The camera moves only after the map reports loaded, to the latitude and longitude stored
        // by this init.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                changeCamera(
                        CameraUpdateFactory.newCameraPosition(new CameraPosition(
                                new LatLng(latitude, longitude), CAMERA_ZOOM, CAMERA_ZOOM, 10)));
            }
        });

    }

    public void show() {
        dialog.show();
    }

    private void changeCamera(CameraUpdate update) {

        aMap.moveCamera(update);

    }

    /**
     * Both overloads place the marker at the init coordinate; this one adds a title.
     */
    public void addMarker(String title, String content) {
        aMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(title).snippet(content));
    }
    public void addMarker(String content) {
        aMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).snippet(content));
    }

}
