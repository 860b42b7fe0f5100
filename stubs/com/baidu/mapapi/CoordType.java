// Stand-in for the Baidu Map SDK's com.baidu.mapapi.CoordType (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): coordinate systems.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
