package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard of an activity's input field.
 */
object KeyboardUtils {
    private const val SHOW_DELAY_MS = 100L

    private fun inputMethodManager(context: Context): InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    /** Focuses the view and opens the keyboard on it once the window has it laid out. */
    fun showKeyboard(view: View?, activity: Activity) {
        if (view == null || activity.isFinishing) return
        view.requestFocus()
        view.postDelayed({
            inputMethodManager(activity)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }, SHOW_DELAY_MS)
    }

    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        inputMethodManager(activity)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** On destroy: closes the keyboard and lets go of the focused field. */
    fun release(activity: Activity) {
        hideKeyboard(activity)
        activity.currentFocus?.clearFocus()
    }
}
