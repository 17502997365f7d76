/*
 * Callback contract for input events: content changes with key, value and view, state changes,
 * TextWatcher-style text edits, and type changes.
 */
package unnamed

import android.view.View

interface InputEventListener {
    fun onInputChanged(key: String?, value: String?, view: View?, text: CharSequence?)

    fun onStateChanged(recursive: Boolean)

    fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int)

    fun onTypeChanged(type: Int)
}
