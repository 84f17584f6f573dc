/*
 * Lets the user pick a place for an activity from points of interest near the map's center, using
 * the AMap location, map and search libraries. doBusiness starts a one-shot location fix and makes
 * this class the map's location source. The first fix in onLocationChanged centers the camera and
 * starts the first POI search, and each finished camera move starts another search around the new
 * center. onPoiSearched fills one shared list that backs the adapter. Tapping a row writes that
 * place into the launching intent's extras and returns them with RESULT_OK.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Compile.Activity_Activity_Setting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.galnora.luo_dm.groupapp.Adapter.PoiAdapter;
import com.galnora.luo_dm.groupapp.R;

import java.util.ArrayList;

/**
 * Acts as its own location source, location listener, camera animation callback, POI search
 * listener and camera listener, so every callback below comes back into this instance.
 */
public class ActivityLocationCompileActivity extends Activity implements
        LocationSource,AMapLocationListener, AMap.CancelableCallback, PoiSearch.OnPoiSearchListener, AMap.OnCameraChangeListener{

    private String TAG = "ActivityLocationCompile";

    private MapView mapView = null;
    private AMap aMap;
    private UiSettings uiSettings;
    public AMapLocationClient mapLocationClient = null;
    public AMapLocationClientOption mapLocationClientOption = null;
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Last successful fix; both stay 0.0 until onLocationChanged succeeds, and they are used as
     * the camera target.
     */
    private double Latitude,Longitude;
    private String city;
    /**
     * Center of the POI search; built from the still-zero doubles at construction, replaced on
     * each fix and changed in place by onCameraChangeFinish.
     */
    private LatLonPoint LatLon = new LatLonPoint(Longitude,Latitude);

    private PoiSearch poiSearch;
    private PoiResult poiResult;
    private PoiSearch.Query query;
    /**
     * The adapter is built on this very list, so later searches clear and refill it rather than
     * replacing it.
     */
    private ArrayList<PoiItem> poiItems;

    /**
     * Only the first successful search creates the adapter and click listener; later ones just
     * notify.
     */
    private boolean firstSearch = true;
    // 标记首次定位时移动视野
    private boolean firstLocation = true;

    private PoiAdapter poiAdapter;
    private ListView listView;

    /**
     * Extras of the launching intent; the picked address is added to it and sent back, so the
     * caller must supply extras.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        setContentView(R.layout.activity_create_activity_location);
        // initView must run first because mapView is looked up there, and doBusiness calls
        // mapView.getMap after the map view's onCreate.
        initView();
        mapView.onCreate(savedInstanceState);
        setListener();
        doBusiness();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapLocationClient.stopLocation();
        mapLocationClient.onDestroy();
        mapView.onDestroy();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    public void initView() {
        mapView = (MapView)findViewById(R.id.mv_map);
        listView = (ListView)findViewById(R.id.lv_poi);
        listView.setVisibility(View.VISIBLE);
    }

    public void setListener() {

    }


    public void doBusiness() {
        if(aMap == null) {
            aMap = mapView.getMap();
        }

        if (mapLocationClient == null) {
            mapLocationClient = new AMapLocationClient(this);
            mapLocationClientOption = new AMapLocationClientOption();
            mapLocationClient.setLocationListener(this);
            // Battery-saving mode with once-location gives a single fix; after that, only camera
            // moves change the search center.
            mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            mapLocationClientOption.setOnceLocation(true);
            mapLocationClient.setLocationOption(mapLocationClientOption);
            mapLocationClient.startLocation();
        }

        // Registering as location source and enabling my-location makes the map call activate,
        // which hands over the listener that onLocationChanged requires.
        aMap.setLocationSource(this);
        uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        Log.d(TAG, "onLocationChanged: " + LatLon.getLatitude() + " " + LatLon.getLongitude());
        aMap.setOnCameraChangeListener(this);
    }

    private void checkLocationPermission(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission_group.LOCATION);
            if (checkPermission == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission_group.LOCATION}, 0);
            }
        }
    }

    /**
     * Builds a query with an empty keyword, a '|'-separated list of categories and the city code
     * from the last fix, asking for page 0 with 15 items, and limits it to 3000 m around LatLon.
     * The query is kept in a field so onPoiSearched can match its response, which arrives
     * asynchronously.
     */
    protected void poiSearch(){
        Log.d(TAG, "textshunxu3onLocationChanged: " + LatLon.getLatitude() + " " + LatLon.getLongitude());

        query = new PoiSearch.Query("", "学校|风景名胜|市中心|标志性建筑物|热点地名|商务住宅", city);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(15);
        query.setPageNum(0);
        if(LatLon != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(LatLon, 3000, true));//设置周边搜索的中心点以及半径
            Log.d(TAG, "poiSearch: 开始搜索");
            poiSearch.searchPOIAsyn();//异步
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        Log.d(TAG, "activate: 激活定位");
        mListener = onLocationChangedListener;
        Log.d(TAG, "textshunxu5onLocationChanged: " + LatLon.getLatitude() + " " + LatLon.getLongitude());
        if(!firstLocation) {
            changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(Latitude, Longitude), aMap.getCameraPosition().zoom, 30, 30)), this);
        }
    }

    @Override
    public void deactivate() {
        Log.d(TAG, "deactivate: 停止定位");
        mListener = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix that arrives while mListener is null (before activate or after deactivate) is
        // dropped without being stored.
        if (amapLocation != null && mListener != null) {
            if (amapLocation.getErrorCode() == 0) {
                Log.d(TAG, "onLocationChanged: 成功定位");
                Log.d(TAG, "textshunxu1onLocationChanged: " + LatLon.getLatitude() + " " + LatLon.getLongitude());
                Longitude = amapLocation.getLongitude();
                Latitude = amapLocation.getLatitude();
                // LatLonPoint takes latitude first; a new object replaces the old center, and the
                // city code narrows the next query.
                LatLon = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                city = amapLocation.getCityCode();

                // Only the first successful fix moves the camera (zoom 15, tilt 30, bearing 30)
                // and triggers a search; the flag also enables the re-centering in activate.
                if(firstLocation) {
                    Log.d(TAG, "textshunxu2onLocationChanged: " + LatLon.getLatitude() + " " + LatLon.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(Latitude, Longitude), 15, 30, 30)));
                    poiSearch();
                    Log.d(TAG, "onLocationChanged: move");
                    firstLocation = false;
                }
            } else {
                String errText = "AmapError,location Error,ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo();
                Log.e(TAG, errText);
            }
        }
    }

    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // The animation lasts 1000 ms; the callback is this activity, whose onCancel and onFinish
        // do nothing.
        aMap.animateCamera(update, 1000L, callback);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Any result code other than 1000, a null result, or a query that doesn't equal the latest
        // one leaves the list unchanged.
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    Log.d(TAG, "onPoiSearched: 搜索成功");
                    poiResult = result;
                    // On the first result the list instance comes from the result; afterwards that
                    // instance is cleared and refilled so the adapter sees the new items.
                    if (poiItems == null) {
                        poiItems = poiResult.getPois();
                    } else {
                        poiItems.clear();
                        poiItems.addAll(poiResult.getPois());
                    }

                    if (firstSearch) {
                        poiAdapter = new PoiAdapter(poiItems, getApplicationContext());//新建适配器
                        listView.setAdapter(poiAdapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // The row position indexes poiItems; its snippet becomes
                                // addressDetail and its title addressName in the returned extras.
                                bundle.putString("addressDetail", poiItems.get(i).getSnippet());
                                bundle.putString("addressName",poiItems.get(i).getTitle());

                                Intent intent = new Intent(getApplication(),ActivityCompileActivity.class);
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                        firstSearch = false;
                    } else {
                        Log.d(TAG, "onPoiSearched: 更新数据");
                        poiAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.d(TAG, "textshunxu6onLocationChanged: " + LatLon.getLatitude() + " " + LatLon.getLongitude());
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Moves the search center to where the camera stopped and searches again, so every
        // completed pan, zoom or animation refreshes the list.
        LatLon.setLatitude(cameraPosition.target.latitude);
        LatLon.setLongitude(cameraPosition.target.longitude);
        Log.d(TAG, "textshunxu6onLocationChanged: " + LatLon.getLatitude() + " " + LatLon.getLongitude());
        poiSearch();
    }
}
