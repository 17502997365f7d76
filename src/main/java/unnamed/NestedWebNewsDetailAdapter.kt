package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ResourceUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.dp2px

/**
 * Restyles the base card holders with the web news click selector and horizontal padding, and adds
 * a title row. The binding casts throw if the base builds a different binding.
 */
class NestedWebNewsDetailAdapter(
    mClickCallback: VitalNewsAdapter.OnItemClickListener,
    private val getFromResource: () -> FromResource
) : BaseChannelCategoryAdapter(mClickCallback = mClickCallback) {

    init {
        setLoadingEnabled(true)
    }

    override fun createRightCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RightCoverViewHolder {
        return super.createRightCoverViewHolder(parent, inflater).also { holder ->
            (holder.binding as ItemRightCoverBinding).apply {
                clItem.background = ResourceUtils.getDrawableSafely(parent.context, R.drawable.web_news_selector_item_click)
                // Only left and right padding change; top and bottom padding come from the
                // inflated layout.
                clItem.setPadding(PaddingUtils.getHorizontalPadding(), clItem.paddingTop, PaddingUtils.getHorizontalPadding(), clItem.paddingBottom)
            }
        }
    }

    override fun createThreeCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): ThreeCoverViewHolder {
        return super.createThreeCoverViewHolder(parent, inflater).also { holder ->
            (holder.binding as ThreeCoverBinding).apply {
                clItem.background = ResourceUtils.getDrawableSafely(parent.context, R.drawable.web_news_selector_item_click)
                clItem.setPadding(PaddingUtils.getHorizontalPadding(), clItem.paddingTop, PaddingUtils.getHorizontalPadding(), clItem.paddingBottom)
            }
        }
    }

    override fun createVitalNewsListViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): VitalNewsListViewHolder {
        return super.createVitalNewsListViewHolder(parent, inflater).also { holder ->
            holder.setWebNews(true)
        }
    }

    override fun onBindViewHolder4(holder: RecyclerView.ViewHolder, position: Int, item: MVIListItem) {
        // Only "calendar" and "weather" clients query the switch. Any other client gets null, and
        // null never counts as disabled below.
        val information =
            if (clientName in arrayOf("calendar", "weather")) CommonFeedSwitchManager.isInformationEnabled(clientName, sceneCode) else null
        Logger.d("NestedWebNewsDetailAdapter", "clientName:$clientName sceneCode:${sceneCode} information:$information")
        (holder as? BaseCardViewHolder2)?.let {
            if (information == false) {
                // When information is disabled, only the last item of currentList gets
                // setFromHiBoard(true); every other card gets false.
                it.setFromHiBoard(position == currentList.size - 1)
            }
        }

        (holder as? TitleViewHolder)?.let {
            // The title row collapses to height 0 when information is disabled and otherwise wraps
            // its content. The params are assigned back so the view picks up the new height.
            UiThreadUtils.runOnUiThread {
                val height = if (information == false) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
                val params = it.itemView.layoutParams
                params.height = height
                it.itemView.layoutParams = params
            }
        }
        // The base binding runs after the adjustments above.
        super.onBindViewHolder4(holder, position, item)
    }

    override fun onCreateContentViewHolder(
        viewType: Int,
        parent: ViewGroup,
        inflater: LayoutInflater
    ): RecyclerView.ViewHolder {
        when (viewType) {
            ITEM_TYPE_TITLE -> {
                val baseView = inflater.inflate(R.layout.item_web_news_title, parent, false)
                Logger.i("NestedWebNewsDetailAdapter", "onCreateNormalViewHolder title")
                val tvTitle = baseView.findViewById<TextView>(R.id.news_title)
                (tvTitle.layoutParams as ViewGroup.MarginLayoutParams).let {
                    // The scene code picks the top margin and text. weatherGeneral uses 12dp, the
                    // calendar scenes use 0dp, calendarStarSign also changes the colour, and any
                    // other scene uses 12dp with the related text.
                    when (sceneCode) {
                        "weatherGeneral" -> {
                            it.topMargin = getServiceCoreGlobalContext().dp2px(12f)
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
        // An info class of "10001" maps to the title type. A position outside the list yields null
        // and falls through to the base type.
        return when (currentList.getOrNull(position)?.getInfoClass()) {
            "10001" -> ITEM_TYPE_TITLE
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Styling is set once at creation; nothing is bound later.
     */
    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun createAdBigCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): AdBigCoverViewHolder {
        return super.createAdBigCoverViewHolder(parent, inflater).also { holder ->
            (holder.binding as ItemAdBigCoverBinding).apply {
                // For ad cards the selector goes on adLayout, while the padding still
                // goes on exposureContainer.
                adLayout.background = ResourceUtils.getDrawableSafely(parent.context, R.drawable.web_news_selector_item_click)
                exposureContainer.setPadding(PaddingUtils.getHorizontalPadding(), exposureContainer.paddingTop, PaddingUtils.getHorizontalPadding(), exposureContainer.paddingBottom)
            }
        }
    }

    override fun createAdLittleCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): AdLittleCoverViewHolder {
        return super.createAdLittleCoverViewHolder(parent, inflater).also { holder ->
            (holder.binding as AdLittleCoverBinding).apply {
                pictureTextAdRoot.background = ResourceUtils.getDrawableSafely(parent.context, R.drawable.web_news_selector_item_click)
                clItem.setPadding(PaddingUtils.getHorizontalPadding(), clItem.paddingTop, PaddingUtils.getHorizontalPadding(), clItem.paddingBottom)
            }
        }
    }

    override fun createAdThreeCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): ThreeCoverAdViewHolder {
        return super.createAdThreeCoverViewHolder(parent, inflater).also { holder ->
            (holder.binding as ThreeCoverAdBinding).apply {
                adLayout.background = ResourceUtils.getDrawableSafely(parent.context, R.drawable.web_news_selector_item_click)
                clItem.setPadding(PaddingUtils.getHorizontalPadding(), clItem.paddingTop, PaddingUtils.getHorizontalPadding(), clItem.paddingBottom)
            }
        }
    }

    override fun createAdVideoViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): AdVideoViewHolder {
        return super.createAdVideoViewHolder(parent, inflater).also { holder ->
            (holder.binding as PictureTextAdBindingBase).apply {
                adLayout.background = ResourceUtils.getDrawableSafely(parent.context, R.drawable.web_news_selector_item_click)
                exposureLayout.setPadding(PaddingUtils.getHorizontalPadding(), exposureLayout.paddingTop, PaddingUtils.getHorizontalPadding(), exposureLayout.paddingBottom)
            }
        }
    }

    override fun createBigCoverViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): BigCoverViewHolder {
        return super.createBigCoverViewHolder(parent, inflater).also { holder ->
            (holder.binding as BigCoverBinding).apply {
                clItem.background = ResourceUtils.getDrawableSafely(parent.context, R.drawable.web_news_selector_item_click)
                clItem.setPadding(PaddingUtils.getHorizontalPadding(), clItem.paddingTop, PaddingUtils.getHorizontalPadding(), clItem.paddingBottom)
            }
        }
    }

    override fun createLittleVideoViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): LittleVideoViewHolder {
        return super.createLittleVideoViewHolder(parent, inflater).also { holder ->
            (holder.binding as LittleVideoBinding).apply {
                // Little video cards keep their layout padding; only the root background changes.
                refreshLayout.setWebNews(true)
                root.background = ResourceUtils.getDrawableSafely(parent.context, R.drawable.web_news_selector_item_click)
            }
        }
    }

    /**
     * A list with one item or none shows no footer.
     */
    override fun isFooterVisible() = currentList.size > 1

    /**
     * An unknown scene code gives a pair of empty strings, never null.
     */
    override fun getCategoryParams(): Pair<String, String> = BoardRegistry.getBoards()[sceneCode] ?: ("" to "")

    /**
     * Returns the supplier itself, so FromResource is produced only when the caller invokes it.
     */
    override fun getEmptyAction(): () -> FromResource = getFromResource

    companion object {
        /**
         * Matches the "10001" info class checked in getItemViewType.
         */
        private const val ITEM_TYPE_TITLE = 10001
    }
}
