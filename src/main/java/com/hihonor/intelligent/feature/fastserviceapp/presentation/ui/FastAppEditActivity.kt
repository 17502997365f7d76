/*
 * Runs the screen where the user edits their own grid of quick apps, with category pages below it
 * and a search page that can add more apps. Two view-model streams drive the screen: the user list
 * (diyApps) and the category list (categoryLiveData). Each passes through onUserFastAppUpdate or
 * onCategoryDataUpdate into updateUi, and the first call builds the grid adapter and the category
 * tabs. Adds flow from the category fragments through fastAppFilter, and from the key-value store
 * through fastAppRanker, into diyAdapter.addApp; removals flow from the adapter through
 * fastAppClickListener to every attached fragment. Search events arrive as string keys on a
 * LiveEventBus channel and drive slide and fade animations of the content and search bar. Confirm
 * uploads the adapter's list and finishes, while saved state round-trips the edited list and the
 * original list as JSON.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import androidx.recyclerview.widget.CustomGridLayoutManager
import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.collection.ArrayMap
import androidx.core.app.SharedElementCallback
import androidx.core.content.ContextCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppCategory2
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.getScreenHeight
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.hwsubtab.widget.HwSubTabWidget
import com.hihonor.uikit.hwviewpager.widget.HwViewPager
import unnamed.AccessibilityManager2
import unnamed.ActivityFastappEditBinding
import unnamed.AnalyticsDelegate
import unnamed.AndroidUtil2
import unnamed.AppContext
import unnamed.BaseFastAppEditFragment
import unnamed.CardData
import unnamed.DeviceConfig
import unnamed.DiyFastAppAdapter
import unnamed.DiyFastAppItemAnimator
import unnamed.DiyItemTouchCallback
import unnamed.ExposureDataNormalizer

import unnamed.FastAppClickListener
import unnamed.FastAppEditViewModel
import unnamed.FastAppFilter
import unnamed.FastAppHelper
import unnamed.FastAppRanker
import unnamed.FastCategorySubTabPagerAdapter
import unnamed.ItemClickListener
import unnamed.LoadableCard
import unnamed.Presenter
import unnamed.RecyclerViewExposureHelper
import unnamed.ServiceLocator2
import unnamed.SystemBarHelper

class FastAppEditActivity : MvvmBaseActivity<ActivityFastappEditBinding, FastAppEditViewModel>() {
    /**
     * Built in initExposure around the grid. It is started only after the adapter exists (posted
     * in updateDiyArea, or onResume when diyAdapter is set) and is paused in onPause.
     */
    private var exposureHelper: RecyclerViewExposureHelper<Any>? = null

    /**
     * Edited list restored from saved state. When it is non-null, initAdapter seeds the grid from
     * it instead of the view-model copy, and loadInitialData skips refreshDiyList.
     */
    private var localEditData: List<FastApp>? = null
    /**
     * Category fragments keyed by categoryId and reused whenever the tabs are rebuilt. Broadcasts
     * walk this map and skip fragments that are not currently added.
     */
    private val fragmentsMap = ArrayMap<String, BaseFastAppEditFragment>()
    /**
     * Tab to select when the tabs are built. It starts from the intent extra and is overwritten by
     * the pager's current tab on each rebuild, so a refresh keeps the selection; an empty value
     * makes loadingListener fall back to the first tab.
     */
    private var initialCategoryTabId: String = ""
    /**
     * Lazy so it is created only when initObservers subscribes it with observeForever; onDestroy
     * must remove it. Events that arrive before the view model is ready to show are dropped.
     */
    private val searchObserver: Observer<String> by lazy {
        Observer<String> { event ->
            if (!viewModel.isReadyToShow()) return@Observer
            Logger.d(TAG, "configSearchObserver : $event")
            when (event) {
                "fast_app_search_transition_end" -> {
                    if (!DeviceConfig.isLargeScreen()) setActionsClickable(true)
                }

                "fast_app_search_back" -> {
                    // Returning from search clears the transition flag so showDiffSearchView no
                    // longer re-hides the bar on the next layout change.
                    viewModel.setTransitionStarted(false)
                    // On phones the bar is made visible again, the content slides back down and
                    // the bar fades in unless isSearchShowing is still set. On large screens
                    // nothing was slid, so every translation is just reset to zero.
                    if (!DeviceConfig.isLargeScreen()) {
                        binding.relativeSearch.visibility = View.VISIBLE
                        moveAnimatorToShowSearch()
                        alphaAnimator()
                    } else {
                        binding.root.translationX = 0f
                        binding.root.translationY = 0f
                        binding.contentLayout.clearAnimation()
                        binding.contentLayout.translationY = 0f
                        binding.contentLayout.translationX = 0f
                        binding.root.requestLayout()
                    }
                }

                "fast_app_search_stop" -> {
                    // Only hides the bar when a transition really started on a small screen.
                    // Clearing isSearchShowing lets the next back event run the fade-in.
                    if (viewModel.transitionStartedLive.value == true && !DeviceConfig.isLargeScreen()) {
                        binding.relativeSearch.visibility = View.INVISIBLE
                        isSearchShowing = false
                    }
                }

                "fast_app_search_transition_start" -> {
                    if (!DeviceConfig.isLargeScreen()) moveAnimatorToHideSearch()
                }

                "fast_app_search_openTahitiOrPad" -> moveAnimatorToShowSearch()

                "fast_app_search_phone" -> moveAnimatorToHideSearch()
            }
        }
    }
    /**
     * Code for the notice view, bound through data binding in initView. It starts at 0, the value
     * loadingListener.reload also writes, which is none of the codes handleUiStateChanged sets.
     */
    private val noticeViewState: MutableLiveData<Int> = MutableLiveData(0)
    /**
     * Column configuration string handed unchanged to HwColumnSystem in initSubTabPadding.
     */
    private val gridConfig = "c4m24g12-c6m24g12-c8m24g12"
    /**
     * Current column count of the grid. onConfigurationChanged compares it with
     * FastAppHelper.getFastAppCount() to decide whether the layout manager needs a new span.
     */
    private var spanCount = FastAppHelper.getFastAppCount()
    private var fromId: String? = null
    private var fromTag: String? = null
    /**
     * Last known connection state, kept so networkObserver refreshes only on a
     * disconnected-to-connected edge.
     */
    private var networkConnected: Boolean = false

    private var confirmButton: View? = null

    private var subTabWidget: HwSubTabWidget? = null
    private var pagerAdapter: FastCategorySubTabPagerAdapter? = null
    private var viewPager: HwViewPager? = null

    /**
     * Set by openSearchPage and cleared by the search stop event. alphaAnimator fades the bar in
     * only while this is false.
     */
    private var isSearchShowing: Boolean = false

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate installs the content view, and
        // the exit shared-element callback must be in place before any search transition starts.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        setExitSharedElementCallback(sharedElementCallback)
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait; tablets and pad-display devices keep the default.
        // onConfigurationChanged re-decides this using isLargeScreen.
        if (!DeviceConfig.isTablet() && !DeviceConfig.isPadDisplayMatch) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val categoryIdParam = intent.getStringExtra("categoryTabId")
        // Both restores must run before initView and loadInitialData, since initAdapter and
        // loadInitialData read localEditData. The original list goes straight into
        // viewModel.diyApps, which observeForever later delivers to diyObserver as its current
        // value.
        savedInstanceState?.getString("localEditData")?.let { getLocalEditData(it) }
        savedInstanceState?.getString("original_diy_data")?.let { getOriginalDiyData(it) }
        Logger.d(TAG, "onCreate categoryTabId=$categoryIdParam")
        fromId = intent.getStringExtra("from_id")
        fromTag = intent.getStringExtra("from_tag")

        networkConnected = NetworkStateManager.isNetworkConnected()
        // A missing or empty extra keeps the default empty id, so the first tab is selected.
        if (!categoryIdParam.isNullOrEmpty()) {
            initialCategoryTabId = categoryIdParam
        }
        BarUtils.updateStatusBar(this, true)

        // Order matters: views and the layout manager must exist before observers subscribe,
        // because LiveData hands current values to new observers at once. Fetches are started only
        // after that.
        initView()
        initObservers()
        loadInitialData()
    }

    /**
     * Navigation-bar height read once when the activity object is built. It is used as the bottom
     * padding of the notice view.
     */
    private val bottomPadding: Int = AndroidUtil2.getNavigationBarHeight()

    /**
     * Parses a JSON array of FastApp with Moshi. Any parse failure, including an empty string from
     * a failed save, is logged and leaves localEditData null, so the grid falls back to the
     * view-model list.
     */
    private fun getLocalEditData(editDataString: String) {
        try {
            localEditData = MoshiUtils.moshiBuild
                .adapter<List<FastApp>>(object : TypeToken<List<FastApp>>() {}.type)
                .fromJson(editDataString)?.toMutableList()
        } catch (e: Exception) {
            Logger.e(TAG, "getLocalEditData = $e")
        }
        Logger.d(TAG, "localEditData = $localEditData")
    }

    /**
     * Same parse as getLocalEditData, but the result replaces viewModel.diyApps. A failure leaves
     * the view model's value untouched.
     */
    private fun getOriginalDiyData(editOriginalDiyDataString: String) {
        try {
            viewModel.diyApps.value =
                MoshiUtils.moshiBuild
                    .adapter<List<FastApp>>(object : TypeToken<List<FastApp>>() {}.type)
                    .fromJson(editOriginalDiyDataString)?.toMutableList()
        } catch (e: Exception) {
            Logger.e(TAG, "getOriginalDiyData = $e")
        }
        Logger.d(TAG, "getOriginalDiyData = $localEditData")
    }

    override fun getLayoutId(): Int = R.layout.activity_fastapp_edit

    override fun getVariableId(): Int = 10

    override fun getViewModelClass(): Class<FastAppEditViewModel> = FastAppEditViewModel::class.java

    private val networkObserver: Observer<Boolean> = Observer { networkConnected ->
        if (networkConnected == true && !this.networkConnected) {
            refreshAsNetworkConnect()
        }
        this.networkConnected = networkConnected
    }

    /**
     * If the notice view was showing a network error, everything is reloaded; otherwise only the
     * user's list is refetched.
     */
    private fun refreshAsNetworkConnect() {
        Logger.d(TAG, "refreshAsNetworkConnect")
        // 2 is the network error state of the notice view
        if (noticeViewState.value != 2) {
            viewModel.refreshDiyFromRemote()
        } else {
            viewModel.refreshAllFromRemote(true)
        }
    }

    /**
     * Registered with observeForever, so it is not tied to the lifecycle and onDestroy must remove
     * it.
     */
    private val diyObserver: Observer<List<FastApp>> by lazy {
        Observer<List<FastApp>> {
            onUserFastAppUpdate()
        }
    }

    private val categoryObserver: Observer<List<FastAppCategory2>> by lazy {
        Observer<List<FastAppCategory2>> { onCategoryDataUpdate() }
    }

    private val accountObserver: Observer<String> by lazy {
        Observer<String> { onStatusChanged(it) }
    }

    private fun onCategoryDataUpdate() {
        // Both update paths wait for viewModel.isReadyToShow, so partial data never builds the
        // grid or the tabs.
        if (viewModel.isReadyToShow()) {
            updateUi(1)
        }
    }

    private fun onUserFastAppUpdate() {
        if (viewModel.isReadyToShow()) {
            updateUi(0)
        }
    }

    /**
     * Wires the binding variables and notice-view options, finds the sub-tab and pager views, then
     * sets up the grid, exposure tracking, the search click and padding.
     */
    private fun initView() {
        val actionBar = actionBar
        actionBar?.hide()

        binding.setViewModel(viewModel)
        // Data binding variable ids of the action bar presenter and the notice state
        binding.setVariable(7012352, presenter)
        binding.setVariable(7012361, noticeViewState)

        // The empty and error options get the same drawable and tip text, so both states look
        // alike to the user.
        val noDataData = CardData()
        noDataData.priority = R.drawable.icon_empty_data
        noDataData.textRes = R.string.check_network_service_data_empty_tips
        binding.noticeView.putOption(5, noDataData)

        val errorData = CardData()
        errorData.priority = R.drawable.icon_empty_data
        errorData.textRes = R.string.check_network_service_data_empty_tips
        binding.noticeView.putOption(4, errorData)

        // Taps on the notice view, such as retry or settings, are handled by itemClickListener.
        binding.noticeView.clickListener = itemClickListener
        confirmButton = binding.root.findViewById(R.id.confirm_button)

        subTabWidget = binding.root.findViewById(R.id.subtab_layout)
        viewPager = binding.root.findViewById(R.id.hwViewPager)
        // When AndroidUtil2.isStateThree() holds, 8dp of horizontal padding goes on the sub-tab
        // strip, the header and the grid area.
        if (AndroidUtil2.isStateThree()) applyPadding()
        // The layout manager must be installed before initExposure wraps the same RecyclerView.
        initRecyclerView()
        initExposure()
        setupSearchClick()
        initLayoutPadding()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Logger.d(
            TAG,
            "onConfigurationChanged orientation=" + newConfig.orientation
        )
        // Large screens may rotate with the sensor while phones stay portrait. The value is
        // re-applied on each configuration change.
        requestedOrientation =
            if (DeviceConfig.isLargeScreen()) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        super.onConfigurationChanged(newConfig)
        // After super, the search bar is laid out again for the new screen class, and the grid
        // gets a new span only when the column count really changed.
        showDiffSearchView()
        val fastAppCount = FastAppHelper.getFastAppCount()
        if (fastAppCount != spanCount) {
            spanCount = fastAppCount
            refreshAsCountChange()
        }
        initLayoutPadding()
        // Undoes the translation and height change left by the search slide animations, so the
        // content fills the window after rotation or resize.
        binding.contentLayout.translationY = 0f
        binding.contentLayout.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Action-bar handler bound into the layout. Confirm ignores double taps, sends the adapter's
     * current list to the view model, records the event and closes; cancel closes without
     * uploading.
     */
    private val presenter: Presenter = object : Presenter {
        override fun onConfirm() {
            if (DoubleClickUtils.isDoubleClick()) {
                Logger.i(TAG, "onActionBarConfirm isDoubleClick")
                return
            }
            diyAdapter?.data?.run {
                val uploadData = this
                viewModel.uploadDiyFastApp(uploadData)
            }
            trackEditDone()
            finish()
        }

        override fun onCancel() {
            if (DoubleClickUtils.isDoubleClick()) {
                Logger.i(TAG, "onActionBarCancel isDoubleClick")
                return
            }
            finish()
        }
    }

    /**
     * Stores two JSON strings that onCreate reads back: "localEditData" holds the grid as edited,
     * and "original_diy_data" holds the view-model list. A failed serialization stores an empty
     * string, and any other failure is logged so saving never throws.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)

        try {
            diyAdapter?.data?.run {
                val json = try {
                    MoshiUtils.moshiBuild
                        .adapter<List<FastApp>>(object : TypeToken<List<FastApp>>() {}.type)
                        .toJson(this) ?: ""
                } catch (e: Exception) {
                    Logger.e("MoshiUtils", "toJson error!$e")
                    ""
                }
                savedInstanceState.putString("localEditData", json)
            }

            viewModel.diyApps.value?.run {
                var json = ""
                try {
                    json = MoshiUtils.moshiBuild
                        .adapter<List<FastApp>>(object : TypeToken<List<FastApp>>() {}.type)
                        .toJson(this) ?: ""
                } catch (e: Exception) {
                    Logger.e("MoshiUtils", "toJson error!$e")
                }
                savedInstanceState.putString("original_diy_data", json)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "onSaveInstanceState :$e")
        }
    }

    override fun onStart() {
        super.onStart()
        // Closes the screen when the view model reports that the check failed.
        viewModel.checkHiBoardMatched(this) { ok -> if (!ok) { finish() } }
    }

    override fun onPause() {
        super.onPause()
        // Exposure tracking pauses while the screen is hidden and resumes in onResume.
        exposureHelper?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Tracking restarts only once the grid adapter exists. The actions are re-enabled because
        // openSearchPage disables them before launching search.
        if (diyAdapter != null) exposureHelper?.start()
        setActionsClickable(true)
        applyBottomPadding()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forever observers and the key-value listener would otherwise stay registered after the
        // activity is gone. The lifecycle-bound observers are cleared here as well.
        LiveEventBus.get("fast_app_search_event", String::class.java).removeObserver(searchObserver)
        ServiceLocator2.kvStore.unregisterDiyDataListener(fastAppRanker)
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java).removeObserver(accountObserver)
        viewModel.diyApps.removeObserver(diyObserver)
        viewModel.categoryLiveData.removeObserver(categoryObserver)
        NetworkStateManager.removeObservers(this)
        viewModel.uiStateLive.removeObservers(this)
    }

    /**
     * Slides the content up by the stored move height over 400ms, then grows its height by the
     * same amount through moveSearchBar(false) so the bottom stays filled. For example, a 72px
     * move height translates to -72 and then adds 72px of height.
     */
    private fun moveAnimatorToHideSearch() {
        Logger.d(TAG, "moveAnimator HideSearch")
        val animator = ObjectAnimator.ofFloat(
            binding.contentLayout,
            "translationY",
            0f,
            -(viewModel.animatorMoveHeightLive.value ?: 0f)
        )
        animator.duration = 400
        animator.interpolator = DecelerateInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                Logger.d(TAG, "onAnimationStart")
            }

            override fun onAnimationEnd(animation: Animator) {
                moveSearchBar(false)
                Logger.d(TAG, "onAnimationEnd")
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.d(TAG, "onAnimationCancel")
            }

            override fun onAnimationRepeat(animation: Animator) {
                Logger.d(TAG, "onAnimationRepeat")
            }
        })
        animator.start()
    }

    /**
     * Reverse of the hide animation: it slides from -height back to 0 over 350ms with the default
     * interpolator, then shrinks the height back through moveSearchBar(true).
     */
    private fun moveAnimatorToShowSearch() {
        Logger.d(TAG, "moveAnimator ShowSearch")
        val animator = ObjectAnimator.ofFloat(
            binding.contentLayout,
            "translationY",
            -(viewModel.animatorMoveHeightLive.value ?: 0f),
            0f
        )
        animator.duration = 350
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                Logger.d(TAG, "onAnimationStart")
            }

            override fun onAnimationEnd(animation: Animator) {
                moveSearchBar(true)
                Logger.d(TAG, "onAnimationEnd")
            }

            override fun onAnimationCancel(animation: Animator) {
                Logger.d(TAG, "onAnimationCancel")
            }

            override fun onAnimationRepeat(animation: Animator) {
                Logger.d(TAG, "onAnimationRepeat")
            }
        })
        animator.start()
    }

    /** A copy of the user's own quick apps, which each category page dims as already added. */
    fun getFastApps(): List<FastApp> = viewModel.getDiyAppsCopy()

    /**
     * Disabled while the search page is launching so taps cannot land mid-transition. It is
     * re-enabled on resume, at shared-element end and at the search transition-end event.
     */
    private fun setActionsClickable(clickable: Boolean) {
        binding.startActionLayout.isClickable = clickable
        binding.endActionLayout.isClickable = clickable
    }

    /**
     * Called by the grid adapter when the user removes an app; each attached category fragment is
     * told through onDiyItemRemoved.
     */
    private val fastAppClickListener: FastAppClickListener = object : FastAppClickListener {
        override fun onFastAppClick(app: FastApp) {
            Logger.d(TAG, "onDiyFastAppRemoved fastApp is $app")
            for (fragment in fragmentsMap.values) {
                if (fragment.isAdded) {
                    fragment.onDiyItemRemoved(app)
                }
            }
        }
    }

    /**
     * Pushes the grid's current list to every attached category fragment.
     */
    private fun updateSearchData() {
        diyAdapter?.data?.let { diyData ->
            for (fragment in fragmentsMap.values) {
                if (fragment.isAdded) fragment.updateDiyData(diyData)
            }
        }
    }

    /**
     * Hands the grid's current list to the key-value store's notifyListChanged.
     */
    private fun uploadDiyData() {
        diyAdapter?.data?.run {
            ServiceLocator2.kvStore.notifyListChanged(this)
        }
    }

    /**
     * Applies the new span count. When the data is ready and the list is longer than
     * getFastAppDiyMaxCount(true), only the first 9 items are kept; with 12 items, positions 0 to
     * 8 remain. Any failure, such as a layout manager that is not a GridLayoutManager, is only
     * logged.
     */
    private fun refreshAsCountChange() {
        Logger.d(TAG, "refreshAsCountChange count is $spanCount")
        try {
            (binding.permanentAppList.layoutManager as GridLayoutManager).spanCount = spanCount
            if (viewModel.isReadyToShow()) {
                diyAdapter?.data?.run {
                    val newDiyData = this
                    if (newDiyData.size > FastAppHelper.getFastAppDiyMaxCount(true)) diyAdapter?.data = newDiyData.subList(
                            0,
                            9
                        )
                }
                diyAdapter?.notifyDataSetChanged()
            }
        } catch (e: Throwable) {
            Logger.i(TAG, "refreshAsCountChange error")
        }
    }

    /**
     * Sets the content height to the measured height minus the move height when the bar comes
     * back, or plus it when the bar hides. With 1000px measured and 72px moved, that gives 928 or
     * 1072.
     */
    private fun moveSearchBar(moveUp: Boolean) {
        val height = binding.contentLayout.measuredHeight
        Logger.d(
            TAG,
            "moveAnimatorToShowSearch height: $height, animatorMoveHeight\uff1a"
                    + viewModel.animatorMoveHeightLive.value.toString()
        )
        val layoutParams = binding.contentLayout.layoutParams
        val newHeight = height -
                if (moveUp) {
                    (viewModel.animatorMoveHeightLive.value ?: 0f).toInt()
                } else {
                    -(viewModel.animatorMoveHeightLive.value ?: 0f).toInt()
                }
        layoutParams.height = newHeight
        binding.contentLayout.layoutParams = layoutParams
        binding.contentLayout.requestLayout()
    }

    /**
     * Gives the sub-tab strip, header and grid area 8dp on each side and keeps their top and
     * bottom padding.
     */
    private fun applyPadding() {
        val paddingStart = (AppContext.getGlobalContext()).dp2px(8f)
        subTabWidget?.setPadding(
            paddingStart,
            subTabWidget?.paddingTop ?: 0,
            paddingStart,
            subTabWidget?.paddingBottom ?: 0
        )
        binding.headerLayout.setPadding(
            paddingStart,
            binding.headerLayout.paddingTop,
            paddingStart,
            binding.headerLayout.paddingBottom
        )
        binding.diyAreaLayout.setPadding(
            paddingStart,
            binding.diyAreaLayout.paddingTop,
            paddingStart,
            binding.diyAreaLayout.paddingBottom
        )
    }

    /**
     * The listener below reports items only when they leave the screen.
     */
    private fun initExposure() {
        exposureHelper =
            RecyclerViewExposureHelper<Any>(
                binding.permanentAppList,
                0,
                ExposureListener()
            )
    }

    /**
     * The search container's side padding is the given value minus 32dp, clamped at 0. For
     * example, 100px at a density of 3 leaves 4px, while 80px becomes 0. The sub-tab strip is then
     * made symmetric using the larger of its two side paddings.
     */
    private fun setSearchLeftPadding(paddingLeft: Int) {
        val padding = paddingLeft - (AppContext.getGlobalContext()).dp2px(32f)
        binding.subTabContainer.setPadding(
            if (padding < 0) 0 else padding,
            binding.subTabContainer.paddingTop,
            if (padding < 0) 0 else padding,
            binding.subTabContainer.paddingBottom
        )
        subTabWidget?.run {
            val newPadding = this.paddingLeft.coerceAtLeast(paddingRight)
            setPadding(newPadding, paddingTop, newPadding, paddingBottom)
        }
    }

    /**
     * Does nothing until the data is ready, so the search bar stays hidden until the content can
     * be shown. It then lays out the header for the current screen class.
     */
    private fun showDiffSearchView() {
        Logger.d(TAG, "showDiffSearchView dataReady: " + viewModel.isReadyToShow())
        if (!viewModel.isReadyToShow()) return
        binding.searchContainer.visibility = View.VISIBLE
        binding.relativeSearch.visibility = View.VISIBLE
        // Without layout params yet, the bar is shown but not resized.
        val layoutParams: ViewGroup.LayoutParams = binding.relativeSearch.layoutParams ?: return
        // Large screens put the search bar at the end of a horizontal header, show the end actions
        // and hide the bottom bar. The bar's width is 6 columns in pad landscape or 4 columns
        // otherwise, minus 48dp, with a 12dp end margin.
        if (DeviceConfig.isLargeScreen()) {
            binding.searchContainer.gravity = Gravity.END
            binding.headerLayout.orientation = LinearLayout.HORIZONTAL
            binding.endActionLayout.visibility = View.VISIBLE
            binding.bottomActionLayout.visibility = View.GONE
            if (screenDirection() == Configuration.ORIENTATION_LANDSCAPE && DeviceUtils.isPad()) {
                (layoutParams as LinearLayout.LayoutParams).width = (HwColumnSystem(
                    AppContext.getGlobalContext()
                ).getColumnWidth(6)
                    .toInt() - (AppContext.getGlobalContext()).dp2px(48f))
                (layoutParams).marginEnd = (AppContext.getGlobalContext()).dp2px(12f)

            } else {
                (layoutParams as LinearLayout.LayoutParams).width = (HwColumnSystem(
                    AppContext.getGlobalContext()
                ).getColumnWidth(4)
                    .toInt() - (AppContext.getGlobalContext()).dp2px(48f))
                (layoutParams).marginEnd = (AppContext.getGlobalContext()).dp2px(12f)
            }
        } else {
            // Phones centre a 4-column-wide bar in a vertical header and use the bottom action bar
            // instead.
            binding.searchContainer.gravity = Gravity.CENTER_HORIZONTAL
            binding.headerLayout.orientation = LinearLayout.VERTICAL
            binding.endActionLayout.visibility = View.GONE
            binding.bottomActionLayout.visibility = View.VISIBLE
            (layoutParams as LinearLayout.LayoutParams).width = HwColumnSystem(
                AppContext.getGlobalContext()
            ).getColumnWidth(4).toInt()
            (layoutParams).marginEnd = (AppContext.getGlobalContext()).dp2px(0f)
        }
        binding.relativeSearch.layoutParams = layoutParams
        binding.headerLayout.requestLayout()
        // A re-layout while the search page is open on a phone must hide the bar and slide the
        // content up again, or the bar would reappear under the transition.
        if (viewModel.transitionStartedLive.value == true) {
            if (!DeviceConfig.isLargeScreen()) {
                Logger.d(TAG, "showDiffSearchView moveAnimatorToHideSearch")
                moveAnimatorToHideSearch()
                binding.relativeSearch.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Pushes the header below the status bar, then recomputes the horizontal paddings.
     */
    private fun initLayoutPadding() {
        val layoutParams = binding.headerLayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(0, SystemBarHelper.getStatusBarHeight(), 0, 0)
        binding.headerLayout.layoutParams = layoutParams
        initSubTabPadding()
    }

    /**
     * Centres the category content inside a window that spans a number of columns plus 24dp: 8
     * columns in pad landscape, and 6 in pad portrait or pad-mode match. Other devices get a fixed
     * 20dp or 12dp. For example, a 1600px screen with a 1400px span and 24dp equal to 48px gives
     * (1600 - 1448) / 2 = 76px on each side.
     */
    private fun initSubTabPadding() {
        val paddingStart: Int
        val columnSystem = HwColumnSystem(
            this,
            gridConfig,
            this.getScreenWidth(),
            this.getScreenHeight(),
            Resources.getSystem().displayMetrics.density
        )
        if (DeviceUtils.isPad()) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                val windowWidth = columnSystem.getColumnWidth(8)
                    .toInt() + this.dp2px(24f)
                paddingStart = (this.getScreenWidth() - windowWidth) / 2
            } else {
                val windowWidth = columnSystem.getColumnWidth(6)
                    .toInt() + this.dp2px(24f)
                paddingStart = (this.getScreenWidth() - windowWidth) / 2
            }
        } else if (DeviceConfig.isPadModeMatch()) {
            val windowWidth = columnSystem.getColumnWidth(6)
                .toInt() + this.dp2px(24f)
            paddingStart = (this.getScreenWidth() - windowWidth) / 2
        } else {
            paddingStart = if (AndroidUtil2.isStateThree()) this.dp2px(20f) else this.dp2px(12f)
        }

        binding.noticeView.setPadding(
            0, 0,
            0, bottomPadding
        )

        binding.categoryContent.setPadding(
            paddingStart,
            0,
            paddingStart,
            0
        )
        // Lets the category pages scroll into the side padding instead of being clipped at it.
        binding.categoryContent.setClipToPadding(false)

        val columnWidth = columnSystem
            .getSuggestWidth()
        // The search container is centred on the column system's suggested width, using half of
        // the leftover screen width.
        setSearchLeftPadding(((this.getScreenWidth() - columnWidth) / 2))
    }

    /**
     * Returns a new mutable copy of the grid's list, or a new empty list when there is no adapter
     * or no items, so callers cannot change the adapter's list through it.
     */
    fun getCurrentDiyData(): List<FastApp> {
        val originalDiyData = diyAdapter?.data
        Logger.d(TAG, "getCurrentDiyData size is ${originalDiyData?.size}")
        return if (originalDiyData.isNullOrEmpty()) ArrayList<FastApp>() else {
            originalDiyData.toMutableList()
        }
    }

    private fun addSubTab(
        text: String, fragment: Fragment, isSelected: Boolean, tab: String
    ) {
        val hwSubTab = subTabWidget?.newSubTab(text)
        pagerAdapter?.addSubTab(hwSubTab, fragment, tab, null, isSelected)
    }

    /**
     * Handed to every category fragment. matches reports true only when the grid accepted the app,
     * which is when addApp returns 1; if the adapter is missing, the result is false.
     */
    private val fastAppFilter: FastAppFilter = object : FastAppFilter {
        override fun matches(fastApp: FastApp): Boolean {
            Logger.d(TAG, "onDiyFastAppAdd fastApp is $fastApp")
            return diyAdapter?.addApp(fastApp) == 1
        }
    }

    private var diyAdapter: DiyFastAppAdapter? = null

    /**
     * Registered with the key-value store as its data listener. It adds the item to the grid,
     * tells attached fragments only when addApp returns 1, and returns the adapter's result or 4
     * when there is no adapter.
     */
    private val fastAppRanker: FastAppRanker = object : FastAppRanker {
        override fun getRank(item: FastApp): Int {
            Logger.d(TAG, "searchDiyAddListener onDiyDataAdd item is $item")
            val result = diyAdapter?.addApp(item)
            if (result == 1) {
                for (fragment in fragmentsMap.values) {
                    if (fragment.isAdded) {
                        fragment.onSearchFastAppAdd(item)
                    }
                }
            }
            return result ?: 4
        }
    }

    // Notice view states: 1 loading, 2 network error, 4 error, 5 empty
    private fun handleUiStateChanged(uiState: FastAppEditViewModel.UiState) {
        Logger.d(TAG, "handleUIStateChanged  uiState = $uiState")
        // Any state not listed is only logged and leaves the previous notice code in place.
        when (uiState) {
            is FastAppEditViewModel.UiState.LoadingState -> {
                noticeViewState.value = 1
            }

            is FastAppEditViewModel.UiState.EmptyState -> {
                noticeViewState.value = 5
            }

            is FastAppEditViewModel.UiState.NetworkErrorState -> {
                noticeViewState.value = 2
            }

            is FastAppEditViewModel.UiState.ErrorState -> {
                noticeViewState.value = 4
            }
            else -> {
                Logger.e(TAG, "handleUIStateChanged  uiState = $uiState")
            }
        }
    }

    /**
     * A restored edit list wins over the view-model list. Otherwise toMutableList gives the
     * adapter its own list, so drags and removals do not touch viewModel.diyApps until confirm
     * uploads them.
     */
    private fun initAdapter() {
        diyAdapter = if (localEditData != null) {
            DiyFastAppAdapter(
                this,
                localEditData as MutableList<FastApp>,
                fastAppClickListener
            )
        } else {
            DiyFastAppAdapter(
                this,
                viewModel.getDiyAppsCopy().toMutableList(),
                fastAppClickListener
            )
        }
        // Each bind refreshes the accessibility descriptions of the grid.
        diyAdapter?.setOnBindCallback { view -> setupDiyAccessibility(view) }
        Logger.d(TAG, "initAdapter cloneDiyData ${diyAdapter?.data.toString()}")
        // Attaching the touch helper enables drag gestures on the grid through
        // DiyItemTouchCallback.
        val callback: ItemTouchHelper.Callback =
            DiyItemTouchCallback(
                diyAdapter,
                binding.permanentAppList
            )
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.permanentAppList)
    }

    private fun loadInitialData() {
        // A restored edit list already holds the user's apps, so only the categories are fetched.
        if (localEditData == null) {
            viewModel.refreshDiyList()
        }
        viewModel.refreshCategoryList()
    }

    private fun initRecyclerView() {
        initLayoutManager()
        binding.permanentAppList.itemAnimator = DiyFastAppItemAnimator()

        (binding.permanentAppList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.permanentAppList.setNestedScrollingEnabled(false)
    }

    private fun initLayoutManager() {
        binding.permanentAppList.layoutManager = CustomGridLayoutManager(this, spanCount)
    }

    private fun initObservers() {
        // The account bus, diyApps, the key-value listener and the search bus are forever
        // subscriptions that onDestroy removes by hand. Categories, network and UI state are tied
        // to this activity's lifecycle.
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java).observeForever(accountObserver)
        viewModel.diyApps.observeForever(diyObserver)
        viewModel.categoryLiveData.observe(this, categoryObserver)
        NetworkStateManager.observeNetworkStateChanges(networkObserver, this)
        viewModel.uiStateLive.observe(this) { uiState -> handleUiStateChanged(uiState) }
        ServiceLocator2.kvStore.registerDiyDataListener(fastAppRanker)
        LiveEventBus.get("fast_app_search_event", String::class.java).observeForever(searchObserver)
    }

    /**
     * The first call creates the adapter, lays out the search bar, shows the grid with its
     * background and starts exposure after the next layout pass. Later calls replace the adapter's
     * list with a fresh copy of the view-model list and redraw every item.
     */
    private fun updateDiyArea() {
        if (diyAdapter == null) {
            initAdapter()
            showDiffSearchView()
            binding.diyAreaLayout.visibility = View.VISIBLE
            binding.permanentAppList.adapter = diyAdapter
            binding.permanentAppList.background =
                ContextCompat.getDrawable(AppContext.getGlobalContext(), R.drawable.fast_app_prement_bg)
            binding.permanentAppList.post {
                exposureHelper?.start()
            }
        } else {
            val cloneDiyData = viewModel.getDiyAppsCopy().toMutableList()
            Logger.d(TAG, "updateDiyAreaUi cloneDiyData $cloneDiyData")
            diyAdapter?.data = cloneDiyData
            diyAdapter?.notifyDataSetChanged()
        }
    }

    // dataSource: 0 user diy data, 1 category data
    private fun updateUi(dataSource: Int) {
        Logger.d(TAG, "updateUi dataSource $dataSource")
        // Whichever stream arrives first once data is ready builds both the grid and the tabs.
        // After that, source 0 also syncs the fragments and the key-value store, while source 1
        // rebuilds only the tabs.
        if (diyAdapter == null) {
            updateDiyArea()
            updateCategoryTabs()
            return
        }
        if (dataSource == 0) {
            updateDiyArea()
            updateSearchData()
            uploadDiyData()
        } else {
            updateCategoryTabs()
        }
    }

    /**
     * Rebuilds every tab from the current category list and does nothing when the list is null or
     * empty.
     */
    private fun updateCategoryTabs() {
        val categoryListFromRepo: List<FastAppCategory2>? = viewModel.categoryLiveData.value
        Logger.d(TAG, "categoryList = $categoryListFromRepo")
        if (categoryListFromRepo.isNullOrEmpty()) {
            return
        }
        val currentPagerAdapter = pagerAdapter
        val currentViewPager = viewPager
        val currentSubTabWidget = subTabWidget
        // The pager adapter is created once and needs both views; on later calls the existing
        // adapter is attached to the pager again.
        if (currentPagerAdapter == null && currentViewPager != null && currentSubTabWidget != null) {
            pagerAdapter = FastCategorySubTabPagerAdapter(
                supportFragmentManager,
                currentViewPager,
                currentSubTabWidget
            )
        } else {
            viewPager?.adapter = currentPagerAdapter
        }
        binding.subTabContainer?.visibility = View.VISIBLE
        // Keeps every category page alive, so switching tabs does not recreate fragments.
        viewPager?.offscreenPageLimit = categoryListFromRepo.size

        // Remembers the tab now showing before the tabs are cleared, so the rebuild selects it
        // again.
        val currentAdapterTab = pagerAdapter?.getCurrentTabId()
        if (!currentAdapterTab.isNullOrEmpty()) {
            initialCategoryTabId = currentAdapterTab
        }

        pagerAdapter?.removeAllSubTabs()
        var resetLocation = 0
        // Fragments come from the cache, so a page keeps its state across rebuilds. For example,
        // with categories a, b and c and a remembered tab of "b", resetLocation becomes 1 and tab
        // b is marked selected.
        categoryListFromRepo.forEachIndexed { index, fastAppCategory2 ->
            val fragment = getOrCreateFragment(fastAppCategory2.categoryId)
            addSubTab(
                fastAppCategory2.categoryName ?: "",
                fragment, index == 0 || fastAppCategory2.categoryId == initialCategoryTabId,
                fastAppCategory2.categoryId
            )
            if (fastAppCategory2.categoryId == initialCategoryTabId) {
                resetLocation = index
            }
        }
        // 数据替换之后再滚动位置
        if (resetLocation != 0 && isRTL()) {
            // Runs only in right-to-left layouts with a tab other than the first; posting waits
            // until the strip has laid out the new tabs.
            subTabWidget?.post {
                subTabWidget?.setSubTabScrollingOffsets(resetLocation, 0f)
            }
        }
        // The sub-tab accessibility setup runs only while an accessibility service is enabled.
        AccessibilityManager2.performIfAccessibilityEnabled(this) {
            AccessibilityManager2.setupSubTabAccessibility(subTabWidget) { viewPager }
        }
    }

    /**
     * Returns the cached fragment for the id or creates one with the shared filter and loading
     * listener, so each category id maps to one fragment.
     */
    private fun getOrCreateFragment(categoryId: String): Fragment {
        return fragmentsMap[categoryId] ?: run {
            FastAppCategoryEditFragment(
                categoryId,
                fastAppFilter,
                loadingListener
            ).also { fragmentsMap[categoryId] = it }
        }
    }

    /**
     * Passed to every category fragment. reload resets the notice code to 0, isLoading is true
     * only for code 1, errorMessage returns the remembered tab id or else the pager's first tab
     * id, and isReady mirrors the pager's scroll-end check.
     */
    private val loadingListener: LoadableCard = object : LoadableCard {
        override fun reload() {
            noticeViewState.value = 0
        }

        override val isLoading: Boolean
            get() {
                Logger.d(TAG, "loadingListener mNoticeViewState.value " + noticeViewState.value)
                return noticeViewState.value != null && noticeViewState.value == 1
            }

        override val errorMessage: String?
            get() = initialCategoryTabId.let {
                if (it.isEmpty()) {
                    pagerAdapter?.getFirstTabId()
                } else
                    it
            }

        override val isReady: Boolean
            get() = pagerAdapter?.isPageScrollEnd() == true
    }

    /**
     * Skips the fade while isSearchShowing is true, so the bar is not faded in twice.
     */
    private fun alphaAnimator() {
        Logger.d(TAG, "alphaAnimator ShowSearch: $isSearchShowing")
        if (!isSearchShowing) {
            val alphaAnimator = ObjectAnimator.ofFloat(binding.relativeSearch, "alpha", 0f, 1f)
            alphaAnimator.duration = 500
            alphaAnimator.start()
        }
    }

    /**
     * Records the edit-done button press with fixed page and button fields.
     */
    private fun trackEditDone() {
        AnalyticsDelegate.trackEvent(
            0, "880503010009",
            linkedMapOf(
                "tp_id" to "SBF",
                "tp_name" to "hiboard_featured_icon_service_edit_page",
                "btn_name" to "fast_service_edit_done"
            )
        )
    }

    /**
     * Records the search tap with an empty hint text.
     */
    private fun trackSearchClick() {
        AnalyticsDelegate.trackEvent(
            0, "880503010010",
            linkedMapOf(
                "event_type" to "1",
                "tp_id" to "SBF",
                "tp_name" to "hiboard_featured_icon_service_edit_page",
                "search_hint_text" to ""
            )
        )
    }

    private fun setupSearchClick() {
        binding.relativeSearch.setOnClickListener {
            openSearchClick(it)
        }
    }

    /**
     * Double taps are ignored. The move height is the bar's height plus its top and bottom
     * margins; for example, 120 + 12 + 12 = 144. It is stored in the view model for the slide
     * animations before the search page opens.
     */
    private fun openSearchClick(view: View) {
        if (DoubleClickUtils.isDoubleClick()) {
            Logger.d(TAG, "relativeSearch is double click")
            return
        }
        val animatorMoveHeight = (binding.relativeSearch.height
                + ((binding.relativeSearch.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                + ((binding.relativeSearch.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0))
        viewModel.setAnimatorMoveHeight(animatorMoveHeight.toFloat())
        openSearchPage(view)
        trackSearchClick()
    }

    /**
     * Exit callback for the search transition. Only the end step does real work: it re-enables the
     * action buttons.
     */
    private val sharedElementCallback: SharedElementCallback =
        object : SharedElementCallback() {
            override fun onCaptureSharedElementSnapshot(
                sharedElement: View?,
                viewToGlobalMatrix: Matrix?,
                screenBounds: RectF?
            ): Parcelable {
                Logger.d(
                    TAG,
                    "ExitSharedElementCallback onCaptureSharedElementSnapshot"
                )
                return super.onCaptureSharedElementSnapshot(
                    sharedElement,
                    viewToGlobalMatrix,
                    screenBounds
                )
            }

            override fun onSharedElementEnd(
                sharedElementNames: MutableList<String>?,
                sharedElements: MutableList<View>?,
                sharedElementSnapshots: MutableList<View>?
            ) {
                super.onSharedElementEnd(
                    sharedElementNames,
                    sharedElements,
                    sharedElementSnapshots
                )
                Logger.d(
                    TAG,
                    "ExitSharedElementCallback onSharedElementEnd"
                )
                setActionsClickable(true)
            }

            override fun onSharedElementStart(
                sharedElementNames: MutableList<String>?,
                sharedElements: MutableList<View>?,
                sharedElementSnapshots: MutableList<View>?
            ) {
                super.onSharedElementStart(
                    sharedElementNames,
                    sharedElements, sharedElementSnapshots
                )
                Logger.d(
                    TAG,
                    "ExitSharedElementCallback onSharedElementStart"
                )
            }
        }

    /**
     * Back is always consumed. A second press inside the double-click window is ignored; otherwise
     * the screen closes without uploading, the same as cancel.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DoubleClickUtils.isDoubleClick()) {
                Logger.i(TAG, "KEYCODE_BACK isDoubleClick")
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Disables the actions, passes the grid's current list to the search page as a JSON
     * "localEditData" extra (empty when serialization fails), and starts it with the tapped view
     * as the shared element.
     */
    private fun openSearchPage(view: View) {
        setActionsClickable(false)
        val intent = Intent(this, FastAppSearchActivity::class.java)

        val diyData = diyAdapter?.data
        var localEditDataString = ""
        try {
            localEditDataString = MoshiUtils.moshiBuild
                .adapter<List<FastApp>>(object : TypeToken<List<FastApp>>() {}.type)
                .toJson(diyData) ?: ""
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson error!$e")
        }
        intent.putExtra("localEditData", localEditDataString)
        val options =
            ActivityOptions.makeSceneTransitionAnimation(
                this, view, "fast_app_search_transition"
            )

        this.startActivitySafely(intent, options.toBundle())

        // Marks the transition as started so later layout passes and search events keep the bar
        // hidden.
        viewModel.setTransitionStarted(true)
        isSearchShowing = true
    }

    private fun applyBottomPadding() {
        binding.noticeView.setPadding(
            0, 0,
            0, bottomPadding
        )
    }

    /**
     * Only when accessibility is enabled. After layout, each child whose index is within the data
     * list gets a description with the app name, its 1-based position, the total count and the
     * remaining slots (adapter.itemCount minus the data size). For example, 5 apps with 9 adapter
     * items gives "2 of 5, 4 remaining" for the second child. Other children lose their
     * description.
     */
    private fun setupDiyAccessibility(fastAppView: View) {
        AccessibilityManager2.performIfAccessibilityEnabled(this) {
            binding.permanentAppList.apply {
                post {
                    val adapter = diyAdapter ?: return@post
                    val itemCount = adapter.data.size
                    val maxAppCount = adapter.itemCount - itemCount
                    val childCount = childCount

                    for (i in 0 until childCount) {
                        val child = getChildAt(i)
                        if (i < itemCount) {
                            val app = adapter.data.getOrNull(i)
                            val name = app?.getDisplayName()
                            if (name != null) {
                                val itemName = name
                                val curCount = (i + 1).toString()
                                val totalCount = itemCount.toString()
                                val remainCount = maxAppCount.toString()

                                val description = context
                                    .getString(
                                        R.string.str_barrier_free_diy_move,
                                        itemName,
                                        curCount,
                                        totalCount,
                                        remainCount
                                    )

                                child.contentDescription = description
                            }
                            continue
                        }

                        child.contentDescription = null
                    }
                }
            }
            // Gives the bound item's click action a spoken remove label.
            AccessibilityManager2.setNodeInfoCallback(fastAppView) { info: AccessibilityNodeInfoCompat? ->
                info?.run {
                    val action: String = resources.getString(R.string.str_barrier_free_remove)
                    addAction(
                        AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            action
                        )
                    )
                }
            }
        }
    }

    private val itemClickListener: ItemClickListener = object : ItemClickListener {
        override fun onClick(view: View, itemKey: Int, action: Int) {
            // Action 2 with a non-negative key opens the wireless settings; actions 4 and 5 reload
            // all data from remote, and any other action is ignored.
            if (action == 2 && itemKey >= 0) {
                AndroidUtil2.openWirelessSettings(this@FastAppEditActivity)
                return
            }
            if (action == 4 || action == 5) {
                viewModel.refreshAllFromRemote(true)
            }
        }
    }

    private fun onStatusChanged(accountEvent: String?) {
        Logger.i(TAG, "account observe :$accountEvent")
        // Both login and logout refetch the user's list; any other event is ignored.
        when (accountEvent) {
            "ACCOUNT_LOGIN_IN" -> {
                viewModel.refreshDiyFromRemote()
            }

            "ACCOUNT_LOGIN_OUT" -> {
                viewModel.refreshDiyFromRemote()
            }
        }
    }

    companion object {
        private const val TAG = "FastAppEditActivity"
    }

    /**
     * Reports an item only when it leaves the screen. The bean is cast to a string map and sent
     * twice: once as is, and once after ExposureDataNormalizer.normalizeExposure.
     */
    class ExposureListener : unnamed.ExposureListener<Any> {
        override fun onExposureStateChange(
            exposureBean: Any,
            contentId: String?,
            position: Int,
            isEntering: Boolean,
            exposureDuration: String
        ) {
            if (!isEntering) {
                @Suppress("UNCHECKED_CAST")
                val exposureMap = exposureBean as LinkedHashMap<String, String>
                AnalyticsDelegate.trackEvent(
                    0,
                    "880503010014",
                    exposureMap
                )
                AnalyticsDelegate.trackEventWithCode(
                    0,
                    "880503030001",
                    ExposureDataNormalizer.normalizeExposure(exposureMap)
                )
            }
        }
    }
}
