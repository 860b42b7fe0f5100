/*
 * Runs the in-applet debug console. It creates the hidden VConsoleView with its button, and on the
 * first tap builds a console web view that loads console.js from the framework directory. Bridge
 * traffic flows both ways: service events addressed to the web view's id go into the web view, its
 * publish calls go back to the service, and its hideVConsole call collapses it to the button. The
 * web view appears only when the first custom_event_initLogs event reaches it. Showing, changing
 * navigation style and rotating each recompute top and bottom safe offsets from the tab bar,
 * navigation bar and status bar.
 */
package com.syvonix.lib.applet.page.view.vconsole

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.debug.console.ConsoleChecker
import com.syvonix.lib.applet.jsbridge.JSBridgeAdapter
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.getStatusBarHeightInPixel
import com.syvonix.lib.applet.modules.ext.parseViewIds
import com.syvonix.lib.applet.modules.ext.screenOrientation
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.pages.TabBarPageHolder
import com.syvonix.lib.applet.utils.FrameworkFileUtil
import com.syvonix.lib.applet.utils.StorageUtil
import org.json.JSONObject
import java.io.File

internal class VConsoleManager(private val host: Host) {

    companion object {
        /**
         * The console is usable only when ConsoleChecker enables it and console.js is found,
         * either as a file in the framework directory or through FrameworkFileUtil.
         */
        fun isAvailable(context: Context, host: Host): Boolean {
            val config = host.finAppConfig
            val info = host.finAppInfo
            return ConsoleChecker.isEnabled(context, config, info) && hasConsoleScript(context, info)
        }

        private fun hasConsoleScript(context: Context, info: FinAppInfo): Boolean {
            val framework = resolveFrameworkPath(context, info)
            return File("$framework${"console.js"}").exists()
                    || FrameworkFileUtil.exists(info, context, "/script/console.js")
        }

        private fun resolveFrameworkPath(context: Context, info: FinAppInfo): String {
            val file = StorageUtil.getFrameworkDir(context, info.finStoreConfig.storeName, info.frameworkVersion)
            return "${file.absolutePath}${File.separator}"
        }
    }

    private val activity = host.activity
    private val vConsoleView = VConsoleView(activity)
    /**
     * Read once on first use and then cached, so later changes to the navigation bar are not seen;
     * hosts other than AppHost get 0.
     */
    private val navigationBarHeight by lazy {
        if (host is AppHost) {
            return@lazy host.getContentLayout()?.getNavigationBarHeight() ?: 0
        } else {
            0
        }
    }
    private val jsBridge: JSBridgeAdapter
    /**
     * Ensures the initLogs event triggers notifyShow only once per manager.
     */
    private var initLogsSent = false
    /**
     * Set by showView and never cleared here; restoreVisibility and setNavigationStyle check it.
     */
    private var shown = false
    /**
     * Only "default" and "custom" have their own branches in updateLayout; any other value takes
     * the status-bar calculation at its end.
     */
    private var navigationStyle = "default"

    init {
        vConsoleView.run {
            visibility = View.GONE
            // Components get no minimum bottom gap for the button.
            if (host.isComponent) {
                vConsoleBtnMarginBottom = 0
            }
            vConsoleBtn.setOnClickListener {
                showConsole()
            }
        }

        jsBridge = object : JSBridgeAdapter() {
            override fun invoke(event: String?, params: String?, callbackId: String) {
                when (event) {
                    "hideVConsole" -> hideConsole()
                }
            }

            override fun publish(event: String?, params: String?, viewIds: String?) {
                // The script may send null or the literal text "undefined"; both become an empty
                // JSON object.
                val p = if (params == "undefined" || params == null) "{}" else params
                // Nothing is published until a console web view exists, and the message is tagged
                // with that web view's id.
                vConsoleView.vConsoleWebView?.apply {
                    host.sendToServiceJSBridge(event, p, viewId)
                }
            }

            override fun getBridgeTag(): String {
                return "VConsoleManager"
            }
        }
    }

    fun getView(): View = vConsoleView

    /**
     * INVISIBLE keeps the view in layout and leaves shown untouched, so restoreVisibility can
     * bring it back.
     */
    fun hideView() {
        vConsoleView.visibility = View.INVISIBLE
    }

    fun showView() {
        shown = true
        vConsoleView.visibility = View.VISIBLE
        updateLayout(activity.screenOrientation(), true)
    }

    fun setNavigationStyle(navigationStyle: String) {
        this.navigationStyle = navigationStyle

        // Animates only after showView has run, so a style change before display does not reveal
        // the button.
        updateLayout(activity.screenOrientation(), shown)
    }

    fun onOrientationChanged(orientation: Int) {
        // Skips the animated pass and instead snaps the button back to the bottom-end corner.
        updateLayout(orientation, false)
        vConsoleView.layoutVConsoleBtn()
    }

