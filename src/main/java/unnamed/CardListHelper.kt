/*
 * Drives a RecyclerView until a target card's view lies inside the screen height, then hands that
 * view to a subclass's performFocusAnim. checkCardPositionAndFocusAnim is the entry point. If the
 * card has no view, it picks a direction through checkOffsetPositionInWindow, scrolls with
 * cardScrollInWindow and calls itself again. If the view is only partly on screen, it scrolls by a
 * computed pixel amount and retries once scrolling goes idle. Retries count up through checkNum,
 * and above 2 they stop with an all-false callback. The position, offsetUp, offsetDown and
 * scenePosition fields are shared state, filled by getPermanentOffset and cleared by
 * resetPositionMessage.
 */
package unnamed

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.CanScrollListener
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R
import com.hihonor.intelligent.feature.mainpage.presentation.layoutmanager.CardStaggeredLayoutManager
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger

/*
    通用列表帮助类
 */
abstract class CardListHelper {

    // 记录目标offset位置
    var position = -1

    /**
     * -1 means no target; resetPositionMessage restores it and getPermanentOffset overwrites it.
     */
    val isPositionUnset: Boolean get() = position == -1

    /**
     * Fallback index that checkOffsetPositionInWindow jumps to when the target lies before the
     * visible range; offsetDown plays the same part for targets after it.
     */
    var offsetUp = 0

    /**
     * Offset of the "Scene" adapter as last seen by getPermanentOffset; resetPositionMessage
     * leaves it unchanged.
     */
    var scenePosition = -1

    var offsetDown = 0

    /**
     * Runtime simple name of the concrete subclass, so log lines show which helper wrote them.
     */
    val tag: String = this::class.java.simpleName

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Extra pixel margin added to both scroll distances in checkCardPositionAndFocusAnim; 0 when
     * resources are null.
     */
    val dimenOffset by lazy {
        AppContext.globalContext.resources?.getDimensionPixelSize(R.dimen.ui_14_dip) ?: 0
    }

    /**
     * 卡片动画
     * keepSpeed 保持列表滑动原有滑动速度，不进行动态修改
     * */
    fun cardScrollInWindow(offset: Int, recyclerView: RecyclerView,
                           keepSpeed: Boolean = false, onFinished : (() -> Unit)?){
        // Set only just before the smooth scroll, so the idle handler acts once for that scroll
        // and then clears the flag.
        var isStartSmooth = false
        val layoutManager = recyclerView.layoutManager
        // Without the custom layout manager there is nothing to wait on, so onFinished runs at
        // once; the smooth scroll below is still started.
        if (layoutManager is CustomStaggeredLayoutManager) {
            layoutManager.setOnCanScrollListener(object : CanScrollListener {
                override fun onCanScroll(canScroll: Boolean) {
                    Logger.i(tag, "cardScrollInWindow onCanScroll canScroll $canScroll")
                    if (canScroll){
                        // Focus speed is switched on for this scroll and off again when it goes
                        // idle, unless keepSpeed leaves the list's own speed alone.
                        if (!keepSpeed){
                            (recyclerView.layoutManager as? CardStaggeredLayoutManager)?.setFocusSpeed(true)
                        }
                        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                                super.onScrollStateChanged(recyclerView, newState)
                                Logger.i(
                                    tag,
                                    "$tag cardScrollInWindow onScrollStateChanged newState $newState isStartSmooth $isStartSmooth"
                                )
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    if (isStartSmooth){
                                        isStartSmooth = false
                                        if (!keepSpeed){
                                            (recyclerView.layoutManager as? CardStaggeredLayoutManager)?.setFocusSpeed(false)
                                        }
                                        // Both listeners are detached before onFinished, because
                                        // onFinished can start another round that registers new
                                        // ones.
                                        recyclerView.removeOnScrollListener(this)
                                        (recyclerView.layoutManager as? CustomStaggeredLayoutManager)?.removeCanScrollListener()
                                        onFinished?.invoke()
                                    }
                                }
                            }
                        })
                    }else {
                        (recyclerView.layoutManager as? CustomStaggeredLayoutManager)?.removeCanScrollListener()
                        // When scrolling is not possible, completion is reported without waiting
                        // for an idle state.
                        onFinished?.invoke()
                    }
                }

