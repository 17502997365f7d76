package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * The short-video list's load-more callback (the list adapter's loadMoreListener), as the other
 * channel pages hand theirs: the list's end loads the channel's next page.
 */
class ShortVideoAdapterCallback(private val fragment: ShortVideoFragment) : () -> Unit {
    override fun invoke() {
        Logger.i("FeedShortVideoManager", "onLoadMoreListener")
        fragment.viewModel.loadMore(fragment.channelInfo())
    }
}
