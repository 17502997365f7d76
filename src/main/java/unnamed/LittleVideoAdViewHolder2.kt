package unnamed

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.hihonor.adsdk.base.api.AdVideo
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.adsdk.base.widget.download.HnDownloadButton
import com.hihonor.adsdk.common.video.AdVideoSize
import com.hihonor.adsdk.common.video.OnVideoPlayListener
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView
import com.hihonor.feed.R
import com.hihonor.feed.webview.base.FeedWebViewActivity
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.bumptech.glide.request.RequestListener

/**
 * View holder for one ad item in the little-video feed. It keeps the last bound ad, position and
 * request id so that delayed reveals, visibility changes and video-end callbacks can report events
 * without a fresh bind.
 */
class LittleVideoAdViewHolder2(
    private val binding: AdItemBinding,
    private var navigator: DebouncedClickListener?,
    private val onLongClick: AdActionListener? = null, // Optional long-click listener
    private val topTab: TopTab? = null, // Optional tab info for tracking
    private val onBind: (AdItemBinding, LittleVideoData, Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    // Dimensions of player content area
    private var videoHeight = 0
    private var videoWidth = 0

    private var imageLoadFailed = false // Track image load failure

    private var lastBoundAd: PictureTextExpressAd? = null // Last bound ad data

    // Cached ad data and metadata
    private var lastAdItemData: LittleVideoData? = null
    /**
     * Position and request id from the last bindAd call. Timed and visibility-driven events report
     * these values, not the values at the moment the event fires.
     */
    private var lastExposurePosition = 0
    private var lastMediaRequestId: String? = null

    // User interaction state
    private var detailVisible = false  // Whether detail UI is visible

    // References to video-related views
    private val root = binding.titleLayout          // Layout for title
    private val downRl = binding.downRl
    private val adDownload: HnDownloadButton = binding.adDownload
    private val logoAuthor = binding.logoAuthor

    private val tvAuthor = binding.tvAuthor
    private val arrowUp1 = binding.arrowUp1
    private val arrowUp2 = binding.arrowUp2
    private val iconLike = binding.iconLike
    private val iconShare = binding.iconShare

    // Recommendation hint text
    private val tvIconText = binding.recommendText

    // Handler and Runnables for timed reveal logic
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The runnables are held in fields so that removeCallbacks in onVisibilityChanged cancels the
     * same instances that scheduleReveal posted.
     */
    private val showDetailRunnable: Runnable = Runnable {
        handleShowDetail()
    }
    /**
     * Despite its name, this runs handleHideDetail, which reveals the download area. It is posted
     * 1000 ms after scheduleReveal.
     */
    private val hideDetailRunnable: Runnable = Runnable {
        handleHideDetail()
    }

    /**
     * Sets up the long-click listeners.
     *
     * @param binding Provides access to layout views
     * @param navigator Used when links open external URLs
     * @param onLongClick Callback for long press actions
     * @param topTab Metadata about the current tab
     */
    init {
        // Returning true consumes the long press, so no click is delivered after it.
        binding.adMediaView.setOnLongClickListener { view ->
            onTitleLongClick(view)
            true
        }

        // Consumed for the same reason, so a long press on the root does not also run the root
        // click listener.
        binding.adRootView.setOnLongClickListener { view ->
            onDownLongClick(view)
            true
        }
    }

    /**
     * Shows the download button area with pop animation.
     */
    private fun handleHideDetail() {


        // Although named "hide", this animates the download button and its container into view.
        TransitionManager.beginDelayedTransition(root)
        LittleVideoAdAnimator.showButtonWithPop(adDownload, downRl)
    }

    /**
     * Shows the extra UI elements with pop animation.
     */
    private fun handleShowDetail() {
        // The guard makes repeated calls cheap. Video ads call this on every video end, and the
        // show event is reported only once until hideAdViews clears the flag.
        if (!detailVisible) {
            // Mark detail UI as visible
            detailVisible = true
            // Animate text and arrows to pop into view
            TransitionManager.beginDelayedTransition(root)

            LittleVideoAdAnimator.showRecommendWithPop(tvIconText, arrowUp1, arrowUp2)

            // Blink the upper arrows to draw user attention

            LittleVideoAdAnimator.blinkArrows(arrowUp2, arrowUp1)


            // showHide = true maps to event_type "13" in trackAdEvent.
            trackAdEvent(
                lastAdItemData,
                lastExposurePosition,
                lastMediaRequestId,
                null, // null indicates no explicit area clicked
                topTab,
                showHide = true
            )
        }
    }

    /**
     * Handles a click on the ad item (e.g., download button or main view).
     */
    private fun onAdItemClick(
        adDownload: HnDownloadButton,
        ad: PictureTextExpressAd,
        adItemData: LittleVideoData,
        position: Int,
        mediaRequestId: String?,
        view: View
    ) {
        // Any exception while building or reporting the click is logged and swallowed, so a failed
        // report never crashes the click handler.
        try {
            // Like and share only show a toast. Execution still falls through, and the tap is
            // reported with click area "0".
            if (view == iconLike || view == iconShare) {
                Toast.makeText(
                    serviceCoreGlobalContext,
                    R.string.feed_not_supported,
                    Toast.LENGTH_SHORT
                ).show()
            }

            // Determine click area code
            var clickArea = "0"
            // Click areas are "5" for the logo and "0" for the root, like and share. For the
            // download button, a download ad (promotionPurpose 0) gives "2" for state 0, "4" for
            // state 2 and "3" for any other state; every other ad gives "3".
            if (view == adDownload) {
                clickArea = if (ad.promotionPurpose == 0) {
                    when (this.adDownload.state) {
                        0 -> "2"
                        2 -> "4"
                        else -> "3"
                    }
                } else {
                    "3"
                }
            } else if (view == logoAuthor) {
                clickArea = "5"
            }


            // Report ad click event for analytics
            trackAdEvent(adItemData, position, mediaRequestId, clickArea, topTab)
            Logger.d("NewLittleVideoDetailAdViewHolder", "$ ▷▷▷▷▷▷ onAdClicked  $view")
        } catch (e: Exception) {
            Logger.d(
                "NewLittleVideoDetailAdViewHolder",
                "$ ▷▷▷▷▷▷ onAdClicked exception",
                e.message
            )
        }
    }

    /**
     * Handles a click on the advertiser logo.
     */
    private fun onPictureClick(
        adItemData: LittleVideoData,
        position: Int,
        mediaRequestId: String?,
        adRootView: PictureTextAdRootView,
        view: View
    ) {

        // performClick runs the root listener set in bindClickListeners. That listener reports a
        // further event with click area "0" after this "5" event.
        trackAdEvent(adItemData, position, mediaRequestId, "5", topTab)
        // Delegate to framework click handling
        adRootView.performClick()

    }


    /** * Opens the advertiser's home or introduction page in WebView.
     * @param ad Ad data containing home page or introduction URL
     * @param view Clicked view
     */
    private fun openHomePage(ad: PictureTextExpressAd, view: View) {
        // Prefer introduction URL if available
        if (ad.introUrl != null) {
            // introUrl takes precedence over homePage. openUrl does nothing when the chosen URL is
            // null.
            openUrl(view, ad.introUrl)
        } else {
            openUrl(view, ad.homePage)
        }
    }

    /**
     * Observes size changes and adds the video view with the new size.
     *
     * @param adItemData Ad UI payload
     */
    private fun observeSizeChanges(adItemData: LittleVideoData) {
        binding.adPlayerContainer.setSizeListener(object : RangeChangeListener {
            override fun onRangeChanged(width: Int, height: Int) {
                Logger.d(
                    "NewLittleVideoDetailAdViewHolder",
                    "onSizeChanged width $width height $height"
                )
                // Posting defers the re-add until after the current layout pass, so the player
                // view is not attached during the size callback itself.
                binding.adPlayerContainer.post {
                    addVideoView(width, height, adItemData)
                }
            }
        })
    }

    /**
     * Initializes the video view after the layout is measured.
     *
     * @param adItemData Ad UI payload with video information
     */
    private fun addVideoViewOnLayout(adItemData: LittleVideoData) {
        Logger.d(
            "NewLittleVideoDetailAdViewHolder",
            "bindViewHolder AdVideoViewHolder width ${binding.adPlayerContainer.width} height ${binding.adPlayerContainer.height}"
        )
        // When the container has not been measured yet, width and height can both be 0. The size
        // listener from observeSizeChanges then re-adds the view with the real size.
        addVideoView(binding.adPlayerContainer.width, binding.adPlayerContainer.height, adItemData)
    }


    /**
     * Updates player container dimensions.
     *
     * @param width New video width
     * @param height New video height
     */
    private fun setVideoSize(width: Int, height: Int) {
        videoHeight = height
        videoWidth = width
    }

    /**
     * Schedules UI animations:
     * - Show the download area after a short delay
     * - Show the recommendation hint after a longer delay if no video is present
     */
    fun scheduleReveal() {


        // Reset the animated views to their hidden state


        hideAdViews()

        // A null lastBoundAd yields null, not false, so nothing is scheduled here when no ad is
        // bound. Video ads get their reveal from VideoReplayListener.onVideoEnd rather than from
        // this 5000 ms timer.
        if (lastBoundAd?.hasVideo() == false) {
            // Show the recommendation hint only if there's no video

            mainHandler.postDelayed(showDetailRunnable, 5000)
        }

        // The download area always appears 1000 ms after scheduling, for video and non-video ads
        // alike.
        mainHandler.postDelayed(hideDetailRunnable, 1000)

    }


    /**
     * Handles visibility changes when the view becomes visible or invisible.
     * Cancels any pending animations and logs exposure events.
     *
     * @param visible True if the view is shown; False if hidden
     */
    fun onVisibilityChanged(visible: Boolean) {
        // Cancel any scheduled animations to avoid unwanted UI updates while invisible
        mainHandler.removeCallbacks(showDetailRunnable)
        // Both reveals are cancelled on every visibility change, including becoming visible. They
        // only come back through another scheduleReveal call.
        mainHandler.removeCallbacks(hideDetailRunnable)

        // Log an exposure event if details are shown
        if (detailVisible && visible) {
            // The final true sets exposure, so event_type is "6". The event fires only when the
            // detail UI was already revealed before this change.
            trackAdEvent(
                lastAdItemData,
                lastExposurePosition,
                lastMediaRequestId,
                null,
                topTab,
                showHide = false,
                true
            )
        }
    }

    fun loadBigPicture() {
        // This does nothing when no ad is bound or the ad has no images. Only the first image is
        // used.
        lastBoundAd?.images?.getOrNull(0)?.let {
            Logger.d("NewLittleVideoDetailAdViewHolder", "bigPicture url %s", it)
            Glide.with(serviceCoreGlobalContext).load(it)
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        imageLoadFailed = true // Mark image load failure
                        // Returning false lets Glide continue its normal failure handling on the
                        // target. The listener only records the outcome.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        imageLoadFailed = false // Reset failure flag on successful load
                        return false
                    }
                })
                .into(binding.adBigPicture)
        }
    }

    /**
     * Restores the video player's dimensions to defaults.
     */
    private fun resetVideoSize() {
        videoHeight = 0
        videoWidth = 0
    }

    /**
     * Hides the download area and the recommendation hint and resets their animation properties.
     */
    private fun hideAdViews() {
        detailVisible = false

        // Hide the download area
        adDownload.visibility = View.GONE
        downRl.visibility = View.GONE

        // Reset additional buttons state
        tvIconText.visibility = View.GONE
        arrowUp1.visibility = View.GONE
        arrowUp2.visibility = View.GONE
        // Scale 0 and alpha 0.5 are the starting values the pop and blink animations begin from,
        // so each reveal starts from the same state.
        downRl.scaleX = 0f
        downRl.scaleY = 0f
        tvIconText.scaleX = 0f
        tvIconText.scaleY = 0f
        arrowUp2.alpha = 0.5f
        arrowUp1.alpha = 0.5f

    }

    private fun bindClickListeners(
        adItemData: LittleVideoData,
        position: Int,
        mediaRequestId: String?,
        adRootView: PictureTextAdRootView,
        adDownload: HnDownloadButton
    ) {
        // Clear the listeners and return if ad data is not available
        val ad = adItemData.adData?.data ?: run {
            adRootView.setOnClickListener(null)
            adDownload.setOnClickListener(null)
            iconLike.setOnClickListener(null)
            iconShare.setOnClickListener(null)
            logoAuthor.setOnClickListener(null)
            return
        }

        // Create a click listener for the ad item
        val onClick = View.OnClickListener { v ->
            onAdItemClick(adDownload, ad, adItemData, position, mediaRequestId, v)
        }

        // These listeners are reached only when the ad data is present. Otherwise the listeners
        // from an earlier bind are cleared above. All four views share one listener, and
        // onAdItemClick tells them apart by view identity.
        adRootView.setOnClickListener(onClick)
        adDownload.setOnClickListener(onClick)
        iconLike.setOnClickListener(onClick)
        iconShare.setOnClickListener(onClick)

        // The logo gets its own listener so it reports area "5" before handing on to the root
        // click.
        logoAuthor.setOnClickListener {
            onPictureClick(adItemData, position, mediaRequestId, adRootView, it)
        }
    }

    /**
     * Opens a URL using the activity feed WebView Activity.
     *
     * @param url    URL to open
     */
    private fun openUrl(view: View?, url: String?) {
        // A null URL or view does nothing. A null navigator also skips the launch.
        if (url != null && view != null) {
            Logger.d("NewLittleVideoDetailAdViewHolder", "startFeedWebViewActivity")

            val intent = Intent()
            // The web view activity reads the address from the "url" extra.
            intent.putExtra("url", url)
            navigator?.launchIntent(intent, FeedWebViewActivity::class.java)


        }
    }

    private fun trackAdEvent(
        adItemData: LittleVideoData?,
        position: Int,
        mediaRequestId: String?,
        clickArea: String?,
        topTab: TopTab?,
        showHide: Boolean = false,
        exposure: Boolean = false
    ) {

        // This builds one flat string map per event. Every key from request_id onward is always
        // present, falling back to "" when the data is missing.
        val mainTrackEvent = linkedMapOf<String, String>()

        // Determine tp_id and tp_name based on mediaRequestId
        when (mediaRequestId) {
            "2011" -> {
                // The request id decides the page ids. "2011" maps to F00/main_page, and "2017"
                // sets only tp_id with no tp_name. Any other value, including null, maps to
                // F40/small_video_detail.
                mainTrackEvent["tp_id"] = "F00"
                mainTrackEvent["tp_name"] = "main_page"
            }

            "2017" -> {
                mainTrackEvent["tp_id"] = "P05"
            }

            else -> {
                mainTrackEvent["tp_id"] = "F40"
                mainTrackEvent["tp_name"] = "small_video_detail"

            }
        }
        // Map the top tab properties
        topTab?.getTopTabPos()?.let {
            mainTrackEvent["top_tab_pos"] = it.toString()
        }

        topTab?.getTopTabName()?.let {
            mainTrackEvent["top_tab_name"] = it
        }

        topTab?.getTopTabId()?.let {
            mainTrackEvent["top_tab_id"] = it
        }

        // Add click area if available
        clickArea?.let {
            mainTrackEvent["click_area"] = it
        }
        // Record the type of interaction event
        val eventType = when {
            // showHide is checked first, so if both flags are set the event is "13", not "6".
            showHide -> "13"       // Show detail interaction
            exposure -> "6"        // Exposure tracking event
            else -> "1"            // General user interaction
        }

        mainTrackEvent["event_type"] = eventType

        // Retrieve repo info from the parsed ad item
        val repoInfo = adItemData?.infoJson?.body?.repoInfo ?: ""
        // Add common tracking params
        mainTrackEvent["request_id"] = adItemData?.adData?.requestId ?: ""
        mainTrackEvent["resource_pos"] = position.toString()
        mainTrackEvent["resource_id"] = adItemData?.adData?.itemName ?: ""
        mainTrackEvent["resource_title"] = adItemData?.adData?.data?.title ?: ""
        mainTrackEvent["resource_type"] = adItemData?.infoClass ?: ""
        // Add  repo info
        mainTrackEvent["repo_info"] = repoInfo

        // Report the event via TrackEventManager for analytics
        TrackEventManager.trackEvent(
            0,
            "884701010004",
            mainTrackEvent
        )

    }


    /**
     * Binds the ad data to the view holder and configures UI components.
     *
     * @param adItemData The little video data containing ad information.
     * @param position The position of the ad in the list.
     * @param mediaRequestId Optional media request ID for tracking.
     */
    @SuppressLint("SetTextI18n", "ResourceAsColor")
    fun bindAd(adItemData: LittleVideoData, position: Int, mediaRequestId: String? = null) {
        // The holder is reused across items, so failure state left from a previous item's image
        // must not carry over.
        imageLoadFailed = false // Reset image load failure flag

        // Extract the media ad data from the given little video data
        val mediaAd = adItemData.adData
        // Extract the ad from the media ad data
        val ad = mediaAd?.data


        // Update the last bound data references
        lastAdItemData = adItemData
        // Cached so later timed and visibility events report against this binding.
        lastExposurePosition = position
        lastMediaRequestId = mediaRequestId

        // Store reference to the last bound ad
        lastBoundAd = ad

        // Load the logo image using Glide
        Glide.with(serviceCoreGlobalContext).load(ad?.logo).into(binding.logoAuthor)

        // Set the ad title
        binding.tvAuthor.text = ad?.title ?: ""

        val authorText = binding.tvAuthor.text.toString()
        // The trailing space gives the ImageSpan a one-character range after the title. For
        // example, "Foo" has length 3, so the span covers index 3 to 4.
        val spannable = SpannableString("$authorText ")
        //  "Ad" tag beside text
        val adFlag = ContextCompat.getDrawable(serviceCoreGlobalContext, R.drawable.feed_ad_flag)

        // Adjust the position and size of the flag drawable
        adFlag?.setBounds(
            DensityUtils.dp2px(2f),
            DensityUtils.dp2px(4f),
            DensityUtils.dp2px(20f),
            DensityUtils.dp2px(16f)
        )
        // The bounds place an 18 dp by 12 dp flag, offset 2 dp from the left and 4 dp from the
        // top. With no drawable, the title keeps its plain trailing space.
        adFlag?.let {
            spannable.setSpan(
                ImageSpan(it, ImageSpan.ALIGN_BASELINE),
                authorText.length,
                spannable.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Show the text with the "Ad" icon
        binding.tvAuthor.text = spannable

        // Subtype 4 is shown as a picture and subtypes 11 and 12 as video. Any other subtype, or a
        // null ad, leaves both views and the ratio as a previous bind left them.
        when (ad?.subType) {
            // A landscape image gets 16:9. An image with equal width and height falls into the
            // 9:16 branch.
            4 -> {
                binding.adPlayerContainer.setGoneOrInvisible()
                binding.adBigPicture.setVisible()

                // Set aspect ratio based on image dimensions
                if (ad.imgWidth > ad.imgHeight) {
                    (binding.adRootView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                        "16:9"
                } else {
                    (binding.adRootView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                        "9:16"
                }

                // Load and display the big picture using Glide
                ad.images.getOrNull(0)?.let {
                    Logger.d("NewLittleVideoDetailAdViewHolder", "bigPicture url %s", it)
                    Glide.with(serviceCoreGlobalContext).load(it)
                        .addListener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?, model: Any?,
                                target: Target<Drawable>, isFirstResource: Boolean
                            ): Boolean {
                                imageLoadFailed = true // Mark image load failure
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable, model: Any, target: Target<Drawable>?,
                                dataSource: DataSource, isFirstResource: Boolean
                            ): Boolean {
                                imageLoadFailed = false // Reset failure flag on successful load
                                return false
                            }
                        })
                        .into(binding.adBigPicture)
                }
            }

            // The aspect ratio is fixed by subtype here, not by the video's own size. Subtype 11
            // gets 16:9 and subtype 12 gets 9:16.
            11, 12 -> {
                binding.adPlayerContainer.setVisible()
                binding.adBigPicture.setGoneOrInvisible()

                // Adjust layout ratio based on ad subtype
                if (ad.subType == 11) {
                    (binding.adRootView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                        "16:9"
                } else if (ad.subType == 12) {
                    (binding.adRootView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio =
                        "9:16"
                }

                // This clears the size recorded for the previous item before a new player view is
                // added.
                resetVideoSize() // Reset video dimensions

                // Add the video view once the container is laid out
                binding.adPlayerContainer.post {
                    // The first add uses whatever size the container has after the post.
                    // observeSizeChanges then replaces the listener from any earlier bind and
                    // re-adds on each resize.
                    addVideoViewOnLayout(adItemData)
                }

                // Observe size changes for resizing video
                observeSizeChanges(adItemData)
            }
        }

        // Configure information layout visibility based on the promotion purpose
        if (ad != null) {
            // Non-download ads hide the download layout and get no privacy, permissions or home
            // page listeners.
            if (ad.promotionPurpose != 0) {
                // Show info layout but hide download layout
                binding.layoutInfo.visibility = View.VISIBLE
                binding.clSixElements.visibility = View.GONE
                Logger.d("NewLittleVideoDetailAdViewHolder", "Non download advertising")
            } else {
                // Show both layouts and set additional ad details
                binding.layoutInfo.visibility = View.VISIBLE
                binding.clSixElements.visibility = View.VISIBLE

                // Set ad metadata
                binding.tvApplyName.text = ad.developerName
                // A null appVersion leaves the text from the previously bound item.
                if (ad.appVersion != null) {
                    binding.tvVersion.text = ad.appVersion
                }

                // Set up click listeners for privacy, permissions, and home page links
                binding.tvPrivacy.setOnClickListener {
                    openPrivacyAgreement(ad, it)

                }
                binding.tvPermissions.setOnClickListener {
                    openPermissions(ad, it)

                }
                binding.tvSource.setOnClickListener {
                    openHomePage(ad, it)

                }
            }
        }

        // Mark the ad as shown
        AdUtil.markAdShown(position, mediaAd)

        // Bind click listeners to the layout
        val adRootView = binding.adRootView
        val adDownload = binding.adDownload

        // Click listeners are set after the visibility setup above, so the download-button branch
        // in onAdItemClick sees the current ad.
        bindClickListeners(
            adItemData = adItemData,
            position = position,
            mediaRequestId = mediaRequestId,
            adRootView = adRootView,
            adDownload = adDownload
        )

        // Bind ad data to media view and layout
        binding.clItem.setMediaAdData(mediaAd)
        (onBind)(binding, adItemData, position)
        binding.setViewModel(mediaAd)

        // Ensure data binding updates are applied immediately
        binding.executePendingBindings()

        // Check whether the device is Tahiti or a pad
        val isTahiti = DeviceUtils.isOpenTahitiOrPad()

        // Adjust sourceText margins based on device type
        with(binding.tvSource) {
            val lp = this.layoutParams as ConstraintLayout.LayoutParams
            lp.marginStart = (if (isTahiti) serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_16_dip) else serviceCoreGlobalContext.resources.getDimension(
                R.dimen.ui_16_dip
            )).toInt()
            this.layoutParams = lp
        }
        with(binding.tvAuthor) {
            val lp = this.layoutParams as ViewGroup.MarginLayoutParams
            lp.marginStart = (if (isTahiti) serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_0_dip) else serviceCoreGlobalContext.resources.getDimension(
                R.dimen.ui_0_dip
            )).toInt()
            this.layoutParams = lp
        }
        with(binding.tvApplyName) {
            val lp = this.layoutParams as ConstraintLayout.LayoutParams
            lp.marginStart = (if (isTahiti) serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_16_dip) else serviceCoreGlobalContext.resources.getDimension(
                R.dimen.ui_16_dip
            )).toInt()
            this.layoutParams = lp
        }
        with(binding.clInfo) {
            val lp = this.layoutParams as ConstraintLayout.LayoutParams
            lp.marginStart = (if (isTahiti) serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_16_dip) else serviceCoreGlobalContext.resources.getDimension(
                R.dimen.ui_16_dip
            )).toInt()
            this.layoutParams = lp
        }
        with(binding.downRl) {
            val lp = this.layoutParams as ConstraintLayout.LayoutParams
            lp.marginEnd = (if (isTahiti) serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_16_dip) else serviceCoreGlobalContext.resources.getDimension(
                R.dimen.ui_16_dip
            )).toInt()
            this.layoutParams = lp
        }
    }


    /**
     * Add ad video view to ad player container of RecyclerView item.
     *
     * @param width   Ad player container width
     * @param height  Ad player container height
     * @param adItemData AdItemData
     */
    private fun addVideoView(
        width: Int, height: Int, adItemData: LittleVideoData
    ) {
        Logger.d(
            "NewLittleVideoDetailAdViewHolder",
            "addVideoView width $width videoWidth $videoWidth adData ${adItemData.adData?.data}"
        )
        // This is called once from the layout post and again on every size change. Clearing the
        // container first keeps a single player view in it.
        val mediaAd = adItemData.adData
        val ad = mediaAd?.data

        // Request the ad's video view at the container size
        val adVideoSize = AdVideoSize(width, height)
        val adVideo = ad?.adVideo
        // No player view is added when the ad has no video or returns no view. The container is
        // still cleared in that case.
        val adPlayerView = adVideo?.getVideoView(adVideoSize)

        Logger.i(
            "NewLittleVideoDetailAdViewHolder",
            "addVideoView adId ${ad?.adId} requestId ${ad?.requestId} adPlayerView $adPlayerView"
        )
        Logger.d(
            "NewLittleVideoDetailAdViewHolder",
            "addVideoView adId ${ad?.adId} adVideoUrl ${ad?.coverUrl} "
        )
        // Clear any existing views from the ad player container
        binding.adPlayerContainer.removeAllViews()

        // Ensure the ad player view is properly attached to the container
        adPlayerView?.let { view ->
            // Remove from previous parent if exists
            (view.parent as? ViewGroup)?.removeView(view)
            // Add to the ad player container
            binding.adPlayerContainer.addView(view, 0)
            // A view can have only one parent, so it is detached from any old container before
            // being added. The replay listener is set only once a player view exists.
            adVideo?.setVideoListener(VideoReplayListener(adVideo, this))
        }

        // Update the video dimensions
        setVideoSize(width, height)

    }


    /**
     * Handles a long click event on the media view.
     *
     * @param view The media view that was long clicked.
     * @return Always returns `true` to indicate the event was consumed.
     */
    private fun onTitleLongClick(view: View): Boolean {
        onLongClick?.onAction()
        // Return true to indicate the long click has been handled
        return true
    }


    /**
     * Handles a long click event on the ad root view.
     *
     * @param view The ad root view that was long clicked.
     * @return Always returns `true` to indicate the event was consumed.
     */
    private fun onDownLongClick(view: View): Boolean {
        onLongClick?.onAction()
        return true
    }

    /**
     * This exposes the binding to callers that need direct access to the item's views.
     */
    fun getBinding(): AdItemBinding {
        return binding
    }

    fun getCurrentAd(): PictureTextExpressAd? {
        return lastBoundAd
    }

    /**
     * Checks if the image load has failed.
     *
     * @return True if image loading has failed, otherwise false.
     */
    fun isImageLoadFailed(): Boolean {
        return imageLoadFailed
    }

    /**
     * Sets the image load failed state.
     *
     * @param imageLoadFailed The state to set for image load failure.
     */
    fun setImageLoadFailed(imageLoadFailed: Boolean) {
        this.imageLoadFailed = imageLoadFailed
    }


    /**
     * Replays the ad video when playback ends and runs the show-detail runnable.
     *
     * @param adVideo The ad video instance to replay.
     */
    class VideoReplayListener(
        private val adVideo: AdVideo,
        private val holder: LittleVideoAdViewHolder2
    ) : OnVideoPlayListener() {
        /**
         * The video loops: playback restarts on every end.
         */
        override fun onVideoEnd() {
            adVideo.replay()
            // This runs directly rather than being posted, so removeCallbacks in
            // onVisibilityChanged cannot cancel it. The detailVisible guard limits the show event
            // to once per reveal cycle.
            holder.showDetailRunnable.run()
        }
    }

    /**
     * Opens the privacy agreement URL in a WebView.
     *
     * @param ad The ad data containing the privacy agreement URL.
     * @param view The view that triggered the action.
     */
    private fun openPrivacyAgreement(ad: PictureTextExpressAd, view: View) {
        openUrl(view, ad.privacyAgreementUrl)
    }

    /**
     * Opens the permissions URL in a WebView.
     *
     * @param ad The ad data containing the permissions URL.
     * @param view The view that triggered the action.
     */
    private fun openPermissions(ad: PictureTextExpressAd, view: View) {
        openUrl(view, ad.permissionsUrl)
    }

}
