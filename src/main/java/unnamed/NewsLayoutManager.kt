/*
 * Keeps one lazily created MainNewsLayout for a nested container, stretches it across the
 * container's padding with negative margins, and gives it a blur or plain background. While the
 * info flow is closed, a collapse scale is derived from the screen width and the paddings.
 * Scrolling then moves the current scale from that collapse scale toward 1. removeNewsLayout drops
 * the held layout, so the next getOrCreateNewsLayout builds a fresh one.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.hihonor.hiboard.R
import com.hihonor.intelligent.feature.informationFlow.presentation.nested.MainNewsLayout
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import kotlin.math.max
import kotlin.math.min

/**
 * 信息流布局管理类
 */
class NewsLayoutManager {

    // 信息流父布局
    private var newsLayout: MainNewsLayout? = null

    // 一级卡片内边距
    private val sidePadding = DensityUtils.dp2px(10f)

    // 二级卡片内边距
    private val innerPadding = DensityUtils.dp2px(12f)

    /**
     * 获取或创建NewsContainerView
     */
    fun getOrCreateNewsLayout(nestedContainer: HiBoardNestedContainer?): MainNewsLayout? {
        // The layout is built once and then reused until removeNewsLayout clears it. The scale
        // uses the left padding of the view tagged TAG_MAIN_RV, or 0 when no such view is found.
        if (newsLayout == null) {
            Logger.d(TAG, "createNewsLayout")
            newsLayout = createNewsLayout(nestedContainer)
            val mainRv = nestedContainer?.findViewWithTag<ViewGroup>(TAG_MAIN_RV)
            updateNewsLayoutScale(nestedContainer, mainRv?.paddingLeft ?: 0)
        }
        return newsLayout
    }

    /**
     * 创建容器
     */
    private fun createNewsLayout(nestedContainer: HiBoardNestedContainer?): MainNewsLayout {
        return MainNewsLayout(AppContext.globalContext).apply {
            clipChildren = false
            clipToPadding = false
            // 请求RecyclerView的全部宽度
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val marginStart = nestedContainer?.paddingStart ?: 0
            val marginEnd = nestedContainer?.paddingEnd ?: 0
            // Negative start and end margins equal to the container's padding let the layout span
            // the container's full width.
            params.marginStart = -marginStart
            params.marginEnd = -marginEnd
            layoutParams = params
            // 标记信息流父布局
            tag = TAG_NEWS_CONTAINER_PARENT_LAYOUT
            // 设置高斯模糊背景
            applyBackground(this)
        }
    }

    private fun getRealScreenWidth(): Int {
        val width = getScreenWidthOrLogical(AppContext.globalContext, FoldableState.isNotchSwitchEnabled)
        val height = getScreenHeightOrLogical(AppContext.globalContext, FoldableState.isNotchSwitchEnabled)
        Logger.i(TAG, "getRealScreenWidth width $width  height height $height")
        // 非平板设备取宽高中的较小值
        return if (DeviceConfig.isPadOrTablet) {
            width
        } else {
            min(width, height)
        }
    }

    /**
     * 移除MainNewsLayout
     */
    fun removeNewsLayout(nestedContainer: HiBoardNestedContainer?) {
        newsLayout?.removeAllViews()
        val nestedLayout = nestedContainer?.findViewWithTag<ViewGroup>(
            TAG_INFO_NESTED_LAYOUT
        )
        // The layout's children are cleared first, then it is detached from the view tagged
        // TAG_INFO_NESTED_LAYOUT if that view exists. Nulling the field lets the next call create
        // a new layout.
        nestedLayout?.removeView(newsLayout)
        newsLayout = null
    }

    /**
     * 设置信息流布局的缩放比例
     */
    fun updateNewsLayoutScale(nestedContainer: HiBoardNestedContainer?, paddingLeft: Int) {
        if (AppDiModule.infoFlowStateDispatcher.isInfoFlowOpen) {
            newsLayout?.scaleX = 1f
            newsLayout?.scaleY = 1f
        } else {
            if (nestedContainer != null) {
                val width = getRealScreenWidth()
                val paddingHor = paddingLeft * 2
                // Collapse width is the screen width less twice paddingLeft, sidePadding and the
                // container's left padding. The scale further removes innerPadding on each side.
                // With width 1080, paddingLeft 20, sidePadding 30, innerPadding 36 and container
                // padding 0, collapseWidth is 980 and scaleX is 908/980, about 0.93.
                var collapseWidth = width - paddingHor - sidePadding * 2 - nestedContainer.paddingLeft * 2
                val scaleX = ((width - paddingHor - sidePadding * 2 - innerPadding * 2 - nestedContainer.paddingLeft * 2).toFloat()) / collapseWidth.toFloat()
                Logger.d(TAG, "setNewsLayoutScale width $width  container width ${nestedContainer.width}" +
                        "container.paddingLeft ${nestedContainer.paddingLeft} paddingLeft $paddingLeft collapseWidth $collapseWidth")
                newsLayout?.updateCollapseScale(scaleX, collapseWidth)
            }
        }
    }

