/*
 * Drives a location picker screen in which a map with a fixed centre pin sits above a draggable
 * bottom sheet that lists places, either those near the map centre or those matching a typed
 * keyword. Camera moves, locate taps and the launch intent's coordinates feed getLocationPoi,
 * while the keyboard search action feeds searchPoi. Both lazily share one PoiSearcher chosen by
 * the sdk string, and each keeps its own SearchState for paging. The sheet's scroll listener asks
 * for the next page of whichever list is shown. showSearchEntry and hideSearchEntry swap the
 * RecyclerView between the two adapters and save and restore the camera position around search
 * mode.
 */
package com.syvonix.mop.plugins.maps.location.chooseopen.search

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.mop.plugins.maps.R
import com.syvonix.mop.plugins.maps.adapter.DelegateAdapter
import com.syvonix.mop.plugins.maps.adapter.FooterAdapter
import com.syvonix.mop.plugins.maps.adapter.SheetActionListener
import com.syvonix.mop.plugins.maps.adapter.item.LocationItem
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationActivity
import com.syvonix.mop.plugins.maps.location.chooseopen.LocationTask
import com.syvonix.mop.plugins.maps.location.model.LocationInfo
import com.syvonix.mop.plugins.maps.location.model.PoiItemRaw
import com.syvonix.mop.plugins.maps.location.poi.search.AmapPoiSearch
import com.syvonix.mop.plugins.maps.location.poi.search.BaiduPoiSearch
import com.syvonix.mop.plugins.maps.location.poi.search.DefaultPoiSearch
import com.syvonix.mop.plugins.maps.location.poi.search.PoiSearchListener
import com.syvonix.mop.plugins.maps.location.poi.search.PoiSearcher
import com.syvonix.mop.plugins.maps.map.model.LatLng
import com.syvonix.mop.plugins.maps.util.keyboard.KeyboardUtils
import com.syvonix.mop.plugins.maps.widget.SearchEditText
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Search mode is tracked only by the visibility of the searchLayout view, so isSearchVisible is
 * the single switch the callbacks consult.
 */
class SearchController(appId: String, sdk: String) : BaseLocationController(appId, sdk) {

    /** Paging state of a POI query. */
    private data class SearchState(
        var page: Int = 0,
        var keyword: String = "",
        var location: LatLng? = null
    ) {
        /**
         * Only the page advances, so the next query reuses the keyword and location and appends a
         * further page.
         */
        fun increment() {
            page++
        }

        /**
         * Page goes to 1, not 0, while location becomes null, and a null location forces the next
         * search to treat its input as new and clear the list.
         */
        fun reset() {
            page = 1
            keyword = ""
            location = null
        }
    }

    private lateinit var centerMarker: ImageView
    private val nearbyState = SearchState()
    private val keywordState = SearchState()

    private val nearbyAdapter = FooterAdapter()
    private val searchAdapter = FooterAdapter()

    // Search results the user has picked while in search mode
    private val results = ArrayList<LocationInfo>()
    /**
     * Keyword of the last keyword query sent. A query different from this one drops the picked
     * results, and it is passed to each LocationItem built from search results.
     */
    private var currentKeyword: String = ""
    /**
     * Lets only the first my-location fix move the camera; it is cleared after that first
     * callback.
     */
    private var shouldMoveCamera: Boolean = true
    /**
     * Evaluated once on first access, and true only when the intent carries both extras. When
     * withActivity yields null it falls back to false.
     */
    private val selectModelHasLocationParam: Boolean by lazy {
        withActivity<Boolean> {
            intent.hasExtra("latitude") && intent.hasExtra("longitude")
        } ?: false
    }

    /**
     * Latest camera centre, updated during and after moves; keyword searches are centred on it.
     */
    private var lastLatLng: LatLng? = null
    /**
     * Camera centre saved when search mode opens, used by hideSearchEntry to move back there.
     */
    private var savedLatLng: LatLng? = null

