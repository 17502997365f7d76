/*
 * Keeps separator characters at exactly the indices in separatorPositions while text is typed into
 * the edit text. Each pass makes at most one edit and returns, and that edit triggers
 * afterTextChanged again until the text is consistent. Only then does the callback fire, with
 * whether the length equals maxLength and the text stripped of separators.
 */
package unnamed

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher

import com.hihonor.uikit.phone.hwedittext.widget.HwEditText

open class SeparatedInputWatcher internal constructor(private val et: HwEditText) :
    TextWatcher {

    var separator = ' '
    val separatorPositions: ArrayList<Int> = ArrayList()
    var maxLength = 0

    var callback: ((Boolean,String) -> Unit)? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        if (s == null) return
        val string = s.toString()
        if (string.isEmpty()) return

        // A trailing separator is always dropped, so deleting "4" from "123 4" leaves "123".
        if (string.lastOrNull() == separator) {
            deleteCharAt(s, string.lastIndex)
            return
        }

        // With positions [3], "1234" gets a separator inserted at index 3 and becomes "123 4" on
        // the next pass.
        string.forEachIndexed { i, ch ->
            if (separatorPositions.contains(i)) {
                if (ch != separator) {
                    insertSeparator(s, i)
                    return
                }
            } else {
                if (ch == separator) {
                    deleteCharAt(s, i)
                    return
                }
            }
        }
        fixCursorPosition(s)
        callback?.invoke(string.length == maxLength,string.replace(separator.toString(), ""))
    }


    private fun deleteCharAt(editable: Editable, index: Int) {
        editable.delete(index, index + 1)
        fixCursorPosition(editable)
    }

    private fun insertSeparator(editable: Editable, index: Int) {
        val filter = editable.filters
        // Filters are cleared during the insert so that one such as a length limit cannot reject
        // the separator; they are restored afterwards.
        editable.filters = arrayOf<InputFilter>()
        editable.insert(index, separator.toString())
        editable.filters = filter
        fixCursorPosition(editable)
    }

    private fun fixCursorPosition(editable: Editable) {
        // If the character just before the cursor is a separator, the cursor is moved in front of
        // it.
        val targetPosition = et.selectionStart - 1
        if (editable.toString().getOrNull(targetPosition) == separator) {
            et.setSelection(targetPosition)
        }
    }


}
