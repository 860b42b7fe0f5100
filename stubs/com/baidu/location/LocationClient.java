// Stand-in for the Baidu Map SDK's com.baidu.location.LocationClient (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): the device's position as Android's LocationManager knows it
// (last known GPS, else network fix; null when there is none), given to the listeners every scanSpan ms until stop().
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption locOption;
    private boolean started;

    public LocationClient(Context context, LocationClientOption option) {
        this.context = context;
        this.locOption = option;
    }

    public static void setAgreePrivacy(boolean agree) {
    }

    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption option) {
        locOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(this::report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void report() {
        if (!started) {
            return;
        }
        BDLocation fix = lastKnown();
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
        if (started && locOption != null && locOption.scanSpan >= 1000) {
            handler.postDelayed(this::report, locOption.scanSpan);
        }
    }

    private BDLocation lastKnown() {
        Location location = lastKnownFix(context);
        return location == null ? null : new BDLocation(location.getLatitude(), location.getLongitude());
    }

    /** The last known GPS fix, else network fix; null when there is none or no location permission. */
    public static Location lastKnownFix(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
