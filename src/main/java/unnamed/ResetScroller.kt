package unnamed

import com.hihonor.intelligent.feature.workspace.presentation.base.BaseWorkSpace
import com.hihonor.servicecore.utils.Logger

/**
 * Puts the library workspace's scroller, with no animation, where [progress] of [windowHeight]
 * shows the overlay: 0 closed, -windowHeight fully open. [reason] says who asks (1 an idle
 * re-sync, 2 a touch on the closed overlay).
 */
fun resetScroller(scroller: BaseWorkSpace.SlideScroller, reason: Int, progress: Float, windowHeight: Float) {
    val y = -(progress * windowHeight).toInt()
    Logger.d("resetScroller", "reason $reason progress $progress y $y")
    scroller.setPosition(y)
}
