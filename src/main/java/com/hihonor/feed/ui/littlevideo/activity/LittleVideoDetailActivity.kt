/*
 * Runs a vertically paged little-video player. The launch intent is read into
 * LittleVideoDetailViewModel, and a LittleVideoAdapter and VideoListLayoutManager are built and
 * stored on the view model. The list is seeded with one item built from the passed InfosJson, or
 * with a news-detail request when the launch came from outside. Page-selection callbacks from the
 * layout manager start playback, refreshing an expired URL first, and each page release reports
 * play duration and tracking events. A feedback bottom sheet opened with request code 10011
 * returns here, where a RESULT_OK deletes the current video and the list is reloaded or
 * re-scrolled. isSaveState is read in onCreate ahead of super.onCreate, the init methods branch on
 * it, and the first onStart clears it.
 */
package com.hihonor.feed.ui.littlevideo.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope

import com.hihonor.adsdk.base.api.AdVideo
import com.hihonor.feed.R
import com.hihonor.feed.net.model.InfoIdAdapter
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.NewsDetailRequest
import com.hihonor.feed.remoteservice.IFeedMemoryFileService
import com.hihonor.feed.ui.base.BaseDataBindingActivity
import com.hihonor.feed.ui.feedback.FeedbackHwBottomSheetActivity
import com.hihonor.feed.ui.littlevideo.pager.VideoListLayoutManager
import com.hihonor.feed.ui.page.selected.QuestionnaireCondition
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.startActivityForResultSafely
import com.hihonor.servicecore.utils.startActivitySafely

import java.util.Date
import java.util.LinkedHashMap

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

import com.hihonor.feed.databinding.ActivityLittleVideoDetailBinding
import unnamed.ActiveSessionHolder
import unnamed.TrackEventManager
import unnamed.AudioFocusManager
import unnamed.BaseViewModel
import unnamed.BaseListAdapter
import unnamed.DislikeAndReport
import unnamed.NetworkUtil2
import unnamed.getHorizontalMargin
import unnamed.ExposureManager
import unnamed.InfoIdJson
import unnamed.DebouncedClickListener
import unnamed.LittleVideoAdapter
import unnamed.LittleVideoDetailViewModel
import unnamed.LittleVideoData
import unnamed.LifecycleListener
import unnamed.MemoryFileUtils
import unnamed.NetworkExtends.isNetworkConnected
import unnamed.SystemUtils
import unnamed.DebouncedClickHandler
import unnamed.BoardRegistry
import unnamed.ChannelManager
import unnamed.LittleVideoDurationManager
import unnamed.FeedVideoPlayManager
import unnamed.DefaultSwipeRefreshCallback
import unnamed.DisplayUtils
import unnamed.VideoListCache
import unnamed.VideoPagerListener
import unnamed.VideoAdListener
import unnamed.TTEngineUtil
import unnamed.gone
import kotlinx.coroutines.Dispatchers
import unnamed.MainThreadDelay.runDelayed
import unnamed.buildFeedItem
import unnamed.visible

/**
 * Implements View.OnClickListener itself so the toolbar's back and more buttons share one onClick
 * dispatch.
 */
