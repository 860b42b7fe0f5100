/*
 * Hosts a five-page bottom-tab screen: four pages are FlutterBoost cached-engine fragments and one
 * is a native PlanFragment, all paged by a ViewPager2 with swiping turned off. onCreate binds the
 * views, builds the fragment list in page order and selects page 0, then passes itself to
 * TabBarSupport.handleCall as the TabBarSupportCallback. setTabSelection is the single path that
 * repaints the tab icons and moves the pager, reached from both onClick and changeIndex. A
 * permission request from Flutter keeps its MethodChannel result in a field until
 * onRequestPermissionsResult answers it.
 */
package com.beltavan.yyt.module.home.act

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import com.beltavan.yyt.R
import com.beltavan.yyt.module.home.adapter.ViewPagerAdapter
import com.beltavan.yyt.module.home.fragment.DirectlyFlutterFragment
import com.beltavan.yyt.module.home.fragment.DiscoverFlutterFragment
import com.beltavan.yyt.module.home.fragment.HomeFlutterFragment
import com.beltavan.yyt.module.home.fragment.MyFragment
import com.beltavan.yyt.module.home.fragment.PlanFragment
import com.beltavan.yyt.util.TabBarSupport
import com.beltavan.yyt.util.TabBarSupportCallback
import io.flutter.plugin.common.MethodChannel

class MainActivity : FragmentActivity(), View.OnClickListener, TabBarSupportCallback {
  var homeImage: ImageView? = null
  var homeText: TextView? = null
  var discoverImage: ImageView? = null
  var discoverText: TextView? = null
  var directlyImage: ImageView? = null
  var directlyText: TextView? = null
  var mineImage: ImageView? = null
  var mineText: TextView? = null
  var title: TextView? = null

  var homeLayout: RelativeLayout? = null
  var discoverLayout: RelativeLayout? = null
  var directlyLayout: RelativeLayout? = null
  var mineLayout: RelativeLayout? = null


  var bottom: LinearLayout? = null
  var ll: LinearLayout? = null
  var homeFragment: HomeFlutterFragment? = null
  private var discoverFragment: DiscoverFlutterFragment? = null
  private var directlyFragment: DirectlyFlutterFragment? = null
  private var planFragment: PlanFragment? = null
  private var mineFragment: MyFragment? = null
  /**
   * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
   * the first press always shows it.
   */
  private var exitTime: Long = 0

  /**
   * Index of the selected page, -1 until vinitView selects page 0; onClick compares against it to
   * skip reselecting the current tab.
   */
  var lastIndex = -1

