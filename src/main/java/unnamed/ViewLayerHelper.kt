/*
 * Switches a view between a hardware layer, applied through HardwareLayerManager, and no layer; a
 * null view is ignored.
 */
package unnamed

import android.view.View

object ViewLayerHelper {
    /**
     * 设置视图层级类型
     *
     * @param hardwareAccelerated 是否开启硬件加速
     */
    fun setHardwareLayer(view: View?, hardwareAccelerated: Boolean) {
        if (null == view) {
            return
        }
        if (hardwareAccelerated) {
            HardwareLayerManager.getInstance().applyHardwareLayer(view, true)
        } else {
            view.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }
}
