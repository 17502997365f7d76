/*
 * Frame layout that inflates a data-bound subheader with a title and an action. The host attaches
 * a view model, a click handler and a lifecycle owner to that binding. The binding is inflated in
 * init, so each bind method can be called any time after construction. On each measure with a
 * positive width, the title is capped at about two thirds of the available width minus spacing,
 * and shorter titles keep wrap_content.
 */
package com.hihonor.intelligent.feature.fastapp.presentation.ui

import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.hihonor.hiboard.feature_fastapp.R
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger

import hiboard.EditViewModel
import hiboard.SubHeaderClick
import hiboard.UserDefinedHwsubheaderTitleActionBinding

class SubHeadControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle){

    lateinit var binding: UserDefinedHwsubheaderTitleActionBinding

    var editMode: MutableLiveData<Boolean> = MutableLiveData()

    init {
        initView(context)
    }

    /**
     * Returns 0 for empty text; otherwise it returns the measured width plus 0.5. It also sets the
     * paint's text size, which here is the title's own size.
     */
    private fun measureTextWidth(text: CharSequence, paint: TextPaint, textSize: Float): Float {
        paint.textSize = textSize
        var measureTextWidth = 0F
        if (!TextUtils.isEmpty(text)) {
            measureTextWidth = (paint.measureText(text.toString())) + 0.5F
        }
        return measureTextWidth
    }

    private fun initView(context: Context) {
        Logger.d(TAG, "init inflate")

        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.user_defined_hwsubheader_title_action, this, true
        )

    }

    fun bindEditViewModel(editViewModel: EditViewModel) {
        Logger.d(TAG, "initEditViewModel")

        binding.setEditViewModel(editViewModel)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // A zero width, as with an unspecified measure spec, leaves the title's layout params as
        // they are.
        if (width > 0) {
            val sourceViewWidth = width - DensityUtils.dp2px(8.0f) // 8 is a redundancy number
            val title = binding.leftSubTv.text
            val paint = binding.leftSubTv.paint
            val textWidth = measureTextWidth(title, paint, binding.leftSubTv.textSize) // 不包含action View的宽度
            // With a width of 1080 px and dp2px(8) = 24, the source width is 1056 and the expected
            // width is 1056/3*2 + 0.5 - 24 = 680.5, which becomes 680 when applied.
            val expectedWidth = sourceViewWidth * 1.0 / 3 * 2 + 0.5f - DensityUtils.dp2px(8.0f)
            //  使得标题尽量能占满 2 : 3 屏幕，且和ActionView左右间距在8dp
            if (textWidth < expectedWidth) {
                binding.leftSubTv.layoutParams.width = LayoutParams.WRAP_CONTENT
            } else {
                val layoutParams: ViewGroup.LayoutParams = binding.leftSubTv.layoutParams
                layoutParams.width = expectedWidth.toInt()
                binding.leftSubTv.layoutParams = layoutParams
            }
        }
        // The layout params are adjusted before this call so that the same measure pass uses the
        // new title width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun bindLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        binding.setLifecycleOwner(lifecycleOwner)
    }

    fun bindSubHeaderClick(subHeaderClickImpl: SubHeaderClick) {
        binding.setSubHeaderClick(subHeaderClickImpl)
    }
    companion object {
        private const val TAG = "SubHeadControlView"
    }
}
