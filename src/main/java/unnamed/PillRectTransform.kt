/*
 * Grows a reveal outline as a square centered on the point (pillWidth, pillHeight) and clips it to
 * mPillRect. Its corner radius is capped by maxRadius and by half the outline height.
 */
package unnamed

import android.graphics.Rect
import kotlin.math.max
import kotlin.math.min

open class PillRectTransform internal constructor(
    val pillWidth: Int,
    val pillHeight: Int,
    /* rect of pill (bounds) */ var mPillRect: Rect,
    private val maxRadius: Float
) : RevealOutlineProvider() {

    /**
     * For example, with mPillRect (0,0,200,80), pillWidth = pillHeight = 40 and progress 0.5: the
     * start radius is max(40,160)=160 and the current radius 80. The outline becomes (0,0,120,80)
     * with radius min(maxRadius,40).
     */
    override fun onRevealProgress(animationProgress: Float) {
        val pillStartRadius = max(pillWidth, mPillRect.width() - pillWidth)
        val pillCurrentRadius = (animationProgress * pillStartRadius).toInt()
        val pillLeft = pillWidth - pillCurrentRadius
        val pillTop = pillHeight - pillCurrentRadius
        val pillRight = pillWidth + pillCurrentRadius
        outlineRect.left = max(mPillRect.left, pillLeft)
        outlineRect.top = max(mPillRect.top, pillTop)
        outlineRect.right = min(mPillRect.right, pillRight)
        outlineRect.bottom = min(mPillRect.bottom, pillHeight + pillCurrentRadius)
        radius = min(maxRadius, (outlineRect.height() / 2).toFloat())
    }

    override fun isClipEnabled() = false

    init {
        radius = maxRadius
    }

    companion object
}
