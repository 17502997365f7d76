/*
 * Counts how many lines a HwTextView's current text would take at a given width. It builds a
 * StaticLayout that copies the view's text, paint, spacing, padding, break strategy, hyphenation,
 * line limit and ellipsize settings. getTextLines first subtracts the view's compound start and
 * end padding from the width, then caps the count at the view's maxLines.
 */
package unnamed

import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

object TextLineUtils {
    /**
     * maxLines of -1 means no limit here, so it is passed as Int.MAX_VALUE.
     */
    fun createStaticLayout(view: HwTextView, width: Int): StaticLayout {
        val builder = StaticLayout.Builder.obtain(
            view.text,
            0,
            view.text.length,
            view.paint,
            width
        ).setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
            .setLineSpacing(view.lineSpacingExtra, view.lineSpacingMultiplier)
            .setIncludePad(view.includeFontPadding)
            .setBreakStrategy(view.breakStrategy)
            .setHyphenationFrequency(view.hyphenationFrequency)
            .setMaxLines(if (view.maxLines == -1) Int.MAX_VALUE else view.maxLines)
        // Justification mode exists only on API 26 and above; older devices lay out without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(view.justificationMode)
        }
        // Ellipsizing applies only to views without a key listener, and truncates at the full
        // layout width.
        if (view.ellipsize != null && view.keyListener == null) {
            builder.setEllipsize(view.ellipsize).setEllipsizedWidth(width);
        }
        return builder.build()
    }

    fun getTextLines(textView: HwTextView, textViewWidth: Int): Int {
        Logger.d(
            "TextViewLineUtils",
            " getTextLines  textViewWidth: %s",
            textViewWidth
        )
        // Example: a 300 px view with 20 px of compound padding on each side is measured at 260
        // px.
        val layout =
            createStaticLayout(
                textView,
                textViewWidth - textView.compoundPaddingStart - textView.compoundPaddingEnd
            )
        val lineCount = layout.lineCount

        val maxLines = textView.maxLines
        // Returns the smaller of maxLines (-1 meaning no limit) and the measured line count.
        return if (maxLines != -1 && maxLines <= lineCount) maxLines else lineCount
    }
}
