/*
 * Feeds CameraX analysis frames to up to two QR decoders: a Honor one, enabled by its build flag
 * only while ServiceConfig is not yet initialized, and a Google one, enabled by its build flag.
 * Each frame goes to every present decoder with a fresh random id. A per-frame AtomicInteger
 * counts their completions, so the ImageProxy and its Image are closed once, after the last
 * decoder reports back. Lifecycle, flash, zoom, error and release calls are forwarded Honor first,
 * then Google.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.media.Image
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.ZoomState
import com.google.mlkit.vision.common.InputImage
import com.hihonor.express.BuildConfig
import java.util.concurrent.atomic.AtomicInteger

class ImageScanAnalyzer(private val listener: QrCodeListener) : ImageAnalysis.Analyzer,
    CameraCallback {

    private val googleAnalyzer by lazy {
        if (BuildConfig.isSupportGoogleScan) {
            GoogleQrCodeAnalyzer(listener = listener)
        } else {
            null
        }
    }
    private val honorAnalyzer by lazy {
        if (!ServiceConfig.isInitialized() && BuildConfig.isSupportHonorScan) {
            QRCodeHonorImageAnalyzer(listener = listener)
        } else {
            null
        }
    }

    /**
     * Holds only the non-null decoders and is read just for its size, which sets how many
     * completions onImageCaptured waits for.
     */
    private val analyzers: List<CameraCallback> by lazy {
        buildList {
            honorAnalyzer?.let { add(it) }
            googleAnalyzer?.let { add(it) }
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(image: ImageProxy) {
        // Declared outside the try so the catch block can still close the Image if a failure
        // happens after it was obtained.
        var mediaImage: Image? = null
        try {
            mediaImage = image.image
            if (mediaImage != null) {
                onImageCaptured(mediaImage, image.imageInfo.rotationDegrees,
                    ExpressUtils.generateRandomId()) {
                    AppLogger.info("analyze completed")
                    image.close()
                    mediaImage.close()
                }
            } else {
                // With no underlying Image there is nothing to decode, so the proxy is released at
                // once and CameraX can deliver the next frame.
                image.close()
                AppLogger.info("analyze Image null")
            }
        } catch (e: Exception) {
            AppLogger.error("analyze Image exception=$e")
            image.close()
            mediaImage?.close()
        }
    }

    override fun onImageCaptured(
        image: Image,
        rotationDegrees: Int,
        uniqueId: String,
        callback: () -> Unit,
    ) {
        // One pending slot per present decoder. With both present it starts at 2; Honor finishing
        // drops it to 1 and Google finishing to 0, which fires the callback once.
        val analyzerCount = AtomicInteger(analyzers.size)
        AppLogger.info("analyzeImage thread=${Thread.currentThread()} count=${analyzerCount.get()}")
        // With no decoders nothing would ever decrement the count, so the callback runs
        // immediately and the frame is still closed.
        if (analyzerCount.get() == 0) {
            callback.invoke()
            return
        }
        honorAnalyzer?.onImageCaptured(image, rotationDegrees, uniqueId) {
            onAnalyzerFinished("analyzer_from_honor", analyzerCount, callback)
        }
        googleAnalyzer?.onImageCaptured(image, rotationDegrees, uniqueId) {
            onAnalyzerFinished("analyzer_from_google", analyzerCount, callback)
        }
    }

    override fun onCaptureStarted() {
        honorAnalyzer?.onCaptureStarted()
        googleAnalyzer?.onCaptureStarted()
    }

    override fun onCaptureStopped() {
        honorAnalyzer?.onCaptureStopped()
        googleAnalyzer?.onCaptureStopped()
    }

    override fun onFrameProcessed(mediaImage: InputImage, bitmap: Bitmap?, uniqueId: String) {
        honorAnalyzer?.onFrameProcessed(mediaImage, bitmap, uniqueId)
        googleAnalyzer?.onFrameProcessed(mediaImage, bitmap, uniqueId)
    }

    override fun setFlashEnabled(active: Boolean) {
        honorAnalyzer?.setFlashEnabled(active)
        googleAnalyzer?.setFlashEnabled(active)
    }

    override fun onZoomChanged(state: ZoomState?) {
        honorAnalyzer?.onZoomChanged(state)
        googleAnalyzer?.onZoomChanged(state)
    }

    override fun onError(from: String) {
        honorAnalyzer?.onError(from)
        googleAnalyzer?.onError(from)
    }

    // 所有分析器都完成后才回调
    private fun onAnalyzerFinished(
        from: String,
        analyzerCount: AtomicInteger,
        callback: () -> Unit,
    ) {
        val count = analyzerCount.decrementAndGet()
        AppLogger.info("analyzeImage decrement $from count=$count")
        if (count == 0) {
            callback.invoke()
        }
    }

    /**
     * An unknown tag, or a tag whose decoder is absent, yields false.
     */
    override fun canHandle(from: String): Boolean {
        return if (from == "analyzer_from_honor") {
            honorAnalyzer?.canHandle(from) ?: false
        } else if (from == "analyzer_from_google") {
            googleAnalyzer?.canHandle(from) ?: false
        } else {
            false
        }
    }

    override fun release() {
        honorAnalyzer?.release()
        googleAnalyzer?.release()
    }
}
