// Stand-in for the Baidu Map SDK's com.baidu.location.BDAbstractLocationListener (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): receives the fixes of a LocationClient.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
