/*
 * Collects device details into a string map: the Wi-Fi connection MAC, the MAC of the wlan0
 * interface, boot and update marks from BootUtil, the WebView user agent and the screen density.
 * The context from ContextUtils may be null; then the user agent is null and the density is the
 * text "null".
 */
package com.example.yyt_discover_plugin

import android.content.Context
import android.content.Context.WIFI_SERVICE
import android.net.wifi.WifiManager
import android.text.TextUtils
import android.webkit.WebView
import java.net.NetworkInterface
import java.util.Collections
import java.util.HashMap
import kotlin.LazyThreadSafetyMode

class DeviceUtils {
    companion object{
     //单例
        val instance:DeviceUtils by lazy (LazyThreadSafetyMode.NONE ) {   DeviceUtils() }
    }

    fun getAdParams() : HashMap<String , String?>{
        val ctx = ContextUtils.getCurApplication()
        val adParams = hashMapOf<String , String?>()
        val bootObject = BootUtil()
        adParams["wifimac"] = getWifiMacAddress(ctx)
        adParams["mac"] = getMacAddress()
        adParams["boot_mark"] = bootObject.getBootMark()
        adParams["update_mark"] = bootObject.getUpdateMark()
        adParams["ua"] = if (ctx != null) getWebViewUA(ctx) else null
        adParams["ppi"] = getScreenDensity(ctx)
        return adParams
    }

    private fun getWebViewUA(context: Context): String {
        val webView = WebView(context)
        return webView.settings.userAgentString
    }


    /**
     * 获取当前屏幕的密度因子
     * @param context
     */
    private fun getScreenDensity(context: Context?):String {
        val displayMetrics = context?.resources?.displayMetrics
        return displayMetrics?.density.toString();
    }

    private fun getWifiMacAddress(context: Context?): String {
        val wifiManager = context?.getSystemService(WIFI_SERVICE) as WifiManager?
        val info = wifiManager?.connectionInfo
        // A null context or missing connection info yields an empty string, not null.
        if (info == null || TextUtils.isEmpty(info.macAddress)) {
            return ""
        }
        return info.macAddress
    }

    /**
     * 获取 设备MAC 地址
     * @return  mac地址或者null
     */
    private fun getMacAddress(): String? {
        try {
            // Only the interface named wlan0, in any letter case, is read. If it is absent, has no
            // hardware address, or listing throws, the result is null.
            val all = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if (!nif.name.equals("wlan0", ignoreCase = true)) continue
                val macBytes = nif.hardwareAddress ?: return null
                val res1 = StringBuilder()
                for (b in macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, so six bytes give 17
                    // characters once the last colon is dropped.
                    res1.append(String.format("%02X:", b))
                }

                if (res1.isNotEmpty()) {
                    res1.deleteCharAt(res1.length - 1)
                }
                return res1.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

}