    /**
     * 根据嵌套父布局的padding更新信息流父布局的margin
     */
    fun updateLayoutMargins(nestedContainer: HiBoardNestedContainer?) {
        val params = newsLayout?.layoutParams as? ViewGroup.MarginLayoutParams
        // Uses the same negative-margin rule as createNewsLayout, so it can be reapplied after the
        // container's padding changes.
        params?.marginStart = -(nestedContainer?.paddingStart ?: 0)
        params?.marginEnd = -(nestedContainer?.paddingEnd ?: 0)
        newsLayout?.layoutParams = params
    }

    /**
     * 重置容器背景，可单独调用刷新背景
     */
    fun applyBackground(view: View?) {
        view?.apply {
            // When real-time blur is supported, only a MainNewsLayout gets a background, the blur.
            // Otherwise any view gets the solid color.
            if (HnBlurHelper.isSupportRealTimeBlur) {
                (view as? MainNewsLayout)?.apply {
                    setIsSupportRealTimeBlur(true)
                    applyBlurBackground()
                }
            } else {
                setBackgroundColor(AppContext.globalContext.getColor(R.color.magic_color_bg))
            }
        }
    }

    /**
     * 设置缩放比例
     */
    fun updateScaleOnScroll(dy: Int, nestedContainer: HiBoardNestedContainer?) {
        Logger.d(TAG, "updateScaleWhenScroll")

        // 获取当前滚动的height
        val rvContentHeight = nestedContainer?.findViewWithTag<ViewGroup>(TAG_MAIN_RV)?.measuredHeight
            ?: 0
        var totalHeight = rvContentHeight + AppDiModule.manager.getBottomOffset(nestedContainer)
        val thresholdPx = AppDiModule.stateHolder.getScrollRange()
        // Progress stays 0 when the height is 0, or at or above the threshold and this step does
        // not cross it.
        var blurProgress = 0f

        // This branch handles a step that crosses the threshold, and only the part of dy below the
        // threshold counts. With threshold 300, total 320 and dy 40, x is 20 and progress is
        // 20/300.
        if (totalHeight > thresholdPx && totalHeight - dy < thresholdPx) {
            val x = dy - (totalHeight - thresholdPx)
            blurProgress = x.toFloat() / thresholdPx.toFloat()
        } else if (totalHeight in 1 until thresholdPx) {
            // Below the threshold, progress is dy over the total height, floored at 0 for negative
            // dy. For example, dy 50 on a total of 200 gives 0.25.
            blurProgress = max(0f, dy.toFloat() / totalHeight.toFloat())
        }

        // 按滚动进度在折叠缩放比例与1之间插值
        val currentCollapseScale = newsLayout?.getCollapseScale() ?: 1f
        // Progress is capped at 1. A collapse scale of 0.9 with progress 0.25 gives 0.925.
        val newScaleX = currentCollapseScale + (1 - currentCollapseScale) * min(1f, blurProgress)
        newsLayout?.setCurrentScale(newScaleX)
    }

    fun addChildView(view: View) {
        newsLayout?.addView(view)
    }

    fun getNewsLayoutHeight(): Int = newsLayout?.measuredHeight ?: 0

    fun hasNewsLayout(): Boolean = newsLayout != null

    fun setCollapseOffset(offset: Int) {
        newsLayout?.updateBackground(offset)
    }

    fun refreshBackground() {
        applyBackground(newsLayout)
    }

    companion object {
        private const val TAG = "NewsLayoutManager"
        private const val TAG_MAIN_RV = "TAG_MAIN_RV"
        private const val TAG_NEWS_CONTAINER_PARENT_LAYOUT = "TAG_NEWS_CONTAINER"
        private const val TAG_INFO_NESTED_LAYOUT = "TAG_INFO_NESTED_LAYOUT"
    }
}