    /**
     * Returns true only when the console web view exists and its id is the sole entry in viewIds.
     * For example, ids {3} with web view 3 gives true, {3, 5} gives false, and no web view gives
     * false.
     */
    fun sendToVConsoleJSBridge(event: String?, params: String?, viewIds: String?): Boolean {
        val isLast = vConsoleView.vConsoleWebView?.let { webView ->
            val ids = viewIds.parseViewIds()
            if (ids.contains(webView.viewId)) {
                FLog.d(
                    "VConsoleManager",
                    "sendToVConsoleJSBridge, event=$event, params=$params, viewIds=$viewIds"
                )

                //调用交给我处理
                sendEvent(event, params)
                // showConsole only loads the page on first creation, so this first initLogs event
                // is what makes a new console web view visible.
                if (event == "custom_event_initLogs" && !initLogsSent) {
                    initLogsSent = true
                    notifyShow()
                }

                ids.size == 1
            } else {
                false
            }
        } ?: false

        return isLast
    }

    private fun sendEvent(event: String?, params: String?) {
        vConsoleView.vConsoleWebView?.apply {
            this.sendEvent(event, params)
        }
    }

    fun restoreVisibility() {
        if (shown) {
            vConsoleView.visibility = View.VISIBLE
        }
    }

    private fun resolveNavigationBarHeight(): Int {
        return navigationBarHeight
    }

    /**
     * The button hides in both cases. An existing web view is re-shown at once; otherwise one is
     * created, wired to the bridge and loaded.
     */
    private fun showConsole() {
        FLog.i("VConsoleManager", "show")
        vConsoleView.vConsoleBtn.visibility = View.GONE
        vConsoleView.vConsoleWebView?.let {
            notifyShow()
        } ?: run {
            // createWebView adds the web view as GONE; it stays hidden until notifyShow.
            vConsoleView.createWebView(host).setJSBridge(host, jsBridge)
            loadConsoleJs()
        }
    }

    private fun notifyShow() {
        vConsoleView.vConsoleWebView?.visibility = View.VISIBLE
        val json = JSONObject().apply {
            put("method", "show")
        }
        sendEvent("onVConsoleEvent", json.toString())
    }

    /**
     * Games get zero offsets immediately. Otherwise the work is posted to the page holder so tab
     * bar heights are measured, and nothing happens without a page holder.
     */
    private fun updateLayout(orientation: Int, animate: Boolean) {
        if (host.finAppInfo.isGame) {
            vConsoleView.updateSafeOffsets(0, 0, true)
            return
        }
        host.getPageHolder()?.let { pageHolder ->
            pageHolder.post {
                if (host.isComponent) {
                    vConsoleView.updateSafeOffsets(0, 0, animate)
                    return@post
                }
                // True when the tab bar sits at the top; its height then moves from the bottom
                // offset to the top offset.
                val isHideTabBar = pageHolder is TabBarPageHolder && pageHolder.isTopTabBar()
                var tabBarHeight = if (pageHolder is TabBarPageHolder) pageHolder.realTabBarHeight else 0
                var navBarHeight = 0
                // A tab bar shown at the top counts as top offset instead of bottom offset
                if (isHideTabBar) {
                    navBarHeight = tabBarHeight
                    tabBarHeight = 0
                }
                when (navigationStyle) {
                    "default" -> {
                        vConsoleView.updateSafeOffsets(navBarHeight, tabBarHeight, animate)
                        return@post
                    }
                    "custom" -> {
                        // Uses the content layout's navigation bar unless the tab bar is on top.
                        // In portrait without a top tab bar the status bar is added, for example
                        // 44 + 24 = 68.
                        if (!isHideTabBar) {
                            navBarHeight = resolveNavigationBarHeight()
                        }
                        val statusBarHeight =
                            if (orientation == Configuration.ORIENTATION_PORTRAIT && !isHideTabBar) {
                                navBarHeight + activity.getStatusBarHeightInPixel()
                            } else {
                                navBarHeight
                            }
                        vConsoleView.updateSafeOffsets(statusBarHeight, tabBarHeight, animate)
                        return@post
                    }
                }
                // Applies to other styles. In portrait, top becomes max(navBarHeight + status,
                // status), or max(tab bar, status) with a top tab bar; for example, a 40 top tab
                // bar with a 24 status bar gives 40. Landscape keeps navBarHeight as is.
                var statusHeight = 0
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    statusHeight = activity.getStatusBarHeightInPixel()
                    if (!isHideTabBar) {
                        navBarHeight += statusHeight
                    }
                    navBarHeight = navBarHeight.coerceAtLeast(statusHeight)
                }
                vConsoleView.updateSafeOffsets(navBarHeight, tabBarHeight, animate)
            }
        }
    }

    /**
     * Reached through the bridge's hideVConsole event. The web view is kept, so the next tap
     * reuses it.
     */
    private fun hideConsole() {
        FLog.i("VConsoleManager", "hide")
        vConsoleView.vConsoleBtn.visibility = View.VISIBLE
        vConsoleView.vConsoleWebView?.visibility = View.GONE
    }

    private fun loadConsoleJs() {
        FLog.d("VConsoleManager", "loadConsoleJs")
        // The base URL is the framework directory, so the page's relative console.js script
        // resolves there.
        val baseUrl = "file://${resolveFrameworkPath(activity, host.finAppInfo)}"
        vConsoleView.vConsoleWebView?.apply {
            loadDataWithBaseURL(
                baseUrl,
                "<!DOCTYPE html><html><head><meta name=\"content-type\" content=\"text/html; charset=utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no, viewport-fit=cover\"><script charset=\"utf-8\" src=\"console.js\" type=\"text/javascript\"></script></head><body></body></html>",
                "text/html",
                "utf-8",
                null
            )
        }
    }


}
