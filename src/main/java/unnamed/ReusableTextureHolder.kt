/*
 * Media player view backed by a TextureView whose TextureSurface can outlive the view's own
 * surface texture. While reuse is on (set through setMuted), a destroyed surface texture is kept
 * rather than released. When the view becomes available again, the kept texture is re-attached to
 * the TextureView. With reuse off, the wrapper is released on destruction and a fresh one is built
 * on availability. Reuse state changes only on the main thread, and surface events go to the
 * SurfaceCallback given to bindPlayer.
 */
package unnamed

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.view.View
import com.hihonor.feed.ttplay.view.MediaPlayerView
import com.hihonor.feed.ttplay.view.TextureSurface
import java.lang.ref.WeakReference

internal class ReusableTextureHolder(
    context: Context
) : MediaPlayerView() {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val weakContext by lazy { WeakReference(context) }

    /**
     * Built from the weakly held context while it is still reachable, otherwise directly from the
     * constructor parameter.
     */
    private val textureView: TextureView = run {
        weakContext.get()?.let {
            TextureView(it)
        } ?: run {
            FeedVideoLog.logDebug("weakContext is null")
            TextureView(context)
        }
    }
    private var ttSurface: TextureSurface? = null
    private var listener: SurfaceCallback? = null

    /**
     * Mirrors the last setMuted value; true keeps the surface alive across destruction of the
     * view's texture.
     */
    private var reuseSurface = false

    /**
     * Set when the texture was destroyed while reuse was on. It means ttSurface is still held and
     * must be released by hand once reuse is turned off.
     */
    private var needManualRecycler = false

    init {
        textureView.setOpaque(false)
        textureView.surfaceTextureListener =
            object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surfaceTexture: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    needManualRecycler = false
                    // Re-attaching the held SurfaceTexture lets playback continue on the same
                    // surface. Otherwise any stale wrapper is released before the new texture is
                    // wrapped.
                    if (reuseSurface && ttSurface != null && ttSurface!!.isValid()) {
                        ttSurface?.run {
                            this.texture?.let { textureView.setSurfaceTexture(it) }
                        }
                        FeedVideoLog.logDebug("onSurfaceTextureAvailable reuse")
                    } else {
                        ttSurface?.releaseAll()
                        ttSurface = TextureSurface(surfaceTexture)
                        FeedVideoLog.logDebug("onSurfaceTextureAvailable create")
                    }
                    listener?.onSurfaceResized(ttSurface, width, height)
                }

                override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                    FeedVideoLog.logDebug(
                        "onSurfaceTextureDestroyed $reuseSurface ttSurface $ttSurface"
                    )
                    if (reuseSurface) {
                        needManualRecycler = true
                    } else {
                        listener?.onSurfaceCreated(ttSurface)
                        ttSurface?.releaseAll()
                        ttSurface = null
                    }
                    // Returning false tells TextureView not to release the SurfaceTexture itself,
                    // which is what keeps it reusable; true leaves release to the view.
                    return !reuseSurface
                }

                override fun onSurfaceTextureSizeChanged(
                    surfaceTexture: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    listener?.onSurfaceChanged(ttSurface, width, height)
                }

                override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
                    listener?.onSurfaceDestroyed(ttSurface)
                }
            }
    }

    override fun getViewType(): Int {
        return 0
    }

    override fun getView(): View {
        return textureView
    }

    override fun setMuted(mute: Boolean) {
        // reuseSurface and ttSurface are also changed by the texture callbacks on the UI thread,
        // so updates are routed there.
        if (ThreadUtils4.isMainThread()) {
            applyReuseSurface(mute)
        } else {
            mainHandler.post {
                applyReuseSurface(mute)
            }
        }
    }

    private fun applyReuseSurface(mute: Boolean) {
        FeedVideoLog.logDebug("setReuseSurface $mute ttSurface $ttSurface needManualRecycler $needManualRecycler")
        reuseSurface = mute

        // Example: setMuted(true), then the texture is destroyed (needManualRecycler becomes
        // true), then setMuted(false) releases the held surface here, because the view did not
        // release it.
        if (!mute) {
            if (ttSurface != null && needManualRecycler) {
                listener?.onSurfaceCreated(ttSurface)
                ttSurface?.releaseAll()
                ttSurface = null
            }
        }
    }

    /**
     * The given callback receives every surface event from now on; null stops notifications.
     */
    override fun bindPlayer(registerListener: SurfaceCallback?) {
        this.listener = registerListener
    }
}
