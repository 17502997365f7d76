/*
 * Drives the quick-app floor of the board list: it binds one floor layout that holds a grid of
 * quick-app cells, feeds that grid from the manager's LiveData list, and reports exposure, load
 * timing and resource-request events. The init block wires everything. It adds LiveData observers
 * for the list, visibility, floor state and board-main state, a card-number observer and a
 * lifecycle observer, each returning early while "show_icon_service_card" is true. It also posts
 * registration with the slide, open and configuration dispatchers. The view side works only after
 * onCreateViewHolder has set itemView and bindItem has set binding. The highlight animation is a
 * chain of main-thread posts: callback, highLightRunnable after 200 ms, highLightStartRunnable
 * after 50 ms, highLightResetRunnable after 1250 ms.
 */
package com.hihonor.intelligent.feature.fastapp.presentation.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.Shader
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.CustomGridLayoutManager
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_fastapp.R
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.core.base.dispatch.api.ConfigurationObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.api.OpenStateObserver
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.ConfigurationDispatcher
import com.hihonor.intelligent.feature.fastapp.domain.model.AbTestExpRule
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppNativeExtra
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppSceneExtra
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppTrackParams
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppWithRecommend
import com.hihonor.intelligent.feature.fastapp.domain.model.TimeRecordForFastTrack
import com.hihonor.intelligent.feature.fastapp.presentation.ui.AnimRecyclerview
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.resources.ConfigurationChangedUtil
import com.hihonor.servicecore.utils.toJson
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.internal.and
import org.json.JSONException
import org.json.JSONObject
import com.hihonor.intelligent.feature.fastapp.databinding.AdapterFastappFloorLayoutBinding
import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.BaseBindingAdapter
import unnamed.SizeChangeCallBack
import unnamed.ClosePolicy
import unnamed.DeviceConfig
import unnamed.EdgePaddingDecoration
import unnamed.FastAppDiModule
import unnamed.FastAppExposureConfig
import unnamed.FastAppItemAdapter
import unnamed.DiyFastAppItemAnimator
import unnamed.FastAppState
import unnamed.SlideState
import unnamed.FastAppTrackHelper
import unnamed.FastAppTrackerUtils
import unnamed.FastAppUtils
import unnamed.FloorAdapter
import unnamed.HiBoardState
import unnamed.HnBlurHelper
import unnamed.MainThreadUtils3
import unnamed.MixFastAppConfig
import unnamed.PushFastAppExposureUtil
import unnamed.RedDotManager
import unnamed.RedDotManager2
import unnamed.loadWithOptions
import kotlin.math.abs
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Floor adapter whose single item is a FastAppState. The cells themselves live in listAdapter,
 * which is attached to the part2_apps grid inside the floor layout.
 */
