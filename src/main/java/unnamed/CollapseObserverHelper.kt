/*
 * Drives the collapse and expand animations of a main recycler view and its nested container in
 * response to a boolean event on an event bus. registerObserver subscribes to that event. True
 * starts a collapse, which waits while privacyStatusLive is true. False first enlarges the
 * recycler view, then waits for a load-finish event or a 250 ms fallback before animating the
 * expand. Both animations run a 0-to-1 ValueAnimator that resizes the container and scrolls its
 * parent container, and on end or cancel they hand off to resetMainRecyclerView, which restores
 * layout params, padding and outline and clears state flags. expandOperate stores values in
 * permanentLoadCount, collapseItemViewBottom and bottomPadding that the later expand animation and
 * restore read.
 */
package unnamed

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.CustomStaggeredLayoutManager

import com.hihonor.intelligent.feature.mainpage.presentation.MainRecyclerView2
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger

import kotlin.math.abs

/**
 * 处理首页折叠、展开的辅助类
 */
class CollapseObserverHelper(
        private val lifecycleOwner: LifecycleOwner,
        private val rvMainContent: MainRecyclerView2?,
        private val collapseCallback: ((Boolean) -> Unit)?
) {
    private val logTag = "CollapseObserverHelper"

    // 永久件消息卡与推荐流楼层卡均加载完成，才进行展开动画
    private var permanentLoadCount = 0

    // 折叠动画后，MainContainer滚动后展示的最后一个ItemView的底部距离
    private var collapseItemViewBottom = 0

    // MainRecyclerView2展开操作前的底部padding
    private var bottomPadding = 0

    // Whether a load fallback is already scheduled
    private var isLoadFallbackPending = false

    // 观察手动折叠展开操作
    private val observeManualCollapseExpand by lazy {
        // The event value selects the direction: true runs the collapse path and false the expand
        // path. This lazy observer is the single instance that registerObserver adds and later
        // removes, so both calls refer to the same object.
        Observer<Boolean> { isCollapseOperate ->
            Logger.i(logTag, "manualCollapseExpandOperate isCollapseOperate $isCollapseOperate")
            if (isCollapseOperate) {
                handleCollapseOperate()
            } else {
                expandOperate()
            }
        }
    }

    /**
     * 获取MainContainer顶部固定高度
     */
    private val topFixedHeight by lazy {
        // The default is computed only if one of the two fallbacks below is taken. Because
        // topFixedHeight is itself lazy, the height chosen on first access is kept for the life of
        // this helper.
        val defaultHeight by lazy(TopFixedHeightDefaultSupplier)
        val recyclerView = rvMainContent
        val infoContainer = recyclerView?.rootView?.findViewWithTag<View>(TAG_INFO_FLOW) as? HiBoardNestedContainer
        val personHeight = if (infoContainer == null) {
            Logger.w(logTag, "getTopFixedHeight infoContainer is null, use default $defaultHeight")
            defaultHeight
        } else {
            PersonFloorHelper.getFloorNumber(infoContainer)
        }
        // A zero result is treated like a missing container, so this path never yields a height of
        // 0.
        val height = if (personHeight == 0) {
            Logger.w(logTag, "getTopFixedHeight personHeight is 0, use default $defaultHeight")
            defaultHeight
        } else {
            personHeight
        }
        Logger.i(
                logTag,
                "getTopFixedHeight topFixedHeight=$height" +
                        "(${SystemBarHelper.getStatusBarHeight()} + ${height - SystemBarHelper.getStatusBarHeight()})"
        )
        height
    }

    /**
     * 每个Item顶部/底部预留间距
     */
    private val itemSpacing: Int by lazy(ItemSpacingSupplier)

    /**
     * 永久件及推荐流首屏加载完成的监听
     */
    private val permanentAndRecommendLoadFinishObserver: Observer<Int> by lazy {
        Observer<Int> {
            // Event values are combined with bitwise OR rather than added, so repeated events
            // carrying the same value do not raise the count. With a target of 1, an event of 1
            // reaches it at once and an event of 0 leaves the count at 0. Because 2 | 1 is 3, once
            // a value with another bit arrives the count can no longer equal the target, and only
            // the fallback below starts the expansion.
            permanentLoadCount = permanentLoadCount.or(it ?: 0)
            Logger.i(logTag, "permanentAndRecommendLoadFinishObserver count $permanentLoadCount $loadCountTarget")
            // Reaching the target removes this observer before animating, so later events of this
            // kind do not start a second expansion.
            if (permanentLoadCount == loadCountTarget) {
                LiveEventBus.get(EVENT_PERMANENT_AND_RECOMMEND_LOAD_FINISH, Int::class.java)
                        .removeObserver(permanentAndRecommendLoadFinishObserver)
                expandAnimate()
            } else if (!isLoadFallbackPending) {
                // The first event that misses the target schedules a single fallback. After 250 ms
                // the observer is removed and the expansion runs anyway.
                isLoadFallbackPending = true
                // The delayed task runs on the main looper whatever thread the event arrived on.
                // It is not kept or cancelled anywhere, so once scheduled it always fires.
                Handler(Looper.getMainLooper()).postDelayed({
                    isLoadFallbackPending = false
                    Logger.d(
                            logTag,
                            "permanentAndRecommendLoadFinishObserver schedule $permanentLoadCount"
                    )
                    LiveEventBus.get(EVENT_PERMANENT_AND_RECOMMEND_LOAD_FINISH, Int::class.java)
                            .removeObserver(permanentAndRecommendLoadFinishObserver)
                    // This check prevents a double expansion. Suppose an event of 0 scheduled the
                    // fallback and a later event of 1 then met the target and expanded directly.
                    // The count now equals the target here, so the fallback does nothing.
                    if (permanentLoadCount != loadCountTarget) {
                        expandAnimate()
                    }
                }, DELAY_PERMANENT_AND_RECOMMEND_LOAD_FINISH)
            }
        }
    }

    /**
     * 恢复rvMainContent相关参数的任务
     */
    private val restoreLayoutRunnable = Runnable { restoreRecyclerViewLayout() }

    /**
     * 清除折叠标志为的任务
     */
    private val resetCollapseFlagRunnable = Runnable { clearCollapseFlag() }

    /**
     * 清除展开标志为的任务
     */
    private val resetExpandFlagRunnable = Runnable { clearExpandFlag() }

    /**
     * 推荐流加载情况监听
     */
    private val loadFinishedObserver: Observer<Int> by lazy {
        Observer<Int> { status ->
            Logger.i(logTag, "loadFinishedObserver $status")
            // Only a status of exactly 1 counts as finished. Null or any other value leaves this
            // observer registered and waiting for the next event.
            if (status != null && status == 1) {
                // 加载完成
                LiveEventBus.get(EVENT_PERMANENT_AND_RECOMMEND_LOAD_FINISH, Int::class.java)
                        .removeObserver(loadFinishedObserver)
                val recyclerView = rvMainContent
                if (recyclerView != null) {
                    // With a view available, the restore is delayed by DELAY_CLEAR_EXPAND_FLAG
                    // (250 ms) on the view's queue. Without one it runs at once, so the layout,
                    // banner flag and outline are still reset.
                    recyclerView.postDelayed({
                        // 恢复rvMainContent相关参数
                        restoreLayoutRunnable.run()
                        resetExpandFlagRunnable.run()
                        resetMainRecyclerViewOutline()
                    }, DELAY_CLEAR_EXPAND_FLAG)
                } else {
                    // 恢复rvMainContent相关参数
                    restoreLayoutRunnable.run()
                    resetExpandFlagRunnable.run()
                    resetMainRecyclerViewOutline()
                }
            }
        }
    }

    /**
     * 开始观察手动折叠展开操作
     */
    fun registerObserver() {
        // observeForever is not tied to lifecycleOwner, so the observer is removed on its
        // ON_DESTROY below.
        LiveEventBus.get(EVENT_MANUAL_COLLAPSE_EXPAND_OPERATE, Boolean::class.java)
                .observeForever(observeManualCollapseExpand)
        // Each call adds another lifecycle observer, so this is meant to run once per helper. The
        // event observer is removed only on ON_DESTROY of lifecycleOwner.
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                LiveEventBus.get(EVENT_MANUAL_COLLAPSE_EXPAND_OPERATE, Boolean::class.java)
                        .removeObserver(observeManualCollapseExpand)
            }
        })
    }

    // 启动折叠操作
    private fun handleCollapseOperate() {
        // When privacyStatusLive currently holds true, the collapse is deferred:
        // calcCollapseIndexObserver is bound to lifecycleOwner and starts the animation once the
        // value becomes false. A null or false value collapses right away.
        if (HiBoardState.privacyStatusLive.value == true) {
            LiveDataUtils.observeSafely(
                    HiBoardState.privacyStatusLive,
                    lifecycleOwner,
                    calcCollapseIndexObserver
            )
        } else {
            collapseAnimate()
        }
    }

    // 启动展开操作
    private fun expandOperate() {
        // Prepares the expand in three steps. It records where the last row of items ends, fixes
        // the container at the recycler view's current height while stretching the recycler view,
        // and subscribes to the load-finish event that later leads to expandAnimate.
        val recyclerView = rvMainContent
        if (recyclerView != null) {
            (recyclerView.layoutManager as? CustomStaggeredLayoutManager)?.let { staggeredLManager ->
                var maxBottom = 0
                val spanCount = staggeredLManager.spanCount
                val childCount = staggeredLManager.childCount
                // Only the last spanCount children are checked, one per column of the staggered
                // grid, and missing children count as 0. For example, with spanCount 2 and
                // children ending at 1300 and 1380, collapseItemViewBottom becomes 1380 plus
                // itemSpacing.
                for (i in childCount - spanCount until childCount) {
                    val itemView = staggeredLManager.getChildAt(i)
                    val itemViewBottom = if (itemView != null) itemView.bottom + itemSpacing else 0
                    maxBottom = maxOf(maxBottom, itemViewBottom)
                }
                collapseItemViewBottom = maxBottom
                Logger.i(logTag, "expandOperate collapseItemViewBottom $maxBottom")
            }
            val container = recyclerView.parent as? HiBoardNestedContainer
            if (container != null) {
                // screenHeight is the visible area below the fixed top part. For a display height
                // of 2400 and a topFixedHeight of 296 it is 2104, which gives an expandHeight of
                // 4208.
                val screenHeight = getDisplaySize(container.context).y - topFixedHeight
                Logger.i(
                        logTag,
                        "expandOperate rvHeight=${recyclerView.height} paddingBottom=${recyclerView.paddingBottom} screenHeight=$screenHeight mainContainerHeight=${container.height}"
                )
                // 展开时recyclerView的高度与底部padding
                val expandHeight = screenHeight * 2
                // Padding already equal to expandHeight means an earlier expandOperate ran with no
                // restore in between. Skipping the save in that case keeps bottomPadding at the
                // earlier value instead of overwriting it with the enlarged one. Fixing the
                // container at the recycler view's height keeps the visible area steady while the
                // recycler view grows.
                if (recyclerView.paddingBottom != expandHeight) {
                    val height = recyclerView.height
                    Logger.i(logTag, "expandOperate rvHeight = $height")
                    container.layoutParams.height = height
                    bottomPadding = recyclerView.paddingBottom
                }
                val layoutParams = recyclerView.layoutParams
                // Both the height and the bottom padding become twice the visible area, which
                // gives the recycler view room to lay out items below the current ones.
                layoutParams.height = expandHeight
                recyclerView.setPadding(
                        recyclerView.paddingLeft,
                        recyclerView.paddingTop,
                        recyclerView.paddingRight,
                        expandHeight
                )
                // Reassigning layoutParams requests a new layout, which the direct field change
                // above does not do by itself.
                recyclerView.layoutParams = layoutParams
            } else {
                Logger.i(logTag, "expandOperate HiBoardNestedContainer is null")
            }
        } else {
            Logger.i(logTag, "expandOperate MainRecyclerView2 is null")
        }
        // These steps run even when the recycler view or its container is missing. The expand
        // still waits for the event or the fallback, then reaches a null branch in expandAnimate
        // or expandAnimateImpl, and that branch restores state.
        HiBoardState.bannerVisibleLive.postValue(true)
        // The count is reset before subscribing, so bits OR-ed in during an earlier expand cannot
        // satisfy or block the target for this one.
        permanentLoadCount = 0
        LiveEventBus.get(EVENT_PERMANENT_AND_RECOMMEND_LOAD_FINISH, Int::class.java)
                .observeForever(permanentAndRecommendLoadFinishObserver)
    }

    // 执行折叠动画
    private fun collapseAnimate() {
        // The whole collapse runs through runOnMain, which lets bannerVisibleLive be set directly
        // with value instead of being posted.
        MainThreadUtils.runOnMain {
            // 折叠后的HiBoardNestedContainer显示下滑消息卡
            HiBoardState.bannerVisibleLive.value = true
            val rvMainContent = rvMainContent
            if (rvMainContent != null) {
                collapseCallback?.invoke(true)
                var offset = 0
                // 取永久件适配器的偏移量
                val adapter = rvMainContent.adapter
                // The offset of the adapter whose floor name is Permanent is added to
                // HiBoardState.cardIndex to find the collapse position. If several adapters match,
                // the last one wins; if none match, the offset stays 0.
                if (adapter is DelegateAdapter) {
                    adapter.getAdapters()?.forEach { item ->
                        if (item.getFloorName() == "Permanent") {
                            offset = item.offset
                        }
                    }
                }
                val mainContainer = rvMainContent.parent as? HiBoardNestedContainer
                mainContainer?.invalidate()
                // 滚动到顶部
                rvMainContent.scrollToPosition(0)
                // The measurement is posted so that it runs after the scroll to position 0 has
                // been queued, when the children near the top are the ones read by getChildAt.
                rvMainContent.post {
                    val container = rvMainContent.parent as? HiBoardNestedContainer
                    if (container != null) {
                        Logger.i(
                                logTag,
                                "collapseAnimateImpl childCount ${rvMainContent.childCount} offset $offset collapseIndex ${HiBoardState.cardIndex}"
                        )
                        // 当前滚动 y 值
                        val scrollY = (container.parent as HiBoardNestedContainer).scrollY
                        val displaySize = getDisplaySize(rvMainContent.context)
                        // In the collapse, yOrigin only feeds the duration, as the divisor in
                        // calcAnimDuration.
                        val yOrigin =
                                // 屏幕高度值
                                displaySize.y -
                                        // MainContainer顶部固定高度
                                        topFixedHeight
                        // 停止外层容器滚动
                        (container.parent as HiBoardNestedContainer).stopFling()
                        // 折叠前的HiBoardNestedContainer的布局参数
                        val hncLayoutParam = container.layoutParams
                        // originalHeight is read before any change. Each frame sets the height
                        // from it, so the resize is absolute rather than cumulative.
                        val originalHeight = container.height
                        var hncTranslateY = 0 // 折叠需要位移的 y值
                        // RecyclerView LayoutManager为CustomStaggeredLayoutManager
                        (rvMainContent.layoutManager as? CustomStaggeredLayoutManager)?.let { staggeredLManager ->
                            var maxBottom = 0
                            val spanCount = staggeredLManager.spanCount
                            val index = offset + HiBoardState.cardIndex // 折叠位置索引
                            // The spanCount children just before the collapse index form the last
                            // row that stays visible. Their lowest bottom, including the bottom
                            // margin and itemSpacing, is where the container should end.
                            for (i in index - spanCount until index) {
                                val itemView = staggeredLManager.getChildAt(i)
                                val itemViewBottom = if (itemView != null) {
                                    itemView.bottom + ((itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) + itemSpacing
                                } else {
                                    0
                                }
                                maxBottom = maxOf(maxBottom, itemViewBottom)
                            }
                            Logger.i(
                                    logTag,
                                    "collapseAnimateImpl itemView maxBottom=$maxBottom originalHeight=$originalHeight"
                            )
                            // 最底部Item未超出原高度时，容器高度收缩至该位置
                            if (maxBottom <= originalHeight && maxBottom != 0) {
                                // A negative value shrinks the container: for originalHeight 2000
                                // and maxBottom 1400 it is -600, so the container animates from
                                // 2000 to 1400. A maxBottom of 0, or one past the current height,
                                // leaves the height unchanged, and only the scroll is animated.
                                hncTranslateY = maxBottom - originalHeight
                            }
                        }
                        Logger.i(
                                logTag,
                                "collapseAnimateImpl scrollY $scrollY hncTranslateY $hncTranslateY"
                        )
                        // 执行折叠动画
                        startCollapseAnimator(
                                hncTranslateY,
                                yOrigin,
                                hncLayoutParam,
                                originalHeight,
                                container,
                                scrollY
                        )
                    } else {
                        // Without the container no animation runs, but the collapse still ends the
                        // way the animation would. Flags are reset, the load observer is attached,
                        // and the callback, already told true, now receives false.
                        Logger.i(logTag, "collapseAnimateImpl HiBoardNestedContainer is null")
                        resetMainRecyclerView(true)
                        collapseCallback?.invoke(false)
                    }
                }
            } else {
                // The callback is not invoked here, since true was never sent for this collapse.
                Logger.i(logTag, "collapseAnimate MainRecyclerView2 is null")
                resetMainRecyclerView(true)
            }
        }
    }

    // 展开操作的实现
    private fun expandAnimate() {
        val recyclerViewRef = rvMainContent
        if (recyclerViewRef != null) {
            // Posting defers measuring and animating to the view's message queue instead of
            // running them inside the event delivery.
            recyclerViewRef.post {
                expandAnimateImpl(recyclerViewRef)
            }
        } else {
            Logger.i(logTag, "expandAnimateImpl MainRecyclerView2 is null")
            resetMainRecyclerView(false)
        }
    }

    // 展开操作实现
    private fun expandAnimateImpl(recyclerViewRef: MainRecyclerView2) {
        val container = rvMainContent?.parent as? HiBoardNestedContainer
        if (container != null) {
            // 展开时rvMainContent父容器的平移y值
            var translationY = 0

            val displaySize = getDisplaySize(recyclerViewRef.context)
            val yOrigin =
                    // 屏幕高度值
                    displaySize.y -
                            // MainContainer顶部固定高度
                            topFixedHeight
            // 当前MainContainer滚动的y值
            val scrollY = (container.parent as HiBoardNestedContainer).scrollY
            // 停止外层容器滚动
            (container.parent as HiBoardNestedContainer).stopFling()
            (recyclerViewRef.layoutManager as? CustomStaggeredLayoutManager)?.let { staggeredLManager ->
                var maxBottom = 0
                val spanCount = staggeredLManager.spanCount
                val childCount = staggeredLManager.childCount
                // 计算有效Item最底部底部位置
                for (i in childCount - spanCount until childCount) {
                    val itemView = staggeredLManager.getChildAt(i)
                    val itemViewBottom = if (itemView != null) itemView.bottom + itemSpacing else 0
                    maxBottom = maxOf(maxBottom, itemViewBottom)
                }
                Logger.i(
                        logTag,
                        "expandAnimateImpl maxBottom=$maxBottom mainContainerHeight=${container.height} scrollY=$scrollY collapseItemViewBottom=$collapseItemViewBottom"
                )
                if (maxBottom != 0) {
                    // The shift is the growth of the content since expandOperate, capped by the
                    // space left on screen. For maxBottom 3000, collapseItemViewBottom 1400,
                    // scrollY 0, yOrigin 2104 and a container height of 1400, it is min(1600, 704)
                    // = 704.
                    translationY =
                            minOf(maxBottom - collapseItemViewBottom, (scrollY + yOrigin) - container.height)
                }
            }
            Logger.i(logTag, "expandAnimateImpl translationY=$translationY")
            // 展开初始设置
            recyclerViewRef.layoutParams.apply {
                // Before animating, the recycler view goes back to WRAP_CONTENT and the saved
                // bottomPadding, so the doubled size from expandOperate no longer applies while
                // the container grows.
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                recyclerViewRef.layoutParams = this
            }
            recyclerViewRef.setPadding(
                    recyclerViewRef.paddingLeft,
                    recyclerViewRef.paddingTop,
                    recyclerViewRef.paddingRight,
                    bottomPadding
            )
            startExpandAnimator(container, yOrigin, translationY, recyclerViewRef)
        } else {
            Logger.i(logTag, "expandAnimateImpl HiBoardNestedContainer is null")
            resetMainRecyclerView(false)
        }
    }

    // 重置主页推荐流相关属性
    private fun resetMainRecyclerView(isCollapseOperate: Boolean) {
        // The two modes differ in when the layout is restored. After a collapse, the restore waits
        // for a status 1 load-finish event. After an expand, it happens at once, and the flags and
        // outline are reset in a posted task.
        Logger.i(logTag, "resetMainRecyclerView isCollapseOperate $isCollapseOperate")
        if (isCollapseOperate) {
            resetCollapseFlagRunnable.run()
            // 观察推荐流数据加载完成
            LiveEventBus.get(EVENT_PERMANENT_AND_RECOMMEND_LOAD_FINISH, Int::class.java)
                    .observeForever(loadFinishedObserver)
        } else {
            // 恢复至展开未执行前的状态
            restoreLayoutRunnable.run()
            val recyclerView = rvMainContent
            if (recyclerView != null) {
                recyclerView.post {
                    // 重置折叠相关参数
                    resetCollapseFlagRunnable.run()
                    resetExpandFlagRunnable.run()
                    resetMainRecyclerViewOutline()
                }
            } else {
                // 重置折叠相关参数
                resetCollapseFlagRunnable.run()
                resetExpandFlagRunnable.run()
                resetMainRecyclerViewOutline()
            }
        }
    }

    /**
     * 重置 rvMainContent 父布局 outlineProvider 相关逻辑
     */
    private fun resetMainRecyclerViewOutline() {
        (rvMainContent?.parent as? HiBoardNestedContainer)?.apply {
            // BACKGROUND makes the outline follow the container's background, and with
            // clipToOutline false the children are not clipped to it.
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = false
        }
    }

    // 恢复rvMainContent相关参数
    private fun restoreRecyclerViewLayout() {
        val recyclerView = rvMainContent
        if (recyclerView != null) {
            // The padding goes back to the bottomPadding saved by expandOperate, or to its initial
            // value of 0 if no expand has saved one.
            recyclerView.layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                recyclerView.setPadding(
                        recyclerView.paddingLeft,
                        recyclerView.paddingTop,
                        recyclerView.paddingRight,
                        bottomPadding
                )
            }
            (recyclerView.parent as? HiBoardNestedContainer)?.layoutParams?.apply {
                // The parent container's height, which expandOperate or the animations fixed to a
                // pixel value, returns to WRAP_CONTENT.
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    // 清除折叠相关标志位
    private fun clearCollapseFlag() {
        // The collapse reset clears only guideShownLive. bannerVisibleLive, which the collapse set
        // to true, stays true until loadFinishedObserver or the expand reset clears it.
        HiBoardState.guideShownLive.postValue(false)
    }

    // 清除展开相关标志位
    private fun clearExpandFlag() {
        HiBoardState.bannerVisibleLive.postValue(false)
    }

    /**
     * 折叠位置计算完成后执行折叠动画的监听
     */
    private val calcCollapseIndexObserver: Observer<Boolean> by lazy {
        // While privacyStatusLive stays true this observer keeps waiting. The first false detaches
        // it and starts the collapse, so the collapse runs once per deferral.
        Observer<Boolean> {
            Logger.i(logTag, "calculatingCollapseIndexObserver it $it")
            if (!it) {
                LiveDataObserver.removeObserver(
                        HiBoardState.privacyStatusLive,
                        calcCollapseIndexObserver
                )
                collapseAnimate()
            }
        }
    }

    private fun calcAnimDuration(collapseIndex: Int, totalItemCount: Int): Long {
        // This is integer division, so the quotient counts the whole multiples of the divisor in
        // the distance. A distance of 900 over 2104 gives 0 and a duration of 300 ms. A distance
        // of 4300 gives 2 and a duration of 300 + 2 × 350 = 1000 ms.
        val speed = abs(collapseIndex) / totalItemCount
        return ANIM_DURATION_BASE + speed * ANIM_DURATION_FACTOR
    }

    private val loadCountTarget: Int
        get() = LOAD_DATA_COUNT_TARGET

    /**
     * 展开动画
     */
    private fun startExpandAnimator(
            container: HiBoardNestedContainer,
            yOrigin: Int,
            translationY: Int,
            recyclerViewRef: MainRecyclerView2
    ) {
        val expandAnimator = ValueAnimator.ofFloat(0f, 1f)
        // Shifts smaller than yOrigin get the base 300 ms.
        expandAnimator.duration = calcAnimDuration(translationY, yOrigin)
        expandAnimator.interpolator = AnimInterpolators.getCollapseExpandInterpolator()
        val parentContainer = container.parent as? HiBoardNestedContainer
        val hncLayoutParam = container.layoutParams
        // originalHeight is captured once, so first-phase heights come from the start height plus
        // the progress-scaled translationY, not from the previous frame.
        val originalHeight = container.height
        // 上一帧的动画进度
        var animateValue = 0f
        // 每帧位移取整后累加的小数部分，超过1时补进dy
        var animateDiff = 0f
        expandAnimator.addUpdateListener { animation ->
            val value = (animation.animatedValue ?: 0f) as Float
            Logger.d(
                    logTag,
                    "executeExpandAnimate animator hncHeight=${container.height} progress=$value"
            )
            // The expand has two phases. While the container is shorter than yOrigin it grows.
            // Once it reaches yOrigin, the remaining progress scrolls the parent container and the
            // recycler view in opposite directions.
            if (container.height < yOrigin) {
                // 容器高度未达到目标高度时，先增加容器高度
                animateValue = value
                val dy = originalHeight + (value * translationY).toInt()
                // Past yOrigin the height is capped and the excess is scrolled instead. For
                // originalHeight 1400, translationY 800, progress 1 and yOrigin 2104, dy is 2200,
                // and 96 pixels move to scrolling.
                if (dy > yOrigin) {
                    hncLayoutParam.height = yOrigin
                    container.layoutParams = hncLayoutParam
                    val dy1 = dy - yOrigin
                    (container.parent as HiBoardNestedContainer).stopFling()
                    (container.parent as HiBoardNestedContainer).scrollBy(0, -dy1)
                    (container.parent as HiBoardNestedContainer).invalidate()
                    recyclerViewRef.scrollBy(0, dy1)
                } else {
                    hncLayoutParam.height = dy
                    container.layoutParams = hncLayoutParam
                }
            } else {
                // The second phase uses the progress gained since the previous frame. Fractions
                // cut off by toInt collect in animateDiff and are paid back as a whole pixel once
                // they exceed 1. For example, three frames of 0.4 px each move 0, 0 and 1 pixels
                // and leave 0.2.
                val currentDownEle = (value - animateValue) * translationY
                var dy = currentDownEle.toInt()
                animateDiff += currentDownEle - dy
                if (animateDiff > 1f) {
                    // On the final frame (progress 1) an extra pixel is added, or two when a
                    // carried pixel is also due, so the remainder is not left behind.
                    if (value == 1f) {
                        animateDiff -= 2
                        dy += 2
                    } else {
                        animateDiff -= 1
                        dy++
                    }
                } else if (value == 1f) {
                    dy++
                }
                // realDy is capped at the parent's current scrollY, so scrolling the parent by
                // -realDy never goes above its top. A missing parent caps it at 0.
                val realDy = minOf(dy, parentContainer?.scrollY ?: 0)
                Logger.d(
                        logTag,
                        "executeExpandAnimate animator update dy=$realDy scrollY=${parentContainer?.scrollY}"
                )
                animateValue = value
                (container.parent as HiBoardNestedContainer).stopFling()
                (container.parent as HiBoardNestedContainer).scrollBy(0, -realDy)
                (container.parent as HiBoardNestedContainer).invalidate()
                recyclerViewRef.scrollBy(0, realDy)
            }
        }
        // Start reports true to the callback. End and cancel both restore the layout through
        // resetMainRecyclerView(false) and report false.
        expandAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                resetMainRecyclerView(false)
                collapseCallback?.invoke(false)
            }

            override fun onAnimationStart(animation: Animator) {
                collapseCallback?.invoke(true)
            }

            override fun onAnimationCancel(animation: Animator) {
                resetMainRecyclerView(false)
                collapseCallback?.invoke(false)
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        expandAnimator.start()
    }

    /**
     * 折叠动画
     */
    private fun startCollapseAnimator(
            translateY: Int,
            originalTranslateY: Int,
            hncLayoutParam: ViewGroup.LayoutParams,
            originalHeight: Int,
            container: HiBoardNestedContainer,
            scrollY: Int
    ) {
        val collapseAnimator = ValueAnimator.ofFloat(0f, 1f)
        // The collapse duration scales with the outer scroll distance relative to the visible
        // height.
        collapseAnimator.duration = calcAnimDuration(scrollY, originalTranslateY)
        collapseAnimator.interpolator = AnimInterpolators.getCollapseExpandInterpolator()
        collapseAnimator.addUpdateListener { animation ->
            val value = (animation.animatedValue ?: 0f) as Float
            // 按进度调整容器高度
            if (translateY != 0) {
                // At progress 1 the container is originalHeight + translateY. With a translateY of
                // 0 its height is never touched.
                hncLayoutParam.height = originalHeight + (translateY * value).toInt()
                container.layoutParams = hncLayoutParam
            }
            // 外层容器按进度滚回顶部
            val dy = ((1 - value) * scrollY).toInt()
            Logger.d(
                    logTag,
                    "executeCollapseAnimate dy $dy height ${hncLayoutParam.height} value $value"
            )
            (container.parent as? HiBoardNestedContainer)?.let {
                it.stopFling()
                // The outer container moves to (1 - progress) × scrollY, reaching 0 at the end.
                // For scrollY 900 at progress 0.5 it sits at 450.
                it.scrollTo(0, dy)
                it.invalidate()
            }
        }
        collapseAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // End and cancel both go through resetMainRecyclerView(true), which attaches
            // loadFinishedObserver, and report false to the callback.
            override fun onAnimationEnd(animation: Animator) {
                resetMainRecyclerView(true)
                collapseCallback?.invoke(false)
            }

            override fun onAnimationCancel(animation: Animator) {
                resetMainRecyclerView(true)
                collapseCallback?.invoke(false)
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        collapseAnimator.start()
    }

    companion object {
        /**
         * Tag of the view, found from the root view, that is passed to
         * PersonFloorHelper.getFloorNumber for topFixedHeight.
         */
        private const val TAG_INFO_FLOW = "TAG_INFO_FLOW"
        /**
         * The expand wait and the collapse reset listen to this same event but read its value
         * differently: one ORs it into a count, the other requires a status equal to 1.
         */
        private const val EVENT_PERMANENT_AND_RECOMMEND_LOAD_FINISH =
                "expand_animate_permanent_and_recommend_load_finish"
        private const val EVENT_MANUAL_COLLAPSE_EXPAND_OPERATE = "manual_collapse_expand_operate"
        /**
         * Delay after which the expand runs even without the target count.
         */
        private const val DELAY_PERMANENT_AND_RECOMMEND_LOAD_FINISH = 250L
        /**
         * Delay between a status 1 event and the post-collapse restore.
         */
        private const val DELAY_CLEAR_EXPAND_FLAG = 250L
        private const val ANIM_DURATION_BASE = 300L
        /**
         * Added to the 300 ms base once for each whole multiple counted in calcAnimDuration.
         */
        private const val ANIM_DURATION_FACTOR = 350L
        private const val LOAD_DATA_COUNT_TARGET = 1
    }
}
