/*
 * Builds a horizontal bar of section views. Each build removes the previous children and then adds
 * one child per background resource in sectionList. The section at position takes all remaining
 * width through weight 1 and gets the cursor id. Every other section is a fixed 10 dp wide and
 * receives id 0. addTempStateInfo builds sections of type HealthCommonStateView, and
 * addBmiStateInfo builds HealthBmiStateView sections that also receive the BMI flag, the BMI value
 * and a width.
 */
package com.hihonor.contentcard.myhealth.view.health

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import unnamed.HealthCommonChartBinding
import unnamed.setMarginEnd

class HealthCommonChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Nullable, so each use goes through safe calls. If it were null, the add methods would create
     * views without attaching them.
     */
    private var binding: HealthCommonChartBinding? = null

    /**
     * This runs before itemSpacing is initialized, so itemSpacing is still 0 here; initView
     * doesn't read it.
     */
    init {
        initView(context)
    }

    private val itemSpacing: Int = DensityUtils.dp2px(4f)

    fun addTempStateInfo(
        sectionList: List<Int>,
        position: Int,
        id: Int,
    ) {
        Logger.d(TAG, "addTempStateInfo position = %s", position)
        // Clears the old sections so that repeated calls replace the bar instead of appending to
        // it.
        binding?.container?.removeAllViews()
        sectionList.forEachIndexed { index, resId ->
            val healthBaseView = HealthCommonStateView(context)
            // A width of 0 with weight 1 lets this section take the space the fixed-width sections
            // leave. If position matches no index, every section stays at 10 dp and none is
            // active.
            if (index == position) {
                healthBaseView.layoutParams =
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
            } else {
                val indexitemSpacing: Int = DensityUtils.dp2px(10f)
                healthBaseView.layoutParams =
                    LinearLayout.LayoutParams(indexitemSpacing, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // With three sections, the first two get the 4 dp end margin and the last gets none,
            // so there is no gap at the end.
            if (index != sectionList.size - 1) {
                healthBaseView.setMarginEnd(itemSpacing)
            }
            healthBaseView.updateState(resId, if (index == position) id else 0)
            binding?.container?.addView(healthBaseView)
        }
    }

    fun addBmiStateInfo(
        sectionList: List<Int>,
        position: Int,
        id: Int,
        bmiIndex: Pair<Boolean, Float>? = null,
        widt: Int? = null,
    ) {
        // bmiIndex.first is the isBmi flag and .second is the BMI value. widt is forwarded as
        // cardWidth.
        Logger.d(TAG, "addTempStateInfo position = %s --- isBmi = %s --- bmiIndex = %s", position, bmiIndex?.first, bmiIndex?.second)
        binding?.container?.removeAllViews()
        sectionList.forEachIndexed { index, resId ->
            val healthBaseView = HealthBmiStateView(context)
            if (index == position) {
                healthBaseView.layoutParams =
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
            } else {
                val indexitemSpacing: Int = DensityUtils.dp2px(10f)
                healthBaseView.layoutParams =
                    LinearLayout.LayoutParams(indexitemSpacing, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            if (index != sectionList.size - 1) {
                healthBaseView.setMarginEnd(itemSpacing)
            }
            // Each section receives the same highlighted position, not its own index, so
            // setBmiIndex's position == 1 test refers to which section is active.
            healthBaseView.setBmiIndex(resId, if (index == position) id else 0, bmiIndex?.first, bmiIndex?.second, position, widt)
            binding?.container?.addView(healthBaseView)
        }
    }

    fun initView(context: Context) {
        binding = HealthCommonChartBinding.inflate(LayoutInflater.from(context))
        binding?.root?.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(binding?.root)
    }

    companion object {
        private const val TAG = "HealthCommonChartView"
    }
}
