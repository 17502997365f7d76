package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.hihonor.feed.ttplay.view.HonorVideoView
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the layers (cover, play/pause, progress, full screen, error, ...) drawn over a video view:
 * their views stack in the host's container, in the order the layers were added, and the container
 * sits on top of the video view that the host is attached to. Layers hear of the video view and its
 * controller through [LayerHostListener]; back presses go to the [BackPressListener]s, highest
 * priority first.
 */
class LayerHost(context: Context) {

    interface LayerHostListener {
        fun onControllerUpdated(controller: VideoController?)

        fun onControllerReady(controller: VideoController?)

        fun onVideoViewBound(videoView: HonorVideoView)
    }

    fun interface BackPressListener {
        /** True when the press was handled. */
        fun onBackPressed(): Boolean
    }

    val container: FrameLayout = FrameLayout(context)

    var videoView: HonorVideoView? = null
        private set

    private val layers = CopyOnWriteArrayList<VideoLayer>()
    private val listeners = CopyOnWriteArrayList<LayerHostListener>()
    private val backPressListeners = CopyOnWriteArrayList<Pair<BackPressListener, Int>>()

    fun addListener(listener: LayerHostListener) {
        listeners.addIfAbsent(listener)
    }

    fun addLayer(layer: VideoLayer) {
        if (layers.addIfAbsent(layer)) {
            layer.attach(this)
        }
    }

    /** The layer's place in the host, -1 when it is not in it. */
    fun getLayerIndex(layer: VideoLayer): Int = layers.indexOf(layer)

    fun indexOfLayer(layer: VideoLayer): Int = getLayerIndex(layer)

    fun findLayer(name: String?): VideoLayer? = layers.firstOrNull { it.layerName == name }

    fun <T : VideoLayer> findLayer(cls: Class<T>): T? = layers.firstOrNull { cls.isInstance(it) }?.let { cls.cast(it) }

    fun <T : VideoLayer> getLayer(cls: Class<T>): T? = findLayer(cls)

    /** Puts the layer's view into the container, above the views of the layers added before it. */
    fun showLayer(layer: VideoLayer) {
        val view = layer.layerView ?: return
        if (view.parent === container) {
            return
        }
        (view.parent as? ViewGroup)?.removeView(view)
        val index = layers.takeWhile { it !== layer }.count { it.layerView?.parent === container }
        val params = view.layoutParams ?: FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        container.addView(view, index, params)
    }

    fun addBackPressListener(listener: BackPressListener, priority: Int) {
        if (backPressListeners.none { it.first === listener }) {
            backPressListeners.add(listener to priority)
        }
    }

    /** Offers a back press to the listeners, highest priority first; true once one handled it. */
    fun handleBack(): Boolean = backPressListeners.sortedByDescending { it.second }.any { it.first.onBackPressed() }

    /** Lays the container over the video view and tells the layers of the view and its controller. */
    fun attach(view: HonorVideoView) {
        videoView = view
        view.setLayerHost(this)
        if (container.parent !== view) {
            (container.parent as? ViewGroup)?.removeView(container)
            view.addView(
                container,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        listeners.forEach { it.onVideoViewBound(view) }
        listeners.forEach { it.onControllerReady(view.controller) }
    }

    fun attachView(view: HonorVideoView) = attach(view)

    fun bindVideoView(view: HonorVideoView) = attach(view)
}
