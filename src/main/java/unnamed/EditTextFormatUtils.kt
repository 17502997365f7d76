/*
 * Groups HwEditText input with separators: applyFormatWatcher computes separator positions and a
 * max length, loads them into the given SeparatedInputWatcher, registers it and re-sets the text,
 * while textWithFormatRemoved strips separators only when that watcher is the view's tag.
 */
package unnamed

import android.text.InputFilter
import com.hihonor.uikit.phone.hwedittext.widget.HwEditText

//获取去除分隔符后的纯文本内容
fun HwEditText.textWithFormatRemoved(): String {
    val watcher = tag as? SeparatedInputWatcher
    return if (watcher == null) {
        this.text.toString()
    } else {
        this.text.toString().replace(watcher.separator.toString(),"")
    }
}
/**
     * 用于对 HwEditText 输入框的文本内容进行动态格式化，支持插入分隔符，
     * 并控制最大输入长度，确保输入内容符合指定数字分组格式。
     *
     * @param format 一个数组，表示每段内容的字符长度，例如 intArrayOf(3, 4, 4)
     *               表示将内容按照 3-4-4 的格式进行插入分隔符。
     * @param separatorChar 用于插入内容之间的分隔符字符，默认是空格 ' '。
     *
     * 使用示例：
     * ```
     * val edit = findViewById<HwEditText>(R.id.editText)
     * val format = intArrayOf(3, 4, 4)
     * edit.applyFormatWatcher(format, ' ', textWatcher)
     * ```
     *
     * 注意：
     * - `format` 的长度必须大于 1，最后一段之后不添加分隔符。
     * - 分隔位置采用累加位置计算。
     */
fun HwEditText.applyFormatWatcher(format: IntArray, separatorChar: Char = ' ',textWatcher: SeparatedInputWatcher) {
    require(format.size > 1) { "Format array size must greater than 1." }
    val separatorPositions = mutableListOf<Int>()
    var totalLength = 0
    format.forEachIndexed { index, len ->
        totalLength += len
        // For 3,4,4 the positions are 3 and 8, each shifted by the separators before it, and the
        // max length becomes 11 + 2 = 13.
        if (index != format.lastIndex) separatorPositions.add(totalLength + index)
    }
    totalLength += format.size - 1

    // Read before the watcher is reconfigured, so a tagged watcher still strips its old separator.
    val unformattedText = textWithFormatRemoved()

    textWatcher.separator = separatorChar
    textWatcher.separatorPositions.clear()
    textWatcher.separatorPositions.addAll(separatorPositions)
    textWatcher.maxLength = totalLength

    addTextChangedListener(textWatcher)

    setMaxLengthFilter(totalLength)
    // Setting the plain text passes it through the registered watcher under the new positions.
    setText(unformattedText)
    setSelection(this.text.length)
}
/**
 * 设置或更新最大长度限制（InputFilter.LengthFilter）
 */
fun HwEditText.setMaxLengthFilter(maxLength: Int) {
    val filters = this.filters.toList().toMutableList()
    // Dropping earlier LengthFilters keeps a single limit across repeated calls.
    filters.removeIf { it is InputFilter.LengthFilter }
    filters.add(InputFilter.LengthFilter(maxLength))
    this.filters = filters.toTypedArray()
}