  var showFragmentId = 0
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.main_act)
    vinitView()
    // Called after vinitView, so any callback into this activity finds the views and pager already
    // set, which setTabSelection needs because it dereferences them with !!.
    TabBarSupport.handleCall(this)
  }

  var viewPager: ViewPager2? = null
  private var viewPagerAdapter: ViewPagerAdapter? = null

  /**
   * Fragments in page order: 0 home, 1 discover, 2 plan, 3 directly, 4 mine; setTabSelection moves
   * the pager by these positions.
   */
  var flists = mutableListOf<Fragment>()
  fun vinitView() {
    viewPager = findViewById(R.id.viewPager)

    homeImage = findViewById(R.id.home_image)
    homeText = findViewById(R.id.home_text)
    homeLayout = findViewById(R.id.home_layout)
    homeLayout?.setOnClickListener(this)

    discoverImage = findViewById(R.id.discover_image)
    discoverText = findViewById(R.id.discover_text)
    discoverLayout = findViewById(R.id.discover_layout)
    discoverLayout?.setOnClickListener(this)

    directlyImage = findViewById(R.id.directly_image)
    directlyText = findViewById(R.id.directly_text)
    ll = findViewById(R.id.ll)
    directlyLayout = findViewById(R.id.directly_layout)
    directlyLayout?.setOnClickListener(this)

    mineImage = findViewById(R.id.mine_image)
    mineText = findViewById(R.id.mine_text)
    mineLayout = findViewById(R.id.mine_layout)
    mineLayout?.setOnClickListener(this)
    bottom = findViewById(R.id.bottom)
    title = findViewById(R.id.title)
    // The add button has no image or text of its own; tapping it shows page 2, the PlanFragment.
    findViewById<RelativeLayout>(R.id.add_layout).setOnClickListener(this)

    // The url given to each cached-engine builder names the Flutter page that fragment shows, for
    // example tab_home for page 0.
    homeFragment = FlutterBoostFragment.CachedEngineFragmentBuilder(HomeFlutterFragment::class.java).url("tab_home").build()
    discoverFragment = FlutterBoostFragment.CachedEngineFragmentBuilder(DiscoverFlutterFragment::class.java).url("tab_discover").build()
    planFragment = PlanFragment()
    directlyFragment = FlutterBoostFragment.CachedEngineFragmentBuilder(DirectlyFlutterFragment::class.java).url("tab_directly").build()
    mineFragment = FlutterBoostFragment.CachedEngineFragmentBuilder(MyFragment::class.java).url("tab_mine").build()

    flists.add(homeFragment!!)
    flists.add(discoverFragment!!)
    flists.add(planFragment!!)
    flists.add(directlyFragment!!)
    flists.add(mineFragment!!)

    viewPagerAdapter = ViewPagerAdapter(this, flists)
    viewPager!!.adapter = viewPagerAdapter
    // With swiping off, pages change only through setTabSelection.
    viewPager!!.isUserInputEnabled = false
    lastIndex = 0
    setTabSelection(0)
    // Keeps one page on each side of the current one alive.
    viewPager!!.offscreenPageLimit = 1
    viewPager!!.orientation = ViewPager2.ORIENTATION_HORIZONTAL
  }


  /**
   * A tap on the tab already selected does nothing, for example home while lastIndex is 0; ids not
   * listed, or a null view, match no branch.
   */
  override fun onClick(view: View?) {
    when (view?.id) {
      R.id.home_layout -> if (lastIndex != 0) {
        setTabSelection(0)
        lastIndex = 0
      }
      R.id.discover_layout -> if (lastIndex != 1) {
        setTabSelection(1)
        lastIndex = 1
      }
      R.id.add_layout -> if (lastIndex != 2) {
        setTabSelection(2)
        lastIndex = 2
      }
      R.id.directly_layout -> if (lastIndex != 3) {
        setTabSelection(3)
        lastIndex = 3
      }
      R.id.mine_layout -> if (lastIndex != 4) {
        setTabSelection(4)
        lastIndex = 4
      }
    }

  }

  /**
   * Greys every tab, then paints the chosen one app_red and shows its page; an index outside 0..4
   * leaves all tabs grey and the page unchanged while lastIndex still takes that value.
   */
  fun setTabSelection(index: Int) {
    println(">>>> index >>>>>$index")
    lastIndex = index
    clearSelection()
    when (index) {
      0 -> {
        showFragmentId = 0
        homeImage!!.setImageResource(R.mipmap.main_home_select)
        homeText!!.setTextColor(resources.getColor(R.color.app_red))
        viewPager!!.currentItem = 0
      }
      1 -> {
        showFragmentId = 1
        discoverImage!!.setImageResource(R.mipmap.main_discover_select)
        discoverText!!.setTextColor(resources.getColor(R.color.app_red))
        viewPager!!.currentItem = 1
      }
      2 -> {
        // Page 2 has no tab icon, so all four tabs stay grey while it shows.
        showFragmentId = 2
        viewPager!!.currentItem = 2
      }
      3 -> {
        showFragmentId = 3
        directlyImage!!.setImageResource(R.mipmap.main_appointment_directly_select)
        directlyText!!.setTextColor(resources.getColor(R.color.app_red))
        viewPager!!.currentItem = 3
      }
      4 -> {
        showFragmentId = 4
        mineImage!!.setImageResource(R.mipmap.main_mine_select)
        mineText!!.setTextColor(resources.getColor(R.color.app_red))
        viewPager!!.currentItem = 4
      }
    }


  }

  /**
   * 将四个ImageView控件、四个文字TextView控件全部重置为灰色。
   */
  private fun clearSelection() {
    homeImage!!.setImageResource(R.mipmap.main_home_unselect)
    discoverImage!!.setImageResource(R.mipmap.main_discover_unselect)
    directlyImage!!.setImageResource(R.mipmap.main_appointment_directly_unselect)
    mineImage!!.setImageResource(R.mipmap.main_mine_unselect)
    homeText!!.setTextColor(resources.getColor(R.color.gray_text_tab))
    discoverText!!.setTextColor(resources.getColor(R.color.gray_text_tab))
    directlyText!!.setTextColor(resources.getColor(R.color.gray_text_tab))
    mineText!!.setTextColor(resources.getColor(R.color.gray_text_tab))
  }

  /**
   * Back never reaches super.onKeyDown here, so exit() alone decides whether the activity
   * finishes.
   */
  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      exit()
      return false
    }
    return super.onKeyDown(keyCode, event)
  }

  /**
   * Flutter hears of the back key; a second press within two seconds closes the home screen.
   */
  private fun exit() {
    TabBarSupport.onKeyBack()
    // Example: presses at 0 s and 1.5 s finish the activity; presses at 0 s and 3 s only show the
    // toast again and restart the two-second window.
    if (System.currentTimeMillis() - exitTime > 2000) {
      Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
      exitTime = System.currentTimeMillis()
    } else {
      finish()
    }
  }

  /**
   * Result of the permission request still awaiting the system answer; set to null once answered.
   */
  private var permissionResult: MethodChannel.Result? = null

  /**
   * Lets Flutter switch tabs; unlike onClick it does not skip the tab already selected.
   */
  override fun changeIndex(index: Int) {
    setTabSelection(index)
  }

  override fun changeTheme(isBlack: Boolean) {
    // isBlack true asks for dark status-bar text.
    ImmersionBar.with(this).statusBarDarkFont(isBlack).init()
  }

  override fun changeHomeIcon(showTop: Boolean) {
  }

  override fun getCommunityAuth(args: Map<String, Any>) {
  }

  override fun hideTabBar(isHidden: Boolean) {
    // GONE rather than INVISIBLE, so the tab bar also gives up its space in the layout.
    bottom?.visibility = if (isHidden) View.GONE else View.VISIBLE
  }

  /**
   * Answers true when the Android permission of that name is granted, asking for it first if needed.
   */
  override fun requestPermission(name: String, result: MethodChannel.Result) {
    if (ContextCompat.checkSelfPermission(this, name) == PackageManager.PERMISSION_GRANTED) {
      result.success(true)
    } else {
      permissionResult = result
      // REQUEST_PERMISSION tags the request so onRequestPermissionsResult can pick out its answer.
      ActivityCompat.requestPermissions(this, arrayOf(name), REQUEST_PERMISSION)
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (requestCode == REQUEST_PERMISSION) {
      // Only one permission is asked, so only the first entry counts; an empty grantResults, as
      // when the request is interrupted, answers false.
      permissionResult?.success(grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
      permissionResult = null
    }
  }

  override fun changeUpCommunityStatus(upCommunityStatus: Boolean) {
  }

  override fun changeMessageCount(newMessageCount: Int, messageStyle: Boolean) {
  }

  companion object {
    private const val REQUEST_PERMISSION = 1001
  }
}
