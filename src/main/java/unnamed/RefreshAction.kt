/*
 * Applies refreshed list data in two steps. First it reports the current video as finished when a
 * view model owner exists, then submits the new list to the video adapter as a refresh. Only in
 * the adapter's callback does it append the list, choose auto-play, possibly start timed playback,
 * and restore view flags and scrolling. Both steps cast state to
 * MixVideoListViewModel.RefreshData, so any other ListState throws ClassCastException.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class RefreshAction(
    private val viewManager: MixVideoListViewManager,
    private val state: ListState
) : () -> Unit {
    
    override fun invoke() {
        val viewModel = MixVideoListViewManager.getViewModelOwner(viewManager)
        viewModel?.let { vm ->
            val pointsManager = MixVideoListViewManager.getShareVm(viewManager)
            // The trailing flag keeps its default value.
            pointsManager.reportVideoOver(
                MixVideoListViewManager.getVideoInfo(viewManager),
                MixVideoListViewManager.getViewModelOwner(viewManager)?.videoAdapter?.currentItem,
                vm
            )
        }
        
        val videoAdapter = MixVideoListViewManager.getViewModelOwner(viewManager)?.videoAdapter
        // handleRefresh is deferred to the callback given to submitDataWithCallback instead of
        // running here.
        videoAdapter?.submitDataWithCallback(
            list = (state as MixVideoListViewModel.RefreshData).list,
            callback = { handleRefresh(viewManager, state) },
            isRefresh = true
        )
    }
    
    companion object {
        private fun handleRefresh(viewManager: MixVideoListViewManager, refreshSt: ListState) {
            val viewModel = MixVideoListViewManager.getViewModelOwner(viewManager)
            viewModel?.appendVideoData((refreshSt as MixVideoListViewModel.RefreshData).list, true)
            
            val isNeedRefresh = MixVideoListViewManager.isNeedRefresh(viewManager)
            // Auto-play if a refresh is needed, or on the first page while the view shows; for
            // example, false, true, true gives true.
            val isNeedAutoPlayVideoView = isNeedRefresh ||
                ((refreshSt as MixVideoListViewModel.RefreshData).isFirstPage() && viewManager.isViewShowingFlag)
            
            Logger.d("MixVideoListViewManager", "refresh isNeedAutoPlayVideoView:$isNeedAutoPlayVideoView")
            
            MixVideoListViewManager.getViewModelOwner(viewManager)?.videoAdapter?.setAutoPlay(isNeedAutoPlayVideoView)
            
            if (isNeedAutoPlayVideoView) {
                val firstVideo = (refreshSt as MixVideoListViewModel.RefreshData).list.getOrNull(0)
                // Timed playback starts only when the first item and the adapter match all three
                // literal values; an empty list gives null and skips it.
                if ((firstVideo?.itemType == "999") && (firstVideo?.adData?.data?.subType == 4) && (MixVideoListViewManager.getViewModelOwner(viewManager)?.videoAdapter?.videoStyle == "0")) {
                    MixVideoListViewManager.playVideoFromTimer(viewManager)
                }
            }
            
            MixVideoListViewManager.isViewShowing(viewManager, !MixVideoListViewManager.isResumedFlag(viewManager))
            Logger.d("MixVideoListViewManager", "refresh isBackgroudRefresh:${MixVideoListViewManager.isBackgroundFlag(viewManager)}")
            
            MixVideoListViewManager.refreshCurrentData(viewManager)
            
            // Done last, after data, play and showing state are updated.
            MixVideoListViewManager.getViewModelOwner(viewManager)?.layoutManager?.isScrollVerticallyEnabled = true
        }
    }
}
