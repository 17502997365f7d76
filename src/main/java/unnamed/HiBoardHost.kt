/*
 * Contract exposing an optional activity and popup state for a host.
 */
package unnamed

import android.app.Activity

interface HiBoardHost {
    val activity: Activity?
    val popupFlag: Boolean?
    fun isHiBoardShowPopupWindow(): Boolean
}
