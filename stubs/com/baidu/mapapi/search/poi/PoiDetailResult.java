// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.poi.PoiDetailResult (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): a kind of POI result.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
