/*
 * Callback contract for camera work. canHandle tells whether the receiver takes results from a
 * given source. It also receives captured images with their rotation and a completion callback,
 * per-frame ML Kit inputs with an optional bitmap, errors, capture start and stop, and zoom
 * changes, and it exposes flash and release control.
 */
package unnamed

import android.graphics.Bitmap
import android.media.Image
import androidx.camera.core.ZoomState
import com.google.mlkit.vision.common.InputImage

interface CameraCallback {
    /**
     * 是否处理指定来源的结果
     */
    fun canHandle(from: String): Boolean

    /**
     * 图像捕获完成回调
     */
    fun onImageCaptured(
        image: Image,
        rotationDegrees: Int,
        source: String,
        callback: () -> Unit
    )

    /**
     * 实时帧处理结果
     */
    fun onFrameProcessed(inputImage: InputImage, bitmap: Bitmap?, source: String)

    /**
     * 错误回调
     */
    fun onError(error: String)

    /**
     * 释放资源
     */
    fun release()

    /**
     * 设置闪光灯开关
     */
    fun setFlashEnabled(enabled: Boolean)



    /**
     * 开始捕获回调
     */
    fun onCaptureStarted()

    /**
     * 停止捕获回调
     */
    fun onCaptureStopped()

    /**
     * 缩放状态变化回调
     */
    fun onZoomChanged(zoomState: ZoomState?)


}
