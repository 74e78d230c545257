/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): only the members this app calls. The
 * map draws no tiles; it keeps the camera, the markers and the device position, and MapView shows them. */
package com.amap.api.maps2d;

import android.location.Location;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/** The state behind one MapView. Call it on the main thread; markers may change from any thread. */
public class AMap implements Marker.Host {

    public interface InfoWindowAdapter {
        /** The whole window for the marker, or null to use getInfoContents. */
        View getInfoWindow(Marker marker);

        /** The content inside the default frame, or null for the default title/snippet window. */
        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        /** True when handled; false lets the map show the marker's info window. */
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    InfoWindowAdapter infoWindowAdapter;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private LocationSource locationSource;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    Location myLocation;

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            boolean first = myLocation == null;
            myLocation = location;
            if (first && location != null && myLocationStyle != null
                    && myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE) {
                moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(), location.getLongitude()), camera.zoom));
            }
            view.refresh(false);
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) locationSource.deactivate();
        locationSource = source;
        if (locationSource != null && myLocationEnabled) locationSource.activate(myLocationListener);
    }

    /** Turning the location layer on activates the location source; turning it off deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (locationSource != null) {
            if (enabled) locationSource.activate(myLocationListener);
            else locationSource.deactivate();
        }
        view.refresh(false);
    }

    boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.refresh(false);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        view.refresh(false);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /** A drag on the view moved the camera: reported as a change, the last one also as finished. */
    void dragCamera(LatLng target, boolean finished) {
        camera = new CameraPosition(target, camera.zoom);
        view.refresh(false);
        if (cameraChangeListener != null) {
            if (finished) cameraChangeListener.onCameraChangeFinish(camera);
            else cameraChangeListener.onCameraChange(camera);
        }
    }

    /** A tap on a marker: its listener first, then the info window unless the listener took it. */
    void clickMarker(Marker marker) {
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    void stopLocationLayer() {
        if (myLocationEnabled && locationSource != null) locationSource.deactivate();
        myLocationEnabled = false;
    }

    @Override
    public void onMarkerChanged(Marker marker) {
        view.refresh(marker == view.infoWindowMarker());
    }

    @Override
    public void showInfoWindow(Marker marker) {
        view.showInfoWindow(marker);
    }
}
