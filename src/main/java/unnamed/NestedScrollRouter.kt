/*
 * Routes each nested scroll callback from the container to exactly one of three helpers built over
 * the same host. Every callback re-reads the feed settings and the bottom layout state in a fixed
 * priority: card scrolling first, then classic scrolling or an active bottom layout, and the float
 * helper otherwise. Because the choice is made per call, a settings change between callbacks can
 * send later steps of one gesture to a different helper than its earlier steps.
 */
package unnamed

import android.view.View
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger

/**
 * Forwards nested scroll callbacks to the card helper, the classic helper or the
 * float helper, depending on the feed settings and the bottom layout state.
 */
class NestedScrollRouter(host: Any?) : HiBoardNestedContainer.INestedParent {
    /**
     * All three helpers are created eagerly in the constructor, each given the same host, whether
     * or not its mode is ever selected.
     */
    @JvmField
    val cardScrollHandler = CardNestedHelper(host)

    @JvmField
    val bottomScrollHandler = FloatNestedHelper(host)

    @JvmField
    val defaultScrollHandler = ClassicNestedHelper(host)

    /**
     * With card scrolling on, the leftover scroll is only logged and consumed is left untouched;
     * otherwise the classic helper's onNestedPreScrollSettle or the float helper's
     * onNestedPreFlingAfterScroll receives dy, type and consumed.
     */
    override fun onNestedScrollRemainder(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // The card helper has nothing to do here
        if(FeedSettings.isCardScrollEnabled(AppContext.globalContext)){
            Logger.d("onNestedScrollAfter card")
            return
        }
        if(FeedSettings.isClassicScrollEnabled(AppContext.globalContext) || isBottomLayoutActive()) {
            defaultScrollHandler.onNestedPreScrollSettle(dy, type, consumed)
            return
        }
        bottomScrollHandler.onNestedPreFlingAfterScroll(dy, type, consumed)
    }

    override fun onNestedPreScrollConsumed(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if(FeedSettings.isCardScrollEnabled(AppContext.globalContext)){
            cardScrollHandler.onNestedPreScrollBefore(target, dx, dy, consumed, type)
            return
        }
        if(FeedSettings.isClassicScrollEnabled(AppContext.globalContext) || isBottomLayoutActive()) {
            defaultScrollHandler.onNestedPreScrollBefore(target, dx, dy, consumed, type)
            return
        }
        // The float helper calls take no dx, so horizontal movement is not passed along on this
        // path.
        bottomScrollHandler.onNestedPreScrollBefore(target, dy, consumed, type)
    }

    override fun onNestedScrollConsumed(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if(FeedSettings.isCardScrollEnabled(AppContext.globalContext)){
            cardScrollHandler.onNestedScroll(target, dx, dy, consumed, type)
            return
        }
        if(FeedSettings.isClassicScrollEnabled(AppContext.globalContext) || isBottomLayoutActive()) {
            defaultScrollHandler.onNestedScrollBefore(target, dx, dy, consumed, type)
            return
        }
        bottomScrollHandler.onNestedScrollBefore(target, dy, consumed, type)
    }

    override fun onNestedPreScrollRemainder(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if(FeedSettings.isCardScrollEnabled(AppContext.globalContext)){
            cardScrollHandler.onNestedPreScroll(target, dx, dy, consumed, type)
            return
        }
        if(FeedSettings.isClassicScrollEnabled(AppContext.globalContext) || isBottomLayoutActive()) {
            defaultScrollHandler.onNestedPreScroll(target, dx, dy, consumed, type)
            return
        }
        bottomScrollHandler.internalOnNestedPreScroll(target, dy, consumed, type)
    }

    /**
     * True only when the bottom layout tab is selected in the info flow container and
     * SwitchManager reports the app config load state as not ready; then the classic helper is
     * used even with classic scrolling off, unless card scrolling is on.
     */
    fun isBottomLayoutActive(): Boolean {
        return AppDiModule.infoFlowContainerManager.isSelected("TAG_BOTTOM_LAYOUT") &&
                !SwitchManager.isLoadStateReady(AppConfigManager.loadState)
    }

    /**
     * Returns whatever the chosen helper reports; only vy is forwarded and vx is ignored.
     */
    override fun onNestedPreFling(target: View, vx: Float, vy: Float): Boolean {
        if(FeedSettings.isCardScrollEnabled(AppContext.globalContext)){
            return cardScrollHandler.onNestedPreFling(target, vy)
        }
        if(FeedSettings.isClassicScrollEnabled(AppContext.globalContext) || isBottomLayoutActive()) {
            return defaultScrollHandler.onNestedPreFling(target, vy)
        }
        return bottomScrollHandler.onNestedPreFling(target, vy)
    }

    /**
     * Stop follows the same rule, so the helper that ends the gesture is whichever one is selected
     * at stop time.
     */
    override fun onStopNestedScroll(target: View, type: Int) {
        if(FeedSettings.isCardScrollEnabled(AppContext.globalContext)){
            cardScrollHandler.onStopNestedScroll(target, type)
            return
        }
        if(FeedSettings.isClassicScrollEnabled(AppContext.globalContext) || isBottomLayoutActive()) {
            defaultScrollHandler.onStopNestedScroll(target, type)
            return
        }
        bottomScrollHandler.onStopNestedScroll(target, type)
    }
}
