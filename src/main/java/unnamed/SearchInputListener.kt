/*
 * Callbacks for visibility changes, suggestion clicks and text edits, with edit arguments shaped
 * like TextWatcher.onTextChanged.
 */
package unnamed

import android.view.View

interface SearchInputListener {

    fun onVisibilityChanged(isVisible: Boolean)

    fun onSuggestionClicked(
        word: String?,
        requestId: String?,
        view: View?,
        source: CharSequence?,
    )

    fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
}
