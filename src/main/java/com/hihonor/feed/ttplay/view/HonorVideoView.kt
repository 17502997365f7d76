/*
 * Hosts a video's display surface inside a frame layout and relays events to registered
 * VideoPlayerListener instances. ensureDisplayView creates or replaces the MediaPlayerView child
 * and binds this view as its player. The controller and layer host are single references that
 * later calls cannot replace while one is held. Clicks, long clicks, scene changes, data binding
 * and surface callbacks are forwarded to every listener.
 */
package com.hihonor.feed.ttplay.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.widget.FrameLayout
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.FeedVideoLog
import unnamed.FullScreenToggleLayer
import unnamed.LayerHost
import unnamed.PlayPauseLayer2
import unnamed.SurfaceCallback
import unnamed.VideoController
import unnamed.VideoItem
import unnamed.VideoPlayerListener

class HonorVideoView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0), SurfaceCallback {


    /**
     * Null until ensureDisplayView runs, and again after releaseDisplayView clears it.
     */
    private var displayHolder: MediaPlayerView? = null

    /**
     * Copy-on-write, so each forEach walks a snapshot and a listener may add or remove listeners
     * while being notified.
     */
    private val listeners = CopyOnWriteArrayList<VideoPlayerListener>()
    private var layerHost: LayerHost? = null

    var videoData: VideoItem? = null
        private set

    var controller: VideoController? = null
        private set

    init {
        setOnClickListener { v ->
            if (DoubleClickUtils.isDoubleClick(this, intervalTime = 300)) {
                FeedVideoLog.logInfo("setOnClickListener isDoubleClick")
                return@setOnClickListener
            }
            FeedVideoLog.logInfo("setOnClickListener mListeners ${listeners.size}")
            listeners.forEach { it.onVideoViewAttached(this) }
        }
        setOnLongClickListener { v ->
            listeners.forEach { it.onVideoViewDetached(this) }
            // Returning true consumes the long press, so no click callback follows it.
            return@setOnLongClickListener true
        }

    }

    fun getLayerHost(): LayerHost? = layerHost

    /**
     * Only the first host is kept; later calls are ignored.
     */
    fun setLayerHost(host: LayerHost) {
        if (layerHost == null) {
            layerHost = host
        }
    }

    private var playScene: Int = 0

    val disPlayView: View?
        get() = displayHolder?.getView()

    fun setPlayScene(scene: Int) {
        // Listeners hear only of real changes, receiving the old and new scene values.
        if (playScene != scene) {
            val old = playScene
            playScene = scene
            listeners.forEach { it.onProgressChanged(old, playScene) }
        }

    }

    fun bindVideoData(item: VideoItem, fullscreen: Boolean = false) {
        this.videoData = item
        FeedVideoLog.logInfo("bindVideoData vid is ${item.vid}")

        listeners.forEach { it.onFullscreenChanged(fullscreen) }
    }

    fun ensureDisplayView(viewType: Int = 0) {
        val oldHolder = displayHolder
        // A holder of another view type is released first, so the null check below builds one of
        // the requested type; a matching holder is reused as is.
        if (displayHolder != null && displayHolder?.getViewType() != viewType) {
            releaseDisplayView(displayHolder!!)
        }
        if (displayHolder == null) {
            displayHolder =
                MediaPlayerView.create(context, type = viewType)
            displayHolder?.bindPlayer(this)
            listeners.forEach { it.onViewAttached(displayHolder?.getView()) }
            // Index 0 places the surface view beneath every other child, filling the frame.
            this@HonorVideoView.addView(
                displayHolder?.getView(),
                0,
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER)
            )
            // oldHolder was captured before any release, so listeners get the replaced view, or
            // null on first creation.
            listeners.forEach { it.onViewsSwapped(oldHolder?.getView(), displayHolder?.getView()) }
        }
    }



    private fun releaseDisplayView(holder: MediaPlayerView) {
        holder.setMuted(false)
        removeView(holder.getView())
        holder.bindPlayer(null)
        displayHolder = null
    }

    fun detachController(old: VideoController?) {
        // Only the currently attached controller can be detached; any other value is ignored.
        if (controller != null && controller == old) {
            controller = null
            listeners.forEach { it.removePlayerListener(old) }
        }
    }

    fun attachController(controller: VideoController?) {
        // A second controller is ignored until detachController clears the current one.
        if (this.controller == null) {
            this.controller = controller
            listeners.forEach { it.setPlayerListener(controller) }
        }
    }

    private fun getFullscreenLayer(): FullScreenToggleLayer? {
        // Layers are found by simple class name; the safe cast yields null when the host lacks the
        // layer or holds another type.
        return layerHost?.findLayer(FullScreenToggleLayer::class.java.simpleName) as? FullScreenToggleLayer
    }

    private fun getPlayPauseLayer(): PlayPauseLayer2? {
        return layerHost?.findLayer(PlayPauseLayer2::class.java.simpleName) as? PlayPauseLayer2
    }


    fun updateLayersFullscreen(fullscreen: Boolean) {
        getFullscreenLayer()?.updateIcon(fullscreen)
        getPlayPauseLayer()?.updateImageSize(fullscreen)
    }


    fun addListener(listener: VideoPlayerListener?) {
        // addIfAbsent keeps a listener from being registered twice; null is ignored.
        listener?.let { listeners.addIfAbsent(listener) }
    }

    fun removeListener(listener: VideoPlayerListener?) {
        listener?.let { listeners.remove(listener) }
    }



    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            Logger.d("HonorVideoView", "dispatchTouchEvent:%s", "actionDown")
        } else if (ev?.action == MotionEvent.ACTION_UP) {
            Logger.d("HonorVideoView", "dispatchTouchEvent:%s", "actionUP")
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            Logger.d("HonorVideoView", "onTouchEvent:%s", "actionDown")
        } else if (event?.action == MotionEvent.ACTION_UP) {
            Logger.d("HonorVideoView", "onTouchEvent:%s", "actionUP")
        }
        return super.onTouchEvent(event)
    }

    override fun onSurfaceCreated(surface: Surface?) {
        FeedVideoLog.logDebug("onSurfaceUpdated")
    }

    /**
     * Size changes go out as onSurfaceSizeChanged, while onSurfaceResized below forwards as
     * onSurfaceAvailable.
     */
    override fun onSurfaceChanged(surface: Surface?, width: Int, height: Int) {
        listeners.forEach { listener -> listener.onSurfaceSizeChanged(surface, width, height) }
    }

    override fun onSurfaceResized(surface: Surface?, width: Int, height: Int) {
        listeners.forEach { listener -> listener.onSurfaceAvailable(surface, width, height) }
    }

    override fun onSurfaceDestroyed(surface: Surface?) {
        FeedVideoLog.logDebug("onSurfaceDestroy")
    }


    /**
     * Passes the flag to the holder's setMuted; no effect without a holder, and releaseDisplayView
     * resets it to false.
     */
    fun setReuseSurface(reuse: Boolean) {
        displayHolder?.setMuted(reuse)
    }

    companion object

}
