/*
 * Hosts the feed video detail page, with a player on top and author info, related videos and a
 * bottom ad below. The companion start method packs a FeedNews into Intent extras, which the lazy
 * fields and the inherited m-prefixed fields read back. ViewModel observers feed the player
 * through VideoState and the notice view through PageState. Full screen works by moving the same
 * video view between the half-screen container and a separate full-screen binding. Phones wait for
 * an orientation change before swapping layouts, while open Tahiti or pad devices swap at once.
 * Lifecycle callbacks share the playing, paused and reported flags that drive play, video-over and
 * stats reports.
 */
package com.hihonor.feed.ui.feedvideo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toolbar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.android.widget.HwToolbar
import com.hihonor.feed.R
import com.hihonor.feed.net.model.BodyJson
import com.hihonor.feed.net.model.InfoIdJson
import com.hihonor.feed.net.model.LogVideoOverJson
import com.hihonor.feed.net.model.LogVideoPlayJson
import com.hihonor.feed.net.model.NewsDetailRequest
import com.hihonor.feed.net.model.VideoListJson
import com.hihonor.feed.net.model.VideoOverActionJson
import com.hihonor.feed.net.model.VideoPlayActionJson
import com.hihonor.feed.ui.base.DetailActivity
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.feed.widget.WrapContentLinearLayoutManager
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.tencent.mmkv.MMKV

import java.io.Serializable

import recall.ActivityFeedVideoDetailBinding
import unnamed.AudioFocusManager
import unnamed.BlurUtil
import unnamed.ColumnUtils
import unnamed.ReadCountFormatter
import recall.DisplayHelper
import unnamed.SystemUtils
import recall.FeedNews
import recall.FeedSwitch
import recall.FeedVideoFullScreenLayoutBinding
import recall.FullScreenController
import recall.FullScreenLayer
import unnamed.loadImage
import unnamed.NoticeClickListener
import recall.OrientationHelper
import recall.PageTracker
import recall.PlayTimeLayer
import recall.PlayTimeRecorder
import unnamed.ReportManager
import unnamed.SystemBarUtils
import unnamed.UiUtils
import recall.VideoBaseLayer
import recall.VideoControlLayer
import unnamed.VideoController
import recall.VideoControllerFactory
import recall.VideoDetailViewModel.PageState
import recall.VideoDetailViewModel.VideoState
import recall.VideoEvent
import recall.VideoEventListener
import recall.VideoLayerHost
import recall.VideoProgressListener
import recall.VideoSource
import recall.VideoStatusLayer

/**
 * Besides the detail page, implements FullScreenController for the full-screen layer and
 * VideoProgressListener, whose setDuration feeds the highest reported percent back into the
 * video-over report.
 */
