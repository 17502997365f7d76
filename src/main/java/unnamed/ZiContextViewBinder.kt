package unnamed

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity

/**
 * Starts a page for a view that was tapped: the search box hands its card and view to the search
 * starter (SearchJumper), which opens the search page from them.
 */
interface ZiContextViewBinder {
    fun bindView(context: Context, activity: FragmentActivity?, searchInfo: Any, view: View?)
}
