/*
 * Provides data-binding adapters that style hot-list rows by a zero-based rank index: the sort
 * number's colour and style, the divider margins and the picture-text rank badge. Each adapter
 * treats indices 0 to 2 as top ranks and shows the rank as the index plus one.
 */
package unnamed

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import com.hihonor.hiboard.feature_hot_list_card.R

object HotListBindingAdapters {
	@JvmStatic
	@BindingAdapter(value = arrayOf<String>("formatSortNum"), requireAll = false)
	fun bindSortNum(textView: TextView, i: Int) {
		// Index is zero-based. Ranks 0..2 get red bold italic, later ones yellow italic. The text
		// is i+1 plus a space, e.g. 0 gives "1 ".
		if (i < 3) {
			textView.setTextColor(textView.getContext().getColor(R.color.hot_list_text_sort_red))
			textView.setTypeface(null, Typeface.BOLD_ITALIC)
		} else {
			textView.setTextColor(textView.getContext().getColor(R.color.hot_list_text_sort_yellow))
			textView.setTypeface(null, Typeface.ITALIC)
		}
		textView.setText(StringBuilder().append((i + 1)).append(" ").toString())
	}

	@JvmStatic
	@BindingAdapter(value = arrayOf<String>("hotListDivierMargin"), requireAll = false)
	fun bindDividerMargin(view: View, i: Int) {
		// The cast requires ConstraintLayout params; any other parent type throws
		// ClassCastException.
		val layoutParams =
			view.layoutParams as ConstraintLayout.LayoutParams
		// The top three ranks get a 32-dip start margin and the others 12 dip, while the end
		// margin is 12 dip for all.
		if (i < 3) {
			layoutParams.marginStart =
				view.context.resources.getDimension(com.hihonor.hiboard.R.dimen.ui_32_dip).toInt()
			layoutParams.marginEnd =
				view.context.resources.getDimension(com.hihonor.hiboard.R.dimen.ui_12_dip).toInt()
		} else {
			layoutParams.marginStart =
				view.context.resources.getDimension(com.hihonor.hiboard.R.dimen.ui_12_dip).toInt()
			layoutParams.marginEnd =
				view.context.resources.getDimension(com.hihonor.hiboard.R.dimen.ui_12_dip).toInt()
		}
	}

	@JvmStatic
	@BindingAdapter(value = arrayOf<String>("hotListPicTextSortNum"), requireAll = false)
	fun bindPicTextSortNum(textView: TextView, i: Int) {
		// Indices 0, 1 and 2 each get their own badge, and every later index shares the normal
		// one.
		if (i == 0) {
			textView.setBackgroundResource(R.drawable.hot_list_pic_text_rank_1)
		} else if (i == 1) {
			textView.setBackgroundResource(R.drawable.hot_list_pic_text_rank_2)
		} else if (i == 2) {
			textView.setBackgroundResource(R.drawable.hot_list_pic_text_rank_3)
		} else {
			textView.setBackgroundResource(R.drawable.hot_list_pic_text_rank_normal)
		}
		// Unlike bindSortNum, no space is appended, so index 2 gives "3".
		textView.setText(StringBuilder().append((i + 1)).append("").toString())
	}
}
