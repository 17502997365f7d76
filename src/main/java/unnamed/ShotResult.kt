package unnamed

import android.view.View

/**
 * 截图结果
 *
 * @param width 截图宽度
 * @param height 截图高度
 * @param shotMap 截长屏映射map
 */
class ShotResult(
    val width: Int,
    val height: Int,
    val shotMap: Map<View, View> = mapOf()
)
