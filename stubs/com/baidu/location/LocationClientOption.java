// Stand-in for the Baidu Map SDK's com.baidu.location.LocationClientOption (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): the options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
    public boolean openGps;
    public String coorType;
    public int scanSpan;
}
