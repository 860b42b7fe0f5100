// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.SearchResult (not served by Maven Central; the SDK needs its native engine and Baidu's
// servers): the base of search results. Baidu's search server is not reached here: a search asks the server at the
// base URL given by the system property baidu.search.url (this machine) with an HTTP GET, off the main thread, and
// reads its JSON reply (README); the result comes later on the main thread, with NETWORK_ERROR when the setting is
// unset or the request fails.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.model.LatLng;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResult {
    /**
     * Only three codes here; the SDK's ERRORNO has many more, such as KEY_ERROR.
     */
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR }

    public ERRORNO error = ERRORNO.NETWORK_ERROR;

    /** Hands a result to a listener the way the SDK does: later, on the main thread. */
    public static void deliver(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Reads this result's members from the server's reply. */
    protected void read(JSONObject reply) throws JSONException {
    }

    /**
     * Sends GET baidu.search.url + path with the query's name/value pairs on a worker thread, reads the reply into
     * result and hands it to callback on the main thread.
     */
    public static <T extends SearchResult> void search(String path, T result, Consumer<T> callback, Object... query) {
        String base = System.getProperty("baidu.search.url");
        if (base == null) {
            deliver(() -> callback.accept(result));
            return;
        }
        new Thread(() -> {
            try {
                StringBuilder url = new StringBuilder(base.replaceAll("/+$", "")).append(path);
                for (int i = 0; i < query.length; i += 2) {
                    url.append(i == 0 ? '?' : '&').append(query[i]).append('=')
                            .append(URLEncoder.encode(String.valueOf(query[i + 1]), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        result.read(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                    }
                    result.error = ERRORNO.NO_ERROR;
                }
            } catch (Exception e) {
                result.error = ERRORNO.NETWORK_ERROR;
            }
            deliver(() -> callback.accept(result));
        }, "baidu-search").start();
    }

    /** A point of the reply: {"latitude": …, "longitude": …}. */
    public static LatLng latLng(JSONObject point) throws JSONException {
        return new LatLng(point.getDouble("latitude"), point.getDouble("longitude"));
    }

    /** Places of the reply, each {"name", "address", "province", "city", "distance", "location"}. */
    public static void readPois(JSONArray places, List<PoiInfo> into) throws JSONException {
        List<PoiInfo> read = new ArrayList<>();
        for (int i = 0; places != null && i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            PoiInfo poi = new PoiInfo();
            poi.name = place.optString("name", null);
            poi.address = place.optString("address", null);
            poi.province = place.optString("province", null);
            poi.city = place.optString("city", null);
            poi.distance = place.optInt("distance");
            poi.location = latLng(place.getJSONObject("location"));
            read.add(poi);
        }
        into.addAll(read);
    }

    /** "lat,lng" of a point, as a request names it. */
    public static String text(LatLng point) {
        return point.latitude + "," + point.longitude;
    }
}
