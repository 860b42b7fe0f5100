/*
 * Robolectric tests for the community management screens, each one reached through the host's
 * MainActivity. Before each test, a user id and a community id are written to
 * FlutterSharedPreferences and MainActivity is set up. open then sends a pushNativeRoute call on
 * the flutter_boost channel, builds the activity from the intent MainActivity started, and drains
 * the main looper. Network calls go over the yyt_common_plugin channel. Dart.record answers each
 * call from its lambda and returns the list of recorded calls, so tests can check urls and JSON
 * params. The tests then click views, follow started activities, and read toasts, dialogs and
 * EventBus events to check how each screen responds.
 */
package com.example.yyt_community_plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltavan.yyt.Dart
import com.beltavan.yyt.HostAppTest
import com.beltavan.yyt.exactly
import com.beltavan.yyt.tap
import com.beltavan.yyt.module.home.act.MainActivity
import com.example.yyt_community_plugin.activity.identitygroup.IdentityCreateCheck_Activity
import com.example.yyt_community_plugin.activity.identitygroup.IdentityCreateNew_Activity
import com.example.yyt_community_plugin.activity.identitygroup.IdentityCreate_Activity
import com.example.yyt_community_plugin.activity.office.CommunityDetailActivity
import com.example.yyt_community_plugin.activity.office.IdentityCreate_GuanliActivity
import com.example.yyt_community_plugin.activity.office.Office_Create_Activity
import com.example.yyt_community_plugin.activity.office.Office_limit_check_Activity
import com.example.yyt_community_plugin.activity.office.Office_limit_check_add_members_Activity
import com.example.yyt_community_plugin.activity.square.CommunityInfoActivity
import com.example.yyt_community_plugin.activity.square.MenuActivity
import com.example.yyt_community_plugin.activity.square.UpdateHeadAndPageActivity
import com.example.yyt_community_plugin.activity.subCommCheck.LimitIdentityActivity
import com.example.yyt_community_plugin.activity.subCommCheck.SubCommunityLimitActivity
import com.example.yyt_community_plugin.activity.subCommCheck.Sub_CommCheck_Activity
import com.example.yyt_community_plugin.activity.subcommunity.ManagementSubCommunityActivity
import com.example.yyt_community_plugin.bean.Model
import com.example.yyt_community_plugin.bean.createoffice.OfficalData
import com.example.yyt_community_plugin.util.AutoFlowLayout
import com.example.yyt_community_plugin.util.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CommunityManageTest {
    /**
     * Host activity that receives each pushed route. Each test reads the next intent this activity
     * started.
     */
    private lateinit var home: Activity

    @Before
    fun prefs() {
        // commit writes the ids synchronously, before MainActivity and the screens read them. The
        // ids 61428 and 900 show up again in the expected params and urls below.
        RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
            .putString("str_shared_userid", "61428").putString("str_shared_sqid", "900").commit()
        home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * The route push makes MainActivity start an intent for the page, and that intent is used to
     * build and set up the page. Idling the main looper then runs posted work, such as the first
     * loads, before the test looks at the screen.
     */
    private fun open(page: Class<out Activity>, args: Map<String, Any> = emptyMap()): Activity {
        Dart.call("flutter_boost", "pushNativeRoute", mapOf("pageName" to page.name, "arguments" to args))
        val screen = Robolectric.buildActivity(page, shadowOf(home).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun createCommunitySendsTheNameAndClosesOnSuccessOnly() {
        // code is read each time a call is answered. Changing it later switches the same recorder
        // from a failure reply to a success reply.
        var code = "500"
        val calls = Dart.record("yyt_common_plugin") { if (it.method == "getNetData") """{"code":"$code","msg":"name taken","data":"777"}""" else null }
        val screen = open(Office_Create_Activity::class.java)
        val sure = screen.findViewById<TextView>(R.id.office_create_sure)
        // With the name still empty, a click sends no request.
        sure.performClick()
        assertTrue(calls.none { it.method == "getNetData" })

        // The name is padded with spaces, and the sqName that is sent is expected to be trimmed.
        screen.findViewById<EditText>(R.id.office_create_name).setText(" Runners ")
        sure.performClick(); shadowOf(Looper.getMainLooper()).idle()
        // The 500 reply keeps the screen open. Only the 200 reply that follows closes it.
        assertTrue(!screen.isFinishing)
        code = "200"
        sure.performClick(); shadowOf(Looper.getMainLooper()).idle()
        // last picks the successful request, because the failed attempt was recorded too.
        val request = calls.last { it.method == "getNetData" }
        assertEquals("/javaapi/community-service/sys/AppShequ", request.argument<String>("url"))
        val params = JSONObject(request.argument<String>("params")!!)
        assertEquals("Runners", params.getString("sqName"))
        assertEquals("61428", params.getString("userid"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun speakPermissionsListSubCommunitiesWithTheirGroupsAndARowsChoicesSendAndOpen() {
        // Every getNetData call gets the same reply: one loose sub-community and one group holding
        // another sub-community. The list shows these as 1 loose row + 1 group row + 1 inner row =
        // 3 rows.
        val calls = Dart.record("yyt_common_plugin") {
            if (it.method != "getNetData") null
            else """{"code":"200","data":{"zsqlist":[{"sqname":"Loose","zsqid":"1","see":"1","speak":"0"}],
                "fzlist":[{"name":"Group A","fzid":"9","zsqlist":[{"sqname":"Inner","zsqid":"2","see":"1","speak":"1"}]}]}}"""
        }
        // fromFlag set to limit selects the speak-permission mode, which the title shows.
        val screen = open(Sub_CommCheck_Activity::class.java, mapOf("fromFlag" to "limit"))
        assertEquals("发言权限", screen.findViewById<TextView>(R.id.sub_check_title).text.toString())
        val request = calls.first { it.method == "getNetData" && it.argument<String>("url")!!.endsWith("/sys/AppSpeakAndSee/list") }
        val params = JSONObject(request.argument<String>("params")!!)
        // The list request carries e as 0 and the stored community id 900.
        assertEquals("0", params.getString("e"))
        assertEquals("900", params.getString("sqid"))
        val list = screen.findViewById<RecyclerView>(R.id.sub_comm_check)
        assertEquals(3, list.adapter!!.itemCount)

        // a finger on a sub-community's name opens its speak limit, whose choices send and open
        tap(list.getChildAt(0).findViewById<TextView>(R.id.comm_listitem_txchild))
        // The limit page that opens is given the tapped row's zsqid, 1, as check_zsqids.
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals("1", opened.getStringExtra("check_zsqids"))
        val limit = Robolectric.buildActivity(SubCommunityLimitActivity::class.java, opened).setup().get()
        // This choice sends all as 1 together with the row's zsqid 1. single also proves the
        // update is sent exactly once.
        limit.findViewById<View>(R.id.comm_find_sec_re2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val change = calls.single { (it.argument<String>("url") ?: "").endsWith("/sys/AppSpeakAndSee/updateSpeakOrSee") }
        assertEquals(listOf("1", "1"), JSONObject(change.argument<String>("params")!!).let { listOf(it.getString("all"), it.getString("zsqid")) })
        // The next row opens the identity picker for a result, not as a plain start.
        limit.findViewById<View>(R.id.set_guanli_ofnormalsub1).performClick()
        assertEquals(LimitIdentityActivity::class.java.name, shadowOf(limit).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun aNewIdentityGroupIsSavedWithItsNameAndPickedColour() {
        // Only the identity list url gets data. Every other call, including the save, gets a bare
        // 200.
        val calls = Dart.record("yyt_common_plugin") {
            if ((it.argument<String>("url") ?: "").endsWith("/sys/AppSfzLb/list")) """{"code":"200","data":{"appSfzListVOS":[{"roleName":"Admins","coclor":"FF6767"}]}}"""
            else """{"code":"200"}"""
        }
        val groups = open(IdentityCreate_Activity::class.java)
        // the list opens without its sort mode, which the sort icon switches to and 取消 leaves
        val sortMode = listOf(R.id.sub_rv_comm_group_paixu, R.id.title_all_canccel, R.id.title_all_finish, R.id.re_tishi_subcommun)
        // Visibility of the four sort-mode views, in the order they are listed.
        fun shown() = sortMode.map { groups.findViewById<View>(it).visibility == View.VISIBLE }
        assertEquals(listOf(false, false, false, false), shown())
        groups.findViewById<View>(R.id.img_sub_paixu2).performClick()
        assertEquals(listOf(true, true, true, true), shown())
        // Cancelling leaves sort mode before the first row's text is tapped to open the new-group
        // screen.
        groups.findViewById<View>(R.id.title_all_canccel).performClick()
        tap(groups.findViewById<RecyclerView>(R.id.sub_rv_comm_group).getChildAt(0).findViewById<TextView>(R.id.shenfenzu_tx_item0_content))
        val screen = Robolectric.buildActivity(IdentityCreateNew_Activity::class.java, shadowOf(groups).nextStartedActivity).setup().get()
        val save = screen.findViewById<View>(R.id.title_all_finish)
        // Saving with no name shows the fill-in-the-name toast. The single check later proves that
        // this click sent no save request.
        save.performClick()
        assertEquals("请填写身份组名称", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())

        screen.findViewById<View>(R.id.re_identity_relative_item1).performClick()
        Dart.idle()
        val grid = ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.choice_identity_colors)
        // The first colour cell is expected to send 7489B3, which differs from the FF6767 of the
        // group already in the list.
        tap(grid.getChildAt(0).findViewById(R.id.cv_card))
        screen.findViewById<EditText>(R.id.content_of_identityname).setText("Coaches")
        save.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val params = JSONObject(calls.single { (it.argument<String>("url") ?: "").endsWith("/sys/AppSfzLb") }.argument<String>("params")!!)
        assertEquals(listOf("Coaches", "7489B3"), listOf(params.getString("sfzName"), params.getString("sfzColour")))
        assertEquals("创建成功", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
    }

    @Test
    fun newIdentityGroupMembersComeBackFromThePickerToTheCaller() {
        // The member the picker will hand back, in a serializable list.
        val picked = arrayListOf(OfficalData().apply { id = "5"; userName = "Ann" })
        // With this flag, the screen forwards it to the member picker as from_create_identity, and
        // its finish button hands the members back as a result.
        val controller = Robolectric.buildActivity(IdentityCreate_GuanliActivity::class.java,
            Intent().putExtra("from_create_identity_flag_only", "yes")).setup()
        val screen = controller.get()
        // The first tile of the member row opens the member picker for a result.
        screen.findViewById<com.example.yyt_community_plugin.util.AutoFlowLayout>(R.id.identity_guanli_members).getChildAt(0).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Office_limit_check_add_members_Activity::class.java.name, pick.intent.component!!.className)
        assertEquals("yes", pick.intent.getStringExtra("from_create_identity"))

        // Delivers request code 1001 back with one member, so the title count becomes 1.
        shadowOf(screen).receiveResult(pick.intent, 1001, Intent().putExtra("memberList", picked))
        assertEquals("成员（1人）", screen.findViewById<TextView>(R.id.identity_guanli_title).text.toString())
        screen.findViewById<TextView>(R.id.identity_guanli_finish).performClick()
        // Finish returns result code 1001 with the same member list, so the caller gets Ann back.
        assertEquals(1001, shadowOf(screen).resultCode)
        assertEquals("Ann", (shadowOf(screen).resultIntent.getSerializableExtra("memberList") as ArrayList<*>).filterIsInstance<OfficalData>().single().userName)
    }

    @Test
    fun subCommunityMenuListsItsMemberGroups() {
        // Only the select url for sub-community 5 and user 61428 is answered. Its second group has
        // an empty user list.
        Dart.record("yyt_common_plugin") {
            if ((it.argument<String>("url") ?: "").contains("/sys/AppJb/select/5/61428"))
                """{"code":200,"data":{"zsqTz":"1","cylb":[{"roleName":"Coaches","remark":"4","userlist":[{"username":"Ann","id":"1"},{"username":"Bo","id":"2"}]},{"roleName":"Nobody","userlist":[]}]}}"""
            else null
        }
        val screen = open(MenuActivity::class.java, mapOf("zsqId" to "5", "title" to "2人"))
        val groups = screen.findViewById<ExpandableListView>(R.id.list_view).expandableListAdapter
        // The group with no users is not shown. Two groups therefore give 1 group, and its two
        // users give 2 children.
        assertEquals(1, groups.groupCount)
        assertEquals(2, groups.getChildrenCount(0))
    }

    @Test
    fun deletingASubCommunityToastsAndCloses() {
        // Every network call succeeds, with empty data.
        val calls = Dart.record("yyt_common_plugin") { if (it.method == "getNetData") """{"code":"200","data":{}}""" else null }
        val screen = open(ManagementSubCommunityActivity::class.java, mapOf("zsqid" to "5", "title" to "Runners"))
        screen.findViewById<TextView>(R.id.zsq_deletle_management).performClick()
        // Confirming in the dialog is expected to send the delete for sub-community 5 and user
        // 61428, toast, and close the screen.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.sub_comm_create_dev2).performClick()
        Dart.idle()
        assertTrue(calls.any { it.argument<String>("url")?.endsWith("/sys/AppJb/delete/5/61428") == true })
        assertEquals("删除成功", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aHeadPickedOnTheHeadPageIsSavedForTheCommunity() {
        // Model.useAliOss is a shared flag. It is switched off for this test and set back on at
        // the end, and with it off the picked uri is saved as the head url.
        Model.useAliOss = false
        val calls = Dart.record("yyt_common_plugin") {
            val url = it.argument<String>("url") ?: ""
            when {
                url.endsWith("/sys/AppShequ/sqzl//900") -> """{"code":200,"data":{"sqName":"Runners","sqHeadurl":"file:///heads/old.png"}}"""
                url.endsWith("/sys/AppShequ/sqzl") -> """{"code":200}"""
                else -> null
            }
        }
        val info = open(CommunityInfoActivity::class.java)
        info.findViewById<View>(R.id.sq_head_layout).performClick()
        // The head row opens the head page for a result. That page's result is fed back to the
        // info screen by hand below.
        val edit = shadowOf(info).nextStartedActivityForResult
        val head = Robolectric.buildActivity(UpdateHeadAndPageActivity::class.java, edit.intent).setup().get()
        head.findViewById<View>(R.id.update).performClick()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewById<View>(R.id.layout_photo).performClick()
        // Answers the image pick on the head page with this content uri.
        pickImage(head, "content://media/external/images/media/43")
        // Robolectric does not carry results between activities built separately, so the head
        // page's result code and intent are handed to the info screen here.
        shadowOf(info).receiveResult(edit.intent, shadowOf(head).resultCode, shadowOf(head).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // Matching the url end /sqzl leaves out the load url, which ends with the community id.
        // This makes single find only the save.
        val saved = JSONObject(calls.single { (it.argument<String>("url") ?: "").endsWith("/sys/AppShequ/sqzl") }.argument<String>("params")!!)
        assertEquals("content://media/external/images/media/43", saved.getString("sqHeadurl"))
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        Model.useAliOss = true
    }

    @Test
    fun aRolesMemberRowFollowsTheServerOnEachReturn() {
        // members is read on each reply, so replacing it changes what the next getManage call
        // returns.
        var members = """[{"userName":"Ann","grheadUrl":""}]"""
        Dart.record("yyt_common_plugin") {
            if ((it.argument<String>("url") ?: "").endsWith("/sys/AppSfzLb/getManage")) """{"code":"200","data":{"appUserTXVoList":$members}}""" else null
        }
        // The route is pushed directly rather than through open, so the controller is kept for
        // pause and resume.
        Dart.call("flutter_boost", "pushNativeRoute", mapOf("pageName" to IdentityCreateCheck_Activity::class.java.name, "arguments" to mapOf("identity_check_" to "super_1")))
        val controller = Robolectric.buildActivity(IdentityCreateCheck_Activity::class.java, shadowOf(home).nextStartedActivity).setup()
        Dart.idle()
        val row = controller.get().findViewById<AutoFlowLayout>(R.id.add_office_check_people)
        // One member plus the add tile make 2 children.
        assertEquals(2, row.childCount)
        // every member taken out of the role: back on the screen, only the add tile is left
        members = "[]"
        // Going through pause and resume makes the screen fetch its members again. The empty reply
        // then leaves 1 child and a count of 0 people.
        controller.pause().resume()
        Dart.idle()
        assertEquals(1, row.childCount)
        assertTrue(controller.get().findViewById<TextView>(R.id.tiezi_name_toIdentityName).text.contains("0人"))
    }

    @Test
    fun identityGroupsTickedAndThenCancelledInTheWhoCanSeeSheetAreNotSent() {
        Dart.record("yyt_common_plugin") {
            // Four roles are returned, and position 3 is Coaches.
            if ((it.argument<String>("url") ?: "").endsWith("/sys/AppShequ/sfz/900")) """{"code":"200","data":[
                {"id":"1","roleName":"Owner","roleCoclor":"FF6767","remark":"0"},{"id":"2","roleName":"Admins","roleCoclor":"FF6767","remark":"0"},
                {"id":"3","roleName":"Members","roleCoclor":"FF6767","remark":"0"},{"id":"4","roleName":"Coaches","roleCoclor":"7489B3","remark":"0"}]}"""
            else null
        }
        val screen = open(Office_limit_check_Activity::class.java, mapOf("zhuShequ_id" to "900"))
        screen.findViewById<View>(R.id.office_check_add_re).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val roles = sheet.findViewById<RecyclerView>(R.id.rv_of_office_add_check_identify)
        // Measuring and laying out the list creates its view holders, so
        // findViewHolderForAdapterPosition can return position 3.
        roles.measure(exactly(1000), exactly(2000)); roles.layout(0, 0, 1000, 2000)
        roles.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<CheckBox>(R.id.identity_checkbox_office).performClick()
        // Cancel after ticking closes the sheet, and the tick must not carry over to the finish
        // click.
        sheet.findViewById<View>(R.id.office_dev_add_identify_cancel).performClick()
        Dart.idle()
        assertTrue(!sheet.isShowing)

        // The receiver is registered only around the finish click, so it catches just the single
        // event that click posts.
        val events = HostAppTest.Events().also { EventBus.getDefault().register(it) }
        screen.findViewById<View>(R.id.title_all_finish).performClick()
        EventBus.getDefault().unregister(events)
        // The list under lis1 is expected to be empty because the tick was cancelled.
        assertEquals(emptyList<String>(), (events.received.single() as MessageEvent).myMap!!["lis1"])
    }

    @Test
    fun anAdminWithoutTheNoticeRightSeesTheNoticeWithoutItsClearButtonAndOpensItReadOnly() {
        Dart.record("yyt_common_plugin") {
            // Only the community page url is answered, with a notice text and an empty list of
            // posts.
            if ((it.argument<String>("url") ?: "").endsWith("/sys/AppUser/sqwg")) """{"code":"200","data":{"appSqSyVO":{"sqname":"Runners","cygs":"2","gfsq":"0","ggnr":"Be kind"},
                "appSfzListMenuMaxRole":{"remark":"2","global":"0"},"appSqVO":{"records":[]}}}"""
            else null
        }
        val screen = open(CommunityDetailActivity::class.java, mapOf("sqIIId" to "900"))
        val list = screen.findViewById<RecyclerView>(R.id.rv_community_detail)
        // Lays out the list so the notice at position 0 has a view holder.
        list.measure(exactly(1000), exactly(2000)); list.layout(0, 0, 1000, 2000)
        val notice = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Be kind", notice.findViewById<TextView>(R.id.thegonggao).text.toString())
        // For this role, the notice's clear button is hidden.
        assertEquals(View.GONE, notice.findViewById<View>(R.id.thegonggao_clear).visibility)
        notice.findViewById<View>(R.id.msg_qff1_notice_lin).performClick()
        // The notice page is opened with ggFlag set to no.
        assertEquals("no", shadowOf(screen).nextStartedActivity.getStringExtra("ggFlag"))
    }
}
