/*
 * Fades the spanned text by drawing it through a single-colour shader with lowered alpha, while
 * updateMeasureState does nothing so layout matches unfaded text.
 */
package unnamed

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

import androidx.core.graphics.ColorUtils

/**
 * 淡化文字的Span,按alpha比例降低文字颜色透明度
 */
internal class FadeTextSpan(var alpha: Float) : MetricAffectingSpan() {

    override fun updateMeasureState(textPaint: TextPaint) {
        // nothing to do
    }

    override fun updateDrawState(textPaint: TextPaint) {
        // At alpha 1 or more the paint is left as is; below it, paint alpha 255 with alpha 0.4
        // gives 102.
        if (alpha < 1) {
            val color = ColorUtils.setAlphaComponent(
                textPaint.color, (textPaint.alpha * alpha).toInt()
            )
            textPaint.shader = LinearGradient(0F, 0F, 0F, 0F, color, color, Shader.TileMode.CLAMP)
        }
    }
}
