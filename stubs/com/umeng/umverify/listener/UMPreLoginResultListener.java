// Stand-in for Umeng one-tap login's com.umeng.umverify.listener.UMPreLoginResultListener (not served).
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String result);
}
