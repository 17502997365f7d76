/*
 * Shows a rounded-corner banner whose height is fixed at 9/16 of its width, with a pager of pages,
 * a title area and a row of dot indicators. While the pager scrolls, the page transformer records
 * each page's offset, keyed by the page's integer tag, and moves and fades the page's inner views.
 * When scrolling settles on a whole page, that record is checked against the offsets expected for
 * that page. On any mismatch, the offsets are rewritten and a task is posted that asks a
 * FeedBannerAdapter to force a refresh. The task waits for the pager to go idle, and a size change
 * of the pager also posts it.
 */
package com.hihonor.feed.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.view.children
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter
import com.hihonor.uikit.hwviewpager.widget.HwViewPager
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.hihonor.uikit.hwresources.R as hwR
import kotlin.math.abs
import unnamed.FeedBannerAdapter

/**
 * Kotlin runs the property initializers and the init block in the order they appear, so
 * pageTransformer, checkPositionTask and pageThreshold already exist when init wires them into the
 * pager.
 */
open class BannerView @JvmOverloads constructor(context: Context,
attrs: AttributeSet? = null, defStyleAttr: Int = 0) 
: FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "BannerView"
        private const val WIDE_HEIGHT_PROPORTION = 0.5625f // 16:9
        private const val DOT_SIZE_DP = 6.0f
        private const val DOT_MARGIN_DP = 8.0f
        /**
         * Lives in the companion object, so the pixel value is computed once and shared by every
         * BannerView.
         */
        val dotMargin by lazy {
            DensityUtils.dp2px(DOT_MARGIN_DP)
        }
        val dotSize by lazy {
            DensityUtils.dp2px(DOT_SIZE_DP)
        }
    }

    /**
     * Forwards page selection and scroll-state changes from the inner pager to one outside
     * listener.
     */
    interface PageChangeListener {
        fun onPageSelected(position: Int)
        fun onPageScrollStateChanged(state: Int)
    }

    lateinit var viewPager: BannerViewPager
        private set
    private lateinit var bannerTitle: FrameLayout
    lateinit var indicatorLayout: LinearLayout
    private var pageListener: PageChangeListener? = null


    /**
     * Built in initViews and rebuilt by setIndicator when null; the same drawable instance is
     * handed to every dot that uses it.
     */
    var selectedDrawable: RoundedBitmapDrawable? = null
    var unSelectedDrawable: RoundedBitmapDrawable? = null
    /**
     * Falls back to 0, which gives square corners, when resources are null.
     */
    val radius: Int by lazy {
        context.resources?.getDimensionPixelSize(hwR.dimen.magic_corner_radius_large) ?: 0
    }

    /**
     * Must run before anything touches viewPager, bannerTitle or indicatorLayout, since they are
     * lateinit; init calls it before wiring the pager.
     */
    open fun initViews() {
        inflate(context, R.layout.feed_banner_view, this)
        viewPager = findViewById(R.id.banner_view_pager)
        bannerTitle = findViewById(R.id.banner_title)
        indicatorLayout = findViewById(R.id.banner_indicator)
        selectedDrawable = createSelectedDrawable()
        unSelectedDrawable = createUnselectedDrawable()
    }

    /**
     * Clips the whole banner, pager content included, to a rounded rectangle of the current size
     * with corner radius `radius`.
     */
    private fun setupOutline() {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (view != null && outline != null) {
                    outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
                }
            }
        }
        clipToOutline = true
    }

    protected open fun getDotImage(): HwImageView {
        return HwImageView(context)
    }

    protected open fun onIndicatorViewsRemoved(list: List<View>) {}

    /**
     * Hover-enter events always pass up; any other event from a child passes only when that child
     * holds accessibility focus, and is dropped otherwise.
     */
    override fun onRequestSendAccessibilityEvent(child: View?, event: AccessibilityEvent?): Boolean {
        if (event?.eventType == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER) {
            return super.onRequestSendAccessibilityEvent(child, event)
        } else if (child == null || !child.isAccessibilityFocused) {
            return false
        }
        return super.onRequestSendAccessibilityEvent(child, event)
    }

    /**
     * Fills a dotSize-square bitmap with one color and makes it circular; the unselected version
     * differs only in color.
     */
    private fun createSelectedDrawable(): RoundedBitmapDrawable {
        val bitmap: Bitmap = Bitmap.createBitmap(dotSize, dotSize, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(context.getColor(hwR.color.magic_activated_translucent))
        val drawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
        drawable.isCircular = true
        return drawable
    }

    private fun createUnselectedDrawable(): RoundedBitmapDrawable {
        val bitmap: Bitmap = Bitmap.createBitmap(dotSize, dotSize, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(context.getColor(hwR.color.magic_control_normal_3_translucent))
        val drawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
        drawable.isCircular = true
        return drawable
    }

    fun setAdapter(adapter: HwPagerAdapter) {
        viewPager.adapter = adapter
    }

    fun setPageListener(pageListener: PageChangeListener) {
        this.pageListener = pageListener
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setViewPagerTouchListener(listener: View.OnTouchListener) {
        viewPager.setOnTouchListener(listener)
    }

    /**
     * 通过添加偏移量的方式实现平滑过渡效果。
     * progress是page相对当前位置的偏移量，并记录到pageToPositionMap中供checkPosition校验。
     * 注意，对于RTL, 即从右往左排列（如阿语系）,偏移量需要取反的
     */
    private val pageTransformer = HwViewPager.PageTransformer { page, progress ->
        Logger.d(TAG, "${javaClass.simpleName} pageTransformer page=%s, progress=%s viewPagerWidth=%s",
                page.tag, progress, viewPager.width)
        // Pages without an Int tag are still moved, but they are never recorded and so are never
        // checked by checkPosition.
        val position: Int? = page.tag as? Int
        if (position != null) {
            pageToPositionMap[position] = progress
        }
        applyPageOffset(page, progress)
    }

    /**
     * Stores the scroll state for resetBanner and checkPosition, and runs a sync that was deferred
     * while the pager was moving.
     */
    private val pageChangeListener = object : HwViewPager.OnPageChangeListener {

        override fun onPageSelected(position: Int) {
            pageListener?.onPageSelected(position)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageScrollStateChanged(state: Int) {
            this@BannerView.currentState = state
            when(state) {
                HwViewPager.SCROLL_STATE_IDLE -> {
                    viewPager.setScrollDuration(false)
                    // Set by resetBanner when it ran during a drag or settle; the deferred
                    // force-sync is posted once here, then the flag is cleared.
                    if (isBannerNeedSync) {
                        isBannerNeedSync = false
                        viewPager.removeCallbacks(checkPositionTask)
                        viewPager.post(checkPositionTask)
                    }
                }
                HwViewPager.SCROLL_STATE_DRAGGING -> {
                    viewPager.setScrollDuration(true)
                }
                else -> {}
            }

            pageListener?.onPageScrollStateChanged(state)
        }
    }

    /**
     * Top and bottom are in screen coordinates, but left is 0 and right is the view width, not the
     * on-screen x.
     */
    fun getBound(): Rect {
        val location = intArrayOf(0, 0)
        getLocationOnScreen(location)
        return Rect(0, location[1], width, location[1] + height)
    }

    private fun getViewsAlpha(views: List<View?>, alpha: Float) {
        views.forEach {
            it?.alpha = alpha
        }
    }

    private fun getViewsTranslationX(views: List<View?>, leads: Float) {
        views.forEach {
            it?.translationX = leads
        }
    }

    /**
     * Example with width 1000 in LTR: progress 0.3 gives pageTranslationX 300, so the page moves
     * -300, the first line and title move +300, and all four views get alpha 0.7.
     */
    private fun applyPageOffset(page: View, progress: Float) {
        val bannerImage = page.findViewById<HwImageView>(R.id.banner_image)
        val infoItemBg = page.findViewById<View>(R.id.info_item_bg)
        val itemFirstLine = page.findViewById<View>(R.id.info_item_first_line)
        val infoItemTitle = page.findViewById<HwTextView>(R.id.info_item_title)

        // In RTL layouts the sign flips, so the same progress moves the page the other way.
        val pageTranslationX = viewPager.width * progress * (if (isRTL()) -1 else 1)

        // 主要定义逻辑content移动的次序，因此只要内部view则可
        val allItems = listOf(bannerImage, itemFirstLine, infoItemTitle, infoItemBg)
        val threadAllItems =
                listOf(itemFirstLine, infoItemTitle)
        when {
            // Pages two or more widths away from the current one lose all offsets and fading, so a
            // recycled page starts clean.
            abs(progress) >= pageThreshold -> resetPageViews(page)
            // Between one and two widths away, the page shifts with the scroll while its text
            // shifts back, and alpha is left as it is.
            abs(progress) > 1 -> {
                page.translationX = pageTranslationX
                getViewsTranslationX(threadAllItems, -pageTranslationX)
            }
            else -> {
                // Within one width, the page moves against the scroll, the text moves with it, and
                // the views fade in step with the distance.
                page.translationX = -pageTranslationX
                getViewsTranslationX(threadAllItems, pageTranslationX)
                getViewsAlpha(allItems, 1 - abs(progress))
            }
        }
    }

    /**
     * Undoes everything applyPageOffset sets on a page: both translations back to 0 and every
     * alpha back to 1.
     */
    private fun resetPageViews(page: View) {
        val bannerImage = page.findViewById<HwImageView>(R.id.banner_image)
        val infoItemBg = page.findViewById<View>(R.id.info_item_bg)
        val infoItemFirstLine = page.findViewById<View>(R.id.info_item_first_line)
        val infoItemTitle = page.findViewById<HwTextView>(R.id.info_item_title)
        val allItems = listOf(bannerImage, infoItemFirstLine, infoItemTitle, infoItemBg)
        val threadAllItems = listOf(infoItemFirstLine, infoItemTitle)
        page.translationX = 0f
        threadAllItems.forEach {
            it.translationX = 0f
        }
        allItems.forEach {
            it.alpha = 1f
        }
    }

    fun setBannerTitle(viewVisible: Boolean) {
        bannerTitle.visibility = if (viewVisible) VISIBLE else GONE
    }

    /**
     * Does nothing before initViews; only children that are ConstraintLayouts and contain
     * info_item_bg get the drawable.
     */
    fun setBannerBg(bg: Drawable?) {
        if (!::viewPager.isInitialized) return
        for (i in 0 until viewPager.childCount) {
            val itemView = viewPager.getChildAt(i)
            val infoItem = (itemView as? ConstraintLayout) ?: continue
            infoItem.findViewById<View>(R.id.info_item_bg)?.apply {
                background = bg
            }
        }
    }

    fun setBannerPosition(position: Int, smooth: Boolean = false) {
        Logger.d(TAG, "FeedBanner setBannerPosition oldPos=${viewPager.currentItem}"
                + " newPos=$position")
        viewPager.setCurrentItem(position, smooth)
    }

    fun initBannerPosition(position: Int) {
        Logger.d(TAG, "FeedBanner initBannerPosition oldPos=${viewPager.currentItem}"
                + " newPos=$position")
        viewPager.setCurrentItem(position, false)
    }

    /**
     * Set when a force-sync was requested while the pager was not idle; the IDLE branch of
     * pageChangeListener consumes it.
     */
    private var isBannerNeedSync = false
    /**
     * Holds the last state from onPageScrollStateChanged; it starts at 0, which this code compares
     * with SCROLL_STATE_IDLE.
     */
    private var currentState = 0
    // 强制更新轮播图任务
    private val checkPositionTask : Runnable = Runnable { resetBanner() }
    /**
     * The sync runs only when idle; otherwise it is deferred until the pager reports IDLE.
     */
    private fun resetBanner() {
        Logger.i(TAG, "FeedBanner resetBanner, forceSyncBanner, currentState=${currentState}")
        if (currentState != HwViewPager.SCROLL_STATE_IDLE) {
            isBannerNeedSync = true
        } else {
            (viewPager.adapter as? FeedBannerAdapter)?.onForceSync()
        }
    }
    var needResetPosition = false

    /**
     * Example: width 1080 gives height 607. A width of 0 keeps the parent's height spec for the
     * children, but the view still measures 0 high.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width: Int = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = (width * WIDE_HEIGHT_PROPORTION).toInt()
        val heightSpec: Int =
            if (height > 0) View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY) else heightMeasureSpec
        // Errors thrown while measuring children are logged and swallowed, and the forced size
        // below is set anyway.
        try {
            super.onMeasure(widthMeasureSpec, heightSpec)
        } catch (exception: Exception) {
            Logger.e(TAG, "FeedBanner BannerView onMeasure error msg = ${exception.message}")
        }
        setMeasuredDimension(width, height)
    }

    /**
     * Maps a page tag to the last progress the transformer saw for it; it fills during scrolling
     * and is cleared after each check.
     */
    private val pageToPositionMap = HashMap<Int, Float>()
    private var lastDotPosition = -1
    /**
     * Distance in page widths at or beyond which applyPageOffset resets a page instead of
     * offsetting it.
     */
    private val pageThreshold = 2

    /**
     * One params object with an end margin, shared by every dot except the last.
     */
    private val dotLayoutParams: LinearLayout.LayoutParams by lazy {
        LinearLayout.LayoutParams(dotSize, dotSize).apply {
            setMarginEnd(dotMargin)
        }
    }

    init {
        tag = "banner_view"
        setupOutline()
        initViews()
        // The false argument keeps the pager's default drawing order while the transformer runs.
        viewPager.setPageTransformer(false, pageTransformer)
        viewPager.addOnPageChangeListener(pageChangeListener)
        viewPager.setDynamicSpringAnimaitionEnabled(false)
        // 滑动停止在整页时校验各page的偏移量
        viewPager.setPageScrollListener { position, positionOffset, _ ->
            if (positionOffset == 0f) {
                // Width and count are only logged; checkPosition runs whether or not they are
                // zero.
                val scrollX = viewPager.scrollX
                val pagerWidth = viewPager.width
                val count = viewPager.childCount
                if (pagerWidth != 0 && count != 0) {
                    Logger.i(TAG, "FeedBanner checkPosition, scrollX=$scrollX width=$pagerWidth page="
                            + "${scrollX.toFloat() / pagerWidth} count=$count")
                    checkPosition(position)
                } else {
                    Logger.e(TAG, "FeedBanner checkPosition, width=$pagerWidth, count=$count")
                    checkPosition(position)
                }
            }
        }
        // Any size change, even during a scroll, posts a fresh sync; resetBanner defers it if the
        // pager is not idle.
        viewPager.setSizeChangeListener { newWidth, newHeight, oldWidth, oldHeight, isScrolling ->
            Logger.i(TAG, "FeedBanner checkPosition, onSizeChanged($newWidth, $newHeight, $oldWidth, $oldHeight)"
                    + " isScrolling=$isScrolling")
            // Removing a pending copy before posting leaves at most one queued run of the task.
            viewPager.removeCallbacks(checkPositionTask)
            viewPager.post(checkPositionTask)
        }
    }

    fun hasIndicatorLayout(): Boolean {
        return ::indicatorLayout.isInitialized
    }

    /**
     * Rebuilds every dot from scratch: old dots go first to onIndicatorViewsRemoved, then the
     * layout is emptied. A count of 0 or 1 leaves no dots, and a position outside 0 until count
     * marks none as selected.
     */
    fun setIndicator(count: Int, position: Int) {
        Logger.d(TAG, "FeedBanner BannerViewPager setIndicator"
                + " count=%s position=%s lastDotPosition=%s",
                count, position, lastDotPosition)
        lastDotPosition = position
        if (indicatorLayout.childCount > 0) {
            onIndicatorViewsRemoved(indicatorLayout.children.toList())
            indicatorLayout.removeAllViews()
        }
        if (selectedDrawable == null) selectedDrawable = createSelectedDrawable()
        if (unSelectedDrawable == null) unSelectedDrawable = createUnselectedDrawable()
        if (count > 1) {
            for (i in 0 until count) {
                getDotImage().apply {
                    // The last dot gets its own params without the end margin, so no space trails
                    // after the row.
                    layoutParams = if (i == count - 1) {
                        LinearLayout.LayoutParams(dotSize,
                            dotSize)
                    } else {
                        dotLayoutParams
                    }
                    setImageDrawable(if (i == position) selectedDrawable
                        else unSelectedDrawable)
                    indicatorLayout.addView(this)
                }
            }
        }
    }

    /**
     * Builds dots only when a drawable is null; since initViews creates both, this normally does
     * nothing.
     */
    fun ensureIndicator(count: Int, position: Int) {
        if (count <= 0) return
        if (selectedDrawable == null || unSelectedDrawable == null) {
            setIndicator(count, position)
        }
    }

    /**
     * Example with anchor 3: tags 2, 3 and 4 are expected at -1, 0 and 1. If tag 4 was recorded at
     * 0.5, the check fails, offsets are corrected when idle, and a sync is posted.
     */
    private fun checkPosition(anchor: Int) {
        // 板尺判断逻辑，记录并对比所有page偏移量是否和预设一致，若出现任意page出错都会重刷轮播图。
        val checkPositionMap = pageToPositionMap.toMutableMap()
        var allRight = true
        pageToPositionMap.entries.forEach { entry ->
            val position = entry.key
            val offsetPosition = (position - anchor).toFloat()
            // The floats are compared exactly, so any leftover fraction counts as a mismatch.
            if (checkPositionMap[position] != offsetPosition) {
                checkPositionMap[position] = offsetPosition
                allRight = false
            }
        }
        // When every offset matches, the record is cleared and nothing else happens.
        if (allRight) {
            Logger.i(TAG, "FeedBanner checkPosition, all right, anchor: $anchor, pageToPositionMap="
                + "${pageToPositionMap}")
            pageToPositionMap.clear()
            return
        }
        // Offsets are rewritten right away only when idle; in any state, the posted task still
        // handles the refresh or defers it.
        if (currentState == HwViewPager.SCROLL_STATE_IDLE) {
            correctProgress(anchor)
        }
        viewPager.removeCallbacks(checkPositionTask)
        viewPager.post(checkPositionTask)
        Logger.w(TAG, "FeedBanner checkPosition execute! anchor: $anchor,"
            + " before: $pageToPositionMap, after: $checkPositionMap")
        pageToPositionMap.clear()
    }

    /**
     * Reads pageToPositionMap before checkPosition clears it, and moves each misplaced page
     * straight to its expected offset, tag minus position.
     */
    private fun correctProgress(position: Int) {
        val checkPositionMap = pageToPositionMap.toMutableMap()
        checkPositionMap.entries.forEach { entry ->
            val originPosition = entry.key
            val correctedPosition = (originPosition - position).toFloat()
            if (entry.value != correctedPosition) {
                // Pages are found by the same integer tag that the transformer used as the map
                // key; pages no longer attached are skipped.
                val view = viewPager.findViewWithTag<View>(originPosition)
                if (view != null) {
                    Logger.w("banner_view", "correctProgressImmediately position=$position,"
                        + " error page=$originPosition,"
                        + " errorPos=${entry.value},"
                        + " correctedPos=$correctedPosition")
                    applyPageOffset(view, correctedPosition)
                }
            }
        }
    }
}
