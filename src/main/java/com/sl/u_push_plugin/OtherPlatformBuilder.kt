/*
 * Collects vendor push-channel settings and registers the chosen channels with the agoo vendor
 * SDKs. Callers start from the companion Builder(context), chain initOppo, initXiaoMi, initMeiZu,
 * initHuawei or initVivo, take the OtherPlatFormInit from build() and call register(). Each setter
 * writes onto that one object, so calling the same setter twice keeps the last values.
 */
package com.sl.u_push_plugin

import android.app.Application
import android.content.Context
import android.util.Log
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

class OtherPlatformBuilder private constructor(context: Context){

    private var platFormInit:OtherPlatFormInit?= OtherPlatFormInit(context)

    fun initOppo(key: String,secret: String):OtherPlatformBuilder{
        platFormInit?.oppoSignKey =key
        platFormInit?.oppoSecret  =secret
        return this
    }

    fun initXiaoMi(id: String,key: String):OtherPlatformBuilder{
        platFormInit?.xiaoMiSignKey = id
        platFormInit?.xiaoMiSecret =key
        return this
    }
    fun initMeiZu(id: String,key: String):OtherPlatformBuilder{
        platFormInit?.meiZuSignKey = id
        platFormInit?.meiZuSecret =key
        return this
    }
    fun initHuawei():OtherPlatformBuilder{
        platFormInit?.registerHuawei=true
        return this
    }
    fun initVivo():OtherPlatformBuilder{
        platFormInit?.registerVivo=true
        return this
    }

    /**
     * Returns the same object the setters wrote to, not a copy; call register() on it to act.
     */
    fun build(): OtherPlatFormInit? {
        return platFormInit
    }
    class OtherPlatFormInit(context: Context){
        var context: Context=context
        var registerHuawei=false
        var registerVivo=false
        var oppoSignKey=""
        var oppoSecret=""
        var xiaoMiSignKey=""
        var xiaoMiSecret=""
        var meiZuSignKey=""
        var meiZuSecret=""
        /**
         * Each step checks its own flag or key, so unconfigured vendors are skipped; the order is
         * Oppo, Xiaomi, Meizu, Vivo, Huawei.
         */
        fun register(){
            registerOppo()
            registerXiaoMi()
            registerMeizu()
            registerVivo()
            registerHuawei()
        }
        private fun registerHuawei(){
            if (registerHuawei) {
                // Casts the stored context, so Huawei registration needs an Application context or
                // this throws ClassCastException.
                HuaWeiRegister.register(context as Application)
                Log.e(Tag.SLUPushError,"注册厂商通道：HuaWeiRegister")
            }
        }
        private fun registerVivo(){
            if (registerVivo) {
                VivoRegister.register(context)
                Log.e(Tag.SLUPushError,"注册厂商通道：VivoRegister")
            }
        }
        private fun registerMeizu(){
            // An empty key disables the channel, as for Xiaomi and Oppo; the secret is passed
            // without any check.
            if (meiZuSignKey.isNotEmpty()){
                MeizuRegister.register(context,meiZuSignKey,meiZuSecret)
                Log.e(Tag.SLUPushError,"注册厂商通道：MeizuRegister")
            }
        }
        private fun registerXiaoMi(){
            if (xiaoMiSignKey.isNotEmpty()){
                MiPushRegistar.register(context,xiaoMiSignKey,xiaoMiSecret)
                Log.e(Tag.SLUPushError,"注册厂商通道：MiPushRegistar")
            }
        }
        private fun registerOppo(){
            if (oppoSignKey.isNotEmpty()){
                OppoRegister.register(context,oppoSignKey,oppoSecret)
                Log.e(Tag.SLUPushError,"注册厂商通道：OppoRegister")
            }
        }

    }

    companion object{
        /**
         * Function named like a class so callers write OtherPlatformBuilder.Builder(context); it
         * is the only way past the private constructor.
         */
        fun Builder(context: Context):OtherPlatformBuilder{
            return OtherPlatformBuilder(context)
        }
    }
}
