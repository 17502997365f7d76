/*
 * Base for one overlay layer on a video. attach links it once to a LayerHost, registers it as a
 * listener on the host and on the host's video view, and fires the onHostAttached, onVideoViewBind
 * and onControllerAttached hooks in that order. Host and video-view callbacks feed back into these
 * hooks, so a newly bound view or controller reaches the layer without another attach. show
 * creates the view inside the host container on first use and asks the host to show the layer,
 * while hide only sets the view to GONE.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.hihonor.feed.ttplay.view.HonorVideoView

/**
 * 一个视频图层的封装类，负责管理视频播放时的一个图层
 */
abstract class VideoLayer : VideoLogAdapter(),
    LayerHost.LayerHostListener {

    var layerHost: LayerHost? = null
        private set
    var layerView: View? = null
        private set

    /**
     * 当前Layer指向的具体的视图
     * @return 根据layerHost提供的context进行创建具体布局
     */
    abstract fun createView(parent: ViewGroup): View?

    open fun onControllerChanged(controller: VideoController) {
    }

    /**
     * 通知Controller更改
     */
    fun notifyController(controller: VideoController?) {
        controller?.let { onControllerChanged(it) }
    }

    /**
     * AttachHost
     */
    open fun onHostAttached(layerHost: LayerHost) {
    }

    open fun onControllerAttached(controller: VideoController) {

    }

    open fun onVideoViewBind(videoView: HonorVideoView) {
    }

    fun attach(layerHost: LayerHost) {
        // A second attach, even to another host, does nothing.
        if (this.layerHost == null) {
            this.layerHost = layerHost
            layerHost.addListener(this)
            onHostAttached(layerHost)
            bindVideoView(layerHost.videoView)
        }
    }

    fun bindVideoView(view: HonorVideoView?) {
        view?.let {
            it.addListener(this)
            onVideoViewBind(it)
            handleController(view.controller)
        }
    }

    private fun handleController(controller: VideoController?) {
        controller?.let { onControllerAttached(it) }
    }

    /**
     * 控制当前图层显示
     */
    @CallSuper
    open fun show() {
        if (isShowing()) return
        val layerHost = layerHost ?: return
        getOrCreateView(layerHost).also {
            layerHost.showLayer(this)
            it?.visibility = View.VISIBLE
        }
    }

    open fun getOrCreateView(layerHost: LayerHost): View? {
        // A null from createView is not cached, so the next call tries to create the view again.
        return layerView ?: createView(layerHost.container).also { layerView = it }
    }

    private fun isShowing(): Boolean {
        // Showing needs both a visible view and a non-negative index in the host; no view, a
        // hidden view or no host all count as not showing.
        return layerView?.visibility == View.VISIBLE && (layerHost?.getLayerIndex(this) ?: -1) >= 0
    }

    /**
     * 控制当前视频 隐藏
     */
    @CallSuper
    open fun hide() {
        if (!isShowing()) return
        layerView?.also {
            it.visibility = View.GONE
        }
    }

    val videoView: HonorVideoView?
        get() = layerHost?.videoView

    val controller: VideoController?
        get() = videoView?.controller

    /**
     * Falls back to the container's context until the layer's own view exists.
     */
    val hostContext: Context?
        get() = layerView?.context
            ?: layerHost?.container?.context

    //实现Listener用来监听相关视频事件
    override fun onControllerUpdated(controller: VideoController?) {
        notifyController(controller)
    }

    override fun onControllerReady(controller: VideoController?) {
        handleController(controller)
    }

    override fun onVideoViewBound(videoView: HonorVideoView) {
        bindVideoView(videoView)
    }

    abstract val layerName: String?
}
