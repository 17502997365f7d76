package unnamed

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The vital-news row of a feed list (info class "201", the channel adapters' holder): its news,
 * each a row of [VitalNewsAdapter], in the row's own list; a tap on one of them goes to the
 * page's [VitalNewsAdapter.OnItemClickListener].
 */
class VitalNewsListViewHolder(
    dataBinding: RecyclerViewBinding,
    listener: DebouncedClickListener?,
    private val itemClickListener: VitalNewsAdapter.OnItemClickListener?,
) : NormalViewHolder<RecyclerViewBinding>(dataBinding, listener) {

    private val newsAdapter = VitalNewsAdapter()
    private var isWebNews = false

    /** Rows under a web page (weather, calendar) take the web news style. */
    fun setWebNews(webNews: Boolean) {
        isWebNews = webNews
    }

    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        binding.recyclerView.adapter = newsAdapter
    }

    override fun bindStreamItem(
        position: Int, item: InfoStream, eventId: Pair2<String, String>?,
        tab: TopTab?, source: FromResource?, isChangeXw: Boolean
    ) {
        newsAdapter.bindData(item, eventId, tab, itemClickListener, isWebNews, position)
        newsAdapter.setData(item.bodyJson?.infos?.map { it.fromInfosJson() }.orEmpty())
    }
}

/** The same holder and its binding under the names that ChannelCategoryAdapter uses. */
typealias VitalNewsViewHolder = VitalNewsListViewHolder
typealias ItemVitalNewsListBinding = RecyclerBinding
