package unnamed

import android.text.Layout
import android.text.StaticLayout
import android.widget.TextView

/**
 * Text measuring for the scene floor's title rows.
 */
object TextViewUtils {
    /** The height that [text] takes in [textView]'s paint, wrapped at [width], with its padding. */
    fun measureTitleHeight(textView: TextView, text: CharSequence?, width: Int): Int {
        val layout = StaticLayout(
            text ?: "", textView.paint, width.coerceAtLeast(0), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true
        )
        return layout.height + textView.paddingTop + textView.paddingBottom
    }
}
