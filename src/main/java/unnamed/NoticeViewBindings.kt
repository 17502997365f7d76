/*
 * Data-binding adapters that pass layout attributes to a NoticeView.
 */
package unnamed

import androidx.databinding.BindingAdapter
import com.hihonor.intelligent.NoticeView

object NoticeViewBindings {

    @JvmStatic
    @BindingAdapter(value = ["noticeViewState"], requireAll = false)
    fun setNoticeViewState(noticeView: NoticeView, state: Int?) {
        // A null state is ignored, so the view keeps its previous state.
        state?.let {
            noticeView.setState(it)
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["noticeViewEvent"], requireAll = false)
    fun setNoticeViewEvent(noticeView: NoticeView, event: ItemClickListener?) {
        // Unlike the other two adapters, a null event is applied and clears the listener.
        noticeView.clickListener = event
    }

    @JvmStatic
    @BindingAdapter(value = ["noticeViewCustomCustomize"], requireAll = false)
    fun setNoticeViewCustomCustomize(noticeView: NoticeView, customData: CardData?) {
        customData?.let {
            // A custom error is shown only when data is bound, and null leaves the view unchanged.
            noticeView.showCustomError(it)
        }
    }

}
