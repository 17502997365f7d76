package unnamed

import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils

/**
 * The fold and notch state that the board's windows are sized by: whether the device folds and
 * is open, its display mode, and the notch display setting that [FoldableState2] keeps.
 */
object FoldableDeviceHelper {

    /** Told when the user turns the notch display setting on or off. */
    interface NotchSwitchListener {
        fun onNotchSwitchChanged(isOn: Boolean)
    }

    /** A view that follows the fold and notch state. */
    interface Listener : NotchSwitchListener

    /** The display state that the screen width helpers take: the notch display setting. */
    fun foldState(): Boolean = FoldableState2.isNotchSwitchEnabled

    fun isFoldableDevice(): Boolean = DeviceUtils.isFoldable()

    /** A foldable unfolded to its full display. */
    fun isOpen(): Boolean = isFoldableDevice() && DeviceUtils.isFullDisplayMode()

    fun getDisplayMode(): Int = HnFrameworkUtils.getDisplayMode()

    /** Content is padded around the cut-out when the device has one and its area is shown. */
    fun shouldApplyCutOut(): Boolean = DeviceUtils.isNotch() && FoldableState2.isNotchSwitchEnabled

    /** The unfolded inner display has no cut-out at its top. */
    fun isTopCutOutIgnored(): Boolean = isOpen()
}
