/*
 * Lets the user pick a place on an AMap map and hands it back to the caller as result data.
 * onCreate finds the views, starts the MapView, asks for location permission and wires up the map.
 * The start point comes from the incoming extras, else a shared current location, else a one-shot
 * location fix. Whenever the camera stops, the point under the map centre drives a distance-sorted
 * nearby search for the selected one of four tabs, while typing runs a separate keyword search
 * shown as tips. Tapping a tab row or a tip writes the place into the incoming extras, returns
 * them as RESULT_OK and finishes.
 */
package com.galnora.luo_dm.groupapp.Activity.Activity_Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.galnora.luo_dm.groupapp.Adapter.MyViewPagerAdapter;
import com.galnora.luo_dm.groupapp.Adapter.PoiAdapter;
import com.galnora.luo_dm.groupapp.Adapter.PoiSearchAdapter;
import com.galnora.luo_dm.groupapp.R;
import com.galnora.luo_dm.groupapp.Util.Constant;
import com.galnora.luo_dm.groupapp.Util.Permission.PermissionCallBack;
import com.galnora.luo_dm.groupapp.Util.Permission.PermissionConstant;
import com.galnora.luo_dm.groupapp.Util.Permission.RxPermissionUtil;
import com.galnora.luo_dm.groupapp.View.ViewPagerCursorView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class ActivityCreateLocationActivity extends Activity implements View.OnClickListener, LocationSource, AMapLocationListener, AMap.CancelableCallback, PoiSearch.OnPoiSearchListener, AMap.OnCameraChangeListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private final String TAG = "soul";
    /**
     * Requested at runtime by checkLocationPermission; a successful grant leads to initLocation.
     */
    private String[] PERMISSION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Zoom used when the camera jumps to the start point or the first fix; the animation in
     * activate keeps the current zoom instead.
     */
    private final int CAMERA_ZOOM = 15;
    private LinearLayout ll_back;
    private TextView tvDisSearch;
    private MapView mapView = null;
    private RadioButton rb_all, rb_building, rb_plot, rb_school;
    private RadioGroup rg_tab;
    /**
     * One list per tab, in pager order 0 to 3. The same list objects are given to poiAdapter1 to
     * poiAdapter4 in initListView. Search results are written into them in place with clear and
     * addAll.
     */
    private ArrayList<ArrayList<PoiItem>> poiLists = new ArrayList<>();
    /**
     * 定位相关
     */
    public AMapLocationClient mapLocationClient = null;
    public AMapLocationClientOption mapLocationClientOption = null;
    /**
     * Sentinel for "no coordinate". 1000 lies outside every valid latitude (±90) and longitude
     * (±180), so it can never match a real position.
     */
    private final double LatLonMiss = 1000;
    private double Latitude = LatLonMiss;
    private double Longitude = LatLonMiss;
    /**
     * Tab index (0 to 3) of the most recently started tab search. onPoiSearched uses it to choose
     * the list and adapter to fill, and onCameraChangeFinish repeats the search for this tab.
     */
    private Integer poiSearchPosition = 0;
    /**
     * Centre point for both the tab searches and the keyword search. It starts at the sentinel
     * pair, is replaced on each successful fix, and is changed in place when the camera stops.
     */
    private LatLonPoint LatLon = new LatLonPoint(Latitude, Longitude);
    /**
     * Stays true until a position is known. It is cleared when the caller passed coordinates, or
     * after the first successful fix. activate reads it to choose between animating and locating,
     * and onLocationChanged reads it to decide whether a fix moves the camera.
     */
    private boolean firstLocation = true;
    /**
     * Flags needRefresh1 to needRefresh4 belong to tabs 0 to 3. True means that tab's list is
     * stale, so selecting its page reruns the search. Each is set false when its results arrive,
     * and all four are reset to true when the camera stops.
     */
    private boolean needRefresh1 = true;
    private boolean needRefresh2 = true;
    private boolean needRefresh3 = true;
    private boolean needRefresh4 = true;
    /**
     * poi搜索
     */
    private PoiResult poiResult;
    private PoiSearch poiSearch;
    /**
     * Latest tab query. onPoiSearched ignores any result whose query does not equal this one.
     */
    private PoiSearch.Query query;
    private final int REQUEST_CODE = 1000;
    private String city;     //地区编码
    private PoiAdapter poiAdapter1, poiAdapter2, poiAdapter3, poiAdapter4;
    /**
     * 地图
     */
    private AMap aMap;
    private OnLocationChangedListener mListener;
    private UiSettings uiSettings;
    private AVLoadingIndicatorView avi;
    private ViewPager poi_view_pager;
    private ViewPagerCursorView tab_select;
    private FrameLayout coverView;
    private EditText etSearch;
    private ListView listView, listView1, listView2, listView3, listView4;
    private View view1, view2, view3, view4;
    private ListView lv_tips;
    private Bundle sentBundle;
    private PoiSearchAdapter poiSearchAdapter;
    /**
     * Backing list for the keyword tips adapter. It is refilled on each keyword result and cleared
     * when the search box becomes empty.
     */
    private List<PoiItem> tips = new ArrayList<>();
    private Integer lastValue = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must start this activity with extras. This Bundle is read for the caller's
        // coordinates and later filled with the chosen place, with no null check.
        sentBundle = getIntent().getExtras();
        setContentView(R.layout.activity_create_activity_location);
        // initView must run first so mapView exists before mapView.onCreate. doBusiness runs last
        // because it calls getMap and sets adapters on the inflated views.
        initView();
        mapView.onCreate(savedInstanceState);
        setListener();
        checkLocationPermission();
        doBusiness();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must receive each lifecycle call, here and in onPause, onDestroy and
        // onSaveInstanceState.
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
        mapView.onDestroy();
        // onLocationChanged checks mListener first, so clearing it stops fixes from being pushed
        // to the map after destroy.
        mListener = null;
        if (mapLocationClient != null) {
            mapLocationClient.stopLocation();//停止定位
            mapLocationClient.onDestroy();//销毁定位客户端。
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    public void initView() {
        tab_select = (ViewPagerCursorView) findViewById(R.id.tab_select);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        mapView = (MapView) findViewById(R.id.mv_map);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvDisSearch = (TextView) findViewById(R.id.tv_hide_search);
        coverView = (FrameLayout) findViewById(R.id.cover);
        lv_tips = (ListView) findViewById(R.id.lv_search_tips);
        poi_view_pager = (ViewPager) findViewById(R.id.poi_view_pager);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        /*tablayout*/
        rb_all = (RadioButton) findViewById(R.id.tv_all);
        rb_building = (RadioButton) findViewById(R.id.tv_building);
        rb_plot = (RadioButton) findViewById(R.id.tv_plot);
        rb_school = (RadioButton) findViewById(R.id.tv_school);
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);

        /**
         * viewpager内容，4个listview
         */
        view1 = getLayoutInflater().inflate(R.layout.view_poi_search, null);
        view2 = getLayoutInflater().inflate(R.layout.view_poi_search, null);
        view3 = getLayoutInflater().inflate(R.layout.view_poi_search, null);
        view4 = getLayoutInflater().inflate(R.layout.view_poi_search, null);
        listView1 = (ListView) view1.findViewById(R.id.lv_poi_search);
        listView2 = (ListView) view2.findViewById(R.id.lv_poi_search);
        listView3 = (ListView) view3.findViewById(R.id.lv_poi_search);
        listView4 = (ListView) view4.findViewById(R.id.lv_poi_search);


    }

    public void setListener() {
        coverView.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tvDisSearch.setOnClickListener(this);
        rb_all.setOnClickListener(this);
        rb_building.setOnClickListener(this);
        rb_plot.setOnClickListener(this);
        rb_school.setOnClickListener(this);
        // Preselects the first tab button to match the pager's starting page 0.
        rg_tab.check(R.id.tv_all);

        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the cancel text and the cover overlay. Losing focus, for
                // example from a tap on the cover, hides the keyboard and both views.
                if (hasFocus) {
                    tvDisSearch.setVisibility(View.VISIBLE);
                    coverView.setVisibility(View.VISIBLE);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    tvDisSearch.setVisibility(View.GONE);
                    coverView.setVisibility(View.GONE);
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke with non-empty text starts a new keyword search: 30 results,
                // page 1, sorted by distance from LatLon. Unlike the tab searches, it sets no
                // search bound.
                if (s.length() > 0) {
                    lv_tips.setVisibility(View.VISIBLE);
                    PoiSearch.Query query = new PoiSearch.Query(s.toString(), "", "");
                    query.setPageSize(30);
                    query.setPageNum(1);
                    query.setDistanceSort(true);
                    if (LatLon != null) {
                        query.setLocation(LatLon);
                        PoiSearch inputPoiSearch = new PoiSearch(getBaseContext(), query);
                        inputPoiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                            @Override
                            public void onPoiSearched(PoiResult poiResult, int i) {
                                // Only 1000 is treated as success. Any other code, or a null
                                // result, just hides the spinner and leaves the previous tips on
                                // screen.
                                if (i != 1000 || poiResult == null) {
                                    avi.hide();
                                    return;
                                }
                                tips.clear();
                                tips.addAll(poiResult.getPois());
                                // The adapter is built on the first result, using the tips list
                                // and the current text. Later results reuse it: the text is
                                // updated and the adapter notified, because tips was refilled in
                                // place.
                                if (poiSearchAdapter == null) {
                                    poiSearchAdapter = new PoiSearchAdapter(tips, getBaseContext(), etSearch.getText().toString());
                                    lv_tips.setAdapter(poiSearchAdapter);
                                    lv_tips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Looks up the tapped tip by ID through the poiSearch
                                            // field, the object created by the last tab search.
                                            // The reply therefore arrives in this activity's
                                            // onPoiItemSearched, which returns the place to the
                                            // caller.
                                            poiSearch.searchPOIIdAsyn(tips.get(position).getPoiId());
                                        }
                                    });
                                } else {
                                    poiSearchAdapter.setText(etSearch.getText().toString());
                                    poiSearchAdapter.notifyDataSetChanged();
                                }
                                avi.hide();
                            }

                            @Override
                            public void onPoiItemSearched(PoiItem poiItem, int i) {
                            }
                        });
                        avi.show();
                        inputPoiSearch.searchPOIAsyn();
                    }
                } else if (s.length() == 0) {
                    tips.clear();
                    if (poiSearchAdapter != null) {
                        poiSearchAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        poi_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the cursor view in step with the swipe, using the page index plus the
                // fraction scrolled.
                tab_select.setXY(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Runs for a swipe and for a tab tap (through setCurrentItem). It checks the
                // matching button and searches only if that tab is stale. For example, after the
                // camera stops, visiting tab 2 searches once and clears needRefresh3. Returning to
                // tab 2 later does not search again until the camera moves.
                switch (position) {
                    case 0:
                        rg_tab.check(R.id.tv_all);
                        if (needRefresh1) {
                            poiSearch(position);
                        }
                        break;
                    case 1:
                        rg_tab.check(R.id.tv_building);
                        if (needRefresh2) {
                            poiSearch(position);
                        }
                        break;
                    case 2:
                        rg_tab.check(R.id.tv_plot);
                        if (needRefresh3) {
                            poiSearch(position);
                        }
                        break;
                    case 3:
                        rg_tab.check(R.id.tv_school);
                        if (needRefresh4) {
                            poiSearch(position);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the text also goes through onTextChanged's empty branch, which empties the
            // tips.
            case R.id.tv_hide_search:
                etSearch.clearFocus();
                etSearch.setText("");
                break;
            case R.id.ll_back:
                judgeFinish();
                break;
            case R.id.cover:
                etSearch.clearFocus();
                break;
            // The four tab buttons only switch pages 0 to 3; searching happens in onPageSelected.
            case R.id.tv_all:
                poi_view_pager.setCurrentItem(0);
                break;
            case R.id.tv_building:
                poi_view_pager.setCurrentItem(1);
                break;
            case R.id.tv_plot:
                poi_view_pager.setCurrentItem(2);
                break;
            case R.id.tv_school:
                poi_view_pager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    public void doBusiness() {
        //初始化地图控制器对象
        if (aMap == null) {
            // getMap is valid only after mapView.onCreate, which onCreate calls before doBusiness.
            aMap = mapView.getMap();
        }

        //设定初始地图位置
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener()
        {
            @Override
            public void onMapLoaded() {
                // The start point is chosen in priority order. Example: extras with Latitude 39.9
                // and Longitude 116.4 both differ from 1000, so that pair is used and
                // firstLocation becomes false; later fixes then never move the camera. If only
                // Latitude is sent, Longitude reads as 1000 and the caller's pair is skipped
                // entirely.
                Log.d(TAG, "LatLon: " + " Latitude" + sentBundle.getDouble("Latitude", LatLonMiss) + " Longitude" + sentBundle.getDouble("Longitude", LatLonMiss));
                if (sentBundle.getDouble("Latitude", LatLonMiss) != LatLonMiss && sentBundle.getDouble("Longitude", LatLonMiss) != LatLonMiss) {
                    Latitude = sentBundle.getDouble("Latitude", LatLonMiss);
                    Longitude = sentBundle.getDouble("Longitude", LatLonMiss);
                    firstLocation = false;
                    Log.d(TAG, "save back: " + " Latitude" + Latitude + " Longitude" + Longitude);
                } else if (Constant.CURRENT_LOCATION != null) {
                    Latitude = Constant.CURRENT_LOCATION.getLatitude();
                    Longitude = Constant.CURRENT_LOCATION.getLongitude();
                } else {
                    // This branch relies on initLocation having already created mapLocationClient.
                    // The fix then arrives in onLocationChanged, which moves the camera because
                    // firstLocation is still true.
                    mapLocationClient.startLocation();
                }
                // The camera moves only when both coordinates were filled in. It uses CAMERA_ZOOM
                // with tilt 30 and bearing 30.
                if (Latitude != LatLonMiss && Longitude != LatLonMiss) {
                    aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(Latitude, Longitude), CAMERA_ZOOM, 30, 30)));
                }
            }
        });

        //设置aMap数据源
        aMap.setLocationSource(this);
        //获得UI控制器
        uiSettings = aMap.getUiSettings();
        //允许地图显示我的位置按钮
        uiSettings.setMyLocationButtonEnabled(true);
        //允许显示我的位置
        aMap.setMyLocationEnabled(true);
        // Only show the dot: this screen moves the camera itself (the caller's position first)
        aMap.setMyLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        //设置地图移动监听
        aMap.setOnCameraChangeListener(this);

        // The tab lists and their adapters must exist before the pager gets its pages. The cursor
        // view is told there are four pages.
        initListView();
        ArrayList<View> list = new ArrayList<>();
        list.add(view1);
        list.add(view2);
        list.add(view3);
        list.add(view4);
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(list);
        tab_select.setCounts(list.size());
        poi_view_pager.setAdapter(myViewPagerAdapter);
    }

    /**
     * 初始化listview，设置点击监听
     */
    private void initListView() {
        // Builds four separate lists in tab order. Because initListView then reads poiLists.get(0)
        // to get(3), poiLists must start empty; a second call would append four more lists that no
        // adapter uses.
        ArrayList<PoiItem> list = new ArrayList<>();
        poiLists.add(list);
        list = new ArrayList<>();
        poiLists.add(list);
        list = new ArrayList<>();
        poiLists.add(list);
        list = new ArrayList<>();
        poiLists.add(list);
        poiAdapter1 = new PoiAdapter(poiLists.get(0), getApplicationContext());
        poiAdapter2 = new PoiAdapter(poiLists.get(1), getApplicationContext());
        poiAdapter3 = new PoiAdapter(poiLists.get(2), getApplicationContext());
        poiAdapter4 = new PoiAdapter(poiLists.get(3), getApplicationContext());
        listView1.setAdapter(poiAdapter1);
        // Each list view gets its own listener instance; the listener works out its tab from the
        // parent view.
        listView1.setOnItemClickListener(new onPoiItemClickListener());
        listView2.setAdapter(poiAdapter2);
        listView2.setOnItemClickListener(new onPoiItemClickListener());
        listView3.setAdapter(poiAdapter3);
        listView3.setOnItemClickListener(new onPoiItemClickListener());
        listView4.setAdapter(poiAdapter4);
        listView4.setOnItemClickListener(new onPoiItemClickListener());

    }

    private void checkLocationPermission() {
        // Only on Android 6.0 (M) and later does this path request permission and reach
        // initLocation. activate also calls initLocation while firstLocation is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissionUtil.getInstance().requestPermissionEach(this, PermissionConstant.REQUEST_PERMISSION_IN_MAP, new PermissionCallBack() {
                @Override
                public void onSuccess(String permissionName) {
                    super.onSuccess(permissionName);
                    // If this fires more than once, initLocation's null check restarts the
                    // existing client instead of building a second one.
                    initLocation();
                }
            }, PERMISSION);
        }
    }

    /**
     * 初始化定位客户端和定位属性
     */
    public void initLocation() {
        // A repeat call reuses the client and just restarts the one-shot request.
        if (mapLocationClient != null) {
            mapLocationClient.startLocation();
            return;
        }
        //初始化定位
        mapLocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mapLocationClientOption = new AMapLocationClientOption();
        //设置定位监听
        mapLocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位一次，false为定位多次
        mapLocationClientOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mapLocationClient.setLocationOption(mapLocationClientOption);
        //启动定位
        mapLocationClient.startLocation();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map calls this when my-location is enabled. Once a first fix exists or the caller's
        // position is in use, it animates
        // back to the last known point at the current zoom over 1000 ms. Otherwise it starts a
        // one-shot location request.
        mListener = onLocationChangedListener;
        if (!firstLocation) {
            changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(Latitude, Longitude), aMap.getCameraPosition().zoom, 30, 30)), this);
        } else {
            initLocation();
        }
    }

    @Override
    public void deactivate() {
        Log.d(TAG, "deactivate: 停止定位");
        // Until activate runs again, onLocationChanged ignores every fix.
        mListener = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix is used only while the map holds a listener, and only when its error code is 0. An
        // error is logged and leaves the stored coordinates unchanged.
        if (amapLocation != null) {
            if (mListener != null) {
                if (amapLocation.getErrorCode() == 0) {
                    Log.d(TAG, "onLocationChanged: 成功定位");
                    //定位成功回调信息，设置相关消息
                    Longitude = amapLocation.getLongitude();
                    Latitude = amapLocation.getLatitude();
                    // Replaces LatLon with a new point; onCameraChangeFinish later changes
                    // whichever object is current.
                    LatLon = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                    city = amapLocation.getCityCode();
                    mListener.onLocationChanged(amapLocation);
                    // Only the first successful fix, when the caller passed no position, moves the
                    // camera and searches the current tab. Otherwise fixes only update the stored
                    // coordinates.
                    if (firstLocation) {
                        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(Latitude, Longitude), CAMERA_ZOOM, 30, 30)));
                        poiSearch(poiSearchPosition);
                        // Flips true to false, so later fixes only update the stored values.
                        firstLocation = !firstLocation;
                    }
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e(TAG, "AmapError,location Error,ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    }

    /**
     * Callback for the changeCamera animation started in activate; nothing happens when it
     * finishes or is cancelled.
     */
    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {

    }

    /**
     * POI兴趣点搜索
     */
    protected void poiSearch(Integer kind) {
        // The kind value selects each tab's pipe-separated category list, with an empty keyword. A
        // value outside 0 to 3 keeps the previous query, so the old categories are searched again.
        switch (kind) {
            case 0:
                query = new PoiSearch.Query("", "学校|风景名胜|市中心|标志性建筑物|热点地名|商务住宅", "");
                break;
            case 1:
                query = new PoiSearch.Query("", "楼宇|产业园区", "");
                break;
            case 2:
                query = new PoiSearch.Query("", "住宅区", "");
                break;
            case 3:
                query = new PoiSearch.Query("", "学校|培训机构|科研机构|驾校", "");
                break;
        }
        // 15 results, page 1, sorted by distance.
        query.setPageSize(15);
        query.setPageNum(1);
        query.setDistanceSort(true);
        if (LatLon != null) {
            // A new PoiSearch is made for each call. Its query is kept in the field, and
            // poiSearchPosition is set just before the request, so the reply in onPoiSearched can
            // be matched to its tab.
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            //以地图中心点为圆心，以3公里的范围搜索
            poiSearch.setBound(new PoiSearch.SearchBound(LatLon, 3000, true));
            Log.d(TAG, "poiSearch: 开始搜索" + kind);
            avi.show();
            poiSearchPosition = kind;
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int errorCode) {
        // A result is accepted only when the code is 1000, the result and its query are non-null,
        // and that query equals the current query field. A late reply to a query that has since
        // been replaced is dropped, and that tab's refresh flag stays true.
        if (errorCode == 1000 && result != null && result.getQuery() != null) {
            if (result.getQuery().equals(query)) {
                poiResult = result;
                // Refills the tab's list in place. A successful search that finds no places leaves
                // the tab empty.
                poiLists.get(poiSearchPosition).clear();
                poiLists.get(poiSearchPosition).addAll(poiResult.getPois());
                switch (poiSearchPosition) {
                    case 0:
                        needRefresh1 = false;
                        poiAdapter1.notifyDataSetChanged();
                        break;
                    case 1:
                        needRefresh2 = false;
                        poiAdapter2.notifyDataSetChanged();
                        break;
                    case 2:
                        needRefresh3 = false;
                        poiAdapter3.notifyDataSetChanged();
                        break;
                    case 3:
                        needRefresh4 = false;
                        poiAdapter4.notifyDataSetChanged();
                        break;
                }
                avi.hide();
            }
        }
    }

    /**
     * 根据地址信息更新
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        // Reached from a tip tap. The place is written into the incoming extras, so other keys the
        // caller sent are returned too, and the activity finishes with RESULT_OK. Missing fields
        // only trigger a warning toast; they do not stop the return.
        if (i == 1000 && poiItem != null) {
            sentBundle.putString("addressDetail", poiItem.getSnippet());
            sentBundle.putString("addressName", poiItem.getTitle());
            sentBundle.putString("provinceName", poiItem.getProvinceName());
            sentBundle.putString("cityName", poiItem.getCityName());
            sentBundle.putString("AdName", poiItem.getAdName());
            sentBundle.putDouble("Latitude", poiItem.getLatLonPoint().getLatitude());
            sentBundle.putDouble("Longitude", poiItem.getLatLonPoint().getLongitude());
            sentBundle.putString("cityCode", poiItem.getCityCode());
            Intent save = new Intent();
            save.putExtras(sentBundle);//把你要传的值 存入到intent里
            setResult(RESULT_OK, save);
            if (poiItem.getSnippet() == null || poiItem.getTitle() == null || poiItem.getProvinceName() == null || poiItem.getCityName() == null || poiItem.getAdName() == null || poiItem.getCityCode() == null) {
                Toast.makeText(getBaseContext(), "获取地址失败", Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    /**
     * 自定义移动动画的方法，动画时长为1000毫秒
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // Calls the callback passed in; activate passes this activity, whose onFinish and onCancel
        // are empty.
        aMap.animateCamera(update, 1000, callback);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * 当地图移动结束待机后重新搜索地址
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The new centre becomes the search point, in place, so it also moves the centre of
        // keyword searches. All tabs are marked stale: the current tab is searched now, and the
        // others on their next visit.
        LatLon.setLatitude(cameraPosition.target.latitude);
        LatLon.setLongitude(cameraPosition.target.longitude);
        needRefresh1 = needRefresh2 = needRefresh3 = needRefresh4 = true;
        poiSearch(poiSearchPosition);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key goes through judgeFinish; returning true consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            judgeFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void judgeFinish() {
        // The first back press closes the search UI if it is open. The next one finishes without
        // setting a result, so the caller gets RESULT_CANCELED unless a result was set earlier.
        if (lv_tips.getVisibility() == View.VISIBLE || coverView.getVisibility() == View.VISIBLE) {
            lv_tips.setVisibility(View.GONE);
            etSearch.setText("");
            etSearch.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            finish();
        }
    }

    /**
     * The tapped row is read from the list belonging to the list view that was clicked.
     */
    private class onPoiItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any list view other than listView1 to listView3 counts as tab 3. Example: row 5 in
            // listView3 reads poiLists.get(2).get(5).
            int tab = parent == listView1 ? 0 : parent == listView2 ? 1 : parent == listView3 ? 2 : 3;
            // Uses the same keys as onPoiItemSearched, so the caller receives the same shape from
            // either path.
            sentBundle.putString("addressDetail", poiLists.get(tab).get(position).getSnippet());
            sentBundle.putString("addressName", poiLists.get(tab).get(position).getTitle());
            sentBundle.putString("provinceName", poiLists.get(tab).get(position).getProvinceName());
            sentBundle.putString("cityName", poiLists.get(tab).get(position).getCityName());
            sentBundle.putString("AdName", poiLists.get(tab).get(position).getAdName());
            sentBundle.putDouble("Latitude", poiLists.get(tab).get(position).getLatLonPoint().getLatitude());
            sentBundle.putDouble("Longitude", poiLists.get(tab).get(position).getLatLonPoint().getLongitude());
            sentBundle.putString("cityCode", poiLists.get(tab).get(position).getCityCode());
            Intent save = new Intent();
            save.putExtras(sentBundle);//把你要传的值 存入到intent里
            setResult(RESULT_OK, save);
            // Any missing field only triggers a warning toast; the result is still returned and
            // the activity finishes.
            if (poiLists.get(tab).get(position).getSnippet() == null || poiLists.get(tab).get(position).getTitle() == null || poiLists.get(tab).get(position).getProvinceName() == null || poiLists.get(tab).get(position).getCityName() == null || poiLists.get(tab).get(position).getAdName() == null || poiLists.get(tab).get(position).getCityCode() == null) {
                Toast.makeText(getBaseContext(), "获取地址失败", Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

}
