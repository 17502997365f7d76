/*
 * Adapts the base channel-category list for news shown under a web page. Each card holder the base
 * creates is restyled with a click selector and side padding, and rows whose infoClass is "10001"
 * become a title row built here. At bind time, for the calendar and weather clients only,
 * CommonFeedSwitchManager.isInformationEnabled decides two things: whether the title row collapses
 * to zero height, and whether each card records that it is the last row. sceneCode sets the
 * title's margin, colour and text when the title holder is created, and it is the key for the
 * category-params lookup. The web views found under the attached recyclerView can be paused or
 * stopped on demand.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ResourceUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.dp2px

/**
 * mClickCallback goes to the base as its adCallback. getFromResource is kept unchanged and is
 * called afresh each time a page context is built.
 */
open class NestedWebNewsDetailAdapter(
    mClickCallback: VitalNewsAdapter.OnItemClickListener,
    private val getFromResource: () -> FromResource
) : BaseChannelCategoryAdapter(adCallback = mClickCallback) {

    /** The client ("weather", "calendar") and scene of the page that shows this list. */
    var clientName: String = SdkStateHolder.traceId
    /**
     * Read only when a title holder is created and in getCategoryParams, so a change affects only
     * title holders created after it.
     */
    var sceneCode: String = ""

    init {
        // Set once at construction, before any holder is created.
        loadingEnabled = true
    }

    override fun createRightCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): VideoCardViewHolder {
        // Keeps the base holder and only restyles it: the click selector goes on exposureLayout,
        // left and right padding become DIM_8(), and top and bottom padding stay as they were.
        return super.createRightCoverViewHolder(parent, inflater).also { holder ->
            holder.binding.apply {
                exposureLayout.background = ResourceUtils.getDrawableSafely(parent.context, R.drawable.web_news_selector_item_click)
                exposureLayout.setPadding(DIM_8(), exposureLayout.paddingTop, DIM_8(), exposureLayout.paddingBottom)
            }
        }
    }

    override fun createThreeCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): ThreeCoverViewHolder {
        // Same restyling as the right-cover holder.
        return super.createThreeCoverViewHolder(parent, inflater).also { holder ->
            holder.binding.apply {
                exposureLayout.background = ResourceUtils.getDrawableSafely(parent.context, R.drawable.web_news_selector_item_click)
                exposureLayout.setPadding(DIM_8(), exposureLayout.paddingTop, DIM_8(), exposureLayout.paddingBottom)
            }
        }
    }

    override fun createVitalNewsListViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): VitalNewsListViewHolder {
        // Only marks the list holder as web news; the base holder is otherwise unchanged.
        return super.createVitalNewsListViewHolder(parent, inflater).also { holder ->
            holder.setWebNews(true)
        }
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: InfoStream) {
        // information stays null for any client other than calendar or weather. In that case the
        // card flag is left alone and the title keeps WRAP_CONTENT height, so only an explicit
        // false hides anything.
        val information =
            if (clientName in arrayOf("calendar", "weather")) CommonFeedSwitchManager.isInformationEnabled(clientName, sceneCode) else null
        Logger.d("NestedWebNewsDetailAdapter", "clientName:$clientName sceneCode:${sceneCode} information:$information")
        (holder as? BaseCardViewHolder2<*>)?.let {
            if (information == false) {
                // With information off, only the card at the last index gets isFromHiBoard true.
                // For example, with 5 items, position 4 is true and positions 0 to 3 are false.
                it.isFromHiBoard = position == currentList.size - 1
            }
        }

        (holder as? TitleViewHolder)?.let {
            UiThreadExecutor.runOnUiThread {
                // Height 0 collapses the title row but keeps it in the list, so positions and the
                // footer count do not change. A true or null result sets WRAP_CONTENT back on a
                // recycled holder.
                val height = if (information == false) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
                val params = it.itemView.layoutParams
                params.height = height
                it.itemView.layoutParams = params
            }
        }
        // The base binding runs for every holder, after isFromHiBoard has been set above.
        super.onBindContentViewHolder(holder, position, item)
    }

    override fun onCreateContentViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        // Only the title type is built here; every other view type falls through to the base
        // adapter.
        when (viewType) {
            ITEM_TYPE_TITLE -> {
                val baseView = inflater.inflate(R.layout.item_web_news_title, parent, false)
                Logger.i("NestedWebNewsDetailAdapter", "onCreateNormalViewHolder title")
                val tvTitle = baseView.findViewById<TextView>(R.id.news_title)
                (tvTitle.layoutParams as ViewGroup.MarginLayoutParams).let {
                    // The scene chooses the top margin and text once, at creation. weatherGeneral
                    // and unknown scenes get 12dp, and the almanac, festival and star-sign scenes
                    // get 0dp. Only unknown scenes show related_text instead of
                    // feed_web_news_title.
                    when (sceneCode) {
                        "weatherGeneral" -> {
                            it.topMargin = getServiceCoreGlobalContext().dp2px(12f)
                            // Assigning layoutParams again after changing the margin makes the
                            // view lay out with the new margin.
                            tvTitle.layoutParams = it
                            tvTitle.text =
                                getServiceCoreGlobalContext().getString(R.string.feed_web_news_title)
                        }
                        "calendarAlmanac", "calendarFestivalsSolarTerms" -> {
                            it.topMargin = getServiceCoreGlobalContext().dp2px(0f)
                            tvTitle.layoutParams = it
                            tvTitle.text =
                                getServiceCoreGlobalContext().getString(R.string.feed_web_news_title)
                        }
                        "calendarStarSign" -> {
                            // The star-sign scene alone also recolours the title with the
                            // translucent primary text colour, read with a null theme.
                            tvTitle.setTextColor(baseView.resources.getColor(
                                com.hihonor.uikit.hwresources.R.color.magic_text_primary_translucent,
                                null
                            ))
                            it.topMargin = getServiceCoreGlobalContext().dp2px(0f)
                            tvTitle.layoutParams = it
                            tvTitle.text =
                                getServiceCoreGlobalContext().getString(R.string.feed_web_news_title)
                        }
                        else -> {
                            it.topMargin = getServiceCoreGlobalContext().dp2px(12f)
                            tvTitle.layoutParams = it
                            tvTitle.text =
                                getServiceCoreGlobalContext().getString(R.string.related_text)
                        }
                    }
                }
                return TitleViewHolder(baseView)
            }
        }
        return super.onCreateContentViewHolder(viewType, parent, inflater)
    }

    override fun getItemViewType(position: Int): Int {
        // Matching infoClass "10001" gives the title type. A position past the end of currentList
        // yields null and falls back to the base type.
        return when (currentList.getOrNull(position)?.infoClass) {
            "10001" -> ITEM_TYPE_TITLE
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Plain holder: the title view is set up in onCreateContentViewHolder, and its height in
     * onBindContentViewHolder.
     */
    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun createAdBigCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): AdBigCoverViewHolder {
        /**
         * The side padding is DIM_8(), with the vertical padding kept, as for the other cards.
         */
        return super.createAdBigCoverViewHolder(parent, inflater).also { holder ->
            holder.binding.apply {
                // For ad cards the selector goes on adLayout, while the padding still
                // goes on exposureContainer.
                adLayout.background = ResourceUtils.getDrawableSafely(parent.context, R.drawable.web_news_selector_item_click)
                exposureContainer.setPadding(DIM_8(), exposureContainer.paddingTop, DIM_8(), exposureContainer.paddingBottom)
            }
        }
    }

    override fun createAdLittleCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): AdLittleCoverViewHolder {
        // Little-cover ad: selector on adLayout, side padding on adContainer.
        return super.createAdLittleCoverViewHolder(parent, inflater).also { holder ->
            holder.binding.apply {
                adLayout.background = ResourceUtils.getDrawableSafely(parent.context, R.drawable.web_news_selector_item_click)
                adContainer.setPadding(DIM_8(), adContainer.paddingTop, DIM_8(), adContainer.paddingBottom)
            }
        }
    }

    override fun createAdThreeCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): ThreeCoverAdViewHolder {
        // Three-cover ad: selector on adLayout, side padding on clItem.
        return super.createAdThreeCoverViewHolder(parent, inflater).also { holder ->
            holder.binding.apply {
                adLayout.background = ResourceUtils.getDrawableSafely(parent.context, R.drawable.web_news_selector_item_click)
                clItem.setPadding(DIM_8(), clItem.paddingTop, DIM_8(), clItem.paddingBottom)
            }
        }
    }

    override fun createAdVideoViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): AdVideoViewHolder {
        // Video ad: selector on adLayout, but the padding goes on exposureLayout, as in the non-ad
        // cards.
        return super.createAdVideoViewHolder(parent, inflater).also { holder ->
            holder.binding.apply {
                adLayout.background = ResourceUtils.getDrawableSafely(parent.context, R.drawable.web_news_selector_item_click)
                exposureLayout.setPadding(DIM_8(), exposureLayout.paddingTop, DIM_8(), exposureLayout.paddingBottom)
            }
        }
    }

    override fun createBigCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): VideoItemViewHolder {
        // Same restyling as the right-cover holder.
        return super.createBigCoverViewHolder(parent, inflater).also { holder ->
            holder.binding.apply {
                exposureLayout.background = ResourceUtils.getDrawableSafely(parent.context, R.drawable.web_news_selector_item_click)
                exposureLayout.setPadding(DIM_8(), exposureLayout.paddingTop, DIM_8(), exposureLayout.paddingBottom)
            }
        }
    }

    override fun createLittleVideoViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): LittleVideoViewHolder {
        return super.createLittleVideoViewHolder(parent, inflater).also { holder ->
            holder.binding.apply {
                // The little video gets the web-news flag on its refreshLayout and the selector on
                // its root. Unlike the other cards, it gets no side padding.
                refreshLayout.setWebNews(true)
                root.background = ResourceUtils.getDrawableSafely(parent.context, R.drawable.web_news_selector_item_click)
            }
        }
    }

    /**
     * Zero or one rows hide the footer; two or more rows show it.
     */
    override fun isFooterVisible() = currentList.size > 1

    /**
     * Looks up the board pair registered under sceneCode, and falls back to two empty strings when
     * there is none.
     */
    override fun getCategoryParams(): Pair<String, String> = BoardRegistry.getBoards()[sceneCode] ?: ("" to "")

    /**
     * Returns the constructor's lambda itself, not its result, so each call to that lambda asks
     * for a new FromResource.
     */
    fun getEmptyAction(): () -> FromResource = getFromResource

    /** The holders read their from-resource through the page context. */
    override val pageContextProvider: (() -> ItemContext)?
        get() = { ItemContext(null, null, getEmptyAction()()) }

    /** Pauses, then stops, the web views that the shown rows hold. */
    fun pauseWebViews() = shownWebViews().forEach { it.onPause() }

    /**
     * Each call scans the view tree again, so web views attached since an earlier pause are
     * stopped too.
     */
    fun stopWebViews() = shownWebViews().forEach { it.stopLoading() }

    private fun shownWebViews(): List<WebView> {
        val found = mutableListOf<WebView>()
        // Depth-first walk: a WebView is collected and its own children are not searched, any
        // other ViewGroup is searched child by child, and all other views are skipped.
        fun collect(view: View) {
            if (view is WebView) found.add(view) else if (view is ViewGroup) {
                for (i in 0 until view.childCount) collect(view.getChildAt(i))
            }
        }
        // With no recyclerView, the list is empty and pausing or stopping does nothing.
        recyclerView?.let { collect(it) }
        return found
    }

    companion object {
        /**
         * Returned by getItemViewType for infoClass "10001" and checked in
         * onCreateContentViewHolder.
         */
        private const val ITEM_TYPE_TITLE = 10001
    }
}
