/*
 * Handles touch events for a nested container and coordinates them with a shared menu layer. On
 * each event, dispatchTouchEvent first records where the gesture started and posts the direction
 * of the first move past the touch slop to an event bus. On a down it resets the container's
 * scroll state and notifies the scene and info-card floors. On an up or cancel it asks the scroll
 * handler to reset when the container sits above its top. interceptTouchEvent claims the gesture
 * while the menu is visible, and onTouchEvent then forwards events to the menu. The intercept flag
 * and start point are reset for each gesture.
 */
package unnamed

import android.os.Build
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.annotation.RequiresApi
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.intelligent.widget.HiBoardNestedContainer.IEventDispatcher
import com.hihonor.intelligent.widget.HiBoardNestedContainer.IView
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs

class PersonDispatchHelper(viewHost: Any?) : IEventDispatcher,
    IView {
    /**
     * Set only when a gesture is claimed for the menu, and cleared on the next down.
     */
    private var isIntercepted = false
    /**
     * Raw screen coordinates of the down event, used to measure how far a move has travelled.
     */
    private var firstX = 0f
    private var firstY = 0f
    /**
     * Ensures only one direction is posted per gesture.
     */
    private var isMoved = false

    /**
     * Is null when the host is not a HiBoardNestedContainer, and every container call is then
     * skipped.
     */
    private val viewContainer: HiBoardNestedContainer? = viewHost as? HiBoardNestedContainer
    private val menuLayer: MainMenuManager by lazy { MainMenuManager.getInstance() }
    private val deviationThreshold by lazy {
        ViewConfiguration.get(AppContext.getGlobalContext()).scaledTouchSlop
    }

    init {
        // Hands the container to the shared scroll handler when the helper is built, so
        // checkScrollBack can later reset it.
        ModeReporter.getScrollHandler().setContainer(viewContainer)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs before the action switch, so on a down the scene-card notice precedes the info-card
        // notice.
        trackEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                resetSpringBack()
                isIntercepted = false
                notifyInfoCard(viewContainer)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                checkScrollBack()
            }
        }
        // A second finger going down is consumed here and never reaches the cancel handling below.
        if (ev.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            return true
        }
        // A cancel while the menu is visible is turned into onMenuOpened instead of being dropped.
        if (ev.action == MotionEvent.ACTION_CANCEL && menuLayer.isMenuVisible()) {
            Logger.w("PersonDispatchHelper", "person container received actionCancel, menu is in dragLayerState")
            menuLayer.onMenuOpened()
        }
        return false
    }

    private fun checkScrollBack() {
        // A negative scrollY means the container has been pulled above its top, so the handler
        // springs it back. A null container counts as 0 and skips this.
        if ((viewContainer?.scrollY ?: 0) < 0) {
            ModeReporter.getScrollHandler().scrollReset()
        }
    }

    // Posts the direction of the first move that leaves the touch slop
    private fun trackEvent(event: MotionEvent) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                Logger.d("PersonDispatchHelper", "dispatchTouchEvent ACTION_DOWN")
                notifySceneCard(viewContainer)
                isMoved = false
                firstX = event.rawX
                firstY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = abs(event.rawX - firstX)
                val deltaY = abs(event.rawY - firstY)
                if (!isMoved) {
                    // Vertical is checked first, so when both axes pass the slop on the same move,
                    // vertical wins. For example, with a slop of 24, dx 30 and dy 25 post a
                    // vertical move.
                    if (abs(deltaY) > deviationThreshold) {
                        LiveEventBus.get(MOVE_EVENT, String::class.java).post(VERTICAL_MOVE)
                        isMoved = true
                    } else if (abs(deltaX) > deviationThreshold) {
                        LiveEventBus.get(MOVE_EVENT, String::class.java).post(HORIZONTAL_MOVE)
                        isMoved = true
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isMoved = false
                firstX = 0f
                firstY = 0f
            }
        }
    }

    /**
     * While the menu is visible the parent is told not to intercept, and later events reach
     * onTouchEvent. Otherwise the interface's default decides.
     */
    override fun interceptTouchEvent(ev: MotionEvent): Boolean {
        if (menuLayer.isMenuVisible()) {
            Logger.d("PersonDispatchHelper", "person intercept event due to dragState")
            isIntercepted = true
            viewContainer?.requestDisallowInterceptTouchEvent(true)
            return true
        } else {
            return super<IEventDispatcher>.interceptTouchEvent(ev)
        }
    }

    /**
     * Always consumes the event, whether or not it was passed on to the menu.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (isIntercepted || menuLayer.isMenuVisible()) {
            menuLayer.dispatchTouchEvent(ev)
        }
        return true
    }

    private fun resetSpringBack() {
        viewContainer?.resetScrollState()
    }

    private fun notifySceneCard(container: HiBoardNestedContainer?) {
        container?.invokeFunction(
            target = FloorType.SCENE,
            arg = CUSTOM_EVENT_SHOW_SCENE_CARD,
            data = null)
    }

    private fun notifyInfoCard(container: HiBoardNestedContainer?) {
        container?.invokeFunction(
            target = FloorType.INFO_CARD,
            arg = CUSTOM_EVENT_SHOW_INFO_CARD,
            data = null)
    }

    companion object {
        private const val MOVE_EVENT = "move_event"
        private const val VERTICAL_MOVE = "move_vertical"
        private const val HORIZONTAL_MOVE = "move_horizontal"
        /**
         * Event codes passed as arg to invokeFunction for the scene and info-card floors.
         */
        private const val CUSTOM_EVENT_SHOW_SCENE_CARD = 53
        private const val CUSTOM_EVENT_SHOW_INFO_CARD = 46
    }
}
