package unnamed

import android.view.Surface

/**
 * 抖音Surface回调
 */
class HonorTTSurfaceCallback(private val honorTTPlayController: VideoController) : VideoLogAdapter() {
    /**
     * 全屏状态改变
     *
     * @param isFullScreen 是否全屏
     */
    override fun onFullscreenChanged(isFullScreen: Boolean) {
        // Sent as the view binds its video data: the controller rebuilds its source from the view's item.
        honorTTPlayController.updateStrategySource()
    }

    /**
     * Surface可用
     *
     * @param width  播放控件宽度
     * @param height 播放控件高度
     */
    override fun onSurfaceAvailable(surface: Surface?, width: Int, height: Int) {
        // Only the new surface is forwarded; width and height are ignored.
        honorTTPlayController.setSurface(surface)
    }
}
