/*
 * Restarts the adapter's current item from the beginning: it replays through playVideo, then seeks
 * the view's controller to position 0.
 */
package unnamed

import com.hihonor.feed.ttplay.view.HonorVideoView

class ResetPlaybackAction(private val viewManager: MixVideoListViewManager) : () -> Unit {
    
    override fun invoke() {
        val viewModel = MixVideoListViewManager.getViewModelOwner(viewManager)
        // Without a view model owner or adapter, nothing happens.
        viewModel?.let { vm ->
            vm.videoAdapter?.let { adapter ->
                adapter.playVideo(adapter.videoView, adapter.currentItem, adapter.current)
                adapter.videoView?.let { videoView: HonorVideoView ->
                    videoView.controller?.seekTo(0)
                }
            }
        }
    }
}
