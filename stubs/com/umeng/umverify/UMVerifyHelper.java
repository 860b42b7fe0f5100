// Stand-in for Umeng one-tap login's com.umeng.umverify.UMVerifyHelper (a sign-in service, not served). There is no
// carrier network here: every token request fails through the listener, and the login page is not shown. tap() plays a
// tap on one of the SDK's own page widgets (700002 login button, 700003 agreement checkbox) with its JSON.
package com.umeng.umverify;

import android.content.Context;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

public class UMVerifyHelper {
    private static final String UNAVAILABLE = "{\"code\":\"-1\",\"msg\":\"one-tap login is not available\"}";
    private static UMVerifyHelper instance;

    private final UMTokenResultListener tokenListener;
    private UMAuthUIConfig uiConfig;
    private UMAuthRegisterXmlConfig xmlConfig;
    private UIClickListener uiClickListener;

    private UMVerifyHelper(UMTokenResultListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        instance = new UMVerifyHelper(listener);
        return instance;
    }

    public interface UIClickListener {
        void onClick(String code, Context context, String jsonData);
    }

    public void setUIClickListener(UIClickListener listener) {
        uiClickListener = listener;
    }

    public static void tap(Context context, String code, String jsonData) {
        if (instance != null && instance.uiClickListener != null) {
            instance.uiClickListener.onClick(code, context, jsonData);
        }
    }

    /**
     * The secret is ignored here, while the SDK needs it before any token request can succeed;
     * setLoggerEnable is likewise empty.
     */
    public void setAuthSDKInfo(String secret) {
    }

    public void setLoggerEnable(boolean enable) {
    }

    public void checkEnvAvailable(int type) {
        tokenListener.onTokenFailed(UNAVAILABLE);
    }

    public void getVerifyToken(int timeout) {
        tokenListener.onTokenFailed(UNAVAILABLE);
    }

    public void accelerateLoginPage(int timeout, UMPreLoginResultListener listener) {
        if (listener != null) {
            listener.onTokenFailed("", UNAVAILABLE);
        }
    }

    public void getLoginToken(Context context, int timeout) {
        tokenListener.onTokenFailed(UNAVAILABLE);
    }

    /**
     * Empty because this stub never shows a login page; in the SDK this call closes that page.
     */
    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        uiConfig = config;
    }
}
