/*
 * Shows a web page in a WebView, taking the URL and the header title from the launching Intent's
 * "url" and "name" extras, with a back button that finishes the activity. onCreate sets the layout
 * first so the lazy view lookups can find their views. It then styles the status bar and
 * configures the WebView through initWebView. Only after that does it load the URL, so the client
 * and settings are in place before the first request.
 */
package com.beltavan.yyt

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

class AgreementActivity : Activity() {

    //左上角的返回按钮
    val backImg by lazy { findViewById<ImageView>(R.id.back_btn) }

    /**
     * Like the other two views, this is looked up lazily on first access, so it must not be read
     * before setContentView runs in onCreate.
     */
    val mWeb by lazy { findViewById<WebView>(R.id.web_view) }

    val mHeaderText by lazy { findViewById<TextView>(R.id.header_text) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement)
        setAndroidNativeLightStatusBar(this, true)
        val url = intent.getStringExtra("url")
        val name = intent.getStringExtra("name")
        mHeaderText.text = name
        backImg.setOnClickListener {
            finish()
        }
        initWebView()
        // With no "url" extra, nothing is loaded and the WebView stays blank under the header.
        url?.let {
            mWeb.loadUrl(it)
        }
    }
    /**
     * 代码将系统的状态栏文字设置为亮色或者暗色
     */
    private fun setAndroidNativeLightStatusBar(activity: Activity, dark: Boolean) {
        val decorView = activity!!.window.decorView
        if (dark) {
            // With dark true, the light-status-bar flag asks the system for dark status-bar icons.
            // Both branches keep the fullscreen layout flag, so content draws beneath the status
            // bar.
            decorView!!.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView!!.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    private fun initWebView() {
        mWeb.webViewClient = object : WebViewClient() {
            // Loading the URL into the same view and returning true keeps every link navigation
            // inside this activity instead of passing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                //当有新连接时，使用当前的 WebView 显示
                view?.loadUrl(url)
                return true
            }
        }

        mWeb.settings.blockNetworkImage = false
        mWeb.settings.blockNetworkLoads = false
        val mWebSettings = mWeb.settings
        mWebSettings.javaScriptEnabled = true
        mWebSettings.javaScriptCanOpenWindowsAutomatically = true
        mWebSettings.cacheMode = WebSettings.LOAD_DEFAULT
        /**设置自适应屏幕，两者合用  */
        mWebSettings.useWideViewPort = true
        /*和setUseWideViewPort(true)一起使用*/
        mWebSettings.loadWithOverviewMode = true
        /*支持Js的存储*/
        mWebSettings.domStorageEnabled = true
        // Zooming is turned off and its on-screen controls are hidden, so the page stays at the
        // scale set by the wide-viewport and overview settings.
        mWebSettings.builtInZoomControls = false
        mWebSettings.setSupportZoom(false)
        mWebSettings.displayZoomControls = false
        mWebSettings.allowFileAccess = true
        mWebSettings.databaseEnabled = true
        //设置缓存
        mWebSettings.cacheMode = WebSettings.LOAD_DEFAULT
        mWebSettings.domStorageEnabled = true
        mWebSettings.databaseEnabled = true

    }

}
