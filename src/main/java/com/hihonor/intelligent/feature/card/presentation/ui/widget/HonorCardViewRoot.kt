/*
 * Hosts one board card and stands in for its content until that content is ready. While it is
 * empty, it shows a cached snapshot bitmap, sharp or blurred, as its background, or draws a gray
 * skeleton. Once a ready CardView3 arrives through updateContentView, it attaches that view and
 * drops the background. If the content is not ready yet, a listener waits for the holder to report
 * itself and attaches it then. Most card calls are forwarded to the attached holder, and list
 * scroll, drag and popup events become auto-scroll toggles for script cards. Snapshot loading
 * starts from onMeasure and configuration changes, runs on a worker thread, and is tracked by
 * loadSnapShotState and isContentViewAdded.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.hiboard.R
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.IPermanentView
import com.hihonor.intelligent.contract.card.permanent.config.JsCardScrollMode
import com.hihonor.intelligent.widget.HonorBoardJsViewHolder
import com.hihonor.intelligent.widget.MetaBgLayout
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger

import java.io.File
import java.io.FileInputStream

import kotlin.math.abs

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.BackgroundExecutor
import unnamed.BlurUtil
import unnamed.CardMetaData
import unnamed.CardView3
import unnamed.CardVisibilityListener
import unnamed.DeviceConfig
import unnamed.FeatureConfig
import unnamed.FileCacheUtils
import unnamed.SlideState
import unnamed.ThreadUtils2
import unnamed.UiUtils2
import unnamed.ViewClickListener2
import unnamed.logEvent

/**
 * The constructor takes arguments beyond Context, so this view cannot be inflated from XML; the
 * lint check for that is suppressed.
 */
