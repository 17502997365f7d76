/*
 * Click callback contract with one method receiving the clicked View.
 */
package unnamed

import android.view.View

/**
 * 单击处理
 *
 */
interface ViewClickListener2 {
    fun onViewClick(view: View)
}
