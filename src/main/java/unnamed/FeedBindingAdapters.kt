/*
 * Data-binding adapters that map view-model states and plain values onto feed views. List states
 * go to the recycler view's adapter, integer and view-state codes set visibility and notice
 * states, and strings become counts, cover images, like icons and titles. Every adapter is static
 * for the binding library and declared with requireAll = false, so it runs when any of its
 * attributes is bound. NetworkStateManager decides between the no-network display and the other
 * failure display, both in the toast and in the notice view.
 */
package unnamed

import android.graphics.Bitmap
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.BindingAdapter
import com.hihonor.feed.R
import com.hihonor.feed.ui.feedvideo.detailList.FeedVideoDetailListAdapter
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.feed.widget.HwExpandableTextView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import com.dorbebex.feed.noticeview.FeedNoticeView
import com.dorbebex.feed.noticeview.NoticeView

object FeedBindingAdapters {

    /** LoggerTag: UiStateViewBinding  */
    private const val TAG: String = "UiStateViewBinding"

    /**
     * ui state
     *
     * @param recyclerView RecyclerView
     * @param state state
     */
    @BindingAdapter(requireAll = false, value = ["uiState"])
    @JvmStatic
    fun bindUiState(recyclerView: HwRecyclerView, state: BaseViewModel.ViewState?) {
        // A null state, or an adapter that is not a BaseListAdapter, leaves the list untouched.
        if (state != null) {
            val adapter = recyclerView.getAdapter()
            if (adapter is BaseListAdapter<*>) {
                // Only these four states touch the adapter, and each of the last three sets one
                // load-more status. Every other state leaves the status as it was.
                when (state) {
                    is BaseViewModel.ViewState.RefreshFailureState -> {
                        // 已有数据且无网络时，吐司提示用户
                        if (state.hasData && !NetworkStateManager.isNetworkAvailable2()) {
                            // A refresh failure with data already on screen keeps the list and
                            // only shows a toast, and only while offline. A failure with no data
                            // is shown by bindNoticeState instead.
                            ToastUtils.showMessage(
                                serviceCoreGlobalContext,
                                serviceCoreGlobalContext.getString(R.string.feed_toast_no_network)
                            )
                        }
                    }
                    is BaseViewModel.ViewState.LoadingMoreState -> {
                        adapter.updateLoadMoreState(BaseListAdapter.LoadMoreStatus.NONE)
                    }
                    is BaseViewModel.ViewState.RefreshEmptyState -> {
                        adapter.updateLoadMoreState(BaseListAdapter.LoadMoreStatus.LOADING)
                    }
                    is BaseViewModel.ViewState.CancelledState -> {
                        adapter.updateLoadMoreState(BaseListAdapter.LoadMoreStatus.LOAD_MORE_FAILURE)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * channel items
     */
    @BindingAdapter(requireAll = false, value = ["channelItems"])
    @JvmStatic
    fun bindChannelItems(recyclerView: HwRecyclerView, state: BaseViewModel.ListState?) {
        // Only a ChannelCategoryAdapter is updated: RefreshData replaces the items. A page's
        // manager observes the same state and appends LoadMoreData itself.
        if (state != null) {
            val adapter = recyclerView.getAdapter()
            if (adapter is ChannelCategoryAdapter && state is ChannelCategoryViewModel.RefreshData) {
                adapter.submitData(state.data, state.hasMore)
            }
        }
    }

    /**
     * cover state
     */
    @BindingAdapter(requireAll = false, value = ["coverState"])
    @JvmStatic
    fun bindCoverState(imageView: HwImageView, coverState: Int) {
        Logger.d(TAG, "cover_state_log:%s", coverState)
        // 0 shows the cover and 1 hides it. Any other value leaves visibility unchanged.
        when (coverState) {
            0 -> imageView.setVisible()
            1 -> imageView.setGoneOrInvisible()
            else -> {}
        }
    }

    /**
     * loading state
     */
    @BindingAdapter(requireAll = false, value = ["loadingState"])
    @JvmStatic
    fun bindLoadingState(loadingView: LinearLayoutCompat, loadingState: Int) {
        Logger.d(TAG, "state_log:%s", loadingState)
        // 0 shows the loading view, while 1 and 2 both hide it. Other values leave it as it is.
        when (loadingState) {
            0 -> loadingView.setVisible()
            1, 2 -> {
                loadingView.setGoneOrInvisible()
            }
            else -> {}
        }
    }

    /**
     * notice state
     */
    @BindingAdapter(requireAll = false, value = ["noticeState"])
    @JvmStatic
    fun bindNoticeState(noticeView: NoticeView, viewState: BaseViewModel.ViewState?) {
        if (viewState != null) {
            // The codes set here are 1 while refreshing and 0 when idle or successful. A failed
            // load with no data gets 2 while offline and 4 while online. The notice gets bottom
            // padding equal to the navigation bar height in states 1, 2 and 4, and idle or success
            // clears that padding.
            when (viewState) {
                is BaseViewModel.ViewState.RefreshingState -> {
                    noticeView.state = 1
                    noticeView.setPadding(
                        0, 0, 0, SystemUiHelper.getNavigationBarHeight()
                    )
                }
                is BaseViewModel.ViewState.IdleState,
                is BaseViewModel.ViewState.RefreshSuccessState -> {
                    noticeView.state = 0
                    noticeView.setPadding(0, 0, 0, 0)
                }
                is BaseViewModel.ViewState.RefreshFailureState -> {
                    // A failure with data already shown leaves the notice unchanged, since
                    // bindUiState handles that case with a toast.
                    if (!viewState.hasData) {
                        if (!NetworkStateManager.isNetworkAvailable2()) {
                            noticeView.state = 2
                        } else {
                            noticeView.state = 4
                        }
                        noticeView.setPadding(
                            0, 0, 0, SystemUiHelper.getNavigationBarHeight()
                        )
                    }
                }
                else -> {
                    noticeView.state = 0
                }
            }
        }
    }

    /**
     * detail notice state
     */
    @BindingAdapter(requireAll = false, value = ["detailNoticeState"])
    @JvmStatic
    fun bindDetailNoticeState(noticeView: FeedNoticeView, stateLoad: Int?) {
        if (stateLoad != null) {
            // Codes 1, 2, 4 and 5 show the view and pass the same code to setState. 0 hides it and
            // resets it to 0. Code 3 and any other value are ignored.
            when (stateLoad) {
                0 -> {
                    noticeView.setGoneOrInvisible()
                    noticeView.setState(0)
                }
                1 -> {
                    noticeView.setVisible()
                    noticeView.setState(1)
                }
                2 -> {
                    noticeView.setVisible()
                    noticeView.setState(2)
                }
                4 -> {
                    noticeView.setVisible()
                    noticeView.setState(4)
                }
                5 -> {
                    noticeView.setVisible()
                    noticeView.setState(5)
                }
                else -> {}
            }
        }
    }

    @BindingAdapter(requireAll = false, value = ["isShowPlayIcon"])
    @JvmStatic
    fun bindIsShowPlayIcon(icon: HwImageView, isShowPlayIcon: Boolean) {
        Logger.d(TAG,"isShowPlayIcon:%s", isShowPlayIcon)
        if (isShowPlayIcon) {
            icon.setVisible()
        } else {
            icon.setGoneOrInvisible()
        }
    }

    /**
     * 绑定封面
     */
    @BindingAdapter(requireAll = false, value = ["videoCover", "bitmap"])
    @JvmStatic
    fun bindVideoCover(imageView: HwImageView, cover: String?, bitmap: Bitmap?) {
        // A ready bitmap takes priority and the cover string is then ignored. With both null, the
        // image is left as it was.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
        } else if (cover != null) {
            //布局完成后再获取控件的宽高
            imageView.post { loadCover(imageView, cover) }
        }
    }

    private fun loadCover(imageView: HwImageView, cover: String) {
        imageView.loadImage(cover) {
            it.errorRes = R.drawable.shape_load_error_default
            // The load is sized to the view's current width and height, which is why loadCover
            // only runs through post. The error drawable is shown if loading fails.
            it.size = ImageLoadOptions.ImageSize(imageView.width, imageView.height)
        }
    }

    /**
     * 绑定数量
     */
    @BindingAdapter(requireAll = false, value = ["diggText"])
    @JvmStatic
    fun bindDiggText(diggTextView: HwTextView, count: String?) {
        Logger.d("setDiggText " + count)
        val like = diggTextView.context.getString(R.string.feed_like)
        // formatCount receives the raw count string, possibly null, unparsed, together with the
        // localized like label.
        diggTextView.text = NumberFormatter.formatCount(count, like)
    }

    @BindingAdapter(requireAll = false, value = ["shareText"])
    @JvmStatic
    fun bindShareText(shareTextView: HwTextView, count: String?) {
        val like = shareTextView.context.getString(R.string.feedback_share)
        // Uses the same formatting as bindDiggText, but with the share label as the text passed
        // along.
        shareTextView.text = NumberFormatter.formatCount(count, like)
    }

    /**
     * 点赞状态
     */
    @BindingAdapter(requireAll = false, value = ["likeState"])
    @JvmStatic
    fun bindLikeState(heartIcon: HwImageView, isLiked: String?) {
        // Only the exact string state_like selects feed_like_shadow_s. Null or any other value
        // selects feed_like_shadow_d.
        if (isLiked == "state_like") {
            heartIcon.setImageResource(R.mipmap.feed_like_shadow_s)
        } else {
            heartIcon.setImageResource(R.mipmap.feed_like_shadow_d)
        }
    }

    /**
     * 绑定视频详情列表
     */
    @BindingAdapter(requireAll = false, value = ["videoItems"])
    @JvmStatic
    fun bindVideoItems(recycleView: HwRecyclerView, state: BaseViewModel.ListState?) {
        if (state != null) {
            val adapter = recycleView.getAdapter()
            if (adapter is FeedVideoDetailListAdapter) {
                // RefreshData replaces the list and LoadMoreData appends to it, both passing
                // hasMore on. Other list states and other adapter types are ignored.
                when (state) {
                    is FeedVideoDetailListModel.RefreshData -> {
                        adapter.submitData(state.data, state.hasMore)
                    }
                    is FeedVideoDetailListModel.LoadMoreData -> {
                        adapter.addData(state.data, state.hasMore)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * 绑定视频Title
     */
    @BindingAdapter(requireAll = false, value = ["videoDetailTitle"])
    @JvmStatic
    fun bindVideoDetailTitle(textView: HwExpandableTextView, title: String?) {
        // A null title keeps the text already shown rather than clearing it.
        if (title != null) {
            textView.setText(title)
        }
    }
}
