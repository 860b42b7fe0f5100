// Stand-in for Umeng one-tap login's com.umeng.umverify.listener.UMTokenResultListener (not served).
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
