/*
 * Shows a single optional "more" row in a search list. The row exists only while setHasItems(true)
 * is in effect, and it displays a fixed asset icon. A click opens SearchMoreListActivity for
 * moreType and reports the event through the listener.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.feature.search.presentation.ui.activity.SearchMoreListActivity
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView

class SearchMoreAdapter(
    context: Context,
    private val moreType: Int,
    private val listener: SearchItemHelper?,
    private val searchTabEvent: String
) : BaseRecyclerAdapter(context, R.layout.search_more_item) {
    private var hasItems: Boolean = false

    override fun bindItem(holder: BaseRecyclerAdapter.ItemViewHolder, position: Int) {
        val view = holder.itemView
        val ivIcon = view.findViewById<HwImageView>(R.id.image)
        ivIcon.loadImage("file:///android_asset/fast_app_more_icon.png") {
            it.fadeIn = true
            it.drawableOptions = ImageLoadOptions.DrawableOptions(
                placeHolderResId = R.drawable.shape_search_more_bg,
                errorResId = R.drawable.shape_search_more_bg
            )
            it.retryCount = view.context.resources.getDimensionPixelSize(R.dimen.corner_radius_small)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerAdapter.ItemViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        holder.itemView.setOnClickListener { this.onItemClick(it) }
        return holder
    }

    private fun onItemClick(view: View) {
        // While the view model holds no primary info, a click does nothing, not even tracking.
        ServiceLocator2.searchViewModel.primaryInfo.value?.let {
            SearchMoreListActivity.launch(view.context, moreType, it)
            listener?.trackSearchMore(searchTabEvent)
        }
    }

    override fun getItemCount(): Int {
        return if (hasItems) 1 else 0
    }

    fun setHasItems(newItems: Boolean) {
        // Change notifications fire only on a transition. Going from false to true inserts row 0,
        // going from true to false removes it, and setting the current value again is silent.
        when {
            newItems && !hasItems -> notifyItemInserted(0)
            !newItems && hasItems -> notifyItemRemoved(0)
            else -> {
                // do nothing
            }
        }
        hasItems = newItems
    }
}
