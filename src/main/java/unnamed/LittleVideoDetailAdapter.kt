/*
 * Runs a pager of short-video detail pages in which ad entries, marked by infoClass "999", sit
 * between content videos. Content pages get a holder whose view carries a stack of player layers.
 * The adapter keeps one shared videoView reference as the active player, and the play, release and
 * pause methods act either on it or, when the current entry is an ad, on that entry's ad video.
 * The host must call setCurrentPosition on every page change, because the layer callbacks,
 * getCurrentItem and the click handler all index currentList by that position rather than by the
 * holder that raised the event. Page layout is recomputed on every bind from the device type, the
 * navigation bar and the insets passed to setSafeDistance, and playback and item events go out
 * through the VideoAdListener and LifecycleListener that the host installs.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hihonor.adsdk.base.api.AdVideo
import com.hihonor.feed.R
import com.hihonor.feed.data.bean.PresetSpaceInfoListJson
import com.hihonor.feed.service.FeedVideoService
import com.hihonor.feed.ttplay.view.HonorVideoView
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.lang.reflect.ParameterizedType

/**
 * Pager adapter for little-video detail pages. It mixes content items with ad items (infoClass
 * "999") and keeps a single videoView as the current player for content items.
 */
class LittleVideoDetailAdapter(
    lifecycleOwner: LifecycleOwner,
    private var isFeedMode: Boolean,
    val topTab: TopTab?
) : LoadMorePagerAdapter<LittleVideoData>(lifecycleOwner, object :
    DiffUtil.ItemCallback<LittleVideoData>() {
    override fun areItemsTheSame(oldItem: LittleVideoData, newItem: LittleVideoData): Boolean {
        // Items with infoClass "999" have no vid to compare, so two of them match by
        // adData.itemName. Two with null adData therefore count as the same item. Any other pair,
        // mixed ones included, matches by vid.
        return if (newItem.infoClass == "999" && oldItem.infoClass == "999") {
            oldItem.adData?.itemName == newItem.adData?.itemName
        } else {
            oldItem.vid == newItem.vid
        }
    }

    /**
     * Uses LittleVideoData's own equals, so which field changes count as new content, and cause a
     * rebind, depends on how that type defines equality.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: LittleVideoData, newItem: LittleVideoData): Boolean {
        return oldItem == newItem
    }
}) {

    // The one player the adapter currently drives. playCurrent sets it from the page's view, and
    // the auto-play path sets it through setVideoView. release, pauseOrRelease, onPause2 and
    // onResume2 act on it. It keeps pointing at the last played view until one of those two paths
    // reassigns it.
    private var videoView: HonorVideoView? = null
    // Receives play/pause-layer lifecycle events, ad card actions and the share and like taps.
    // Until setOperationListener is called, all of these are dropped by the null-safe calls.
    private var operationListener: LifecycleListener? = null
    // The outbound channel for playback and item events from the layers, the binds and the error
    // overlay. Every call on it is null-safe, so events raised before setLittleVideoListener are
    // lost.
    private var littleVideoListener: VideoAdListener? = null

    /**
     * 安全区域信息
     */
    private var safeDistance: Int? = null

    // Together with a phone device type, gates the inset-based bottom distances and the full-width
    // layouts in the three layout methods.
    private var isSafeArea: Boolean = false

    private var hasSafeArea: Boolean = false

    // Applied as the bottom padding of the interact or card area when a navigation bar is present,
    // and added to safeTop for portrait content videos.
    private var safeBottom: Int = 0

    // Its sign selects the branch. At zero or more it becomes the bottom distance for portrait
    // content. Below zero, on a phone with a safe area, portrait content gets bottom distance 0
    // and the alternate constraints.
    private var safeTop: Int = 0

    // Receives the loading layer's open and close signals, which are only logged while this is
    // unset.
    private var brightnessConfigListener: ActionListener? = null

    // Read once in init. "1" makes ad pages use AdItemBinding with LittleVideoAdViewHolder2 and
    // updateLayout. Any other value, including the default "0", uses the other ad layout. A later
    // config change does not affect an adapter that already exists.
    var videoStyle: String = "0"
        private set

    // 检测是否应该启用跨进程播放（线程安全的延迟初始化）
    val isAllowCrossProcessPlay: Boolean by lazy {
        TTEngineUtil.isCrossProcessPlay() && ProcessUtils.isMainProcess(serviceCoreGlobalContext)
    }

    // Starts true, so the first content page bound at layout position 0 plays once on its own.
    // NormalViewHolder.bind clears it before starting playback, so later binds of position 0 only
    // bind data until setAutoPlay(true) is called.
    private var isAutoPlay: Boolean = true

    /** The page the pager shows; the page-selection callback sets it. */
    private var currentPosition: Int = 0

    fun getCurrentPosition(): Int = currentPosition

    /** The mixed list's detail page (MixVideoDetailActivity) is the page that is not in feed mode. */
    fun setDetailMode(detailMode: Boolean) {
        // Takes effect only on later reads of isFeedMode: page ids and the "2011"/"2017" code
        // built on the next bind, and the controller choice for holders created from now on.
        // Holders that already exist keep their controller.
        isFeedMode = !detailMode
    }

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    init {
        // Reads the SDK config during construction. If SdkStateHolder.processor is not ready at
        // that point, the style stays "0" for this adapter's whole life.
        videoStyle = loadVideoStyle()
    }

    override fun getContentViewType(position: Int): Int {
        // Ads map to 1 and everything else maps to 2. onCreateContentViewHolder tests for exactly
        // 1 to build an ad holder.
        return if (currentList[position].infoClass == "999") 1 else 2
    }

    override fun onCreateContentViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            // videoStyle picks one ad layout for every ad page this adapter creates. Each layout
            // is paired with its own layout routine: updateLayout for AdItemBinding and
            // updateImageLayout for the other binding.
            if (videoStyle == "1") {
                val binding = AdItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                LittleVideoAdViewHolder2(
                    binding,
                    listener,
                    object : AdActionListener {
                        // Any action on the ad card is reported to the operation listener as a
                        // resume.
                        override fun onAction() {
                            operationListener?.onResume()
                        }

                        // Forwards the loaded ad video and always returns true.
                        override fun onVideo(adVideo: AdVideo): Boolean {
                            littleVideoListener?.onVideoLoaded(adVideo)
                            return true
                        }
                    }, topTab,
                    { videoAdLittleVideoDetailBinding, videoData, position ->
                        updateLayout(videoAdLittleVideoDetailBinding, videoData)
                        // Tags the ad with pageTag before the exposure data is built.
                        // refreshAdItems sets the same tag.
                        videoData.adData?.source = pageTag
                        // Feed mode selects the feed page id and "2011", and detail mode selects
                        // the video page id and "2017". The adapter position is passed as a
                        // string, for example position 3 becomes "3".
                        val exposureStore = ExposureItemTrackData(
                            if (isFeedMode) BoardRegistry.getFeedPageId() else BoardRegistry.getVideoPageId(),
                            videoData.toFeedItem(),
                            null,
                            topTab,
                            videoData.fromResource,
                            videoData.reportCategoryId,
                            if (isFeedMode) "2011" else "2017",
                            null,
                            position.toString()
                        )
                        videoAdLittleVideoDetailBinding.clItem.setExposureBindData(exposureStore)
                    }
                )
            } else {
                val binding =
                    ItemAdLittleVideoDetailBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                LittleVideoAdViewHolder(
                    binding,
                    listener,
                    object : AdActionListener {
                        // Same relay as the other ad layout: card actions become resumes and
                        // loaded ad videos go to the little-video listener.
                        override fun onAction() {
                            operationListener?.onResume()
                        }

                        override fun onVideo(adVideo: AdVideo): Boolean {
                            littleVideoListener?.onVideoLoaded(adVideo)
                            return true
                        }
                    }, topTab,
                    { videoAdLittleVideoDetailBinding, videoData, position ->
                        updateImageLayout(videoAdLittleVideoDetailBinding, videoData)
                        // Same tagging and exposure data as the other ad layout. Only the layout
                        // routine differs.
                        videoData.adData?.source = pageTag
                        val exposureStore = ExposureItemTrackData(
                            if (isFeedMode) BoardRegistry.getFeedPageId() else BoardRegistry.getVideoPageId(),
                            videoData.toFeedItem(),
                            null,
                            topTab,
                            videoData.fromResource,
                            videoData.reportCategoryId,
                            if (isFeedMode) "2011" else "2017",
                            null,
                            position.toString()
                        )
                        videoAdLittleVideoDetailBinding.clItem.setExposureBindData(exposureStore)
                    }
                )
            }
        } else {
            val binding =
                LittleVideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Creating the holder runs setupPlayer once, so a recycled content view keeps its
            // layers and controller across binds.
            NormalViewHolder(binding)
        }
    }

    /**
     * 初始化播放器和图标
     * @param binding ViewBinding
     */
    private fun setupPlayer(binding: LittleVideoItemBinding) {
        val playView: HonorVideoView = binding.videoView

        // Set before any layer or controller is attached to the view.
        playView.setPlayScene(0)

        // All four layers are added to one host before bindVideoView attaches that host to the
        // view.
        val layerHost: LayerHost =
            LayerHost(serviceCoreGlobalContext)
        val operationLayer: PlayPauseLayer = PlayPauseLayer()
        operationLayer.setOperationListener(object : LifecycleListener {
            // Each lifecycle event also calls LittleVideoDurationManager before it is passed on:
            // start on destroy, end on pause. Resume is passed on without touching the manager.
            override fun onDestroy() {
                LittleVideoDurationManager.start()
                operationListener?.onDestroy()
            }

            override fun onPause() {
                LittleVideoDurationManager.end()
                operationListener?.onPause()
            }

            override fun onResume() {
                operationListener?.onResume()
            }
        })
        layerHost.addLayer(operationLayer)

        // A retry tap is reported as onItemClosed for the page at currentPosition. Nothing is sent
        // when that position has no item.
        val errorOperation = LittleVideoPlayErrorLayer("play_error")
        errorOperation.setVideoRetryLayerClick(object : Retryable {
            override fun retry() {
                getCurrentItem()?.let {
                    littleVideoListener?.onItemClosed(it)
                }
            }
        })
        layerHost.addLayer(errorOperation)
        val loadingLayer: LittleVideoLoadingLayer = LittleVideoLoadingLayer()
        // Every callback here looks up the page by currentPosition, not by the holder that owns
        // this layer. An event from a player that is not on the current page therefore updates the
        // current page's item. A bad index is caught and logged.
        loadingLayer.listener = object : MediaEventListener {
            // In order: stores the reported value as errorCode, reports progress event 1, sets
            // viewState to 2, and announces the item as prepared, all for the current page.
            override fun onCount(integer: Int?) {
                try {
                    currentList[getCurrentPosition()].errorCode = integer
                    hideCover(1)
                    setLoading(getCurrentPosition(), 2)
                    littleVideoListener?.onItemPrepared(currentList[getCurrentPosition()])
                } catch (e: IndexOutOfBoundsException) {
                    Logger.d(TAG, "onLoadError:%s", e.message)
                }
            }

            // Disables the shared videoView until onSeek enables it again, and sets the current
            // page's viewState to 0.
            override fun onStart() {
                videoView?.setEnabled(false)
                showLoading(getCurrentPosition())
            }

            // Only an item that casts to LittleVideoData is touched: progress becomes 1 and
            // isPlaying becomes false. Any other type or null is ignored.
            override fun onError(vi: VideoItem?) {
                Logger.d(TAG, "cover_log:%s,pos:%s", "onRenderStart", getCurrentPosition())
                val videoData = vi as? LittleVideoData
                if (videoData != null) {
                    videoData.progress = 1
                    videoData.isPlaying = false
                }
            }

            // Reports completion as onItemClicked for the current page.
            override fun onComplete() {
                try {
                    littleVideoListener?.onItemClicked(currentList[getCurrentPosition()])
                } catch (e: IndexOutOfBoundsException) {
                    Logger.d(TAG, "onVideComplete:%s", e.message)
                }
            }

            // Only an item still at progress 0 is moved to 1 and marked not playing. Items at any
            // other progress are left alone.
            override fun onPause() {
                getCurrentItem()?.let {
                    if (it.progress == 0) {
                        it.progress = 1
                        it.isPlaying = false
                    }
                }
            }

            // Sends onItemExposed for the first item whose vid equals the given string. Later
            // duplicates are skipped, and no match sends nothing.
            override fun onTitle(s: String?) {
                for (item in currentList) {
                    if (item.vid == s) {
                        littleVideoListener?.onItemExposed(item)
                        break
                    }
                }
            }

            // Enables the view again after onStart, stores l as loadingCost, and reports
            // onItemCompleted. setLoading to 1 still runs when the lookup failed, because it
            // catches a bad index itself.
            override fun onSeek(l: Long) {
                videoView?.setEnabled(true)
                try {
                    currentList[getCurrentPosition()].loadingCost = l
                    littleVideoListener?.onItemCompleted(currentList[getCurrentPosition()])
                } catch (e: IndexOutOfBoundsException) {
                    Logger.d(TAG, "loadingCost error", e.message)
                }
                setLoading(getCurrentPosition(), 1)
                Logger.d(TAG, "loadingCost:%s", l)
            }

            // Forwarded unchanged on every progress report.
            override fun onProgress(current: Long, total: Long) {
                littleVideoListener?.onTimeUpdate(current, total)
            }
        }
        // Open and close are relayed to the listener set through setBrightnessListener.
        loadingLayer.secondaryListener = object : ActionListener {
            override fun onOpen() {
                Logger.i("addFlags")
                brightnessConfigListener?.onOpen()
            }

            override fun onClose() {
                Logger.i("clearFlags")
                brightnessConfigListener?.onClose()
            }

        }
        layerHost.addLayer(loadingLayer)
        // release and pauseOrRelease later find this layer by class through the view's layer host
        // to reset its seek bar.
        layerHost.addLayer(
            VideoProgressBarLayer(
                binding.mediaSeekBar,
                binding.interactLayout
            )
        )
        layerHost.bindVideoView(playView)
        // Like, share and avatar views all share onClickListener, which dispatches by view id.
        binding.iconLike.setOnClickListener(onClickListener)
        binding.iconShare.setOnClickListener(onClickListener)
        binding.textLike.setOnClickListener(onClickListener)
        binding.textShare.setOnClickListener(onClickListener)
        binding.ivAvatar.setOnClickListener(onClickListener)

        playView.setBackgroundColor(Color.BLACK)
        // 满足跨进程播放条件时使用独立的播放控制器，否则使用本地播放控制器
        if (isAllowCrossProcessPlay && isFeedMode && FeedVideoService.bound) {
            // isFeedMode is read here, when the holder is created, so setDetailMode does not move
            // existing holders to the other controller. Each holder on the cross-process path gets
            // its own new TTPlayController.
            TTPlayController().setVideoView(playView)
        } else {
            TTEngineUtil.selectVideoPlayController().setVideoView(playView)
        }
    }

    /**
     * 绑定曝光上报
     * @param binding LittleVideoItemBinding
     * @param videoData 当前数据
     * @param position 当前的 position
     */
    private fun bindExposure(
        binding: LittleVideoItemBinding,
        videoData: LittleVideoData,
        position: Int,
        tab: TopTab?
    ) {
        // When infoJson is null or fromInfosJson returns null, this bind sets no exposure data.
        val toFeedItem = videoData.infoJson?.fromInfosJson()
        if (toFeedItem != null) {
            binding.exposureLayout.setExposureBindData(
                ExposureItemTrackData(
                    if (isFeedMode) BoardRegistry.getFeedPageId() else BoardRegistry.getVideoPageId(),
                    toFeedItem,
                    null,
                    tab,
                    videoData.fromResource,
                    videoData.reportCategoryId,
                    if (isFeedMode) "2011" else "2017",
                    null,
                    "$position"
                )
            )
        }
    }

    /**
     * 安全获取当前位置的数据
     */
    fun getCurrentItem(): LittleVideoData? {
        // Returns null for an empty list or for a currentPosition outside it, so callers can act
        // on the current page without a range check.
        return if (currentList.isNotEmpty()) {
            try {
                currentList[getCurrentPosition()]
            } catch (e: IndexOutOfBoundsException) {
                null
            }
        } else {
            null
        }
    }

    // Parses the presetSpaceInfos config as a list, takes the first space whose code matches the
    // feed space constant, then that space's first config of type infoStream_video_page_config,
    // and reads videoStyle from the config's JSON meta. A null processor, a missing config string,
    // a null parse, or a missing space or config all give "0".
    fun loadVideoStyle(): String {
        val config = SdkStateHolder.processor
        var videoStyle: String? = null
        if (config != null) {
            val presetSpaceInfosJson = config.getConfigString("presetSpaceInfos")
            if (presetSpaceInfosJson != null) {
                // A parameterized list type is built because Moshi cannot recover the element type
                // from the erased List class.
                val type: ParameterizedType =
                    Types.newParameterizedType(
                        MutableList::class.java,
                        PresetSpaceInfoListJson::class.java
                    )
                val list: List<PresetSpaceInfoListJson> =
                    MoshiUtils.fromJson<List<PresetSpaceInfoListJson>>(presetSpaceInfosJson, type) ?: ArrayList()
                val presetSpaceInfoListJson =
                    list.firstOrNull { presetSpaceInfoListJson -> presetSpaceInfoListJson.presetSpaceCode == "SC_HIBOARD_INFOSTREAM" }
                videoStyle =
                    (presetSpaceInfoListJson?.configs ?: emptyList())
                        .firstOrNull { it.configType == "infoStream_video_page_config" }?.configMeta
            }
        }
        if (videoStyle == null) {
            return "0"
        }
        // The meta must be a JSON object with a videoStyle entry. Otherwise JSONObject or
        // getString throws JSONException, and since init calls this method, the exception reaches
        // the constructor.
        return JSONObject(videoStyle).getString("videoStyle")
    }

    /**
     *  绑定播放错误状态按钮
     */
    private fun bindErrorStatus(
        binding: LittleVideoItemBinding,
        data: LittleVideoData
    ) {
        // An empty listener still makes the overlay root clickable, so taps on it stop there
        // instead of reaching the views beneath.
        binding.errorStatus.root.setOnClickListener {

        }
        // Only the refresh state (1) reacts to taps on the icon or text: the icon spins, and
        // onItemClosed is sent when the animation ends. Taps in state 2 do nothing.
        binding.errorStatus.errorIcon.setOnClickListener {
            if (data.errorStatus == 1) {
                startRotateAnimation(binding.errorStatus.errorIcon, data)
            }
        }
        binding.errorStatus.errorText.setOnClickListener {
            if (data.errorStatus == 1) {
                startRotateAnimation(binding.errorStatus.errorIcon, data)
            }
        }
        // Both error states show the overlay and send onItemPrepared. Any other value, 0 included,
        // hides the overlay through setGoneOrInvisible.
        when (data.errorStatus) {
            // 刷新
            1 -> {
                Logger.d(TAG, "error_log:%s,->%s", "sever error", data.errorStatus)
                binding.errorStatus.root.setVisible()
                binding.errorStatus.errorIcon.setImageResource(R.drawable.feed_icsvg_public_refresh)
                binding.errorStatus.errorText.setText(R.string.little_video_play_error)
                littleVideoListener?.onItemPrepared(data)
            }

            // 无法播放
            2 -> {
                Logger.d(TAG, "error_log:%s,->%s", "data error", data.errorStatus)
                binding.errorStatus.root.setVisible()
                binding.errorStatus.errorIcon.setImageResource(R.drawable.feed_icsvg_public_forbid)
                binding.errorStatus.errorText.setText(R.string.little_video_invalidate)
                littleVideoListener?.onItemPrepared(data)
            }

            // 隐藏错误布局
            else -> {
                Logger.d(TAG, "error_log:%s", "no error")
                binding.errorStatus.root.setGoneOrInvisible()
            }
        }
    }

    override fun submitData(newData: List<LittleVideoData>, isScrollTop: Boolean) {
        // current is zeroed before the new list goes to the base adapter. playCurrent later sets
        // it to the played position.
        current = 0
        super.submitData(newData, isScrollTop)
    }

    override fun submitDataWithCallback(
        newData: List<LittleVideoData>,
        isScrollTop: Boolean,
        callBack: Runnable
    ) {
        // Same reset as submitData. callBack is passed through unchanged.
        current = 0
        super.submitDataWithCallback(newData, isScrollTop, callBack)
    }

    // Sends the event together with the current page's item. It changes no field of the item.
    private fun hideCover(event: Int) {
        try {
            littleVideoListener?.onItemProgress(currentList[getCurrentPosition()], event)
        } catch (e: IndexOutOfBoundsException) {
            Logger.d(TAG, "hideCover error:%s", e.message)
        }
    }

    // Treats event as a list index and sets that item's progress to 0. An out-of-range index is
    // only logged.
    fun showCover(event: Int) {
        try {
            currentList[event].progress = 0
        } catch (e: IndexOutOfBoundsException) {
            Logger.d("show cover error")
        }
    }

    // Also treats event as an index and stores progress as that item's viewState. The log text is
    // the same whatever value is stored. In this class the values are 0 from showLoading, 1 from
    // playCurrent and onSeek, and 2 from onCount.
    fun setLoading(event: Int, progress: Int) {
        Logger.d(TAG, "loading_log:%s", "hide loading")
        try {
            currentList[event].viewState = progress
        } catch (e: IndexOutOfBoundsException) {
            Logger.d(TAG, "show loading error")
        }
    }

    override fun onBindContentViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: LittleVideoData
    ) {
        // Ad holders get the same feed "2011" or detail "2017" code that is used in the exposure
        // data.
        if (holder is LittleVideoAdViewHolder2) {
            holder.bindAd(item, position, if (isFeedMode) "2011" else "2017")
        } else if (holder is LittleVideoAdViewHolder) {
            holder.bind(item, position, if (isFeedMode) "2011" else "2017")
        } else if (holder is NormalViewHolder) {
            // Fires only when the bound page is exactly five from the end. For example, with 20
            // items only position 15 fires, and positions 14 and 16 do not. A list with fewer than
            // five items never fires.
            if (currentList.size - position == 5) {
                littleVideoListener?.onPlayStart()
            }
            try {
                // Reads currentList[position] rather than the item argument. An index beyond the
                // list is caught and logged.
                holder.bind(currentList[position], position)
            } catch (e: IndexOutOfBoundsException) {
                Logger.d(TAG, "onBindNormalViewHolder error:%s", e.message)
            }
        }
    }

    /**
     * 非广告卡片的正常 ViewHolder
     */
    inner class NormalViewHolder(val binding: LittleVideoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Runs once per created holder, so the layers and controller are not rebuilt on each
            // bind.
            setupPlayer(binding)
        }

        /**
         * 绑定数据
         * @param videoData 当前数据
         * @param position 当前的 position
         */
        fun bind(videoData: LittleVideoData, position: Int) {
            // The order is data binding, exposure, layout, error overlay, then avatar. The layout
            // step uses the insets that were stored when this bind runs.
            binding.setItem(videoData)
            bindExposure(binding, videoData, position, topTab)
            updateVideoLayout(binding, videoData)
            bindErrorStatus(binding, videoData)
            // Loads with the application context, so the request follows the application's
            // lifecycle rather than the page's.
            Glide.with(serviceCoreGlobalContext)
                .load(videoData.infoJson?.body?.author?.avatarUrl)
                .into(binding.ivAvatar)
            // 播放第一个
            if (isAutoPlayValue() && layoutPosition == 0) {
                // The flag is cleared before the asynchronous release, so a bind of position 0
                // that arrives before the posted play does not start a second auto-play.
                setAutoPlay(false)
                // progress is reset to 0 even when the item turns out to be unplayable.
                videoData.progress = 0
                // Only a playable item, with errorStatus 0 and a non-empty videoUrl, starts.
                // onItemError is sent for it before the previous player is released.
                if (videoData.errorStatus == 0 && videoData.videoUrl.isNotEmpty()) {
                    littleVideoListener?.onItemError(videoData)
                    // The old player is released first. Only after release completes are the
                    // videoView switch, the data binding and playCurrent posted to the main
                    // thread, in that order.
                    release {
                        MainThreadExecutor.post {
                            setVideoView(binding.videoView)
                            binding.videoView.bindVideoData(videoData)
                            playCurrent(itemView, videoData, position)
                        }
                    }
                }
            } else if (videoData.errorStatus == 0 && videoData.videoUrl.isNotEmpty()) {
                // Other playable pages only get their data bound. Playback waits for a later
                // playCurrent call.
                val playView: HonorVideoView = binding.videoView
                playView.bindVideoData(videoData)
            }
            // Evaluates pending data-binding expressions now instead of on the next frame, so a
            // recycled page does not show the previous item for a frame.
            binding.executePendingBindings()
        }
    }

    /**
     * 设置互动区域的底部内边距
     */
    fun setBottomPadding(
        binding: LittleVideoItemBinding,
        height: Int
    ) {
        // Only the bottom padding changes. The other three sides keep their current values.
        binding.interactLayout.setPadding(
            binding.interactLayout.paddingLeft,
            binding.interactLayout.paddingTop,
            binding.interactLayout.paddingRight,
            height
        )
    }

    /**
     * 安全区域
     * @param height 距离
     * @param isSafeArea 是否有安全区域
     * @param hasSafeArea 是否有安全区域
     * @param safeBottomDistance 安全区域底部距离
     * @param safeTopDistance 安全区域高度
     */
    fun setSafeDistance(
        height: Int,
        isSafeArea: Boolean,
        hasSafeArea: Boolean,
        safeBottomDistance: Int,
        safeTopDistance: Int
    ) {
        Logger.d(
            TAG,
            "safe_distance_log:setDistance->%s",
            isSafeArea
        )
        // The values are only stored. Pages pick them up on their next bind, so call this before
        // items bind, or rebind afterwards.
        safeDistance = height
        this.isSafeArea = isSafeArea
        this.hasSafeArea = hasSafeArea
        safeBottom = safeBottomDistance
        safeTop = safeTopDistance

    }

    /**
     * 播放指定位置的资源
     * @param itemView 当前的 itemView
     * @param videoData 当前数据
     * @param position 当前的 position
     */
    fun playCurrent(
        itemView: View?,
        videoData: LittleVideoData?,
        position: Int
    ) {
        // 如果当前是广告卡片，播放广告视频
        if (videoData?.infoClass == "999") {
            // current is set to position for ads and content alike. For an ad, its ad video
            // starts, and adCount grows when shouldShowSurvey() is true.
            current = position
            videoData.adData?.data?.adVideo?.start()
            if (shouldShowSurvey()) {
                adCount = adCount + 1
            }
        } else {
            // 否则播放视频内容
            current = position
            // A null item, or one with a nonzero errorStatus, does not play. It only increments
            // countPlayed when shouldShowSurvey() is true.
            if (videoData != null && videoData.errorStatus == 0) {
                Logger.d(TAG, "play_log:%s", itemView)
                // The player is looked up by id inside the given view, so itemView must be the
                // page's root. A null view, or no view with that id, leaves videoView null, and
                // the controller calls below then do nothing.
                val playView = itemView?.findViewById<HonorVideoView>(R.id.video_view)
                Logger.d(
                    TAG,
                    "play_log:%s",
                    playView?.videoData
                )
                videoView = playView
                // 设置视频的宽高比
                val videoWidth = videoData.videoWith ?: 0
                // Null sizes become 0, and any zero size takes display mode 0 in the else branch
                // below.
                val videoHeight = videoData.videoHeight ?: 0
                Logger.d(TAG, "video_size_log:%s,%s", videoWidth, videoHeight)
                if (videoWidth != 0 && videoHeight != 0) {
                    // Landscape, for example 1920x1080, takes mode 3.
                    if (videoWidth > videoHeight) {
                        videoView?.controller?.setDisplayMode(3)
                    } else {
                        // Float division avoids integer truncation. 720/1280 gives exactly 0.5625,
                        // which is 9:16, and takes mode 0, as does anything wider such as 0.75.
                        // 540/1280, about 0.42, takes mode 2.
                        val divide: Float = videoWidth / videoHeight.toFloat()
                        if (divide == 0.5625f) {
                            videoView?.controller?.setDisplayMode(0)
                        } else if (divide > 0.5625f) {
                            videoView?.controller?.setDisplayMode(0)
                        } else {
                            videoView?.controller?.setDisplayMode(2)
                        }
                    }
                } else {
                    videoView?.controller?.setDisplayMode(0)
                }
                // Uses currentPosition rather than the position argument, so the host should
                // update currentPosition before calling this.
                setLoading(getCurrentPosition(), 1)
                videoView?.controller?.play()
                // Pairs with the end() in onPause2 and in the play/pause layer's pause event.
                LittleVideoDurationManager.start()
                if (shouldShowSurvey()) {
                    playErrorCount = playErrorCount + 1
                }
            } else if (shouldShowSurvey()) {
                countPlayed = countPlayed + 1
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Only the AdItemBinding ad holder is told about attach. The other ad holder and content
        // holders get no visibility call here.
        if (holder is LittleVideoAdViewHolder2) {
            holder.onVisibilityChanged(true)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // The counterpart of the attach call: the same holder type is told it is no longer
        // visible.
        if (holder is LittleVideoAdViewHolder2) {
            holder.onVisibilityChanged(false)
        }
    }

    /**
     * 暂停
     * @param isExit 是否退出播放器
     * @param releaseDone 暂停或销毁完毕的回调
     */
    fun release(
        isExit: Boolean = false,
        releaseDone: () -> Unit
    ) {
        // An ad is paused, not released, and releaseDone runs at once. releaseDone also runs at
        // once when there is no controller.
        if (getCurrentItem()?.infoClass == "999") {
            getCurrentItem()?.adData?.data?.adVideo?.pause()
            releaseDone()
        } else {
            val controller = videoView?.controller
            if (controller != null) {
                // Otherwise releaseDone runs from the controller's release callback, after the
                // seek bar is reset. That callback reads the videoView field when it runs, not the
                // value it had at call time.
                controller.release(isExit) {
                    videoView?.getLayerHost()?.getLayer(VideoProgressBarLayer::class.java)
                        ?.resetSeekBar()
                    releaseDone()
                }
            } else {
                releaseDone()
            }
        }
    }

    override fun onBindFooterHolder(binding: FooterBinding) {
        // Both colors are resolved from the application context, not from the page's theme.
        binding.footerLayout.setBackgroundColor(
            serviceCoreGlobalContext.getColor(
                R.color.color_title_update

            )
        )
        // footer处文字颜色
        binding.footerText.setTextColor(
            serviceCoreGlobalContext.getColor(
                R.color.white_60

            )
        )
    }

    fun pauseOrRelease(isExit: Boolean = false, isAnim: Boolean = false) {
        // An ad is only paused, whatever isExit and isAnim are.
        if (getCurrentItem()?.infoClass == "999") {
            getCurrentItem()?.adData?.data?.adVideo?.pause()
        } else {
            if (isExit) {
                // The view is captured at call time, so a setVideoView during the delay does not
                // change which player is released.
                val playView = videoView
                playView?.controller?.pause()
                // The content player pauses at once and is released 100 ms later on the main
                // thread. isAnim is passed as the controller's release flag.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(100)
                    playView?.controller?.release(isAnim) {
                        playView.getLayerHost()?.getLayer(VideoProgressBarLayer::class.java)
                            ?.resetSeekBar()
                    }
                }
            } else {
                // Without isExit, release starts immediately, and its callback reads videoView
                // when it fires.
                videoView?.controller?.release(isAnim) {
                    videoView?.getLayerHost()?.getLayer(VideoProgressBarLayer::class.java)
                        ?.resetSeekBar()
                }
            }
        }
    }

    /**
     * 刷新视频广告item
     */
    fun refreshAdItems() {
        // Each ad entry is tagged with pageTag, released through AdUtil, and reported through
        // trackNotExposeAd, in that order. Content entries are untouched.
        for (item in currentList.filter { it.infoClass == "999" }) {
            item.adData?.source = pageTag
            AdUtil.releaseAd(item.adData)
            AdTrackerHelper.trackNotExposeAd(item.adData)
        }
    }

    /**
     * 更新视频布局
     * @param binding LittleVideoItemBinding
     * @param videoData 当前数据
     */
    private fun updateVideoLayout(
        binding: LittleVideoItemBinding,
        videoData: LittleVideoData
    ) {
        // 重置布局
        (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).width =
            if (HnFrameworkUtils.isInMultiWindowMode() == true) ConstraintLayout.LayoutParams.MATCH_PARENT
            else ConstraintLayout.LayoutParams.WRAP_CONTENT

        (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).width = 0
        (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).height = 0
        (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "9:16"

        (binding.errorStatus.root.layoutParams as ConstraintLayout.LayoutParams).width = 0
        (binding.errorStatus.root.layoutParams as ConstraintLayout.LayoutParams).height = 0
        (binding.errorStatus.root.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "9:16"

        (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).width = 0
        (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).height = 0
        (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "9:16"

        (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
            ConstraintLayout.LayoutParams.PARENT_ID
        (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
            ConstraintLayout.LayoutParams.PARENT_ID
        (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
            ConstraintLayout.LayoutParams.PARENT_ID

        // 视频的宽高
        val videoWidth = videoData.videoWith ?: 0
        // Null sizes become 0, so every videoWidth < videoHeight test below treats an unknown size
        // as not portrait.
        val videoHeight = videoData.videoHeight ?: 0

        val context: Context =
            serviceCoreGlobalContext
        // Stays the bottom distance only when the device code is 68, because every non-outland
        // branch below overwrites it.
        val defaultBottom = (context
            .resources
            .getDimension(R.dimen.ui_72_dip))
            .toInt()

        //更新底部面板的高度
        var bottomDistance = defaultBottom

        // Device codes are compared as plain numbers: 68 sets isOutLand, and 0 or 102 sets
        // isPhone. Other codes are neither.
        val equipment = DeviceUtils.whatEquipment(context)
        val isOutLand: Boolean = equipment == 68
        val isPhone: Boolean = equipment == 0 || equipment == 102

        val hasNavigationBar: Boolean = BarUtils.hasNavigationBar(context)

        // The interact area sits above the navigation bar by safeBottom when a bar exists.
        // Otherwise it uses the 20dp dimension.
        if (hasNavigationBar) {
            setBottomPadding(binding, safeBottom)
        } else {
            setBottomPadding(binding, (context.resources.getDimension(R.dimen.ui_20_dip)).toInt())
        }


        // Worked cases on a phone with a safe area and a portrait video: safeTop 40 and safeBottom
        // 60 with a navigation bar gives 100, and the same without a bar gives 40. Any safeTop
        // below 0 gives 0. Landscape or unknown sizes, and non-phones, take safeDistance, or 0
        // when it is null.
        if (!isOutLand) {
            if (isPhone && isSafeArea && (safeTop >= 0) && videoWidth < videoHeight && hasNavigationBar) {
                bottomDistance = safeTop + safeBottom
            } else if (isPhone && isSafeArea && (safeTop >= 0) && videoWidth < videoHeight && !hasNavigationBar) {
                bottomDistance = safeTop
            } else if ((!(isPhone && isSafeArea && safeTop < 0 && videoWidth < videoHeight))) {
                bottomDistance = safeDistance ?: 0
            } else {
                bottomDistance = 0
            }
        }
        Logger.d(TAG, "updatePadding videoWidth %s videoHeight %s", videoWidth, videoHeight)
        Logger.d(TAG, "updatePadding safeDistance %s bottom %s", safeDistance, bottomDistance)
        // 设置安全操作距离
        binding.contentLayout.setPadding(
            binding.contentLayout.paddingLeft,
            safeDistance ?: 0,
            binding.contentLayout.paddingRight,
            bottomDistance
        )

        // Landscape on a phone with a safe area drops the 9:16 ratio. The player and error overlay
        // fill the height, and in multi-window mode they fill the width. The cover switches to a
        // 16:9 ratio.
        if (isPhone && isSafeArea) {
            if (videoWidth > videoHeight) {
                (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).width =
                    if (HnFrameworkUtils.isInMultiWindowMode() == true) ConstraintLayout.LayoutParams.MATCH_PARENT
                    else 0
                (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).width =
                    if (HnFrameworkUtils.isInMultiWindowMode() == true) ConstraintLayout.LayoutParams.MATCH_PARENT
                    else 0
                (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).height =
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = null

                (binding.errorStatus.root.layoutParams as ConstraintLayout.LayoutParams).width =
                    if (HnFrameworkUtils.isInMultiWindowMode() == true) ConstraintLayout.LayoutParams.MATCH_PARENT
                    else 0
                (binding.errorStatus.root.layoutParams as ConstraintLayout.LayoutParams).height =
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                (binding.errorStatus.root.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = null

                (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).width = 0
                (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).height = 0
                (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "16:9"
            } else if (safeTop < 0) {
                (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).width =
                    if (HnFrameworkUtils.isInMultiWindowMode() == true) ConstraintLayout.LayoutParams.MATCH_PARENT
                    else 0
                (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
                    ConstraintLayout.LayoutParams.MATCH_PARENT

                (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).width =
                    if (HnFrameworkUtils.isInMultiWindowMode() == true) ConstraintLayout.LayoutParams.MATCH_PARENT
                    else 0
                (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
                    ConstraintLayout.LayoutParams.MATCH_PARENT

                (binding.errorStatus.root.layoutParams as ConstraintLayout.LayoutParams).width =
                    if (HnFrameworkUtils.isInMultiWindowMode() == true) ConstraintLayout.LayoutParams.MATCH_PARENT
                    else 0
                (binding.errorStatus.root.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
                    ConstraintLayout.LayoutParams.MATCH_PARENT

                (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).width =
                    if (HnFrameworkUtils.isInMultiWindowMode() == true) ConstraintLayout.LayoutParams.MATCH_PARENT
                    else 0
                (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
                    ConstraintLayout.LayoutParams.MATCH_PARENT
            }
        }
        // Cover scaling uses the same thresholds as the display mode in playCurrent. Landscape,
        // exact 9:16, wider portrait and unknown sizes fit center. Narrower portrait, such as
        // 540x1280, is center-cropped.
        if (videoWidth != 0 && videoHeight != 0) {
            if (videoWidth > videoHeight) {
                binding.coverImage.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                val divide: Float = videoWidth / videoHeight.toFloat()
                if (divide == 0.5625f) {
                    binding.coverImage.scaleType = ImageView.ScaleType.FIT_CENTER
                } else if (divide > 0.5625f) {
                    binding.coverImage.scaleType = ImageView.ScaleType.FIT_CENTER
                } else {
                    binding.coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
                }
            }
        } else {
            binding.coverImage.scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }

    /**
     * 更新图片的布局
     */
    @SuppressLint("RestrictedApi")
    private fun updateImageLayout(
        binding: ItemAdLittleVideoDetailBinding,
        videoData: LittleVideoData
    ) {
        // 重置布局
        (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).width =
            if (HnFrameworkUtils.isInMultiWindowMode() == true) ConstraintLayout.LayoutParams.MATCH_PARENT
            else ConstraintLayout.LayoutParams.WRAP_CONTENT
        (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
            ConstraintLayout.LayoutParams.PARENT_ID

        (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).width = 0
        (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).height = 0
        (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "9:16"
        (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
            ConstraintLayout.LayoutParams.PARENT_ID

        // 判断广告素材的类型与方向
        val isVideo = videoData.adData?.data?.hasVideo() ?: false
        // Video ads are classified by subType, 12 for isSquareVideo and 11 for isAmplifyVideo.
        // Non-video ads are classified by comparing image width and height. Equal or missing image
        // sizes are neither vertical nor horizontal.
        val isSquareVideo = if (isVideo) {
            videoData.adData?.data?.subType == 12
        } else {
            false
        }
        val isAmplifyVideo = if (isVideo) {
            videoData.adData?.data?.subType == 11
        } else {
            false
        }
        // 宽小时图片为竖图，否则图片为横图
        val isVerticalImages = if (!isVideo) {
            (videoData.adData?.data?.imgWidth ?: 0) < (videoData.adData?.data?.imgHeight ?: 0)
        } else {
            false
        }
        val isHorizontalImages = if (!isVideo) {
            (videoData.adData?.data?.imgWidth ?: 0) > (videoData.adData?.data?.imgHeight ?: 0)
        } else {
            false
        }

        val context: Context =
            serviceCoreGlobalContext
        val defaultBottom = (context
            .resources
            .getDimension(R.dimen.ui_72_dip))
            .toInt()

        //更新底部面板的高度
        var bottomDistance = defaultBottom

        // Same device code checks as the content layout: 68 sets isOutLand, and 0 or 102 sets
        // isPhone.
        val equipment = DeviceUtils.whatEquipment(context)
        val isOutLand: Boolean = equipment == 68
        val isPhone: Boolean = equipment == 0 || equipment == 102

        val hasNavigationBar: Boolean = BarUtils.hasNavigationBar(context)


        // The safe bottom inset goes on clItem here. Unlike the content layout, it is never added
        // to the item's bottom distance.
        if (hasNavigationBar) {
            binding.clItem.setPadding(binding.clItem.paddingLeft, binding.clItem.paddingTop, binding.clItem.paddingRight, safeBottom)
        } else {
            binding.clItem.setPadding(binding.clItem.paddingLeft, binding.clItem.paddingTop, binding.clItem.paddingRight, 0)
        }

        // Portrait here means a subType 12 video or a vertical image.
        val isPortraitContent = isSquareVideo || isVerticalImages
        // For example, on a phone with a safe area and a vertical image, safeTop 48 gives bottom
        // 48, and safeTop -1 gives 0. A horizontal image takes safeDistance.
        if (!isOutLand) {
            if (isPhone && isSafeArea && (safeTop >= 0) && isPortraitContent) {
                bottomDistance = safeTop
            } else if ((!(isPhone && isSafeArea && safeTop < 0 && isPortraitContent))) {
                bottomDistance = safeDistance ?: 0
            } else {
                bottomDistance = 0
            }
        }
        // 设置安全操作距离
        binding.itemLayout.setPadding(
            binding.itemLayout.paddingLeft,
            safeDistance ?: 0, binding.itemLayout.paddingRight, bottomDistance
        )

        if (isPhone && isSafeArea) {
            // Horizontal images and subType 11 videos fill the height without a ratio. The
            // itemLayout padding is then rewritten with safeDistance at top and bottom, replacing
            // the bottomDistance just set.
            if (isHorizontalImages || isAmplifyVideo) {
                (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).width =
                    if (HnFrameworkUtils.isInMultiWindowMode() == true) ConstraintLayout.LayoutParams.MATCH_PARENT
                    else 0
                (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).width =
                    if (HnFrameworkUtils.isInMultiWindowMode() == true) ConstraintLayout.LayoutParams.MATCH_PARENT
                    else 0
                (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).height =
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = null
                binding.itemLayout.setPadding(
                    binding.itemLayout.paddingLeft, safeDistance ?: 0, binding.itemLayout.paddingRight, safeDistance ?: 0
                )
            } else if (safeTop < 0) {
                (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).width =
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
                    ConstraintLayout.LayoutParams.MATCH_PARENT
            }
        }
    }



    /**
     * 更新图片的布局
     */
    @SuppressLint("RestrictedApi")
    private fun updateLayout(
        binding: AdItemBinding,
        videoData: LittleVideoData
    ) {
        // 重置布局
        (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).width =
            if (HnFrameworkUtils.isInMultiWindowMode() == true) ConstraintLayout.LayoutParams.MATCH_PARENT
            else ConstraintLayout.LayoutParams.WRAP_CONTENT
        (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
            ConstraintLayout.LayoutParams.PARENT_ID

        (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).width = 0
        (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).height = 0
        (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "9:16"
        (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
            ConstraintLayout.LayoutParams.PARENT_ID

        // 判断广告素材的类型与方向
        val isVideo = videoData.adData?.data?.hasVideo() ?: false
        // Same classification and insets as updateImageLayout, applied to the AdItemBinding layout
        // used when videoStyle is "1". Both must be edited together to keep the two ad styles
        // alike.
        val isSquareVideo = if (isVideo) {
            videoData.adData?.data?.subType == 12
        } else {
            false
        }
        val isAmplifyVideo = if (isVideo) {
            videoData.adData?.data?.subType == 11
        } else {
            false
        }
        // 宽小时图片为竖图，否则图片为横图
        val isVerticalImages = if (!isVideo) {
            (videoData.adData?.data?.imgWidth ?: 0) < (videoData.adData?.data?.imgHeight ?: 0)
        } else {
            false
        }
        val isHorizontalImages = if (!isVideo) {
            (videoData.adData?.data?.imgWidth ?: 0) > (videoData.adData?.data?.imgHeight ?: 0)
        } else {
            false
        }

        val context: Context =
            serviceCoreGlobalContext
        val defaultBottom = (context
            .resources
            .getDimension(R.dimen.ui_72_dip))
            .toInt()

        //更新底部面板的高度
        var bottomDistance = defaultBottom

        val equipment = DeviceUtils.whatEquipment(context)
        val isOutLand: Boolean = equipment == 68
        val isPhone: Boolean = equipment == 0 || equipment == 102

        val hasNavigationBar: Boolean = BarUtils.hasNavigationBar(context)


        // Same clItem bottom padding rule as the other ad layout.
        if (hasNavigationBar) {
            binding.clItem.setPadding(binding.clItem.paddingLeft, binding.clItem.paddingTop, binding.clItem.paddingRight, safeBottom)
        } else {
            binding.clItem.setPadding(binding.clItem.paddingLeft, binding.clItem.paddingTop, binding.clItem.paddingRight, 0)
        }

        val isPortraitContent = isSquareVideo || isVerticalImages
        if (!isOutLand) {
            // Same bottom-distance choice as updateImageLayout. For example, safeTop 48 with
            // square video content gives 48.
            if (isPhone && isSafeArea && (safeTop >= 0) && isPortraitContent) {
                bottomDistance = safeTop
            } else if ((!(isPhone && isSafeArea && safeTop < 0 && isPortraitContent))) {
                bottomDistance = safeDistance ?: 0
            } else {
                bottomDistance = 0
            }
        }
        // 设置安全操作距离
        binding.itemLayout.setPadding(
            binding.itemLayout.paddingLeft,
            safeDistance ?: 0, binding.itemLayout.paddingRight, bottomDistance
        )

        if (isPhone && isSafeArea) {
            // Same full-height rule as the other ad layout, including the padding rewrite to
            // safeDistance at top and bottom.
            if (isHorizontalImages || isAmplifyVideo) {
                (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).width =
                    if (HnFrameworkUtils.isInMultiWindowMode() == true) ConstraintLayout.LayoutParams.MATCH_PARENT
                    else 0
                (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).width =
                    if (HnFrameworkUtils.isInMultiWindowMode() == true) ConstraintLayout.LayoutParams.MATCH_PARENT
                    else 0
                (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).height =
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = null
                binding.itemLayout.setPadding(
                    binding.itemLayout.paddingLeft, safeDistance ?: 0, binding.itemLayout.paddingRight, safeDistance ?: 0
                )
            } else if (safeTop < 0) {
                (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).width =
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom =
                    ConstraintLayout.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * 显示 loading
     * @param position 当前的 position
     */
    fun showLoading(position: Int) {
        Logger.d(TAG, "loading_log:%s", "show loading")
        try {
            // Sets viewState to 0. setLoading later moves it to 1 or 2.
            currentList[position].viewState = 0
        } catch (e: IndexOutOfBoundsException) {
            Logger.d("show loading error")
        }
    }

    fun getVideoView(): HonorVideoView? {
        // May return a view that is no longer on screen, since the reference is only replaced,
        // never cleared.
        return this.videoView
    }

    fun getLittleVideoListener(): VideoAdListener? {
        return this.littleVideoListener
    }

    fun isAutoPlayValue(): Boolean {
        return this.isAutoPlay
    }

    fun getSafeBottom(): Int {
        return this.safeBottom
    }

    fun setOperationListener(operationListener: LifecycleListener) {
        this.operationListener = operationListener
    }

    fun setLittleVideoListener(littleVideoListener: VideoAdListener) {
        this.littleVideoListener = littleVideoListener
    }

    // Share taps go to onBindCard and like taps to onUnbindCard, each with the current page's
    // item, which may be null. A tap is dropped when DoubleClickUtils.isDoubleClick() returns
    // true.
    private val onClickListener =
        View.OnClickListener { v: View? ->
            when (v?.id ?: 0) {
                R.id.icon_share, R.id.text_share -> {
                    if (!DoubleClickUtils.isDoubleClick()) {
                        operationListener?.onBindCard(getCurrentItem())
                    }
                }

                R.id.icon_like, R.id.text_like -> {
                    if (!DoubleClickUtils.isDoubleClick()) {
                        operationListener?.onUnbindCard(getCurrentItem())
                    }
                }

            }
        }

    // Setting true lets the next bind at layout position 0 start playback again.
    fun setAutoPlay(autoPlay: Boolean) {
        this.isAutoPlay = autoPlay
    }

    // Replaces the reference without releasing the old player. The auto-play path calls release
    // before this.
    fun setVideoView(videoView: HonorVideoView?) {
        this.videoView = videoView
    }

    fun setBrightnessListener(screenBrightnessConfigListener: ActionListener) {
        this.brightnessConfigListener = screenBrightnessConfigListener
    }

    // Each call loads a new animation instance and starts it on the view. onItemClosed is sent for
    // data only from onAnimationEnd.
    fun startRotateAnimation(view: HwImageView, data: LittleVideoData) {
        val animation: Animation = AnimationUtils.loadAnimation(
            serviceCoreGlobalContext, R.anim.feed_animation_rotate)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                Logger.d(TAG, "animation:%s", "onAnimationStart")
            }

            override fun onAnimationEnd(animation: Animation?) {
                littleVideoListener?.onItemClosed(data)

            }

            override fun onAnimationRepeat(animation: Animation?) {
                Logger.d(TAG, "animation:%s", "onAnimationRepeat")
            }
        })
        view.startAnimation(animation)

    }

    fun notifyListenerReady() {
        // Only relays onPlayPause to the little-video listener.
        littleVideoListener?.onPlayPause()
    }

    // The reverse of showCover: progress becomes 1 and isPlaying becomes false. An out-of-range
    // position is only logged.
    fun resetCover(position: Int) {
        try {
            currentList[position].progress = 1
            currentList[position].isPlaying = false
        } catch (e: IndexOutOfBoundsException) {
            Logger.d("show cover error")
        }
    }

    fun onPause2() {
        Logger.d("littleVideoAdLog", "pause()->" + getCurrentItem()?.infoClass + "***999")
        // The current page decides the target: an ad's video is paused, otherwise the shared
        // player is paused and duration tracking ends.
        if (getCurrentItem()?.infoClass == "999") {
            Logger.d("littleVideoAdLog", "pause->" + getCurrentItem()?.adData?.data?.adVideo)
            getCurrentItem()?.adData?.data?.adVideo?.pause()
        } else {
            videoView?.controller?.pause()
            LittleVideoDurationManager.end()
        }
    }

    fun onResume2() {
        Logger.d("littleVideoAdLog", "onResume()->" + getCurrentItem()?.infoClass + "***999")
        // The mirror of onPause2: an ad's video is resumed, otherwise the shared player plays and
        // duration tracking starts again.
        if (getCurrentItem()?.infoClass == "999") {
            Logger.d("littleVideoAdLog", "onResume->" + getCurrentItem()?.adData?.data?.adVideo)
            getCurrentItem()?.adData?.data?.adVideo?.resume()
        } else {
            // 恢复播放
            videoView?.controller?.play()
            LittleVideoDurationManager.start()
        }
    }

    companion object {
        private const val TAG = "LittleVideoDetailAdapter"
    }

}
