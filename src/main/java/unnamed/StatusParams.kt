/*
 * Holds process-wide UI state flags for the stack and scene views in one singleton shared by all
 * callers. Most animation and touch flags are plain vars, and several setters log each old-to-new
 * transition. The menuShown and animationLocked setters also act on the value they receive. The
 * three AtomicBoolean fields allow compare-and-set from different threads, while the other fields
 * have no synchronization. shouldHide and menuShown consult the SceneViewModel singleton.
 */
package unnamed

import android.os.Parcelable
import androidx.lifecycle.MutableLiveData
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.atomic.AtomicBoolean

object StatusParams {

    var dragging = false

    var savedState: Parcelable? = null

    var updateAnimationPlaying: Boolean = false
        set(value) {
            Logger.i(StatusParams.TAG, "checkRelativeStatus isUpdateAnimationPlaying was set from $field to $value")
            field = value
        }

    /** Set when the stack inserts or removes an item: the floor's height change then animates. */
    var hideAnimationPending: Boolean = false

    /** Set while an emptied stack waits to be destroyed (300 ms, or until the touch ends). */
    var delayedUpdatePending: Boolean = false

    var changeHeightAnimationPlaying: Boolean = false
        set(value) {
            Logger.i(StatusParams.TAG, "checkRelativeStatus isChangeHeightAnimationPlaying was set from $field to $value")
            field = value
        }

    var openCloseAnimationPlaying: Boolean = false
        set(value) {
            Logger.i(StatusParams.TAG, "checkRelativeStatus isOpenCloseAnimationPlaying was set from $field to $value")
            field = value
        }

    var comprehensiveAnimPlaying: Boolean = false
        set(value) {
            Logger.i(StatusParams.TAG, "isComprehensiveAnimPlaying was set from $field to $value")
            field = value
        }

    var needChangeHeightAnimation: Boolean = false
        set(value) {
            Logger.i(StatusParams.TAG, "checkRelativeStatus needChangeHeightAnimation was set from $field to $value")
            field = value
        }

    var longPressAnimationPlaying: Boolean = false
        set(value) {
            Logger.i(StatusParams.TAG, "checkRelativeStatus isLongPressAnimationPlaying was set from $field to $value")
            field = value
        }

    var requiresRefresh: Boolean = false

    val pendingUpdate = AtomicBoolean(false)

    val pendingHide = AtomicBoolean(false)

    var touchEnabled: Boolean = false

    var shouldAnimate: Boolean = false

    var scrolling: Boolean = false

    var initialized: Boolean = false
        /**
         * initialized can be written only inside this object.
         */
        private set

    var isSwappingCard: Boolean = false
        set(value) {
            Logger.i(StatusParams.TAG, "checkRelativeStatus isSwappingCard was set from $field to $value")
            field = value
        }

    var bottomWhenOpenTouched: Boolean? = null
        set(value) {
            Logger.d(StatusParams.TAG, "HIBOARD_SCENE_ANIMATION isBottomWhenOpenTouched was set from %s to %s", field, value)
            field = value
        }

    var mainRvTopWhenTouched: Boolean? = null
        set(value) {
            Logger.d(StatusParams.TAG, "HIBOARD_SCENE_ANIMATION isMainRvTopWhenTouched was set from %s to %s", field, value)
            field = value
        }

    var existingHideStateForUpdate: Boolean = false
        set(value) {
            Logger.d(StatusParams.TAG, "HIBOARD_SCENE_ANIMATION isExistingHideStateForUpdate was set from %s to %s", field, value)
            field = value
        }

    var slideStatus: SlideState = SlideState.STATE_SLIDE_INIT
        set(value) {
            // Only a real change is logged, but the value is stored either way.
            if (value != field) {
                Logger.i(StatusParams.TAG, "HIBOARD_SCENE_DATA slideStatus was set from $field to $value")
            }
            field = value
        }
    const val TAG = "StatusParams"

    val statusLiveData = MutableLiveData<Boolean>()

    var menuShown = false
        set(value) {
            Logger.d(StatusParams.TAG, "%s isMenuShown is changed from %s to %s", "HIBOARD_SCENE_DATA", field, value)
            // Closing the menu (true to false) calls SceneViewModel's checkSyncData before the new
            // value is stored; opening it, or setting false again, does nothing extra.
            if (!value && field) {
                val instance = SceneViewModel.getInstance()
                instance.checkSyncData()
            }
            field = value
        }

    fun isMenuShown(): Boolean = menuShown

    /** Set while the user's touch is on the HiBoard stack view (its focus); scene syncs wait meanwhile. */
    var transitionRunning: Boolean = false

    val pendingRefresh = AtomicBoolean(false)

    /** Set when the awareness location-permission card is clicked: the next resume sends the slide-in broadcast once. */
    var awarenessLocationPermissionCardClicked: Boolean = false

    fun shouldHide(): Boolean {
        // Returns true only when the scene floor status is 0.
        val flag = SceneViewModel.getInstance().getSceneFloorStatus() == 0
        Logger.d(StatusParams.TAG, "%s shouldHide=%s", "HIBOARD_SCENE_STATE", flag)
        return flag
    }

    var animationLocked = false
        set(value) {
            // The lock holds only while a long-press animation plays: setting true while
            // longPressAnimationPlaying is false stores false, and a later end of that animation
            // does not clear an already stored true.
            field = value && longPressAnimationPlaying
        }
}
