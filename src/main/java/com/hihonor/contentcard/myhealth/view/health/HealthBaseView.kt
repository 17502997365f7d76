/*
 * Provides a card view that clips itself to a rounded rectangle and builds a background gradient
 * from a color key. The init block installs an outline provider that rounds the corners by 8 dp.
 * setGradientBackgroundColor stores the key and then calls the inherited resetColor.
 * getGradientColor turns the key into a start color and the same color at zero alpha. getCardType
 * returns an empty string here, so getGradientHeight yields 1f unless a subclass reports one of
 * the listed card types.
 */
package com.hihonor.contentcard.myhealth.view.health

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.hihonor.contentcard.cardbase.ui.CardBaseView
import com.hihonor.contentcard.myhealth.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import unnamed.ContentCardView

open class HealthBaseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    CardBaseView(context, attrs, defStyleAttr), ContentCardView {

    /**
     * Converted from dp to pixels on first use, which is the first outline request, not
     * construction.
     */
    private val radius by lazy {
        DensityUtils.dp2px(8f)
    }

    /**
     * The color key read by getGradientColor; null, or any key that getColorResId doesn't know,
     * means no gradient.
     */
    protected var colorName: String? = null
    override fun getCardType(): String =
        ""

    init {
        // The outline is computed from the view's current width and height each time, so the
        // rounded corners follow resizes; clipToOutline then clips drawing to that shape.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
            }
        }
        clipToOutline = true
    }

    /**
     * Maps a key to the resource holding the gradient's start color, and returns null for null or
     * unknown keys.
     */
    fun getColorResId(colorName: String?): Int? {
        return when (colorName) {
            "orange_red" -> R.color.bg_orange_red_gradient_start
            "orange" -> R.color.bg_orange_gradient_start
            "purple" -> R.color.bg_purple_gradient_start
            "yellow" -> R.color.bg_yellow_gradient_start
            "red" -> R.color.bg_red_gradient_start
            "blue" -> R.color.bg_blue_gradient_start
            "cyan" -> R.color.bg_cyan_gradient_start
            "green" -> R.color.bg_green_gradient_start
            else -> null
        }
    }

    /**
     * For a start color of 0xFF3366CC, red, green and blue come out as 0x33, 0x66 and 0xCC, so the
     * end color is 0x003366CC: the same hue, fully transparent.
     */
    override fun getGradientColor(): Pair<Int, Int>? {
            Logger.d(getCardType(), "getGradientColor color: $colorName")
            return colorName?.let {
                // This return exits getGradientColor itself, not just the let block, so an unknown
                // key yields null.
                val id: Int = getColorResId(it) ?: return null
                val startColor = resources.getColor(id, null)
                val alpha = 0
                val red = startColor shr 16 and 0xFF
                val green = startColor shr 8 and 0xFF
                val blue = startColor and 0xFF
                return Pair(startColor, Color.argb(alpha, red, green, blue))
            }
    }

    // The listed health cards use a gradient that covers two thirds of the card height.
    override fun getGradientHeight(): Float = when (getCardType()) {
            "EMPTY_ONE_CARD",
            "BLOOD_OXYGEN_CARD",
            "HEART_RATE_CARD",
            "SLEEP_DURATION_CARD",
            "BMI_CARD",
            "SLEEP_SPORADIC_CARD",
            "BLOOD_PRESSURE_CARD",
            "BODY_TEMPERATURE_CARD",
            "BLOOD_SUGAR_CARD",
            "STRESS_CARD",
            "BOUNDARY_SCENES_CARD",
            -> 0.6666667f

            else -> 1f
        }

    override fun isCustomStyle(): Boolean = false

    fun setGradientBackgroundColor(colorName: String?) {
        // The key is assigned before resetColor runs because getGradientColor reads colorName.
        this.colorName = colorName
        resetColor()
    }

    companion object
}
