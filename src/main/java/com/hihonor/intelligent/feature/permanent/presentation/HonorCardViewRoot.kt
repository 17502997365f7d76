/*
 * Hosts one card's content view and, until that content arrives, stands in for it with a saved
 * snapshot bitmap or a drawn grey skeleton. After measurement, onLayout starts a background decode
 * of the snapshot file, and loadSnapShotState keeps that load from running twice.
 * updateContentView later swaps in the real content, swaps the placeholder background for the card
 * colour and can report load timing. While a child is present, scroll, selection, board and popup
 * events go to the first child, but auto-scroll changes reach it only for cards that pass
 * allowHagCardScroller.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.intelligent.contract.permanent.IPermanentView
import com.hihonor.intelligent.contract.permanent.config.JsCardScrollMode
import com.hihonor.intelligent.widget.HonorBoardJsViewHolder
import com.hihonor.intelligent.widget.MetaBgLayout
import com.hihonor.servicecore.utils.LogUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import unnamed.AppContextHolder
import unnamed.BackgroundExecutor
import recall.BlurBgConfig
import recall.BlurUtils
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import recall.JsClickNoticeHandler
import unnamed.SlideState
import recall.SnapshotUtils
import recall.WidgetBgColorHelper

/**
 * With canPreLoad true, snapshot loading, snapshot taking and load tracking are all skipped; the
 * view counts as a placeholder whenever it has no children.
 */
