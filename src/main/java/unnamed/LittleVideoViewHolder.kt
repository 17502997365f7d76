/*
 * Binds a feed stream item that holds a horizontal strip of video cards into a nested RecyclerView
 * and shows or hides the section based on card count and device type. Each bind swaps in a fresh
 * scroll listener and adapter, then wires the refresh layout so that pulling it passes the shown
 * videos plus any extra videos to the click callback. The scroll listener asks the callback once
 * per stream for more data when the last card is visible at rest. It also forwards every scroll
 * state to the exposure manager. The image-load flag is read back from the card holders currently
 * laid out.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.widget.VideoCardLinearLayoutManager
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger

class LittleVideoViewHolder(
    private val mBinding: ItemLittleVideoCardListBinding,
    val callback: DebouncedClickListener?,
    val scrollCallback: ExposureManager?,
    val recyclerView: RecyclerView?,
    private val sectionTitle: String?,
    private val enableAutoPlay: Boolean?
) :
    BaseCardViewHolder2<ItemLittleVideoCardListBinding>(mBinding, callback) {

    companion object {
        private const val TAG = "LittleVideoViewHolder"
    }

    /**
     * Lazy, so each holder builds one layout manager and reuses it across binds; the same instance
     * goes to every VideoScrollListener so visible positions match the nested list.
     */
    val layoutManager by lazy {
        VideoCardLinearLayoutManager(itemView.context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
    }

    private var loading = false

    private var scrollListener: VideoScrollListener? = null

    @SuppressLint("NotifyDataSetChanged")
    override fun bindStreamItem(
        position: Int, stream: InfoStream, it: Pair2<String, String>?,
        pageClickListener: TopTab?,
        resTracker: FromResource?, widgetOffset: Boolean
    ) {
        isImageLoadFailed = false
        feedItem = stream
        bindTitle(binding.title, titleBar = binding.titleBar, sectionTitle = sectionTitle)

        // A recycled holder would otherwise keep the previous stream's listener attached and could
        // request more data for the wrong item.
        scrollListener?.let { binding.recyclerView.removeOnScrollListener(it) }
        val listener = VideoScrollListener(stream, layoutManager)
        binding.recyclerView.addOnScrollListener(listener)
        scrollListener = listener

        val adapter = LittleVideoAdapter2(
            position,
            callback,
            stream.bodyJson?.categoryId ?: "",
            stream.bodyJson?.categoryDrawId ?: "",
            stream.bodyJson?.categoryVersion,
            stream.bodyJson?.categoryDrawVersion,
            it,
            enableAutoPlay
        ).apply {
            setTopTab(pageClickListener)
        }
        // Only a non-null empty list takes this branch; a null bodyJson or null infos falls to the
        // else branch, where the size counts as 0 and the count check hides the views.
        if (stream.bodyJson?.infos?.isEmpty() == true) {
            hideViews()
        } else {
            // Phones need at least 3 cards and tablets or the open state need at least 4; for
            // example, 3 infos on a tablet gives 3 < 4, so the section is hidden.
            if (!DeviceUtils.isTablet() && !DeviceUtils.isTahitiAndOpenState()) {
                if (stream.bodyJson?.infos?.size ?: 0 < 3) {
                    hideViews()
                } else {
                    showViews()
                }
            } else {
                if (stream.bodyJson?.infos?.size ?: 0 < 4) {
                    hideViews()
                } else {
                    showViews()
                }
            }
            // The adapter and data are set even when the views were just hidden, so a later bind
            // of the same holder starts from populated state.
            binding.recyclerView.itemAnimator = null
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.adapter = adapter
            adapter.setData(stream.bodyJson?.infos ?: mutableListOf())

            // Applies pending data-binding changes now instead of on the next frame, so the title
            // and visibility are correct before layout.
            binding.executePendingBindings()
            // The lambda captures this bind's stream and sends the current infos followed by
            // moreVideoData; missing ids become "" and missing versions become 0L.
            binding.refreshLayout.setOnStartActivity {
                Logger.d("on_start:%s", "start")
                val videoDatas = mutableListOf<InfosJson>()
                videoDatas.addAll(stream.bodyJson?.infos ?: mutableListOf())
                if (!stream.moreVideoData.isNullOrEmpty()) {
                    videoDatas.addAll(stream.moreVideoData ?: mutableListOf())
                }
                callback?.onVideoListClick(
                    ArrayList(videoDatas),
                    stream.bodyJson?.categoryId ?: "",
                    stream.bodyJson?.categoryDrawId ?: "",
                    stream.bodyJson?.categoryVersion ?: 0L,
                    stream.bodyJson?.categoryDrawVersion ?: 0L
                )
            }
        }
    }

    override fun onViewAttached() {
        // Only cards whose image already loaded get their cover reloaded when this holder is
        // attached again.
        val viewHolders = mutableListOf<RecyclerView.ViewHolder>()
        viewHolders.addAll(getViewHolders())
        viewHolders.forEach {
            if (it is LittleVideoAdapter2.VideoCardViewHolder && it.imageLoaded) {
                it.reloadCover()
            }
        }
    }

    /**
     * Collects only laid-out children, so cards scrolled off screen are excluded; a null layout
     * manager yields an empty list.
     */
    fun getViewHolders(): MutableList<RecyclerView.ViewHolder> {
        val viewHolders = mutableListOf<RecyclerView.ViewHolder>()
        binding.recyclerView.layoutManager?.apply {
            for (i in 0 until this.childCount) {
                val holder = getChildAt(i)?.let { binding.recyclerView.getChildViewHolder(it) }
                if (holder != null) {
                    viewHolders.add(holder)
                }
            }
        }
        return viewHolders
    }

    fun hideViews() {
        binding.refreshLayout.setGoneOrInvisible()
        binding.title.setGoneOrInvisible()
        binding.bottomDivider.setGoneOrInvisible()
    }

    fun showViews() {
        binding.refreshLayout.setVisible()
        binding.title.setVisible()
        binding.bottomDivider.setVisible()
    }

    /**
     * Reading returns hasImageLoaded() from the visible cards, not the stored value; writing only
     * updates loading.
     */
    override var isImageLoadFailed: Boolean
        get() = hasImageLoaded()
        set(imageLoadFailed) {
            this.loading = imageLoadFailed
        }

    /**
     * Returns true at the first visible card with a loaded image, and false when no card qualifies
     * or none are laid out.
     */
    fun hasImageLoaded(): Boolean {
        val viewHolders = mutableListOf<RecyclerView.ViewHolder>()
        viewHolders.addAll(getViewHolders())
        viewHolders.forEach {
            if (it is LittleVideoAdapter2.VideoCardViewHolder && it.imageLoaded) {
                return true
            }
        }
        return false
    }

    inner class VideoScrollListener(
        private val item: InfoStream,
        private val layoutManager: LinearLayoutManager
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The load-more check runs only when scrolling stops; for example, with 6 infos, a
            // last visible position of 5 triggers it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                Logger.d(TAG, "lastVisibleItem: %s", lastVisibleItem)
                if (item.isLoadMoreVideoData == false &&
                    lastVisibleItem == (item.bodyJson?.infos?.size ?: 0) - 1
                ) {
                    // Setting the flag before calling back makes the request fire once per stream;
                    // a null flag never triggers, because it is compared with false.
                    item.isLoadMoreVideoData = true
                    callback?.onInfoStream(item)
                }
            }
            // Forwards every state, not just idle, and passes the outer recyclerView given to the
            // holder rather than the nested list that scrolled.
            this@LittleVideoViewHolder.recyclerView?.let { scrollCallback?.dispatchScrollState(it, newState) }
        }
    }
}
