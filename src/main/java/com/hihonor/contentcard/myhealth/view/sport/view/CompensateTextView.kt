/*
 * Lets the text view measure as usual, then reports a wider measured box and leaves the height as
 * measured.
 */
package com.hihonor.contentcard.myhealth.view.sport.view

import android.content.Context
import android.util.AttributeSet
import com.hihonor.contentcard.myhealth.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

/**
 * 测量宽度大于 0 时，在测量宽度上补偿 ui_4_dip 的间距
 */
class CompensateTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HwTextView(context, attrs, defStyleAttr) {

    /**
     * Resolved lazily on the first measure that has a positive width, then reused.
     */
    private val paddingTwo: Int by lazy { context.resources.getDimension(R.dimen.ui_4_dip).toInt() }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        Logger.d(
            TAG,
            "on Measure measureWidth= %s, measureHeight= %s",
            measuredWidth,
            measuredHeight
        )
        // A zero width stays zero, so an empty or collapsed view takes no extra space. For
        // example, 100 px measured plus a 12 px dimension reports 112 px.
        if (measuredWidth > 0) {
            setMeasuredDimension(measuredWidth + paddingTwo, measuredHeight)
        }
    }

    companion object {
        private const val TAG = "CompensateTextView"
    }
}
