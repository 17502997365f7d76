/*
 * Turns a list of LittleVideoData into pages of a video pager. Items whose infoClass is "999" get
 * one of two ad holders, picked by a videoStyle that init reads once from preset config. Every
 * other item gets VideoViewHolder, whose player view setupVideoView wraps in a LayerHost with
 * play/pause, error and loading layers. The base class's current index is the shared cursor: layer
 * callbacks, getCurrentItem and the lifecycle calls look items up through it, and playItem and
 * submitData move it. The page should call setDistance and the listener setters before pages bind,
 * because padding and events read those fields when they run.
 */
package unnamed

import android.content.res.Configuration
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.adsdk.base.api.AdVideo
import com.hihonor.feed.R
import com.hihonor.feed.data.bean.ConfigListJson
import com.hihonor.feed.data.bean.PresetSpaceInfoListJson
import com.hihonor.feed.ttplay.view.HonorVideoView
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.squareup.moshi.Types
import org.json.JSONException
import org.json.JSONObject

/**
 * window is kept so the loading layer's open and close callbacks can set and clear window flags.
 * lifecycleOwner and the diff callback only go to the base pager adapter.
 */
class LittleVideoAdapter(lifecycleOwner: LifecycleOwner, val window: Window) :
    LoadMorePagerAdapter<LittleVideoData>(
        lifecycleOwner,
        object : DiffUtil.ItemCallback<LittleVideoData>() {
            /**
             * Identity is vid alone, so the differ treats two entries with the same vid as one
             * item. Contents compare with equals, so a changed field under an unchanged vid
             * rebinds that page in place rather than removing and inserting it.
             */
            override fun areItemsTheSame(oldItem: LittleVideoData, newItem: LittleVideoData): Boolean {
                return oldItem.vid == newItem.vid
            }

            override fun areContentsTheSame(oldItem: LittleVideoData, newItem:LittleVideoData): Boolean {
                return oldItem == newItem
            }
        }
    ) {


    /** The page the pager shows; the detail page sets it on each page selection. */
    var currentPosition: Int = 0

    // The page's lifecycle listener. The play/pause layer's callbacks and both ad holders'
    // onAction read this field when they fire, so a listener set after holders exist is still
    // reached. Once clearListeners nulls it, the safe calls do nothing.
    private var operationListener: LifecycleListener? = null
    // Receives every per-item event this adapter reports: errors, prepared, progress, completion,
    // exposure, close and video loads. A null value turns each report into a no-op.
    private var littleVideoListener:VideoAdListener? = null

    // Top padding for every page. It stays null until setDistance runs, and each padding
    // expression reads it as 0 while null.
    private var topDistance: Int? = null

    // Gates every tablet-specific padding and layout override. While false, the 0-or-102 type
    // checks below change nothing on their own.
    private var hasSafeDistance = false


    private var distanceFlag = false
    // Subtracted from topDistance to form the bottom padding in the navigation-bar branches. For
    // example, topDistance 100 and bottomOffset 30 give a bottom padding of 70. Nothing clamps the
    // result, so a larger offset yields a negative padding.
    private var bottomOffset = 0
    // Its sign picks the tablet branch. A value of zero or more becomes the bottom padding for
    // portrait content. A negative value gives 0 padding and unpins the views from the parent
    // bottom.
    private var bottomDistance = 0

    // Copied into the sessionId of each item as it binds, overwriting any value the item had.
    var sourceTag: String? = null

    /** The page's strategies digest; a bound item without its own takes it. */
    private var bizStrategiesDigest: String? = null

    // A value of "1" makes ad pages use LittleVideoAdViewHolder2 with AdItemBinding. Any other
    // value, including the default "0", uses LittleVideoAdViewHolder.
    private var videoStyle = "0"

    // The player view that the lifecycle calls drive. The first bind and each playItem for a
    // playable non-ad item replace it. The loading layer also disables it on start and enables it
    // on seek, whichever holder raised the event.
    private var videoView: HonorVideoView? = null

    // True only until the first VideoViewHolder binds in this adapter's lifetime. submitData does
    // not reset it, so a new list does not auto-play its first page through this path.
    private var firstBind = true

    // Runs once at construction, so every ad holder this adapter creates uses the same style.
    init {
        videoStyle = loadVideoStyle()
    }

    // An inner class, so bind can read and write adapter state such as sourceTag, firstBind and
    // videoView. Its init runs setupVideoView once per created holder, not once per bind, so
    // recycled holders keep their layers.
    inner class VideoViewHolder(private val binding: LittleVideoItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            setupVideoView(binding)
        }

        /**
         * Stamps sessionId and the digest onto the item before handing it to the binding, so the
         * bound views see both. It then sets exposure data, layout and the error overlay. Only
         * after that does it load, and on the first bind play, the video.
         */
        fun bind(item: LittleVideoData, position: Int) {

            item.sessionId = sourceTag
            // The page-wide digest is only a fallback. An item that already carries a non-empty
            // digest keeps its own.
            if (item.bizStrategiesDigest.isNullOrEmpty()) {
                item.bizStrategiesDigest = bizStrategiesDigest
            }
            binding.item = item
            bindExposure(binding, item, position)

            adjustLayout(binding, item)

            bindErrorStatus(binding, item)

            // On the very first bind the holder starts playback itself: it captures this holder's
            // view as videoView and calls playItem with this position. onItemError is reported for
            // that first item whatever its errorStatus is. Later binds only load the data and
            // leave starting playback to other callers of playItem.
            if (firstBind) {
                firstBind = false
                littleVideoListener?.onItemError(item)
                // Loads the video only for items with errorStatus 0 and a non-empty videoUrl.
                // Items with status 1 or 2 show bindErrorStatus's overlay instead, and their video
                // data is not bound.
                if (item.errorStatus == 0 && item.videoUrl.length > 0) {
                    videoView = binding.videoView
                    binding.videoView.bindVideoData(item)
                    playItem(itemView, item, position)
                }
            } else {
                if (item.errorStatus == 0 && item.videoUrl.length > 0) {
                    binding.videoView.bindVideoData(item)
                }
            }

            // Forces the data binding to apply now rather than on the next frame, so the views
            // match the item as soon as bind returns.
            binding.executePendingBindings()
        }

    }


    // Builds the player chrome for one holder. A LayerHost gets the play/pause, error and loading
    // layers, in that order, and is then attached to the holder's view. The view is painted black
    // and handed to the shared play controller from TTEngineUtil.
    private fun setupVideoView(binding: LittleVideoItemBinding) {
        val videoView = binding.videoView
        videoView.ensureDisplayView()
        val layerHost = LayerHost(serviceCoreGlobalContext)
        val layer = PlayPauseLayer().apply {
            // Inside apply, a bare operationListener names the layer's own property. That is why
            // the forwarding calls qualify this@LittleVideoAdapter to reach the adapter's field,
            // which they read at call time.
            operationListener = object : LifecycleListener {

                override fun onResume() {
                    this@LittleVideoAdapter.operationListener?.onResume()
                }

                override fun onDestroy() {
                    this@LittleVideoAdapter.operationListener?.onDestroy()
                }

                override fun onPause() {
                    this@LittleVideoAdapter.operationListener?.onPause()
                }
            }
        }
        layerHost.addLayer(layer)

        val secondLayer = LittleVideoPlayErrorLayer("play_error").apply {
            setVideoRetryLayerClick(object : Retryable {

                // Retry reports onItemClosed for the item at current, not necessarily the item
                // this holder shows. With an empty list or an out-of-range index, getCurrentItem
                // is null and nothing is reported.
                override fun retry() {
                    getCurrentItem()?.let {
                        littleVideoListener?.onItemClosed(it)
                    }
                }

            })
        }
        layerHost.addLayer(secondLayer)

        val thirdLayer = LittleVideoLoadingLayer().apply {
            // Each callback looks up its item through the adapter's current index, not through
            // this holder's position. Every lookup that can go out of range is caught and logged
            // rather than thrown.
            listener = object : MediaEventListener {


                // Disables input on the shared videoView and sets the current item's viewState to
                // 0 through showLoading.
                override fun onStart() {
                    this@LittleVideoAdapter.videoView?.isEnabled = false
                    showLoading(current)
                }

                // For the current item: stores count in errorCode, reports onItemProgress with 1,
                // sets viewState to 2 and then reports onItemPrepared. A null item is logged and
                // nothing is reported.
                override fun onCount(count: Int?) {
                    try {
                        val item = ListUtils.get(currentList, current)
                        if (item != null) {
                            item.errorCode = count
                            reportHideCover(1)
                            hideLoading(current, 2)
                            littleVideoListener?.onItemPrepared(item)
                        } else {
                            Logger.e("LittleVideoDetailAdapter", "onLoadError item is null")
                        }
                    } catch (e: IndexOutOfBoundsException) {
                        Logger.d("LittleVideoDetailAdapter", "onLoadError:%s", e.message)
                    }
                }

                override fun onError(item: VideoItem?) {
                    Logger.d("LittleVideoDetailAdapter","cover_log:%s,pos:%s","onRenderStart",current)

                    // Only a LittleVideoData argument gets progress 1. Any other VideoItem, or
                    // null, is ignored.
                    val it = item as? LittleVideoData
                    if ( it!=null) it.progress = 1
                }

                override fun onProgress(currentPosition: Long, duration: Long) {
                    littleVideoListener?.onTimeUpdate(currentPosition,duration)
                }

                // Re-enables the shared view, then records duration as the current item's
                // loadingCost and reports onItemCompleted. hideLoading with state 1 runs after the
                // try, so viewState becomes 1 even when the lookup failed or returned null.
                override fun onSeek(duration: Long) {
                    this@LittleVideoAdapter.videoView?.isEnabled = true

                    try {
                        val item = ListUtils.get(currentList, current)
                        if (item != null) {
                            item.loadingCost = duration
                            littleVideoListener?.onItemCompleted(item)
                        } else {
                            Logger.e("LittleVideoDetailAdapter", "loadingCost item is null")
                        }
                    } catch (e: IndexOutOfBoundsException) {
                        Logger.d("LittleVideoDetailAdapter", "loadingCost error",e.message)
                    }
                    hideLoading(current, 1)
                    Logger.d("LittleVideoDetailAdapter", "loadingCost:%s", duration)
                }

                // Reports onItemClicked for the current item. A null item or an out-of-range index
                // reports nothing.
                override fun onComplete() {
                    try {
                        val item = ListUtils.get(currentList,current)
                        if (item != null) {
                            littleVideoListener?.onItemClicked(item)
                        }
                    } catch (e: IndexOutOfBoundsException) {
                        Logger.d("LittleVideoDetailAdapter", "onVideComplete:%s", e.message)
                    }

                }

                // Scans the list for the first item whose vid equals title and reports
                // onItemExposed once for it. Later duplicates are skipped by the break, and no
                // match reports nothing.
                override fun onTitle(title: String?) {
                    for (l in currentList) {
                        if (l.vid != title) continue
                        littleVideoListener?.onItemExposed(l)
                        break
                    }
                }
            }

            secondaryListener = object : ActionListener {

                override fun onOpen() {
                    Logger.i("addFlags")
                    // Keeping the screen on is set when the layer reports open and cleared on
                    // close.
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }

                override fun onClose() {
                    Logger.i("clearFlags")
                    window.clearFlags(128)
                }
            }
        }
        layerHost.addLayer(thirdLayer)

        // The host is attached only after all three layers are added. The view is registered with
        // the controller once per created holder.
        layerHost.attachView(videoView)
        videoView.setBackgroundColor(Color.BLACK)
        TTEngineUtil.selectVideoPlayController().setVideoView(videoView)
    }



    // Runs on each bind, and each setOnClickListener replaces the listener from the previous item
    // on a recycled holder. The icon and text handlers therefore act on the item now bound. A tap
    // starts the retry spin only while errorStatus is 1; status 2 ignores taps.
    private fun bindErrorStatus(binding: LittleVideoItemBinding, item: LittleVideoData) {
        binding.errorStatus.root.setOnClickListener {

        }

        binding.errorStatus.errorIcon.setOnClickListener {
            if (item.errorStatus == 1) {
                animateErrorIcon(binding.errorStatus.errorIcon, item)
            }
        }

        binding.errorStatus.errorText.setOnClickListener {
            if (item.errorStatus == 1) {
                animateErrorIcon(binding.errorStatus.errorIcon, item)
            }
        }

        // Status 1 and status 2 both show the overlay and report onItemPrepared, differing only in
        // icon and text. Any other value, such as 0, hides the overlay and reports nothing.
        when (item.errorStatus) {
            1 -> {
                Logger.d("LittleVideoDetailAdapter", "error_log:%s,->%s", "sever error", item.errorStatus)
                binding.errorStatus.root.setVisible()
                binding.errorStatus.errorIcon.setImageResource(R.drawable.feed_icsvg_public_refresh)
                binding.errorStatus.errorText.setText(R.string.little_video_play_error)
                littleVideoListener?.onItemPrepared(item)
            }
            2 -> {
                Logger.d("LittleVideoDetailAdapter", "error_log:%s,->%s", "data error", item.errorStatus)
                binding.errorStatus.root.setVisible()
                binding.errorStatus.errorIcon.setImageResource(R.drawable.feed_icsvg_public_forbid)
                binding.errorStatus.errorText.setText(R.string.little_video_invalidate)
                littleVideoListener?.onItemPrepared(item)
            }
            else -> {
                Logger.d("LittleVideoDetailAdapter", "error_log:%s","no error")
                binding.errorStatus.root.setGoneOrInvisible()
            }
        }

    }


    // Sets exposure data only when the item has infoJson and fromInfosJson returns a value.
    // Otherwise exposureLayout is not updated on this bind.
    private fun bindExposure(
        binding: LittleVideoItemBinding,
        item: LittleVideoData,
        position: Int
    ) {
        item.infoJson?.let { json ->
            json.fromInfosJson()?.let {
                // parentPosition is the adapter position as text; for example, position 3 is sent
                // as "3".
                binding.exposureLayout.setExposureBindData(ExposureItemTrackData(
                    pair = BoardRegistry.currentPair(),
                    infoStream = it,
                    topTab = null,
                    fromResource = item.fromResource,
                    categoryId = item.reportCategoryId,
                    callPosition = item.reportCallPosition,
                    parentPosition = position.toString()
                ))
            }
        }
    }

    // Returns null for an empty list or an out-of-range current. Callers such as onResume3 call it
    // several times in a row, and each call repeats the lookup.
    fun getCurrentItem(): LittleVideoData? {
        return if (this.currentList.isNotEmpty()) {
            try {
                ListUtils.get(this.currentList, current)
            } catch (e: IndexOutOfBoundsException) {
                null
            }
        } else {
            null
        }
    }


    // The argument is forwarded as the second value of onItemProgress. The item itself always
    // comes from current.
    private fun reportHideCover(position: Int) {
        try {
            val item = ListUtils.get(currentList, current)
            if (item != null) {
                littleVideoListener?.onItemProgress(item,position)
            } else {
                Logger.e("LittleVideoDetailAdapter", "hideCover item is null")
            }

        } catch (e: IndexOutOfBoundsException) {
            Logger.d("LittleVideoDetailAdapter", "hideCover error:%s", e.message)
        }
    }

    // Moves current back to 0 before the list changes, whatever shouldClearData is, so later
    // lookups through current start from the first item.
    override fun submitData(newData: List<LittleVideoData>, shouldClearData: Boolean, ) {
        current = 0
        super.submitData(newData, shouldClearData)
    }

    // Sets progress to 1 on the item at position. hideCover below sets it back to 0. An
    // out-of-range position is only logged.
    fun showCover(position:Int) {
        try {
            val item = ListUtils.get(currentList,position)
            if (item != null)
                item.progress = 1
        } catch (e:IndexOutOfBoundsException) {
            Logger.d("show cover error")
        }
    }

    fun hideCover(position: Int) {
        try {
            val item = ListUtils.get(currentList, position)
            if (item != null)
                item.progress = 0
        } catch (e: IndexOutOfBoundsException) {
            Logger.d("show cover error")
        }
    }

    // Sets viewState to 0 on the item at position. An out-of-range position is only logged.
    fun showLoading(position: Int) {
        Logger.d("LittleVideoDetailAdapter", "loading_log:%s", "show loading")
        try {
            val item = ListUtils.get(currentList, position)
            if (item != null)
                item.viewState = 0
        } catch (e: IndexOutOfBoundsException) {
            Logger.d("show loading error")
        }
    }

    // Writes the caller's state as viewState. playItem and onSeek pass 1, and onCount passes 2.
    fun hideLoading(position: Int, state: Int) {
        Logger.d("LittleVideoDetailAdapter", "loading_log:%s", "hide loading")
        try {
            val item = ListUtils.get(currentList, position)
            if (item != null)
                item.viewState = state
        } catch (e: IndexOutOfBoundsException) {
            Logger.d("LittleVideoDetailAdapter", "show loading error")
        }
    }

    // Dispatches on the holder's class. Ad holders bind with the item the base supplies.
    // VideoViewHolder re-reads the item from currentList by position, and that local item shadows
    // the parameter.
    override fun onBindContentViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: LittleVideoData
    ) {
            if (holder is LittleVideoAdViewHolder2) {
                holder.bindAd(item, position)
            } else if (holder is LittleVideoAdViewHolder) {
                holder.bind(item, position)
            } else if (holder is VideoViewHolder) {
                // Fires onPlayStart when exactly five items remain from this position. For
                // example, with 20 items, binding position 15 fires it, while 14 or 16 do not.
                if (currentList.size - position == 5) {
                    littleVideoListener?.onPlayStart()
                }

                try {
                    val item = ListUtils.get(currentList, position)
                    if (item != null) {
                        holder.bind(item, position)
                    } else {
                        Logger.e("LittleVideoDetailAdapter", "onBindNormalViewHolder error: item is null")
                    }
                } catch (e: IndexOutOfBoundsException) {
                    Logger.d("LittleVideoDetailAdapter", "onBindNormalViewHolder error:%s", e.message)
                }
            }
    }



    // For a current item with infoClass "999", resumes its ad video. Otherwise it resumes the
    // shared videoView's controller and starts duration tracking. With no view or controller, only
    // the tracking starts.
    fun onResume3() {
        Logger.d("littleVideoAdLog", "onResume()->" + getCurrentItem()?.infoClass + "***999")
        if (getCurrentItem()?.infoClass == "999") {
            Logger.d("littleVideoAdLog", "onResume->" + getCurrentItem()?.adData?.data?.adVideo)
            getCurrentItem()?.adData?.data?.adVideo?.resume()
        } else {
            videoView?.controller?.play()
            LittleVideoDurationManager.instance.start()
        }
    }

    // Mirrors onResume3: it pauses the ad video, or it pauses the shared controller and ends
    // duration tracking.
    fun onPause3() {
        Logger.d("littleVideoAdLog", "pause()->" + getCurrentItem()?.infoClass + "***999")
        if (getCurrentItem()?.infoClass == "999") {
            Logger.d("littleVideoAdLog", "pause->" + getCurrentItem()?.adData?.data?.adVideo)
            getCurrentItem()?.adData?.data?.adVideo?.pause()
        } else {
            videoView?.controller?.pause()
            LittleVideoDurationManager.instance.end()
        }
    }

    // Shows the mobile-traffic reminder first and then moves current to position on both branches.
    // Each branch then bumps its counter only while shouldShowSurvey is true.
    fun playItem(view: View?, item: LittleVideoData?, position: Int) {
        FeedVideoPlayManager.showMobileTrafficRemind()
        if (item?.infoClass == "999") {
            current = position
            item.adData?.data?.adVideo?.start()
            // Counters advance only while shouldShowSurvey(). adCount counts ad items, countPlayed
            // counts played videos, and playErrorCount counts non-ad items that are null or
            // errored.
            if (shouldShowSurvey()) {
                adCount++
            }
        } else {
            current = position
            // A null item or a non-zero errorStatus skips playback entirely, and only
            // playErrorCount may change.
            if (item != null && item.errorStatus == 0) {
                Logger.d("LittleVideoDetailAdapter", "play_log:%s",view);
                // videoView is replaced by the video_view found inside the given view. A null view
                // leaves videoView null, so the controller calls below and later lifecycle calls
                // do nothing.
                videoView = view?.findViewById<HonorVideoView>(R.id.video_view)
                Logger.d("LittleVideoDetailAdapter", "play_log:%s",videoView?.videoData);
                val width = item.videoWith?:0
                val height = item.videoHeight?:0
                Logger.d("LittleVideoDetailAdapter", "video_size_log:%s,%s",width,height)


                // Picks the display mode by aspect ratio. Landscape gets 3. Portrait at or wider than
                // 9:16 gets 0; e.g. 1080x1920 gives exactly 0.5625 and takes the equality branch.
                // Narrower portrait, such as 540x1080 (0.5), gets 2. Unknown size gets 0. The
                // equal and wider branches set the same value, so the real cut is ratio >= 9/16.
                if (width!=0&&height!=0){
                    if (width>height)
                        videoView?.controller?.setDisplayMode(3)
                    else {
                        val ratio = width.toFloat() / height
                        if (ratio == 9f/16f) {
                            videoView?.controller?.setDisplayMode(0)
                        }else if (ratio > 9f/16f) {
                            videoView?.controller?.setDisplayMode(0)
                        }else {
                            videoView?.controller?.setDisplayMode(2)
                        }
                    }
                }else {
                    videoView?.controller?.setDisplayMode(0)
                }

                // Marks the current item's viewState as 1 before play is requested.
                hideLoading(current, 1)
                videoView?.controller?.play()
                LittleVideoDurationManager.instance.start()
                if (shouldShowSurvey()) {
                    countPlayed++
                }
            } else {
                if (shouldShowSurvey()) {
                    playErrorCount++
                }

            }
        }
    }

    // For a "999" item the callback runs right after the pause. Otherwise it is handed to the
    // controller's release. When videoView or its controller is null, the elvis calls releaseDone
    // directly, so the caller is still notified.
    fun releaseWithCallback(releaseDone: () -> Unit) {
        if (getCurrentItem()?.infoClass == "999") {
            getCurrentItem()?.adData?.data?.adVideo?.pause()
            releaseDone()
        } else {
            videoView?.controller?.release {
                releaseDone()
            }?: releaseDone()
        }
    }

    // Like releaseWithCallback but without a completion hook: it pauses the ad video or releases
    // the shared controller.
    fun release() {
        if (getCurrentItem()?.infoClass == "999") {
            getCurrentItem()?.adData?.data?.adVideo?.pause()
        } else {
            videoView?.controller?.release()
        }
    }



    // Goes through every "999" item in the list. For each one it stamps adData.source with
    // pageTag, then calls releaseAd and trackNotExposeAd on that adData, in that order.
    fun startAdVideos() {
        currentList.filter { it.infoClass == "999" }.forEach {
            it.adData?.source = pageTag
            AdUtil.releaseAd(it.adData)
            AdTrackerHelper.trackNotExposeAd(it.adData)
        }
    }

    // Rebuilds the item's layout params on every bind. The defaults are written first: content
    // wraps, or matches in multi-window; video and cover are match-constraint with a 9:16
    // ratio; all are pinned to the parent bottom. Holders are recycled, and the
    // tablet branches below change these same params in place. Without the reset, a landscape
    // item's full-height params would stay on the next portrait item.
    private fun adjustLayout(binding: LittleVideoItemBinding, item: LittleVideoData) {
        //适配多窗宽度
        (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "9:16"

        (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "9:16"

        (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

        // Missing sizes count as 0. With both at 0, neither videoWidth<videoHeight nor
        // videoWidth>videoHeight holds, so the portrait and landscape branches below are skipped.
        val videoWidth = item.videoWith?:0
        val videoHeight = item.videoHeight?:0

        // The default bottom padding for some branches, truncated from a dimension resource to
        // whole pixels. Some tablet branches replace it with bottomDistance before use.
        var distance = serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_72_dip).toInt()


        // The device type sets the branches. 68 takes the fixed distance as bottom padding, and 0
        // or 102 counts as isTablet.
        val type = DeviceUtils.whatEquipment(serviceCoreGlobalContext)
        if (BarUtils.hasNavigationBar(serviceCoreGlobalContext)) {
            val hasHuaWeiNavigationBar = type == 68
            val isTablet =
                type == 0 || type == 102

            // Left and right padding are kept, and the top is topDistance or 0. For the bottom,
            // type 68 gets distance and a tablet portrait video gets bottomDistance or 0 by its
            // sign. Everything else gets topDistance minus bottomOffset; for example, a phone with
            // topDistance 90 and bottomOffset 20 gets 70.
            binding.contentLayout.setPadding(binding.contentLayout.paddingLeft,
                topDistance?:0,
                binding.contentLayout.paddingRight,
                if (hasHuaWeiNavigationBar) {
                    distance
                } else if (isTablet && hasSafeDistance && bottomDistance>=0 && videoWidth<videoHeight) {
                    distance = bottomDistance
                    distance
                } else if (!(isTablet && hasSafeDistance && bottomDistance<0 && videoWidth<videoHeight)) {
                    (topDistance?:0) - bottomOffset
                } else {
                    0
                },
            )

            // Tablet-only overrides run after the defaults. A landscape video fills the height and
            // drops its 9:16 ratio. Any other video with a negative bottomDistance is unpinned
            // from the parent bottom. Widths become MATCH_CONSTRAINT outside multi-window and
            // MATCH_PARENT inside it.
            if (isTablet && hasSafeDistance) {
                if (videoWidth>videoHeight) {
                    (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).height = ViewGroup.LayoutParams.MATCH_PARENT
                    (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = null


                    (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).height = ViewGroup.LayoutParams.MATCH_PARENT
                    (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = null
                } else if (bottomDistance<0) {
                    (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET

                    (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET

                    (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }
            }
        } else {
            // isPad is the library's tablet check held in portrait, separate from the type-based
            // isTablet. Without a navigation bar, bottomOffset is never subtracted: a portrait pad
            // gets distance, and most other cases get topDistance.
            val isPad = DeviceUtils.isTablet() && serviceCoreGlobalContext.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            val isTablet = type == 0 || type == 102
            binding.contentLayout.setPadding(binding.contentLayout.paddingLeft,
                topDistance?:0,
                binding.contentLayout.paddingRight,
                if (hasSafeDistance && !isPad) {
                    if (isTablet && bottomDistance<0 && videoWidth<videoHeight) {
                        0
                    } else if (isTablet && bottomDistance>=0 && videoWidth<videoHeight){
                        distance = bottomDistance
                        distance
                    } else if (isTablet && bottomDistance<0 && videoWidth>videoHeight) {
                        (topDistance?:0)
                    }else {
                        (topDistance?:0)
                    }
                } else if (isPad) {
                    distance
                } else {
                    (topDistance?:0)
                }
            )

            // Applies the same tablet overrides as the navigation-bar branch, after the padding
            // above.
            if (isTablet && hasSafeDistance) {
                if (videoWidth>videoHeight) {
                    (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).height = ViewGroup.LayoutParams.MATCH_PARENT
                    (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = null


                    (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).height = ViewGroup.LayoutParams.MATCH_PARENT
                    (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = null


                } else if (bottomDistance<0) {
                    (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET

                    (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.videoView.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET

                    (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.coverImage.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }
            }
        }


        //封面适配展示比例
        if (videoWidth!=0&&videoHeight!=0) {
            // Uses the same cut as playItem's display mode. Landscape, exactly 9:16 and wider
            // portrait fit the whole cover, and unknown size also fits. Narrower portrait crops;
            // for example, 720x1600 gives 0.45, which is below 0.5625, so CENTER_CROP.
            if (videoWidth>videoHeight)
                binding.coverImage.scaleType = ImageView.ScaleType.FIT_CENTER
            else {
                val ratio = videoWidth.toFloat() / videoHeight
                if (ratio == 9f/16f) {
                    binding.coverImage.scaleType = ImageView.ScaleType.FIT_CENTER
                } else if (ratio > 9f/16f) {
                    binding.coverImage.scaleType = ImageView.ScaleType.FIT_CENTER
                } else {
                    binding.coverImage.scaleType = ImageView.ScaleType.CENTER_CROP
                }
            }
        }else {
            binding.coverImage.scaleType = ImageView.ScaleType.FIT_CENTER
        }

    }

    // Lays out LittleVideoAdViewHolder pages with the same padding scheme as adjustLayout. Here
    // adData subType 12 takes the portrait role and 11 the landscape role. Only itemLayout and
    // playerLayout are reset first. The negative-bottomDistance override sets MATCH_PARENT width
    // even outside multi-window. No cover scale type is set.
    private fun adjustLayoutQ(binding: ItemAdLittleVideoDetailBinding, item: LittleVideoData) {

        (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT

        (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

        (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "9:16"
        (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

        // Both flags are false when adData or its data is null, or when subType is neither value.
        // Such items take the fallback padding branches.
        val isSmallAd = item.adData?.data?.subType == 12
        val isLandEnough = item.adData?.data?.subType == 11

        var distance = serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_72_dip).toInt()


        val type = DeviceUtils.whatEquipment(serviceCoreGlobalContext)

        if (BarUtils.hasNavigationBar(serviceCoreGlobalContext)) {
            val hasHuaWeiNavigationBar = type == 68
            val isTablet =
                type == 0 || type == 102

            binding.itemLayout.setPadding(binding.itemLayout.paddingLeft,
                topDistance?:0,
                binding.itemLayout.paddingRight,
                if (hasHuaWeiNavigationBar) {
                    distance
                } else if (isTablet && hasSafeDistance && bottomDistance>=0 && isSmallAd) {
                    distance = bottomDistance
                    distance
                } else if (!(isTablet && hasSafeDistance && bottomDistance<0 && isSmallAd)) {
                    (topDistance?:0) - bottomOffset
                } else {
                    0
                },
            )

            if (isTablet && hasSafeDistance) {
                if (isLandEnough) {
                    (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).height = ViewGroup.LayoutParams.MATCH_PARENT
                    (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = null

                    // The second setPadding overrides the one above, so a tablet with subType 11
                    // always ends with topDistance minus bottomOffset as bottom padding. For
                    // example, 100 and 30 give 70.
                    binding.itemLayout.setPadding(binding.itemLayout.paddingLeft,
                        topDistance?:0,
                        binding.itemLayout.paddingRight,
                        (topDistance?:0) - bottomOffset
                        )
                } else if (bottomDistance<0) {
                    (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT
                    (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }
            }
        } else {
            val isPad = DeviceUtils.isTablet() && serviceCoreGlobalContext.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            val isTablet = type == 0 || type == 102
            binding.itemLayout.setPadding(binding.itemLayout.paddingLeft,
                topDistance?:0,
                binding.itemLayout.paddingRight,
                if (hasSafeDistance && !isPad) {
                    if (isTablet && bottomDistance<0 && isSmallAd) {
                        0
                    } else if (isTablet && bottomDistance>=0 && isSmallAd){
                        distance = bottomDistance
                        distance
                    } else if (isTablet && bottomDistance<0 && isLandEnough) {
                        (topDistance?:0)
                    }else {
                        (topDistance?:0)
                    }
                } else if (isPad) {
                    distance
                } else {
                    (topDistance?:0)
                }
            )

            if (isTablet && hasSafeDistance) {
                if (isLandEnough) {
                    (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).height = ViewGroup.LayoutParams.MATCH_PARENT
                    (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = null


                    // The same override as the navigation-bar branch, so subType 11 on a tablet
                    // ends at topDistance minus bottomOffset here too, although this branch
                    // otherwise never subtracts the offset.
                    binding.itemLayout.setPadding(binding.itemLayout.paddingLeft,
                        topDistance?:0,
                        binding.itemLayout.paddingRight,
                        (topDistance?:0) - bottomOffset
                    )
                } else if (bottomDistance<0) {
                    (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT
                    (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }
            }
        }
    }

    // Lays out LittleVideoAdViewHolder2 pages. Its body matches adjustLayoutQ apart from the
    // binding type, so a change made in one leaves the other as it was.
    private fun adjustLayoutEy(binding: AdItemBinding, item: LittleVideoData) {

        (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT

        (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

        (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "9:16"
        (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

        // The same subType flags as adjustLayoutQ: both are false when adData or its data is null.
        val isSmallAd = item.adData?.data?.subType == 12
        val isLandEnough = item.adData?.data?.subType == 11

        var distance = serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_72_dip).toInt()


        val type = DeviceUtils.whatEquipment(serviceCoreGlobalContext)

        if (BarUtils.hasNavigationBar(serviceCoreGlobalContext)) {
            val hasHuaWeiNavigationBar = type == 68
            val isTablet =
                type == 0 || type == 102

            binding.itemLayout.setPadding(binding.itemLayout.paddingLeft,
                topDistance?:0,
                binding.itemLayout.paddingRight,
                if (hasHuaWeiNavigationBar) {
                    distance
                } else if (isTablet && hasSafeDistance && bottomDistance>=0 && isSmallAd) {
                    distance = bottomDistance
                    distance
                } else if (!(isTablet && hasSafeDistance && bottomDistance<0 && isSmallAd)) {
                    (topDistance?:0) - bottomOffset
                } else {
                    0
                },
            )

            if (isTablet && hasSafeDistance) {
                if (isLandEnough) {
                    (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).height = ViewGroup.LayoutParams.MATCH_PARENT
                    (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = null

                    // Overrides the padding set above for subType 11 on tablets with a safe
                    // distance.
                    binding.itemLayout.setPadding(binding.itemLayout.paddingLeft,
                        topDistance?:0,
                        binding.itemLayout.paddingRight,
                        (topDistance?:0) - bottomOffset
                    )
                } else if (bottomDistance<0) {
                    (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT
                    (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }
            }
        } else {
            val isPad = DeviceUtils.isTablet() && serviceCoreGlobalContext.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            val isTablet = type == 0 || type == 102
            binding.itemLayout.setPadding(binding.itemLayout.paddingLeft,
                topDistance?:0,
                binding.itemLayout.paddingRight,
                if (hasSafeDistance && !isPad) {
                    if (isTablet && bottomDistance<0 && isSmallAd) {
                        0
                    } else if (isTablet && bottomDistance>=0 && isSmallAd){
                        distance = bottomDistance
                        distance
                    } else if (isTablet && bottomDistance<0 && isLandEnough) {
                        (topDistance?:0)
                    }else {
                        (topDistance?:0)
                    }
                } else if (isPad) {
                    distance
                } else {
                    (topDistance?:0)
                }
            )

            if (isTablet && hasSafeDistance) {
                if (isLandEnough) {
                    (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).width = if (HnFrameworkUtils.isInMultiWindowMode()) ViewGroup.LayoutParams.MATCH_PARENT else ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).height = ViewGroup.LayoutParams.MATCH_PARENT
                    (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = null


                    // The same subType 11 override in the branch without a navigation bar.
                    binding.itemLayout.setPadding(binding.itemLayout.paddingLeft,
                        topDistance?:0,
                        binding.itemLayout.paddingRight,
                        (topDistance?:0) - bottomOffset
                    )
                } else if (bottomDistance<0) {
                    (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT
                    (binding.itemLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                    (binding.playerLayout.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }
            }
        }
    }

    // distance becomes topDistance and flag becomes hasSafeDistance. The values are read only when
    // pages bind, so pages already bound keep their old padding until they are rebound.
    fun setDistance(distance: Int, flag: Boolean, distanceFlag: Boolean, bottomOffset: Int, bottomDistance: Int) {
        Logger.d("LittleVideoDetailAdapter", "safe_distance_log:setDistance->%s",flag);
        this.topDistance = distance
        this.hasSafeDistance = flag
        this.distanceFlag = distanceFlag
        this.bottomOffset = bottomOffset
        this.bottomDistance = bottomDistance

    }

    // Replaces the event receiver. Callbacks read the field when they fire, so existing holders
    // report to the new listener.
    fun setLittleVideoListener(littleVideoListener: VideoAdListener) {
        this.littleVideoListener = littleVideoListener
    }

    // Replaces the lifecycle receiver used by the play/pause layer and the ad holders' onAction.
    fun setOperationListener(operationListener: LifecycleListener) {
        this.operationListener = operationListener
    }

    // The digest applies only to items bound after this call that carry no digest of their own.
    // Items already bound keep what was written into them.
    fun setBizStrategiesDigest(digest: String?) {
        bizStrategiesDigest = digest
    }

    /** Drops the page's listeners, so the adapter keeps no reference to a closed page. */
    fun clearListeners() {
        littleVideoListener = null
        operationListener = null
        // listener and loadMoreListener belong to the base class. Ad holders got listener's value
        // when they were created, so clearing it here does not reach those holders.
        listener = null
        loadMoreListener = null
    }

    // Only LittleVideoAdViewHolder2 reacts when its view attaches, by scheduling its reveal.
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? LittleVideoAdViewHolder2)?.scheduleReveal()
    }

    // On detach, LittleVideoAdViewHolder2 is given the base class's isScrollingDown.
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? LittleVideoAdViewHolder2)?.onVisibilityChanged(isScrollingDown)
    }



    // Recolors the footer from resources on each footer bind, over whatever the base layout set.
    override fun onBindFooterHolder(binding: FooterBinding) {
        binding.footerLayout.setBackgroundColor(serviceCoreGlobalContext.getColor(R.color.color_title_update))
        binding.footerText.setTextColor(serviceCoreGlobalContext.getColor(R.color.white_60))
    }

    // Reads videoStyle from the infoStream_video_page_config entry of the SC_HIBOARD_INFOSTREAM
    // preset space. A missing processor, config string, space or entry gives "0". A configMeta
    // that is not JSON, or has no videoStyle, also gives "0". The value is
    // read only once, in init, so the adapter must be recreated to see a change.
    private fun loadVideoStyle(): String {
        var configValue: String? = null
        // With no processor or no "presetSpaceInfos" string, the block is skipped and configValue
        // stays null, which gives "0".
        SdkStateHolder.processor?.getConfigString("presetSpaceInfos")?.let { configString ->
            val spaceConfig = MoshiUtils.fromJson<MutableList<PresetSpaceInfoListJson>>(
                configString,
                Types.newParameterizedType(
                    MutableList::class.java,
                    PresetSpaceInfoListJson::class.java
                )
            ) ?: mutableListOf()
            val infos: List<PresetSpaceInfoListJson> = spaceConfig
            // Only the first space with this code is used, and a null configs becomes an empty
            // list. The configs value below is therefore never null.
            val configs: List<ConfigListJson>? = infos.firstOrNull { it.presetSpaceCode ==
                "SC_HIBOARD_INFOSTREAM" }?.configs ?: emptyList()
            configValue = configs?.firstOrNull { it.configType == "infoStream_video_page_config" }?.configMeta
        }
        return if (null == configValue) {
            "0"
        } else {
            try {
                val jsonObject = JSONObject(configValue ?: "")
                // optString turns a non-string value into text. For example, {"videoStyle":1}
                // gives "1", while a config without the key gives "0".
                jsonObject.optString("videoStyle", "0")
            } catch (e: JSONException) {
                "0"
            }
        }
    }

    // Items with infoClass "999" use view type 1 (ad holders). Anything else, including a position
    // with no item, uses 2.
    override fun getContentViewType(position: Int): Int {
        return with(position) {
            val item =  ListUtils.get(currentList,position)
            if (item?.infoClass == "999") {
                1
            } else {
                2
            }
        }
    }

    // View type 1 gets an ad holder chosen by videoStyle, and any other type gets VideoViewHolder.
    // Both ad holders take the base listener as it is at creation, plus callbacks that read this
    // adapter's fields when they fire.
    override fun onCreateContentViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                if (videoStyle == "1") {
                    LittleVideoAdViewHolder2(
                        AdItemBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        ),
                        this.listener,
                        onLongClick = object : AdActionListener {


                            // A long-press action on an ad page forwards onResume to the page's
                            // lifecycle listener.
                            override fun onAction() {
                                operationListener?.onResume()
                            }

                            // Reports a loaded ad video to the event listener and returns true
                            // whether or not a listener is set.
                            override fun onVideo(video: AdVideo): Boolean {
                                littleVideoListener?.onVideoLoaded(video)
                                return true
                            }
                        },
                        onBind = { binding, item, pos ->
                            adjustLayoutEy(binding,item)
                            item.adData?.source = pageTag
                            binding.clItem.setExposureBindData(ExposureItemTrackData(
                                pair = BoardRegistry.currentPair(),
                                infoStream = item.toFeedItem(),
                                topTab = null,
                                fromResource = item.fromResource,
                                categoryId = item.reportCategoryId,
                                callPosition = "2013",
                                parentPosition = pos.toString()
                            ))
                        }
                    )
                } else {
                    LittleVideoAdViewHolder(
                        ItemAdLittleVideoDetailBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false
                        ),
                        this.listener,
                        adActionListener = object : AdActionListener {

                            // The same onResume forwarding as the style "1" holder.
                            override fun onAction() {
                                operationListener?.onResume()
                            }

                            // Reports the loaded ad video and returns true, like the style "1"
                            // holder.
                            override fun onVideo(video: AdVideo): Boolean {
                                littleVideoListener?.onVideoLoaded(video)
                                return true
                            }

                        },
                        onAdBound = { binding, item, pos ->
                            adjustLayoutQ(binding,item)
                            item.adData?.source = pageTag
                            binding.clItem.setExposureBindData(ExposureItemTrackData(
                                pair = BoardRegistry.currentPair(),
                                infoStream = item.toFeedItem(),
                                topTab = null,
                                fromResource = item.fromResource,
                                categoryId = item.reportCategoryId,
                                callPosition = "2013",
                                parentPosition = pos.toString()
                            ))
                        }
                    )
                }
            }
            else -> {
                // Used for view type 2 and any other unknown type. Its init builds the player
                // layers straight away.
                VideoViewHolder(
                    LittleVideoItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }


    }

    // Loads a fresh rotate animation on each call and starts it on the icon. onItemClosed is
    // reported only when the animation ends, using the listener set at that moment.
    fun animateErrorIcon(icon: HwImageView, item: LittleVideoData) {
        val animation = AnimationUtils.loadAnimation(serviceCoreGlobalContext, R.anim.feed_animation_rotate)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                Logger.d("LittleVideoDetailAdapter", "animation:%s", "onAnimationStart");
            }

            override fun onAnimationEnd(animation: Animation?) {
                littleVideoListener?.onItemClosed(item)
            }

            override fun onAnimationRepeat(animation: Animation?) {
                Logger.d("LittleVideoDetailAdapter", "animation:%s", "onAnimationRepeat");
            }
        })

        icon.startAnimation(animation)
    }



    companion object {

    }

}