@SuppressLint("ViewConstructor")
class HonorCardViewRoot(
    context: Context,
    val permanent: IPermanent,
    private val canPreLoad: Boolean
) : MetaBgLayout(context), IPermanentView, CardView3, CardVisibilityListener {
    /**
     * Built once at construction, with the hash code so several roots for the same service can be
     * told apart in logs.
     */
    private val tag = "HonorCardViewRoot ${hashCode()}-> card=${permanent.serviceName()}  cardSize=${permanent.size()}"

    /** 记录当前挂载的卡片 view holder */
    private var cardViewHolder: CardView3? = null

    /** 记录实际内容 view holder */
    private var lastContentViewHolder: CardView3? = null

    /** 记录真实内容 view 是否已挂载 */
    private var isContentViewAdded = false

    /** 记录是否已经被设置过内容 */
    private var hasContentViewHolder = false

    /** 记录当前的主题模式，响应主题变化 */
    private var currentDarkMode: Boolean = false

    /** 记录当前设备类型 */
    private var currentEquipmentType: Int = -1

    /**
     * Cached image for the dark mode and device type seen at lookup time. It stays null for
     * preloading roots, because init only looks it up when canPreLoad is false.
     */
    private var snapshotFile: File? = null
    /**
     * Goes INIT, then LOADING, then DONE or FAIL. Only INIT lets a new load start, and
     * updateSnapShotFile is the only place that resets it to INIT.
     */
    private var loadSnapShotState = LOAD_SNAPSHOT_INIT
    /**
     * Set once a decoded snapshot does not fit the view, so later loads skip the sharp decode and
     * go straight to the blurred one; cleared when a new snapshot file is adopted.
     */
    private var isNeedBlurSnapshot = false

    /**
     * The hash code, as a string, of the last child added through the single-argument addView;
     * null until then.
     */
    var viewId: String? = null
        private set

    /**
     * True while the list is idle; takeSnapShot refuses to capture while it is false.
     */
    private var idleState = true
    private var lastSlideState = SlideState.STATE_SLIDE_INIT
    /**
     * Holds the elapsed-realtime time of the last capture in takeSnapShot; a failed sharp decode
     * sets it back to zero.
     */
    private var expiredSnapShotDelay: Long = 0

    /**
     * Resolved once at construction and used as the skeleton fill; it is 0, which is transparent,
     * if the resource lookup throws.
     */
    private var placeHolderBg: Int = getCardBackgroundColor()

    /**
     * Fill paint for the skeleton bars, created on first draw.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            color = Color.LTGRAY
            style = Paint.Style.FILL
        }
    }

    /**
     * Set by trackStart and cleared by trackLoadDone, so the done event goes out once per start.
     */
    private var isTracking = false
    private var trackPreloadMode: String = "permanent_preload"

    /**
     * Handed to a content holder that was not ready. The holder passes itself back once ready, and
     * the checks reject a holder that a later updateContentView has replaced, or a second call
     * after attaching.
     */
    private val contentViewChangeListener: ViewClickListener2 = object : ViewClickListener2 {
        override fun onViewClick(view: View) {
            Logger.i(tag, "contentViewChangeListener isContentViewAdded:$isContentViewAdded onViewAdded:$view, lastContentViewHolder:$lastContentViewHolder")
            if (!isContentViewAdded && view is CardView3 && view == lastContentViewHolder) {
                isContentViewAdded = true
                // Same order as the ready branch of updateContentView: flag first, so the
                // setBackgroundColor override already ignores colors, then drop the blur, attach,
                // and clear the snapshot background.
                clearBlurBackground()
                addView(view)
                background = null
                setContentViewChangeListener(null)
            }
        }
    }

    /**
     * Any exception from the resource lookup yields 0 rather than failing construction.
     */
    private fun getCardBackgroundColor(): Int {
        return try {
            AppContext.getGlobalContext().resources?.getColor(
                R.color.magic_launchercard_public_blur_2,
                null
            ) ?: 0
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Only non-preloading roots look up a snapshot. The dark mode and device type captured here
     * are the baseline that updateSnapShotFile compares against.
     */
    init {
        if (!canPreLoad) {
            currentDarkMode = UiUtils2.isDarkMode()
            currentEquipmentType = DeviceUtils.whatEquipment(context)
            snapshotFile =
                FileCacheUtils.getCacheFile(permanent.cardKey, currentDarkMode, currentEquipmentType)
        }

        // The blur background is applied on a later main-thread pass rather than inside the
        // constructor.
        if (FeatureConfig.isSupportRealTimeBlur()) {
            BackgroundExecutor.launchOnMain { setBlurBackground() }
        }

        id = com.hihonor.hiboard.feature_card.R.id.honor_card_view_root_id
    }


    /**
     * The cached holder is trusted only while its parent is still this root. Otherwise it is
     * searched again among this view and its descendants by the tag whose value is the resource id
     * integer, and the result may be null.
     */
    override fun getCardView(): CardView3? {
        val tmp = cardViewHolder
        val v = tmp as? View
        val validHolder = v?.takeIf { it.parent == this }
        if (validHolder == null) {
            cardViewHolder = findViewWithTag<View>(R.string.tag_card_view_holder) as CardView3?
        }
        return cardViewHolder
    }

    /**
     * Falls back to the base implementation when no holder is attached.
     */
    override fun getCardMetaData(): CardMetaData {
        return getCardView()?.getCardMetaData() ?: super.getCardMetaData()
    }

    override fun isContentReady(): Boolean {
        return super.isContentReady()
    }

    override fun isSupportBlur(): Boolean {
        return getCardView()?.isSupportBlur() ?: super.isSupportBlur()
    }

    /**
     * Returns this root itself when no holder is attached, so callers always get a view.
     */
    override fun getBackgroundView(): View {
        return getCardView()?.getBackgroundView() ?: this
    }

    /**
     * Does nothing when no holder is attached.
     */
    override fun changeBackgroundColor(@ColorInt color: Int) {
        getCardView()?.changeBackgroundColor(color)
    }

    override fun getCardContentView(): View? {
        return getCardView()?.getCardContentView()
    }

    override fun setContentViewChangeListener(listener: ViewClickListener2?) {
        super.setContentViewChangeListener(listener)
    }

    /**
     * Forwards only when the holder also implements CardVisibilityListener; onCardHide below
     * follows the same rule.
     */
    override fun onCardShow() {
        val cardView = getCardView()
        if (cardView is CardVisibilityListener) {
            cardView.onCardShow()
        }
    }

    override fun onCardHide() {
        val cardView = getCardView()
        if (cardView is CardVisibilityListener) {
            cardView.onCardHide()
        }
    }

    /**
     * 判断数字卡&&大卡
     */
    fun isBatteryLCard(): Boolean {
        return permanent.size() == "L"  &&  // 大卡
                permanent.type() == "1"  &&     // Native 卡
                permanent.nativeServiceType() == "1"    // 数字卡服务
    }

    /**
     * False when there is no holder or the holder has no content view.
     */
    fun isJsCard(): Boolean {
        val realChild = getCardContentView() ?: return false
        return realChild is HonorBoardJsViewHolder
    }

    /**
     * Drops the cached holder together with the children, so getCardView searches again.
     */
    override fun removeAllViews() {
        super.removeAllViews()
        cardViewHolder = null
    }

    /**
     * Clears the cache only when the removed view is the cached holder.
     */
    override fun removeView(view: View?) {
        super.removeView(view)
        if (view == cardViewHolder) {
            cardViewHolder = null
        }
    }

    /**
     * Only for cards accepted by allowHagCardScroller. IPermanentView is checked first, so content
     * that implements both interfaces takes that branch.
     */
    override fun setJsCardAutoScroll(autoScroll: Boolean) {
        if (!allowHagCardScroller(permanent)) {
            return
        }
        when (val realChild = getCardContentView()) {
            is IPermanentView -> {
                Logger.d(tag, "onShowMainBoard setJsCardAutoScroll:$autoScroll")
                realChild.setJsCardAutoScroll(autoScroll)
            }
            is HonorBoardJsViewHolder -> {
                realChild.setJsCardAutoScroll(autoScroll)
            }
            else -> {}
        }
    }

    /**
     * Records idleness for takeSnapShot before forwarding the state to the content.
     */
    override fun onScrollStateChanged(scrollState: Int, slideState: SlideState) {
        idleState = scrollState == RecyclerView.SCROLL_STATE_IDLE
        lastSlideState = slideState
        notifyCardViewScrollState(scrollState, slideState)
    }

    /**
     * Auto-scroll stays on only while ItemTouchHelper reports no drag or swipe, so it pauses while
     * the item is being moved.
     */
    override fun onSelectedChanged(actionState: Int) {
        if (!allowHagCardScroller(permanent)) {
            return
        }
        when (val realChild = getCardContentView()) {
            is IPermanentView -> {
                Logger.d(tag, "onSelectedChanged actionState:$actionState")
                realChild.setJsCardAutoScroll(actionState == ItemTouchHelper.ACTION_STATE_IDLE)
            }
            is HonorBoardJsViewHolder -> {
                realChild.setJsCardAutoScroll(actionState == ItemTouchHelper.ACTION_STATE_IDLE)
            }
            else -> {}
        }
    }

    override fun onShowMainBoard(showType: Boolean) {
        if (!allowHagCardScroller(permanent)) {
            return
        }
        when (val realChild = getCardContentView()) {
            is IPermanentView -> {
                Logger.d(tag, "onShowMainBoard showMainBoard:$showType")
                realChild.setJsCardAutoScroll(showType)
            }
            is HonorBoardJsViewHolder -> {
                realChild.setJsCardAutoScroll(showType)
            }
            else -> {}
        }
    }

    /**
     * Inverted: showing a popup turns auto-scroll off, and hiding it turns it back on.
     */
    override fun onShowPopWindows(showType: Boolean) {
        if (!allowHagCardScroller(permanent)) {
            return
        }
        when (val realChild = getCardContentView()) {
            is IPermanentView -> {
                Logger.d(tag, "onShowPopWindows showType:$showType")
                realChild.setJsCardAutoScroll(!showType)
            }
            is HonorBoardJsViewHolder -> {
                realChild.setJsCardAutoScroll(!showType)
            }
            else -> {}
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.i(tag, "onAttachedToWindow isPlaceHolder=${isPlaceHolder()} isContentViewAdded=$isContentViewAdded, ${permanent.cardId()},  $alpha")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.i(tag, "onDetachedFromWindow isPlaceHolder=${isPlaceHolder()} isContentViewAdded=$isContentViewAdded, ${permanent.cardId()}, $alpha")
    }

    /**
     * Tries a snapshot load after every measure. isCanCanvasSnapShot lets it through only once the
     * size is positive and the state is still INIT, so repeated measures do not reload.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        loadSnapShot(false)
    }

    /**
     * Once the content is attached, color changes are ignored so the cleared background stays
     * cleared.
     */
    override fun setBackgroundColor(color: Int) {
        if (isContentViewAdded) {
            return
        }
        super.setBackgroundColor(color)
    }

    /**
     * The skeleton is drawn after the children, so it paints over them, and it stops once the
     * content is attached.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (isContentViewAdded) {
            return
        }
        // The skeleton keeps showing while a snapshot is loading, after a failed load, or when
        // there is no snapshot file.
        if (snapshotFile == null || loadSnapShotState != LOAD_SNAPSHOT_DONE) {
            drawSkeleton(canvas)
        }
    }

    /**
     * Only type "3" cards qualify. A package in scrollCardPackages passes whatever its scroll
     * flag; otherwise the flag must be 2 or 3. Example: type "3", flag 1, package not listed gives
     * false.
     */
    private fun allowHagCardScroller(permanent: IPermanent): Boolean {
        if (permanent.type() != "3") {
            return false
        } else {
            if (JsCardScrollMode.scrollCardPackages.indexOf(permanent.packageName()) > -1) {
                return true
            }

            var mode = permanent.scrollFlag()
            when (mode) {
                2, 3 -> {}
                else -> return false
            }

            return true
        }
    }

    /** 内容未加载时绘制骨架占位图 */
    private fun drawSkeleton(canvas: Canvas) {
        // Save and restore keep the clip from leaking into later drawing on the same canvas.
        val checkPoint = canvas.save()
        canvas.clipRect(0, 0, width, height)
        canvas.drawColor(placeHolderBg)

        // The grid unit is a thirty-second of each side, using integer shifts. For 640×320 px the
        // units are 20 and 10, so the first row has bars at y 60..80 and x 40..160, 200..400 and
        // 440..520, with a corner radius of 5.
        val baseSize = (width shr 5).toFloat()
        val baseHeight = (height shr 5).toFloat()
        val baseItemHeight = baseHeight / 2f
        val itemHeight = 2 * baseHeight

        var l = 2 * baseSize
        var r = l + 6 * baseSize
        var t = 6 * baseHeight
        var b = t + itemHeight
        canvas.drawRoundRect(l, t, r, b, baseItemHeight, baseItemHeight, paint)
        l = 10 * baseSize
        r = l + 10 * baseSize
        canvas.drawRoundRect(l, t, r, b, baseItemHeight, baseItemHeight, paint)
        l = 22 * baseSize
        r = l + 4 * baseSize
        canvas.drawRoundRect(l, t, r, b, baseItemHeight, baseItemHeight, paint)

        // Second group: it starts four height units above the center, bar tops step down by 3, 4
        // and 5 units, and widths are 20, 6, 12 and 16 units. For a height of 320 the tops are
        // 120, 150, 190 and 240.
        t = (height / 2).toFloat() - 4 * baseHeight
        l = 2 * baseSize
        r = l + 20 * baseSize
        b = t + itemHeight
        canvas.drawRoundRect(l, t, r, b, baseItemHeight, baseItemHeight, paint)
        t += 3 * baseHeight
        r = l + 6 * baseSize
        b = t + itemHeight
        canvas.drawRoundRect(l, t, r, b, baseItemHeight, baseItemHeight, paint)
        t += 4 * baseHeight
        r = l + 12 * baseSize
        b = t + itemHeight
        canvas.drawRoundRect(l, t, r, b, baseItemHeight, baseItemHeight, paint)
        t += 5 * baseHeight
        r = l + 16 * baseSize
        b = t + itemHeight
        canvas.drawRoundRect(l, t, r, b, baseItemHeight, baseItemHeight, paint)

        canvas.restoreToCount(checkPoint)
    }

    /**
     * ViewGroup routes this overload to the three-argument addView, so the override below also
     * runs and caches the holder.
     */
    override fun addView(child: View?) {
        super.addView(child)
        viewId = child.hashCode().toString()
        Logger.i(tag, "addView child:$child")
        Logger.logEvent(1, "addView:${permanent.cardId()}:${permanent.type()}")
        // Script card holders get a click notice bound to themselves.
        if (child is HonorBoardJsViewHolder) {
            child.setJsClickNotice(CardJsClickNotice(child))
        }
    }

    /**
     * 记录新添加的卡片 view holder
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        // Every ViewGroup add path ends in this overload, so this is the one place the holder
        // cache is set.
        if (child is CardView3) {
            cardViewHolder = child
        }
    }

    /**
     * Dims the view to ALPHA_LOADING, decodes on a single worker thread, then restores full alpha
     * on the main thread whatever the outcome. With isNeedBlurSnapshot it goes straight to the
     * blurred decode; otherwise the sharp decode may still fall through to the blurred one.
     */
    private fun loadSnapShot(isNeedResetBlurBg: Boolean) {
        if (loadSnapShotState != LOAD_SNAPSHOT_LOADING && isCanCanvasSnapShot()) {
            loadSnapShotState = LOAD_SNAPSHOT_LOADING
            alpha = ALPHA_LOADING
            // Note that snapshotFile and isNeedBlurSnapshot are read on the worker thread while
            // the main thread may change them.
            ThreadUtils2.launchWithOneThread {
                val cacheFile = snapshotFile
                if (cacheFile == null) {
                    Logger.i(tag, "tryLoadSnapShot:snapshotFile is null")
                } else {
                    Logger.i(tag, "tryLoadSnapShot:isNeedBlurSnapshot = $isNeedBlurSnapshot isNeedResetBlurBg = $isNeedResetBlurBg card = ${permanent.cardName()}")
                    if (isNeedBlurSnapshot) {
                        loadBlurSnapShotFile(cacheFile)
                    } else {
                        if (isNeedResetBlurBg) {
                            BackgroundExecutor.launchOnMain {
                                setBlurBackground()
                            }
                        }
                        loadSnapShotFile(cacheFile)
                    }
                }
                BackgroundExecutor.launchOnMain {
                    alpha = 1.0f
                }
            }
        }
    }

    @SuppressLint("LogDetector")
    private suspend fun loadSnapShotFile(file: File) {
        // On API 26 and above the bitmap is decoded as a hardware bitmap, which software code
        // cannot read; the blur path therefore decodes the file again with default options instead
        // of reusing this bitmap.
        val bitmap = try {
            val options = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.HARDWARE }
            } else {
                null
            }
            // use closes the stream after decoding from its descriptor, including when decoding
            // throws.
            val factory = FileInputStream(file).use {
                BitmapFactory.decodeFileDescriptor(it.fd, null, options)
            }
            factory
        } catch (e: Throwable) {
            Logger.e(tag, "loadSnapShotFile failed!")
            null
        }
        // A failed decode marks the state FAIL and clears the background on the main thread, so
        // dispatchDraw goes back to the skeleton.
        if (bitmap == null) {
            loadSnapShotState = LOAD_SNAPSHOT_FAIL
            expiredSnapShotDelay = 0
            MainScope().launch {
                background = null
            }
            return
        }
        Logger.d(
            tag,
            "bitmap_w = ${bitmap.width} bitmap_h = ${bitmap.height}  view_w=$width view_h = $height  key = ${file.name}"
        )
        // On large screens only the aspect ratios must agree within 0.5; for example 1000×500
        // (2.0) against 900×600 (1.5) differ by exactly 0.5 and get blurred. Elsewhere the pixel
        // size must match exactly, so being one pixel off means blur.
        val isNeedBlur = if (DeviceConfig.isLargeScreen()) {
            val sizeRatio = bitmap.width * 1f / bitmap.height
            val viewRatio = width * 1f / height
            abs(sizeRatio - viewRatio) >= MULTI_LINE_SCALE_LIMIT
        } else {
            !(bitmap.width == width && bitmap.height == height)
        }
        // Leaves the state at LOADING; the blurred decode then sets DONE or FAIL.
        if (isNeedBlur) {
            isNeedBlurSnapshot = true
            loadBlurSnapShotFile(file)
            return
        }

        // DONE is set on the worker thread before the main thread applies the bitmap. The
        // main-side check skips applying it if content was attached in the meantime.
        loadSnapShotState = LOAD_SNAPSHOT_DONE
        MainScope().launch {
            if (!isContentViewAdded) {
                Logger.i(tag, "loadSnapShotFile success, card loaded done isContentViewAdded: $isContentViewAdded")
                background = BitmapDrawable(resources, bitmap)
            }
        }
    }

    /**
     * Decodes with default options, then blurs with radius RADIUS. A failure in either step marks
     * FAIL and clears the background, like the sharp path.
     */
    private suspend fun loadBlurSnapShotFile(file: File) {
        val bitmap = try {
            FileInputStream(file).use {
                BitmapFactory.decodeFileDescriptor(it.fd)
            }
        } catch (e: Throwable) {
            Logger.e(tag, "loadBlurSnapShotFile failed:$e")
            null
        }
        if (bitmap == null) {
            loadSnapShotState = LOAD_SNAPSHOT_FAIL
            MainScope().launch {
                background = null
            }
            return
        }
        val newBitmap = try {
            BlurUtil.blurWithRenderScript(context, bitmap, RADIUS)
        } catch (e: Throwable) {
            Logger.e(tag, "BlurUtils.rsBlur failed:$e")
            null
        }
        if (newBitmap == null) {
            loadSnapShotState = LOAD_SNAPSHOT_FAIL
            MainScope().launch {
                background = null
            }
            return
        }
        loadSnapShotState = LOAD_SNAPSHOT_DONE
        MainScope().launch {
            if (!isContentViewAdded) {
                Logger.i(tag, "loadBlurSnapShotFile success, card loaded done isContentViewAdded: $isContentViewAdded")
                background = BitmapDrawable(resources, newBitmap)
            }
        }
    }

    /**
     * Nothing happens when there is no content. IPermanentView receives the SlideState itself; a
     * script holder receives its ordinal.
     */
    private fun notifyCardViewScrollState(scrollState: Int, slideState: SlideState) {
        val contentView = getCardContentView() ?: return
        when (contentView) {
            is IPermanentView -> {
                Logger.d(tag, "notifyCardViewScrollState scrollState:$scrollState, slideState:${slideState.ordinal}")
                contentView.onScrollStateChanged(scrollState, slideState)
            }
            is HonorBoardJsViewHolder -> {
                contentView.onCardScrollChanged(scrollState, slideState.ordinal)
            }
            else -> {}
        }
    }

    /**
     * The removal tag is set at once. After DETACH_CARD_WAITING_ANIM ms on the main looper, every
     * child of the current parent is removed, not just this view, and nothing happens if there is
     * no parent by then.
     */
    fun markRemoved() {
        setTag(R.id.view_tag_mark_removed, true)
        Handler(Looper.getMainLooper()).postDelayed({
            Logger.i(tag, "markRemoved to remove card!")
            (parent as ViewGroup?)?.removeAllViews()
        }, DETACH_CARD_WAITING_ANIM)
    }

    /**
     * All conditions must hold: no real content path, a measured size, a known snapshot file, and
     * a state still at INIT.
     */
    private fun isCanCanvasSnapShot(): Boolean {
        if (isLoadRealContent()) {
            return false
        }
        val result = measuredWidth > 0 && measuredHeight > 0 &&
                snapshotFile != null && loadSnapShotState == LOAD_SNAPSHOT_INIT
        Logger.d(tag, "isCanCanvasSnapShot cardName ${permanent.cardName()} ,status = $result")
        return result
    }

    /**
     * Preloading roots never use snapshots, and attached content makes them pointless.
     */
    private fun isLoadRealContent(): Boolean {
        return if (canPreLoad || isContentViewAdded) {
            Logger.d(
                tag,
                "isCanCanvasSnapShot cardName ${permanent.cardName()},canPreLoad = $canPreLoad, isContentViewAdded $isContentViewAdded"
            )
            true
        } else {
            false
        }
    }

    /**
     * True if a file is already known, or a fresh lookup with the current dark mode and device
     * type finds one.
     */
    private fun hasSnapshot(): Boolean {
        if (canPreLoad) return false
        return snapshotFile != null || FileCacheUtils.getCacheFile(
            permanent.cardKey,
            UiUtils2.isDarkMode(),
            DeviceUtils.whatEquipment(context)
        ) != null
    }

    /**
     * Captures only from real attached content, while the list is idle and the view has a size.
     * When a snapshot already exists, the capture is further gated by the time kept in
     * expiredSnapShotDelay.
     */
    fun takeSnapShot() {
        if (canPreLoad || !isContentViewAdded) {
            return
        }
        if (!idleState || width == 0 || height == 0) {
            Logger.i(tag, "takeSnapShot failed because not idle state or width * height is 0")
            return
        }
        val delta = SystemClock.elapsedRealtime() - expiredSnapShotDelay
        if (!hasSnapshot() || delta > expiredSnapShotDelay) {
            expiredSnapShotDelay = SystemClock.elapsedRealtime()
            FileCacheUtils.cacheCardView(this, permanent.cardKey)
            Logger.i(tag, "takeSnapShot ${permanent.cardName() ?: permanent.cardName()}")
        }
    }

    /**
     * Runs only for roots still showing a placeholder, and only when the dark mode or device type
     * differs from the baseline set in init or by an earlier call.
     */
    private fun updateSnapShotFile() {
        if (isLoadRealContent()) {
            Logger.d(tag, "updateSnapShotFile isLoadRealContent: true")
            return
        }
        val newDarkMode = UiUtils2.isDarkMode()
        val newEquipmentType = DeviceUtils.whatEquipment(context)
        if (newDarkMode == currentDarkMode && newEquipmentType == currentEquipmentType) {
            Logger.d(
                tag,
                "updateSnapShotFile newEquipmentType:$newEquipmentType, currentDarkMode:$currentDarkMode"
            )
            return
        }
        val newSnapshotFile = FileCacheUtils.getCacheFile(
            permanent.cardKey, newDarkMode, newEquipmentType
        )
        Logger.d(
            tag,
            "updateSnapShotFile newDarkMode: $newDarkMode, newEquipmentType:$newEquipmentType, newSnapshotFile:$newSnapshotFile"
        )
        // Computed before currentDarkMode is overwritten, since it compares against the old value;
        // the blur background is reset only on a dark-mode flip while blur is showing.
        val isNeedResetBlurBg = newDarkMode != currentDarkMode && getIsBlurBackground()
        currentEquipmentType = newEquipmentType
        currentDarkMode = newDarkMode
        // No file for the new mode while an old one exists: the old file is kept but forced
        // through the blurred decode. When both are null, only the baseline changes.
        if (newSnapshotFile == null && snapshotFile != null) {
            loadSnapShotState = LOAD_SNAPSHOT_INIT
            isNeedBlurSnapshot = true
            loadSnapShot(isNeedResetBlurBg)
        } else if (newSnapshotFile != null) {
            // A different file, or one previously forced to blur, is reloaded from INIT with the
            // sharp decode tried first.
            if (newSnapshotFile != snapshotFile || isNeedBlurSnapshot) {
                loadSnapShotState = LOAD_SNAPSHOT_INIT
                isNeedBlurSnapshot = false
                snapshotFile = newSnapshotFile
                loadSnapShot(isNeedResetBlurBg)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.d(tag, "onConfigurationChanged: $newConfig")
        updateSnapShotFile()
    }

    /**
     * 替换卡片内容 view；内容未就绪时先监听，就绪后再挂载
     */
    fun updateContentView(contentView: View) {
        // Ignores content that is already a child or already waiting. It is detached from any old
        // parent first, because a view with a parent cannot be added again.
        if (indexOfChild(contentView) == -1 && lastContentViewHolder != contentView) {
            (contentView.parent as ViewGroup?)?.removeView(contentView)
            if (childCount > 0) {
                removeAllViews()
            }
            // Unregisters the previous pending holder so its late callback cannot attach stale
            // content.
            lastContentViewHolder?.setContentViewChangeListener(null)
            lastContentViewHolder = null
            // Only CardView3 content is tracked and attached here; other views are detached from
            // their parent and left out.
            if (contentView is CardView3) {
                lastContentViewHolder = contentView
                hasContentViewHolder = true
                // Ready content is attached at once; otherwise the shared listener attaches it
                // once the holder reports ready.
                if (contentView.isContentReady()) {
                    isContentViewAdded = true
                    clearBlurBackground()
                    addView(contentView)
                    background = null
                    Logger.i(tag, "updateContentView View added")
                    contentView.setContentViewChangeListener(null)
                } else {
                    isContentViewAdded = false
                    Logger.i(tag, "updateContentView setContentViewChangeListener")
                    contentView.setContentViewChangeListener(contentViewChangeListener)
                }
            }
            // Undoes the loading dimming whether or not the content was attached.
            alpha = 1.0f
            // The load-done event is sent when content is handed over, even if attaching waits for
            // readiness.
            if (isTracking) {
                trackLoadDone()
            }
        }
    }

    /**
     * True until updateContentView has received a CardView3; nothing resets it.
     */
    fun isPlaceHolder(): Boolean {
        return !hasContentViewHolder
    }

    /**
     * Non-preloading roots send the start event now. Preloading roots send it inside trackLoadDone
     * instead, just before the end event.
     */
    fun trackStart(preloadMode: String) {
        Logger.d(tag, "trackStart canPreLoad $canPreLoad")
        if (!canPreLoad) {
            AnalyticsDelegate.trackStartHa(1, "880502109", permanent.cardKey)
        }
        trackPreloadMode = preloadMode
        isTracking = true
    }

    private fun trackLoadDone() {
        Logger.d(tag, "trackLoadDone canPreLoad $canPreLoad")
        if (canPreLoad) {
            AnalyticsDelegate.trackStartHa(1, "880502109", permanent.cardKey)
        }
        // Card types other than "1", "2" and "3" are reported with the widget label.
        val cardType = when (permanent.type()) {
            "1" -> "minus_native_card_rtt"
            "2" -> "minus_widget_card_rtt"
            "3" -> "minus_js_card_rtt"
            else -> "minus_widget_card_rtt"
        }
        // Null names and ids are sent as empty strings, so every key is always present.
        val params = linkedMapOf<String, String>().apply {
            put("serviceId", permanent.serviceId() ?: "")
            put("serviceName", permanent.serviceName() ?: "")
            put("cardId", permanent.cardId())
            put("cardName", permanent.cardName() ?: "")
            put("cardType", permanent.type())
            put("cardSize", permanent.size())
            put("type", cardType)
            put("permanent_loading_mode", trackPreloadMode)
        }
        AnalyticsDelegate.trackEndHa(1, "880502109", permanent.cardKey, params)
        isTracking = false
    }

    /**
     * Snapshot state codes, the alpha used while loading, the delay in ms before markRemoved
     * clears the parent, and the blur radius.
     */
    companion object {
        const val MULTI_LINE_SCALE_LIMIT = 0.5f // 大屏下快照与视图宽高比允许的差值，超过则模糊处理
        const val LOAD_SNAPSHOT_INIT = 0
        const val LOAD_SNAPSHOT_DONE = 1
        const val LOAD_SNAPSHOT_FAIL = 2
        const val LOAD_SNAPSHOT_LOADING = 3
        const val ALPHA_LOADING = 0.4f
        const val DETACH_CARD_WAITING_ANIM = 2000L
        const val RADIUS = 23
    }
}
