/*
 * Shows a WebView for a URL passed in the launching Intent and links it to UINativeSupport.
 * onCreate publishes the WebView on UINativeSupport, enables JavaScript and the nativeMessenger
 * bridge, and then loads the page. onDestroy clears that reference and wipes cookies and web
 * storage. Back navigation first walks the WebView history. Only when the history is empty does it
 * leave the screen and call UINativeSupport.nativePopToFlutter. Script messages are handled on the
 * UI thread in one of three ways: dial a number, go back, or forward the raw message.
 */
package com.example.yyt_ui_plugin.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.yyt_ui_plugin.R
import com.example.yyt_ui_plugin.native_support.UINativeSupport
import org.json.JSONObject

class WebViewActivity : Activity() {

    private var url: String = ""
    private lateinit var webView: WebView
    private lateinit var titleView: TextView
    private lateinit var titleLayout: RelativeLayout

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // orEmpty turns a missing extra into an empty string, so url is never null.
        url = intent.getStringExtra("url").orEmpty()
        setContentView(R.layout.activity_webview)

        webView = findViewById(R.id.webview)
        // Set before loading so code reading UINativeSupport.webView gets this instance; it is
        // cleared again in onDestroy.
        UINativeSupport.webView = webView
        titleView = findViewById(R.id.titleView)
        titleLayout = findViewById(R.id.fl_tab)
        // Settings and the JS interface must be in place before loadUrl so the first page already
        // sees nativeMessenger.
        configureWebView()
        loadWebPage()
        setOnClickListener(R.id.btn_back) {
            // The on-screen back button mirrors the hardware back key in onKeyDown: use the page
            // history first, then leave.
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                onBackPressed()
                UINativeSupport.nativePopToFlutter("WebViewActivity")
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack()
                // Returning true consumes the key, so the activity stays open while history
                // remains.
                return true
            }
            // With no history left, the key falls through to super, whose default back handling
            // finishes the activity.
            UINativeSupport.nativePopToFlutter("WebViewActivity")
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun setOnClickListener(resId: Int, clickListener: View.OnClickListener) {
        findViewById<View>(resId).setOnClickListener(clickListener)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        val webSettings: WebSettings = webView.getSettings()
        webSettings.javaScriptEnabled = true
        // LOAD_NO_CACHE makes every resource load from the network instead of the cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Pages reach WebAppInterface as window.nativeMessenger, e.g.
        // nativeMessenger.postMessage('{"type":"goBack"}').
        webView.addJavascriptInterface(WebAppInterface(), "nativeMessenger")
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                titleView.text = title
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // This is a plain substring test on the launch URL. A matching URL hides the title bar and
        // gets a white status bar; any other URL shows the title bar and asks to hide the
        // navigation bar.
        if (url.contains("pagesB/putInActive/index")) {
            titleLayout.setVisibility(View.GONE)
            // View.VISIBLE is 0, so this clears any system UI flags set earlier.
            window.decorView.systemUiVisibility = View.VISIBLE
            window.statusBarColor = Color.WHITE
        } else {
            titleLayout.setVisibility(View.VISIBLE)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    private fun loadWebPage() {
        webView.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropped first so the shared reference never points at a destroyed view; cookies and web
        // storage are then wiped so the next visit starts without earlier session data.
        UINativeSupport.webView = null
        CookieSyncManager.createInstance(this)
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        WebStorage.getInstance().deleteAllData()
    }

    /**
     * Declared inner so it can call runOnUiThread, startActivity and onBackPressed on the
     * enclosing activity.
     */
    inner class WebAppInterface {
        @JavascriptInterface
        fun postMessage(message: String) {
            // JavaScript interface calls arrive on a WebView background thread, so all handling is
            // posted to the UI thread.
            runOnUiThread {
                var `object`: JSONObject? = null
                var type = ""
                // If the JSON is malformed or has no type, type stays empty and the message goes
                // to the last branch. For example, "abc" is passed unchanged to
                // nativeWebViewJsRequest.
                try {
                    `object` = JSONObject(message)
                    type = `object`.getString("type")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // {"type":"callPhone","phone":"123"} opens the dialer with tel:123, while an empty
                // phone does nothing.
                if (type == "callPhone") {
                    val phone = `object`!!.optString("phone")
                    if (phone.isNotEmpty())
                        // ACTION_DIAL only opens the dialer with the number filled in; it does not
                        // place the call.
                        startActivity(Intent(Intent.ACTION_DIAL).apply {
                            data = Uri.parse("tel:$phone")
                        })
                } else if (type == "goBack") {
                    onBackPressed()
                    UINativeSupport.nativePopToFlutter("WebViewActivity")
                } else {
                    UINativeSupport.nativeWebViewJsRequest(message)
                }
            }
        }
    }
}
