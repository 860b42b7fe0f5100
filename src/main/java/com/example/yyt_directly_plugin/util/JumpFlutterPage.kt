/*
 * Opens Flutter pages from native code through FlutterBoost in two ways. The first group builds
 * FlutterBoostRouteOptions from a page name, some with query parameters, plus an arguments map,
 * and calls FlutterBoost.instance().open. The detail-page group instead builds an Intent for a
 * transparent FlutterBoostActivity on the cached engine and keeps the engine alive when that
 * activity closes. It then starts the activity from the given fragment with request code 111, so
 * the result returns to that fragment's onActivityResult. ActivityListBase.isJumpData, which
 * DirectlySupport sets when Flutter sends a list, decides whether brType "0" is added.
 */
package com.example.yyt_directly_plugin.util

import android.app.Activity

import androidx.fragment.app.Fragment

import com.example.yyt_directly_plugin.data.ActivityListBase
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity

import io.flutter.embedding.android.FlutterActivityLaunchConfigs

object JumpFlutterPage {

    /**
     * The ids go both into the page name's query string and into the arguments map.
     */
    fun jumpCoachPage(mId : String,coachId: String,coachName : String?){
        val map: HashMap<String, Any> = HashMap<String, Any>()
        map["memberId"] = mId
        map["id"] = coachId
        // The map only takes non-null values, so a null coachName is left out rather than sent.
        if(coachName != null){
            map["coachName"] = coachName
        }
        map["sourceModule"] = "直约"
        val options  = FlutterBoostRouteOptions.Builder()
            .pageName("coach/info?memberId=${mId}&id=${coachId}")
            .arguments(map)
            .build()
        FlutterBoost.instance().open(options)
    }

    /**
     * Both Ints are sent in the map and in the query; coachId travels under the key "id".
     */
    fun jumpGroupPage(shopId : Int,coachId : Int){
        val map: HashMap<String, Any> = HashMap<String, Any>()
        map["shopId"] = shopId
        map["id"] = coachId
        val options  = FlutterBoostRouteOptions.Builder()
            .pageName("/fitnessClass/info?shopId=${shopId}&id=${coachId}")
            .arguments(map)
            .build()
        FlutterBoost.instance().open(options)
    }

    /**
     * Here only the page name carries mId and shopId, and the arguments map stays empty.
     */
    fun jumpClassPage(mId: String,shopId : String){
        val map: HashMap<String, Any> = HashMap<String, Any>()
        val options  = FlutterBoostRouteOptions.Builder()
            .pageName("fitnessClass/info?id=${mId}&shopId=${shopId}")
            .arguments(map)
            .build()
        FlutterBoost.instance().open(options)
    }

    /**
     * The ischeck=1 flag travels only in the page name.
     */
    fun jumpCheckShopPage(){
        val map: HashMap<String, Any> = HashMap<String, Any>()
        val options  = FlutterBoostRouteOptions.Builder()
            .pageName("lib/page/shop_list_page/shop_list_page_v1.dart?ischeck=1")
            .arguments(map)
            .build()
        FlutterBoost.instance().open(options)
    }

    fun jumpHttpLogPage(){
        val map: HashMap<String, Any> = HashMap<String, Any>()
        val options  = FlutterBoostRouteOptions.Builder()
            .pageName("http_log")
            .arguments(map)
            .build()
        FlutterBoost.instance().open(options)
    }

    fun jumpAmapRoute(lat : String,lon: String,name: String){
        val map: HashMap<String, Any> = HashMap<String, Any>()
        map["lat"] = lat.toDouble()
        map["lon"] = lon.toDouble()
        map["name"] = name
        val options  = FlutterBoostRouteOptions.Builder()
            .pageName("lib/page/location_page/info/map_info_page.dart")
            .arguments(map)
            .build()
        FlutterBoost.instance().open(options)
    }

    fun jumpEcardPage(shopName: String,shopId: Int){
        val map: HashMap<String, Any> = HashMap<String, Any>()
        map["shopName"] = shopName
        map["shopId"] = shopId
        val options  = FlutterBoostRouteOptions.Builder()
            .pageName("lib/view/preferential_activities_page.dart")
            .arguments(map)
            .build()
        FlutterBoost.instance().open(options)
    }


    /**
     * activity is only used to build the Intent. When fragment is null, the Intent is built but
     * nothing is started.
     */
    fun jumpEleccardDetailPage(activity: Activity, fragment: Fragment?, cardId:Int, shopId:Int){
        val map: HashMap<String, Any> = HashMap<String, Any>()
        map["cardId"] = cardId
        map["shopId"] = shopId
        // The flag is read at call time and is not reset here, so once set it keeps adding brType
        // on later calls.
        if(ActivityListBase.isJumpData) map["brType"] = "0"
        val builder = FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity::class.java)
            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
            .destroyEngineWithActivity(false).url("lib/view/preferential_card_detail_page.dart")
            .urlParams(map)
        val intent = builder.build(activity)
        // Request code 111 is shared by all four detail pages, so the fragment cannot tell them
        // apart by code alone.
        fragment?.startActivityForResult(intent,111)
    }


    fun jumpActivityDetailPage(activity: Activity, fragment: Fragment?, id: Int, shopId:Int){
        val map: HashMap<String, Any> = HashMap<String, Any>()
        map["id"] = id
        map["shopId"] = shopId
        if(ActivityListBase.isJumpData) map["brType"] = "0"
        val builder = FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity::class.java)
            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
            .destroyEngineWithActivity(false).url("lib/view/preferential_activity_detail_page.dart")
            .urlParams(map)
        val intent = builder.build(activity)
        fragment?.startActivityForResult(intent,111)
    }

    /**
     * Uses the same cached-engine launch as the detail pages above but never adds brType.
     */
    fun jumpEnvelopeWallPage(activity: Activity, fragment: Fragment?, id: Int){
        val map: HashMap<String, Any> = HashMap<String, Any>()
        map["id"] = id
        val builder = FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity::class.java)
            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
            .destroyEngineWithActivity(false).url("/lib/red_envelope_wall/view/red_envelope_wall/red_envelope_wall_page.dart")
            .urlParams(map)
        val intent = builder.build(activity)
        fragment?.startActivityForResult(intent,111)
    }

    /**
     * isJoined is forwarded to the page unchanged, with no check on its value.
     */
    fun jumpGroupexercisePage(activity: Activity, fragment: Fragment?, groupExerciseId: Int, isJoined: Int){
        val map: HashMap<String, Any> = HashMap<String, Any>()
        map["groupExerciseId"] = groupExerciseId
        map["isJoined"] = isJoined
        val builder = FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity::class.java)
            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
            .destroyEngineWithActivity(false).url("page/group_exercise/group_exercise_activity/page/group_exercise_detail_page.dart")
            .urlParams(map)
        val intent = builder.build(activity)
        fragment?.startActivityForResult(intent,111)
    }
}
