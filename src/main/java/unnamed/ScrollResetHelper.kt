/*
 * Decides when the nested container scrolls back to rest, using two flags. resetPending lets
 * scroll type 2 trigger only one reset until another type clears it. ignoreScrollReset stops
 * scrollReset from acting.
 */
package unnamed

import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger

class ScrollResetHelper {

    private var container: HiBoardNestedContainer? = null

    var resetPending = false
    var ignoreScrollReset = false

    companion object {
        val PULL_DOWN_THRESHOLD = DensityUtils.dp2px(48f)
    }

    fun setContainer(container: HiBoardNestedContainer?) {
        this.container = container
    }

    fun enableScrollReset(scrollType: Int) {
        Logger.d("PersonScrollerHelper", "enableScrollReset scrollType $scrollType")
        // Only a pull-down beyond the 48 dp threshold, measured in pixels, applies the scroll
        // type; a smaller offset just clears ignoreScrollReset.
        if (container?.translationY?.toInt() ?: 0 > PULL_DOWN_THRESHOLD) {
            updateScrollType(scrollType)
        } else {
            ignoreScrollReset = false
        }

        // When the offset equals the container height, the container scrolls to the origin. With
        // no container, both sides fall back to 0, so this branch still runs and clears the flag.
        if (container?.translationY?.toInt() ?: 0 == container?.height ?: 0) {
            Logger.d("PersonScrollerHelper", "getPullDownHandler step 1")
            container?.scrollTo(0, 0)
            ignoreScrollReset = false
        }
    }

    // Type 0 and unknown types suppress the reset, type 1 clears both flags, type 2 resets once.
    fun updateScrollType(scrollType: Int) {
        when (scrollType) {
            0 -> {
                resetPending = false
                ignoreScrollReset = true
            }

            2 -> {
                ignoreScrollReset = false
                if (!resetPending) {
                    resetPending = true
                    scrollReset()
                }
            }

            1 -> {
                resetPending = false
                ignoreScrollReset = false
            }

            else -> {
                resetPending = false
                ignoreScrollReset = true
            }
        }
    }

    fun scrollReset() {
        Logger.d("PersonScrollerHelper", "scrollReset ignoreScrollReset $ignoreScrollReset")
        if (!ignoreScrollReset) {
            container?.startResetScroll()
        }
    }
}
