// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.Overlay (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): something drawn on the map.
package com.baidu.mapapi.map;

public class Overlay {
}
