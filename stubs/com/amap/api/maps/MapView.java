// Stand-in for the AMap SDK's com.amap.api.maps.MapView (and the base of TextureMapView) (the served navi-3dmap jar draws through its native engine,
// which a desktop JVM cannot load: the camera never moves and clear/destroy end in UnsatisfiedLinkError; it also calls
// AMap's servers). A plain renderer: each marker's icon at its Web-Mercator
// position around the camera target; a tap on a marker goes to the marker click listener. As the SDK's map view does, it
// gives the served MapsInitializer its context, from which the served BitmapDescriptorFactory reads resources.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private final AMap map;

    public MapView(Context context) {
        super(context);
        try {
            MapsInitializer.initialize(context);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        map = new AMap(this);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * The lifecycle methods do nothing here. In the SDK they drive the native map, which needs
     * onCreate before use and onDestroy to free it.
     */
    public void onCreate(Bundle savedInstanceState) {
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
        CameraPosition camera = map.getCameraPosition();
        double scale = 256 * Math.pow(2, camera.zoom);
        return new PointF((float) (getWidth() / 2.0 + (x(point) - x(camera.target)) * scale),
                (float) (getHeight() / 2.0 + (y(point) - y(camera.target)) * scale));
    }

    private static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static Bitmap icon(Marker marker) {
        return marker.getOptions().getIcon() == null ? null : marker.getOptions().getIcon().getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Marker marker : map.markers) {
            Bitmap icon = icon(marker);
            if (icon != null) {
                PointF p = toScreen(marker.getPosition());
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
            for (int i = map.markers.size() - 1; i >= 0; i--) {
                Marker marker = map.markers.get(i);
                Bitmap icon = icon(marker);
                float half = icon == null ? 24 : Math.max(icon.getWidth(), icon.getHeight()) / 2f;
                PointF p = toScreen(marker.getPosition());
                if (Math.abs(event.getX() - p.x) <= half && Math.abs(event.getY() - p.y) <= half) {
                    map.markerClickListener.onMarkerClick(marker);
                    return true;
                }
            }
        }
        return true;
    }
}
