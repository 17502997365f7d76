package unnamed

import android.view.Surface

/**
 * The surface events that a video view hands on to its listeners: the surface is ready, its size
 * changed, a frame was drawn to it, it is gone. [VideoPlayerListener] adds the view and player
 * events.
 */
interface BaseVideoListener {
    fun onSurfaceAvailable(surface: Surface?, width: Int, height: Int)

    fun onSurfaceSizeChanged(surface: Surface?, width: Int, height: Int)

    fun onSurfaceUpdated(surface: Surface?)

    fun onSurfaceDestroy(surface: Surface?)
}