                override fun onStop() {
                    Logger.i(tag, "cardScrollInWindow setOnCanScrollListener onStop")
                    (recyclerView.layoutManager as? CustomStaggeredLayoutManager)?.removeCanScrollListener()
                    onFinished?.invoke()
                }
            })
        } else {
            Logger.i(tag, "cardScrollInWindow layoutManager is null")
            onFinished?.invoke()
        }
        isStartSmooth = true
        // The target index is offset plus the position field, not the position parameter of the
        // caller.
        recyclerView.smoothScrollToPosition(offset + position)
    }

    /**
     * 检查目标卡片是否在窗口内
     * 在则直接进行动画
     * 不在则通过setOnCanScrollListener滚动使其在窗口内
     * */
    open fun checkCardPositionAndFocusAnim(offset: Int, position: Int, optID: String?, ctype: String?,
                                      recyclerView: RecyclerView, marginBottom: Int,
                                      isUpToDownScroll: Boolean = false, checkNum: Int = 0, callback: ((Boolean, Boolean, Boolean, View?) -> Unit)?){
        // Uses the position parameter here, while checkOffsetPositionInWindow and
        // cardScrollInWindow below work from the position field.
        val window = recyclerView.layoutManager?.findViewByPosition(position)
        Logger.i(tag, "skipServiceIdPermanent itemView $window layoutManager ${recyclerView.layoutManager} position $position")
        if (window == null){// 不在关联卡片不在窗口内
            val firstPosition = (recyclerView.layoutManager as? CustomStaggeredLayoutManager)?.getMinPosition()?: 0
            val lastPosition = (recyclerView.layoutManager as? CustomStaggeredLayoutManager)?.getMaxPosition()?: 0
            Logger.i(tag, "cardFocusAnim firstPosition $firstPosition lastPosition $lastPosition checkNum $checkNum")
            // Gives up with an all-false callback if the index is inside the laid-out range yet
            // has no view, or once checkNum passes 2.
            if (firstPosition <= position && position <= lastPosition || checkNum > 2){// 在列表内
                callback?.invoke(false, false, false, null)
            }else {
                // 滑动至卡片方向范围内
                val isUpToDownScrollOrFalse = checkOffsetPositionInWindow(offset, recyclerView)
                // Posted to run after the current message, so the smooth scroll starts after any
                // jump made by checkOffsetPositionInWindow.
                recyclerView.post {
                    cardScrollInWindow(offset, recyclerView, false){
                        // The direction found above is passed on, so the next round scrolls a
                        // partly visible view the same way.
                        checkCardPositionAndFocusAnim(offset, position, optID, ctype, recyclerView, marginBottom, isUpToDownScrollOrFalse, checkNum + 1, callback)
                    }
                }
            }
        }else {// 在窗口内直接出现卡片动画
            val globalVisibleRect = Rect()
            val isVisible = window.getGlobalVisibleRect(globalVisibleRect)
            val context = window.context
            Logger.i(tag, "skipServiceIdPermanent isVisible $isVisible screenHeight ${getScreenHeightOrLogical(context)}")
            // Animates only when the visible rect lies within 0 to screen height; otherwise it
            // scrolls and checks again.
            if (isVisible && globalVisibleRect.bottom <= getScreenHeightOrLogical(context) && globalVisibleRect.top >= 0) {
                performFocusAnim(window, optID, ctype, callback) // 卡片在窗口高度范围内
            }else {
                // 不在窗口高度范围内，则滚动至窗口内
                var isStartSmooth = false
                (recyclerView.layoutManager as? CardStaggeredLayoutManager)?.setFocusSpeed(true)
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        Logger.i(
                            tag,
                            "$tag cardFocusAnim onScrollStateChanged newState $newState isStartSmooth $isStartSmooth"
                        )
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Only the idle state that follows this smoothScrollBy counts; the
                            // listener removes itself before retrying.
                            if (isStartSmooth){
                                isStartSmooth = false
                                (recyclerView.layoutManager as? CardStaggeredLayoutManager)?.setFocusSpeed(false)
                                recyclerView.removeOnScrollListener(this)
                                Logger.i(tag, "cardFocusAnim onScrollStateChanged checkNum $checkNum")
                                // Starting from checkNum 0, retries run at 1, 2 and 3; at 3 the
                                // callback reports failure instead.
                                if (checkNum > 2){
                                    callback?.invoke(false, false, false, null)
                                }else {
                                    checkCardPositionAndFocusAnim(offset, position, optID, ctype, recyclerView, marginBottom, isUpToDownScroll, checkNum + 1, callback)
                                }

                            }
                        }
                    }
                })
                Logger.i(tag, "cardFocusAnim rect $globalVisibleRect isUpToDownScroll $isUpToDownScroll")
                isStartSmooth = true
                // true gives a positive dy for a card cut off at the bottom; false gives a
                // negative dy for a card cut off at the top.
                if (isUpToDownScroll){
                    // For example, top 1800, height 400, screen height 2000, marginBottom 100,
                    // navigation bar 120 and dimenOffset 42 give
                    // 1800 + 400 - 2000 - 100 + 120 + 42 = 262 px.
                    val downOffset = (globalVisibleRect.top + window.height - getScreenHeightOrLogical(context) - marginBottom) + BarUtils.getNavigationBarHeight(AppContext.globalContext) + dimenOffset
                    Logger.i(tag, "cardFocusAnim downOffset $downOffset")
                    recyclerView.smoothScrollBy(0, downOffset)
                }else {
                    // For example, height 400, visible bottom 150, status bar 80 and dimenOffset
                    // 42 give -(400 - 150 + 80 + 42) = -372 px.
                    val upOffset = -(window.height - globalVisibleRect.bottom + SystemBarHelper.getStatusBarHeight() + dimenOffset)
                    Logger.i(tag, "cardFocusAnim upOffset $upOffset")
                    recyclerView.smoothScrollBy(0, upOffset)
                }
            }
        }
    }

    /**
     * 核查卡片间点位是否有效
     * true 向上滑动
     * false 向下滑动
     * */
    fun checkOffsetPositionInWindow(offset: Int, recyclerView: RecyclerView, onScrolled : (() -> Unit)? = null): Boolean{
        // Without a CustomStaggeredLayoutManager, both ends fall back to 0.
        val positions = (recyclerView.layoutManager as? CustomStaggeredLayoutManager)?.getFirstAndLastVisiblePosition(recyclerView)
        val firstPosition = positions?.first?: 0
        val lastPosition = positions?.second?: 0
        Logger.i(tag, "checkOffsetPositionInWindow offset $offset position $position firstPositions $firstPosition, lastPositions $lastPosition")
        // Returns true unless the target lies before the first visible index; for example first 5,
        // last 9, position 2 and offset 1 give target 3, so false.
        val isUpToDownScroll = if (firstPosition <= position + offset && position + offset <= lastPosition){
            true
        }else {// 不在关联卡片不在窗口内
            // onScrolled runs only when the target is off screen, before any jump.
            onScrolled?.invoke()
            if (position + offset < firstPosition){
                if (firstPosition <= offsetUp + offset && offsetUp + offset <= lastPosition){// 向上滑动时，offsetUp在窗口内
                    false
                }else {
                    // Jumps without animation, so the later smooth scroll starts from offsetUp +
                    // offset rather than the current spot.
                    recyclerView.scrollToPosition(offsetUp + offset)// 滑动到offsetUp位置
                    false
                }
            }else {
                if (firstPosition <= offsetDown + offset && offsetDown + offset <= lastPosition){// 向下滑动时，offsetDown在窗口内
                    true
                }else {
                    recyclerView.scrollToPosition(offsetDown + offset)// 滑动到offsetDown位置
                    true
                }
            }
        }
        Logger.i(tag, "checkOffsetPositionInWindow isUpToDownScroll $isUpToDownScroll")
        return isUpToDownScroll
    }

    /**
     * Clears the target and both fallbacks; scenePosition is kept.
     */
    fun resetPositionMessage(){
        Logger.i(tag, "resetPositionMessage")
        position = -1
        offsetDown = 0
        offsetUp = 0
    }

    // 对目标视图执行卡片焦点动画
    abstract fun performFocusAnim(view: View, optId: String?, ctype: String?, callback: ((Boolean, Boolean, Boolean, View?) -> Unit)?)

    /**
     * Walks the DelegateAdapter's child adapters in order and returns the Permanent adapter's
     * offset, or 0 if none comes before the walk ends.
     */
    fun getPermanentOffset(recyclerView: RecyclerView, isGetOtherOffset: Boolean = false, isNeedPosition: Boolean = false): Int {
        var offset = 0
        (recyclerView.adapter as? DelegateAdapter)?.getAdapters()?.forEach {
            if (it.getFloorName() == "Permanent"){
                offset = it.offset
                if (isNeedPosition) {
                    // Uses scenePosition as recorded so far, from a Scene adapter earlier in this
                    // walk or from a previous call.
                    position = scenePosition - offset - 1
                }
                if (!isGetOtherOffset){
                    return offset
                }
            }
            if (isGetOtherOffset && (it.getFloorName() == "RecommendPermanent" || it.getFloorName() == "MorePermanent")){
                // For example, Permanent offset 10 and MorePermanent offset 25 set position to 15
                // and return 10; offset stays 0 if no Permanent adapter came first.
                position = it.offset - offset
                return offset
            }
            // Scene is recorded only when isNeedPosition is true.
            if (isNeedPosition && it.getFloorName() == "Scene"){
                scenePosition = it.offset
            }
        }
        return offset
    }

    companion object {
    }
}
