/*
 * Supplies a host message and an attach step that does nothing unless overridden, and builds a
 * dialog that may be null.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity

interface DialogProvider {
    fun getHost(): DialogMessage

    fun attach(activity: FragmentActivity) {
    }

    /**
     * 创建对话框
     */

    fun createDialog(
        activity: Activity,
        listener: AgCardCallback?,
        doQuery: ResultCallback13<Void?, Void?>
    ): AlertDialog?
}