class LittleVideoDetailActivity : BaseDataBindingActivity<ActivityLittleVideoDetailBinding>(),
    View.OnClickListener {

    /**
     * Three states: null means there is nothing to report, false is set by onItemPrepared and true
     * by onItemCompleted. onPause sends the value once and resets it to null.
     */
    private var playSuccess: Boolean? = null
    /**
     * The item's errorCode, captured in onItemPrepared, or "0" when it has none. It is sent with
     * playSuccess in onPause and cleared at the same time.
     */
    private var playErrorCode: String? = null
    /**
     * Built from the activity's own ViewModelStore and default factory, so it survives a
     * configuration-change recreation. restoreVideo depends on that for infosJson and the item*
     * fields, because initViewModelData skips re-reading the intent on a restored start.
     */
    val viewModel: LittleVideoDetailViewModel by ViewModelLazy(LittleVideoDetailViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory })
    /**
     * Assigned in initAdapter from viewModel.videoAdapter. postQuestionnaireCondition checks
     * isInitialized because the error path in initViewModelData calls finish(), and finish() runs
     * before initAdapter.
     */
    lateinit var adapter: LittleVideoAdapter
    val audioManager: AudioManager by lazy { getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    /**
     * Set by the adapter operation listener's onPause and cleared by its onDestroy and by
     * onPageRelease. While it is true, onStart does not resume playback and onStop does not pause
     * it.
     */
    var isUserPaused: Boolean = false
    /**
     * Number of videos removed through deleteCurrentVideo. It is added to the adapter's played
     * count in the questionnaire event posted from postQuestionnaireCondition.
     */
    var deleteCount: Int = 0
    /**
     * Lets onStart skip the resume on the very first start, when nothing has played yet. It is
     * cleared at the end of that first onStart.
     */
    private var isFirstStart: Boolean = true
    /**
     * Put as the info_id extra of the result that goBack sets when needReturnResult is true.
     */
    private var resultInfoId: InfoIdJson? = null
    /**
     * Stays false until canRefresh flips it one second after init. Until then, notifyIfCanRefresh
     * does nothing.
     */
    private var refreshEnabled: Boolean = false
    private var lastSidePadding: Int = 0
    /**
     * The configuration that onConfigurationChanged compares against to tell an orientation change
     * from other changes.
     */
    private var lastConfiguration: Configuration? = null
    /**
     * True when the activity is recreated from a bundle written by onSaveInstanceState. It makes
     * initViewModelData, loadFirstVideo and initData skip fresh-start work, and routes the list
     * rebuild through restoreVideo.
     */
    private var isSaveState: Boolean = false
    /**
     * Read from play_position in onCreate. onSaveInstanceState writes it from
     * adapter.currentPosition.
     */
    private var playPosition: Int = 0
    /**
     * Taken from the need_questionnaire_count extra. Only when it is true does
     * postQuestionnaireCondition post the play-count event.
     */
    private var needQuestionnaireCount: Boolean = false
    /**
     * Lazy, so mBinding, adapter and viewModel are touched only when a callback arrives, after
     * initObservers has registered it. Only the true (connected) value acts. An empty list behind
     * a visible notice view gets a fresh first load; otherwise the next page is preloaded when few
     * items remain.
     */
    val networkObserver: Observer<Boolean> by lazy {
        Observer<Boolean> { isConnected ->
            if (isConnected) {
                FeedVideoPlayManager.showMobileTrafficRemind()
                if (mBinding.noticeView.visibility == View.VISIBLE && adapter.currentList.isEmpty()) {
                    resetNoticeState()
                    loadFirstVideo()
                } else if (adapter.currentList.size - adapter.currentPosition < 5 && !viewModel.isFromOutSide) {
                    Logger.d(TAG, "preload")
                    viewModel.loadVideoList(viewModel.infoStream, false)
                }
            }
        }
    }
    /**
     * Attached to the recycler view in initExposure. onPause and onResume toggle its page
     * visibility.
     */
    val exposureManager: ExposureManager by lazy { ExposureManager() }
    /**
     * Points to the same instance as viewModel.videoLayoutManager, which initLayoutManager
     * assigns.
     */
    lateinit var layoutManager: VideoListLayoutManager
    /**
     * When true, goBack returns RESULT_OK with info_id. It also stops the outside-launch retry
     * from reloading the news detail, suppresses the feedback_delete broadcast in
     * deleteCurrentVideo, and is sent as needDelete in the questionnaire event.
     */
    private var needReturnResult: Boolean = false


    /**
     * Order matters here. initViewModelData fills the fields that initAdapter reads
     * (bizStrategiesDigest), the adapter and layout manager must exist before they are attached to
     * the recycler view and wired to listeners, and restoreVideo runs last because it submits data
     * to the attached adapter.
     */
    override fun initViews() {
        initViewModelData()
        initAdapter()
        initLayoutManager()
        canRefresh()
        // Tahiti or pad devices may rotate freely. Every other device is locked to portrait.
        requestedOrientation = if (DeviceUtils.isOpenTahitiOrPad()) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        BarUtils.setStatusBarToDarkMode(this)
        FeedVideoPlayManager.showMobileTrafficRemind()
        val binding = mBinding
        (binding.toolBar.root.layoutParams as RelativeLayout.LayoutParams).apply {
            topMargin = BarUtils.getStatusBarHeight(this@LittleVideoDetailActivity)
        }
        binding.refreshLayout.setTextColor(ContextCompat.getColor(this, R.color.little_video_loading_color))
        // A fresh start begins at position 0. A restored start leaves the position here, and
        // restoreVideo resets it.
        if (!isSaveState) {
            layoutManager.setCurrentPosition(0)
        }
        layoutManager.setScrollVerticallyEnabled(true)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        // With no item animator, submitData and the deletion's submitList swap pages without
        // change animations.
        binding.recyclerView.itemAnimator = null
        bindViewModel()
        initListeners()
        initObservers()
        restoreVideo()
    }

    /**
     * Pads the toolbar on both sides. Tahiti or pad devices take the padding as given; other
     * devices subtract getHorizontalMargin, so a padding of 48 with a margin of 16 gives 32 on
     * each side.
     */
    override fun refreshColumn(padding: Int) {
        super.refreshColumn(padding)
        if (DeviceUtils.isOpenTahitiOrPad()) {
            val root = mBinding.toolBar.root
            root.setPadding(padding, root.paddingTop, padding, root.paddingBottom)
        } else {
            val root = mBinding.toolBar.root
            val sidePadding = padding - getHorizontalMargin()
            root.setPadding(sidePadding, root.paddingTop, sidePadding, root.paddingBottom)
        }
        // Remembers the most recent padding passed in.
        if (lastSidePadding != padding) {
            lastSidePadding = padding
        }
    }

    fun bindViewModel() {
        mBinding.setViewModel(viewModel)
        // The notice view shows the view model's notice state (the layout's binding of it).
        viewModel.noticeState.observe(this) { mBinding.noticeView.state = it }
        // Hands the activity's channel and session start mode to the view model before any load
        // starts.
        viewModel.initChannel(channel)
        viewModel.initSessionStartMode(sessionStartMode)
    }

    fun initObservers() {
        // A cancelled view-model state turns the adapter's load-more footer into the failure
        // status.
        viewModel.state.observe(this) {
            if (it == BaseViewModel.ViewState.CancelledState) {
                adapter.loadMoreStatus = BaseListAdapter.LoadMoreStatus.LOAD_MORE_FAILURE
            }
        }
        NetworkStateManager.observeAvailability(networkObserver, this)
        // retryAction 2 with clickAction 0 opens network settings. retryAction 4 retries: outside
        // launches without a result request reload the news detail, and all others set notice
        // state 1 and reload the list with the flag true. retryAction 5 with clickAction 0 goes
        // back, and any other combination is only logged.
        mBinding.noticeView.clickListener = (object : DebouncedClickHandler() {
            override fun onViewClicked(view: View, clickAction: Int, retryAction: Int) {
                Logger.d(TAG, "noticeView onclick $view $clickAction $retryAction")
                if (retryAction == 2 && clickAction == 0) {
                    SystemUtils.openNetworkSettings(this@LittleVideoDetailActivity)
                } else if (retryAction == 4) {
                    if (viewModel.isFromOutSide && !needReturnResult) {
                        loadNewsDetail()
                    } else {
                        viewModel.isReload = true
                        viewModel.noticeState.postValue(1)
                        viewModel.loadVideoList(viewModel.infoStream, true)
                    }
                } else if (retryAction == 5 && clickAction == 0) {
                    goBack()
                }
            }

        })
    }

    /**
     * Stops LittleVideoDurationManager, reads its count and clears it, so the next page starts
     * counting from zero. Items whose infoClass is "999" are not reported. One request id links
     * the duration report and the page-leave event, and play_state is "1" only when the percent
     * comes out as 100.
     */
    private fun reportPlayEnd(item: LittleVideoData?) {
        item?.let {
            if (it.infoClass != "999") {
                val timer = LittleVideoDurationManager
                timer.end()
                val playTimeDuration = timer.getCount()
                timer.clear()
                Logger.d(TAG, "playDuration:%s", playTimeDuration)
                val analyticsHelper = TrackEventManager
                val videId = analyticsHelper.generateRequestId()
                val playPercent = getPlayPercent(it.duration, playTimeDuration)
                val playState = if (playPercent == 100) "1" else "0"
                viewModel.reportPlayDuration(playTimeDuration, playPercent, analyticsHelper.buildNonceHeader(videId), it)
                reportVideoPlay(it, playTimeDuration, videId, playState)
            }
        }
    }

    /**
     * Compares the played count with the parsed duration as plain numbers. Duration "60" with 30
     * played gives 50, 61 played gives 100, and 0 played gives 0, which is raised to 1. A null
     * duration gives 1. An unparseable duration becomes 0.0, so any positive play gives 100, and a
     * zero play gives NaN, which toInt turns into 0 and then 1.
     */
    fun getPlayPercent(prepareDuration: String?, playTimeDuration: Int): Int {
        return prepareDuration?.let {
            val duration: Double = NumberUtils.toDoubleSafely(prepareDuration) ?: 0.0
            if (playTimeDuration.toDouble() > duration) {
                return 100
            }
            val percent = (playTimeDuration / duration * 100).toInt()
            if (percent == 0) {
                return 1
            }
            return percent
        }?: 1

    }

    /**
     * Sends an exposure through the view model, except for items whose infoClass is "999".
     */
    private fun reportExposure(item: LittleVideoData?) {
        item?.let {
            if (it.infoClass != "999") {
                viewModel.reportExposure(it)
            }
        }

    }

    /**
     * Items whose infoClass is "999" hide the toolbar more button; every other item shows it.
     */
    private fun updateMoreButton(videoData: LittleVideoData) {
        if (videoData.infoClass == "999") {
            val moreBtn = mBinding.toolBar.moreBtn
            moreBtn.gone()
        } else {
            val moreBtn = mBinding.toolBar.moreBtn
            moreBtn.visible()
        }
    }

    /**
     * The RTT event is sent only when loadingCost lies in (0, 30000]. A value of 1200 is sent; 0
     * or 45000 is not. The page-leave parameters go in a LinkedHashMap, so they keep this
     * insertion order. A JSONException while building extra leaves only the keys put before the
     * failure.
     */
    fun reportVideoPlay(videoData: LittleVideoData, playtime: Int, sessionId: String, isComplete: String) {
        val missTime = videoData.loadingCost
        if (missTime != null) {
            val missTimeValue = missTime
            if ((missTimeValue > 0L && missTimeValue <= 30 * 1000L)) {
                val analyticsHelper = TrackEventManager
                analyticsHelper.trackVideoRtt(videoData.loadingCost.toString(), "little_video_detail_activity")
            }
        }
        val params = LinkedHashMap<String, String>()
        params["video_type"] = "2"
        params["resource_id"] = MoshiUtils.toJson<InfoIdJson>(videoData.infoIdJson) ?: ""
        params["cp_id"] = videoData.cpId ?: ""
        params["video_id"] = videoData.vid
        params["video_name"] = videoData.title
        params["play_time"] = playtime.toString()
        params["total_time"] = videoData.duration.toString()
        params["loading_time"] = videoData.loadingCost.toString()
        val extraJson = JSONObject()
        try {
            extraJson.put("cp_id", viewModel.sourceCpId ?: "")
            extraJson.put("from_resource_id",
                InfoIdAdapter.toJsonString(viewModel.sourceResource)
            )
            extraJson.put(
                "from_resource_title",
                viewModel.sourceTitle ?: ""
            )
        } catch (e: JSONException) {
            Logger.d(TAG, "JSONObject put error")
        }
        params["extra"] = extraJson.toString()
        params["tarck_request_id"] = sessionId
        params["play_state"] = isComplete

        val analyticsHelper = TrackEventManager
        analyticsHelper.trackPageLeave(params)
    }

    fun initLayoutManager() {
        // A vertical layout manager that is not reversed. It is stored on the view model, and the
        // layoutManager field reads it back from there.
        viewModel.videoLayoutManager = VideoListLayoutManager(this, LinearLayout.VERTICAL, false)
        layoutManager = viewModel.videoLayoutManager
    }

    /**
     * Builds the adapter on the view model. Its click listener launches the requested class from
     * this activity with a custom transition. pageTag is derived from the channel, and the
     * strategy digest must already be set by initViewModelData.
     */
    fun initAdapter() {
        viewModel.videoAdapter = LittleVideoAdapter(this, window)
        viewModel.videoAdapter.listener = (object : DebouncedClickListener() {
            override fun onIntentLaunch(intent: Intent, clazz: Class<*>) {
                intent.setClass(this@LittleVideoDetailActivity, clazz)
                startActivitySafely(intent)
                overridePendingTransition(34209800, 34209808)
            }
        })


        viewModel.videoAdapter.pageTag = NetworkUtil2.toChannelType(channel)
        adapter = viewModel.videoAdapter
        adapter.setBizStrategiesDigest(viewModel.bizStrategiesDigest)
    }

    /**
     * Runs only on a fresh start; a restored start keeps the view-model fields from before
     * recreation. If reading infos_json throws, the main feed is opened and finish() is called.
     * After the early return, initViews still goes on to the remaining init steps.
     */
    fun initViewModelData() {
        Logger.d(TAG, "initViewModelData,isSaveState->%s", isSaveState)
        if (!isSaveState) {
            try {
                viewModel.infosJson = intent.getSerializableExtra("infos_json") as? InfosJson
            } catch (e: Exception) {
                Logger.d("FeedVideoDetailListBaseActivity_Log", "as mInfoStream exception")
                ChannelManager.instance.startFeedMain(this)
                finish()
                return
            }
            val data = intent.getStringExtra("category_id") ?: ""
            viewModel.categoryId = data
            val videoLowerData = intent.getStringExtra("category_draw_id") ?: ""

            needQuestionnaireCount = intent.getBooleanExtra(
                "need_questionnaire_count",
                false
            )

            viewModel.uniqueId = viewModel.infosJson?.body?.uniqueId
            viewModel.initCategory(viewModel.infosJson, data, videoLowerData)
            viewModel.categoryVersion = intent.getLongExtra("categoryVersion", 0L)
            viewModel.categoryDrawVersion = intent.getLongExtra("categoryDrawVersion", 0L)

            viewModel.extraCpId = intent.getStringExtra("extra_cpId") ?: ""
            viewModel.fromPageId = intent.getStringExtra(
                "from_page_id"
            )
            // sceneCode falls back to "honorBoard" when the extra is absent.
            viewModel.sceneCode = intent.getStringExtra("sceneCode") ?: "honorBoard"
            viewModel.fromPageName = intent.getStringExtra(
                "from_page_name"
            )
            viewModel.channel = intent.extras?.getString("channel")
            viewModel.honorInfoId = intent.extras?.getString("honorInfoId") ?: ""
            viewModel.isFromOutSide = intent.extras?.getBoolean("isFromOutSide") ?: false
            // Outside launches get call position "301" and keep no sessionId. Inner launches read
            // call_position and sessionId from the intent, and initExposure and the feedback
            // builders use that sessionId.
            if (viewModel.isFromOutSide) {
                viewModel.callPosition = "301"
            } else {
                viewModel.callPosition = intent.getStringExtra("call_position")
                viewModel.sessionId = intent.extras?.getString("sessionId") ?: ""
            }
            viewModel.bizStrategiesDigest = intent.getStringExtra("bizStrategiesDigest")
            viewModel.extInfo = intent.extras?.getString("extInfo") ?: ""
            // The "extra" bundle may carry a binder. It is wrapped with the IFeedMemoryFileService
            // stub, and its file descriptor is decoded into memoryFileData. Any failure is logged,
            // and memoryFileData stays unset.
            val fileDescriptor = intent.getBundleExtra("extra")?.getBinder("file_descriptor")
            if (null != fileDescriptor) {
                val memoryFile = IFeedMemoryFileService.FeedMemoryFileServiceStub.asInterface(fileDescriptor)
                try {
                    viewModel.memoryFileData = MemoryFileUtils.fileDescriptorToBitmap(memoryFile.fileDescriptor)
                } catch (e: Exception) {
                    Logger.d(TAG, "getMemoryFile error %s", e)
                }
            }
            Logger.d(TAG, "intent params extraCpId:%s", viewModel.extraCpId)
            Logger.d(TAG, "intent params fromPageId:%s", viewModel.fromPageId)
            Logger.d(TAG, "intent params fromPageName:%s", viewModel.fromPageName)
            Logger.d(TAG, "intent params mCallPosition:%s", viewModel.callPosition)
            Logger.d(TAG, "intent params channel:%s", viewModel.channel)
            Logger.d(TAG, "intent params honorInfoId:%s", viewModel.honorInfoId)
            Logger.d(TAG, "intent params isFromOutSide:%s", viewModel.isFromOutSide)
            Logger.d(TAG, "intent params extInfo:%s", viewModel.extInfo)
        }
    }

    /**
     * Compares the current epoch milliseconds with expireTime parsed as a Long. A null or
     * unparseable value becomes 0, so it counts as expired. An expireTime one minute in the future
     * returns false.
     */
    fun isUrlExpired(expireTime: String?): Boolean {
        val curTime = Date().time
        return curTime > (NumberUtils.toLongSafely(expireTime) ?: 0L)
    }

    /**
     * With a connection, loadFirstVideo runs, and it skips restored starts itself. Without one, a
     * fresh start sets notice state 2 and networkObserver loads once the connection returns.
     */
    override fun initData() {
        if (isNetworkConnected()) {
            loadFirstVideo()
        } else {
            if (!isSaveState) {
                showNoticeView()
            }
        }
    }

    fun initListeners() {
        val binding = mBinding
        binding.recyclerView.setScrollTopEnable(false)
        // Pull-to-refresh does not reload anything. It shows a pull-up hint toast and ends the
        // refresh at once.
        binding.refreshLayout.initRefreshStyle()
        binding.refreshLayout.setCallback(object : DefaultSwipeRefreshCallback() {
            override fun onRefreshStart() {
                super.onRefreshStart()
                ToastUtils.showMessage(
                    this@LittleVideoDetailActivity,
                    this@LittleVideoDetailActivity.resources.getString(R.string.feed_pull_up_to_view_more_content)
                )
                binding.refreshLayout.finishRefresh(false)
            }
        })
        binding.toolBar.backBtn.setOnClickListener(this)
        binding.toolBar.moreBtn.setOnClickListener(this)
        // Loads the next page only when infoStream is not empty.
        adapter.loadMoreListener = {
            Logger.d(TAG, "preload_log:%s", "onLoadMore")
            if (viewModel.infoStream.isNotEmpty()) {
                viewModel.loadVideoList(
                    viewModel.infoStream,
                    false
                )
            }
        }
        // onResume opens the ad feedback sheet, but only when the current item's infoClass is
        // "999". When there is no current item, the infoClass of infosJson is used instead. It is
        // blocked under notice state 5, or for outside launches under state 2 or 4, which are the
        // same guards as the more button. onDestroy restarts the duration timer and clears the
        // user pause; onPause stops the timer and sets it.
        adapter.setOperationListener(object : LifecycleListener {
            override fun onResume() {
                Logger.d(TAG, "long press start")
                if (viewModel.noticeState.value == 5) {
                    return
                }
                if (viewModel.isFromOutSide && (viewModel.noticeState.value == 2 || viewModel.noticeState.value == 4)
                ) {
                    return
                }

                val videoData = viewModel.videoAdapter.getCurrentItem()
                val productId: String? = videoData?.infoClass ?: viewModel.infosJson?.infoClass
                if (productId != "999") {
                    return
                }
                // Stores the item's ad data so reportFeedbackShow can attach it to the ad dislike
                // event.
                ActiveSessionHolder.current = videoData?.adData

                showAdFeedbackSheet(true)
            }

            override fun onDestroy() {

                LittleVideoDurationManager.start()
                isUserPaused = false

            }

            override fun onPause() {
                LittleVideoDurationManager.end()
                isUserPaused = true
            }

        })
        layoutManager.setOnViewPagerListener(object : VideoPagerListener {
            // The item is looked up by the direction argument, with a bounds check followed by
            // getOrNull. Items without urlExpire play at once. Otherwise currentPosition is set
            // first. With a network and an expired URL, the item is flagged and its URL refreshed
            // instead of played. An unexpired URL plays, no network plays anyway, and an exception
            // also falls back to playing.
            override fun onPageSelected(position: Int, direction: Int, itemView: View?) {
                if (direction < adapter.currentList.size) {
                    val item = adapter.currentList.getOrNull(direction)
                    if (item == null) {
                        Logger.e(
                            TAG,
                            "setListPagerListener item is null"
                        )
                        return
                    }
                    updateMoreButton(item)
                    val expirePlayFlag = item.urlExpire
                    Logger.d(TAG, "expire_play_log:%s", expirePlayFlag)
                    reportExposure(item)
                    if (expirePlayFlag.isNullOrEmpty()) {
                        FeedVideoPlayManager.showMobileTrafficRemind()
                        adapter.playItem(itemView, item, direction)
                    } else {
                        adapter.currentPosition = direction
                        try {
                            if (NetworkStateManager.isNetworkAvailable2()) {
                                if (isUrlExpired(expirePlayFlag)) {
                                    Logger.d(
                                        TAG,
                                        "expire_play_log:%s",
                                        "过期了"
                                    )
                                    item.isExpire = true
                                    viewModel.refreshVideoUrl(item, true)
                                } else {
                                    Logger.d(
                                        TAG,
                                        "expire_play_log:%s",
                                        "未过期"
                                    )
                                    Logger.d(
                                        TAG,
                                        "expire_play_log:%s",
                                        itemView
                                    )
                                    FeedVideoPlayManager.showMobileTrafficRemind()
                                    adapter.playItem(itemView, item, direction)
                                }
                            } else {
                                adapter.playItem(itemView, item, direction)
                            }
                        } catch (e: Exception) {
                            Logger.d(TAG, "LittleVideoDetailActivity %s", e.message)
                            FeedVideoPlayManager.showMobileTrafficRemind()
                            adapter.playItem(itemView, item, direction)
                        }
                    }
                }
            }

            override fun onSettling() {
                Logger.d(TAG, "little video onSettling")
            }

            // Clears the load-more footer status whenever the user starts dragging.
            override fun onDragging() {
                Logger.d(TAG, "little video onDragging")
                adapter.loadMoreStatus = BaseListAdapter.LoadMoreStatus.NONE
            }

            override fun onNewPageAttached(position: Int) {
                Logger.d(TAG, "onNewPageAttachedToWindow:%s", position)
            }

            override fun onPositionChanged(position: Int) {
                Logger.d(TAG, "position_log:%s", position)
            }

            // Clears a user pause so the next page can play. The range check uses currentPosition,
            // but the released item is looked up by position. getOrNull gives null when position
            // is out of range, and the page is then skipped. Setting progress to 0 undoes the 1
            // set in onItemError.
            override fun onPageRelease(position: Int, direction: Int, itemView: View?) {
                try {
                    if (isUserPaused) {
                        isUserPaused = false
                    }
                    if (adapter.currentList.isNotEmpty()) {
                        if (adapter.currentPosition < adapter.currentList.size) {
                            // The bounds check uses currentPosition while the lookup uses
                            // position, so the lookup can still fall outside the list.
                            val item = adapter.currentList.getOrNull(position)
                            if (item == null) {
                                Logger.e(
                                    TAG,
                                    "onPageReleased item is null"
                                )
                                return
                            }
                            Logger.d(TAG, "cover_log:%s,pos:%s", "onPageReleased", position)
                            item.progress = 0
                            // Reports the released page's play time, which also resets the shared
                            // duration counter.
                            reportPlayEnd(item)
                        }
                    }
                } catch (e: Exception) {
                    Logger.d(TAG, "cover_log:%s", e.message)
                }

            }
        })
        // Tracks play outcome per attempt. onItemPrepared sets playSuccess to false with the
        // item's error code and sends a play-error event, and onItemCompleted then sets it to
        // true. onPlayStart asks for the next page every time playback starts. onItemClosed flags
        // the item and refreshes its URL.
        adapter.setLittleVideoListener(object : VideoAdListener {
            override fun onPlayPause() {
                Logger.d(TAG, "expireToReplay")
            }

            override fun onVideoLoaded(adVideo: AdVideo) {
                Logger.d(TAG, "onAdVideoComplete")
            }

            override fun onPlayStart() {
                viewModel.loadVideoList(
                    viewModel.infoStream,
                    false
                )
            }

            override fun onItemClicked(item: LittleVideoData) {
                Logger.d(TAG, "onVideoComplete")
            }

            override fun onTimeUpdate(duration: Long, durationTime: Long) {
                Logger.d(
                    TAG,
                    "onSetDuration:duration->%s,durationTime->%s",
                    duration,
                    durationTime
                )
            }

            override fun onItemError(item: LittleVideoData) {
                // Marks the item with progress 1. onPageRelease puts it back to 0.
                item.progress = 1
            }

            override fun onItemProgress(item: LittleVideoData, retryAction: Int) {
                // The log runs in a coroutine on the main dispatcher, tied to the activity
                // lifecycle.
                lifecycleScope.launch(Dispatchers.Main) {
                    Logger.d(TAG, "retry_log:%s,%s", item.vid, retryAction)
                }
            }

            override fun onItemPrepared(item: LittleVideoData) {
                viewModel.noticeState.postValue(0)
                reportPlayError(item)
                playSuccess = false
                playErrorCode = item.errorCode?.toString() ?: "0"
            }

            override fun onItemCompleted(item: LittleVideoData) {
                playSuccess = true
            }

            override fun onItemExposed(item: LittleVideoData) {
                FeedVideoPlayManager.showMobileTrafficRemind()
                reportExposure(item)
            }

            override fun onItemClosed(item: LittleVideoData) {
                item.isExpire = true
                viewModel.refreshVideoUrl(item, true)
            }
        })
        initExposure()
    }

    /**
     * Runs only on a restored start. An outside launch reloads the news detail. Otherwise, after a
     * 50 ms runDelayed, a single item is rebuilt from the retained infosJson and submitted, in the
     * same way as loadFirstVideo.
     */
    fun restoreVideo() {
        if (isSaveState) {
            layoutManager.setCurrentPosition(0)
            if (viewModel.isFromOutSide) {
                loadNewsDetail()
            } else {
                runDelayed(50L) {
                    viewModel.noticeState.postValue(0)

                    val items: MutableList<LittleVideoData> = mutableListOf()
                    val videoData = viewModel.infosJson?.let {
                        it.buildFeedItem(
                            viewModel.itemSourceType,
                            viewModel.itemScene,
                            viewModel.itemPageType,
                            true,
                            0,
                            bitmap = viewModel.itemExtraInfo
                        )
                    }
                    // An expired or missing expiry blanks the URL, shows the item and asks for a
                    // fresh URL, without passing the list to setVideoList. An unexpired URL is
                    // stored with setVideoList and submitted. A null infosJson submits nothing in
                    // either branch.
                    if (isUrlExpired(videoData?.urlExpire)) {
                        videoData?.let {
                            it.videoUrl = ""
                            items.add(it)
                            adapter.submitData(items, true)
                            viewModel.refreshVideoUrl(it)
                        }
                        Logger.d(
                            TAG,
                            "isRecreate:%s",
                            "url is expire"
                        )
                    } else {
                        videoData?.let {
                            items.add(it)
                            viewModel.setVideoList(items, true)
                            adapter.submitData(items, true)
                        }
                        Logger.d(
                            TAG,
                            "isRecreate:%s",
                            "url is not expire"
                        )
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyIfCanRefresh() {
        if (refreshEnabled) {
            adapter.notifyDataSetChanged()
        }
    }

    fun showNoticeView() {
        // Notice state 2 is the state set when there is no connection on a fresh start.
        viewModel.noticeState.postValue(2)
    }

    private fun resetNoticeState() {
        // Notice state 0 is set whenever content is about to load or has loaded.
        viewModel.noticeState.postValue(0)
    }

    /**
     * prepareNewsDetail runs before the request is built. Null ids, channel and extInfo are sent
     * as empty strings. The personal-recommendation switch is derived from pageType and sceneCode,
     * and firstLoad is false.
     */
    private fun loadNewsDetail() {
        viewModel.prepareNewsDetail()
        val request = NewsDetailRequest(
            viewModel.honorInfoId ?: "",
            viewModel.channel ?: "",
            NetworkUtil2.checkOffPersonalRec(viewModel.pageType, viewModel.sceneCode),
            viewModel.extInfo ?: "",
            bizStrategiesDigest = viewModel.bizStrategiesDigest,
        )
        viewModel.loadNewsDetail(firstLoad = false, request = request)
    }

    /**
     * Seeds the list for a fresh start. An outside launch fetches the news detail; any other
     * launch builds one item from the intent's infosJson.
     */
    private fun loadFirstVideo() {
        if (!isSaveState) {
            if (viewModel.isFromOutSide) {
                loadNewsDetail()
            } else {
                val data: MutableList<LittleVideoData> = mutableListOf()
                val videoData = viewModel.infosJson?.let {
                    it.buildFeedItem(
                        viewModel.itemSourceType,
                        viewModel.itemScene,
                        viewModel.itemPageType,
                        true,
                        0,
                        bitmap = viewModel.itemExtraInfo
                    )
                }
                // A null expireTime counts as expired, so an item without one takes this branch:
                // its URL is blanked, it is shown, and a refresh is requested. Only the other
                // branch also hands the list to the view model. If infosJson is null, videoData is null
                // and nothing is added.
                if (isUrlExpired(videoData?.urlExpire)) {
                    videoData?.let {
                        it.videoUrl = ""
                        data.add(it)
                        adapter.submitData(data, true)
                        viewModel.refreshVideoUrl(it)
                    }
                } else {
                    videoData?.let {
                        data.add(it)
                        viewModel.setVideoList(data, true)
                        adapter.submitData(
                            data,
                            true
                        )
                    }
                }
            }
        }
    }

    /**
     * Attached with autoReport off, and onPause and onResume drive its page visibility. The rec id
     * is set only for inner launches, because only they read sessionId from the intent.
     */
    fun initExposure() {
        exposureManager.setPageType(viewModel.pageType)
        exposureManager.setSessionStartMode(sessionStartMode)
        exposureManager.attach(mBinding.recyclerView, autoReport = false)
        exposureManager.setBizStrategiesDigest(viewModel.bizStrategiesDigest)
        if (!viewModel.isFromOutSide) {
            exposureManager.setRecId(viewModel.sessionId)
        }
    }

    /**
     * Records the starting configuration and sets refreshEnabled on the IO dispatcher after one
     * second. Orientation changes inside that first second update lastConfiguration but do not
     * redraw the list.
     */
    fun canRefresh() {
        lastConfiguration = resources.configuration
        lifecycleScope.launch(Dispatchers.IO) {
            delay(1000L)
            refreshEnabled = true
        }
    }

    @SuppressLint("WrongConstant")
    fun showFeedbackSheet() {
        val videoData = adapter.getCurrentItem()
        val position = adapter.currentPosition
        var contents: DislikeAndReport
        if (videoData != null) {
            contents = DislikeAndReport(
                categoryId = viewModel.infoStream,
                uniqueId = videoData.uniqueId,
                reportFrom = null,
                infoId = videoData.infoIdJson,
                cpId = videoData.cpId,
                dislikeReasons = videoData.disLikeReasons,
                infoClass = videoData.infoClass,
                shareUrl = null,
                isVitalNews = false,
                isLittleVideo = true,
                sessionStartMode = sessionStartMode,
                title = videoData.infoJson?.body?.title,
                fromResourceId = MoshiUtils.toJson<InfoIdJson>(videoData.fromResource?.fromResourceId) ?: "",
                fromResourceTitle = videoData.fromResource?.formResourceTitle,
                position = position,
                repoInfo = videoData.infoJson?.body?.repoInfo,
                fromCpId = viewModel.infosJson?.body?.cpId,
                tpId = BoardRegistry.currentPair().first,
                tpName = BoardRegistry.currentPair().second,
                bizStrategiesDigest = viewModel.bizStrategiesDigest,
                bizStrategies = videoData.infoJson?.body?.bizStrategies,
                rootCategoryId = videoData.infoJson?.body?.categoryId,
                sessionId = if (!viewModel.isFromOutSide) viewModel.sessionId else null,
                actionCallback = {}
            )
        } else {
            contents = DislikeAndReport(
                categoryId = viewModel.infoStream,
                uniqueId = viewModel.infosJson?.body?.uniqueId,
                reportFrom = null,
                infoId = viewModel.infosJson?.body?.infoId,
                cpId = viewModel.infosJson?.body?.cpId,
                dislikeReasons = viewModel.infosJson?.body?.disLikeReasons,
                infoClass = viewModel.infosJson?.infoClass,
                shareUrl = null,
                isVitalNews = false,
                isLittleVideo = true,
                sessionStartMode = sessionStartMode,
                title = viewModel.infosJson?.body?.title,
                fromResourceId = MoshiUtils.toJson<InfoIdJson>(viewModel.sourceResource) ?: "",
                fromResourceTitle = viewModel.sourceTitle,
                position = position,
                repoInfo = viewModel.infosJson?.body?.repoInfo,
                fromCpId = viewModel.infosJson?.body?.cpId,
                tpId = BoardRegistry.currentPair().first,
                tpName = BoardRegistry.currentPair().second,
                bizStrategiesDigest = viewModel.bizStrategiesDigest,
                bizStrategies = viewModel.infosJson?.body?.bizStrategies,
                rootCategoryId = viewModel.infosJson?.body?.categoryId,
                sessionId = if (!viewModel.isFromOutSide) viewModel.sessionId else null,
                actionCallback = {})
        }

        val intent = Intent(this, FeedbackHwBottomSheetActivity::class.java)
        intent.putExtra("bottomsheetcontents", contents)
        intent.putExtra("channel", channel)
        intent.putExtra("sceneCode", viewModel.sceneCode)
        // A RESULT_OK for this request code, with a connection, leads onActivityResult to
        // deleteCurrentVideo.
        startActivityForResultSafely(intent, 10011)
        overridePendingTransition(0, 0)
    }


    /**
     * Always builds item contents with isAd set to true, and falls back to the infosJson defaults
     * when there is no current item. The show event is reported before the sheet opens. This sheet
     * takes its channel from viewModel.channel, while showFeedbackSheet passes the activity's
     * channel.
     */
    private fun showAdFeedbackSheet(isAd: Boolean) {
        val videoData = viewModel.videoAdapter.getCurrentItem()
        val position = viewModel.videoAdapter.currentPosition
        val item = videoData?.let { buildItemFeedbackContents(it, true, position) } ?: buildDefaultFeedbackContents(isAd, position)
        reportFeedbackShow(isAd, item)

        val intent = Intent(
            this,
            FeedbackHwBottomSheetActivity::class.java
        )
        intent.putExtra("bottomsheetcontents", item)
        intent.putExtra("sceneCode", viewModel.sceneCode)
        intent.putExtra("channel", viewModel.channel)
        startActivityForResultSafely(intent, 10011)
        overridePendingTransition(0, 0)
    }

    /**
     * Fallback contents drawn from the launch infosJson and source fields. tpId "F40" is the same
     * page id that addEventParams reports.
     */
    fun buildDefaultFeedbackContents(isAd: Boolean, position: Int): DislikeAndReport {
        return DislikeAndReport(
            categoryId = viewModel.infoStream,
            uniqueId = viewModel.infosJson?.body?.uniqueId,
            reportFrom = null,
            infoId = viewModel.infosJson?.body?.infoId,
            cpId = viewModel.infosJson?.body?.cpId,
            dislikeReasons = viewModel.infosJson?.body?.disLikeReasons,
            infoClass = viewModel.infosJson?.infoClass,
            shareUrl = null,
            isMixVideo = true,
            isPictureTextAd = isAd,
            sessionStartMode = sessionStartMode,
            title = viewModel.infosJson?.body?.title,
            fromResourceId = MoshiUtils.toJson<InfoIdJson>(viewModel.sourceResource) ?: "",
            fromResourceTitle = viewModel.sourceTitle,
            position = position,
            repoInfo = viewModel.infosJson?.body?.repoInfo,
            fromCpId = viewModel.sourceCpId,
            tpId = "F40",
            actionCallback = {}
        )
    }

    /**
     * Per-item contents. Unlike showFeedbackSheet, this builder includes viewModel.sessionId
     * whatever the launch type.
     */
    fun buildItemFeedbackContents(videoData: LittleVideoData, isAd: Boolean, position: Int): DislikeAndReport {
        return DislikeAndReport(
            categoryId = viewModel.infoStream,
            uniqueId = videoData.uniqueId,
            reportFrom = null,
            infoId = videoData.infoIdJson,
            cpId = videoData.cpId,
            dislikeReasons = videoData.disLikeReasons,
            infoClass = videoData.infoJson?.infoClass,
            shareUrl = null,
            isMixVideo = true,
            isPictureTextAd = isAd,
            sessionStartMode = sessionStartMode,
            title = videoData.infoJson?.body?.title,
            fromResourceId = MoshiUtils.toJson<InfoIdJson>(videoData.fromResource?.fromResourceId) ?: "",
            fromResourceTitle = videoData.fromResource?.formResourceTitle,
            position = position,
            repoInfo = videoData.infoJson?.body?.repoInfo,
            fromCpId = viewModel.sourceCpId,
            tpId = "F40",
            bizStrategiesDigest = viewModel.bizStrategiesDigest,
            bizStrategies = videoData.infoJson?.body?.bizStrategies,
            rootCategoryId = videoData.infoJson?.body?.categoryId,
            sessionId = viewModel.sessionId,
            actionCallback = {}
        )
    }

    /**
     * The ad path sends the ad data saved in ActiveSessionHolder by the operation listener. The
     * other path sends a generic event whose dislike parameters are built with the contents'
     * position.
     */
    fun reportFeedbackShow(isAd: Boolean, contents: DislikeAndReport) {
        if (isAd) TrackEventManager.trackAdDislike(
            contents,
            ActiveSessionHolder.current,
            "7",
        ) else {
            val analyticsHelper = TrackEventManager
            analyticsHelper.trackEvent(0, "884701010004",
                analyticsHelper.buildDislikeParams(contents, "7", contents.position),
            )
        }
    }

    /**
     * Sends the play-error event with error_code "0" when the item has no code.
     */
    private fun reportPlayError(item: LittleVideoData) {
        val params = LinkedHashMap<String, String>()
        params["video_type"] = "2"
        params["cp_id"] = item.cpId ?: ""
        params["video_id"] = item.vid
        params["video_name"] = item.title
        params["error_code"] = item.errorCode?.toString() ?: "0"

        val analyticsHelper = TrackEventManager
        analyticsHelper.trackPlayError(params)
    }

    /**
     * Sets the info_id result only when needReturnResult is true. finish() then posts the
     * questionnaire event and applies the exit transition.
     */
    private fun goBack() {
        if (needReturnResult) {
            val intent = Intent()
            intent.putExtra("info_id", resultInfoId)
            intent.putExtra("request_code", 10012)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    /**
     * The notice view is padded for the bar only when a navigation bar exists. The refresh layout
     * always takes barHeight, and adjustVideoLayout then recomputes the page geometry.
     */
    override fun setScreenWindowInsets(barHeight: Int, insets: WindowInsets?) {
        super.setScreenWindowInsets(barHeight, insets)
        if (BarUtils.hasNavigationBar(this)) {
            mBinding.noticeView.setPadding(0, 0, 0, barHeight)
        }
        mBinding.refreshLayout.setPadding(0, 0, 0, barHeight)
        adjustVideoLayout(barHeight)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun adjustVideoLayout(barHeight: Int) {
        val titleParams = mBinding.toolBar.root.layoutParams as RelativeLayout.LayoutParams
        val totalTitleHeight = BarUtils.getStatusBarHeight(this) + titleParams.height
        val screenWidth = DisplayUtils.getScreenWidth(this)
        val screenHeight = DisplayUtils.getScreenHeight(this)
        val navigationHeight = if (BarUtils.hasNavigationBar(this)) barHeight else 0
        // height of a 16:9 video that fills the screen width
        val videoHeight = screenWidth * 1.7777777777777777
        val isScreenHeightSmall =
            screenHeight - totalTitleHeight * 2 - navigationHeight < videoHeight
        val thumbTop = if (BarUtils.hasNavigationBar(this)) {
            screenHeight - videoHeight - totalTitleHeight - navigationHeight
        } else {
            screenHeight - videoHeight - totalTitleHeight
        }
        adapter.setDistance(
            totalTitleHeight,
            isScreenHeightSmall,
            BarUtils.hasNavigationBar(this),
            barHeight,
            thumbTop.toInt()
        )
        adapter.notifyDataSetChanged()
    }

    /**
     * Page-exposure parameters. exposure_duration comes from pageDuration, and the extra JSON
     * mirrors the one in reportVideoPlay. If building it fails, extra is left out.
     */
    override fun addEventParams(params: LinkedHashMap<String, String>) {
        params["exposure_duration"] = pageDuration.toString()
        params["sp_id"] = viewModel.fromPageId ?: ""
        params["sp_name"] = viewModel.fromPageName ?: ""
        params["tp_id"] = "F40"
        params["tp_name"] = "small_video_detail"
        try {
            val extraJson = JSONObject()
            extraJson.put("cp_id", viewModel.sourceCpId ?: "")
            extraJson.put("from_resource_id",
                InfoIdAdapter.toJsonString(viewModel.sourceResource)
            )
            extraJson.put(
                "from_resource_title",
                viewModel.sourceTitle ?: ""
            )
            params["extra"] = extraJson.toString()
        } catch (e: Exception) {
            Logger.d(TAG, "setExposure extra create fail")
        }
    }

    /**
     * The saved flags are read before super.onCreate, because the init methods branch on
     * isSaveState.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isSaveState = savedInstanceState?.getBoolean("is_save_state") ?: false
        playPosition = savedInstanceState?.getInt("play_position", 0) ?: 0
        Logger.d(TAG, "onCreate end get save data->%s,%s", isSaveState, playPosition)
        super.onCreate(savedInstanceState)
    }

    /**
     * The marker flag, the current position and the view model's state are saved. An exception at
     * any step is logged, and the steps after it, including the super call, do not run.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        Logger.d(TAG, "onSaveInstanceState")
        try {
            outState.putBoolean("is_save_state", true)
            outState.putInt("play_position", adapter.currentPosition)
            viewModel.saveState()
            super.onSaveInstanceState(outState)
        } catch (e: Exception) {
            Logger.d(TAG, e.message)
        }
    }

    /**
     * The questionnaire event is posted after super.finish, on every path that finishes, including
     * the error path in initViewModelData.
     */
    override fun finish() {
        super.finish()
        postQuestionnaireCondition()
        overridePendingTransition(34209803, 34209805)
    }

    /**
     * The count is played plus deleted, so 7 played and 2 deleted sends 9. The event is posted
     * across processes only when needQuestionnaireCount is true, and the log line is written
     * either way.
     */
    fun postQuestionnaireCondition() {
        val loadedCount = if (::adapter.isInitialized) adapter.countPlayed else 0
        if (needQuestionnaireCount) {
            LiveEventBus.get("questionnaire_add_view_show", QuestionnaireCondition::class.java)
                .postAcrossProcess(
                    QuestionnaireCondition.PlayVideo(
                        count = loadedCount + deleteCount,
                        contentId = viewModel.uniqueId ?: "",
                        needDelete = needReturnResult
                    )
                )
        }
        Logger.i("questionnaire survey, show question: $needQuestionnaireCount $TAG uniqueId: ${viewModel.uniqueId}, num of views：$loadedCount, deleteNum: $deleteCount")
    }

    /**
     * The current item's play end is reported before the adapter is released. The layout manager
     * is detached, the adapter's listeners are cleared, and the video cache is cleared for this
     * infoStream.
     */
    override fun onDestroy() {
        Logger.d(TAG, "onDestroy")
        reportPlayEnd(adapter.getCurrentItem())
        mBinding.recyclerView.layoutManager = null
        adapter.release()
        adapter.clearListeners()
        TTEngineUtil.clearStrategies()
        VideoListCache.clear(viewModel.infoStream)
        super.onDestroy()
    }

    /**
     * Logs down and up events only, then dispatches as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            Logger.d(
                TAG,
                "dispatchTouchEvent:%s",
                "actionDown"
            )
        } else if (ev?.action == MotionEvent.ACTION_UP) {
            Logger.d(TAG, "dispatchTouchEvent:%s", "actionUP")
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Logs down and up events only; the result comes from the default handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            Logger.d(
                TAG,
                "onTouchEvent:%s",
                "actionDown"
            )
        } else if (event?.action == MotionEvent.ACTION_UP) {
            Logger.d(TAG, "onTouchEvent:%s", "actionUP")
        }
        return super.onTouchEvent(event)
    }

    /**
     * Resumes playback only on a later start that is not restored, when the user has not paused
     * and the list is not empty. Both flags are then cleared, so every later start takes the
     * normal path.
     */
    override fun onStart() {
        super.onStart()
        Logger.d(TAG, "onStart,isSaveState->%s", isSaveState)
        if (!isUserPaused && !isSaveState) {
            if (!isFirstStart) {
                if (adapter.currentList.isNotEmpty()) {
                    adapter.onResume3()
                }
            }
        }
        if (isSaveState) {
            isSaveState = false
        }
        if (isFirstStart) {
            isFirstStart = false
        }
    }

    /**
     * Pauses playback on every stop unless the user has already paused.
     */
    override fun onStop() {
        super.onStop()
        if (!isUserPaused) {
            Logger.d(TAG, "start adapter pause")
            adapter.onPause3()
            Logger.d(TAG, "end adapter pause")
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //判断屏幕当前方向
        val orientation = lastConfiguration
        if (orientation != null && orientation.orientation == newConfig.orientation) {
            adapter.notifyDataSetChanged()
        } else {
            lastConfiguration = newConfig
            notifyIfCanRefresh()
        }
    }

    /**
     * Sends the success ratio at most once per play attempt, then resets both fields so the next
     * attempt starts clean.
     */
    override fun onPause() {
        super.onPause()
        exposureManager.setPageVisible(false)
        val success = playSuccess
        if (success != null) {
            TrackEventManager.trackVideoRatio(success, "little_video_detail_activity", playErrorCode)
            playSuccess = null
            playErrorCode = null
        }
    }

    /**
     * Requests audio focus on every resume, and sets the scene code and visibility on the exposure
     * manager.
     */
    override fun onResume() {
        super.onResume()
        exposureManager.setSceneCode(viewModel.sceneCode)
        exposureManager.setPageVisible(true)
        requestAudioFocus()
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            // Ignores double clicks, notice state 5, and outside launches showing state 2 or 4
            // before it opens the sheet.
            R.id.more_btn -> {
                if (DoubleClickUtils.isDoubleClick()) {
                    return
                }
                if (viewModel.noticeState.value == 5) {
                    return
                }
                if (viewModel.isFromOutSide && (viewModel.noticeState.value == 2 || viewModel.noticeState.value == 4)
                ) {
                    return
                }
                showFeedbackSheet()
            }

            R.id.back_btn -> {
                if(DoubleClickUtils.isDoubleClick()){
                    return
                }
                goBack()
            }
            else -> {}
        }
    }

    override fun onBackPressed() {
        goBack()
    }

    fun requestAudioFocus() {
        AudioFocusManager.requestFocus(audioManager)
    }

    /**
     * Works inside the adapter's release callback. The removed item's play time is reported first.
     * The feedback_delete broadcast goes out only for position 0 when no result is to be returned.
     */
    fun deleteCurrentVideo() {
        adapter.releaseWithCallback {
            reportPlayEnd(adapter.getCurrentItem())
            Logger.d(TAG, "delete video release done")
            if (adapter.currentPosition == 0 && !needReturnResult) {
                adapter.getCurrentItem()?.let {
                    it.infoIdJson?.let { res ->
                        LiveEventBus.get(
                            "feedback_delete",
                            InfoIdJson::class.java
                        ).postAcrossProcess(res)
                    }
                }
            }

            // Once the new list is committed: an empty list sets notice state 1 and marks a
            // reload. If the position is still inside the list, the same index now shows the next
            // video. If the last item was removed, the position steps back one. With 3 items at
            // position 2, the size becomes 2 and the position becomes 1. Playback resumes after 50
            // ms.
            if (adapter.currentList.isNotEmpty() && adapter.currentPosition < adapter.currentList.size) {
                val data = adapter.currentList.toMutableList()
                adapter.let {
                    data.removeAt(adapter.currentPosition)
                    // Counted before submitting, so the deletion is included even if the commit
                    // callback has not yet run when finish posts the questionnaire event.
                    deleteCount = deleteCount + 1

                    it.submitList(data) {
                        if (adapter.currentList.isEmpty()) {
                            viewModel.isReload = true
                            adapter.loadingEnabled = false
                            adapter.loadMoreStatus = BaseListAdapter.LoadMoreStatus.NONE
                            viewModel.noticeState.postValue(1)
                        } else if (adapter.currentPosition != adapter.currentList.size) {
                            lifecycleScope.launch {
                                viewModel.noticeState.postValue(0)
                            }
                            viewModel.setVideoList(data, true)
                            mBinding.recyclerView.scrollToPosition(adapter.currentPosition)
                            runDelayed(50L) {
                                adapter.onResume3()
                            }
                        } else {
                            viewModel.setVideoList(data, true)
                            adapter.currentPosition = adapter.currentPosition - 1
                            layoutManager.setCurrentPosition(adapter.currentPosition)
                            mBinding.recyclerView.scrollToPosition(adapter.currentPosition)
                            runDelayed(50L) {
                                adapter.onResume3()
                            }
                        }
                    }
                }
            }
            // preload more when few items are left after the deletion
            if (adapter.currentList.size - adapter.currentPosition < 5) {
                viewModel.loadVideoList(
                    viewModel.infoStream,
                    false
                )
            }
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_little_video_detail
    /**
     * Deletes the current video only for the feedback sheet's request code with RESULT_OK, and
     * only while connected.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10011 && resultCode == Activity.RESULT_OK && isNetworkConnected()) {
            deleteCurrentVideo()
        }
    }

    companion object {
        /**
         * Log tag used by every Logger call in this class.
         */
        private const val TAG: String = "LittleVideoDetailActivity"
    }
}
