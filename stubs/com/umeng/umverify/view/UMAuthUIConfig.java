// Stand-in for Umeng one-tap login's com.umeng.umverify.view.UMAuthUIConfig (not served): the login page settings,
// kept by name (the setter's name without "set") as the builder was given them.
package com.umeng.umverify.view;

import android.graphics.drawable.Drawable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class UMAuthUIConfig {
    /**
     * The library's config exposes a typed getter for each setting, but here the only way to read
     * a setting is this map, where a setting that was never set has no entry.
     */
    public final Map<String, Object> values;

    private UMAuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder set(String name, Object value) {
            values.put(name, value);
            return this;
        }
        public Builder setNavHidden(boolean value) { return set("navHidden", value); }
        public Builder setStatusBarUIFlag(int value) { return set("statusBarUIFlag", value); }
        public Builder setLogoImgDrawable(Drawable value) { return set("logoImgDrawable", value); }
        public Builder setSloganOffsetY(int value) { return set("sloganOffsetY", value); }
        public Builder setNumberColor(int value) { return set("numberColor", value); }
        public Builder setSloganTextColor(int value) { return set("sloganTextColor", value); }
        public Builder setNumberSize(int value) { return set("numberSize", value); }
        public Builder setSloganTextSize(int value) { return set("sloganTextSize", value); }
        public Builder setLogoOffsetY(int value) { return set("logoOffsetY", value); }
        public Builder setLogBtnOffsetY(int value) { return set("logBtnOffsetY", value); }
        public Builder setNumFieldOffsetY(int value) { return set("numFieldOffsetY", value); }
        public Builder setStatusBarColor(int value) { return set("statusBarColor", value); }
        public Builder setLogBtnHeight(int value) { return set("logBtnHeight", value); }
        public Builder setLogBtnTextSize(int value) { return set("logBtnTextSize", value); }
        public Builder setLogBtnBackgroundDrawable(Drawable value) { return set("logBtnBackgroundDrawable", value); }
        public Builder setUncheckedImgDrawable(Drawable value) { return set("uncheckedImgDrawable", value); }
        public Builder setCheckedImgDrawable(Drawable value) { return set("checkedImgDrawable", value); }
        public Builder setSwitchAccHidden(boolean value) { return set("switchAccHidden", value); }
        public Builder setLogoHidden(boolean value) { return set("logoHidden", value); }
        public Builder setNavReturnHidden(boolean value) { return set("navReturnHidden", value); }
        public Builder setPrivacyOffsetY(int value) { return set("privacyOffsetY", value); }
        public Builder setPrivacyOffsetY_B(int value) { return set("privacyOffsetY_B", value); }
        public Builder setSwitchAccTextColor(int value) { return set("switchAccTextColor", value); }
        public Builder setVendorPrivacyPrefix(String value) { return set("vendorPrivacyPrefix", value); }
        public Builder setVendorPrivacySuffix(String value) { return set("vendorPrivacySuffix", value); }
        public Builder setProtocolAction(String value) { return set("protocolAction", value); }
        public Builder setWebViewStatusBarColor(int value) { return set("webViewStatusBarColor", value); }
        public Builder setPrivacyTextSize(int value) { return set("privacyTextSize", value); }
        public Builder setNavText(String value) { return set("navText", value); }
        public Builder setDialogHeight(int value) { return set("dialogHeight", value); }
        public Builder setDialogBottom(boolean value) { return set("dialogBottom", value); }
        public Builder setAppPrivacyOne(String name, String url) { return set("appPrivacyOne", Arrays.asList(name, url)); }
        public Builder setAppPrivacyTwo(String name, String url) { return set("appPrivacyTwo", Arrays.asList(name, url)); }
        public Builder setAppPrivacyColor(int baseColor, int protocolColor) { return set("appPrivacyColor", Arrays.asList(baseColor, protocolColor)); }

        public UMAuthUIConfig create() {
            return new UMAuthUIConfig(new LinkedHashMap<>(values));
        }
    }
}
