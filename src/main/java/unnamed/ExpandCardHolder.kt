/*
 * Binds a card whose nested RecyclerView shows a list of news items, with an expand button.
 * bindData picks one of three states for the adapter position: expanded, because the position is
 * in the cached ids; collapsed with the button showing; or fully shown with no button when the
 * list is short. Tapping the expand area records the position, pauses the exposure callback,
 * toggles the child adapter and sends a tracking event. loadChildCards removes a child item and
 * then hides the button if the list has become short.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.LinkedHashMap
import org.json.JSONObject

/**
 * Card holding a child list that can collapse. Expanded state is kept by adapter position in
 * ReportsNewsCardAdapter.getCachedIds(), so it survives rebinding and recycling.
 */
class ExpandCardHolder(
    listener: DebouncedClickListener?,
    val callback: ExposureManager?,
    mBinding: ExpandCardBinding
) : NormalViewHolder<ExpandCardBinding>(
    mBinding, listener
) {
    /**
     * The same binding as mBinding, kept under this name so the companion helpers can reach the
     * button.
     */
    private val expandBinding: ExpandCardBinding

    /**
     * The child adapter is created once for each holder; later binds reach it again through
     * getAdapter and a cast.
     */
    init {
        expandBinding = mBinding
        expandBinding.childRecyclerView.setAdapter(CardListAdapter4(listener))
        expandBinding.childRecyclerView.setAnimation(null)
        expandBinding.childRecyclerView.setLayoutManager(
            LinearLayoutManager(
                expandBinding.getRoot().getContext()
            )
        )
    }

    fun bindData(data: List<PageCardModel>, position: Int) {
        val firstNewsItem = data.getOrNull(0) as? PageCardModel.ListCardNewsItemModel
        val category = firstNewsItem?.columnInfo?.categoryId
        // The category comes only from a first item of type ListCardNewsItemModel; any other first
        // item gives null, and therefore false.
        val enableJudgeHasRead = category == "morning" || category == "evening"
        expandBinding.childRecyclerView.setItemAnimator(null)
        val childAdapter = expandBinding.childRecyclerView.getAdapter() as? CardListAdapter4
        if (ReportsNewsCardAdapter.getCachedIds().contains(position)) {
            childAdapter?.submitData(
                data,
                true,
                enableJudgeHasRead
            )
            expandBinding.expandButton.setVisibility(View.GONE)
        } else {
            childAdapter?.submitData(
                data,
                false,
                enableJudgeHasRead
            )
            // Morning and evening lists show the button only above 8 items, other lists above 3.
            // For example, an evening list of 6 items is marked expanded with no button, and
            // another category's list of 4 items shows the button.
            if ((!enableJudgeHasRead || data.size > 8) && data.size > 3) {
                expandBinding.expandButton.setVisibility(View.VISIBLE)
            } else {
                childAdapter?.isExpanded = true
                expandBinding.expandButton.setVisibility(View.GONE)
            }
        }
        // The listener is set again on every bind so the position and adapter it captures match
        // the current data.
        expandBinding.expandArea.setOnClickListener { view ->
            onExpandClick(
                position, this,
                childAdapter,
                category, view, firstNewsItem
            )
        }
        // Applies pending binding changes at once instead of waiting for the next frame.
        expandBinding.executePendingBindings()
    }

    /**
     * Does nothing when the child adapter is not a CardListAdapter4; after removal the adapter's
     * callback runs collapseIfNeeded.
     */
    fun loadChildCards(
        cardPosition: Int, removeIndex: Int,
        listener: Function2<Int, List<PageCardModel>, Unit>?
    ) {
        val childAdapter = expandBinding.childRecyclerView.getAdapter() as? CardListAdapter4
        if (childAdapter != null) {
            childAdapter.removeItemAt(
                cardPosition,
                removeIndex,
                expandBinding.childRecyclerView,
                listener
            ) { collapseIfNeeded(childAdapter, this) }
        }
    }

    /**
     * The param field carries category and page type as one JSON string.
     */
    fun trackExpandClick(category: String, pageType: String) {
        TrackEventManager.trackEvent(
            0, "884701010016",
            LinkedHashMap<String, String>().apply {
                set(
                    "tp_id",
                    "F100"
                )
                set(
                    "btn_name",
                    "btn_expand"
                )
                set(
                    "event_type",
                    "1"
                )
                set(
                    "param",
                    JSONObject().apply {
                        put(
                            "category",
                            category
                        )
                        put(
                            "page_type",
                            pageType
                        )
                    }.toString()
                )
            })
    }

    companion object {
        fun create(
            listener: DebouncedClickListener?,
            callback: ExposureManager?,
            inflater: LayoutInflater,
            parent: ViewGroup
        ): ExpandCardHolder =
            ExpandCardHolder(listener, callback, ExpandCardBinding.inflate(inflater, parent, false))

        /**
         * The position is cached first, so a later rebind of this position shows the list expanded
         * with no button. The clicked area hides itself, and tracking happens only when both
         * category and page type are present.
         */
        private fun onExpandClick(
            position: Int, expandCardHolder: ExpandCardHolder,
            childAdapter: CardListAdapter4?,
            category: String?,
            view: View,
            clickAreaDtoModel: PageCardModel.ListCardNewsItemModel?
        ) {
            ReportsNewsCardAdapter.getCachedIds().add(position)
            expandCardHolder.callback?.setPaused(true)
            childAdapter?.toggleExpanded()
            view.setVisibility(View.GONE)
            val pageType: String? = clickAreaDtoModel?.pageInfo?.pageType
            if (category != null && pageType != null) {
                expandCardHolder.trackExpandClick(category, pageType)
            }
        }

        /**
         * Changes state only when the adapter reports a short list, and then matches what bindData
         * does for short lists.
         */
        private fun collapseIfNeeded(childAdapter: CardListAdapter4, expandCardHolder: ExpandCardHolder) {
            if (childAdapter.isShortList()) {
                expandCardHolder.expandBinding.expandButton.setVisibility(
                    View.GONE
                )
                childAdapter.isExpanded = true
            }
        }
    }
}
