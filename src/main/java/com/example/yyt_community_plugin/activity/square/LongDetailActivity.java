/*
 * Shows a fixed inline HTML snippet in a WebView; initData has nothing to load.
 */
package com.example.yyt_community_plugin.activity.square;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.yyt_community_plugin.R;
import com.example.yyt_community_plugin.base.BAty;

/*长文字详情*/
public class LongDetailActivity extends BAty {

    @Override
    public int initLayout() {
        return R.layout.activity_long_detail;
    }

    @Override
    public void initView() {
        WebView webView = (WebView) f(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        // UTF-8 is set both as the default encoding and in the load call so the Chinese text
        // renders correctly.
        webSettings.setDefaultTextEncodingName("utf-8");


        String baseUrl = null;
        String data = "<div style=\"text-align: center;\">喝个回魂酒斤斤计较<i>哈哈哈<u>还好哈哈哈</u></i></div>";
        String mimeType = "text/html";
        String encoding = "utf-8";
        String historyUrl = null;  // 历史访问url
        // With a null base URL and a null history URL, the page loads as about:blank, so relative
        // links in the HTML have nothing to resolve against.
        webView.loadDataWithBaseURL(baseUrl,data,mimeType, encoding, historyUrl);
    }

    @Override
    public void initData() {

    }
}