class FeedVideoDetailActivity : DetailActivity<ActivityFeedVideoDetailBinding>(), FullScreenController,
    VideoProgressListener {
    companion object {
        /**
         * Opens the page for one feed item; every value the page needs is copied into named extras
         * here and read back under the same keys, so renaming a key on one side only breaks the
         * lookup silently.
         */
        fun start(
            context: Context,
            data: FeedNews,
            categoryId: String,
            reportFrom: String,
            callPosition: String,
            isVitalNews: Boolean = false,
            fromInfoId: InfoIdJson? = null,
            fromPage: Pair<String, String>,
        ) {
            val intent = Intent(context, FeedVideoDetailActivity::class.java)
            // A start from a non-Activity context such as the application needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("author_avatar_url", data.body?.author?.avatarUrl)
            intent.putExtra("author_name", data.body?.author?.name)
            intent.putExtra("publish_time", data.body?.publishTime)
            intent.putExtra("title", data.body?.title)
            intent.putExtra("video_watch_count", data.body?.content?.attr?.watchCount)
            // Only the first cover image is passed; an empty image list leaves cover_url unset.
            data.body?.content?.coverImage?.images?.let {
                if (it.isNotEmpty()) {
                    intent.putExtra("cover_url", it[0].url)
                }
            }
            intent.putExtra("cpRequestId", data.body?.cpRequestId ?: "")
            intent.putExtra("info_id", data.infoId)
            intent.putExtra("cp_id", data.body?.cpId)
            intent.putExtra("video_id", data.body?.content?.videoId)
            intent.putExtra("call_position", callPosition)
            intent.putExtra("category_id", categoryId)
            intent.putExtra("report_from", reportFrom)
            data.body?.dislikeReasons?.let {
                // The reasons list is sent as a Serializable extra, so its element type must be
                // serializable too.
                intent.putExtra("dislike_reasons", it as Serializable)
            }
            // The extra is put only when present, so the reader gets null rather than a default
            // object.
            if (fromInfoId != null) {
                intent.putExtra("from_info_id", fromInfoId)
            }
            intent.putExtra("is_vital_news", isVitalNews)
            intent.putExtra("info_class", data.infoClass)
            intent.putExtra("share_url", data.shareUrl)
            intent.putExtra("from_page_id", fromPage.first)
            intent.putExtra("from_page_name", fromPage.second)
            LogUtils.i("FeedVideoDetailActivity name--${data.body?.author?.name}--title--${data.body?.title}")

            context.startActivity(intent)
            (context as? Activity)?.overridePendingTransition(34209800, 34209808)
        }
    }


    /**
     * Set through the VideoStatusLayer callback; until it is true getPlaybackPosition reports 0.
     */
    internal var isPlaybackStarted = false
    /**
     * Mirrors which layout is shown; it is also saved in onSaveInstanceState and restored in
     * onCreate.
     */
    private var isFullscreen = false

    // ========== 生命周期与状态 ==========
    private var isPaused = false
    /**
     * Set by the more-menu clicks so onPause does not mark the page paused while the menu is open;
     * onResume and onStop clear it.
     */
    private var exitRequested = false
    /**
     * Device mode seen on the last updateNoticeOrientation, compared in onConfigurationChanged to
     * catch fold or unfold changes.
     */
    private var wasTahitiOrPad = false
    /**
     * Null until the first play event; onStop recomputes it and onResume resumes playback only
     * when it is true.
     */
    private var playingOnStop: Boolean? = null
    private var orientationHelper: OrientationHelper? = null

    // 播放上报标识，防止重复上报
    private var videoOverReported = false
    private var hasNetworkError = false
    /**
     * Deepest scroll position reached in the related list; it only grows.
     */
    private var scrollOffset = 0

    // 加载耗时
    internal var loadingTime: Long = 0

    /**
     * Holds the highest progress percent reported through setDuration, starting at 1;
     * getProgressPercent never returns less than it.
     */
    private var duration = 1
    private var isOrientationPending = false
    /**
     * -1 means nothing was restored; startPlayback seeks to this value either way.
     */
    private var seekPosition = -1
    /**
     * Orientation of the last full-screen request, replayed in onResume and kept across
     * recreation.
     */
    private var enterOrientation: Int? = null
    private var toolbar: Toolbar? = null
    /**
     * Allows the mobile-data check in networkObserver to run only once per activity instance.
     */
    private var isFlowPlayAllowed = true
    private var isRetryRequested = false
    /**
     * True until the first full-screen request or the first onStop; while true, a landscape
     * configuration change does not swap layouts, because requestFullScreen has already swapped
     * them directly.
     */
    internal var skipOrientationOnce = true

    // ========== 全屏相关 ==========
    private val fullScreenCallbacks = mutableListOf<(isFullScreen: Boolean) -> Unit>()

    // ========== 委托属性 ==========
    private val authorAvatarUrl: String? by lazy { intent.getStringExtra("author_avatar_url") }
    private val authorName: String? by lazy { intent.getStringExtra("author_name") }
    private val publishTime: String? by lazy { intent.getStringExtra("publish_time") }
    private val watchCount: String? by lazy { intent.getStringExtra("video_watch_count") }

    // 播放器控制器
    private val playerController: VideoControlLayer by lazy {
        // The lambda defers inflating the full-screen binding until the control layer first asks
        // for it.
        VideoControlLayer { fullScreenBinding }
    }
    private val videoController: VideoController by lazy { VideoControllerFactory.create(this) }
    private val playTimeRecorder: PlayTimeRecorder by lazy { PlayTimeRecorder() }
    private val fullScreenBinding: FeedVideoFullScreenLayoutBinding by lazy {
        // Inflated without a parent; showFullScreenLayout attaches its root to the content frame
        // on demand.
        DataBindingUtil.inflate(
            LayoutInflater.from(this),
            R.layout.feed_video_full_screen_layout,
            null,
            false,
        )
    }
    private val bottomBarController: VideoStatusLayer by lazy {
        // The callbacks let the status layer write this activity's loading time, started flag and
        // error flag, and read the shared play-time recorder.
        VideoStatusLayer(
            { time -> loadingTime = time },
            { started -> isPlaybackStarted = started },
            { hasError -> hasNetworkError = hasError },
            { playTimeRecorder },
        )
    }
    private val audioManager by lazy { getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    private val networkObserver: Observer<Boolean> by lazy {
        // Runs on connectivity changes and ignores disconnects. WIFI only retries; a cellular type
        // also retries and, on the first time per page, shows the traffic warning when both
        // auto-play switches are on and the stored consent flag is still unset.
        Observer<Boolean> { isConnected ->
            if (!isConnected) return@Observer
            val networkType = NetworkUtils.getNetworkType(
                getServiceCoreGlobalContext()
            )
            when (networkType) {
                "WIFI" -> retryLoadDetail()
                "2G", "3G", "4G", "5G" -> {
                    retryLoadDetail()
                    if (isFlowPlayAllowed) {
                        isFlowPlayAllowed = false
                        if (FeedSwitch.isAutoPlayOn() && FeedSwitch.isMobileDataAutoPlayOn()) {
                            if (hasFlowPlayConsent()) {
                                return@Observer
                            }
                            // The flag is stored before the toast, so on later pages
                            // hasFlowPlayConsent returns true and the warning is not shown again.
                            MMKV.mmkvWithID("honor_feed_id").encode("IS_Flow_PLAY", true)
                            ToastUtils.showMessage(
                                this@FeedVideoDetailActivity,
                                resources.getString(R.string.mobile_traffic_remind),
                            )
                        }
                    }
                }
                else -> return@Observer
            }
        }
    }

    // 播放时保持屏幕常亮，暂停或结束时取消
    private val videoEventListener = object : VideoEventListener {
        override fun onEvent(event: VideoEvent) {
            when (event.code) {
                // These codes also mark playingOnStop true, so a resume after a stop continues
                // playback.
                1003, 1013 -> {
                    LogUtils.i("addFlags is $this")
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    playingOnStop = true
                }
                // These codes mark playingOnStop false, so onResume leaves the player paused.
                1004, 1005, 1007, 1012, 1014 -> {
                    LogUtils.i("clearFlags is $this")
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    playingOnStop = false
                }
                else -> {}
            }
        }
    }

    /**
     * Percent of the video watched, clamped to 1..100. For example, a last play position of 45
     * with a duration of 90 gives 50, and if setDuration had already stored 60 the result is 60.
     */
    override fun getProgressPercent(): Int {
        val percentBase = playerController.getPlayPositions()
        // Only the latest recorded position counts; with no positions the watched time is 0.
        val playTime = if (percentBase.isNotEmpty()) percentBase.last().toInt() else 0
        val totalTime = videoController.getDuration()
        var percent = 1
        try {
            // A zero duration throws ArithmeticException here, and percent then stays 1.
            percent = playTime * 100 / totalTime
        } catch (_: Exception) {
        }
        // 确保百分比不小于已上报的最大值
        percent = duration.coerceAtLeast(percent)
        if (percent < 1) return 1
        if (percent > 100) return 100
        return percent
    }


    /**
     * Decides whether sensor rotation may drive full screen. Rotation is enabled only when the
     * rotation switch is on, no notice is shown and the call is not forced. Otherwise the helper
     * is disabled and phones are locked to portrait.
     */
    private fun updateNoticeOrientation(isForce: Boolean) {
        wasTahitiOrPad = DeviceUtils.isOpenTahitiOrPad()
        if (FeedSwitch.isRotationOn() && mBinding.noticeView.visibility != View.VISIBLE &&
            !isForce
        ) {
            orientationHelper?.enable()
            // On pads the system picks the orientation even while the helper is active.
            if (DeviceUtils.isOpenTahitiOrPad()) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        } else {
            orientationHelper?.disable()
            requestedOrientation = if (!DeviceUtils.isOpenTahitiOrPad()) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }

    /**
     * The double-click guard keeps a fast second tap from opening the menu twice.
     */
    private fun onAboutClick(view: View) {
        if (DoubleClickUtils.isDoubleClick()) return
        exitRequested = true
        showMoreMenu()
    }


    private fun onTopAboutClick(view: View) {
        if (DoubleClickUtils.isDoubleClick()) return
        exitRequested = true
        showMoreMenu()
    }

    private fun onRelatedScroll(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        // Horizontal-only scroll events are ignored.
        if (scrollY == oldScrollY) {
            return
        }
        val delta = mBinding.svRelated.scrollY
        scrollOffset = delta.coerceAtLeast(scrollOffset)

        // Scrolling may bring related items and ads into view, so both exposure trackers re-check
        // visibility.
        mRelatedExposure.checkExposure()
        mAdExposure.checkExposure()
    }

    /**
     * Sends a video error report; null cp and video ids are sent as empty strings.
     */
    internal fun reportError(errorCode: String) {
        LinkedHashMap<String, String>().apply {
            put("video_type", "1")
            put("cp_id", mCpId ?: "")
            put("video_id", mVideoId ?: "")
            put("video_name", mTitle)
            put("error_code", errorCode)
        }.let(ReportManager::reportVideoError)
    }

    /**
     * Lays the page out for the current device after the base class has applied its column setup.
     * Open Tahiti or pad devices come before foldables, and other phones are adjusted only on a
     * normal screen.
     */
    override fun refreshColumn(margin: Int) {
        LogUtils.d("refreshColumn isOpenTahitiOrPad = ${DeviceUtils.isOpenTahitiOrPad()} and isFoldable = ${DeviceUtils.isFoldable()}")
        super.refreshColumn(margin)
        when {
            DeviceUtils.isOpenTahitiOrPad() -> layoutTablet(margin)
            DeviceUtils.isFoldable() -> layoutFoldable(margin)
            else -> if (DisplayHelper.isNormalScreen()) layoutNormal()
        }
    }

    override fun onScreenRotation(screenRotation: Int) {
        // Despite its name, this is true only for an open Tahiti or pad device that is also
        // foldable.
        val isFoldable = DeviceUtils.isOpenTahitiOrPad() && DeviceUtils.isFoldable()
        // isOrientationPending is only ever assigned this same expression, so the body runs only
        // when the device matched it at the last assignment and no longer does, for example after
        // folding.
        if (isOrientationPending && !isFoldable) {
            LogUtils.i("screenInitOrientation screenRotation done and  screenRotation = $screenRotation")
            if (isFullscreen) {
                // The display rotation picks the layout: 90 and 270 keep full screen in the
                // matching landscape, and 0 or 180 leave it in portrait.
                when (screenRotation) {
                    Surface.ROTATION_0 -> requestExitFullScreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    Surface.ROTATION_90 -> requestFullScreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    Surface.ROTATION_180 -> requestExitFullScreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    Surface.ROTATION_270 -> requestFullScreen(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
                }
            } else {
                requestExitFullScreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        }
        // Re-arms the check for the next rotation callback.
        isOrientationPending = DeviceUtils.isOpenTahitiOrPad() && DeviceUtils.isFoldable()
    }

    override fun onApplyInsets(navigationBarHeight: Int, insets: WindowInsets?) {
        super.onApplyInsets(navigationBarHeight, insets)
        insets?.let {
            // The blur pattern pads itself around the system insets.
            mBinding.hnBlurPattern.computeAroundPadding(it)
        }
        // A width of -1 is MATCH_PARENT; the bar view takes the navigation bar height.
        mBinding.navigationBarView.layoutParams = HnBlurBasePattern.LayoutParams(-1, navigationBarHeight)
        // Without real-time blur, the list gets bottom padding equal to the navigation bar so its
        // last items are not covered.
        if (!BlurUtil.isSupportRealTimeBlur) {
            mBinding.rvRelated.setPadding(
                mBinding.rvRelated.paddingLeft,
                mBinding.rvRelated.paddingTop,
                mBinding.rvRelated.paddingRight,
                navigationBarHeight,
            )
        }
    }

    /**
     * Moves the shared video view into the full-screen container and replaces the content root
     * with the full-screen root. Each view is detached from its current parent first, because a
     * View can have only one parent and addView would throw otherwise.
     */
    private fun showFullScreenLayout() {
        SystemBarUtils.setStatusBar(this, false)
        SystemBarUtils.setNavigationBar(this)
        (mBinding.honorVideoView.parent as ViewGroup).removeView(mBinding.honorVideoView)
        fullScreenBinding.flFullScreenVideo.addView(
            mBinding.honorVideoView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER,
            ),
        )
        if (mBinding.root.parent is ViewGroup) {
            (mBinding.root.parent as ViewGroup).removeView(mBinding.root)
        }
        if (fullScreenBinding.root.parent is ViewGroup) {
            (fullScreenBinding.root.parent as ViewGroup).removeView(fullScreenBinding.root)
        }
        findViewById<FrameLayout>(android.R.id.content).addView(
            fullScreenBinding.root,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.TOP,
            ),
        )
        // Registered layers learn about the switch only after the views have moved.
        fullScreenCallbacks.forEach { it.invoke(true) }
        // Pads keep the status bar in full screen; phones hide both bars.
        if (DeviceUtils.isOpenTahitiOrPad()) {
            SystemBarUtils.setStatusBarVisible(
                this,
                true,
            )
            SystemBarUtils.setNavigationBarVisible(
                this,
                false,
            )
        } else {
            SystemBarUtils.setStatusBarVisible(
                this,
                false,
            )
            SystemBarUtils.setNavigationBarVisible(
                this,
                false,
            )
        }

        isFullscreen = true
        isOrientationPending = DeviceUtils.isOpenTahitiOrPad() && DeviceUtils.isFoldable()
        // Exposure tracking is off while the list is hidden behind the full-screen view, so hidden
        // items are not counted as seen.
        mRelatedExposure.setEnabled(false)
        mAdExposure.setEnabled(false)
        LogUtils.i("enterFullScreen after orientation = ${resources?.configuration?.orientation}")
    }

    /**
     * Reverses showFullScreenLayout: the video view returns to the half-screen container and the
     * page root replaces the full-screen root, with the same detach-before-add order.
     */
    private fun showHalfScreenLayout() {
        BarUtils.updateStatusBar(this)
        (mBinding.honorVideoView.parent as ViewGroup).removeView(mBinding.honorVideoView)
        mBinding.flVideoContainer.addView(
            mBinding.honorVideoView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER,
            ),
        )
        if (mBinding.root.parent is ViewGroup) {
            (mBinding.root.parent as ViewGroup).removeView(mBinding.root)
        }
        if (fullScreenBinding.root.parent is ViewGroup) {
            (fullScreenBinding.root.parent as ViewGroup).removeView(fullScreenBinding.root)
        }
        findViewById<FrameLayout>(android.R.id.content).addView(
            mBinding.root,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.TOP,
            ),
        )
        fullScreenCallbacks.forEach { it.invoke(false) }
        SystemBarUtils.setStatusBarVisible(
            this,
            true,
        )
        // With gesture navigation the navigation bar stays hidden; with button navigation it is
        // shown again.
        if (ColumnUtils.isGestureNavigation()) SystemBarUtils.setNavigationBarVisible(
            this,
            false,
        ) else SystemBarUtils.setNavigationBarVisible(this, true)

        isFullscreen = false
        isOrientationPending = DeviceUtils.isOpenTahitiOrPad() && DeviceUtils.isFoldable()
        // Exposure checks resume now that the list can be seen.
        mRelatedExposure.setEnabled(true)
        mAdExposure.setEnabled(true)
        LogUtils.i("exitFullScreen after orientation = ${resources?.configuration?.orientation}")
    }

    /**
     * 获取当前播放进度，不超过视频总时长
     */
    private fun getPlaybackPosition(): Int {
        // Reports 0 before playback has started, so a page closed while loading sends no position.
        if (!isPlaybackStarted) return 0
        val currentDuration = playTimeRecorder.getPlayTime()
        val totalDuration = videoController.getDuration()
        // A negative time, or one too large for an Int, is reported as 0.
        if (currentDuration !in 0L..Int.MAX_VALUE.toLong()) return 0
        return when {
            // A recorded time past the end is capped, so 125000 against a duration of 120000
            // reports 120000.
            currentDuration > totalDuration -> {
                totalDuration
            }

            else -> {
                currentDuration.toInt()
            }
        }
    }

    /**
     * 绑定 ViewModel，观察播放器状态和详情数据
     */
    override fun bindViewModel() {
        LogUtils.i("bindViewMode")
        // The ViewModel gets the base context, and the report parameters are set up before any
        // load is started.
        mViewModel.init(baseContext)
        initReportParams()
        // The vital-news path skips the initial video detail request here; its reload paths use
        // loadObsDetail instead.
        if (!mIsVitalNews) {
            mViewModel.loadVideoDetail(mInfoId, mCpId, mVideoId, mCallPosition)
        }

        // 观察播放器状态
        mViewModel.videoState.observe(this) { state ->
            when (state) {
                is VideoState.Loading -> {
                    bottomBarController.showLoading()
                }

                is VideoState.DetailSuccess -> {
                    // The parsed detail fills the author block and triggers the video and related
                    // requests in bindDetail.
                    bindDetail(parseBody(state))
                }

                is VideoState.VideoSuccess -> {
                    // The first video URL in the list is played, with the title, id and cover
                    // taken from the Intent.
                    startPlayback(state.data.videoList, mTitle, mVideoId, mCoverUrl)
                }

                is VideoState.Failure -> {
                    bottomBarController.showError()
                    // A Failure without an error code shows the error UI but sends no error
                    // report.
                    state.errorCode?.let { reportError(it) }
                }

                is VideoState.Offline -> {
                    mBinding.noticeView.visibility = View.VISIBLE
                    // Notice state 5 makes any notice tap leave the page, as handled in initViews.
                    mBinding.noticeView.state = 5
                    // pageState stops following the detail and video sources, so later emissions
                    // cannot replace the notice.
                    mViewModel.pageState.apply {
                        removeSource(mViewModel.detailState)
                        removeSource(mViewModel.videoState)
                    }
                }
            }
        }

        // 观察详情与相关列表状态
        NetworkStateManager.observeAvailability(networkObserver, this)
        mViewModel.pageState.observe(this) { displayState ->
            when (displayState) {
                is PageState.Loading -> {
                    mBinding.noticeView.visibility = View.VISIBLE
                    mBinding.clHalfScreenContent.visibility = View.GONE
                    mBinding.noticeView.state = 1
                    // Each page state re-evaluates rotation, since it depends on the notice's
                    // visibility.
                    updateNoticeOrientation(false)
                }

                is PageState.Success -> {
                    mBinding.noticeView.visibility = View.GONE
                    mBinding.clHalfScreenContent.visibility = View.VISIBLE
                    mBinding.noticeView.state = 0
                    updateNoticeOrientation(false)
                }

                is PageState.Error -> {
                    mBinding.noticeView.visibility = View.VISIBLE
                    mBinding.clHalfScreenContent.visibility = View.GONE
                    // No network selects notice state 2, whose tap opens network settings;
                    // otherwise state 4, whose tap reloads.
                    if (!NetworkStateManager.isNetworkAvailable2()) {
                        mBinding.noticeView.state = 2
                    } else {
                        mBinding.noticeView.state = 4
                    }
                    updateNoticeOrientation(false)
                }
            }
        }
    }

    /**
     * 初始化视图
     */
    override fun initViews() {
        LogUtils.i("FeedVideoDetailActivity initView")
        // Blur is bound to the related scroll view before the rest of the views are set up.
        setupBlur(mBinding.svRelated, mBinding.hnBlurPattern)
        mBinding.bottomAdView.apply {
            enableOverScroll(false)
            enablePhysicalFling(false)
            // A null item animator stops ad items from animating when they are inserted or
            // changed.
            itemAnimator = null
        }
        mBinding.bottomAdView.layoutManager = WrapContentLinearLayoutManager(this)
        mBinding.bottomAdView.adapter = mBottomAdAdapter
        // The bottom ad request goes out for every page, vital news included.
        mViewModel.loadBottomAd(mCategoryId, "102")
        super.initViews()
        initCommonView(true)

        // 初始化相关组件
        initVideoPlayer()
        initToolbar()

        // ==================== 设置监听 ====================
        fullScreenBinding.layoutTitleBar.ivMore.setOnClickListener { onTopAboutClick(it) }
        fullScreenBinding.clFullScreenRoot.apply {
            // The full-screen root is pushed below the status bar by its height.
            setPadding(paddingLeft, BarUtils.getStatusBarHeight(this@FeedVideoDetailActivity), paddingRight, 0)
        }
        mBinding.noticeView.apply {
            // Bottom padding equal to the navigation bar height keeps notice buttons above the
            // bar.
            setPadding(
                mBinding.noticeView.paddingLeft,
                mBinding.noticeView.paddingTop,
                mBinding.noticeView.paddingRight,
                BarUtils.getNavigationBarHeight(this@FeedVideoDetailActivity),
            )
        }
        // 初始绑定作者信息
        if (!mIsVitalNews) {
            // Author data from the Intent is shown at once; bindDetail overwrites it when the
            // detail arrives.
            bindAuthorInfo(authorAvatarUrl, authorName, publishTime, mTitle, watchCount)
        }

        // ==================== 按钮点击 ====================
        mBinding.btnRelatedRetry.setOnClickListener { onRetryClick(it) }
        fullScreenBinding.layoutTitleBar.ivBack.setOnClickListener { onBottomBackClick(it) }
        mBinding.noticeView.clickListener = (object : NoticeClickListener {
            override fun onNoticeClick(view: View, index: Int, state: Int) {
                // Only tapping the first button in state 2 opens network settings.
                when (state) {
                    2 -> {
                        if (index == 0) {
                            SystemUtils.openNetworkSettings(this@FeedVideoDetailActivity)
                        }
                    }
                    // State 4 re-runs the loads for the page's data source: obs detail for vital
                    // news, otherwise video detail, related videos and the bottom ad.
                    4 -> if (mIsVitalNews) {
                        val request = NewsDetailRequest(mHonorInfoId, mChannel, mExtInfo)
                        mViewModel.loadObsDetail(mObsUrl, request)
                    } else {
                        mViewModel.loadVideoDetail(mInfoId, mCpId, mVideoId, mCallPosition)
                        mViewModel.loadRelatedVideos(mCategoryId, mInfoId, mCpId, mCallPosition)
                        mViewModel.loadBottomAd(mCategoryId, "102")
                    }
                }

                // In state 5 any tap with a non-negative index leaves the page.
                if (state == 5 && index >= 0) {
                    onBackPressed()
                }
            }
        })
        mBinding.svRelated.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                onRelatedScroll(v, scrollX, scrollY, oldScrollX, oldScrollY)
            },
        )
    }


    override fun showRelatedError() {
        // Clears the related list so stale items do not stay visible behind the retry view.
        mRelatedAdapter.setData(arrayListOf())
        mBinding.flNotice.visibility = View.VISIBLE
        mBinding.llLoading.visibility = View.GONE
        mBinding.llRetry.visibility = View.VISIBLE
    }

    override fun showRelatedLoading() {
        mBinding.flNotice.visibility = View.VISIBLE
        mBinding.llLoading.visibility = View.VISIBLE
        mBinding.llRetry.visibility = View.GONE
    }

    override fun hideRelatedNotice() {
        mBinding.flNotice.visibility = View.GONE
        mBinding.llLoading.visibility = View.GONE
        mBinding.llRetry.visibility = View.GONE
    }

    override fun showRelatedContent() {
        getRelatedRecyclerView().visibility = View.VISIBLE
        mBinding.flNotice.visibility = View.GONE
    }

    override fun finish() {
        super.finish()
        // Pairs with the enter transition used in start.
        overridePendingTransition(34209803, 34209805)
    }

    override fun onBottomAdLoadFail() {
        LogUtils.i("BottomAD Load Fail")
        mBinding.bottomAdView.visibility = View.GONE
    }

    /**
     * ---------- 私有方法（按逻辑分组） ----------
     */

    private fun initVideoPlayer() {
        // The view is set up before layers are attached and before the controller is bound to it.
        mBinding.honorVideoView.setup()

        // Layers are added in this order, ending with the shared control and status layers that
        // the activity also drives directly.
        val builder = VideoLayerHost(this)
        builder.addLayer(VideoBaseLayer())
        builder.addLayer(PlayTimeLayer(this, this, playTimeRecorder))
        builder.addLayer(FullScreenLayer(this))
        builder.addLayer(playerController)
        builder.addLayer(bottomBarController)
        builder.attach(mBinding.honorVideoView)

        mBinding.honorVideoView.setBackgroundColor(Color.BLACK)
        videoController.setVideoView(mBinding.honorVideoView)

        mBinding.honorVideoView.setOnClickListener { onPlayerClick(it) }
        fullScreenBinding.clFullScreenRoot.setOnClickListener { onBottomPlayerClick(it) }
        // The helper is created only once per activity instance.
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper(
                this,
                object : OrientationHelper.OnOrientationChangedListener {
                    override fun onOrientationChanged(orientation: Int, screenRotation: Int) {
                        LogUtils.i("OrientationHelper orientationChanged")
                        // On pads the system handles rotation, so the request is only reset to
                        // unspecified.
                        if (DeviceUtils.isOpenTahitiOrPad()) {
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        } else if (OrientationHelper.isAutoRotateEnabled(this@FeedVideoDetailActivity)) {
                            // 参数为旋转角度
                            when (screenRotation) {
                                0 -> requestExitFullScreen(
                                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                                )
                                90 -> requestFullScreen(
                                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
                                )
                                270 -> requestFullScreen(
                                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                                )
                            }
                        } else if (!isFullscreen) requestExitFullScreen(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                        )
                    }
                },
            )
            // Forced mode starts with the helper disabled and phones locked to portrait until a
            // page state re-evaluates it.
            updateNoticeOrientation(true)
        }
    }

    override fun onBottomAdLoadSuccess(data: FeedNews) {
        LogUtils.i("BottomAD Load Success")
        mBinding.bottomAdView.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        // The page is left only when a layer host exists and none of its layers consumes back,
        // such as leaving full screen.
        val layerHost = mBinding.honorVideoView.getLayerHost()
        if (layerHost != null && !layerHost.handleBack()) {
            super.onBackPressed()
            // Reports are sent only when the page is left. This flag also
            // stops onStop from sending another video-over report.
            videoOverReported = true
            reportPageExit(false)
            DetailActivity.setSkipReport(false)
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.i("onConfigurationChanged = ${newConfig.orientation}")
        // A fold or unfold changes the device mode, so rotation permission is recomputed.
        if (wasTahitiOrPad != DeviceUtils.isOpenTahitiOrPad()) {
            updateNoticeOrientation(false)
        }
        // Phones switch layouts here, after the orientation requested by requestFullScreen or
        // requestExitFullScreen has taken effect; pads switch inside those methods.
        if ((!DeviceUtils.isOpenTahitiOrPad()) && (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            showHalfScreenLayout()
        } else if (!DeviceUtils.isOpenTahitiOrPad() &&
            !skipOrientationOnce && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        ) {
            showFullScreenLayout()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.i("FeedVideoDetailActivity onCreate")
        // Fields are restored before super.onCreate, so any setup it starts already sees the saved
        // position, full-screen flag and orientation.
        isOrientationPending = DeviceUtils.isOpenTahitiOrPad() && DeviceUtils.isFoldable()
        seekPosition = savedInstanceState?.getInt("seek_position", -1) ?: -1
        savedInstanceState?.run {
            isFullscreen = getBoolean("is_fullscreen")
            // The stored orientation is replayed in onResume through requestFullScreen or
            // requestExitFullScreen.
            enterOrientation = getInt("enter_orientation", 0)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.i("FeedVideoDetailActivity onDestroy")
        // Stats and video-over are sent before the recorder is reset to 0 below; reversing the
        // order would report no play time.
        reportPlayStats()
        // The video-over report is sent only when the shared skip flag is not set.
        val shouldSkip = DetailActivity.isSkipReport()
        if (shouldSkip.not()) {
            DetailActivity.setSkipReport(false)
            reportVideoOver()
        }
        playerController.release()
        playTimeRecorder.setPlayTime(0L)
        mBinding.honorVideoView.controller?.release()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Volume keys unmute the player and store the unmuted state, which startPlayback reads on
        // the next page; super still changes the volume.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            playerController.unmute()
            MMKV.mmkvWithID("honor_feed_id").encode("feed_video_mute_state", false)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        LogUtils.i("FeedVideoDetailActivity onPause")
        // While the more menu is opening, the page is not marked paused, so full-screen requests
        // still apply.
        if (!exitRequested) {
            isPaused = true
        }
    }

    override fun onRestart() {
        super.onRestart()
        LogUtils.i("FeedVideoDetailActivity onRestart")
    }

    override fun onResume() {
        super.onResume()
        // The system bars are reapplied because they can be restored while the page is away; pads
        // keep the status bar.
        if (isFullscreen) {
            if (DeviceUtils.isOpenTahitiOrPad()) {
                SystemBarUtils.setStatusBarVisible(
                    this,
                    true,
                )
                SystemBarUtils.setNavigationBarVisible(
                    this,
                    false,
                )
            } else {
                SystemBarUtils.setStatusBarVisible(
                    this,
                    false,
                )
                SystemBarUtils.setNavigationBarVisible(
                    this,
                    false,
                )
                SystemBarUtils.setStatusBar(this, false)
            }
        }
        // 恢复状态
        isPaused = false
        exitRequested = false

        // 恢复全屏/横竖屏
        LogUtils.d("onResume enterOrientation is $enterOrientation isFullscreen is $isFullscreen")
        // A remembered orientation means full screen was entered earlier, so the current
        // isFullscreen value decides which layout is requested again.
        enterOrientation?.let {
            if (isFullscreen) {
                requestFullScreen(it)
            } else {
                requestExitFullScreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        }
        // 恢复音频焦点
        AudioFocusManager.requestFocus(audioManager)
        // 恢复播放
        if (playingOnStop == true) {
            // Playback and the play-time recorder resume together, so timing matches playback.
            mBinding.honorVideoView.controller?.play()
            playTimeRecorder.start()
        }
        // 注册播放事件监听
        mBinding.honorVideoView.controller?.addEventListener(videoEventListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 播放进度
        seekPosition = videoController.getCurrentPlaybackTime()
        outState.putInt("seek_position", seekPosition)
        // 全屏状态
        outState.putBoolean("is_fullscreen", isFullscreen)
        LogUtils.d("onSaveInstanceState is $enterOrientation")
        // 屏幕方向
        enterOrientation?.let {
            outState.putInt("enter_orientation", it)
        }
    }

    override fun onStop() {
        super.onStop()
        LogUtils.i("FeedVideoDetailActivity onStop")
        LogUtils.i(
            "FeedVideoDetailActivity onStop -- " + mBinding.honorVideoView.controller?.isPlaying() + "--" + mBinding.honorVideoView.controller?.isLoading() + "-----" + playingOnStop + "---" + mBinding.honorVideoView.controller?.isPrepared() + "--",
        )
        // Resume later if the video was playing, was loading after a play event, or was not
        // prepared yet, so a stop during buffering or start-up still resumes.
        playingOnStop = mBinding.honorVideoView.controller?.isPlaying() == true ||
            (mBinding.honorVideoView.controller?.isLoading() == true && playingOnStop == true) ||
            mBinding.honorVideoView.controller?.isPrepared() == false
        // Player and recorder are paused together, so background time is not counted.
        mBinding.honorVideoView.controller?.pause()
        playTimeRecorder.stop()
        mBinding.honorVideoView.controller?.removeEventListener(videoEventListener)
        isPaused = true
        exitRequested = false
        // After the first stop, full screen on phones waits for the landscape configuration
        // change.
        skipOrientationOnce = false
        // A video-over report is sent on stop unless back already marked it sent or the base class
        // says it is not needed.
        if (!videoOverReported && needReportVideoOver()) {
            reportVideoOver()
        }
    }

    private fun reportVideoPlay() {
        // The play report carries the item ids, the request id, the current time and the entry
        // source.
        LogVideoPlayJson(
            mInfoId,
            mCpId,
            mCpRequestId,
            VideoPlayActionJson(
                System.currentTimeMillis(),
                2,
            ),
            mReportFrom,
            mCallPosition,
        ).let {
            ReportManager.reportVideoPlay("video_play", it)
        }
    }

    private fun reportVideoOver() {
        // A repeat is skipped only when playback reached 100 percent and a report was already
        // marked sent; other repeats still go out.
        if (duration == 100 && videoOverReported) {
            LogUtils.i("the video over has been reported，not repeat")
            return
        }
        // Position and percent are computed at send time from the recorder and the player
        // duration.
        LogVideoOverJson(
            mInfoId,
            mCpId,
            mCpRequestId,
            VideoOverActionJson(
                System.currentTimeMillis(),
                2,
                getPlaybackPosition(),
                getProgressPercent(),
                mInfoId,
            ),
            mReportFrom,
            mCallPosition,
        ).let {
            ReportManager.reportVideoOver("video_over", it)
        }
    }

    private fun reportPlayStats() {
        LinkedHashMap<String, String>().apply {
            put("video_type", "1")
            put("cp_id", mCpId ?: "")
            put("video_id", mVideoId ?: "")
            // Play time is read from the recorder before onDestroy resets it.
            put("play_time", playTimeRecorder.getPlayTime().toString())
            put("total_time", videoController.getDuration().toString())
            put("loading_time", loadingTime.toString())
        }.let(ReportManager::reportVideoStats)
    }


    /**
     * Keeps the highest percent seen, so a seek backwards never lowers it. Each call stops the
     * recorder and sends a video-over report.
     */
    override fun setDuration(duration: Int) {
        this.duration = this.duration.coerceAtLeast(duration)
        playTimeRecorder.stop()
        reportVideoOver()
    }


    /**
     * All detail fields may be null; the title always comes from the Intent.
     */
    private fun bindDetail(detail: BodyJson?) {
        bindAuthorInfo(
            detail?.author?.avatarUrl,
            detail?.author?.name,
            detail?.publishTime,
            mTitle,
            detail?.content?.attr?.watchCount,
        )

        // Both requests here use call position 301 rather than the page's call position.
        mViewModel.loadVideoDetail(mInfoId, mCpId, mVideoId, "301")

        mViewModel.loadRelatedVideos(mCategoryId, mInfoId, mCpId, "301")
    }

    /**
     * 重新加载详情（重试）
     */
    private fun retryLoadDetail() {
        isRetryRequested = true
        // Reloads only when the last video load failed without a network error, or when the notice
        // shows the no-network state 2.
        if (mViewModel.videoState.value is VideoState.Failure && !hasNetworkError ||
            mBinding.noticeView.state == 2
        ) {
            if (!mIsVitalNews) {
                mViewModel.loadVideoDetail(mInfoId, mCpId, mVideoId, mCallPosition)
                mViewModel.loadRelatedVideos(mCategoryId, mInfoId, mCpId, mCallPosition)
                mViewModel.loadBottomAd(mCategoryId, "102")
            } else {
                val request = NewsDetailRequest(mHonorInfoId, mChannel, mExtInfo)
                mViewModel.loadObsDetail(mObsUrl, request)
            }
        }
    }

    private fun layoutFoldable(column: Int) {
        // 配置 Toolbar 边距
        (toolbar?.layoutParams as FrameLayout.LayoutParams).apply {
            setMargins(0, 0, 0, 0)
        }

        // 配置视频播放容器
        (mBinding.flVideoContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(
                column - ColumnUtils.getGutter(),
                (mBinding.flVideoContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                column - ColumnUtils.getGutter(),
                (mBinding.flVideoContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
            )
        }

        (mBinding.clAuthorInfo.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(
                column - ColumnUtils.getGutter(),
                (mBinding.clAuthorInfo.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                column - ColumnUtils.getGutter(),
                (mBinding.clAuthorInfo.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
            )
        }

        // 配置内容区域 padding
        mBinding.llContent.setPadding(column - ColumnUtils.getGutter(), 0, column - ColumnUtils.getGutter(), 0)

        // 配置提示视图边距
        (mBinding.noticeView.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(
                column - ColumnUtils.getGutter() + ColumnUtils.getMargin(),
                (mBinding.noticeView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                column - ColumnUtils.getGutter() + ColumnUtils.getMargin(),
                (mBinding.noticeView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
            )
        }

        // The related list is re-laid out after the containers change.
        updateRelatedLayout()
    }

    private fun layoutTablet(column: Int) {
        (toolbar?.layoutParams as FrameLayout.LayoutParams).apply {
            setMargins(
                column - ColumnUtils.getGutter(),
                0,
                column - ColumnUtils.getGutter(),
                toolbar!!.paddingBottom,
            )
        }
        (mBinding.flVideoContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(
                column - ColumnUtils.getGutter() + ColumnUtils.getMargin(),
                (mBinding.flVideoContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                column - ColumnUtils.getGutter() + ColumnUtils.getMargin(),
                (mBinding.flVideoContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
            )
        }
        (mBinding.clAuthorInfo.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Author info and content use the pad gutter, while the video and notice use the
            // regular gutter plus margin.
            setMargins(
                column - ColumnUtils.getPadGutter(),
                (mBinding.clAuthorInfo.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                column - ColumnUtils.getPadGutter(),
                (mBinding.clAuthorInfo.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
            )
        }
        mBinding.llContent.setPadding(column - ColumnUtils.getPadGutter(), 0, column - ColumnUtils.getPadGutter(), 0)
        (mBinding.noticeView.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(
                column - ColumnUtils.getGutter() + ColumnUtils.getMargin(),
                (mBinding.noticeView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                column - ColumnUtils.getGutter() + ColumnUtils.getMargin(),
                (mBinding.noticeView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
            )
        }
        updateRelatedLayout()
    }

    private fun layoutNormal() {
        (toolbar?.layoutParams as FrameLayout.LayoutParams).apply {
            setMargins(ColumnUtils.getMargin(), 0, ColumnUtils.getMargin(), 0)
        }
        (mBinding.flVideoContainer.layoutParams as ConstraintLayout.LayoutParams).apply { setMargins(0, 0, 0, 0) }
        (mBinding.clAuthorInfo.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(
                ColumnUtils.getMargin(),
                0,
                ColumnUtils.getMargin(),
                0,
            )
        }
        (mBinding.hnBlurPattern.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(
                ColumnUtils.getMargin(),
                0,
                ColumnUtils.getMargin(),
                0,
            )
        }
        (mBinding.noticeView.layoutParams as LinearLayout.LayoutParams).apply {
            setMargins(
                ColumnUtils.getMargin(),
                0,
                ColumnUtils.getMargin(),
                0,
            )
        }
    }

    private fun setupBlur(
        sv: NestedScrollView,
        hp: com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern,
    ) {
        LogUtils.d("isSupportRealTimeBlur", BlurUtil.isSupportRealTimeBlur)
        // With real-time blur, the pattern follows the scroll view and tints behind the system
        // bars; otherwise blur is turned off.
        if (BlurUtil.isSupportRealTimeBlur) {
            HnPatternHelper.bindNestedScrollView(sv, hp)
            window.navigationBarColor = 16777216
            hp.setBlurEnabled(true)
            try {
                hp.setBlurMaskColor(
                    resources.getColor(
                        com.hihonor.uikit.hwresources.R.color.magic_color_bg_cardview,
                        getServiceCoreGlobalContext().theme,
                    ),
                )
            } catch (exception: Resources.NotFoundException) {
                LogUtils.e("color resource not found")
            }
            hp.setBlurCallBack(FeedVideoBlurCallBack())
        } else {
            hp.setBlurEnabled(false)
        }
    }

    private fun bindAuthorInfo(
        avatarUrl: String?,
        name: String?,
        time: String?,
        title: String?,
        watch: String?,
    ) {
        mBinding.rivAvatar.loadImage(avatarUrl)
        mBinding.tvAuthorName.text = name
        mBinding.tvPublishTime.text = time
        mBinding.tvTitle.text = title
        // A null count leaves the text empty; a non-numeric count is formatted as 0.
        mBinding.tvWatchCount.text = watch?.let {
            try {
                ReadCountFormatter.formatReadCount(resources, it.toIntOrNull() ?: 0)
            } catch (_: NumberFormatException) {
                ReadCountFormatter.formatReadCount(resources, 0)
            }
        }
    }

    private fun startPlayback(
        videoList: List<VideoListJson>?,
        title: String?,
        videoId: String?,
        coverUrl: String?,
    ) {
        // Nothing plays when the list is empty or the first URL is null; later entries are not
        // tried.
        if (videoList.isNullOrEmpty()) {
            return
        }
        val url = videoList[0].url ?: return
        LogUtils.d("mCoverUrl is $mCoverUrl")
        mBinding.honorVideoView.setSource(
            VideoSource(
                title ?: "",
                videoId ?: "",
                url,
                coverUrl ?: "",
            ),
        )

        // Seeks to the restored position, or to -1 when nothing was restored, before play starts.
        playerController.seekTo(seekPosition)
        mBinding.honorVideoView.controller?.play()
        // Looping is off, so playback ends at the end of the video.
        videoController.setLooping(false)

        reportVideoPlay()

        val mmkv = MMKV.mmkvWithID("honor_feed_id")
        // The stored mute state defaults to unmuted; the control layer then refreshes its mute UI.
        val isMuted = mmkv.decodeBool("feed_video_mute_state", false)
        if (isMuted) {
            playerController.mute()
        } else {
            playerController.unmute()
        }
        playerController.refreshMuteState()
    }

    override fun getFromPageInfo(): Pair<String, String> {
        return PageTracker.getCurrentPage()
    }

    override fun getRelatedRecyclerView(): RecyclerView {
        return mBinding.rvRelated
    }

    override fun getRelatedTitle(): String {
        return getString(R.string.related_text)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feed_video_detail
    }

    private fun hasFlowPlayConsent(): Boolean {
        return MMKV.mmkvWithID("honor_feed_id").getBoolean("IS_Flow_PLAY", false)
    }

    /**
     * Vital news uses 301 as the source id; other pages use the Intent's call position.
     */
    private fun getFeedSourceId() = if (mIsVitalNews) "301" else mCallPosition


    /**
     * --------公共方法----------
     */

    override fun onBottomAdLoading() {
        LogUtils.i("BottomADLoading")
    }

    override fun onPlayStart() {
        reportVideoPlay()
    }

    override fun requestExitFullScreen(orientation: Int) {
        // While paused, only the flag changes; onResume replays the layout change.
        if (isPaused) {
            isFullscreen = false
            return
        }
        // Pads swap at once; phones only request portrait and let onConfigurationChanged swap.
        if (DeviceUtils.isOpenTahitiOrPad()) {
            showHalfScreenLayout()
        } else {
            LogUtils.i("exitFullScreen set orientation = $orientation")
            requestedOrientation = orientation
            // In multi-window mode the layout is swapped here instead of waiting for
            // onConfigurationChanged.
            if (FrameworkUtils.isInMultiWindowMode()) {
                showHalfScreenLayout()
            }
        }
    }

    override fun addFullScreenListener(listener: (isFullScreen: Boolean) -> Unit) {
        // Listeners are kept for the activity's lifetime and called on every layout swap.
        fullScreenCallbacks.add(listener)
    }

    override fun isFullScreen(): Boolean {
        return isFullscreen
    }

    override fun getBottomAdView(): RecyclerView {
        return mBinding.bottomAdView
    }

    override fun requestFullScreen(orientation: Int) {
        // The orientation is recorded even while paused, so onResume can replay it.
        enterOrientation = orientation
        if (isPaused) {
            isFullscreen = true
            return
        }
        if (DeviceUtils.isOpenTahitiOrPad()) {
            showFullScreenLayout()
        } else {
            LogUtils.i("enterFullScreen set orientation = $orientation")
            requestedOrientation = orientation
            // The first request, or any request in multi-window mode, swaps the layout directly;
            // after that, phones wait for the landscape configuration change.
            if (skipOrientationOnce || FrameworkUtils.isInMultiWindowMode()) {
                skipOrientationOnce = false
                showFullScreenLayout()
            }
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onBottomBackClick(view: View) {
        onBackPressed()
    }

    private fun onPlayerClick(view: View) {
        playerController.toggleControls()
    }

    private fun onBottomPlayerClick(view: View) {
        playerController.toggleControls()
    }

    private fun onRetryClick(view: View) {
        // Only the related list is retried, using the same source id rule as the rest of the page.
        mViewModel.loadRelatedVideos(mCategoryId, mInfoId, mCpId, getFeedSourceId())
    }

    //toolbar
    private fun initToolbar() {
        // 低版本使用适配的 ToolBar,高版本使用 HwToolBar 标准组件
        toolbar = if (DeviceUtils.isLowMagicVersion()) {
            UiUtils.getHwToolbar(this)
        } else {
            HwToolbar(this)
        }
        // Inflated without a parent, so the layout params set below determine its size.
        val view: View = layoutInflater.inflate(R.layout.view_custom_action_bar, null)

        toolbar?.addView(view)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        // Params are set before the toolbar is added, and the layout methods later cast them to
        // FrameLayout params.
        toolbar?.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
        )

        // 将 Toolbar 添加进视频标题栏容器
        mBinding.flToolbarContainer.addView(toolbar)

        // 处理返回按钮点击事件
        view.findViewById<RelativeLayout>(R.id.rl_custom_action_back)?.setOnClickListener {
            onBackClick(it)
        }

        // 设置标题文字
        view.findViewById<HwTextView>(R.id.custom_action_title)?.text =
            resources.getString(R.string.feed_video)

        // 关于按钮点击事件
        view.findViewById<HwImageView>(R.id.custom_action_about)?.setOnClickListener {
            onAboutClick(it)
        }
        toolbar?.let {
            // The top padding equals the status bar height, keeping the action bar below it.
            it.setPadding(it.paddingLeft, BarUtils.getStatusBarHeight(this), it.paddingRight, 0)
        }
    }
}
