/* Stand-in for the AMap 2D map SDK (com.amap.api.maps2d): only the members this app calls. A view
 * that draws no tiles: a plain background with the markers, the device position and one info
 * window, placed by Web Mercator around the camera; dragging moves the camera, a tap picks a marker. */
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

/**
 * Keeps one AMap and draws its state. Redraws go through refresh, which reposts itself to the main
 * thread when called from another thread. Touches either pan the camera through AMap.dragCamera or
 * pick the topmost marker whose screen box holds the tap.
 */
public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private Marker infoWindowMarker;
    private View infoWindow;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Does nothing, and neither do onResume and onPause; the SDK's MapView needs these lifecycle
     * calls to create, resume and pause its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Stops the location layer, which deactivates the location source. */
    public void onDestroy() {
        map.stopLocationLayer();
    }

    Marker infoWindowMarker() {
        return infoWindowMarker;
    }

    /** Redraws, and rebuilds the info window when its marker changed; safe from any thread. */
    void refresh(final boolean rebuildInfoWindow) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    refresh(rebuildInfoWindow);
                }
            });
            return;
        }
        if (rebuildInfoWindow && infoWindowMarker != null) {
            showInfoWindow(infoWindowMarker);
        } else {
            requestLayout();
            invalidate();
        }
    }

    void showInfoWindow(final Marker marker) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    showInfoWindow(marker);
                }
            });
            return;
        }
        if (infoWindow != null) removeView(infoWindow);
        infoWindowMarker = marker;
        infoWindow = buildInfoWindow(marker);
        addView(infoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void hideInfoWindow() {
        if (infoWindow != null) removeView(infoWindow);
        infoWindow = null;
        infoWindowMarker = null;
    }

    private View buildInfoWindow(Marker marker) {
        AMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
        View window = adapter != null ? adapter.getInfoWindow(marker) : null;
        if (window != null) return window;
        View contents = adapter != null ? adapter.getInfoContents(marker) : null;
        LinearLayout frame = new LinearLayout(getContext());
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.setGravity(Gravity.CENTER_HORIZONTAL);
        frame.setBackgroundColor(Color.WHITE);
        int pad = Math.round(8 * density);
        frame.setPadding(pad, pad, pad, pad);
        if (contents != null) {
            frame.addView(contents);
        } else {
            TextView title = new TextView(getContext());
            title.setText(marker.getTitle());
            title.setTextColor(Color.BLACK);
            frame.addView(title);
            if (marker.getSnippet() != null && marker.getSnippet().length() > 0) {
                TextView snippet = new TextView(getContext());
                snippet.setText(marker.getSnippet());
                snippet.setTextColor(Color.DKGRAY);
                frame.addView(snippet);
            }
        }
        return frame;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindow != null && infoWindowMarker != null && infoWindowMarker.getPosition() != null) {
            PointF p = toScreen(infoWindowMarker.getPosition());
            int w = infoWindow.getMeasuredWidth();
            int h = infoWindow.getMeasuredHeight();
            int l = Math.round(p.x - w / 2f);
            int t = Math.round(p.y - markerHeight(infoWindowMarker) - h);
            infoWindow.layout(l, t, l + w, t + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        for (Marker marker : map.markers) {
            if (marker.getPosition() == null) continue;
            PointF p = toScreen(marker.getPosition());
            Drawable icon = icon(marker);
            if (icon != null) {
                int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
                icon.setBounds(Math.round(p.x - w / 2f), Math.round(p.y - h), Math.round(p.x + w / 2f), Math.round(p.y));
                icon.draw(canvas);
            } else {
                paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
                canvas.drawCircle(p.x, p.y - 12 * density, 8 * density, paint);
                canvas.drawLine(p.x, p.y - 4 * density, p.x, p.y, paint);
            }
        }
        if (map.isMyLocationEnabled() && map.myLocation != null) {
            PointF p = toScreen(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, 8 * density, paint);
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger drags and taps are handled here: there is no pinch or double-tap zoom,
        // which the SDK's map view supports.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    map.dragCamera(panBy(lastX - event.getX(), lastY - event.getY()), false);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.dragCamera(panBy(lastX - event.getX(), lastY - event.getY()), true);
                } else {
                    Marker hit = markerAt(event.getX(), event.getY());
                    if (hit != null) map.clickMarker(hit);
                    else hideInfoWindow();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) map.dragCamera(map.camera.target, true);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private Marker markerAt(float x, float y) {
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            if (marker.getPosition() == null) continue;
            PointF p = toScreen(marker.getPosition());
            float half = Math.max(markerWidth(marker) / 2f, 16 * density);
            if (x >= p.x - half && x <= p.x + half && y >= p.y - markerHeight(marker) - 8 * density && y <= p.y + 8 * density) {
                return marker;
            }
        }
        return null;
    }

    private Drawable icon(Marker marker) {
        int res = marker.getIconResource();
        return res == 0 ? null : ContextCompat.getDrawable(getContext(), res);
    }

    private int markerHeight(Marker marker) {
        Drawable icon = icon(marker);
        return icon != null ? icon.getIntrinsicHeight() : Math.round(20 * density);
    }

    private int markerWidth(Marker marker) {
        Drawable icon = icon(marker);
        return icon != null ? icon.getIntrinsicWidth() : Math.round(16 * density);
    }

    // Web Mercator: the world is 256 dp wide at zoom 0 and doubles with each zoom level.

    private double worldSize() {
        return 256 * density * Math.pow(2, map.camera.zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private PointF toScreen(LatLng point) {
        LatLng target = map.camera.target;
        double size = worldSize();
        float x = (float) (getWidth() / 2.0 + (mercatorX(point.longitude) - mercatorX(target.longitude)) * size);
        float y = (float) (getHeight() / 2.0 + (mercatorY(point.latitude) - mercatorY(target.latitude)) * size);
        return new PointF(x, y);
    }

    /** The camera target after moving the view's centre by dx, dy pixels. */
    private LatLng panBy(float dx, float dy) {
        LatLng target = map.camera.target;
        double size = worldSize();
        double x = mercatorX(target.longitude) + dx / size;
        double y = mercatorY(target.latitude) + dy / size;
        double longitude = x * 360 - 180;
        longitude = ((longitude + 540) % 360) - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, longitude);
    }
}
