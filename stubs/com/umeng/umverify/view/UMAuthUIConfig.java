// Stand-in for Umeng one-tap login's com.umeng.umverify.view.UMAuthUIConfig (not served): the login page settings.
package com.umeng.umverify.view;

public class UMAuthUIConfig {
    public static class Builder {
        public UMAuthUIConfig create() {
            return new UMAuthUIConfig();
        }
    }
}
