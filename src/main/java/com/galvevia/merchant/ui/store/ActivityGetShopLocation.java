/*
 * Shows a shop's position on a 2D AMap map and lets the user pick a map app to navigate there.
 * onCreate reads the shop title, address text and a "lat,lng" string from the intent, then sets up
 * the map view, makes this activity the map's location source, and builds the navigation dialog.
 * On the first successful device fix, a marker is placed at the shop, its custom info window
 * opens, and the camera centres on it. The info window's buttons either close the screen or open
 * the dialog, whose list of map apps is rebuilt on each resume.
 */
package com.galvevia.merchant.ui.store;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.MapUtils;
import com.galvevia.merchant.util.PackageUtils;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.util.ArrayList;

import me.nereo.multi_image_selector.util.ToolUtil;

/**
 * Serves as both the map's LocationSource and the location client's listener, so fixes flow from
 * the client into onLocationChanged and then on to mListener.
 */
public class ActivityGetShopLocation extends ThinksnsAbscractActivity implements AMapLocationListener, LocationSource {


    private MapView mapView;
    private AMap aMap;
    private AMapLocationClientOption mLocationOption;
    private AlertDialog mAlertDialog;
    private ArrayList<String> mapList;
    private Marker locationMarker;
    private AMapLocationClient mlocationClient;
    /**
     * Shop coordinates from the intent: index 0 is passed to LatLng as the latitude and index 1 as
     * the longitude.
     */
    private double[] companyLoc;
    private double currentLatitude, currentLongitude;
    private OnLocationChangedListener mListener;
    /**
     * Cleared after the first successful fix, so the shop marker is added and the camera moved
     * only once, however many fixes follow.
     */
    private boolean isFirstLocal = true;
    /**
     * Address description from the latest fix's extras, used as the marker snippet; it stays empty
     * if the extras are null.
     */
    private String desc = "";
    private String title, locationName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        locationName = getIntent().getStringExtra("locationName");
        String coordinate = getIntent().getStringExtra("location");
        // The extra must hold at least two comma-separated parts, e.g. "30.5,114.3" gives {30.5,
        // 114.3}; a null extra or one without a comma throws here, before any view is set up.
        String[] locs = coordinate.split(",");
        companyLoc = new double[]{ToolUtil.stringParseDouble(locs[0]), ToolUtil.stringParseDouble(locs[1])};
        // Order matters: initMap needs the MapView that initView found and created, and the
        // dialog's handler reads companyLoc, which is set just above.
        initView(savedInstanceState);
        initMap();
        initDialog();
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_get_shop_location;
    }

    @Override
    public String getTitleCenter() {
        return "地图信息";
    }

    private void initView(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs the activity's lifecycle calls forwarded; this forwards onCreate, and
        // onResume, onPause and onDestroy below forward the rest.
        mapView.onCreate(savedInstanceState);
    }

    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setInfoWindowAdapter(infoWindowAdapter);
            // Making this activity the location source and enabling my-location lets the map call
            // activate, which starts the location client.
            aMap.setLocationSource(this);
            aMap.setMyLocationEnabled(true);
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(true);
            uiSettings.setCompassEnabled(true);
            uiSettings.setZoomPosition(1);
            uiSettings.setScaleControlsEnabled(true);
        }

    }

    /**
     * Initialised with the instance, so it already exists when initMap passes it to the map.
     */
    private AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(Marker marker) {
            // A full view from getInfoWindow replaces the whole window, so getInfoContents returns
            // null; the view shows the intent's address and title, not the marker's own title or
            // snippet.
            View infowindow = View.inflate(ActivityGetShopLocation.this, R.layout.item_location, null);
            TextView tv_location = (TextView) infowindow.findViewById(R.id.tv_location);
            TextView tv_name = (TextView) infowindow.findViewById(R.id.tv_name);
            TextView tv_guide = (TextView) infowindow.findViewById(R.id.tv_guide);
            TextView tv_look = (TextView) infowindow.findViewById(R.id.tv_look);
            infowindow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv_location.setText(locationName);
            tv_name.setText(title);
            tv_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            tv_guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog.show();
                }
            });
            return infowindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

    };

    /**
     * Backs the navigation dialog: each row shows the label at that position, read from the same
     * list object that onResume rebuilds in place.
     */
    class InnerAdapter extends BaseAdapter {

        private ArrayList<String> list;

        public InnerAdapter(ArrayList<String> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout frameLayout = (FrameLayout) View.inflate(ActivityGetShopLocation.this, R.layout.item_map_choice, null);
            TextView tv_title = (TextView) frameLayout.findViewById(com.tencent.qcloud.tim.uikit.R.id.tv_title);
            tv_title.setText(list.get(position));
            return frameLayout;
        }

    }

    /**
     * 初始化导航地图选择对话框
     */
    private void initDialog() {
        mapList = new ArrayList<>();
        initList();

        mAlertDialog = new AlertDialog.Builder(this).setAdapter(new InnerAdapter(mapList), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dispatch is by substring, so a label with the "(未安装)" suffix still contains the
                // app name and reaches the same helper; each helper gets the shop coordinates.
                if (mapList.get(which).contains("高德"))
                    MapUtils.gaodeGuide(ActivityGetShopLocation.this, companyLoc);
                else if (mapList.get(which).contains("百度"))
                    MapUtils.baiduGuide(ActivityGetShopLocation.this, companyLoc);
                else if (mapList.get(which).contains("腾讯"))
                    MapUtils.tencentGuide(ActivityGetShopLocation.this, companyLoc);
                dialog.cancel();
                dialog.dismiss();
            }
        }).create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume()，管理地图的生命周期
        mapView.onResume();
        // The list is rebuilt in place, not replaced, because the dialog's adapter holds this
        // object; an app installed or removed while away then gets its current label.
        if (mapList != null) {
            mapList.clear();
            initList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause()，管理地图的生命周期
        mapView.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        mapView.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }
    // -----------地图定位的方法------------开始------------

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //显示系统小蓝点
                mListener.onLocationChanged(amapLocation);
                currentLatitude = amapLocation.getLatitude();
                currentLongitude = amapLocation.getLongitude();
                //定位后，会获取地址描述
                Bundle bundle = amapLocation.getExtras();
                if (bundle != null) {
                    desc = bundle.getString("desc");
                }
                // Only on the first fix: the marker goes at the shop coordinates, not at the
                // device position just received, and its info window opens at once.
                if (isFirstLocal) {
                    LatLng loc = new LatLng(companyLoc[0], companyLoc[1]);
                    addMarker(loc, desc);
                    locationMarker.showInfoWindow();
                    // The camera move to zoom level 15 on the shop runs 500 ms later; loc is
                    // captured by the runnable.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc, 15));
                        }
                    }, 500);

                    isFirstLocal = false;
                }

            } else {
                //定位失败
                mlocationClient.stopLocation();
                // On failure the client is stopped, so no further fix arrives unless the source is
                // deactivated and activated again; the code and text are logged and a toast is
                // shown.
                LogUtil.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo());
                Toast.makeText(ActivityGetShopLocation.this, "定位失败,请检查是否打开手机定位功能", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Keeps the added marker in locationMarker, which the first-fix branch opens straight after;
     * tapping any marker reopens its info window.
     */
    private void addMarker(LatLng latLng, String address) {
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.title("[我的位置]");
        options.snippet(address);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_store_location));
        locationMarker = aMap.addMarker(options);
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                return false; // 使用默认点击事件
            }
        });
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // The client is created once per activation; deactivate nulls it, so the next activate
        // builds a fresh one.
        if (mlocationClient == null) {
            try {
                // If creating or starting the client throws, the error is only printed, no fix
                // arrives, and so no marker is shown.
                mlocationClient = new AMapLocationClient(this);
                mLocationOption = new AMapLocationClientOption();
                //设置定位监听
                mlocationClient.setLocationListener(this);
                //设置为高精度定位模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                mLocationOption.isNeedAddress();
                //设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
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
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Installed apps are inserted at the front and missing ones appended with a "(未安装)" suffix, so
     * installed entries come first, in reverse check order. Example: with only Baidu installed the
     * list is 百度地图, 腾讯地图(未安装), 高德地图(未安装).
     */
    private void initList() {
        if (PackageUtils.isAvilible(this, "com.tencent.map"))
            mapList.add(0, "腾讯地图");
        else
            mapList.add("腾讯地图(未安装)");
        if (PackageUtils.isAvilible(this, "com.baidu.BaiduMap"))
            mapList.add(0, "百度地图");
        else
            mapList.add("百度地图(未安装)");
        if (PackageUtils.isAvilible(this, "com.autonavi.minimap"))
            mapList.add(0, "高德地图");
        else
            mapList.add("高德地图(未安装)");

    }
}
