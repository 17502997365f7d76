package unnamed

import android.view.View

/**
 * Puts views on a hardware layer (ViewLayerHelper, ViewLayerHelper2: the feed's scrolling and
 * animated views); turning it off gives the view no layer.
 */
class HardwareLayerManager private constructor() {

    fun applyHardwareLayer(view: View, enabled: Boolean) {
        view.setLayerType(if (enabled) View.LAYER_TYPE_HARDWARE else View.LAYER_TYPE_NONE, null)
    }

    companion object {
        private val instance = HardwareLayerManager()

        @JvmStatic
        fun getInstance(): HardwareLayerManager = instance
    }
}
