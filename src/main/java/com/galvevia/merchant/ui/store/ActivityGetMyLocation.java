/*
 * Map screen where the user picks a location and returns province, city, district, an address line
 * and coordinates to the caller. The map uses this activity as its LocationSource: activate starts
 * one high-accuracy fix, and the first successful fix drops a marker, centres the camera and
 * records the current address. Every camera move starts a background reverse-geocode, and only the
 * newest result updates the marker, the stored address fields and, through the Handler on the UI
 * thread, the header row and the nearby-place list. Tapping a list row recentres on that place,
 * and the right title button or either header row returns the choice through returnLocation.
 */
package com.galvevia.merchant.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.PoiAdapter;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.ArrayList;
import java.util.List;

public class ActivityGetMyLocation extends ThinksnsAbscractActivity implements LocationSource, AMapLocationListener,
        PoiSearch.OnPoiSearchListener, AdapterView.OnItemClickListener, View.OnClickListener {

    private MapView mapView;

    private AMap aMap;

    /**
     * Set by activate and cleared by deactivate; while it is null, location fixes are ignored.
     */
    private OnLocationChangedListener mListener;

    /**
     * Created lazily in activate, then stopped, destroyed and nulled in deactivate, so a later
     * activate builds a fresh client.
     */
    private AMapLocationClient mlocationClient;

    /**
     * Point the camera was last centred on, from the first fix or a tapped list row.
     */
    private LatLng locationLatLng;

    private AMapLocationClientOption mLocationOption;

    /**
     * Replaced wholesale by each accepted nearby search in onPoiSearched.
     */
    private ArrayList<PoiItem> poiItems = new ArrayList<>();

    /**
     * Kept so onPoiSearched can drop results from any query other than the latest one.
     */
    private PoiSearch.Query query;

    private LinearLayout no_address;

    private RelativeLayout current_address;

    private PoiResult poiResult;

    private ListView listPoi;

    private PoiAdapter adapter;

    /**
     * Row the user last tapped; the right title button returns it and refuses to finish while it
     * is null.
     */
    private PoiItem currentPoiItem;

    /**
     * 输出选定省份
     */
    private String mProvince;

    /**
     * 输出选定城市
     */
    private String mLocation;
    /**
     * 输出选定县区
     */
    private String mSubLocation;

    /**
     * Address text and coordinates returned by the current-address header; set by the first fix
     * and by each accepted reverse-geocode.
     */
    private String currentAddress;

    private double currentLatitude;

    private double currentLongitude;

    /**
     * Only the first successful fix places the marker and moves the camera, so later fixes never
     * pull the map away from a point the user dragged to.
     */
    private boolean isFirstLocal = true;

    /**
     * 地图点标记
     */
    private Marker locationMarker;

    /**
     * Read from the intent; when true the "no address" header row is hidden, so that choice cannot
     * be made.
     */
    private boolean isHideHead;

    /**
     * 位置搜索
     */
    private PoiSearch poiSearch;

    /**
     * poi默认每页最多返回POI个数
     */
    private static final int POI_PAGE_SIZE = 10;

    /**
     * 是否通过点击地址列表移动了地图，为true时拖动地图不刷新地址列表
     */
    private boolean isClickItem;

    /**
     * Number of the latest reverse-geocode request. Guarded by the activity instance.
     */
    private int geocodeSerial;

    private TextView headerStreet;

    private View headerView;

    /**
     * Created on the main thread, so handleMessage runs there and may touch views; the geocode
     * thread sends the address in msg.obj and the places list in the data bundle under "key".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String address = (String) msg.obj;
            headerStreet.setText(address);
            Bundle data = msg.getData();
            // The header view is attached only once, the first time either this handler or
            // initPoiAround shows an address.
            if (listPoi.getHeaderViewsCount() == 0) {
                listPoi.addHeaderView(headerView);
            }
            // Reopens the marker's info window so the snippet just set by the geocode thread is
            // shown.
            locationMarker.showInfoWindow();
            /**
             *获取规定数量的Item
             */
            ArrayList<PoiItem> list = data.getParcelableArrayList("key");
            // Reuses the attached adapter when there is one; otherwise builds one, since the list
            // may not have an adapter yet.
            if (adapter != null && listPoi.getAdapter() != null) {
                adapter.updateData(list);
            } else {
                adapter = new PoiAdapter(ActivityGetMyLocation.this, list);
                listPoi.setAdapter(adapter);
            }

            // A new list has no tapped row, so -1 clears the highlighted selection.
            adapter.setSelectIndex(-1);
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_my_location;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, "确定");
    }

    @Override
    public String getTitleCenter() {
        return "我在这里";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isHideHead = getIntent().getBooleanExtra("isHideHead", false);

        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get the saved state before getMap is used in initMap.
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        initView();
        initMap();

    }

    private void initMap() {
        // Guards against configuring the map twice if initMap is called again.
        if (aMap == null) {
            //获取地图对象
            aMap = mapView.getMap();
            // Both adapter methods return null, so markers use the map's default info window
            // showing title and snippet.
            aMap.setInfoWindowAdapter(infoWindowAdapter);
            //设置地图的定位资源就是LocationSource 的实现类（LocationSource 用于确定地图位置，它有两个回调方法，一个用来激活定位的点，一个用来停止定位。）
            aMap.setLocationSource(this);
            //设置是否显示定位按钮
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            //设定定位信息（蓝点）
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);//定位一次，且将视角移动到地图中心点。如果你需要重复的定位，请连续定位
            aMap.setMyLocationStyle(myLocationStyle);
            //设置定位图层是否支持显示
            aMap.setMyLocationEnabled(true);
            //设置地图的指南针是否显示
            aMap.getUiSettings().setCompassEnabled(true);
            //设置地图缩放控件缩放的时候按钮位置
            aMap.getUiSettings().setZoomPosition(1);
            //设置地图上显示比例尺
            aMap.getUiSettings().setScaleControlsEnabled(true);
            //更换地图移动监听
            aMap.setOnCameraChangeListener(cameraChangeListener);
        }

    }

    private void initView() {
        listPoi = (ListView) findViewById(R.id.list_poi);
        //listview自带子条目点击事件
        listPoi.setOnItemClickListener(this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent; it is attached to the list later, once an address is known.
        headerView = inflater.inflate(R.layout.header_my_location, null, false);
        headerStreet = (TextView) headerView.findViewById(R.id.tv_location_street);
        no_address = (LinearLayout) headerView.findViewById(R.id.no_address);
        if (isHideHead) {
            no_address.setVisibility(View.GONE);
        }
        current_address = (RelativeLayout) headerView.findViewById(R.id.current_address);
        initListener();
    }

    private void initListener() {
        no_address.setOnClickListener(this);
        current_address.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The location client is released here too, since deactivate may not have run before the
        // activity is destroyed.
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();

        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive after deactivate, when mListener is null, are dropped.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                if (isFirstLocal) {
                    mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                    Bundle extras = amapLocation.getExtras();
                    // The optional "desc" extra becomes the marker's first snippet; without extras
                    // it stays empty.
                    String desc = "";
                    if (extras != null) {
                        desc = extras.getString("desc");
                    }
                    currentLatitude = amapLocation.getLatitude();
                    currentLongitude = amapLocation.getLongitude();
                    // Joins city, district and road without the province, unlike the geocoded
                    // address, which starts with the province.
                    currentAddress = amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getRoad();
                    locationLatLng = new LatLng(currentLatitude, currentLongitude);
                    addMarker(locationLatLng, desc);
                    locationMarker.showInfoWindow();
                    // Zoom level 15 is also used when a list row is tapped, so both moves show the
                    // same scale.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 15));
                    mProvince = amapLocation.getProvince();
                    mLocation = amapLocation.getCity();
                    mSubLocation = amapLocation.getDistrict();
                    isFirstLocal = false;
                }

            } else {

                // On an error code the client stops and isFirstLocal stays true, so a later
                // successful fix still does the first-fix setup.
                mlocationClient.stopLocation();
                LogUtil.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo());
                Toast.makeText(this, "定位失败,请检查是否打开手机定位功能", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 自定义infoWinow窗口
     */
    AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(Marker marker) {

            // Returning null here makes the map call getInfoContents next.
            return null;

        }

        // 这个方法只有在getInfoWindow(marker)返回null 时才会被调用;定制化的view 做这个信息窗口的内容，如果返回null 的话，将会使用默认的信息窗口  
        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }
    };

    AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChangeFinish(CameraPosition position) {
            // When the move ends only the marker is moved; the address lookup is started from
            // onCameraChange.
            if (null != locationMarker) {
                // 更新标记位置
                LatLng positonNew = position.target;
                locationMarker.setPosition(positonNew);
            }

        }

        // 当正在移动时回调
        @Override
        public void onCameraChange(CameraPosition position) {
            // Before the first fix there is no marker, so camera moves trigger no lookups.
            if (null != locationMarker) {
                final LatLng latLng = position.target;
                final int serial;
                synchronized (ActivityGetMyLocation.this) {
                    // Each move takes a new number; if lookups 5 and 6 are running and 5 finishes
                    // last, it sees geocodeSerial is 6 and discards its result.
                    serial = ++geocodeSerial;
                }
                // 这里需要反响编码(经纬度到地址描述的转换)地址描述，调用接口
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            GeocodeSearch geocodeSearch = new GeocodeSearch(ActivityGetMyLocation.this);
                            LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
                            //地址转换包装类。第一个参数，经纬度；第二个参数，范围；第三个参数，latLonType
                            RegeocodeQuery query = new RegeocodeQuery(point, 1000, GeocodeSearch.AMAP);
                            RegeocodeAddress regeocodeAddress = null;
                            try {
                                regeocodeAddress = geocodeSearch.getFromLocation(query);
                            } catch (AMapException e) {
                                e.printStackTrace();
                            }

                            // A failed or empty lookup leaves the marker, address fields and list
                            // unchanged.
                            if (regeocodeAddress == null) {
                                return;
                            }
                            StringBuffer buffer = new StringBuffer();
                            String mCity = regeocodeAddress.getProvince();//获取省
                            String city = regeocodeAddress.getCity();//获取市
                            String district = regeocodeAddress.getDistrict();//获取区
                            String road = null;
                            List<RegeocodeRoad> regeocodeRoads = regeocodeAddress.getRoads();
                            // Only the first road in the result is used as the street part.
                            if (regeocodeRoads != null && regeocodeRoads.size() > 0) {
                                RegeocodeRoad regeocodeRoad = regeocodeRoads.get(0);
                                if (regeocodeRoad != null) {

                                    road = regeocodeRoads.get(0).getName();//获取街道
                                }
                            }
                            if (mCity != null) {
                                buffer.append(mCity);
                            }

                            // Skips the city when it repeats the province, so a place whose
                            // province and city are both 北京市 gives 北京市 plus district and road, not
                            // 北京市北京市.
                            if (city != null && !mCity.equals(city)) {
                                buffer.append(city);
                            }
                            if (district != null) {
                                buffer.append(district);
                            }
                            if (road != null) {
                                buffer.append(road);
                            }
                            // Uses the same monitor as the serial increment, so checking the
                            // serial and writing the shared address fields happen as one step.
                            synchronized (ActivityGetMyLocation.this) {
                                if (serial != geocodeSerial) {
                                    return;
                                }
                                mProvince = mCity;
                                mLocation = city;
                                mSubLocation = district;
                                String addressName = buffer.toString();
                                locationMarker.setSnippet(addressName);
                                currentAddress = addressName;
                                currentLatitude = latLng.latitude;
                                currentLongitude = latLng.longitude;
                                // The camera move caused by tapping a list item keeps the tapped
                                // list, and isClickItem is then cleared for later moves.
                                if (!isClickItem) {

                                    //移动地图时，头部显示位置信息，底部显示地址列表
                                    //解析result获取POI信息
                                    //返回选定地址的信息列表，可以将集合中的地址信息展示到列表中
                                    ArrayList<PoiItem> poiInfo = (ArrayList<PoiItem>) regeocodeAddress.getPois();
                                    // Views may only be changed on the main thread, so the header
                                    // text and places list are handed to the handler instead of
                                    // being set here.
                                    Message msg = handler.obtainMessage();
                                    Bundle data = new Bundle();
                                    data.putParcelableArrayList("key", poiInfo);
                                    msg.obj = addressName;
                                    msg.setData(data);
                                    handler.sendMessage(msg);
                                    isClickItem = false;
                                } else {
                                    isClickItem = false;
                                }
                                //把标记的位置更改为拖动地图后中心点的位置
                                locationMarker.setPosition(latLng);
                            }

                        } catch (AMapException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();

            }
        }
    };


    /**
     * 添加地图定位标记点
     */
    private void addMarker(LatLng latlng, String addressName) {
        // Marker titled "[我的位置]" whose snippet starts as the fix description and is later
        // overwritten with geocoded addresses or tapped place names.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latlng);
        markerOptions.title("[我的位置]");
        markerOptions.snippet(addressName);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
        //通过AMap对象添加点
        locationMarker = aMap.addMarker(markerOptions);
    }

    /**
     * 回传选中的地址
     *
     * @param addressName 地址描述
     */
    public void returnLocation(String addressName, double latitude, double longitude) {
        // Reuses the launching intent as the result, so the caller gets back its own extras
        // together with the location fields.
        Intent intent = getIntent();
        intent.putExtra("province", mProvince);
        intent.putExtra("city", mLocation);
        intent.putExtra("district", mSubLocation);
        intent.putExtra("address", addressName);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Shows the fix's full address in the header and starts a nearby-place search around it;
     * results arrive in onPoiSearched.
     */
    private void initPoiAround(AMapLocation location) {
        String addressName = location.getProvince() + location.getCity() + location.getDistrict() + location.getRoad();
        headerStreet.setText(addressName);
        if (listPoi.getHeaderViewsCount() == 0) {
            listPoi.addHeaderView(headerView);
        }
        String city = location.getCity();
        LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
        doSearchQuery(city, latLonPoint);
    }

    /**
     * 开始进行poi搜索
     * PoiSearch 用于搜索POI，对于一个坐标，我们可以通过它搜索到其周边一定半径内的POI,注册 OnPoiSearchListener 可以获得搜索回调
     * PoiSearch.SearchBound 地图搜索范围，封装搜索的中心位置
     */
    private void doSearchQuery(String location, LatLonPoint latLonPoint) {
        // Empty keyword with four place categories separated by "|", limited to the given city.
        query = new PoiSearch.Query("", "公司企业|道路附属设施|地名地址信息|公共设施", location);
        // 设置每页最多返回多少条poindex  
        query.setPageSize(POI_PAGE_SIZE);
        // Asks for the first page only, so at most POI_PAGE_SIZE (10) places come back.
        query.setPageNum(0);

        try {
            poiSearch = new PoiSearch(this, query);
            // Searches within 2000 metres of the point, with true asking for results sorted by
            // distance.
            poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 2000, true));// 设置周边搜索的中心点以及半径  
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }

    }


    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // A running client is reused; activate only builds one when deactivate has cleared it or
        // none exists yet.
        if (mlocationClient == null) {
            try {
                //初始化定位
                mlocationClient = new AMapLocationClient(this);
                //初始化定位参数
                mLocationOption = new AMapLocationClientOption();
                //设置定位回调监听
                mlocationClient.setLocationListener(this);
                //设置为高精度定位模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //是否返回地址
                mLocationOption.isNeedAddress();
                //给定位客户端对象设置定位参数
                mlocationClient.setLocationOption(mLocationOption);

                // 只定位一次
                mLocationOption.setOnceLocation(true);
                //启动定位
                mlocationClient.startLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener first makes any fix still in flight be ignored by
        // onLocationChanged.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    @Override
    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int resultCode) {
        // Results are used only for code 0 and only when they belong to the latest stored query.
        if (resultCode == 0) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(query)) {
                    poiResult = result;
                    poiItems = poiResult.getPois();
                    // An empty result keeps the current list instead of blanking it.
                    if (poiItems != null && poiItems.size() > 0) {
                        LogUtil.e("sn_", poiItems.toString());
                        adapter = new PoiAdapter(this, poiItems);
                        listPoi.setAdapter(adapter);
                    }
                }
            }

        }
    }

    /**
     * 地址列表选中某一地址后将地图的中心点移动到该位置
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped because the header row sits there once it is attached; taps on
        // data rows use the row id to index the adapter.
        if (position > 0) {
            adapter.setSelectIndex((int) id);
            currentPoiItem = adapter.getItem((int) id);
            locationLatLng = new LatLng(currentPoiItem.getLatLonPoint().getLatitude(), currentPoiItem.getLatLonPoint().getLongitude());
            if (locationMarker != null) {
                locationMarker.setSnippet(currentPoiItem.getTitle());
                locationMarker.setPosition(locationLatLng);
                locationMarker.showInfoWindow();
            }
            // This camera move also fires onCameraChange, which starts a reverse-geocode for the
            // tapped point.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 15));
            // Makes the next accepted geocode keep the tapped list and its selection instead of
            // replacing them; that geocode then clears the flag.
            isClickItem = true;
        }


    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The returned address is the place's snippet followed by its title, with the
                // place's own coordinates.
                if (currentPoiItem != null) {
                    returnLocation(currentPoiItem.getSnippet() + currentPoiItem.getTitle(), currentPoiItem.getLatLonPoint().getLatitude(),
                            currentPoiItem.getLatLonPoint().getLongitude());
                } else {
                    ToastUtil.showToastWithImg(ActivityGetMyLocation.this, "请在下方选择地址", 20);
                }
            }
        };

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.current_address:
                // Disabling the row stops a second tap from returning again before finish takes
                // effect.
                v.setEnabled(false);
                returnLocation(currentAddress,currentLatitude,currentLongitude);
                break;
            case R.id.no_address:
                v.setEnabled(false);
                // Choosing "no address" returns empty province, city, district and address with
                // coordinates 0,0.
                mProvince = "";
                mLocation = "";
                mSubLocation = "";
                returnLocation("",0,0);
                break;
        }
    }
}