@SuppressLint("ViewConstructor")
class HonorCardViewRoot(
    context: Context,
    private val permanent: IPermanent,
    private val canPreLoad: Boolean
) : MetaBgLayout(context), IPermanentView, DIAware {

    /**
     * The LOAD_SNAPSHOT_* values are the states of loadSnapShotState: INIT permits a load, LOADING
     * is set before the background decode, and DONE and FAIL end it. Only
     * onDispatchConfigurationChanged returns the state to INIT. RADIUS is the blur radius,
     * ALPHA_LOADING is the alpha used while decoding, and WAIT_REFRESH is the delay in
     * milliseconds before the content background is swapped.
     */
    companion object {
        const val LOAD_SNAPSHOT_INIT = 0
        const val LOAD_SNAPSHOT_DONE = 1
        const val LOAD_SNAPSHOT_FAIL = 2
        const val LOAD_SNAPSHOT_LOADING = 3
        const val RADIUS = 23
        const val ALPHA_LOADING = 0.4f
        const val WAIT_REFRESH = 250L
    }

    /**
     * The application context must implement DIAware; otherwise the cast throws on first use of
     * di.
     */
    override val di: DI by lazy {
        (AppContextHolder.getContext() as DIAware).di
    }
    private val trackerManager: ITrackerManager? by instance<ITrackerManager>()

    /**
     * Zero means not yet resolved; getCardBgColor returns any non-zero value as is, without
     * looking it up again.
     */
    internal var cardBackColor = 0 //背景色
    /**
     * Holds the elapsedRealtime of the last snapshot taken. A failed load resets it to 0, so the
     * time check in takeSnapShot passes on its next call.
     */
    private var expiredSnapShotDelay = 0L
    private var isPermanentView = false
    /**
     * Set by trackStart and cleared by trackLoadDone; updateContentView reports a load only while
     * it is set.
     */
    private var isTracking = false

    private var loadSnapShotState = LOAD_SNAPSHOT_INIT

    /**
     * Set to the hash code of the most recent child passed to addView.
     */
    var viewId: String? = null
        private set

    /**
     * Updated by onScrollStateChanged; takeSnapShot does nothing unless the list is idle.
     */
    private var idleState: Boolean = true
    private var lastSlideState: SlideState = SlideState.STATE_SLIDE_INIT

    private val paint = Paint()
    /**
     * Base colour for the skeleton and for the placeholder background after a failed load.
     */
    private var placeHolderBg = context.getColor(R.color.magic_card_bg)

    /**
     * True selects an exact-size decode of the snapshot; false selects the blurred decode, which
     * has no size check. Only onDispatchConfigurationChanged changes it.
     */
    private var isNeedReloadSnapshot: Boolean = true

    private val tag = "HonorCardViewRoot-> card=${permanent.serviceName()}  cardSize=${permanent.size()}"

    /**
     * When this is true and content is present, setBackgroundColor is ignored.
     */
    private val showBlurBg by lazy {
        BlurBgConfig.isShowBlurBg(permanent)
    }

    /**
     * Looked up lazily in the constructor (unless preloading), in onDraw and in hasSnapshot, and
     * replaced after a configuration change.
     */
    private var snapshotFile: File? = null

    /**
     * No child exists yet, so isPlaceHolder is true and the placeholder colour below is applied
     * even with the blur setting.
     */
    init {
        paint.color = Color.LTGRAY
        paint.style = Paint.Style.FILL
        if (!canPreLoad) {
            snapshotFile = SnapshotUtils.getSnapshotFile(permanent.getCardKey())
        }
        // Starts on the main thread; getCardBgColor moves only the widget colour lookup to the IO
        // dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            cardBackColor = getCardBgColor()
        }
        setBackgroundColor(placeHolderBg)

        id = com.hihonor.hiboard.feature_permanent.R.id.honor_card_view_root_id
    }

    /**
     * Only this single-argument overload records isPermanentView and viewId; updateContentView
     * adds content through it.
     */
    override fun addView(child: View?) {
        super.addView(child)
        isPermanentView = child is IPermanentView
        viewId = child.hashCode().toString()
        if (child is HonorBoardJsViewHolder) {
            child.setJsClickNotice(JsClickNoticeHandler(child))
            LogUtils.d("QeClick HonorCardViewRoot child:$child")
        }
    }

    /**
     * True only for type "3" cards whose package is in the JsCardScrollMode list or whose
     * scrollFlag is 2 or 3. For example, type "3" with scrollFlag 1 and an unlisted package gives
     * false, and any type "2" card gives false.
     */
    private fun allowHagCardScroller(item: IPermanent) =
        // 1. 如果不是JS卡片,不进行滚动
        item.type() == "3" &&
                // 2. 白名单
                (JsCardScrollMode.getList().indexOf(item.packageName()) > -1 ||
                // 3. 如果是JS卡片,根据scrollFlag决定是否滚动
                        item.scrollFlag() == 2 || item.scrollFlag() == 3)


    /**
     * Returns the state to INIT so the next layout with no children loads again. If no file is
     * found, isNeedReloadSnapshot becomes false and any previously held snapshotFile stays, to be
     * loaded through the blur path.
     */
    fun onDispatchConfigurationChanged(newConfig: Configuration) {
        LogUtils.d("onDispatchConfigurationChanged: $newConfig")
        loadSnapShotState = LOAD_SNAPSHOT_INIT
        val file = SnapshotUtils.getSnapshotFile(permanent.getCardKey())
        if (file != null) {
            snapshotFile = file
            isNeedReloadSnapshot = true
        } else {
            isNeedReloadSnapshot = false
        }
    }

    /**
     * super.onDraw is not called. The skeleton is drawn only while the view is a placeholder and
     * the snapshot has not reached DONE; after that, only the bitmap background set by the load
     * shows.
     */
    override fun onDraw(canvas: Canvas) {
        if (snapshotFile == null) {
            snapshotFile = SnapshotUtils.getSnapshotFile(permanent.getCardKey())
        }
        if (!isPlaceHolder) {
            return
        }

        if (snapshotFile == null || loadSnapShotState != LOAD_SNAPSHOT_DONE) {
            drawSkeleton(canvas)
        }
    }

    /**
     * Layout comes after measurement, so the measured size that loadSnapShot compares against is
     * known by this point.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (isCanCanvasSnapShot()) {
            tryLoadSnapShot()
        }
    }

    /**
     * Divides the view into a 32 by 32 grid (shr 5). For example, at 320x160, w=10 and h=5, corner
     * radius 2.5, and the top row spans y 30–40 with bars at x 20–80, 100–200 and 220–260.
     */
    private fun drawSkeleton(canvas: Canvas) {
        canvas.drawColor(placeHolderBg)

        val w = width shr 5
        val h = height shr 5
        val v = h / 2f


        val startY = h * 6f

        var startX = w * 2f
        var endX = startX + w * 6
        canvas.drawRoundRect(
            startX, startY, endX, startY + h * 2,
            v, v, paint
        )

        startX = w * 10f
        endX = startX + w * 10
        canvas.drawRoundRect(
            startX, startY, endX, startY + h * 2,
            v, v, paint
        )

        startX = w * 22f
        endX = startX + w * 4
        canvas.drawRoundRect(
            startX, startY, endX, startY + h * 2,
            v, v, paint
        )

        // The second block starts 4h above the vertical middle (at 320x160: 80−20 = 60). Each
        // following bar sits 3h, 4h, then 5h lower, giving y 60, 75, 95 and 120, with widths of
        // 20w, 6w, 12w and 16w.
        var startNextY = height / 2 - h * 4f
        startX = w * 2f
        var endNextX = startX + 20 * w
        canvas.drawRoundRect(
            startX, startNextY, endNextX, startNextY + h * 2,
            v, v, paint
        )

        startNextY += h * 3
        startX = w * 2f
        endNextX = startX + 6 * w
        canvas.drawRoundRect(
            startX, startNextY, endNextX, startNextY + h * 2,
            v, v, paint
        )

        startNextY += h * 4
        startX = w * 2f
        endNextX = startX + 12 * w
        canvas.drawRoundRect(
            startX, startNextY, endNextX, startNextY + h * 2,
            v, v, paint
        )

        startNextY += h * 5
        startX = w * 2f
        endNextX = startX + 16 * w
        canvas.drawRoundRect(
            startX, startNextY, endNextX, startNextY + h * 2,
            v, v, paint
        )
    }

    /**
     * A load is allowed only with a non-zero measured size, a known file, state INIT and no
     * content, so it happens at most once per INIT and never after content is added.
     */
    private fun isCanCanvasSnapShot(): Boolean {
        if (canPreLoad) {
            return false
        }
        val isNeed =
            measuredWidth > 0 &&
                    measuredHeight > 0 &&
                    snapshotFile != null &&
                    loadSnapShotState == LOAD_SNAPSHOT_INIT &&
                    childCount == 0
        LogUtils.d("$tag isCanCanvasSnapShot status = $isNeed")
        return isNeed
    }

    /**
     * The state is set to LOADING on the calling thread before the worker starts, so a second
     * layout pass cannot start another load. Alpha is restored through a post whatever the result;
     * that post is queued after any post made inside the load.
     */
    private fun tryLoadSnapShot() {
        loadSnapShotState = LOAD_SNAPSHOT_LOADING
        alpha = ALPHA_LOADING
        BackgroundExecutor.execute {
            snapshotFile?.let {
                LogUtils.i("tryLoadSnapShot:isNeedReloadSnapshot = $isNeedReloadSnapshot  card = ${permanent.cardName()}")
                if (isNeedReloadSnapshot) {
                    loadSnapShot(it)
                } else {
                    loadBlurSnapShot(it)
                }
            } ?: LogUtils.i("tryLoadSnapShot:snapshotFile is null")
            post {
                alpha = 1.0f
            }
        }
    }

    /**
     * Also caches the looked-up file in snapshotFile, so later checks skip the lookup.
     */
    private fun hasSnapshot(): Boolean {
        if (canPreLoad) {
            return false
        }
        return if (snapshotFile != null) {
            true
        } else {
            snapshotFile = SnapshotUtils.getSnapshotFile(permanent.getCardKey())
            snapshotFile != null
        }
    }

    /**
     * 在Layout阶段 测量结束之后尝试加载快照
     */
    private fun loadSnapShot(file: File) {
        // From API 26 the decode requests a HARDWARE bitmap. Any throwable, including a missing
        // file, becomes a null bitmap and takes the failure path.
        val bitmap = try {
            val option = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                BitmapFactory.Options().apply {
                    inPreferredConfig = Bitmap.Config.HARDWARE
                }
            } else {
                null
            }
            file.inputStream().use {
                BitmapFactory.decodeFileDescriptor(it.fd, null, option)
            }
        } catch (t: Throwable) {
            null.apply {
                LogUtils.e("$tag loadSnapShot failed!")
            }
        }
        // On failure the state becomes FAIL, the snapshot time is cleared and the placeholder
        // colour replaces any bitmap background.
        if (bitmap == null) {
            LogUtils.i("$tag loadSnapShot failed! Bitmap is null")
            loadSnapShotState = LOAD_SNAPSHOT_FAIL
            expiredSnapShotDelay = 0
            changeToSkeleton()
            return
        }

        // The bitmap must match the measured size exactly. For example, a 1000x500 snapshot in a
        // view measured at 1000x480 is rejected, so a stale snapshot is never stretched.
        if (bitmap.width != measuredWidth || bitmap.height != measuredHeight) {
            LogUtils.i(
                "$tag bitmap_w = ${bitmap.width} bitmap_h = ${bitmap.height}  view_w=${width} view_h = ${height}  key = ${file.name}"
            )
            loadSnapShotState = LOAD_SNAPSHOT_FAIL
            expiredSnapShotDelay = 0
            changeToSkeleton()
        } else {
            // Applied on the main thread. The bitmap is set only if content has not arrived in the
            // meantime, but the state becomes DONE either way.
            post {
                LogUtils.i("$tag loadSnapShot success, card loaded done: ${!isPlaceHolder}")
                if (isPlaceHolder) {
                    background = BitmapDrawable(resources, bitmap)
                }
                loadSnapShotState = LOAD_SNAPSHOT_DONE
            }
        }
    }

    /**
     * Decodes with default options and no size check. The blur itself runs on the main thread
     * inside the post. On failure only the state changes; the current background is left as it is.
     */
    private fun loadBlurSnapShot(file: File) {
        try {
            file.inputStream().use {
                val bitmap = BitmapFactory.decodeFileDescriptor(it.fd)
                if (bitmap == null) {
                    loadSnapShotState = LOAD_SNAPSHOT_FAIL
                    LogUtils.i("$tag decodeFileDescriptor is null")
                    return
                }

                post {
                    val blurBitmap = BlurUtils.blur(context, bitmap, RADIUS)
                    if (isPlaceHolder) {
                        background = BitmapDrawable(resources, blurBitmap)
                    }
                    loadSnapShotState = LOAD_SNAPSHOT_DONE
                    LogUtils.i("loadBlurSnapShot success, card loaded done: ${!isPlaceHolder}")
                }
            }
        } catch (t: Throwable) {
            loadSnapShotState = LOAD_SNAPSHOT_FAIL
            LogUtils.e("loadBlurSnapShot:bitmap ->err:$t")
        }
    }

    /**
     * Clears any bitmap background first so the placeholder colour is what remains; it is posted
     * because loads call it from the worker thread.
     */
    private fun changeToSkeleton() {
        post {
            background = null
            setBackgroundColor(placeHolderBg)
        }
    }

    /**
     * 是否空视图
     */
    val isPlaceHolder: Boolean
        get() = childCount == 0

    /**
     * With the blur setting and content present, the call is dropped and the root keeps no colour
     * of its own.
     */
    override fun setBackgroundColor(color: Int) {
        if (showBlurBg && !isPlaceHolder) {
            return
        }
        super.setBackgroundColor(color)
    }

    fun markRemoved() {
        setTag(R.id.view_tag_mark_removed, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtils.i("HonorCardViewRoot onAttachedToWindow isPlaceHolder=$isPlaceHolder, ${permanent.cardId()},  $alpha")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtils.i("HonorCardViewRoot onDetachedFromWindow isPlaceHolder=$isPlaceHolder, ${permanent.cardId()}, $alpha")
    }

    /**
     * The idle flag stored here gates takeSnapShot.
     */
    override fun onScrollStateChanged(scrollState: Int, slideState: SlideState) {
        idleState = (scrollState == RecyclerView.SCROLL_STATE_IDLE)
        lastSlideState = slideState
        notifyCardViewScrollState(scrollState, slideState)
    }

    /**
     * Only the first child is told. An IPermanentView receives the SlideState itself, and a
     * HonorBoardJsViewHolder receives its ordinal.
     */
    private fun notifyCardViewScrollState(scrollState: Int, slideState: SlideState) {
        if (childCount > 0) {
            val view = getChildAt(0)
            if (view is IPermanentView) {
                LogUtils.d("notifyCardViewScrollState scrollState:$scrollState, slideState:${slideState.ordinal}")
                view.onScrollStateChanged(scrollState, slideState)
            } else if (view is HonorBoardJsViewHolder) {
                view.notifyScrollState(scrollState, slideState.ordinal)
            }
        }
    }


    //卡片 成为/不在 焦点
    override fun onSelectedChanged(actionState: Int) {
        // Auto-scroll is on only when ItemTouchHelper reports no drag or swipe in progress.
        if (!allowHagCardScroller(permanent)) {
            return
        }
        if (childCount > 0) {
            val view = getChildAt(0)
            if (view is IPermanentView) {
                LogUtils.d("onSelectedChanged actionState:$actionState")
                view.setJsCardAutoScroll(actionState == ItemTouchHelper.ACTION_STATE_IDLE)
            } else if (view is HonorBoardJsViewHolder) {
                view.setJsCardAutoScroll(actionState == ItemTouchHelper.ACTION_STATE_IDLE)
            }
        }
    }

    //进入主板
    override fun onShowMainBoard(showMainBoard: Boolean) {
        // Entering the main board turns auto-scroll on, and leaving it turns auto-scroll off.
        if (!allowHagCardScroller(permanent)) {
            return
        }
        if (childCount > 0) {
            val view = getChildAt(0)
            if (view is IPermanentView) {
                LogUtils.d("onShowMainBoard showMainBoard:$showMainBoard")
                view.setJsCardAutoScroll(showMainBoard)
            } else if (view is HonorBoardJsViewHolder) {
                view.setJsCardAutoScroll(showMainBoard)
            }
        }
    }

    //弹窗
    override fun onShowPopWindows(showType: Boolean) {
        // The flag is inverted: showing a popup stops auto-scroll, and hiding it resumes
        // scrolling.
        if (!allowHagCardScroller(permanent)) {
            return
        }
        if (childCount > 0) {
            val view = getChildAt(0)
            if (view is IPermanentView) {
                LogUtils.d("onShowPopWindows showType:$showType")
                view.setJsCardAutoScroll(!showType)
            } else if (view is HonorBoardJsViewHolder) {
                view.setJsCardAutoScroll(!showType)
            }
        }
    }

    /**
     * Applies the same card filter and first-child forwarding as the event handlers above.
     */
    override fun setJsCardAutoScroll(autoScroll: Boolean) {
        if (!allowHagCardScroller(permanent)) {
            return
        }
        if (childCount > 0) {
            val view = getChildAt(0)
            if (view is IPermanentView) {
                LogUtils.d("onShowMainBoard setJsCardAutoScroll:$autoScroll")
                view.setJsCardAutoScroll(autoScroll)
            } else if (view is HonorBoardJsViewHolder) {
                view.setJsCardAutoScroll(autoScroll)
            }
        }
    }


    /**
     * Skipped when preloading, while the list is not idle, or at zero size.
     */
    fun takeSnapShot() {
        if (canPreLoad) {
            return
        }
        if (!idleState || width == 0 || height == 0) {
            LogUtils.i("$tag takeSnapShot failed because not idle state or width * height is 0")
            return
        }
        val tempNow = SystemClock.elapsedRealtime()
        // A snapshot is taken when none exists or when now − last > last. For example, with last =
        // 0 the check always passes, and with last = 1000 it passes only after time 2000.
        val future = tempNow - expiredSnapShotDelay
        if (!hasSnapshot() || future > expiredSnapShotDelay) {
            expiredSnapShotDelay = SystemClock.elapsedRealtime()
            SnapshotUtils.takeSnapshot(this, permanent.getCardKey())
            LogUtils.d("takeSnapShot ${permanent.cardName() ?: permanent.cardName()}")
        }
    }

    /**
     * Starts a timing event keyed by the card key; trackLoadDone ends it when content next
     * arrives.
     */
    fun trackStart() {
        LogUtils.d("trackStart canPreLoad $canPreLoad")
        if (canPreLoad) {
            return
        }
        isTracking = true
        trackerManager?.trackStartHa(1, "880502109", permanent.getCardKey())
    }

    private fun trackLoadDone() {
        if (canPreLoad) {
            return
        }
        // Type "1" maps to native, "3" to JS, and "2" or any other value to the widget name.
        val rttName = when (permanent.type()) {
            "1" -> "minus_native_card_rtt"
            "2" -> "minus_widget_card_rtt"
            "3" -> "minus_js_card_rtt"
            else -> "minus_widget_card_rtt"
        }
        val extra = mutableMapOf(
            "serviceId" to permanent.serviceId().orEmpty(),
            "serviceName" to permanent.serviceName().orEmpty(),
            "cardId" to permanent.cardId(),
            "cardName" to permanent.cardName().orEmpty(),
            "cardType" to permanent.type(),
            "cardSize" to permanent.size()
        )
        // The same event id and card key as trackStart pair the start and end of the timing; the
        // rtt name is added to extra under "type".
        trackerManager?.trackEndHa(
            1,
            "880502109",
            permanent.getCardKey(),
            extra.apply {
                put("type", rttName)
            })
        isTracking = false
    }

    /**
     * 当卡片通知最新数据成功进行更新
     */
    fun updateContentView(content: View, callback: () -> Unit) {
        // When the content is already a child, the method returns early and the callback is never
        // invoked.
        if (indexOfChild(content) != -1) {
            LogUtils.i("$tag updateContentView:contains")
            return
        }

        LogUtils.i("$tag updateContentView")
        (content.parent as ViewGroup?)?.removeView(content)
        if (childCount > 0) {
            removeAllViews()
        }
        // From here isPlaceHolder is false, so onDraw stops drawing the skeleton and any pending
        // snapshot post leaves the background unchanged.
        addView(content)
        alpha = 1.0f


        //延迟一段时间替换真实内容
        postDelayed(
            {
                // The placeholder is cleared before the card's colour is set, so the colour stays;
                // with the blur setting, setBackgroundColor leaves the root clear.
                background = null
                setBackgroundColor(cardBackColor)
                // Runs WAIT_REFRESH (250 ms) after the content was added, once the background swap
                // is done.
                callback()
            },
            WAIT_REFRESH
        )

        if (isTracking) {
            trackLoadDone()
        }
    }

    /**
     * The cached value is cleared first, because getCardBgColor returns any non-zero value without
     * a lookup.
     */
    fun resetCardBgColor() {
        CoroutineScope(Dispatchers.Main).launch {
            cardBackColor = 0
            cardBackColor = getCardBgColor()
        }
    }

    /**
     * Only widget cards, meaning type "2" with a package name, look up a colour, built from the
     * package and class name; other cards get the current value, which is 0 if never set.
     */
    suspend fun getCardBgColor(): Int {
        if (cardBackColor != 0) {
            return cardBackColor
        }
        val packageInfo = if (isWidgetCard()) permanent else null
        packageInfo?.let {
            withContext(Dispatchers.IO) {
                val componentName = ComponentName(
                    packageInfo.packageName().orEmpty(),
                    packageInfo.className()
                )
                cardBackColor = WidgetBgColorHelper.getBgColor(componentName)
            }
        }
        return cardBackColor
    }

    //是否电池的L卡
    fun isBatteryLCard(): Boolean {
        // True only for size "L", type "1" and nativeServiceType "1".
        return permanent.size() == "L"
                && permanent.type() == "1"
                && permanent.nativeServiceType() == "1"
    }

    // 微件
    private fun isWidgetCard(): Boolean {
        // Gates the widget colour lookup in getCardBgColor.
        return permanent.type() == "2"
                && permanent.packageName() != null
    }

    //是否JsCard
    fun isJsCard(): Boolean {
        // True only when the first child implements IPermanentView; with no child the result is
        // false.
        return if (childCount > 0) {
            val view = getChildAt(0)
            view is IPermanentView
        } else {
            false
        }
    }
}
