/*
 * Adapts a mixed video list page to the PageBaseManager lifecycle, and most overrides forward to a
 * lazily built MixVideoListViewManager controller that holds the global context and the optional
 * view model. createContentView stores the MixVideoListView. Until it runs,
 * bindSwipeRefreshNotice, updateBottomPadding and the screen-on listener do nothing. Loading
 * decisions read the view model's state, items and adapter list. When the network comes back, the
 * page retries loading. When it drops, the page shows an error state or a toast.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.R
import com.hihonor.feed.ui.mixvideo.view.MixVideoListView
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.feed.widget.FeedAnimContainer
import com.hihonor.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import unnamed.BaseViewModel.ViewState

class MixVideoListManager(
    private val mixViewModel: MixVideoListViewModel?
) : PageBaseManager(null) {
    /**
     * Built on first use, so the context and view model are bound before the controller serves any
     * call.
     */
    private val controller by lazy {
        MixVideoListViewManager().apply {
            initContext(serviceCoreGlobalContext, mixViewModel)
        }
    }

    /**
     * Set in createContentView; null before it, which turns view-dependent calls into no-ops.
     */
    private var videoList: MixVideoListView? = null
    /**
     * Last callback passed to the controller; it also backs pageCallback.
     */
    private var onLoadNextPage: ((Int) -> Unit)? = null

    override fun onViewShowing(isShowing: Boolean, isDirect: Boolean) {
        controller.onViewShowing(isShowing)
        super.onViewShowing(isShowing, isDirect)
    }

    override fun tryLoadData() {
        Logger.d(TAG, "tryLoadData")

        // While the page is hidden nothing loads, and tryLoadNextData is not reached either.
        if (!isVisibleFlag()) {
            return
        }

        val isNetworkConnected = NetworkUtils.isNetworkConnected(serviceCoreGlobalContext)

        // Retries only after a failed refresh, and only while the network is connected.
        if (isNetworkConnected &&
            mixViewModel?.state?.value is ViewState.RefreshFailureState
        ) {
            Logger.d(TAG, "remoteCategoryData")
            val hasCacheData = mixViewModel?.state?.value
                .let { it as? ViewState.RefreshFailureState }?.hasData
            // The first argument is true unless the failure state had cached data; for example,
            // hasData true gives refreshList(false, true), and hasData false or null gives
            // refreshList(true, true).
            controller.refreshList(!(hasCacheData == true), true)
        } else if (!mixViewModel?.items?.value.isNullOrEmpty() && mixViewModel?.videoAdapter?.currentList?.isEmpty() == true) {
            Logger.d(TAG, "loadData")
            controller.refreshList(true, false)
        }

        tryLoadNextData()
    }

    override fun tryLoadNextData() {
        Logger.d(TAG, "tryLoadNextData")
        super.tryLoadNextData()

        if (isVisibleFlag() && NetworkStateManager.isNetworkAvailable2()) {
            // Reports the tab position through pageCallback only once items exist.
            if (!controller.getViewModel()?.items?.value.isNullOrEmpty()) {
                channelInfo?.getTopTabPos()?.let { pageCallback?.invoke(it) }
            }
        }
    }

    override fun refreshColumn(marginTop: Int) {
        val bottomHeight = BarUtils.getNavigationBarHeight(serviceCoreGlobalContext)
        Logger.d(TAG, "refreshColumn refreshColumn %s", bottomHeight)
        // marginTop is not read here, and the navigation bar height is passed in its place;
        // refreshMixColumn is the variant that passes marginTop.
        controller.checkRefreshLayout(bottomHeight, blurPattern?.topContainerHeight ?: 0)
    }

    override fun collectVisibleViewHolders(): List<RecyclerView.ViewHolder> {
        val others = mutableListOf<RecyclerView.ViewHolder>()
        others.addAll(controller.getVisibleViewHolders())

        return others
    }

    /**
     * view可见时：
     * 再次尝试加载小视频广告图片
     */
    override fun onViewVisible() {
        val holders = mutableListOf<RecyclerView.ViewHolder>()
        holders.addAll(collectVisibleViewHolders())

        // Retries the big picture only for ad holders whose image failed to load and whose current
        // ad has subType 4; the two holder classes expose different accessors, so each needs its
        // own branch.
        holders.forEach { holder ->
            when {
                holder is LittleVideoAdViewHolder2 && holder.isImageLoadFailed() -> {
                    holder.getCurrentAd()?.takeIf { it.subType == 4 }?.apply {
                        holder.loadBigPicture()
                    }
                }

                holder is LittleVideoAdViewHolder && holder.imageLoadFailed -> {
                    holder.currentAd?.takeIf { it.subType == 4 }?.apply {
                        holder.loadBigPicture()
                    }
                }
            }

        }
    }

    override fun initListeners() {
        super.initListeners()
        // Keeps the screen on while the controller reports the brightness config open.
        controller.setScreenBrightnessConfigListener(object : ActionListener {
            override fun onOpen() {
                videoList?.keepScreenOn = true
            }

            override fun onClose() {
                videoList?.keepScreenOn = false
            }
        })

        // When the controller pauses, cancels any opening animation on the shared
        // FeedAnimContainer.
        controller.setPauseCallback { FeedAnimContainer.instance?.get()?.cancelOpenAnim() }
    }

    override fun getLayoutId(): Int {
        Logger.d(TAG, "initLayout")
        return R.layout.fragment_mix_video_list
    }

    override fun postRefreshCheck() {
        Logger.d(TAG, "clickRefresh")
        super.postRefreshCheck()
        controller.finishRefresh(false)
    }

    override fun bindSwipeRefreshNotice() {
        super.bindSwipeRefreshNotice()
        Logger.d(TAG, "initView")
        // Binds only when the view binding exists and an adapter config owner is available.
        videoList?.getViewBinding()?.let {
            AppSettings.getAdapterConfig()?.let { owner -> controller.bind(owner, it) }
        }
    }

    override fun onResumeSetup() {
        Logger.d(TAG, "resume")
        super.onResumeSetup()
        controller.onResume()
    }

    override fun onPauseSetup() {
        Logger.d(TAG, "pause")
        super.onPauseSetup()
        controller.onPause()
    }

    @SuppressLint("InflateParams")
    override fun createContentView(context: Context): View {
        // Inflated detached (null root, attachToRoot false) and then handed to setContentView.
        val view = LayoutInflater.from(context).inflate(getLayoutId(), null, false)
        videoList = view.findViewById(R.id.mixVideoList)
        view.findViewById<HwSwipeRefreshLayout>(R.id.refresh_layout)?.apply {
            isNestedScrollingEnabled = false
        }
        setContentView(view)
        return view
    }

    override fun setPageCallback(callback: ((Int) -> Unit)?) {
        // Ignores null and a repeat of the current callback, so the controller is not set again
        // with the same value.
        if (callback == null || onLoadNextPage == callback) {
            return
        }
        controller.setPositionCallback(callback)
        onLoadNextPage = callback
    }

    override val pageCallback: ((tabPos: Int) -> Unit)?
        get() = onLoadNextPage

    override fun getAdapter(): BaseListAdapter<*>? {
        Logger.d(TAG, "getAdapter")
        // The page exposes no BaseListAdapter to the base class.
        return null
    }

    override fun setSwipeStateByNewsType() {
        Logger.d(TAG, "setSwipeStateByNewsType")
    }

    override fun refreshData() {
        Logger.d(TAG, "loadData")
        controller.reloadData()
    }

    override fun onRefreshStart2() {
        Logger.d(TAG, "onRefreshStart")
    }

    override fun hideRefreshButtonBackground() {
        Logger.d(TAG, "onDestroy")
        // The controller is torn down before the base class cleanup runs.
        controller.onDestroy()
        super.hideRefreshButtonBackground()
    }

    override fun onNetworkChanged(it: Boolean) {
        Logger.d(TAG, "onNetworkChanged it:$it")

        // On reconnect, retries failed ad images, shows the mobile traffic reminder, then loads.
        if (it) {
            onViewVisible()
            FeedVideoPlayManager.showMobileTrafficRemind()
            tryLoadData()
        } else if (isVisibleFlag()) {
            // Offline with no items, the view model shows its error state; with items, only a
            // toast appears, and the list stays.
            if (mixViewModel?.items?.value.isNullOrEmpty()) {
                mixViewModel?.showErrorState()
            } else {
                ToastUtils.showMessage(
                    serviceCoreGlobalContext,
                    serviceCoreGlobalContext.resources.getString(R.string.feed_toast_no_network)
                )
            }
        }
    }

    override fun releaseRecyclerViewDrawable(
        recyclerView: RecyclerView?,
        isShowNight: Boolean?,
        changeMode: Boolean?
    ) {
        // The recyclerView argument is ignored, and the video list's own RecyclerView is released
        // instead.
        super.releaseRecyclerViewDrawable(videoList?.getViewBinding()?.recyclerView, isShowNight, changeMode)
    }

    fun forwardActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        controller.onActivityResult(requestCode, resultCode, data)
    }

    fun setPageInfo(pageInfo: TopTab?) {
        controller.setCategoryInfo(pageInfo)
    }

    /**
     * Keeps the list clear of the navigation bar: the bottom inset becomes the video list's bottom
     * padding (FeedMixVideoListPage.applyWindowInsets).
     */
    fun updateBottomPadding(bottomPadding: Int) {
        videoList?.let { it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, bottomPadding) }
    }

    fun setSessionStartMode(sessionStartMode: String) {
        controller.updateSessionStartMode(sessionStartMode)
    }

    fun markNeedRefresh() {
        // Only sets the controller's flag; no reload starts here.
        controller.setNeedRefresh(true)
    }

    fun refreshList() {
        // Negative feedback is dismissed only while the page is visible.
        if (isVisibleFlag()) {
            controller.handleDismissNegativeFeedback()
        }
    }

    fun refreshMixColumn(marginTop: Int) {
        Logger.d(TAG, "refreshColumn refreshMixColumn %s", marginTop)
        controller.checkRefreshLayout(marginTop, blurPattern?.topContainerHeight ?: 0)
    }

    override fun onFloatingStateChanged() {
        Logger.d(TAG, "scrollToTop")
    }

    companion object {
        private const val TAG = "FeedMixVideoListManager"
    }
}
