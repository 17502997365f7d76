/*
 * Places info-flow content under the main page inside a nested scroll container: a news layout
 * handled by NewsLayoutManager and tagged bottom views stacked in a vertical bottom layout, both
 * inside one nested layout. Views bound before the container is set are stashed by tag and
 * replayed when it is set. The first content shrinks the main list to wrap its content and
 * attaches idle and scroll listeners; removing the last content restores the list's height and
 * bottom padding and detaches them. Exposure tracking, detail-view sizing and the nested layout's
 * slide animation are also kept here.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation.nested

import android.animation.ObjectAnimator
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.MainThread
import androidx.core.animation.doOnCancel
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.core.base.dispatch.impl.ConfigurationDispatcher
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import unnamed.AddOperation
import unnamed.AnimConfig
import unnamed.AppContext
import unnamed.AppDiModule
import unnamed.ContentPanel
import unnamed.DeviceConfig
import unnamed.ExposureListener
import unnamed.FeedSettings
import unnamed.HiBoardState
import unnamed.LiveDataObserver
import unnamed.MainThreadUtils
import unnamed.MineUtils
import unnamed.NewsLayoutManager
import unnamed.RippleAnimUtil
import unnamed.SwitchFacade
import unnamed.SystemBarHelper
import unnamed.ViewGroupExposureHelper
import unnamed.canScrollDirection
import unnamed.getAvailableHeight
import unnamed.mainPageScrollY
import unnamed.isMainPageRefreshing
import unnamed.requestNestedLayout
import unnamed.collapse
import unnamed.refreshScrollState

class InfoFlowContainerManager : ContentPanel {

    /**
     * Setting the container schedules the news layout after a delay and replays every stashed
     * view; with a null value the delayed step is skipped and replayed views go straight back into
     * the stash.
     */
    var nestedContainer: HiBoardNestedContainer? = null
        set(value) {
            field = value
            scheduleNewsLayout()
            flushStash()
        }

    /**
     * Removes the content carrying tag and returns whether anything was removed: the news layout
     * for TAG_NEWS_LAYOUT, otherwise a matching child of the bottom layout. A pending stash entry
     * is dropped first, even when the result is false.
     */
    @MainThread
    override fun contains(tag: Any): Boolean {
        Logger.i(TAG, "removeView start tag=$tag, bottomView=$bottomLayout" +
                "bottomView?.childCount=${bottomLayout?.childCount}")
        removeStash(tag)
        if (tag == "TAG_NEWS_LAYOUT") {
            if (!newsLayoutManager.hasNewsLayout()) return false
            removeNewsLayout()
        } else {
            val view = bottomLayout?.findViewWithTag<View>(tag) ?: return false
            removeBottomView(tag, view)
        }
        var nestedLayout: ViewGroup? = null
        // Once neither bottom children nor the news layout remain, the main list gets its full
        // height and saved bottom padding back, the nested layout is detached, and scroll
        // listeners are removed so idle callbacks stop.
        if (!isVisible()) {
            Logger.d(TAG, "removeView, bottomEmpty is true and tag != TAG_COLLAPSE_FLOOR")
            updateMainRvPadding(false)
            nestedLayout = nestedContainer?.findViewWithTag<ViewGroup>("TAG_INFO_NESTED_LAYOUT")
            nestedContainer?.removeView(nestedLayout)
            updateScrollListeners(false)
            nestedContainer?.restoreDampPosition()
        }
        // Posted so the scroll state is refreshed after the current removal work has finished.
        nestedContainer?.let { container ->
            container.post {
                container.refreshScrollState()
            }
        }
        return true
    }

    /**
     * 将此view暂存到viewStash中
     */
    @MainThread
    private fun stashView(view: View, tag: Any, index: Int) {
        // Only String tags can be stashed; a second view for an already stashed tag is ignored, so
        // the first one wins.
        val key = tag as? String ?: return
        if (!viewStash.containsKey(key)) {
            viewStash[key] = AddOperation(view, tag, index)
        } else {
            Logger.w(TAG, "addStash, $tag already added!")
        }
    }

    /**
     * Reports whether content for tag is present: for the news tag, whether the news layout
     * exists; otherwise a bottom-layout child or a stashed view still waiting for the container.
     */
    @MainThread
    override fun isSelected(tag: Any): Boolean {
        return if (tag == "TAG_NEWS_LAYOUT") {
            newsLayoutManager.hasNewsLayout()
        } else {
            bottomLayout?.findViewWithTag<View>(tag) != null || containsStash(tag)
        }
    }

    /**
     * Reflects the detail-view flag, not the flag set by setExpanded, which only gates exposure
     * callbacks.
     */
    override fun isExpanded() = isBottomRevealed

    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    /**
     * True once the container has scrolled at least the expand offset; with no content the offset
     * is 0. For example, scrollY 0 against offset 0 gives true, and scrollY 100 against offset 300
     * gives false.
     */
    override fun isEnabled(): Boolean {
        val overScrollY = nestedContainer?.scrollY ?: 0
        return overScrollY >= getState()
    }

    override fun isVisible(): Boolean {
        return hasBottomChildren() || newsLayoutManager.hasNewsLayout()
    }

    /**
     * The expand offset from the shared manager applies only while some content exists; otherwise
     * 0.
     */
    override fun getState(): Int {
        return if (isVisible()) {
            AppDiModule.manager.getExpandOffset(nestedContainer)
        } else 0
    }

    override fun getContentView(): ViewGroup? {
        return nestedContainer
    }

    /**
     * Horizontal padding goes on the container and vertical padding never does. The bottom value
     * is saved as a tag on the container and moves from the main list to the bottom layout while
     * content is shown. Nothing is applied, not even the tag, when the main list is missing.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val mainRv = nestedContainer?.findViewWithTag<ViewGroup>(
            "TAG_MAIN_RV"
        ) ?: return
        // 设置 infoFlowContainer 的 padding 后确保 mNewsLayout宽高按比例更新
        nestedContainer?.let {
            it.setPadding(left, 0, right, 0)
            newsLayoutManager.updateLayoutMargins(it)
            // 存下底部padding，供 mainRv 恢复和高度计算使用
            it.setTag(R.id.main_rv_padding_bottom, bottom)
            val paddingBottom = paddingBottomFor(bottom)
            val doubleColumn = DeviceConfig.isShowMultiLine()
            val realTop = if (doubleColumn) 0 else top
            mainRv.setPadding(mainRv.paddingLeft, 0, mainRv.paddingRight, paddingBottom)
            // 有时需要及时更新padding
            mainRv.invalidate()
            // 及时更新bottomLayout的paddingBottom,供高度测量
            bottomLayout?.setPaddingRelative(
                bottomLayout?.paddingStart ?: 0,
                bottomLayout?.paddingTop ?: 0,
                bottomLayout?.paddingEnd ?: 0,
                bottom
            )
            // The detail height reads the navigation space from the tag saved above, so it is
            // recomputed after the tag is set.
            setRevealDetailHeight()
            Logger.i(
                TAG, "INFO_FLOW_NESTED InfoFlowContainerManager setPadding doubleColumn=$doubleColumn, "
                        + "left=$left, top=$realTop, right=$right, bottom=$bottom"
                        + " , realBottom = $bottom hasNav ${SystemBarHelper.hideSystemBars}"
            )
        }

    }

    /**
     * For example, bottom 120 gives the main list 0 while content is shown, because the bottom
     * layout takes the 120, and 120 when empty.
     */
    private fun paddingBottomFor(bottom: Int): Int {
        return if (isVisible()) 0 else bottom
    }

    /**
     * A null callback unregisters key; otherwise the callback is added or replaces the one under
     * key. IdleListener calls them on each scroll-idle report.
     */
    override fun runAction(key: String, onIdle: (() -> Unit)?) {
        if (onIdle == null) {
            idleListenerMap.remove(key)
        } else {
            idleListenerMap[key] = onIdle
        }
    }

    /**
     * Exposure tracking is paused or resumed on the main thread, creating the helper first when a
     * container exists; without a container both calls do nothing.
     */
    override fun setClickable(enable: Boolean) {
        MainThreadUtils.runOnMain {
            ensureExposureHelper()
            if (enable) {
                exposureHelper?.resume()
            } else {
                exposureHelper?.pause()
            }
        }
    }

    /**
     * Picks one of three heights: the expanded detail height while the detail view is shown and
     * the load state is not ready, the measured bottom layout in card mode, otherwise the news
     * layout's height. For example, a detail measured at 1800, ui_20_dip resolving to 60 and no
     * hidden system bars give 1860.
     */
    override fun getContentHeight(): Int {
        Logger.d(TAG, "getContentHeight height=${bottomLayout?.height} measureHeight=${bottomLayout?.measuredHeight}")
        val contentHeight = if (shouldShowBottomReveal()) {
            // 膨胀态高度 = 卡片高度 + 分割线(20) + 底部导航高度
            val paddingBottom = AppContext.global.resources.getDimension(R.dimen.ui_20_dip).toInt()
            val navBottom = getNavBottomHeight(bottomLayout)
            val bottomHeight = bottomLayout?.findViewWithTag<View>(
                "TAG_BOTTOM_LAYOUT"
            )?.measuredHeight ?: 0
            bottomHeight + paddingBottom + navBottom
        } else if (FeedSettings.isCardMode(AppContext.global)) {
            // 卡片态下内容高度为 bottomLayout 的高度
            bottomLayout?.measuredHeight ?: 0
        } else {
            newsLayoutManager.getNewsLayoutHeight()
        }
        return contentHeight
    }

    /**
     * The detail case applies only while the view is present and before the load state is ready;
     * once ready, the other two cases decide.
     */
    private fun shouldShowBottomReveal(): Boolean {
        return isSelected("TAG_BOTTOM_LAYOUT") &&
                !SwitchFacade.isLoadStateReady(AppConfigManager.instance.loadState)
    }

    private fun hasBottomChildren(): Boolean {
        return bottomLayout != null && bottomLayout!!.childCount > 0
    }

    /**
     * Offset, state and height calls are forwarded only while a news layout exists; with bottom
     * views alone they do nothing.
     */
    override fun setOffset(offset: Int) {
        if (newsLayoutManager.hasNewsLayout()) {
            newsLayoutManager.updateNewsLayoutScale(nestedContainer, offset)
        }
    }

    override fun setState(state: Int) {
        if (newsLayoutManager.hasNewsLayout()) {
            newsLayoutManager.updateScaleOnScroll(state, nestedContainer)
        }
    }

    override fun show() {
        Logger.d(TAG, "call checkExposure from outside")
        exposureHelper?.refreshExposure()
    }

    /**
     * Only the detail view's height is recomputed; no view is hidden.
     */
    override fun hide() {
        setRevealDetailHeight()
    }

    override fun setHeight(height: Int) {
        if (newsLayoutManager.hasNewsLayout()) {
            newsLayoutManager.setCollapseOffset(height)
        }
    }

    override fun collapse() {
        AppDiModule.feedHelper.collapse(true)
    }

    private fun containsStash(tag: Any): Boolean {
        return (tag as? String)?.let { viewStash.containsKey(it) } ?: false
    }

    private fun removeStash(tag: Any) {
        (tag as? String)?.let { viewStash.remove(it) }
    }

    /**
     * After removal the container is relaid out and scrolled back to 0, so no offset from the old
     * news layout remains.
     */
    private fun removeNewsLayout() {
        if (newsLayoutManager.hasNewsLayout()) {
            newsLayoutManager.removeNewsLayout(nestedContainer)
            nestedContainer?.requestNestedLayout()
            // 至原始位置
            nestedContainer?.scrollTo(0, 0)
        }
    }

    /**
     * Undoes what addBottomView set for the tag: the detail flag, strong damping for the info
     * card, ripple tracking and exposure tracking.
     */
    private fun removeBottomView(tag: Any, view: View) {
        tag.takeIf { it == "TAG_BOTTOM_LAYOUT" }?.run { isBottomRevealed = false }
        if (tag == "TAG_INFO_CARD") {
            nestedContainer?.setStrongDampingPullUp(false)
            nestedContainer?.scrollTo(0, 0)
        }
        RippleAnimUtil.instance.untrackView(view)
        bottomLayout?.removeView(view)
        exposureHelper?.removeExposureView(view)
        // When the last child leaves, the size callback is cleared and the reference dropped, so
        // the next addBottomView builds a fresh bottom layout.
        if (!hasBottomChildren()) {
            (bottomLayout as? BottomViewLinearLayout)?.setSizeChangeCallback(null)
            bottomLayout = null
        }
    }

    /**
     * Switches the main list between wrap-content height with no bottom padding (addContent) and
     * full height with the saved bottom padding. Only the removal branch detaches the bottom
     * layout and restores the parent's full height.
     */
    @MainThread
    private fun updateMainRvPadding(addContent: Boolean) {
        val mainRv = nestedContainer?.findViewWithTag<ViewGroup>("TAG_MAIN_RV")
        Logger.i(TAG, "updateMainRvPadding addContent=$addContent, mainRv exist=${mainRv != null}")
        val lp = mainRv?.layoutParams
        lp?.height = if (addContent) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        mainRv?.layoutParams = lp
        if (addContent) {
            mainRv?.let {
                mainRv.setPadding(
                    mainRv.paddingLeft,
                    mainRv.paddingTop,
                    mainRv.paddingRight,
                    paddingBottomFor(0)
                )
            }
            // The saved value comes from setPadding; it is 0 if setPadding never ran.
            val bottomPadding = nestedContainer?.getTag(R.id.main_rv_padding_bottom) as? Int ?: 0
            Logger.i(TAG, "updateMainRvPadding bottomPadding $bottomPadding")
            nestedContainer?.let { container ->
                val scrollY = nestedContainer.mainPageScrollY
                // 主页已滚动到底部时补偿 bottomPadding，使底部内容可见
                if (scrollY == container.measuredHeight &&
                    !nestedContainer.canScrollDirection(1) && nestedContainer.isMainPageRefreshing
                ) {
                    nestedContainer?.scrollBy(0, bottomPadding)
                }
            }
        } else {
            // 无内容时恢复 mainRv 的底部 padding，并移除 bottomLayout
            val bottomPadding = nestedContainer?.getTag(R.id.main_rv_padding_bottom) as? Int ?: 0
            Logger.i(TAG, "updateMainRvPadding remove bottomPadding $bottomPadding")
            mainRv?.let {
                mainRv.setPadding(
                    mainRv.paddingLeft,
                    mainRv.paddingTop,
                    mainRv.paddingRight,
                    bottomPadding
                )
            }
            // The bottom layout reference is cleared here too, so a later bottom view recreates
            // it.
            nestedContainer?.removeView(
                bottomLayout
            )
            bottomLayout = null
            val mainRvViewParent = mainRv?.parent as? ViewGroup
            if (mainRvViewParent != null) {
                val lp1 = mainRvViewParent.layoutParams
                lp1?.height = ViewGroup.LayoutParams.MATCH_PARENT
                if (lp1 != null) {
                    // 父布局高度恢复为 MATCH_PARENT
                    mainRvViewParent.layoutParams = lp1
                }
            }
        }
    }

    /**
     * Removing before adding keeps a single registration, since RecyclerView keeps every added
     * scroll listener, duplicates included.
     */
    private fun updateScrollListeners(add: Boolean) {
        val mainRV = nestedContainer?.findViewWithTag<RecyclerView>("TAG_MAIN_RV")
        if (add) {
            nestedContainer?.setIdleListener(idleListener)
            mainRV?.removeOnScrollListener(scrollListener)
            mainRV?.addOnScrollListener(scrollListener)
        } else {
            nestedContainer?.setIdleListener(null)
            mainRV?.removeOnScrollListener(scrollListener)
        }
    }

    /**
     * Set only by setExpanded; exposure callbacks are dropped while it is false.
     */
    private var expanded = false
    /** 是否展开详情 */
    private var isBottomRevealed: Boolean = false

    /** 底部内容容器 */
    private var bottomLayout: LinearLayout? = null

    /**
     * The running translation animation, if any; the timeout runnable cancels it when it overruns.
     */
    private var nestedLayoutAnimator: ObjectAnimator? = null

    /**
     * Created lazily by ensureExposureHelper once a container exists; IdleListener, show and the
     * banner observer refresh it.
     */
    internal var exposureHelper: ViewGroupExposureHelper<Any>? = null

    /**
     * Start, end and bottom padding are copied from the main list so bottom views line up with it,
     * and size changes go to sizeChangeCallback.
     */
    private fun createBottomLayout(): LinearLayout {
        val mainRv = nestedContainer?.findViewWithTag<ViewGroup>("TAG_MAIN_RV")
        return BottomViewLinearLayout(AppContext.global).apply {
            orientation = LinearLayout.VERTICAL // 支持添加多个子View
            clipChildren = false
            clipToPadding = false
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            tag = "TAG_INFO_BOTTOM_LAYOUT"
            setPaddingRelative(
                mainRv?.paddingStart ?: 0,
                0,
                mainRv?.paddingEnd ?: 0,
                mainRv?.paddingBottom ?: 0
            )
            setSizeChangeCallback(this@InfoFlowContainerManager.sizeChangeCallback)
        }
    }

    /**
     * Sizes the detail view to fill the screen below the title. With no view passed, it looks the
     * view up only while the detail flag is set, and it returns when none is found. For example,
     * available 2400, search 0, nav 0, ui_20_dip at 60 and title 200 give 2140.
     */
    private fun setRevealDetailHeight(revReal: View? = null) {
        var revealView = revReal
        if (revReal == null
            && isBottomRevealed) {
            revealView = bottomLayout?.findViewWithTag("TAG_BOTTOM_LAYOUT")
            if (revealView == null) {
                Logger.e(TAG, "setRevealDetailHeight revealView is null")
            }
        }
        if (revealView == null) {
            return
        }
        val availableHeight = AppContext.getApplication().getAvailableHeight()
        val titleHeight = nestedContainer?.rootView?.findViewWithTag<View>(
            "TAG_MAIN_VIEW_NESTED")?.measuredHeight ?: 0
        val navBottom = getNavBottomHeight(bottomLayout)
        val paddingBottom = AppContext.global.resources.getDimension(R.dimen.ui_20_dip).toInt()
        val searchLayoutHeight = if (MineUtils.instance.getMineSwitchOn()) {
            AppContext.global.resources.getDimension(R.dimen.ui_60_dip).toInt()
        } else 0
        // 首页高度
        val personContainer = availableHeight
        // 全局卡片高度 = 首页高度 - 搜索占位 - 底部导航 - 分割线(20) - 主页标题高度
        val revealHeight = personContainer - searchLayoutHeight - navBottom - paddingBottom - titleHeight
        val layoutParam = revealView.layoutParams

        Logger.d(
            TAG, "setRevealDetailHeight revealHeight=%s, searchLayoutHeight=%s," +
                " personContainerHeight=%s, paddingBottom=%s, navBottom=%s, titleHeight=%s," +
                " layoutParam=%s",
            revealHeight, searchLayoutHeight, personContainer, paddingBottom, navBottom,
            titleHeight, layoutParam
        )
        // A view without params gets them at once, a different height is applied on the next post,
        // and an equal height is left alone.
        if (layoutParam == null) {
            revealView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                revealHeight
            )
        } else if (layoutParam.height != revealHeight) {
            revealView.post {
                layoutParam.height = revealHeight
                revealView.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    revealHeight
                )
            }
        }
    }

    // 延迟 300ms 后按需添加资讯布局
    private fun scheduleNewsLayout() {
        nestedContainer?.postDelayed({
            // Skipped in card mode or before the load state is ready; the news layout is added at
            // most once, and the main list is adjusted for it.
            if (SwitchFacade.isLoadStateReady(AppConfigManager.instance.loadState) &&
                !FeedSettings.isCardMode(AppContext.global)) {
                val nestedLayout = getOrCreateNestedLayout()
                if (!newsLayoutManager.hasNewsLayout()) {
                    nestedLayout.addView(
                        newsLayoutManager.getOrCreateNewsLayout(nestedContainer)
                    )
                    updateMainRvPadding(true)
                }
            }
        }, 300L)
    }

    /** 创建承载信息流内容的 NestedLayout */
    private fun createNestedLayout(): ViewGroup {
        return InfoFlowNestedFrameLayout(AppContext.global).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Children drawn outside the layout's bounds are not clipped.
            clipChildren = false
            clipToPadding = false
            tag = "TAG_INFO_NESTED_LAYOUT"
        }
    }

    /**
     * Extra bottom space counts only when system bars are hidden. The saved bottom padding is
     * used, and when it is below 5 on API 30 or later, the view's navigation-bar inset replaces
     * it; for example, saved 0 with a 48px inset gives 48. A null view then gives 0.
     */
    private fun getNavBottomHeight(view: View?): Int {
        var navBottom = 0
        if (SystemBarHelper.hideSystemBars) {
            navBottom = nestedContainer?.getTag(
                R.id.main_rv_padding_bottom) as? Int ?: 0

            if (navBottom < 5 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                navBottom = view?.rootWindowInsets?.getInsets(WindowInsets.Type.navigationBars())?.bottom ?: 0
            }
        }
        return navBottom
    }

    /**
     * Creates the bottom layout on first use, skips duplicate tags, and clamps index to the child
     * count; for example, index 5 with 2 children appends at 2. The info card sets strong damping
     * from the card helper, and the detail view sets the detail flag and its height.
     */
    private fun addBottomView(nestedLayout: ViewGroup, view: View, tag: Any, index: Int) {
        if (bottomLayout == null) {
            bottomLayout = createBottomLayout()
            nestedLayout.addView(bottomLayout)
            updateMainRvPadding(true)
        }
        if (bottomLayout?.findViewWithTag<View>(tag) != null) {
            Logger.w(TAG, "view with tag=$tag already exist!")
            return
        }
        RippleAnimUtil.instance.trackView(view)
        exposureHelper?.addExposureView(view)
        bottomLayout?.addView(
            view, index.coerceAtMost(bottomLayout?.childCount ?: 0))
        if (tag == "TAG_INFO_CARD") {
            nestedContainer?.setStrongDampingPullUp(
                AppDiModule.infoCardHelper?.canExpand() == true,
                AppDiModule.infoCardHelper?.getMinHeight()
            )
        }
        if (tag == "TAG_BOTTOM_LAYOUT") {
            isBottomRevealed = true
            setRevealDetailHeight(view)
        }
    }

    /**
     * The news layout is created at most once; each added view is tagged and handed to the news
     * layout manager.
     */
    private fun addNewsView(nestedLayout: ViewGroup, view: View, tag: Any) {
        if (!newsLayoutManager.hasNewsLayout()) {
            nestedLayout.addView(
                newsLayoutManager.getOrCreateNewsLayout(nestedContainer)
            )
            updateMainRvPadding(true)
        }
        view.tag = tag
        newsLayoutManager.addChildView(view)
    }

    /** 主线程执行缓存的所有[AddOperation] */
    private fun flushStash() = MainThreadUtils.runOnMain {
        // The stash is copied and cleared before rebinding, so a view that bindItem stashes again
        // while the container is still null stays for the next flush. Replay follows the map's
        // iteration order, not the order the views arrived in.
        viewStash.values.toList().let {
            viewStash.clear()
            it.forEach { op ->
                bindItem(op.view, op.tag, op.index)
            }
        }
    }

    /**
     * Reuses the nested layout found by tag, or creates and attaches one; without a container the
     * new layout is returned unattached.
     */
    private fun getOrCreateNestedLayout(): ViewGroup {
        var nestedLayout = nestedContainer?.findViewWithTag<ViewGroup>("TAG_INFO_NESTED_LAYOUT")
        if (nestedLayout == null) {
            nestedLayout = createNestedLayout()
            nestedContainer?.addView(nestedLayout)
        }
        return nestedLayout
    }

    /** 以给定 top 重新摆放 nestedLayout */
    fun layoutNestedLayout(top: Int) {
        // Places the nested layout at top with its measured height, spanning from the container's
        // left padding to its full width; nothing happens if the layout is absent.
        val left = nestedContainer?.paddingLeft ?: 0
        val right = nestedContainer?.width ?: 0
        val nestedLayout = nestedContainer?.findViewWithTag<ViewGroup>("TAG_INFO_NESTED_LAYOUT")
        nestedLayout?.layout(
            left,
            top,
            right,
            top + (nestedLayout?.measuredHeight ?: 0)
        )
    }

    /**
     * Adds content for tag. The collapse floor is accepted only in card mode; with no container
     * the view is stashed; otherwise it goes to the news layout for TAG_NEWS_LAYOUT or to the
     * bottom layout. Each bind that reaches the add step also ensures exposure tracking, attaches
     * scroll listeners and posts a scroll-state refresh.
     */
    @MainThread
    override fun bindItem(view: View, tag: Any, index: Int) {
        if (tag == "TAG_COLLAPSE_FLOOR") {
            val isCard = FeedSettings.isCardMode(AppContext.global)
            if (!isCard) {
                Logger.e(TAG, "addView, tag == TAG_COLLAPSE_FLOOR but !NewsStateType.isCard, return!")
                return
            }
        }
        if (nestedContainer == null) {
            Logger.e(TAG, "addView but nestedContainer is null!")
            stashView(view, tag, index)
            return
        }
        Logger.i(TAG, "addView tag=$tag, index=$index")

        resetChildLayout(view)
        val nestedLayout = getOrCreateNestedLayout()
        if (tag == "TAG_NEWS_LAYOUT") {
            addNewsView(nestedLayout, view, tag)
            nestedContainer?.requestNestedLayout()
        } else {
            addBottomView(nestedLayout, view, tag, index)
        }
        ensureExposureHelper()
        updateScrollListeners(true)
        nestedContainer?.let { container ->
            container.post {
                container.refreshScrollState()
            }
        }
    }

    /**
     * Detaching first is needed because adding a view that still has a parent throws
     * IllegalStateException; the params are then replaced with full width and wrap height.
     */
    private fun resetChildLayout(view: View) {
        view.parent?.run {
            Logger.d(TAG, "contentChildView already has parent, maybe not release before.")
            (this as? ViewGroup)?.removeView(view)
        }
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Slides the nested layout from translationY to 0 over 250ms. A call made while an animation
     * runs cancels it and returns without starting a new one. A 350ms watchdog resets the
     * translation if neither end nor cancel has marked the layout idle by then.
     */
    fun startNestedLayoutAnim(translationY: Int) {
        if (nestedLayoutAnimator != null && nestedLayoutAnimator!!.isRunning) {
            nestedLayoutAnimator?.cancel()
            nestedContainer?.handler?.removeCallbacks(animationTimeoutRunnable)
            Logger.d(TAG, "startNestedLayoutAnim, isRunning need cancel return!")
            return
        }
        val nestedLayout = nestedContainer?.findViewWithTag<ViewGroup>("TAG_INFO_NESTED_LAYOUT")
        Logger.d(
            TAG, "startNestedLayoutAnim, translationY=" + translationY
                + ", nestedLayout?.y=" + nestedLayout?.y
        )
        nestedLayoutAnimator = ObjectAnimator.ofFloat(
            nestedLayout, "translationY", translationY
                .toFloat(), 0f
        )
            .apply {
                duration = 250L
                interpolator = AnimConfig.getInterpolator()
                doOnStart {
                    isNestedLayoutIdle = false
                    Logger.d(TAG, "startNestedLayoutAnim, doOnStart")
                }
                doOnEnd {
                    isNestedLayoutIdle = true
                    nestedLayout?.translationY = 0f
                    Logger.d(TAG, "startNestedLayoutAnim, doOnEnd")
                }
                doOnCancel {
                    isNestedLayoutIdle = true
                    nestedLayout?.translationY = 0f
                    Logger.d(TAG, "startNestedLayoutAnim, doOnCancel")
                }
                start()
            }
        nestedContainer?.handler?.removeCallbacks(animationTimeoutRunnable)
        nestedContainer?.handler?.postDelayed(animationTimeoutRunnable,
            350L
        )
    }

    internal val newsLayoutManager = NewsLayoutManager()

    /**
     * Bind requests made before the container exists, keyed by String tag; flushStash replays and
     * clears them.
     */
    private val viewStash =
        ConcurrentHashMap<String, AddOperation>()

    /**
     * Idle callbacks registered through runAction, keyed so each caller has one entry.
     */
    internal val idleListenerMap: HashMap<String, (() -> Unit)> = HashMap()

    /**
     * Created on first use in init, where it is registered with the configuration dispatcher.
     */
    private val configObserver by lazy { ConfigObserver(this) }

    private val idleListener by lazy { IdleListener(this) }

    private val scrollListener by lazy { ScrollListener(this) }

    /**
     * Builds the helper once, on the container. Its listener ignores events until
     * setExpanded(true); after that, an info card item's callback receives the exposure state, and
     * a tips card's callback is called when the card leaves exposure.
     */
    private fun ensureExposureHelper() {
        val rv = nestedContainer ?: return
        if (exposureHelper != null) return
        exposureHelper = ViewGroupExposureHelper(
            container = rv,
            viewList = mutableListOf(),
            ignoredViews = null,
            exposureStateChangeListener = object : ExposureListener<Any> {
                override fun onExposureStateChange(
                    bindExposureData: Any,
                    itemType: String?,
                    position: Int,
                    inExposure: Boolean,
                    exposureDuration: String
                ) {
                    if (!expanded) {
                        return
                    }
                    Logger.i(
                        TAG, "onExposureStateChange itemType=%s, inExposure=%s, duration=%s",
                        itemType, inExposure, exposureDuration
                    )
                    when (itemType) {
                        ITEM_TYPE_INFO -> (bindExposureData as? (Boolean) -> Unit)?.invoke(inExposure)
                        ITEM_TYPE_TIPS -> if (!inExposure) (bindExposureData as? (() -> Unit))?.invoke()
                    }
                }
            }
        )
    }

    /**
     * Called with a top and an old top of the bottom layout. When top moves up, the container's
     * scroll is clamped to the farthest reachable point; for example, main scroll 2000, bottom
     * layout 800 and container 2400 give a limit of 400, so scrollY 600 is scrolled back by 200.
     */
    private val sizeChangeCallback = { _: Int, top: Int, _: Int, oldTop: Int ->
        if (top < oldTop) {
            val decreasedHeight = oldTop - top
            val scrollY: Int = nestedContainer?.scrollY ?: 0
            val containerHeight: Int = nestedContainer?.measuredHeight ?: 0
            val mainScrollY = nestedContainer.mainPageScrollY
            val flingMaxHeight = (mainScrollY + (bottomLayout?.measuredHeight ?: 0) - containerHeight)
                .coerceAtLeast(0)
            Logger.d(
                TAG,
                "bottomSizeChange decreasedHeight=%s, scrollY=%s, flingMaxHeight=%s",
                decreasedHeight,scrollY, flingMaxHeight
            )
            // 当前滚动距离超出最大滑动距离时进行矫正
            if (scrollY > flingMaxHeight) {
                nestedContainer?.cancelScrolling()
                nestedContainer?.scrollBy(0, flingMaxHeight - scrollY)
            }
        }
    }

    /**
     * False from the start of the nested-layout animation until its end or cancel; init sets it
     * true.
     */
    private var isNestedLayoutIdle = false

    /**
     * Watchdog posted by startNestedLayoutAnim: if the animation has not finished, it cancels the
     * animation and resets the translation to 0.
     */
    private val animationTimeoutRunnable = Runnable {
        if (!isNestedLayoutIdle) {
            nestedLayoutAnimator?.cancel()
            val nestedLayout = nestedContainer?.findViewWithTag<ViewGroup>("TAG_INFO_NESTED_LAYOUT")
            if (nestedLayout != null) {
                nestedLayout.translationY = 0f
            }
            Logger.e(TAG, "Animation did not end properly.")
        }
    }

    companion object {
        private const val TAG = "InfoFlowContainerManager"
        private const val ITEM_TYPE_INFO = "infoCardItem"
        private const val ITEM_TYPE_TIPS = "expandCollapseTipsCard"
    }

    init {
        LiveDataObserver.observeForever(HiBoardState.bannerVisibleLive) { executeExpandAnimate ->
            Logger.d(TAG, "isExecuteExpandAnimate changed to $executeExpandAnimate")
            // 展开动画结束后刷新一次曝光
            if (!executeExpandAnimate) {
                exposureHelper?.refreshExposure()
            }
        }
        // 初始状态默认空闲
        isNestedLayoutIdle = true
        // ConfigObserver routes configuration changes back into hide and dark-mode changes into
        // the news background refresh.
        ConfigurationDispatcher.registerObserver(configObserver)
    }
}
