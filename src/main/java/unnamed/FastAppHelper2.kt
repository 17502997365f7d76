/*
 * Coordinates nested scrolling between a scroll container and its main page. onNestedScroll is the
 * entry point: scroll types -1 and 1 restart the reset timers, and -1 also reloads the bottom and
 * top distance budgets from the main page limits. Positive dy is spent from those budgets and may
 * then scroll the container toward its maximum. Negative dy hands the container's own scroll
 * offset back to the main page, once at once and again through a handler message on the main
 * looper.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import kotlin.math.min

class FastAppHelper2 {
    companion object {

    }

    private var scrollContainer: HiBoardNestedContainer? = null
    /**
     * Positive dy still to be absorbed without scrolling; loaded from mainPageMaxScroll on scroll
     * type -1.
     */
    private var bottomDistance = 0
    private var animating = false
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Built lazily from the app context's main looper; stays null and is retried on the next
     * access if that looper is null. Every message moves the container's offset back to the main
     * page, and message 2 also clears ignoreScroll.
     */
    private var scrollHandler: Handler? = null
        get() {
            if (field == null) {
                field = AppContext2.getContext().mainLooper?.let {
                    Handler(it) { message ->
                        if (message.what == 2) {
                            ignoreScroll = false
                        }
                        val scrollY = scrollContainer?.scrollY ?: 0
                        val maxDistance = scrollContainer.mainPageMaxScroll
                        Logger.d(
                            "FastAppHelper",
                            "scrollHandler bottomDistance=%s, scrollY=%s",
                            maxDistance,
                            scrollY
                        )
                        // Same transfer as checkOffset; a non-positive offset leaves both views
                        // untouched.
                        val offset = min(scrollY, maxDistance)
                        if (offset > 0) {
                            scrollContainer.sendMainPageScroll(0, offset)
                            scrollContainer?.scrollBy(0, -offset)
                            scrollContainer?.invalidate()
                        }
                        return@Handler true
                    }
                }
            }
            return field
        }

    /**
     * True from a reset until message 2 arrives about 1000 ms later; a newer reset restarts that
     * wait.
     */
    var ignoreScroll = false
        private set

    /**
     * Negative while budget remains; once it reaches 0 or above, fastAppCollapse does no more
     * scrolling.
     */
    private var topDistance = 0

    /**
     * Scrolls the main page by the offset and the container back by the same amount. Example:
     * scrollY 120 with mainPageMaxScroll 80 gives offset 80 and leaves scrollY 40.
     */
    private fun checkOffset() {
        val scrollY = scrollContainer?.scrollY ?: 0
        val maxScroll = scrollContainer.mainPageMaxScroll
        val offset = min(scrollY, maxScroll)
        if (offset > 0) {
            Logger.d(
                "FastAppHelper",
                "checkOffset bottomDistance=%s, scrollY=%s",
                maxScroll,
                scrollY
            )
            scrollContainer.sendMainPageScroll(0, offset)
            scrollContainer?.scrollBy(0, -offset)
            scrollContainer?.invalidate()
        } else {
            Logger.d(
                "FastAppHelper",
                "checkOffset return"
            )
        }
    }

    /**
     * Returns the part of dy the caller should treat as not consumed here; only fastAppCollapse
     * can make it non-zero. Other scroll types skip the reset.
     */
    fun onNestedScroll(dy: Int, scrollType: Int): Int {
        Logger.d(
            "FastAppHelper",
            "nestedScrollY dy=%s, scrollY=%s scrollType=%s",
            dy,
            scrollContainer?.scrollY,
            scrollType
        )
        when (scrollType) {
            -1 -> {
                resetInfoFlow()
                bottomDistance = scrollContainer.mainPageMaxScroll
                topDistance = scrollContainer.mainPageMinScroll
            }

            1 -> {
                resetInfoFlow()
            }
        }
        return scrollByDy(dy)
    }

    private fun resetInfoFlow() {
        Logger.d(
            "FastAppHelper",
            "resetInfoFlowWhenFastAppAnimateEnd message discard"
        )
        // Clearing all messages first drops pending transfers, so the 1000 ms timer for
        // ignoreScroll restarts from now; the 350 ms animating window restarts the same way.
        scrollHandler?.removeCallbacksAndMessages(null)
        scrollHandler?.sendEmptyMessageDelayed(
            2,
            1000
        )
        ignoreScroll = true
        animating = true
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({
            animating = false
        }, 350)
    }

    private fun scrollByDy(dy: Int): Int {
        val scrollY = scrollContainer?.scrollY ?: 0
        if (dy > 0) {
            return fastAppCollapse(dy, scrollY)
        } else if (dy < 0 && scrollY > 0) {
            // Transfers now, then queues message 0 to repeat the transfer when the handler runs.
            checkOffset()
            Logger.d(
                "FastAppHelper",
                "sendEmptyMessage dy=%s, scrollY=%s",
                dy,
                scrollY
            )
            scrollHandler?.sendEmptyMessage(0)
        }
        return 0
    }

    /**
     * Nothing is consumed while the main page's scroll position is below the container height.
     * Then bottomDistance absorbs dy: 100 with dy 30 leaves 70 and returns 0; 20 against dy 30
     * returns 20 and drops to 0.
     */
    private fun fastAppCollapse(dy: Int, scrollY: Int): Int {
        val headScrollY = scrollContainer.mainPageScrollY
        if (headScrollY < (scrollContainer?.height ?: 0)) {
            return 0
        }
        if (bottomDistance >= dy) {
            bottomDistance -= dy
            return 0
        } else if (bottomDistance > 0) {
            val overScroll = bottomDistance
            bottomDistance = 0
            return overScroll
        } else {// bottom distance used up: consume the remaining top distance before collapsing
            if (topDistance >= 0) {
                return 0
            }
            // Example: topDistance -50 plus dy 30 gives -20, so the whole 30 scrolls, capped at
            // maxScroll - scrollY.
            topDistance += dy
            val maxScroll = AppDiModule.manager.getMaxScroll(
                scrollContainer
            )
            if (topDistance >= 0) {
                // Crossing zero scrolls only the part of dy needed to reach it: -20 plus dy 30
                // gives 10, so 20 scrolls.
                val offset = min(maxScroll - scrollY, dy - topDistance)
                if (offset > 0) {
                    Logger.d(
                        "FastAppHelper",
                        "fastApp collapse1, scrollBy dy=%s, scrollY=%s",
                        offset,
                        scrollY
                    )
                    scrollContainer?.scrollBy(0, offset)
                    scrollContainer?.invalidate()
                }
            } else {
                val offset = min(maxScroll - scrollY, dy)
                if (offset > 0) {
                    Logger.d(
                        "FastAppHelper",
                        "fastApp collapse2, scrollBy dy=%s, scrollY=%s",
                        offset,
                        scrollY
                    )
                    scrollContainer?.scrollBy(0, offset)
                    scrollContainer?.invalidate()
                }
            }
        }
        return 0
    }

    /** True for the 350 ms after the info flow was reset. */
    fun isAnimating(): Boolean = animating

    /**
     * Every scroll step reads and moves this container; with null, scrollY reads as 0 and the
     * scrollBy calls are skipped.
     */
    fun setScrollContainer(container: HiBoardNestedContainer?) {
        scrollContainer = container
    }

}
