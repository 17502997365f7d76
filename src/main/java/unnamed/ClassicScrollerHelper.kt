/*
 * Uses the container's combined scroll offset to decide whether a carousel card's scroll-open
 * action fires, whether the news card is mid-open, and where to clamp the info flow. Every method
 * adds scrollY to innerScrollOffset and compares the sum with a band one threshold tall at the
 * bottom of the scroll range.
 */
package unnamed

import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import kotlin.math.max

class ClassicScrollerHelper {

    /**
     * 阈值
     */
    val threshold: Int = DensityUtils.dp2px(200f)

    companion object {
        private const val TAG = "ClassicScrollerHelper"
    }

    /**
     * 判断当前轮播卡片的滑动打开事件以及流动卡片的收缩
     *
     * @param classicScrollView 全景屏
     * @param scrollOpen 滑动打开流信息事件
     * @param needScrollerClose 是否需要收起
     *
     */

    fun assertClassicCardScrollOpen(
        classicScrollView: HiBoardNestedContainer?,
        needScrollerClose: Boolean,
        scrollOpen: () -> Unit
    ) {
        val scrollY = (classicScrollView?.scrollY ?: 0) + classicScrollView.innerScrollOffset()
        val scrollHeight = AppDiModule.manager.getInnerScrollHeight(classicScrollView)
        Logger.d("assertClassicCardScrollOpen scrollY $scrollY innerScrollHeight $scrollHeight")
        // Example with a 600 px threshold and height 1000: scrollY 500 opens (above 400), scrollY
        // 300 closes, and 0 or 1000 and above also close.
        if (scrollY in 1 until scrollHeight) {
            if (scrollHeight > threshold) {
                if (scrollY > scrollHeight - threshold) {
                    scrollOpen.invoke()
                } else {
                    if (needScrollerClose) {
                        AppDiModule.mainNewsManagerProxy?.closeScroller()
                    }
                }
            } else {
                // When the whole range is shorter than the threshold, any in-range scroll opens.
                scrollOpen.invoke()
            }
        } else {
            if (needScrollerClose) {
                AppDiModule.mainNewsManagerProxy?.closeScroller()
            }
        }
    }

    /**
     * 判断当前loop卡片是否处于正在上滑打开的状态
     *
     * @param classicScrollView 全景屏
     *
     */
    fun isNewsAnimating(classicScrollView: HiBoardNestedContainer?): Boolean {
        // Applies the same band rule as assertClassicCardScrollOpen, but only while the main list
        // scrolls or the main page is expanded.
        if (classicScrollView.isMainRvScrolling() || classicScrollView.isMainPageExpanded) {
            val scrollY = (classicScrollView?.scrollY ?: 0) + classicScrollView.innerScrollOffset()
            val scrollHeight = AppDiModule.manager.getInnerScrollHeight(classicScrollView)
            Logger.i(TAG, "isNewsAnimating scrollY $scrollY innerScrollHeight $scrollHeight")
            if (scrollY in 1 until scrollHeight) {
                return let {
                    when (scrollHeight > threshold) {
                        true -> scrollY > scrollHeight - threshold
                        false -> true
                    }
                }
            }
        }
        return false
    }

    /**
     * 更新信息流卡的新位置
     *
     * @param classicScrollView 全景屏
     *
     */
    fun resetInfoFlowPosition(classicScrollView: HiBoardNestedContainer?) {
        val scrollY = (classicScrollView?.scrollY ?: 0) + classicScrollView.innerScrollOffset()
        // Coerced to at least 0; for example mainPageScrollY 100, reset height 500 and threshold
        // 600 give 0.
        val maxScroll =
            max(classicScrollView.mainPageScrollY + classicScrollView.getResetMaxHeight() - threshold, 0)
        Logger.d(TAG, "resetInfoFlowPosition scrollY $scrollY maxScrollY $maxScroll")
        // Only scrolls back up; positions at or below the limit are left alone.
        if (scrollY > maxScroll) {
            classicScrollView?.scrollTo(0, maxScroll)
        }
    }
}
