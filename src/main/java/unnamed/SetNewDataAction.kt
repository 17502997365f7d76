/*
 * After new data is set, resets the adapter's current index and the layout position to 0. It then
 * hands a PlayVideoAction to the recycler view's postSafely, so playback starts from that posted
 * step.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class SetNewDataAction(private val viewManager: MixVideoListViewManager) : () -> Unit {
    
    override fun invoke() {
        Logger.d("MixVideoListViewManager", "setNewData finish")
        
        val currentViewModel = MixVideoListViewManager.getViewModelOwner(viewManager)
        currentViewModel?.videoAdapter?.current = 0
        currentViewModel?.layoutManager?.currentPosition = 0
        
        val binding = MixVideoListViewManager.getBinding(viewManager)
        // If the binding or recycler view is null, no playback is scheduled.
        binding?.recyclerView?.let { recyclerView ->
            recyclerView.postSafely(PlayVideoAction(viewManager))
        }
    }
    
    class PlayVideoAction(private val viewManager: MixVideoListViewManager) : () -> Unit {
        
        override fun invoke() {
            Logger.d("MixVideoListViewManager", "play video")
            MixVideoListViewManager.playVideo(viewManager)
        }
    }
}
