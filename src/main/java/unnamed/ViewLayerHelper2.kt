/*
 * Gives a view a hardware layer through HardwareLayerManager or sets its layer type to none; a
 * null view is left alone.
 */
package unnamed

import android.view.View

object ViewLayerHelper2 {

    fun applyLayerType(view: View?, useHardwareLayer: Boolean) {
        view?.let {
            if (useHardwareLayer) {
                HardwareLayerManager.getInstance().applyHardwareLayer(it, true)
            } else {
                it.setLayerType(View.LAYER_TYPE_NONE, null)
            }
        }
    }
}
