/*
 * Reports the loading lifecycle of an applet home screen through overridable hooks, and waits for
 * the app config before handing it to subclasses. The loading page's attach and detach events mark
 * the start and success of loading. While the page is attached, a global layout listener watches
 * the failure layout and reports an error when it turns visible. `attachListeners` must run before
 * any of this happens, because it registers the attach listener and asks for the config.
 */
package com.syvonix.lib.applet.adaptive

import android.view.View
import android.view.ViewTreeObserver
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.page.PageHolder
import com.syvonix.lib.applet.main.AppletState
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.appletloadinglayout.IFinAppletLoadingPage
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.ThreadUtil

open class Adaptive(activity: FinAppHomeActivity) : AdaptiveBase(activity),
    AppletState.PageListener {

    companion object {}

    lateinit var appConfig: AppConfig
    val appHost: AppHost by lazy { activity.getAppHost() }
    private var loadingVisibility: Int = 0
    /**
     * Holds the last failure-layout visibility seen, so an error is reported only on a change to
     * VISIBLE and not on every layout pass.
     */
    private var failureVisibility: Int = 0

    // Reports a loading error once the failure layout becomes visible.
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Example: the page attaches with the failure layout GONE, and a later layout finds it
        // VISIBLE, so `onLoadingError` fires once and the stored value becomes VISIBLE. Later
        // passes stay silent until the page attaches again, which resets the stored value.
        val visibility =
            getLoadingPage()?.getFailureLayout()?.visibility
        if (visibility != null && visibility != failureVisibility && visibility == View.VISIBLE) {
            onLoadingError()
            failureVisibility = visibility
        }
    }
    private val attachStateListener = object : View.OnAttachStateChangeListener {
        // Detaching the loading page counts as success, and removing the layout listener here
        // stops any error report after that.
        override fun onViewDetachedFromWindow(v: View) {
            onLoadingSuccess()
            v.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        }

        override fun onViewAttachedToWindow(v: View) {
            // Takes the visibilities at attach time as the baseline, so a failure layout that is
            // already visible at attach is not reported as an error.
            getLoadingPage()?.let {
                loadingVisibility = it.getLoadingLayout().visibility
                failureVisibility = it.getFailureLayout().visibility
            }
            onLoadingStart()
            v.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    override fun attachListeners() {
        // If the config is not set yet, it is requested from the host first, and the page listener
        // is only registered once that request answers.
        if (!::appConfig.isInitialized) {
            appHost.requestAppConfig(object : Host.AppConfigCallback {
                override fun onAppConfigLoaded(appConfig: AppConfig) {
                    // Posting moves the page-listener registration onto the main thread, whichever
                    // thread delivers the config callback.
                    ThreadUtil.mainHandler().post {
                        appHost.getAppletState()?.addPageListener(this@Adaptive)
                    }
                    appConfig.addOnInitializeCallback(object : AppConfig.OnInitializeCallback {
                        override fun onInitialized(appConfig: AppConfig?) {
                            // The `!!` throws if the initialize callback passes a null config.
                            this@Adaptive.appConfig = appConfig!!
                            onAppConfigReady(this@Adaptive.appConfig)
                        }
                    })
                }
            })
        } else {
            appConfig.addOnInitializeCallback(object : AppConfig.OnInitializeCallback {
                override fun onInitialized(appConfig: AppConfig?) {
                    this@Adaptive.appConfig = appConfig!!
                    onAppConfigReady(this@Adaptive.appConfig)
                }
            })
        }

        // When the host has no loading page, none of the loading hooks will ever fire.
        getLoadingPage()?.addOnAttachStateChangeListener(attachStateListener)
    }

    fun getLoadingPage(): IFinAppletLoadingPage? {
        return appHost.getLoadingPage()
    }

    override fun onPageOpened(page: PageHolder) {}
    override fun onPageChanged(page: PageHolder, topPage: PageHolder) {}
    override fun onPageClosed(page: PageHolder) {}

    open fun onLoadingStart() {
        FLog.d("MainAdaptive", "onAppletLoadingStart")
    }

    open fun onLoadingError() {
        FLog.d("MainAdaptive", "onAppletLoadingError")
    }

    open fun onLoadingSuccess() {
        FLog.d("MainAdaptive", "onAppletLoadingSuccess")
    }

    /**
     * Hook for subclasses; it runs after the config has initialized, and `appConfig` is set before
     * it is called.
     */
    open fun onAppConfigReady(appConfig: AppConfig) {}
    open fun onCleanup() {}

}
