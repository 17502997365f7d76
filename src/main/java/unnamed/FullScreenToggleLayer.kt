/*
 * A video layer with no view of its own that switches full screen on and off through the given
 * FullScreenManager. Once it is attached to a host, it registers a back-press listener. That
 * listener leaves full screen and consumes the press only while full screen is active. bindIcons
 * wires in an external ImageView and its two icon resources and sets the icon from the current
 * state. It also routes clicks to a toggle that first restarts the FeedVideoUiLayer hide timer.
 * The icon changes only through bindIcons or updateIcon, not through the toggle itself.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class FullScreenToggleLayer(private val fullScreenManager: FullScreenManager) : VideoLayer() {
    override val layerName: String? get() = FullScreenToggleLayer::class.java.simpleName

    private val backPressCallback =
        object : LayerHost.BackPressListener {
            override fun onBackPressed(): Boolean {
                if (getFullScreenManager().isFullScreen()) {
                    hideFullScreen()
                    return true
                }
                return false
            }
        }

    override fun onHostAttached(layerHost: LayerHost) {
        super.onHostAttached(layerHost)
        this.layerHost?.addBackPressListener(backPressCallback, 0)
    }

    override fun createView(parent: ViewGroup): View? = null
    private var iconView: ImageView? = null
    private var normalIcon: Int? = null
    private var fullScreenIcon: Int? = null

    fun updateIcon(isFullScreen: Boolean) {
        // Returns without touching the view until bindIcons has run, because both icon ids start
        // out null.
        val icon = (if (isFullScreen) fullScreenIcon else normalIcon) ?: return
        iconView?.setImageResource(icon)
    }

    fun bindIcons(
        view: ImageView?,
        normal: Int,
        fullScreen: Int,
    ) {
        iconView = view
        normalIcon = normal
        fullScreenIcon = fullScreen
        view?.setOnClickListener {
            onButtonClick(it)
        }
        if (getFullScreenManager().isFullScreen()) {
            iconView?.setImageResource(fullScreen)
        } else {
            iconView?.setImageResource(normal)
        }
    }

    private fun onButtonClick(view: View) {
        val feedHideLayer = layerHost?.getLayer(FeedVideoUiLayer::class.java)
        feedHideLayer?.restartHideTimer()
        if (getFullScreenManager().isFullScreen()) {
            hideFullScreen()
        } else {
            enterFullScreen()
        }
    }

    private fun getFullScreenManager(): FullScreenManager = this.fullScreenManager

    private fun hideFullScreen() {
        exitFullScreen()
    }

    private fun enterFullScreen() {
        fullScreenManager.enterFullScreen(0)
    }

    private fun exitFullScreen() {
        fullScreenManager.exitFullScreen(1)
    }
}
