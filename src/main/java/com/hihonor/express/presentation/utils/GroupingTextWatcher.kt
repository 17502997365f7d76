package com.hihonor.express.presentation.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Groups what is typed into [editText]: the [separator] stands at each index of [positions] in
 * the shown text (with 3 and 8, "13812345678" shows as "138 1234 5678"). Subclasses call
 * super.afterTextChanged first and then read the grouped text.
 */
open class GroupingTextWatcher(private val editText: EditText) : TextWatcher {

    var separator: Char = ' '

    val positions: MutableList<Int> = ArrayList()

    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        if (formatting || editable == null) {
            return
        }
        val plain = editable.toString().replace(separator.toString(), "")
        val grouped = StringBuilder()
        for (c in plain) {
            if (grouped.length in positions) {
                grouped.append(separator)
            }
            grouped.append(c)
        }
        if (grouped.toString() != editable.toString()) {
            formatting = true
            editable.replace(0, editable.length, grouped)
            formatting = false
            editText.setSelection(editable.length)
        }
    }
}
