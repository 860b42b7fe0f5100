// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.TextureMapView (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): the map view, drawn as a plain renderer: each marker's icon at its
// Web-Mercator position around the camera target; a tap on a clickable marker goes to the marker click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.baidu.mapapi.model.LatLng;
import java.util.List;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map;

    public TextureMapView(Context context, BaiduMapOptions options) {
        super(context);
        BitmapDescriptorFactory.context = context.getApplicationContext();
        // The options are ignored, unlike the SDK, which applies their rotate and zoom-control
        // settings.
        map = new BaiduMap(this);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Where a coordinate falls on this view, at the camera's target and zoom. */
    public PointF toScreen(LatLng point) {
        MapStatus status = map.getMapStatus();
        double scale = 256 * Math.pow(2, status.zoom);
        return new PointF((float) (getWidth() / 2.0 + (x(point) - x(status.target)) * scale),
                (float) (getHeight() / 2.0 + (y(point) - y(status.target)) * scale));
    }

    private static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Markers are drawn in the order added, not by zIndex as the SDK does.
        for (Marker marker : map.getMarkers()) {
            Bitmap icon = marker.options.icon == null ? null : marker.options.icon.getBitmap();
            if (icon != null) {
                PointF p = toScreen(marker.getPosition());
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
            List<Marker> markers = map.getMarkers();
            for (int i = markers.size() - 1; i >= 0; i--) {
                Marker marker = markers.get(i);
                Bitmap icon = marker.options.icon == null ? null : marker.options.icon.getBitmap();
                float half = icon == null ? 24 : Math.max(icon.getWidth(), icon.getHeight()) / 2f;
                PointF p = toScreen(marker.getPosition());
                if (marker.options.clickable && Math.abs(event.getX() - p.x) <= half && Math.abs(event.getY() - p.y) <= half) {
                    map.markerClickListener.onMarkerClick(marker);
                    return true;
                }
            }
        }
        // Every touch is consumed and none pans or zooms the map, unlike the SDK's view, which
        // moves on drag and pinch.
        return true;
    }
}