@SuppressLint("CutPasteId")
class FastAppAdapter(private val mContext: Context) :
    FloorAdapter<FastAppState, AdapterFastappFloorLayoutBinding>(mContext) {

    /**
     * Set on each bindItem and null until the first bind. The scroll listener and the list
     * observer read it through safe calls, and recreateFastAppItemAdapter stops before touching
     * views while it is null.
     */
    private var binding: AdapterFastappFloorLayoutBinding? = null
    private var name = "FastApp"
    /**
     * Number of cells the grid is padded to by fillFastAppList. getItemViewType compares it with a
     * freshly read getFastAppCount(false) and rebuilds the item adapter when the two differ while
     * the floor is visible.
     */
    private var fastAppCount = FastAppUtils.getFastAppCount(false)
    /**
     * Item adapter for the cells. It receives this floor adapter as its last argument and is
     * reused for the whole life of the floor; recreateFastAppItemAdapter reconfigures it rather
     * than replacing it.
     */
    private var listAdapter = FastAppItemAdapter(
        mContext,
        FastAppDiModule.fastAppManager,
        R.layout.adapter_fastapp_floor_item,
        fastAppCount,
        this,
    )
    /**
     * True from recreateFastAppItemAdapter's refreshAppList until the next list passes the
     * observer. While set, the observer ignores both the "floor hidden or list empty" skip and the
     * "same data" skip, so a forced refresh always reaches submitList.
     */
    private val refreshing = AtomicBoolean(false)
    /**
     * One decoration instance for the life of the adapter. bindItem removes it before adding it,
     * so repeated binds never stack two copies on the grid.
     */
    private val itemDecoration: Lazy<EdgePaddingDecoration> = lazy {
        EdgePaddingDecoration()
    }

    /**
     * Red-dot manager, created on first access; at that moment it is also handed to
     * listAdapter.redDot. recreateFastAppItemAdapter hands it over again after reconfiguring the
     * item adapter.
     */
    private val floorViewModel by lazy {
        RedDotManager().apply {
            listAdapter.redDot = this
        }
    }

    /**
     * True until onCreateViewHolder runs. While true, card counts from the scene module are only
     * stored in cardNumber, because there is no itemView to apply them to yet.
     */
    private var cardNumberDeferred = true
    /**
     * Startup stage counter. It is reset to 0 when the grid gets its layout manager or the item
     * adapter is reconfigured, and each submitted list raises it by one while it is below
     * STARTPUP_STATE_HIGHLIGHT. From 0 it therefore goes to 1, then 2, and stays at 2.
     */
    var loadStage = 2
    private var itemView: View? = null
    /**
     * True while a delayed resource request is pending: set when onResume or the board-main
     * observer schedules hosResourceRunnable, and cleared when the request runs. If it is still
     * true on pause or when the board main page hides, the request never ran, and
     * trackHosResourceRequest reports that.
     */
    private val hosRequested = AtomicBoolean(false)
    /**
     * Whether the list was more than half visible at the last idle scroll. It starts true, so no
     * refresh is posted until the list has first dropped to half or less.
     */
    private val exposed = AtomicBoolean(true)
    /**
     * Main-looper handler; every runnable below therefore runs on the main thread and can be
     * cancelled with removeCallbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val hosResourceRunnable = Runnable {
        requestHosResourceTask()
    }
    private val highLightStartRunnable = Runnable {
        startHighLightScroll()
    }
    private val highLightRunnable = Runnable {
        startHighLightAnimation()
    }
    private val highLightResetRunnable = Runnable {
        resetHighLightState()
    }
    private val refreshRunnable = Runnable {
        FastAppDiModule.fastAppManager.refreshHosNonStandardData()
    }
    /**
     * Added to the parent RecyclerView in onCreateViewHolder. It acts only when scrolling comes to
     * rest, so visibility is measured once per scroll gesture.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            Logger.i(TAG, "fastAppFloor newState: $newState")
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // True when more than 50 percent of the list area is on screen, false
                    // otherwise, and null when no binding exists yet; null takes the else branch.
                    val isHideView = binding?.rlAdapterFastAppList?.let {
                        computeVisibleRatio(it) > 50
                    }
                    if (isHideView == true) {
                        // The refresh is posted only on the move from half-visible-or-less to
                        // more-than-half. For example, ratio 30 sets exposed false; a later 80
                        // posts one refresh and sets exposed true; a further 90 posts nothing.
                        // Removing callbacks first keeps at most one refresh pending.
                        if (!exposed.get()) {
                            handler.removeCallbacks(refreshRunnable)
                            handler.post(refreshRunnable)
                        }
                        exposed.set(true)
                    } else {
                        exposed.set(false)
                    }
                }
            }
        }
    }

    /**
     * Exposure maps rebuilt on every list update, one per entry that carries a fastApp, in list
     * order. The previous content is copied aside first so the observer can detect an unchanged
     * list.
     */
    private var exposureEvents = ArrayList<LinkedHashMap<String, Any>>()
    private var recyclerView: AnimRecyclerview? = null
    private val trackParams = FastAppTrackParams()
    /**
     * Last positive top margin read from the list container by updateSceneTopMargin; zero or
     * negative margins never overwrite it.
     */
    private var topMargin = 0

    /**
     * Set by the lifecycle observer; startHighLightScroll shows the bubble view only while this is
     * false.
     */
    private var paused = false
    /**
     * Card count stored while cardNumberDeferred is true. onCreateViewHolder and the grid's size
     * callback use it to decide whether a scene floor is present.
     */
    private var cardNumber = 0
    /**
     * Allows the load timing to start on a slide-in. It is cleared by endLoadTrack, by
     * cancelLoadTrack, and by startLoadTrack when the sign status is off, so the timing runs at
     * most once per adapter.
     */
    private var startupTracking: Boolean = true

    // 启动埋点是否正在计时
    private var loadTrackingEnabled: Boolean = false

    /**
     * True when the low nibble of the manager's FastAppState is 0. It gates list updates, slide
     * handling, the refresh on resume and the rebuild in getItemViewType.
     */
    private var floorVisible = false
    private var itemAnimator: DiyFastAppItemAnimator? = null

    /**
     * Time the floor last became visible. Floor exposure is reported on hide only when this is
     * above 0, that is, after at least one show.
     */
    private var visibleStartTime = 0L
    /**
     * Registered with slideStateDispatcher in registerFastAPPObserver, and also called directly
     * through dispatchSlideStateChangedEvent with a null app name.
     */
    private val mSlideStateObserver = object : SlideStateObserver() {
        /**
         * 侧滑状态回调
         *
         * @param slideState 侧滑状态
         */
        override fun onSlideStateEvent(slideState: SlideState, direction: Float, appName: String?) {
            Logger.d(TAG, "dispatchSlideStateChangedEvent state $slideState isSideIn: ${FastAppUtils.isExpanded()}")
            when (slideState) {
                SlideState.STATE_SLIDE_IN -> {
                    // Slide-in work runs only on the move from collapsed to expanded. The expanded
                    // flag is set before the sign and visibility checks, so a repeated slide-in is
                    // skipped even if the first one returned early.
                    if (FastAppUtils.isExpanded().not()) {
                        Logger.d(TAG, "dispatchSlideStateChangedEvent onSlideIn start")
                        FastAppUtils.setExpanded(true)
                        if (!ClosePolicy.querySignStatus()) {
                            Logger.i(TAG, "onSlideIn ignored: querySignStatus off")
                            return
                        }
                        Logger.d(TAG, "RED_DOT more firstAgree mSlideStateObserver_SLIDEIN and queryCloud isNotSlide 3")
                        floorViewModel.queryOperationList()
                        if (!floorVisible) {
                            Logger.i(TAG, "onSlideIn ignored: switched off")
                            return
                        }
                        // Starts the load timing at most once. If the list already has data it is
                        // ended at once; otherwise the list observer ends it when data first
                        // passes through.
                        if (startupTracking) {
                            startLoadTrack()
                        }
                        if (loadTrackingEnabled) {
                            val hasFastApps =
                                FastAppDiModule.fastAppManager.actualFastAppLiveDataAll.value.isNullOrEmpty().not()
                            if (hasFastApps) {
                                endLoadTrack()
                            }
                        }
                        // Reloads icons whose earlier load left their URL in the view tag.
                        reloadFastAppImages()
                    }
                    Logger.d(TAG, "RED_DOT more mSlideStateObserver_SLIDEIN and queryCloud isSlide 3")
                    // Runs on every slide-in that reaches this point, so the first expansion
                    // queries operations twice; the early returns above skip it.
                    floorViewModel.queryOperationList()
                }

                SlideState.STATE_SLIDE_OUT -> {
                    // Slide-out work runs only on the move from expanded to collapsed. The guide
                    // is cancelled and the flag cleared before the sign and visibility checks.
                    if (FastAppUtils.isExpanded()) {
                        Logger.d(TAG, "dispatchSlideStateChangedEvent onSlideOut start")
                        PushFastAppExposureUtil.cancelGuide()
                        FastAppUtils.setExpanded(false)
                        if (!ClosePolicy.querySignStatus()) {
                            Logger.i(TAG, "onSlideOut ignored: querySignStatus off")
                            return
                        }
                        if (!floorVisible) {
                            Logger.i(TAG, "onSlideOut ignored: switched off")
                            return
                        }
                        // A load timing still running when the user slides out is cancelled rather
                        // than ended, so no duration is reported for it.
                        if (loadTrackingEnabled) {
                            cancelLoadTrack()
                        }
                    }
                }

                else -> {
                    Logger.d(TAG, "dispatchSlideStateChangedEvent $slideState")
                }
            }
        }
    }

    /** The floor client hands the board's slide state on to the same handling as the dispatcher's. */
    fun dispatchSlideStateChangedEvent(state: SlideState, childScrollOffset: Float) =
        mSlideStateObserver.onSlideStateEvent(state, childScrollOffset, null)

    /**
     * Registered with openStateDispatcher; closing the overlay dismisses the item adapter's
     * long-click menu.
     */
    private val mHiBoardOpenStateObserver = object : OpenStateObserver() {
        override fun onCloseOverlay() {
            Logger.d(TAG, "onCloseOverlay")
            listAdapter.longClickCallBack.dismiss()
        }
    }
    /**
     * Registered with ConfigurationDispatcher. Both callbacks return true after doing their work.
     */
    private val configurationObserver = object : ConfigurationObserver() {
        override fun onResourceChanged(
            config: Configuration,
            level: Int,
            callback: DispatchFinishedCallback,
        ): Boolean {
            // Returns a pair of a diff value and a change level, compared against what was last
            // saved under "FastApp". The new config is saved right away, so the next call compares
            // against this one.
            val changed = ConfigurationChangedUtil.checkIconColorCornerAndThemeChanged(
                mContext,
                "FastApp",
                config,
            )
            val diffConfig = changed.first
            val configLevel = changed.second
            ConfigurationChangedUtil.saveIconColorCornerAndTheme(mContext, "FastApp", configLevel, config)
            Logger.d(TAG, "onResourceChanged diffConfig $diffConfig changedLevel $configLevel")
            // Native app icons are rebuilt when the diff has the 0x80000000 flag set or when the
            // level is 1 or 2; any other change leaves the icons as they are.
            if ((diffConfig and 0x80000000L) != 0L ||
                1 == configLevel ||
                2 == configLevel
            ) {
                FastAppDiModule.fastAppManager.updateNativeAppIcon(true)
            }
            return true
        }

        override fun onDarkModeChanged(
            config: Configuration,
            level: Int,
            callback: DispatchFinishedCallback,
        ): Boolean {
            doDarkMode()
            return true
        }
    }

    /**
     * Dark-mode handling: it drops the holders the manager prepared ahead, rebuilds native icons,
     * clears the item adapter's cache, assigns the adapter to the grid again, and finally
     * reconfigures and refreshes through recreateFastAppItemAdapter.
     */
    private fun doDarkMode() {
        Logger.i(TAG, "onDarkModeChanged recreate fastapp")
        val adapterFresh = FastAppDiModule
        adapterFresh.fastAppManager.resetViewHolder()
        adapterFresh.fastAppManager.updateNativeAppIcon(true)
        listAdapter.clearCache()
        (itemView?.findViewById<HwRecyclerView>(R.id.part2_apps))?.adapter = listAdapter
        recreateFastAppItemAdapter()
    }

    /**
     * Push-click callback, registered in init only when a mix strategy is active. It runs the same
     * highlight callback that onResume runs under STRATEGY_NONE.
     */
    private fun onPushClick() {
        if (MixFastAppConfig.mixStrategy == STRATEGY_NONE) return
        Logger.d(TAG, "pushClickCallBack highLight-> high light animation start")
        PushFastAppExposureUtil.getCallback()?.invoke()
    }

    /**
     * Everything here runs once per adapter. The LiveData observers are registered through
     * runOnMain because LiveData.observe must be called on the main thread.
     */
    init {
        // Keeps the exposure config's count in step with fastAppCount; recreateFastAppItemAdapter
        // updates it the same way.
        FastAppExposureConfig.instance.setFastAppCount(fastAppCount)
        // Highlight entry point, invoked here from onResume and onPushClick. It marks the
        // highlight as running in the scene module, when one exists, and schedules
        // startHighLightAnimation after 200 ms.
        PushFastAppExposureUtil.setCallback {
            val mSceneDataModule = (
                FastAppDiModule
                    .sceneFloorManager5?.sceneDataModule()
                )
            if (mSceneDataModule != null) {
                mSceneDataModule.setHighLightAnimationLiveData(true)
            }
            handler.postDelayed(highLightRunnable, 200)
        }
        // The item animator is built only under a mix strategy, with move, add, remove and change
        // all set to 200 ms.
        val mixStrategy = MixFastAppConfig.mixStrategy
        if (mixStrategy != STRATEGY_NONE) {
            itemAnimator = DiyFastAppItemAnimator().apply {
                moveDuration = 200
            }
            itemAnimator?.addDuration = 200
            itemAnimator?.removeDuration = 200
            itemAnimator?.changeDuration = 200
        }
        // Initial visibility from the current state; a null state makes the floor start hidden.
        floorVisible = FastAppDiModule.fastAppManager.fastAppState.value?.getLowNibble() == 0
        // Main list observer. It rebuilds exposure data, skips lists that match what is shown,
        // caps the exposure data, submits a padded list and advances the startup stage.
        val actualFastAppLiveDataObserver = Observer<List<FastAppWithRecommend>> {
            // The default is true and a null value also falls back to true, so the quick-app floor
            // stays inactive unless the config explicitly says false.
            val showIconServiceCard = AppConfigManager.getValue("show_icon_service_card", true) ?: true
            if (showIconServiceCard) {
                Logger.i(TAG, "fastAppManager getActualFastAppLiveDataAll fastApp is not show,iconService is show now")
                return@Observer
            }
            try {
                // Unless a forced refresh is running, a hidden floor or an empty list leaves the
                // grid untouched.
                if (!refreshing.get() && (!floorVisible || it.isNullOrEmpty())) {
                    Logger.i(TAG, "fastAppFloorState: $floorVisible")
                    return@Observer
                }
                Logger.d(TAG, "FastAppAdapter observe data size: ${it.size} adapter size: ${listAdapter.getItemSize()}")
                val oldExposureList = ArrayList<LinkedHashMap<String, Any>>()
                oldExposureList.addAll(exposureEvents)
                exposureEvents.clear()
                // Entries without a fastApp add no map, so exposureEvents can be shorter than the
                // list. Under a mix strategy the tracker utility fills exposureEvents; otherwise
                // buildExposureEvent appends one map per entry.
                it.forEachIndexed { index, appWithRecommend ->
                    appWithRecommend.fastApp?.let { fastApp ->
                        if (MixFastAppConfig.mixStrategy != STRATEGY_NONE) {
                            FastAppTrackerUtils.collectAdapterEvent(
                                index,
                                fastApp,
                                FastAppDiModule.fastAppManager,
                                exposureEvents,
                            )
                        } else {
                            buildExposureEvent(
                                index,
                                fastApp as FastApp,
                                FastAppDiModule.fastAppManager.getAbtestExpRule(),
                                appWithRecommend.recommendFastApp?.promotionPurpose,
                            )
                        }
                    }
                }

                // Compares the shown items minus the last one. With fastAppCount 5 and four real
                // entries, fillFastAppList submitted those four plus one type-1 placeholder. If
                // getItemSize reports that padded size of 5, the first 4 items are compared with
                // the new list of four.
                val listSize = if (listAdapter.getItemSize() > 0) listAdapter.getItemSize() - 1 else 0
                // True only when the rebuilt exposure maps equal the previous ones and the shown
                // items equal the new list.
                val isSameSideData =
                    if ((oldExposureList == exposureEvents && listAdapter.getSubList(0, listSize) == it).not()) {
                        false
                    } else {
                        true
                    }
                // True when no forced refresh is running and the push highlight cannot animate.
                // When both this and the same-data check hold, the list is not resubmitted; only
                // the duration is pre-tracked and any load timing is ended.
                val isAbTestExp =
                    if (!refreshing.get() && !PushFastAppExposureUtil.canAnimate()) {
                        true
                    } else {
                        false
                    }
                if (isSameSideData && isAbTestExp) {
                    Logger.i(TAG, "FastAppAdapter observe same data")
                    FastAppTrackHelper.instance.preTrackDuration(it, "list_is_same")
                    if (loadTrackingEnabled) {
                        endLoadTrack()
                    }
                    return@Observer
                }
                // The forced refresh is consumed by the first list that gets past the checks.
                refreshing.set(false)
                // Exposure cap: the DIY maximum when the feature is enabled, else the display
                // count. The bound data gets the first min(cap, maps) entries; a cap of 4 with 6
                // maps gives 4, and a cap of 8 with 3 maps gives 3.
                val fastAppMaxCount = if (FastAppUtils.isEnabled()) {
                    FastAppUtils.getFastAppDiyMaxCount()
                } else {
                    FastAppUtils.getFastAppCount(true)
                }
                val fastAppMaxCountSize = if (fastAppMaxCount > exposureEvents.size) {
                    exposureEvents.size
                } else {
                    fastAppMaxCount
                }
                val newExposureList = ArrayList<LinkedHashMap<String, Any>>()
                newExposureList.addAll(exposureEvents.subList(0, fastAppMaxCountSize))

                Logger.d(TAG, "observe data change,newExposureList data：${newExposureList.size}")
                binding?.rlAdapterFastAppList?.setExposureBindData(newExposureList)
                recordHosExposureEvent()
                PushFastAppExposureUtil.checkPushAssemble(it)
                if (loadStage == STARTUP_STATE_DATA_EXPOSED) {
                    Logger.d(TAG, "Adapter observe :setRecyclerViewAnimator")
                }
                Logger.d(TAG, "TIME_TRACK submitList in actualFastAppLiveDataUpdate")
                // The padded copy is submitted, so the grid always has at least fastAppCount
                // cells.
                listAdapter.submitList(fillFastAppList(it))

                // Advances the startup stage by one per submitted list, never past
                // STARTPUP_STATE_HIGHLIGHT.
                if (loadStage < STARTPUP_STATE_HIGHLIGHT) {
                    val tmp = loadStage
                    loadStage = tmp + 1
                }
                LiveEventBus.get("eventBusMainExposure", Boolean::class.java).post(true)
                if (loadTrackingEnabled) {
                    endLoadTrack()
                }
            } catch (e: Throwable) {
                Logger.e(TAG, "getActualFastAppLiveDataAll observe change error")
                Logger.e(TAG, e)
            }
        }
        MainThreadUtils3.runOnMain(
            Runnable {
                // The list and floor-state observers follow serviceLifecycleOwner, while
                // visibility, card count, board-main state and the lifecycle observer follow
                // hiboardLifecycleOwner.
                FastAppDiModule.fastAppManager.actualFastAppLiveDataAll.observe(
                    FastAppDiModule.serviceLifecycleOwner,
                    actualFastAppLiveDataObserver,
                )
            },
        )
        // On show it stores the start time and records resource exposure. On hide it clears that
        // exposure and updates the push exposure time. When the feature is enabled it also reports
        // the floor duration and, on API 33 and above with a red dot, the operation exposure.
        val visibleStateObserver = Observer<Boolean> {
            val showIconServiceCard = AppConfigManager.getValue("show_icon_service_card", true) ?: true
            Logger.d(TAG, "fastAppManager.isVisibleState change :$it showIconServiceCard=$showIconServiceCard")
            if (showIconServiceCard) {
                Logger.i("fastAppManager.isVisible fastApp is not show,iconService is show now")
                return@Observer
            }
            if (it) {
                visibleStartTime = System.currentTimeMillis()
                recordHosExposureEvent()
            } else {
                FastAppTrackHelper.instance.clearHosExposure()
                PushFastAppExposureUtil.updateExposureTime()
                Logger.d(TAG, "RED_DOT more fastAppManager is inVisible")
                if (FastAppUtils.isEnabled()) {
                    if (visibleStartTime > 0L) {
                        reportFloorExposure()
                    }
                    if (floorViewModel.hasRedDot() &&
                        DeviceConfig.isApiBelow33().not()
                    ) {
                        Logger.d(
                            TAG,
                            "RED_DOT more fastAppManager is inVisible(FastAppExpand) exposure-5",
                        )
                        RedDotManager2.exposeOperation(
                            "hiboard_more",
                            floorViewModel.getActivityId(),
                            null,
                        )
                    }
                }
            }
        }
        MainThreadUtils3.runOnMain(
            Runnable {
                FastAppDiModule.fastAppManager.isVisible.observe(
                    FastAppDiModule.hiboardLifecycleOwner,
                    visibleStateObserver,
                )
            },
        )
        // Floor-state observer. Before a view exists it replaces the adapter's single item and
        // notifies it; afterwards it changes the existing view's visibility directly, without a
        // rebind.
        val fastAppStateObserver = Observer<FastAppState> {
            val showIconServiceCard = AppConfigManager.getValue("show_icon_service_card", true) ?: true
            Logger.d("fastAppManager getFastAppState showIconServiceCard=$showIconServiceCard")
            if (showIconServiceCard) {
                Logger.i("fastAppManager getFastAppState fastApp is not show,iconService is show now")
                return@Observer
            }
            Logger.i(
                TAG,
                "FastAppState changed notifyDataSetChanged $offset ${it.getLowNibble()}",
            )
            floorVisible = it.getLowNibble() == 0
            if (!floorVisible) {
                // Hiding the floor also closes any open long-click menu.
                listAdapter.longClickCallBack.dismiss()
            }
            if (itemView == null) {
                Logger.d(TAG, "FastAppState change, notifyItemChanged")
                setItems(listOf(it))
                notifyItemChanged(offset)
            } else {
                Logger.d(TAG, "FastAppState change, changeFastAppState")
                itemView?.updateFastAppState(it)
            }
        }
        MainThreadUtils3.runOnMain(
            Runnable {
                FastAppDiModule.fastAppManager.fastAppState.observe(
                    FastAppDiModule.serviceLifecycleOwner,
                    fastAppStateObserver,
                )
            },
        )
        // 监听卡片个数
        val sceneDataModule = FastAppDiModule.sceneFloorManager5?.sceneDataModule()
        // Before onCreateViewHolder the count is only stored; after it, the count is passed to the
        // view at once.
        sceneDataModule?.observeCardNumber(FastAppDiModule.hiboardLifecycleOwner) { cardNum ->
            val showIconServiceCard = AppConfigManager.getValue("show_icon_service_card", true) ?: true
            Logger.d(TAG, "Observer YoYo Card, card number is $cardNum  showIconServiceCard=$showIconServiceCard")
            if (showIconServiceCard) {
                Logger.i("sceneFloorManager fastApp is not show,iconService is show now")
                return@observeCardNumber
            }
            if (cardNumberDeferred) {
                cardNumber = cardNum
            } else {
                itemView?.updateSceneTopMargin(cardNum > 0)
            }
        }

        // Lifecycle observer of the board page: resume schedules the resource poll and may refresh
        // or highlight, pause cancels the poll and hides transient UI.
        FastAppDiModule.hiboardLifecycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                // Gives the observer a readable name built from the adapter and the observer's own
                // hash.
                override fun toString(): String {
                    return "FastAppAdapter:${this@FastAppAdapter}-" +
                        "DefaultLifecycleObserver:${hashCode()}"
                }
                override fun onResume(owner: LifecycleOwner) {
                    val showIconServiceCard = AppConfigManager.getValue("show_icon_service_card", true) ?: true
                    Logger.d(TAG, "dispatchLifeCycleEvent -> onResume showIconServiceCard=$showIconServiceCard")
                    if (showIconServiceCard) {
                        Logger.i("lifecycleOwner lifecycle fastApp is not show,iconService is show now")
                        return
                    }
                    paused = false
                    // A resume within a second of removing or cancelling an app counts as caused
                    // by that removal; it then skips the list refresh and the resource poll.
                    val fastAppRemove = isResumeByRemove()
                    // The operation list is queried on the IO dispatcher, and only on API 33 and
                    // above.
                    if (DeviceConfig.isApiBelow33()
                        .not()
                    ) {
                        owner.lifecycleScope.launch(Dispatchers.IO) {
                            floorViewModel.queryOperationList()
                        }
                    }
                    if (floorVisible && FastAppUtils.isExpanded()) {
                        Logger.d(TAG, "dispatchLifeCycleEvent resumeByRemove = $fastAppRemove")
                        // The list is refreshed on resume only when the floor is visible and
                        // expanded, the resume was not caused by a removal, and no mix strategy is
                        // active.
                        if (!fastAppRemove && MixFastAppConfig.mixStrategy == STRATEGY_NONE) {
                            FastAppDiModule.fastAppManager.refreshAppList()
                        }
                    }
                    // Any pending poll is replaced. The poll interval comes from FastAppUtils
                    // under STRATEGY_NONE and from the mix config otherwise.
                    handler.removeCallbacks(hosResourceRunnable)
                    hosRequested.set(!fastAppRemove)
                    if (!fastAppRemove) {
                        val config = MixFastAppConfig
                        val interval = if (config.mixStrategy == STRATEGY_NONE) {
                            FastAppUtils.getPollIntervalMs()
                        } else {
                            config.intervalMillis
                        }
                        handler.postDelayed(hosResourceRunnable, interval)
                    }
                    // Under STRATEGY_NONE every resume tries the highlight; under a mix strategy
                    // the highlight is driven by push clicks instead.
                    if (MixFastAppConfig.mixStrategy == STRATEGY_NONE) {
                        Logger.d(TAG, "highLight-> high light animation start")
                        PushFastAppExposureUtil.getCallback()?.invoke()
                    }
                }

                @RequiresApi(Build.VERSION_CODES.N)
                override fun onPause(owner: LifecycleOwner) {
                    val showIconServiceCard = AppConfigManager.getValue("show_icon_service_card", true) ?: true
                    Logger.d("fastAppManager onPause showIconServiceCard=$showIconServiceCard")
                    if (showIconServiceCard) {
                        Logger.i("lifecycleOwner lifecycle onPause fastApp is not show,iconService is show now")
                        return
                    }
                    Logger.d(TAG, "dispatchLifeCycleEvent -> onPause")
                    // A poll scheduled on resume that has not run yet is reported as a request
                    // event before being cancelled.
                    if (hosRequested.get()) {
                        hosRequested.set(false)
                        trackHosResourceRequest()
                    }
                    handler.removeCallbacks(hosResourceRunnable)
                    listAdapter.longClickCallBack.dismiss()
                    paused = true
                    PushFastAppExposureUtil.hideBubble()
                }
            },
        )
        registerFastAPPObserver()
        // Board-main observer: showing the main page schedules the resource poll like onResume
        // does, without the removal check; hiding it reports and cancels a pending poll like
        // onPause.
        val showHiboardMainStateObserver = Observer<Boolean> {
            val showIconServiceCard = AppConfigManager.getValue("show_icon_service_card", true) ?: true
            Logger.d("isShowHiBoardMain -> showIconServiceCard=$showIconServiceCard")
            if (showIconServiceCard) {
                Logger.i("isShowHiBoardMain fastApp is not show,iconService is show now")
                return@Observer
            }
            Logger.d(TAG, "isShowHiBoardMain -> $it")
            if (it == true) {
                handler.removeCallbacks(hosResourceRunnable)
                hosRequested.set(true)
                val config = MixFastAppConfig
                val interval = if (config.mixStrategy == STRATEGY_NONE) {
                    FastAppUtils.getPollIntervalMs()
                } else {
                    config.intervalMillis
                }
                handler.postDelayed(hosResourceRunnable, interval)
            } else {
                if (hosRequested.get()) {
                    hosRequested.set(false)
                    trackHosResourceRequest()
                }
                handler.removeCallbacks(hosResourceRunnable)
            }
        }
        MainThreadUtils3.runOnMain(
            Runnable {
                HiBoardState.hiBoardMainFlow.observe(
                    FastAppDiModule.hiboardLifecycleOwner,
                    showHiboardMainStateObserver,
                )
            },
        )
        // Push clicks trigger the highlight only under a mix strategy, matching the guard inside
        // onPushClick.
        if (MixFastAppConfig.mixStrategy != STRATEGY_NONE) {
            FastAppDiModule.fastAppManager.setPushClickCallBack {
                onPushClick()
            }
        }
    }

    /**
     * Compares the manager's remove-or-cancel time with now in either direction. Removed 800 ms
     * ago gives -800, which counts; 1500 ms ago does not; a time up to 1000 ms ahead also counts.
     */
    private fun isResumeByRemove(): Boolean {
        val removedIntervalTime = FastAppDiModule.fastAppManager.removeOrCancelTime - System.currentTimeMillis()
        Logger.d(TAG, "resumeByRemove removedIntervalTime = $removedIntervalTime")
        return abs(removedIntervalTime) <= 1000
    }

    /**
     * Body of hosResourceRunnable. It starts a time record stamped with the current time and
     * reqInterface "1", then passes it on to the request.
     */
    private fun requestHosResourceTask() {
        Logger.d(TAG, "hosResourceRunnable request")
        val timeRecord = TimeRecordForFastTrack()
        timeRecord.t01StartTime = System.currentTimeMillis()
        timeRecord.reqInterface = "1"
        requestHosResource(timeRecord)
    }

    /**
     * Highlight step after the 200 ms delay. It proceeds when the push app can animate or has
     * expired, a push app with a non-empty service id exists, and the main list is idle. Each
     * failure clears the highlight flag in the scene module and drops any queued
     * highLightRunnable.
     */
    private fun startHighLightAnimation() {
        val isNeedAnimation = PushFastAppExposureUtil.canAnimate()
        val isNeedReset = PushFastAppExposureUtil.isExpired()
        Logger.d(TAG, "highLight-> isNeedAnimation=$isNeedAnimation")
        if (isNeedAnimation || isNeedReset) {
            val showPushFastApp = PushFastAppExposureUtil.getShowPushFastApp()
            if (showPushFastApp == null ||
                showPushFastApp.serviceId.isEmpty()
            ) {
                Logger.d(TAG, "highLight-> showPushFastApp is null or serviceId is null")
                FastAppDiModule.sceneFloorManager5?.sceneDataModule()
                    ?.setHighLightAnimationLiveData(false)
                handler.removeCallbacks(highLightRunnable)
                return
            }
            Logger.i(
                TAG,
                "highLight-> high light animation start pushId=${showPushFastApp.serviceId}",
            )
            val mainRv = FastAppDiModule.sceneMainPage3.mainRv
            val scrollStatus = mainRv?.scrollState
            Logger.d(TAG, "highLight-> scrollStatus=$scrollStatus")
            // Scroll state 0 is RecyclerView.SCROLL_STATE_IDLE. A missing main list or a list
            // still moving counts as a failed highlight and is recorded.
            if (scrollStatus == null || scrollStatus != 0) {
                FastAppTrackHelper.instance.recordHighLightFail()
                FastAppDiModule.sceneFloorManager5?.sceneDataModule()
                    ?.setHighLightAnimationLiveData(false)
                handler.removeCallbacks(highLightRunnable)
                return
            }

            // An expanded scene container is closed first, and both the main list and the
            // info-flow container are brought to the top before the scroll step runs 50 ms later.
            val isSceneExpand = FastAppDiModule.sceneFloorManager5?.sceneStateModule()?.isSceneExpand()
            Logger.d(TAG, "highLight-> isSceneExpand=$isSceneExpand")
            isSceneExpand?.let {
                if (it) {
                    FastAppDiModule.sceneFloorManager5?.sceneAnimationModule()?.closeSceneContainer()
                }
            }
            mainRv?.scrollToPosition(0)
            scrollInfoToTop(mainRv)
            handler.postDelayed(highLightStartRunnable, 50L)
        } else {
            Logger.d(TAG, "highLight-> not need high light animation")
            FastAppDiModule.sceneFloorManager5?.sceneDataModule()
                ?.setHighLightAnimationLiveData(false)
            handler.removeCallbacks(highLightRunnable)
        }
    }

    /**
     * Ends a highlight: clears the scene flag, drops the queued start and animation runnables, and
     * resets the item adapter's highlight info. A queued highLightResetRunnable is left in place.
     */
    fun cancelHighLight() {
        FastAppDiModule.sceneFloorManager5?.sceneDataModule()
            ?.setHighLightAnimationLiveData(false)
        removeHighLightRunnable()
        listAdapter.resetHighLightInfo()
    }

    private fun removeHighLightRunnable() {
        Logger.d(TAG, "highLight-> removeHighLightRunnable")
        handler.removeCallbacks(highLightStartRunnable)
        handler.removeCallbacks(highLightRunnable)
    }

    /**
     * Finds the info-flow container by its "TAG_INFO_FLOW" tag in the main list's root view and
     * scrolls it back to 0 only when it is not already there.
     */
    private fun scrollInfoToTop(mRv: RecyclerView?) {
        val infoContainer = mRv?.rootView?.findViewWithTag<View>("TAG_INFO_FLOW")
        if (infoContainer == null) {
            Logger.w(TAG, "highLight-> scrollInfoContainerToTop infoContainer is null!")
            return
        }
        if (infoContainer.scrollY != 0) {
            infoContainer.scrollTo(0, 0)
            infoContainer.invalidate()
        }
    }

    /**
     * Final highlight step. The bubble is shown only while not paused, the animation gets
     * cancelHighLight as its lambda, and the scene flag is cleared 1250 ms later in any case.
     */
    private fun startHighLightScroll() {
        if (!paused) {
            PushFastAppExposureUtil.showBubbleView()
        }
        PushFastAppExposureUtil.animViewStart {
            cancelHighLight()
        }
        handler.postDelayed(highLightResetRunnable, 1250L)
    }

    private fun resetHighLightState() {
        Logger.d(TAG, "reset state from true to false")
        FastAppDiModule.sceneFloorManager5?.sceneDataModule()
            ?.setHighLightAnimationLiveData(false)
    }

    /**
     * Clears hosRequested before anything else, so a later pause treats this poll as done. The
     * manager is asked for resources only while the board lifecycle is RESUMED.
     */
    private fun requestHosResource(timeRecord: TimeRecordForFastTrack) {
        hosRequested.set(false)
        Logger.d(
            TAG,
            "getHosResource lifecycleOwner.lifecycle.currentState : " +
                "${FastAppDiModule.hiboardLifecycleOwner.lifecycle.currentState}",
        )
        if (FastAppDiModule.hiboardLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
            FastAppDiModule.fastAppManager.getHosResource(timeRecord)
        }
    }

    /**
     * Percentage of the view's area that is on screen, truncated to an int from 0 to 100. A
     * 1000x200 view showing 1000x120 gives 60. It is 0 when the view is not VISIBLE, has no
     * visible rect, or has zero area.
     */
    private fun computeVisibleRatio(v: View): Int {
        if (v.getVisibility() != View.VISIBLE) return 0
        val actualPosition = Rect()
        val isVisible = v.getGlobalVisibleRect(actualPosition)
        if (!isVisible) return 0
        val viewSquare = v.getWidth() * v.getHeight()
        if (viewSquare == 0) return 0
        val visibleSquare =
            (actualPosition.right - actualPosition.left) * (actualPosition.bottom - actualPosition.top)
        // Multiplying by 1f makes the division floating point; with int division every partly
        // visible view would give 0.
        return ((visibleSquare * 1f / viewSquare) * 100).toInt()
    }

    /**
     * 构建曝光埋点参数并缓存
     *
     * @param position         位置
     * @param fastApp          外显数据
     * @param exp              实验规则
     * @param promotionPurpose 推广目的
     * @throws JSONException
     */
    @Throws(JSONException::class)
    private fun buildExposureEvent(
        position: Int,
        fastApp: FastApp,
        exp: AbTestExpRule?,
        promotionPurpose: String?,
    ) {
        // Entries with multiChannel "8" and app-icon entries report an empty service_id.
        val isNativeAd = fastApp.multiChannel == "8"
        val serviceIdValue = if (!isNativeAd && !fastApp.isAppIconData()) {
            fastApp.serviceId
        } else {
            ""
        }
        // A LinkedHashMap, so the keys keep the order in which they are put.
        val extendMap = LinkedHashMap<String, Any>()
        extendMap["tp_id"] = trackParams.tpId
        extendMap["tp_name"] = trackParams.tpName
        extendMap["floor"] = "2"
        extendMap["service_id"] = serviceIdValue
        extendMap["service_name"] = (fastApp.serviceName ?: "")
        extendMap["category_code"] = (fastApp.categoryId)
        extendMap["brand_name"] = (fastApp.brandName ?: "")
        extendMap["position"] = position.toString()
        extendMap["event_type"] = "0"

        // Channel "7" entries add advertising and resource fields. Frequency-control data is added
        // only when the resource source is "operation" or "third_party".
        if (fastApp.multiChannel == "7") {
            extendMap["ad_id"] = fastApp.operationResource?.businessInfo?.adId ?: ""
            extendMap["resource_id"] = fastApp.operationResource?.baseInfo?.uniqueId ?: ""
            extendMap["ad_request_id"] = fastApp.operationResource?.businessInfo?.adRequestId ?: ""
            // A non-null report info is written again at the end of this method, so only the empty
            // fallback set here is lasting.
            extendMap["repo_info"] =
                fastApp.operationResource?.launchInfo?.reportInfo?.toJson(Any::class.java) ?: ""
            val resourceSource = fastApp.operationResource?.baseInfo?.resourceSource ?: ""
            extendMap["sdk_source_type"] = resourceSource
            // 运营打标与第三方广告类型才传频控信息
            if (resourceSource == "operation" ||
                resourceSource == "third_party"
            ) {
                putFrequencyControl(fastApp, extendMap)
            }

            extendMap["promotion_purpose"] = promotionPurpose ?: ""
        }

        // Channel "4" entries parse their extra as scene data. JSONObject.put with a null value
        // removes the key, so missing scene fields are simply absent from scene_info.
        if (fastApp.multiChannel == "4") {
            val fastAppSceneExtra =
                fastApp.extra?.let { MoshiUtils.fromJson(it, FastAppSceneExtra::class.java) }
            Logger.d(TAG, "fastAppSceneExtra $fastAppSceneExtra")
            extendMap["app_name"] = fastAppSceneExtra?.appName ?: ""

            val newObj = JSONObject().apply {
                put("sceneId", fastAppSceneExtra?.sceneId)
                put("sceneName", fastAppSceneExtra?.sceneName)
                put("slotId", fastAppSceneExtra?.clientId)
            }
            extendMap["scene_info"] = newObj.toString()
        }
        // Channel "10" entries add the native service index, with an empty string when the extra
        // is missing or has none, and save the app as exposed.
        if (fastApp.multiChannel == "10") {
            extendMap["service_index"] = fastApp.extra?.let {
                MoshiUtils.fromJson(
                    it,
                    FastAppNativeExtra::class.java,
                )?.serviceIndex ?: ""
            } ?: ""
            FastAppTrackHelper.instance.saveExposedData(fastApp)
        }

        // Frequency-control values are stored as lambdas, not data, so the reader of the map must
        // invoke them. App-icon entries outside channel "10" get one returning the service id,
        // which overwrites any value put by putFrequencyControl.
        if (fastApp.isAppIconData() && fastApp.multiChannel != "10") {
            extendMap["operation_resource_freq_ctrl_exposure_method"] = {
                fastApp.serviceId
            }
        } else {
            // For other entries the resource object itself is stored. Only channel "4" with a
            // non-empty control list gets a lambda returning the list paired with the service id;
            // otherwise an earlier value stays.
            fastApp.operationResource?.let { resource ->
                extendMap["operation_resource"] = resource
                resource.launchInfo.frequencyCtrlInfoList?.takeIf {
                    it.isNotEmpty()
                }?.takeIf { fastApp.multiChannel == "4" }
                    ?.let { frequencyCtrlInfoList ->
                        extendMap["operation_resource_freq_ctrl_exposure_method"] =
                            {
                                frequencyCtrlInfoList to fastApp.serviceId
                            }
                    }
            }
        }
        // Recall types and channel are added only when present, so maps for different entries may
        // differ in keys.
        fastApp.recallType?.let {
            extendMap["recall_types"] = it
        }
        fastApp.multiChannel?.let {
            extendMap["multi_channel"] = it
        }
        extendMap["ab_event_type"] = "7"
        extendMap["exp_group_id"] = exp?.expGroupId ?: ""
        extendMap["policy_id"] = exp?.policy?.expConfCode ?: ""
        extendMap["algo_id"] = fastApp.algoId ?: ""
        extendMap["algo_trace_id"] = fastApp.algoTraceId ?: ""

        // A group package name is used when present, but a first action whose package is
        // "com.baidu.swan" overrides it with that package.
        if (fastApp.appGroupInfo?.pkgName.isNullOrEmpty().not()) {
            extendMap["package_name"] = fastApp.appGroupInfo?.pkgName ?: ""
        }

        if (fastApp.actionlist.isNullOrEmpty().not() &&
            fastApp.actionlist[0].pkgName == "com.baidu.swan"
        ) {
            extendMap["package_name"] = "com.baidu.swan"
        }

        extendMap["service_source"] = "0"
        fastApp.localReqId?.let {
            extendMap["local_req_id"] = it
        }
        // Written last, so a non-null report info always wins over the channel-"7" value.
        fastApp.operationResource?.launchInfo?.reportInfo?.let { info ->
            extendMap["repo_info"] = info.toJson(Any::class.java)
        }

        exposureEvents.add(extendMap)
        Logger.d(TAG, "adapter foreach other->%s", extendMap)
    }

    /**
     * Stores a lambda returning the frequency-control list, and only when that list exists and is
     * non-empty.
     */
    private fun putFrequencyControl(fastApp: FastApp, extendMap: LinkedHashMap<String, Any>) {
        fastApp.operationResource?.let { resource ->
            resource.launchInfo.frequencyCtrlInfoList?.takeIf {
                it.isNotEmpty()
            }?.let { frequencyCtrlInfoList ->
                extendMap["operation_resource_freq_ctrl_exposure_method"] = {
                    frequencyCtrlInfoList
                }
            }
        }
    }

    /**
     * Reports a scheduled resource request that was cancelled before it ran; it is called only
     * from onPause and the board-main observer when hosRequested is still true.
     */
    private fun trackHosResourceRequest() {
        val extFields = LinkedHashMap<String, String>()
        extFields["action"] = "hos_res_req"
        extFields["state"] = "2"
        AnalyticsDelegate.trackEvent(
            0,
            "880502112",
            extFields,
        )
    }

    /**
     * 楼层曝光时长上报
     */
    private fun reportFloorExposure() {
        // Duration since the last show. Shown at 10,000 ms and hidden at 13,500 ms, it reports
        // "3500". The red-dot track info is added only while a red dot exists.
        val exposureTime = System.currentTimeMillis() - visibleStartTime
        val extFields = LinkedHashMap<String, String>()
        extFields["button_id"] = "1"
        extFields["exposure_duration"] = "$exposureTime"
        if (floorViewModel.hasRedDot()) {
            extFields["operation_info"] =
                floorViewModel.getTrackInfo(false)
        }
        AnalyticsDelegate.trackEvent(
            0,
            "880503010021",
            extFields,
        )
    }

    /**
     * Records resource exposure only while the manager's visibility value is true, using the same
     * cap as the list observer: the DIY maximum when enabled, else the display count.
     */
    private fun recordHosExposureEvent() {
        Logger.d(TAG, "recordHosExposureEvent start eventListMap size: ${exposureEvents.size}")
        if (FastAppDiModule.fastAppManager.isVisible.value != true) {
            Logger.d(TAG, "fastAppManager is not visible")
            return
        }
        val fastAppCountToExpose = if (FastAppUtils.isEnabled()) {
            FastAppUtils.getFastAppDiyMaxCount()
        } else {
            FastAppUtils.getFastAppCount(true)
        }
        Logger.d(TAG, "recordHosExposureEvent fastAppCount: $fastAppCountToExpose")
        FastAppDiModule.fastAppManager.hosExposure(fastAppCountToExpose, 0)
    }

    /**
     * Re-reads the display count, pushes it to the exposure config and the item adapter, and
     * forces a list refresh through the refreshing flag. The view setup and the loadStage reset
     * run only once a binding exists.
     */
    private fun recreateFastAppItemAdapter() {
        fastAppCount = FastAppUtils.getFastAppCount(false)
        FastAppExposureConfig.instance.setFastAppCount(fastAppCount)
        Logger.d(
            TAG,
            "FastAppAdapter isChangeLiveData.observeForever start: $fastAppCount " +
                "isFastAppExpand${FastAppUtils.isEnabled()}",
        )
        listAdapter.setFastAppCount(fastAppCount)
        listAdapter.redDot = floorViewModel
        Logger.d(TAG, "FastAppAdapter isChangeLiveData.observeForever refreshAppList")
        refreshing.set(true)
        FastAppDiModule.fastAppManager.refreshAppList()
        if (binding == null) {
            Logger.d(TAG, "FastAppAdapter adapterBinding is null")
            return
        }
        Logger.d(TAG, "FastAppAdapter refresh recyclerView")
        itemView?.findViewById<HwRecyclerView>(R.id.part2_apps)?.let { view ->
            if (view.adapter != listAdapter) {
                view.adapter = listAdapter
            }
            // A layout manager that is not a CustomGridLayoutManager is replaced by one whose span
            // equals the current display count; an existing grid manager keeps its earlier span.
            if ((view.layoutManager as? CustomGridLayoutManager) == null) {
                val gridLayoutManager =
                    object : CustomGridLayoutManager(mContext, FastAppUtils.getFastAppCount(true)) {}
                gridLayoutManager.orientation = RecyclerView.VERTICAL
                gridLayoutManager.setMFixedAnchorPosition(0)
                view.layoutManager = gridLayoutManager
            }
            // With real-time blur the grid gets the rounded blurred background; otherwise it uses
            // the plain drawable.
            if (HnBlurHelper.isSupportRealTimeBlur()) {
                applyRoundedBackground(view)
            } else {
                view.background = ContextCompat.getDrawable(mContext, R.drawable.prement_bg)
            }
            view.invalidateItemDecorations()
        }
        loadStage = 0
    }

    /**
     * Registration is posted to the main thread while unregisterFastAPPObserver removes at once.
     * An unregister issued before the post runs is therefore followed by the registration.
     */
    fun registerFastAPPObserver() {
        Logger.i(TAG, "registerFastAPPObserver")
        MainThreadUtils3.post {
            FastAppDiModule.slideStateDispatcher.registerObserver(mSlideStateObserver)
            FastAppDiModule.openStateDispatcher.registerObserver(mHiBoardOpenStateObserver)
            ConfigurationDispatcher.registerObserver(configurationObserver)
        }
    }

    fun unregisterFastAPPObserver() {
        Logger.i(TAG, "unregisterFastAPPObserver")
        ConfigurationDispatcher.removeObserver(configurationObserver)
        FastAppDiModule.slideStateDispatcher.removeObserver(mSlideStateObserver)
        FastAppDiModule.openStateDispatcher.removeObserver(mHiBoardOpenStateObserver)
    }

    /**
     * Gives the view an almost transparent background and clips it to a rounded rectangle using
     * the large corner radius, or 0 when resources are missing. The blur is then applied on top.
     */
    private fun applyRoundedBackground(view: View?) {
        if (view == null) return
        view.setBackgroundColor(Color.parseColor("#01FFFFFF"))
        val resources = AppContext.getContext().resources
        val radius = resources?.getDimensionPixelSize(
            com.hihonor.hiboard.R.dimen.magic_corner_radius_large,
        )?.toFloat() ?: 0f
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        view.clipToOutline = true
        HnBlurHelper.applyBlur(
            view, 8f, 8f, 1f, 1f, 1, Shader.TileMode.MIRROR, "GaussianFilterBlur", 2f, "#99FFFFFF", "#99FFFFFF"
        )
    }

    /**
     * The start, end and cancel of the load timing share one event id and key. Both cancel and end
     * clear the two flags, so a new timing can never start afterwards.
     */
    private fun cancelLoadTrack() {
        AnalyticsDelegate.cancelEventHa(1, "880502108", "FAST_APP_LOAD_KEY")
        loadTrackingEnabled = false
        startupTracking = false
    }

    private fun endLoadTrack() {
        val extFields = LinkedHashMap<String, String>()
        extFields["region"] = "1"
        extFields["type"] = "minus_quik_list_rtt"
        AnalyticsDelegate.trackEndHa(1, "880502108", "FAST_APP_LOAD_KEY", extFields)
        loadTrackingEnabled = false
        startupTracking = false
    }

    /**
     * Starts the timing only when the sign status is on; otherwise startupTracking is cleared so
     * later slide-ins do not try again.
     */
    private fun startLoadTrack() {
        if (ClosePolicy.querySignStatus()) {
            loadTrackingEnabled = true
            AnalyticsDelegate.trackStartHa(1, "880502108", "FAST_APP_LOAD_KEY")
        } else {
            startupTracking = false
        }
    }

    /**
     * 空item填充
     *
     * @param list 填充数据
     */
    private fun fillFastAppList(list: List<FastAppWithRecommend>): List<FastAppWithRecommend> {
        // Pads with placeholders up to fastAppCount: type 1 in the last slot, type 2 before it.
        // Count 5 with [a, b] gives [a, b, 2, 2, 1]. Lists already at or above the count are
        // returned unchanged, never cut.
        Logger.d(TAG, "fillFastAppList start listSize ${list.size}")
        val resultList = ArrayList<FastAppWithRecommend>()
        resultList.addAll(list)
        while (resultList.size < fastAppCount) {
            if (resultList.size == fastAppCount - 1) {
                resultList.add(
                    FastAppWithRecommend(null, null, 1),
                )
            } else {
                resultList.add(
                    FastAppWithRecommend(null, null, 2),
                )
            }
        }
        Logger.d(TAG, "fillFastAppList end listSize ${resultList.size}")
        return resultList
    }

    /**
     * The cells' image state, which the item adapter sets back to 0 (normal) once a menu or a recall
     * of the service center ends: the icons whose load was pending are loaded again.
     */
    fun changeImageState(state: Int) {
        if (state == 0) reloadFastAppImages()
    }

    /**
     * Only cells currently attached to the grid are visited. An icon whose tag still holds a URL
     * has the tag cleared and is reloaded; either load callback puts the URL back into the tag.
     */
    private fun reloadFastAppImages() {
        Logger.d(TAG, "imageLoadAgain start")
        itemView?.findViewById<HwRecyclerView>(R.id.part2_apps)?.children?.forEachIndexed { index, view ->
            val iconView = view.findViewById<HwImageView>(R.id.fastapp_icon)
            iconView?.tag?.let { url ->
                iconView.tag = null
                iconView.loadWithOptions(
                    url.toString(),
                    placeHolderResId = R.drawable.shape_fast_app_bg,
                    errorResId = R.drawable.shape_fast_app_bg,
                    transformation = arrayOf(),
                ) { holder ->
                    holder.setOnDrawableAction { iconView.tag = url }
                    holder.setOnStringAction { iconView.tag = url }
                }
            }
        }
    }

    /**
     * Shows or hides the floor from the manager's current state when there is one, else from the
     * bound item. The grid is set up only on the first bind: layout manager, background and stage
     * reset.
     */
    override fun bindItem(
        binding: AdapterFastappFloorLayoutBinding,
        item: FastAppState,
        holder: RecyclerView.ViewHolder,
    ) {
        Logger.d(
            TAG,
            "onBindItem FastAppState fastAppFloorState:${item.getLowNibble()} " +
                "permanentFloorState:${item.getHighNibble()}",
        )
        FastAppDiModule.fastAppManager.fastAppState.value?.let { state ->
            bindFloorState(binding, state)
        } ?: bindFloorState(binding, item)
        this.binding = binding
        floorViewModel.setRecyclerView(binding.part2Apps)
        binding.part2Apps.isNestedScrollingEnabled = false
        if (binding.part2Apps.layoutManager == null) {
            Logger.d(TAG, "onBindItem setGridLayoutManager")
            val gridLayoutManager =
                object : CustomGridLayoutManager(mContext, FastAppUtils.getFastAppCount(true)) {}
            gridLayoutManager.orientation = RecyclerView.VERTICAL
            gridLayoutManager.setMFixedAnchorPosition(0)
            binding.part2Apps.layoutManager = gridLayoutManager
            if (HnBlurHelper.isSupportRealTimeBlur()) {
                applyRoundedBackground(binding.part2Apps)
            } else {
                binding.part2Apps.background = ContextCompat.getDrawable(mContext, R.drawable.prement_bg)
            }
            loadStage = 0
        }
        // Attaching the adapter for the first time submits a list of placeholders when nothing has
        // been submitted yet, so the grid has cells before data arrives.
        if (binding.part2Apps.adapter == null) {
            binding.part2Apps.adapter = listAdapter
            if (!listAdapter.isSubmitted()) {
                Logger.d(TAG, "TIME_TRACK submitList in onBindItem")
                listAdapter.submitList(fillFastAppList(emptyList()))
            }
            binding.part2Apps.removeItemDecoration(itemDecoration.value)
            binding.part2Apps.addItemDecoration(itemDecoration.value)
        }
    }

    /**
     * Always returns the floor layout. As a side effect, it rebuilds the item adapter when the
     * floor is visible and the configured count has changed since the last read.
     */
    override fun getItemViewType(position: Int): Int {
        val fastAppCountTmp = FastAppUtils.getFastAppCount(false)
        Logger.d(
            TAG,
            "getItemViewType $position fastAppFloorSwitchChange:$floorVisible," +
                "count:$fastAppCount,realCount:${fastAppCountTmp}adapter" +
                ".count${listAdapter.displayCount}",
        )
        if (floorVisible && fastAppCount != fastAppCountTmp) {
            Logger.d(TAG, "FastAppAdapter fastAppCount need change")
            recreateFastAppItemAdapter()
        }
        return R.layout.adapter_fastapp_floor_layout
    }

    /**
     * Only the first payload is inspected. A FastAppState payload changes the floor's visibility
     * in place; no payload or any other payload takes the normal bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            when (val payload = payloads[0]) {
                is FastAppState -> {
                    Logger.d(TAG, "onBindViewHolder FastAppState:$payload")
                    holder.itemView.updateFastAppState(payload)
                }

                else -> super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    /**
     * Makes the floor span all columns in a staggered layout and keeps the created view as
     * itemView, applying any card count stored before it existed. It attaches the scroll listener
     * to the parent, removing it first so it is never added twice.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger.d(TAG, "FastAppAdapter onCreateViewHolder start")
        val holder = super.onCreateViewHolder(parent, viewType)
        (holder.itemView.layoutParams as? CustomStaggeredLayoutManager.LayoutParams)?.isFullSpan =
            true
        itemView = holder.itemView
        itemView?.run {
            if (cardNumber > 0) {
                updateSceneTopMargin(true)
            }
            try {
                // A parent that is not a RecyclerView makes the cast throw; the error is only
                // logged and the floor works without the visibility refresh.
                val parentView = parent as RecyclerView
                parentView.removeOnScrollListener(scrollListener)
                parentView.addOnScrollListener(scrollListener)
            } catch (ex: Throwable) {
                Logger.e(TAG, ex)
            }
        }
        recyclerView = itemView?.findViewById(R.id.part2_apps)
        // Item animations on the grid are turned off, and from here on card counts go straight to
        // the view.
        recyclerView?.itemAnimator = null
        cardNumberDeferred = false
        recyclerView?.let { apps ->
            apps.sizeChangeCallBack = SizeChangeCallBack { _, _, _, _ ->
                itemView?.updateSceneTopMargin(cardNumber > 0)
            }
        }

        return holder
    }

    /**
     * Reads the list container's top margin and keeps it in topMargin when positive; the flag
     * argument is only logged, and the layout is not changed.
     */
    private fun View.updateSceneTopMargin(hasSceneFloor: Boolean) {
        val appsPartFlm = findViewById<View>(R.id.rl_adapter_fast_app_list)

        appsPartFlm?.let {
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            val marginTop = lp.topMargin
            Logger.d(TAG, "is hasSceneFloorTouchBar: $hasSceneFloor and now marginTop is $marginTop")
            if (marginTop > 0) topMargin = marginTop
        }
    }

    override fun getFloorName(): String {
        return name
    }

    /**
     * Shows or hides the list container from the state's low nibble and adjusts the root's top
     * padding to match.
     */
    private fun bindFloorState(binding: AdapterFastappFloorLayoutBinding, permanentState: FastAppState) {
        val permanentFloorState = binding.rlAdapterFastAppList
        permanentFloorState.setFloorVisibility(permanentState)
        binding.root.applyTopPadding(permanentFloorState)
    }

    /**
     * Top padding becomes 1 px when the container is GONE and 0 otherwise; the other three
     * paddings are kept.
     */
    private fun View.applyTopPadding(fastAppFloorState: View) {
        val paddingTop = if (fastAppFloorState.visibility == View.GONE) 1 else 0
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * Low nibble 0 means VISIBLE; any other value means GONE.
     */
    private fun View.setFloorVisibility(fastAppState: FastAppState) {
        if (fastAppState.getLowNibble() == 0) {
            Logger.d(TAG, "changeFastAppState show fast app floor")
            visibility = View.VISIBLE
        } else {
            Logger.d(TAG, "changeFastAppState hide fast app floor")
            visibility = View.GONE
        }
    }

    /**
     * Same work as bindFloorState, but it finds the container by id on an existing view, so it
     * needs no binding; the state observer and payload binds use it.
     */
    private fun View.updateFastAppState(fastAppState: FastAppState) {
        val permanentFloorState = findViewById<View>(R.id.rl_adapter_fast_app_list)
        permanentFloorState.setFloorVisibility(fastAppState)
        applyTopPadding(permanentFloorState)
    }

    /** A quick-app cell that the manager prepares ahead for the item adapter (getViewHolder). */
    class ViewHolder(binding: ViewDataBinding) : BaseBindingAdapter.ViewHolder(binding)

    companion object {

        /** Inflates and binds one quick-app cell; the manager builds its queue of holders with it. */
        fun createViewHolder(): ViewHolder {
            // Inflated without a parent, so layout params from the item's root are not applied.
            // requireNotNull throws if the inflated layout yields no data binding.
            val view = LayoutInflater.from(AppContext.getGlobalContext())
                .inflate(R.layout.adapter_fastapp_floor_item, null)
            return ViewHolder(requireNotNull(DataBindingUtil.bind<ViewDataBinding>(view)))
        }

        private const val TAG = "FastAppAdapter"
        /**
         * mixStrategy value meaning no mix strategy; every strategy check in this class compares
         * against it.
         */
        private const val STRATEGY_NONE = 0
        private const val STARTUP_STATE_DATA_EXPOSED = 1
        /**
         * Upper bound for loadStage: submitted lists stop advancing the stage once it reaches this
         * value.
         */
        private const val STARTPUP_STATE_HIGHLIGHT = 2
        private val spanCount: Int by lazy { 4 }
    }
}
