package unnamed

import android.text.StaticLayout

import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

/**
 * 测量文本内容的高度
 * @receiver 用来测量的 TextView
 * @param text 文本内容
 * @param width TextView 最大宽度
 * @return 测量得到的高度，空白文本返回 0
 */
fun HwTextView.measureTextHeight(
    text: CharSequence,
    width: Int
): Int {
    // Whitespace-only text is also blank, so it returns 0 instead of a one-line height.
    if (text.isBlank()) return 0
    // Only the view's paint is used, so line spacing and maxLines set on the view do not affect
    // the height.
    val builder = StaticLayout.Builder
        .obtain(
            text, 0, text.length, paint,
            width
        )
    val layout = builder.build()
    return layout.height
}