    // Loads the next page of the list that is currently shown
    private val sheetListener = object : SheetActionListener() {
        override fun onLoadMore() {
            withActivity {
                if (isSearchVisible()) {
                    // A null location means no first page was ever requested, and the loading
                    // check stops one scroll from firing several page requests.
                    if (keywordState.location != null && !searchAdapter.isLoading()) {
                        keywordState.increment()
                        searchPoi(
                            keywordState.keyword,
                            keywordState.location ?: throw NullPointerException()
                        )
                    }
                } else {
                    if (nearbyState.location != null && !nearbyAdapter.isLoading()) {
                        nearbyState.increment()
                        getLocationPoi(nearbyState.location ?: throw NullPointerException())
                    }
                }
            }
        }

    }

    /**
     * Read from the bottom sheet's CoordinatorLayout params; the cast and the throw fail if the
     * view has no BottomSheetBehavior or no activity is present at first use.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<LinearLayout> by lazy {
        withActivity<BottomSheetBehavior<LinearLayout>> {
            findViewById<LinearLayout>(R.id.bottomSheet)?.let { (it.layoutParams as CoordinatorLayout.LayoutParams).behavior } as BottomSheetBehavior<LinearLayout>
        } ?: throw NullPointerException()
    }
    private var bounceAnimator: ObjectAnimator? = null
    private var liftAnimator: ObjectAnimator? = null

    /**
     * Both adapters register a click binder for LocationItem; the bodies differ in how far they
     * follow the picked place.
     */
    init {
        nearbyAdapter.apply {
            register(LocationItem::class.java, object : DelegateAdapter.ItemViewBinder<LocationItem> {
                override fun onItemClick(
                    adapter: DelegateAdapter,
                    itemView: View,
                    location: LocationItem,
                    position: Int
                ) {
                    // Selecting a nearby place moves the map there, and the resulting camera
                    // change can trigger a fresh nearby query unless ignoreNextCameraChange
                    // suppresses it.
                    adapter.selector().select(location)
                    location.locationInfo.let {
                        moveTo(it.latitude, it.longitude, null, true)
                    }

                    updateCompleteButton()
                }
            })
        }

        searchAdapter.apply {
            register(LocationItem::class.java, object : DelegateAdapter.ItemViewBinder<LocationItem> {
                override fun onItemClick(
                    adapter: DelegateAdapter,
                    itemView: View,
                    location: LocationItem,
                    position: Int
                ) {
                    val info = location.locationInfo
                    adapter.selector().select(location)
                    updateCompleteButton()
                    moveTo(info.latitude, info.longitude, null, true)
                    withMapFragment { animateTo(info.latitude, info.longitude) }
                    // results is still empty only for the first pick of this keyword, so only that
                    // pick collapses the sheet; later picks leave it where the user put it.
                    if (results.isEmpty()) {
                        collapseSheet()
                    }
                    withActivity {
                        KeyboardUtils.hide(this)
                    }
                    // Keeps each picked place once, even if it is clicked again.
                    if (!results.contains(info)) {
                        results.add(info)
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        poiSearcher?.destroy()
    }

    override fun onResume() {
        super.onResume()
        // Re-expands the sheet if the screen comes back in search mode, but keeps the keyboard
        // hidden.
        if (isSearchVisible()) {
            expandSheet()
            withActivity {
                KeyboardUtils.hide(this)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fin_mop_plugins_activity_location_choose
    }

    override fun onCreate(activity: LocationActivity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)

        activity.findViewById<View>(R.id.completeBtn).setOnClickListener {
            complete()
        }
    }

    override fun onMapReady(mapFragment: LocationTask<*>) {
        super.onMapReady(mapFragment)
        bindSearchViews(mapFragment)

        withActivity {
            centerMarker = ImageView(this)
                .apply { setImageResource(R.drawable.fin_mop_plugins_map_marker) }
                .also {
                    findViewById<FrameLayout>(R.id.mapLayout)
                        .addView(
                            it,
                            FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                Gravity.CENTER
                            )
                        )
                }

            // One-shot layout listener: once the pin has a real height it is raised by half of it
            // so its tip, not its middle, marks the map centre; for a 48 px image translationY
            // becomes -24.
            findViewById<FrameLayout>(R.id.mapLayout).viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    centerMarker.translationY = centerMarker.height / -2f
                    findViewById<FrameLayout>(R.id.mapLayout).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })

            // Sheet height is the screen height minus 170 dp; at 2000 px and density 3 that is
            // 2000 - 510 = 1490 px.
            findViewById<LinearLayout>(R.id.bottomSheet).layoutParams.height =
                (resources.displayMetrics.heightPixels - 170 * resources.displayMetrics.density).toInt()
            findViewById<LinearLayout>(R.id.bottomSheet).requestLayout()

            setupCenterMarkerAnchor(
                findViewById<FrameLayout>(R.id.locationLayout),
                findViewById<LinearLayout>(R.id.bottomSheet).id
            )

            findViewById<RecyclerView>(R.id.searchRv).let { recycleView ->
                recycleView.apply {
                    addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                    layoutManager = LinearLayoutManager(context)
                    setHasFixedSize(true)
                    adapter = nearbyAdapter
                    addOnScrollListener(sheetListener)
                }
            }

            // Coordinates passed in the intent win over the device location, and the nearby list
            // loads at once for them.
            if (selectModelHasLocationParam) {
                val lat = intent.getDoubleExtra("latitude", 0.0)
                val lng = intent.getDoubleExtra("longitude", 0.0)
                moveTo(lat, lng, 16f, true)
                getLocationPoi(LatLng(lat, lng))
            }
            findViewById<LinearLayout>(R.id.searchEntrance).setOnClickListener {
                expandSheet()
                showSearchEntry()
            }
            // Shifts the map up by half the peek height so the pin sits in the middle of the part
            // left visible above the collapsed sheet.
            findViewById<FrameLayout>(R.id.mapLayout).translationY = (bottomSheetBehavior.peekHeight / -2f)
        }

        mapFragment.setOnLocateListener { lat, lng ->
            withActivity {
                KeyboardUtils.hide(this)
            }
            // In search mode the locate button only hides the keyboard, leaving the search list
            // untouched.
            if (!isSearchVisible()) {
                moveTo(lat, lng, null, true)
                getLocationPoi(LatLng(lat, lng))
            }
        }

        mapFragment.setOnMyLocationListener { lat, lng ->
            if (shouldMoveCamera && !selectModelHasLocationParam) {
                mapFragment.moveCamera(lat, lng, 16f)
            }
            shouldMoveCamera = false
        }

        mapFragment.setOnMapClickListener {
            withActivity {
                KeyboardUtils.hide(this)
            }
            collapseSheet()
        }

        mapFragment.setOnCameraChangeListener(object : LocationTask.OnCameraChangeListener {
            override fun onCameraChangeFinish(position: LatLng) {
                lastLatLng = position
                // A set ignoreNextCameraChange skips exactly one finished move and clears itself.
                if (ignoreNextCameraChange) {
                    ignoreNextCameraChange = false
                    return
                }
                if (!isSearchVisible()) {
                    // reset() nulls the location, so getLocationPoi always starts again at page 1
                    // for the new centre.
                    nearbyState.reset()
                    getLocationPoi(position)
                }
            }

            override fun onCameraChange(position: LatLng) {
                lastLatLng = position
            }

            override fun onCameraChangeStart() {

            }
        })

        mapFragment.setMapPaddingBottom(bottomSheetBehavior.peekHeight / 2)

        mapFragment.setOnMarkerClickListener { marker: LatLng, isSearchResult: Boolean ->
            if (isSearchVisible() && isSearchResult) {
                withMapFragment {
                    moveTo(marker.latitude, marker.longitude, null, true)
                    animateTo(marker.latitude, marker.longitude)
                }

                // Matches the list item by exact double equality of coordinates, and the returned
                // position is then scrolled into view.
                val position = searchAdapter.selector().selectFirst {
                    it is LocationItem
                            && it.locationInfo.latitude == marker.latitude
                            && it.locationInfo.longitude == marker.longitude
                }
                withActivity {
                    findViewById<RecyclerView>(R.id.searchRv).scrollToPosition(position)
                }

                updateCompleteButton()
            }
        }

        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging the sheet in search mode hides the keyboard so it does not cover the
                // list.
                if (newState == BottomSheetBehavior.STATE_DRAGGING && isSearchVisible()) {
                    withActivity {
                        KeyboardUtils.hide(this)
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Negative offsets occur only below the collapsed state and are ignored.
                if (slideOffset >= 0f) {
                    val peekHeight = bottomSheetBehavior.peekHeight
                    // Padding grows linearly from half the peek height to half the sheet height.
                    // With height 1490, peek 300 and offset 0.5: (1190 * 0.5 + 300) = 895,
                    // truncated to int, then integer-divided to 447.
                    mapFragment.setMapPaddingBottom(
                        ((bottomSheet.height - peekHeight) * slideOffset + peekHeight).toInt() / 2
                    )
                }
            }

        })
    }

    private fun getLocationPoi(location: LatLng) {
        // Cancels any nearby request still running so a late answer for an old centre cannot land
        // in the list.
        poiSearcher?.cancelNearby()
        if (poiSearcher == null) {
            poiSearcher = createPoiSearcher()
        }
        // The nearby listener is attached only once and then reused for every later page and
        // centre.
        if ((poiSearcher ?: throw NullPointerException()).getNearbyListener() == null) {
            (poiSearcher ?: throw NullPointerException()).setNearbyListener(object : PoiSearchListener {
                override fun onFailure(msg: String?) {
                    // Settles the pin back after the bounce started by the request.
                    startLiftAnimation()
                    nearbyAdapter.onLoadFailed()
                    FLog.d("ChooseController", "getLocationPoi failed error $msg")
                }

                override fun onSuccess(result: List<PoiItemRaw>?, categoryName: String?) {
                    startLiftAnimation()

                    val locationInfos = result?.map {
                        LocationInfo(it.name, it.address, null, it.latitude, it.longitude)
                    }

                    nearbyAdapter.addData(
                        locationInfos ?: emptyList(),
                        DelegateAdapter.ItemFactory<LocationInfo> { LocationItem(it, "") }
                    )
                    nearbyAdapter.onLoadFinish()

                    // On a first page the list returns to the top and its first place becomes the
                    // selection.
                    if (nearbyState.page == 1) {
                        withActivity {
                            findViewById<RecyclerView>(R.id.searchRv).scrollToPosition(0)
                        }
                        nearbyAdapter.selector().selectPosition(0)
                    }

                    updateCompleteButton()
                }
            })
        }

        // A new centre restarts paging; the same centre keeps the page onLoadMore advanced.
        if (nearbyState.location == null
            || location != nearbyState.location
        ) {
            nearbyState.location = location
            nearbyState.page = 1
        }

        // Only a first page replaces the list; later pages are appended.
        if (nearbyState.page == 1)
            nearbyAdapter.clear()

        (poiSearcher ?: throw NullPointerException()).searchNearby(
            nearbyState.location
                ?: throw NullPointerException(), nearbyState.page
        )
        nearbyAdapter.onLoadStart()

        // The pin bounces while the request runs, and startLiftAnimation in either callback ends
        // it.
        startBounceAnimation()
    }

    override fun onLocationChanged(location: LatLng) {
        withActivity {
            findViewById<View>(R.id.completeBtn).isEnabled = true
        }
    }

    /**
     * Back closes search mode and is consumed; otherwise it is left to the caller.
     */
    override fun onBackPressed(): Boolean {
        return if (isSearchVisible()) {
            hideSearchEntry()
            true
        } else
            false
    }

    /**
     * The parameter named centerMarker here receives locationLayout. It is anchored to the bottom
     * sheet with END gravity, and layoutParams are set back so the change is applied.
     */
    private fun setupCenterMarkerAnchor(centerMarker: ViewGroup, anchorId: Int) {
        (centerMarker.layoutParams as CoordinatorLayout.LayoutParams)
            .apply {
                this.anchorId = anchorId
                anchorGravity = Gravity.END
            }
            .also {
                centerMarker.layoutParams = it
            }
    }

    /**
     * Unlike the nearby path, each call installs a fresh listener so that its own callback is
     * captured.
     */
    private fun searchPoi(query: String, location: LatLng, callback: (() -> Unit)? = null) {
        poiSearcher?.cancelSearch()
        if (poiSearcher == null) {
            poiSearcher = createPoiSearcher()
        }

        (poiSearcher ?: throw NullPointerException()).setSearchListener(object : PoiSearchListener {
            override fun onFailure(msg: String?) {
                searchAdapter.onLoadFailed()
            }

            override fun onSuccess(result: List<PoiItemRaw>?, categoryName: String?) {
                val locationInfos = result?.map {
                    LocationInfo(it.name, it.address, null, it.latitude, it.longitude)
                }

                searchAdapter.addData(
                    locationInfos ?: emptyList(),
                    DelegateAdapter.ItemFactory<LocationInfo> { LocationItem(it, currentKeyword) }
                )
                searchAdapter.onLoadFinish()

                if (keywordState.page == 1) {
                    withActivity {
                        findViewById<RecyclerView>(R.id.searchRv).scrollToPosition(0)
                    }
                }
                // The caller's callback runs first, then any pendingCallback, which is cleared so
                // it fires only once.
                callback?.invoke()
                pendingCallback?.invoke()
                pendingCallback = null
            }
        })

        // A different keyword drops the places picked for the previous one.
        if (query != currentKeyword)
            results.clear()

        // A change of centre or keyword starts over at page 1 and clears both the list and the map
        // markers.
        if (keywordState.location == null
            || location != keywordState.location
            || query != keywordState.keyword
        ) {
            keywordState.location = location
            keywordState.page = 1
            keywordState.keyword = query
            searchAdapter.clear()
            withMapFragment { clearMarkers() }
        }

        (poiSearcher ?: throw NullPointerException()).searchKeyword(
            keywordState.keyword,
            keywordState.location
                ?: throw NullPointerException(), keywordState.page
        )
        searchAdapter.onLoadStart()

        currentKeyword = query
    }

    private var poiSearcher: PoiSearcher? = null
    /**
     * Picks the search backend by the sdk string: "baidu", "amap", or a default for any other
     * value. The !! throws if withActivity yields null.
     */
    private fun createPoiSearcher(): PoiSearcher =
        withActivity<PoiSearcher> {
            when (sdk) {
                "baidu" -> BaiduPoiSearch()
                "amap" -> AmapPoiSearch(this)
                else -> DefaultPoiSearch(this)
            }
        }!!

    // Runs once after the next keyword search has finished
    private var pendingCallback: (() -> Unit)? = null

    /**
     * False when withActivity yields null, so callbacks without an activity act as if search mode
     * were off.
     */
    private fun isSearchVisible(): Boolean =
        withActivity { findViewById<LinearLayout>(R.id.searchLayout).visibility == View.VISIBLE }
            ?: false

    /**
     * Changes state only from collapsed; dragging, settling or already expanded sheets are left
     * alone.
     */
    private fun expandSheet() {
        if (BottomSheetBehavior.STATE_COLLAPSED == bottomSheetBehavior.state) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Changes state only from expanded, mirroring expandSheet.
     */
    private fun collapseSheet() {
        if (BottomSheetBehavior.STATE_EXPANDED == bottomSheetBehavior.state) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private fun complete() {
        withActivity {
            finish()
        }
    }

    private fun showSearchEntry() {
        // Early return keeps a second tap on the entrance from resetting the search list.
        if (isSearchVisible()) return
        withActivity {
            // Nearby paging is reset so that leaving search mode does not load a stale next page.
            nearbyState.reset()
            centerMarker.visibility = View.GONE
            KeyboardUtils.show(findViewById<SearchEditText>(R.id.searchEdt))
            findViewById<LinearLayout>(R.id.searchEntrance).visibility = View.GONE
            findViewById<LinearLayout>(R.id.searchLayout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.searchRv).adapter = searchAdapter
            searchAdapter.reset()
            // With empty text the collapse button leaves search mode; with text it only lowers the
            // sheet and keyboard so the results stay.
            findViewById<ImageView>(R.id.collapseBtn).setOnClickListener {
                if (findViewById<SearchEditText>(R.id.searchEdt).text.isNullOrEmpty()) {
                    hideSearchEntry()
                } else {
                    collapseSheet()
                    KeyboardUtils.hide(this)
                }
            }
            updateCompleteButton()
            // Remembers where the map was before searching, for hideSearchEntry.
            savedLatLng = lastLatLng
        }
    }

    private fun hideSearchEntry() {
        // Undoes showSearchEntry step by step; it returns early when not in search mode, so back
        // handling can call it freely.
        if (!isSearchVisible()) return
        withActivity {
            KeyboardUtils.hide(this)
            collapseSheet()
            findViewById<SearchEditText>(R.id.searchEdt).setText(null)
            centerMarker.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.searchEntrance).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.searchLayout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.searchRv).adapter = nearbyAdapter
            searchAdapter.reset()
            updateCompleteButton()
            withMapFragment { clearMarkers() }
            savedLatLng?.let {
                moveTo(it.latitude, it.longitude, null, true)
            }
            results.clear()
            currentKeyword = ""
            // keywordState is cleared last, so the next keyword search starts at page 1 with no
            // carried location.
            keywordState.reset()
        }
    }

    private fun bindSearchViews(mapFragment: LocationTask<*>) {
        val editorActionListener = TextView.OnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = view.text?.toString().orEmpty()
                val location = lastLatLng
                // Empty text or no camera position yet means no query, but the action is still
                // consumed.
                if (keyword.isNotEmpty() && location != null) {
                    // Resetting nulls the location, so searchPoi always restarts at page 1 even
                    // for the same keyword.
                    keywordState.reset()
                    searchPoi(keyword, location)
                }
                true
            } else {
                false
            }
        }
        withActivity {
            findViewById<SearchEditText>(R.id.searchEdt).setOnEditorActionListener(editorActionListener)
        }
    }

