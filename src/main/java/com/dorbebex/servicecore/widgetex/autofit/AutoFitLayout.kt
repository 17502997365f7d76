/*
 * A frame layout that reads sizeToFit, minTextSize and precision from the AutoFitTextView
 * styleable once, during construction. Each HwTextView child added later gets an AutoFitTextHelper
 * measurer configured from those values. The measurer is stored in a weak map keyed by that child.
 */
package com.dorbebex.servicecore.widgetex.autofit

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.dorbebex.servicecore.widgetex.R
import java.util.WeakHashMap
import unnamed.AutoFitTextHelper

/**
 * Layout that applies auto-fit text sizing to the [HwTextView] children added to it.
 */
class AutoFitLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private var sizeToFit: Boolean = false
    private var minTextSize: Float = 0f
    private var precision: Float = 0f

    /**
     * Keys are held weakly, so an entry can be dropped after its child view is garbage collected.
     */
    private val fitters: WeakHashMap<View, AutoFitTextHelper> = WeakHashMap()

    init {
        applyAttributes(context, attrs, defStyle)
    }

    @SuppressLint("CustomViewStyleable")
    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // These defaults apply when no attributes are given. The -1 values fail the > 0 checks in
        // addView, so the helper keeps its own settings.
        var sizeToFit = true
        var minTextSize = -1
        var precision = -1f

        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.AutoFitTextView,
                defStyle,
                0
            )
            sizeToFit = a.getBoolean(R.styleable.AutoFitTextView_sizeToFit, true)
            minTextSize = a.getDimensionPixelSize(R.styleable.AutoFitTextView_minTextSize, -1)
            precision = a.getFloat(R.styleable.AutoFitTextView_precision, -1f)
            // The TypedArray must be recycled only after all three reads.
            a.recycle()
        }

        this.sizeToFit = sizeToFit
        this.minTextSize = minTextSize.toFloat()
        this.precision = precision
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)

        // Other children are added normally but get no measurer.
        if (child is HwTextView) {
            val textView = child
            val fitter = AutoFitTextHelper.AutofitMeasurer.create(textView).setEnabled(sizeToFit)

            if (precision > 0)
                fitter.setPrecision(precision)

            if (minTextSize > 0)
                // The value came from getDimensionPixelSize, so it is passed with the pixel unit.
                fitter.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize)

            fitters[textView] = fitter
        }
    }
}
