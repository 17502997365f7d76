/*
 * Draws one section of a BMI bar: a background drawable plus an optional cursor image whose start
 * margin is set from the BMI value. initView inflates the layout during construction. setBmiIndex
 * uses calculateRatio to decide where the cursor sits.
 */
package com.hihonor.contentcard.myhealth.view.health

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import unnamed.HealthBmiStateBinding
import unnamed.setMarginStart
import unnamed.setVisible

class HealthBmiStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned by initView during init, so every later access in this class finds it set.
     */
    private lateinit var mBinding: HealthBmiStateBinding

    /**
     * Used as the section width when the caller passes no cardWidth.
     */
    private val margin76 by lazy {
        DensityUtils.dp2px(76f)
    }

    /**
     * Subtracted from the computed position before it becomes the cursor's start margin.
     */
    private val margin5 by lazy {
        DensityUtils.dp2px(5f)
    }

    init {
        initView(context)
    }

    // Position of the BMI value within the 18.5 to 24 range, as a fraction of the section width.
    fun calculateRatio(bmi: Float?): Float {
        // For a BMI of 21.25 this gives 2.75 / 5.5 = 0.5; null gives 0. Values below 18.5 give a
        // negative ratio, and values above 24 give more than 1.
        val proportion = if (bmi != null) {
            (bmi - 18.5) / 5.5
        } else {
            0.0
        }
        Logger.i(TAG, "calculateRatio proportion = %S", proportion)
        return proportion.toFloat()
    }

    fun setBmiIndex(
        res: Int,
        id: Int,
        isBmi: Boolean?,
        bmiIndex: Float?,
        position: Int,
        cardWidth: Int?,
    ) {
        // An id of 0 marks a section that is not active: its cursor is hidden, it is not selected,
        // and it is dimmed to 25% opacity.
        mBinding.cursor.setImageResource(id)
        mBinding.container.setBackgroundResource(res)
        mBinding.cursor.setVisible(id != 0)
        mBinding.container.isSelected = id != 0
        if (id == 0) {
            mBinding.container.alpha = 0.25f
        } else {
            mBinding.container.alpha = 1f
        }

        // Only an active section, when isBmi is true and position is 1, places its cursor
        // proportionally. For a BMI of 21.25, a cardWidth of 200 and margin5 of 10, the margin is
        // 0.5 × 200 − 10 = 90.
        if (isBmi == true && id != 0 && position == 1) {
            var cursorLocation = calculateRatio(bmiIndex)* (cardWidth ?: margin76) - margin5
            Logger.d(
                TAG,
                "setBmiIndex cursorLocation = %s --- cardWidth = %s",
                cursorLocation,
                cardWidth,
            )
            // Clamped so that a BMI below 18.5, which gives a negative ratio, can't produce a
            // negative margin.
            if (cursorLocation < 0.0f) {
                cursorLocation = 0.0f
            }
            mBinding.cursor.setMarginStart(cursorLocation.toInt())
        } else {
            // Roughly centers the cursor. margin5 / 2 is integer division, so a width of 200 and
            // margin5 of 11 give 100 − 5 = 95.
            mBinding.cursor.setMarginStart(((cardWidth ?: margin76) * 0.5f - margin5 / 2).toInt())
        }
    }

    fun initView(context: Context?) {
        context ?: return
        mBinding = HealthBmiStateBinding.inflate(LayoutInflater.from(context))
        mBinding.root.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(52f))
        addView(mBinding.root)
    }

    companion object {
        private const val TAG = "HealthBmiStateView"
    }
}
