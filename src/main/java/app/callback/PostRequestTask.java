/*
 * Sends a JSON body by HTTP POST and, only when the server answers HTTP 200 with a JSON object
 * whose "code" field is 200, posts a ResultPoster to the shared SdkManager's main-looper handler.
 * That way the callback runs on the main thread. In every other outcome, exceptions included, the
 * callback is not invoked.
 */
package app.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PostRequestTask implements Runnable {
    /**
     * The singleton is captured when the task is built, for its handler and stream reader.
     */
    public final SdkManager manager = SdkManager.InstanceHolder.instance;
    public final String url;
    public final String body;
    public final SdkManager.BaseResultCallback callback;

    public PostRequestTask(String url, String body, SdkManager.BaseResultCallback callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(this.url);
            connection = (HttpURLConnection)url.openConnection();
            // The same 15000 ms limit covers connecting and each read.
            int timeout = 15000;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.connect();
            // The body is encoded as UTF-8, and the writer is closed so the whole body is sent
            // before the response code is requested.
            BufferedWriter os = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
            os.write(this.body);
            os.close();

            if (connection.getResponseCode() == 200 ) {
                final InputStream inputStream = connection.getInputStream();
                final String result = SdkManager.readStream(manager, inputStream);
                if (result != null && this.callback != null) {
                    // A body that is not valid JSON makes Gson throw, which lands in the catch
                    // below.
                    final JsonElement jsonElement = new Gson().fromJson(result, JsonElement.class);
                    if (jsonElement.isJsonObject()) {
                        if (jsonElement.getAsJsonObject().has("code")) {
                            final int code = jsonElement.getAsJsonObject().get("code").getAsInt();

                            // Only a "code" of 200 in the response body counts as success
                            if (200 == code) {
                                manager.handler.post(new ResultPoster(this.callback));
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            Log.e("YxSdkManager", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        finally {
            // Runs on every path, including after an exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
