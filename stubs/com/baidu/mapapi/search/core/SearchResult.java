// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.SearchResult (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): the base of search results; a search needs Baidu's server, which is not
// reached here: every search ends with a result whose error is NETWORK_ERROR, on the main thread.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR }

    public ERRORNO error = ERRORNO.NETWORK_ERROR;

    /** Hands a result to a listener the way the SDK does: later, on the main thread. */
    public static void deliver(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
