/*
 * Provides a single-line, centered label for the card name, set in a 10dip medium typeface with
 * 2dp side padding and ellipsized at the end. Its text color comes from the primary text color
 * resource, which applyPrimaryColor and reapplyTextColor re-resolve from the current context.
 */
package com.hihonor.intelligent.iconservicecard.presentation.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.core.content.ContextCompat
import com.hihonor.adsdk.common.uikit.phone.hwtextview.widget.HwTextView
import com.hihonor.uikit.hwresources.R
import unnamed.DimensionUtils
import unnamed.ServiceCard

class NameView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HwTextView(context, attrs, defStyleAttr) {
    private val dp2 by lazy {
        DimensionUtils.instance.dpToPx(2F)
    }

    init {
        val typefaceName =
        context.resources.getString(R.string.magic_text_font_family_medium)
        typeface = Typeface.create(typefaceName, Typeface.NORMAL)
        gravity = Gravity.CENTER
        setPadding(dp2, 0, dp2, 0) // 内边距
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END
        // Uses dip rather than sp, so the system font scale does not enlarge the label.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F)
        applyPrimaryColor()
    }

    fun bindName(iconService: ServiceCard) {
        text = iconService.name()
    }

    fun reapplyTextColor() {
        applyPrimaryColor()
    }

    fun applyPrimaryColor() {
        setTextColor(ContextCompat.getColor(context, R.color.magic_color_text_primary))
    }
}
