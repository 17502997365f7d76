package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.feed.net.model.InfosJson

/**
 * The little-video list's grid (LittleVideoFragment): one cover card a video, with the loading
 * footer below. A tap on a card goes to [ItemListener.onItemClick] with the card's position.
 */
class VideoListAdapter(
    owner: LifecycleOwner,
    private val categoryId: String,
    private val categoryDrawId: String,
    private val itemListener: ItemListener,
    private val isTopTab: Boolean
) : BaseListAdapter<InfoStream>(owner, object : DiffUtil.ItemCallback<InfoStream>() {
    override fun areItemsTheSame(oldItem: InfoStream, newItem: InfoStream): Boolean =
        oldItem.infoId?.json == newItem.infoId?.json

    override fun areContentsTheSame(oldItem: InfoStream, newItem: InfoStream): Boolean = oldItem == newItem
}) {

    interface ItemListener {
        fun onItemClick(view: View, item: InfoStream, extra: Int)
    }

    private var topTab: TopTab? = null
    private var loadFinishListener: SimpleCallback? = null

    /** The card clicks: the card's own position goes back with the item it shows. */
    private val cardListener = object : DebouncedClickListener() {
        override fun onInfoClick(
            view: View, item: InfosJson, infoPosition: Int, position: Int, categoryId: String,
            categoryDrawId: String, infoOffset: Long?, channelOffset: Long?, tabId: String,
            isOpenVideoEventEnable: Boolean?,
        ) {
            currentList.getOrNull(infoPosition)?.let { itemListener.onItemClick(view, it, infoPosition) }
        }
    }

    fun setTopTab(tab: TopTab?) {
        topTab = tab
    }

    @JvmName("setLoadMoreCallback")
    fun setLoadMoreListener(listener: () -> Unit) {
        loadMoreListener = listener
    }

    /** Told when a page was shown that does not fill the list, so the next one may be asked for. */
    fun setLoadFinishListener(listener: SimpleCallback) {
        loadFinishListener = listener
    }

    override fun submitData(newData: List<InfoStream>, hasMoreData: Boolean) {
        super.submitData(newData, hasMoreData)
        notifyIfNotFull()
    }

    private fun notifyIfNotFull() {
        recyclerView?.post {
            if (hasMoreData && currentList.isNotEmpty() && !isFullScreen()) {
                loadFinishListener?.onComplete()
            }
        }
    }

    override fun getContentViewType(position: Int): Int = 0

    override fun onCreateContentViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): RecyclerView.ViewHolder =
        CardHolder(LittleVideoCardBinding.inflate(inflater, parent, false))

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int, info: InfoStream) {
        (holder as? CardHolder)?.bind(info, position)
    }

    inner class CardHolder(private val binding: LittleVideoCardBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.cardConfig = cardListener
        }

        fun bind(info: InfoStream, position: Int) {
            val item = FeedItemMapper.toInfosJson(info)
            binding.item = item
            binding.index = position
            binding.categoryId = categoryId
            binding.categoryDrawId = categoryDrawId
            binding.topTabId = topTab?.getTopTabId().orEmpty()
            val cover = item.body?.content?.coverImage?.coverImageList?.firstOrNull()?.url
            binding.videoBg.clipToOutline = true
            ImageLoadHelper.loadImage(binding.videoBg, cover) {
                this.model = binding.videoBg
                placeholderRes = R.drawable.shape_avatar_icon_bg_default
                errorRes = R.drawable.shape_avatar_icon_bg_default
            }
            binding.exposureLayout.setExposureBindData(
                ExposureItemTrackData(
                    pair = BoardRegistry.currentPair(),
                    infoStream = info,
                    resourcePosition = position.toString(),
                    topTab = if (isTopTab) topTab else null,
                    fromResource = null,
                    categoryId = categoryId
                )
            )
            binding.executePendingBindings()
        }
    }
}
