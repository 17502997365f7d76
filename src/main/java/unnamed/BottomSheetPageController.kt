/*
 * Keeps a stack of bottom-sheet pages shown inside a host container, with the last pushed page as
 * the one on screen. pushPage only records a page; navigateTo pushes and slides the new page in
 * with the right-hand animations, while navigateBack pops and slides back with the left-hand ones.
 * In both cases the lifecycle swap (onPause and onHide on the outgoing page, ensureInitialized and
 * onShow on the incoming one) waits until the animation ends. onTopPageVisible and onTopPageHidden
 * pass the host's visibility on to the top page only.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.hihonor.intelligent.widget.R
import com.hihonor.intelligent.widget.bottomsheet.BottomSheetHostContainer
import com.hihonor.intelligent.widget.bottomsheet.BottomSheetPageBase
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import java.util.Stack

class BottomSheetPageController(private val container: BottomSheetHostContainer) {
    /**
     * The bottom element is the root page and the last element is the visible one; iterating a
     * Stack runs from bottom to top.
     */
    private val pageStack = Stack<BottomSheetPageBase>()
    /**
     * Only the top page is paused; an exception from the lookup or from onPause is logged, not
     * rethrown.
     */
    fun collapseTopPage() {
        try {
            val view = ListUtils.last(pageStack)
            view?.onPause()
        } catch (e: Exception) {
            Logger.e(TAG, "collapsed list is empty")
        }
    }

    /**
     * The root page is never popped. With size 3 it pops to 2 and returns true; with size 1 it
     * returns false and leaves the stack unchanged.
     */
    fun navigateBackIfPossible(sheet: HwBottomSheet?): Boolean {
        return if (pageStack.size > 1) {
            navigateBack(sheet)
            true
        } else {
            false
        }
    }

    fun navigateBack(sheet: HwBottomSheet?) {
        Logger.i(TAG, "navigateBack")
        // This guard keeps at least one page on the stack, even when the method is called
        // directly.
        if (pageStack.size <= 1) {
            return
        }
        // pop must come before peek so that peek yields the page beneath, which becomes the new
        // top.
        val previousView = pageStack.pop()
        val currentView = pageStack.peek()
        val exitAnim = AnimationUtils.loadAnimation(container.context, R.anim.slide_out_anim_left)
        val enterAnim = AnimationUtils.loadAnimation(container.context, R.anim.slide_in_anim_left)
        // The listener sits on the exit animation, and onAnimationStart makes the revealed page
        // visible again, undoing the GONE set by navigateTo when it was covered.
        exitAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                currentView.setVisibility(View.VISIBLE)
            }

            // The lifecycle swap is deferred to the end of the slide, so the outgoing page keeps
            // its state while it is still moving on screen.
            override fun onAnimationEnd(animation: Animation?) {
                // The popped page is torn down by its own onDetachedFromWindow once removed.
                previousView.onPause()
                previousView.onHide()
                currentView.ensureInitialized()
                currentView.onShow()
                container.removeView(previousView)
            }

            override fun onAnimationRepeat(animation: Animation?) {}

        })
        // Both animations start together; only the exit animation's end drives the callbacks
        // above.
        previousView.startAnimation(exitAnim)
        currentView.startAnimation(enterAnim)
        // Binding happens at once, before the animation ends.
        sheet?.let { currentView.bindBottomSheet(it) }
    }

    /**
     * Exceptions are caught and logged. Because last() is read before push, a failing lookup
     * leaves nextView off the stack.
     */
    fun navigateTo(nextView: BottomSheetPageBase, sheet: HwBottomSheet?) {
        Logger.i(TAG, "navigateTo nextView $nextView ")
        try {
            // This is captured before the push so that it still refers to the outgoing page.
            val currentView = ListUtils.last(pageStack)
            pageStack.push(nextView)
            slidePages(currentView, nextView) {
                // The covered page is made GONE only after the slide finishes; navigateBack turns
                // it visible again when its exit animation starts.
                currentView.setVisibility(View.GONE)
                currentView.onPause()
                currentView.onHide()
                nextView.ensureInitialized()
                nextView.onShow()
            }
            sheet?.let { nextView.bindBottomSheet(it) }
        } catch (e: Exception) {
            Logger.e(TAG, "navigateTo list is empty")
        }
    }

    /**
     * Does nothing when last() yields null, and logs instead of throwing on exceptions.
     */
    fun onTopPageVisible() {
        try {
            val view = ListUtils.last(pageStack)
            // The host's resume shows the top page (and its first showing initializes it).
            view?.ensureInitialized()
            view?.onShow()
        } catch (e: Exception) {
            Logger.e(TAG, "onVisible list is empty")
        }
    }

    fun onTopPageHidden() {
        try {
            val view = ListUtils.last(pageStack)
            view?.onPause()
        } catch (e: Exception) {
            Logger.e(TAG, "onVisible list is empty")
        }
    }

    /**
     * Mirrors navigateBack with right-hand animations. The listener is attached to the enter
     * animation after both start, and onEnd runs once that animation ends.
     */
    private fun slidePages(
        previousView: View,
        nextView: View,
        onEnd: () -> Unit
    ) {
        val exitAnim = AnimationUtils.loadAnimation(container.context, R.anim.slide_out_anim_right)
        val enterAnim = AnimationUtils.loadAnimation(container.context, R.anim.slide_in_anim_right)
        previousView.startAnimation(exitAnim)
        nextView.startAnimation(enterAnim)
        enterAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                onEnd.invoke()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
    }

    /**
     * Every page gets the new rect, including the covered ones beneath the top, so a page revealed
     * later already has the current padding.
     */
    fun applyRectToPages(rect: Rect) {
        for (item in pageStack) {
            item.onPaddingChanged(rect)
        }
    }

    /**
     * Unlike navigateTo, this does no animation, no lifecycle calls and no container changes.
     */
    fun pushPage(page: BottomSheetPageBase) {
        pageStack.push(page)
    }

    companion object {
        private const val TAG = "BottomSheetPageController"
    }
}
