/*
 * Attaches a pre-rendered TTVideoEngine to a video view so a frame can be drawn at once. It also
 * picks the engine's display mode from the clip's width and height.
 */
package unnamed

import android.view.Surface
import com.hihonor.feed.ttplay.view.HonorVideoView
import com.hihonor.servicecore.utils.Logger
import com.ss.ttvideoengine.TTVideoEngine

object ShortVideoStrategy {
    fun renderFrame(videoView: HonorVideoView, surface: Surface?): Boolean {
        return try {
            // The engine is looked up by the controller's strategySource. If none exists, false is
            // returned without touching the view.
            val preRenderEngine = TTVideoEngine.getPreRenderEngine(videoView.controller?.strategySource)
            if (preRenderEngine != null) {
                preRenderEngine.setSurface(surface)
                val videoData = videoView.videoData
                videoView.controller?.setRenderEngine(preRenderEngine)
                // The surface and render engine are already handed over at this point. A
                // non-LittleVideoData item therefore leaves them attached but still reports false.
                if (videoData is LittleVideoData) {
                    applyDisplayMode(videoData, preRenderEngine, videoView)
                    preRenderEngine.forceDraw()
                    return true
                }
            }
            false
        } catch (e: Exception) {
            Logger.d(
                "ShortVideoStrategy",
                "renderFrame error"
            )
            false
        }
    }

    fun applyDisplayMode(
        littleVideoData: LittleVideoData,
        tTVideoEngine: TTVideoEngine,
        honorVideoView: HonorVideoView
    ) {
        val videoWith = littleVideoData.videoWith ?: 0
        val videoHeight =
            littleVideoData.videoHeight ?: 0
        Logger.d(
            "ShortVideoStrategy",
            "video_size_log:%s,%s",
            videoWith,
            videoHeight
        )
        // Missing sizes were turned into 0 above, so unknown dimensions take mode 0.
        if ((videoWith == 0) || (videoHeight == 0)) {
            tTVideoEngine.setDisplayMode(honorVideoView.disPlayView, 0)
            return
        }
        if (videoWith > videoHeight) {
            tTVideoEngine.setDisplayMode(honorVideoView.disPlayView, 3)
        } else {
            // The portrait ratio is compared with 9/16. Both 1080x1920 (ratio 0.5625) and
            // 1080x1080 (ratio 1.0) give mode 0, while 720x1600 (ratio 0.45) gives mode 2.
            val i = videoWith.toFloat() / videoHeight.toFloat()
            if (i == 0.5625f) {
                tTVideoEngine.setDisplayMode(honorVideoView.disPlayView, 0)
            } else if (i > 0.5625f) {
                tTVideoEngine.setDisplayMode(honorVideoView.disPlayView, 0)
            } else {
                tTVideoEngine.setDisplayMode(honorVideoView.disPlayView, 2)
            }
        }
    }
}
