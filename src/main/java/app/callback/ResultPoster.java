/*
 * Runnable that gives a callback an empty string as its result; PostRequestTask posts it to the
 * main-thread handler after success.
 */
package app.callback;

public final class ResultPoster implements Runnable {
    public final SdkManager.BaseResultCallback callback;
    public final Object result;

    public ResultPoster(SdkManager.BaseResultCallback callback) {
        this.callback = callback;
        this.result = String.valueOf("");
    }

    @Override
    public final void run() {
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
