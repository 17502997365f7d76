/*
 * Lets a HiBoardNestedContainer take the scroll a child leaves over. Before the child scrolls,
 * touch drags move an offset container back toward scrollY 0. Leftover upward touch movement after
 * the child goes to the container's damping, and a fling leftover releases its fling. If the
 * container isn't a HiBoardNestedContainer, pre-scrolls consume nothing.
 */
package unnamed

import android.view.View
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger

class FeedNestedHelper(
    container: Any?
) : HiBoardNestedContainer.INestedParent {

    val mContainer: HiBoardNestedContainer? = container as? HiBoardNestedContainer

    override fun onNestedScrollRemainder(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if(dy > 0) {
            scrollAfterUp(dy, type, consumed)
        }
    }

    override fun onNestedPreScrollRemainder(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if(dy > 0) {
            preScrollAfterUp(dy, consumed, type)
        } else if(dy < 0) {
            preScrollAfterDown(dy, consumed, type)
        }
    }

    fun preScrollAfterDown(dy: Int, consumed: IntArray, type: Int) {
        Logger.d(TAG, "onNestedPreScrollAfterDown dy=%s consumed[1]=%s type" +
                "%s", dy, consumed[1], type)
        val scrollY = mContainer?.let { it.scrollY }?:0
        // Clamps so the container stops at 0: scrollY 30 with dy -50 gives -30, ending at 0 rather
        // than -20.
        var dyCanUse = if (scrollY + dy <= 0) -scrollY else dy
        if(scrollY > 0 && type == SCROLL_TYPE_TOUCH) {
            mContainer?.scrollBy(0, dyCanUse)
            consumed[1] += dyCanUse
        }
    }

    fun preScrollAfterUp(dy: Int, consumed: IntArray, type: Int) {
        Logger.d(TAG, "onNestedPreScrollAfterUp dy=%s consumed[1]=%s type" +
                "%s", dy, consumed[1], type)
        val scrollY = mContainer?.let { it.scrollY }?:0
        // Mirror clamp while pulled below 0: scrollY -30 with dy 50 gives 30.
        var dyCanUse = if (scrollY + dy >= 0) -scrollY else dy
        if(scrollY < 0 && type == SCROLL_TYPE_TOUCH) {
            mContainer?.scrollBy(0, dyCanUse)
            consumed[1] += dyCanUse
        }
    }

    fun scrollAfterUp(dy: Int, type: Int, consumed: IntArray) {
        Logger.d(TAG, "onNestedScrollAfterUp dy=%s type" +
                "%s", dy, type)
        if (type == SCROLL_TYPE_TOUCH && dy != 0) {
            mContainer?.dampingTouch(dy, true)
            // All of dy is reported consumed, so none of it goes back to the child.
            consumed[1] += dy
        } else if (type == SCROLL_TYPE_FLING) {
            mContainer?.releaseFling()
        }
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        val scrollY = mContainer?.scrollY ?: 0
        Logger.d(TAG, "onNestedPreFling scrollY=%s", scrollY)
        // Returns true to take the fling whenever the container is offset.
        return scrollY != 0
    }

    companion object {
        private const val TAG = "FeedNestedHelper"
        private const val SCROLL_TYPE_TOUCH = 0
        private const val SCROLL_TYPE_FLING = 1
    }
}
