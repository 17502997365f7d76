/*
 * Binds arbitrary data onto an optional view using a context and an optional activity.
 */
package unnamed

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity

interface ContextViewBinder {
    fun bindView(context: Context, activity: FragmentActivity?, data: Any, view: View?)
}