    private fun startBounceAnimation() {
        // A zero height means the pin is not laid out yet, and the animation would have no
        // distance to cover.
        if (centerMarker.height == 0) return
        bounceAnimator?.cancel()
        bounceAnimator = null
        liftAnimator?.cancel()
        liftAnimator = null
        // Moves from the current offset to a quarter of the height above the centre and back
        // forever; for 48 px, between -24 and -12.
        bounceAnimator = ObjectAnimator.ofFloat(
            centerMarker,
            "translationY",
            centerMarker.translationY,
            centerMarker.height / -4f
        ).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            // Falls back to zero duration when withActivity yields null.
            duration = withActivity { resources.getInteger(android.R.integer.config_mediumAnimTime).toLong() }
                ?: 0L
            start()
        }
    }

    private fun startLiftAnimation() {
        if (centerMarker.height == 0) return
        // Lifts only after a bounce was started, so it is a no-op on a callback that arrives
        // without one.
        if (bounceAnimator == null) return
        bounceAnimator?.cancel()
        bounceAnimator = null
        liftAnimator?.cancel()
        liftAnimator = null

        // Returns the pin to its resting offset of half its height above the centre.
        liftAnimator = ObjectAnimator.ofFloat(
            centerMarker,
            "translationY",
            centerMarker.translationY,
            centerMarker.height / -2f
        ).apply {
            duration = withActivity { resources.getInteger(android.R.integer.config_shortAnimTime).toLong() }
                ?: 0L
            start()
        }
    }

    /**
     * Enables the complete button whatever the current selection is.
     */
    private fun updateCompleteButton() {
        withActivity {
            findViewById<View>(R.id.completeBtn).isEnabled = true
        }
    }

    companion object
}
