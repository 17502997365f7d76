/*
 * Sets a view's content description only when both the view and the text are non-null, and
 * otherwise does nothing.
 */
package unnamed

import android.view.View

object ContentDescriptionHelper {

    fun setContentDescriptionSafely(
        targetView: View?,
        contentDescription: String?,
    ) {
        if (targetView == null) return
        if (contentDescription == null) return
        targetView.contentDescription = contentDescription
    }
}
