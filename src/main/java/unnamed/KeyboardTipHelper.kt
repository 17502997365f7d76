package unnamed

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Opens the soft keyboard on an edit text once the text has focus and is laid out (the search
 * box of a right-to-left layout takes it this way).
 */
class KeyboardTipHelper private constructor() {

    fun show(activity: Activity, editText: EditText) {
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        editText.post {
            val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    companion object {
        private val instance = KeyboardTipHelper()

        @JvmStatic
        fun getInstance(): KeyboardTipHelper = instance
    }
}
