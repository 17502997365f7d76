/*
 * Callback for closing and for restoring state from a Bundle.
 */
package unnamed

import android.os.Bundle

interface BundleCallback {

    /**
     * 关闭
     *
     */
    fun onClose()

    /**
     * 恢复状态
     *
     */
    fun onRestoreState(b: Bundle)

}
