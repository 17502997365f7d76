/*
 * Each VideoPlayerListener callback overridden here only writes one debug line under the tag
 * "Adapter" and does nothing else. None of the arguments are read, so null surfaces, views or
 * controllers pass through harmlessly. The class is open, so a subclass can override just the
 * callbacks it cares about and inherit these logging no-ops for the rest. A subclass that calls
 * super still gets the log line.
 */
package unnamed

import android.util.Log
import android.view.Surface
import android.view.View
import com.hihonor.feed.ttplay.view.HonorVideoView

open class VideoLogAdapter : VideoPlayerListener {
    override fun onProgressChanged(progress: Int, total: Int) {
        Log.d("Adapter", "onVideoViewPlaySceneChanged")
    }

    override fun onSurfaceUpdated(surface: Surface?) {
        Log.d("Adapter", "onSurfaceUpdated")
    }

    override fun onFullscreenChanged(enable: Boolean) {
        Log.d("Adapter", "onDataBind")
    }

    override fun onViewsSwapped(newDisplayView: View?, oldDisplayView: View?) {
        Log.d("Adapter", "onVideoViewDisplayViewChanged")
    }

    override fun removePlayerListener(controller: VideoController?) {
        Log.d("Adapter", "onHonorVideoViewBindController")
    }

    override fun onVideoViewAttached(videoView: HonorVideoView?) {
        Log.d("Adapter", "onHonorVideoViewClick")
    }

    override fun onVideoViewDetached(videoView: HonorVideoView?) {
        Log.d("Adapter", "onHonorVideoViewLongClick")
    }

    override fun onSurfaceSizeChanged(surface: Surface?, width: Int, height: Int) {
        Log.d("Adapter", "onSurfaceSizeChanged")
    }

    override fun onSurfaceDestroy(surface: Surface?) {
        Log.d("Adapter", "onSurfaceDestroy")
    }

    override fun setPlayerListener(controller: VideoController?) {
        Log.d("Adapter", "onHonorVideoViewUnbindController")
    }

    override fun onViewAttached(displayView: View?) {
        Log.d("Adapter", "onVideoViewDisplayViewCreated")
    }

    override fun onSurfaceAvailable(surface: Surface?, width: Int, height: Int) {
        Log.d("Adapter", "onSurfaceAvailable")
    }
}
