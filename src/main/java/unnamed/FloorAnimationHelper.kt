/*
 * Computes the floor area's maximum height and stores it in ViewParams.sceneOffset.
 * initFloorAnimation must run first, because it records the container's y as headerOffset, which
 * the height calculation subtracts. The height is the screen height minus headerOffset and
 * rowHeightDp48. The navigation bar is also removed when system bars are hidden, and 150 dp more
 * when the news tab is selected in an open feed. resetFloorMaxHeight recomputes using the
 * headerOffset already stored.
 */
package unnamed

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger

import kotlin.math.max

object FloorAnimationHelper {

    /*
    * 获取楼层最大高度
    * */
    fun getFloorMaxHeight(): Int {
        val screenHeight = getScreenHeight()
        SceneLogger.debugSize("screenHeight=$screenHeight")
        val touchBarHeight = ViewParams.rowHeightDp48
        // A zero offset only logs a warning; the height is still computed as if the floor started
        // at the top of the screen.
        if (ViewParams.headerOffset == 0) {
            SceneLogger.debugSize("floorPositionY is 0, maybe is abnormal")
        }
        // For example, screen 2400, headerOffset 300 and rowHeightDp48 of 144 give 1956 before the
        // bar and news adjustments.
        var floorMaxHeight = screenHeight - ViewParams.headerOffset - touchBarHeight
        if (SystemBarHelper.hideSystemBars) {
            floorMaxHeight -=
                BarUtils.getNavigationBarHeight(AppContext.getApplication())
        }
        floorMaxHeight = adjustForNews(floorMaxHeight)
        SceneLogger.debugSize(
            "resetFloorMaxHeight screenRealHeight=" + screenHeight + " " +
                    "touchBarHeight=" + touchBarHeight +
                    " floorPositionY=" + ViewParams.headerOffset + " floorMaxHeight=" + floorMaxHeight
        )
        return floorMaxHeight
    }

    fun adjustForNews(floorMaxHeight: Int): Int {
        var adjustedHeight = floorMaxHeight
        if (FeedSettings.isOpen(AppContext.getGlobalContext())) {
            val contentPanel = SceneDiRegistry.infoFlowContainerManager
            if (contentPanel != null) {
                if (contentPanel.isSelected("TAG_NEWS_LAYOUT")) {
                    adjustedHeight -= DensityUtils.dp2px(150.0f)
                }
            }
        }
        return adjustedHeight
    }


    // 获取屏幕高度
    fun getScreenHeight(): Int {
        val ipadTableTag = DeviceConfig.isLargeScreen
        SceneLogger.debugSize("isOpenTahitiOrPad=$ipadTableTag")
        var screenHeight: Int
        // Large screens use the real display height minus the bottom safe inset. Other devices
        // take the longer display side, so the result does not change with rotation.
        if (ipadTableTag) {
            val safeInsetBottomHeight: Int = getSafeInsetBottom()
            screenHeight = getRealDisplaySize().y - safeInsetBottomHeight
        } else {
            val curScreenSize = getRealDisplaySize()
            screenHeight = max(curScreenSize.x, curScreenSize.y)
        }
        return screenHeight
    }

    /**
     * 初始化楼层动画的布局参数
     */
    fun initFloorAnimation(sceneContainer: ViewGroup, mainRv: RecyclerView?) {
        ViewParams.headerOffset = sceneContainer.y.toInt()
        var offset = getFloorMaxHeight()
        ViewParams.sceneOffset = offset
        SceneLogger.debugState(
            "initFloorAnimationParams floorMaxHeight=" + ViewParams.sceneOffset
                    + " floorPositionY=" + ViewParams.headerOffset
                    + " cardPositionY=" + ViewParams.cardTop
        )
        if (mainRv != null) {
            val scrollToTop: Boolean = mainRv.isAtStart()
            val animator = mainRv.getItemAnimator()
            val isAnimating = animator?.isRunning
            SceneLogger.infoSize("mainRv scrollToTop=" + scrollToTop + " isAnimating=" + isAnimating)
            Logger.i("AnimationHelper", "HIBOARD_SCENE_SIZE ")
            var isSizeValid: Boolean = true
            // ViewParams.visible becomes true only when the list is at its start and has an idle
            // item animator; a null animator counts as invalid.
            if (mainRv.isAtStart()) {
                val animator = mainRv.getItemAnimator()
                isSizeValid = ((animator != null) && !animator.isRunning)
            } else {
                isSizeValid = false
            }
            ViewParams.visible = isSizeValid
        }
    }

    /**
     * 重置楼层的最大跨度
     */
    fun resetFloorMaxHeight() {
        ViewParams.sceneOffset = getFloorMaxHeight()
    }
}
