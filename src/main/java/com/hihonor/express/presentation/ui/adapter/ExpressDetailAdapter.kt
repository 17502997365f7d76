/*
 * Lays out the rows of an express tracking timeline. Each bind first picks a card shape from the
 * row's place in the view model's detail list. It then measures the content text to set both the
 * timeline dot's top margin and the connector line's height to the same offset, so the dot sits
 * beside the text's first line.
 */
package com.hihonor.express.presentation.ui.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.hihonor.express.databinding.ItemFExpressDetailBinding
import com.hihonor.express.presentation.ui.itemmodel.ExpressDetailModel
import com.hihonor.express.presentation.viewmodel.ExpressDetailViewModel
import unnamed.BindingListAdapter2
import unnamed.BindingViewHolder

class ExpressDetailAdapter(viewModel: ExpressDetailViewModel) : BindingListAdapter2<ExpressDetailViewModel, ExpressDetailModel,
    ItemFExpressDetailBinding>(null, viewModel) {

    override fun onBindViewHolder(
        holder: BindingViewHolder<ExpressDetailViewModel, ItemFExpressDetailBinding>,
        position: Int
    ) {
        super.onBindViewHolder(holder, position)
        val totalCount=viewModel?.expressDetailList?.value?.size
        // Example with 3 rows: position 0 gets type 1, position 1 gets type 2, and position 2 gets
        // type 3. A list of exactly 1 row gets type 0. If the list size is unknown, position 0
        // still gets type 1 and every other row gets type 2.
        when {
            totalCount == 1 -> {
                holder.binding.rlMyPhoneItem.setCardType(0)
            }
            position == 0 -> {
                holder.binding.rlMyPhoneItem.setCardType(1)
            }
            totalCount!=null &&  position == totalCount -1  -> {
                holder.binding.rlMyPhoneItem.setCardType(3)
            }
            else -> {
                holder.binding.rlMyPhoneItem.setCardType(2)
            }
        }

        // Example: a font box of 40px gives 20, and a 6px text margin, 2px text padding and 12px
        // container padding bring it to 40. A 16px dot then gives an offset of 40 − 8 = 32.
        val contentTextHeight =getTextHeight(
            holder.binding.tvExpressContent,
            holder.binding.llExpressTop.paddingTop
        )
        val image = holder.binding.ivExpressPoint
        val pointImageParams =image.layoutParams
        val offsetFromContentToPoint =
            contentTextHeight - pointImageParams.height * OFFSET_SCALE

        // The dot moves only when its layout params carry margins, but the line height is set in
        // either case.
        if (pointImageParams is ViewGroup.MarginLayoutParams) {
            pointImageParams.topMargin = offsetFromContentToPoint.toInt()
            holder.binding.ivExpressPoint.layoutParams = pointImageParams
        }

        val lineInfo=holder.binding.vExpressLine.layoutParams
        lineInfo.height= offsetFromContentToPoint.toInt()
        holder.binding.vExpressLine.layoutParams=lineInfo
    }

    /**
     * Adds half of the font's bottom-to-top height to the text view's top margin (0 when it has
     * none), its top padding, and the padding passed in by the caller.
     */
    private fun  getTextHeight(textView: TextView, paddingTop:Int):Float{
        val paintFont = textView.paint.getFontMetrics()
        val textHeight =
            (paintFont.bottom - paintFont.top) * OFFSET_SCALE
        val marginLayoutParams = textView.getLayoutParams() as? ViewGroup.MarginLayoutParams
        return textHeight + (marginLayoutParams?.topMargin ?: 0) +
            textView.paddingTop +
            paddingTop
    }

    companion object {
        private const val OFFSET_SCALE: Float = 0.5f
    }
}
