/*
 * Media player view backed by a SurfaceView. Surface lifecycle callbacks are passed on to
 * whichever SurfaceCallback bindPlayer last stored, and the view reports its type as 1.
 */
package unnamed

import android.content.Context
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import com.hihonor.feed.ttplay.view.MediaPlayerView

class SurfaceVideoView(context: Context) : MediaPlayerView() {
    /**
     * Null until bindPlayer runs, so surface events that arrive earlier are dropped.
     */
    private var listener: SurfaceCallback? = null

    val surfaceView: SurfaceView = SurfaceView(context).apply {

        val callback = object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                listener?.onSurfaceChanged(holder.surface, width, height)
            }

            // On creation, the view's current size is reported through onSurfaceResized.
            override fun surfaceCreated(holder: SurfaceHolder) {
                listener?.onSurfaceResized(holder.surface, surfaceView.width, surfaceView.height)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                listener?.onSurfaceDestroyed(holder.surface)
            }
        }
        holder.addCallback(callback)
    }

    override fun getView(): View = surfaceView

    override fun getViewType(): Int = 1

    /**
     * Mute requests are ignored and only logged.
     */
    override fun setMuted(isMute: Boolean) {
        FeedVideoLog.logDebug("setReuseSurface not used")
    }

    override fun bindPlayer(player: SurfaceCallback?) {
        listener = player
    }
}
