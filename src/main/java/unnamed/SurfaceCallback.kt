package unnamed

import android.view.Surface

/**
 * Surface生命周期回调接口
 */
interface SurfaceCallback {

    /**
     * Surface创建时回调
     */
    fun onSurfaceCreated(surface: Surface?)

    /**
     * Surface尺寸变化时回调
     */
    fun onSurfaceChanged(surface: Surface?, width: Int, height: Int)

    /**
     * Surface大小发生变化
     * @param surface 调整后的Surface
     */
    fun onSurfaceResized(surface: Surface?, width: Int, height: Int)

    /**
     * Surface销毁时回调
     */
    fun onSurfaceDestroyed(surface: Surface?)
}
