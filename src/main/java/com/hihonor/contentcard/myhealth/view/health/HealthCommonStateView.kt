/*
 * Draws one section of a bar: a background drawable with an optional cursor image, inflated during
 * construction and updated through updateState.
 */
package com.hihonor.contentcard.myhealth.view.health

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import com.hihonor.servicecore.utils.DensityUtils
import unnamed.HealthCommonStateBinding
import unnamed.setVisible

class HealthCommonStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned by initView during init; the constructor's context is non-null, so initView never
     * returns early.
     */
    private lateinit var mBinding: HealthCommonStateBinding

    init {
        initView(context)
    }

    /**
     * res is the section background. A non-zero id shows that cursor image and marks the section
     * selected at full opacity, while 0 hides the cursor and dims the section to 25%.
     */
    fun updateState(
        res: Int,
        id: Int,
    ) {
        mBinding.cursor.setImageResource(id)
        mBinding.container.setBackgroundResource(res)
        mBinding.cursor.setVisible(id != 0)
        mBinding.container.isSelected = id != 0
        if (id == 0) {
            mBinding.container.alpha = 0.25f
        } else {
            mBinding.container.alpha = 1f
        }
    }

    fun initView(context: Context?) {
        context ?: return
        mBinding = HealthCommonStateBinding.inflate(LayoutInflater.from(context))
        // The inflated root is given a fixed 52 dp height and the full parent width before it is
        // added as the only child.
        mBinding.root.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(52f))
        addView(mBinding.root)
    }

    companion object
}
