/*
 * Feeds camera frames and captured photos to the LensScanImpl barcode engine and reports decoded
 * text to a QrCodeListener. onCaptureStarted initializes the engine with two callbacks:
 * onInitResult records whether binding succeeded, and onScanResult picks a value and notifies the
 * listener. isStarted acts as a gate. It is set before each doDetect and cleared in onScanResult's
 * finally block, so frames that arrive while a detection is pending are dropped. isForPhoto is set
 * by onCaptureStopped and cleared by onError; while it is set, onImageCaptured ignores frames and
 * canHandle returns true.
 */
package unnamed

import android.graphics.Bitmap
import android.media.Image
import android.text.TextUtils
import androidx.camera.core.ZoomState
import androidx.lifecycle.MutableLiveData
import com.google.mlkit.vision.common.InputImage
import com.hihonor.lensscan.LensScanImpl
import com.hihonor.lensscan.bean.ImageParams
import com.hihonor.lensscan.bean.ScanResult
import com.hihonor.servicecore.utils.setAccessible
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

internal class QRCodeHonorImageAnalyzer(private val listener: QrCodeListener) : CameraCallback {

    /**
     * Id of the frame or photo most recently sent for detection; onScanResult reports its result
     * under this id.
     */
    private var uniqueId: String? = null
    private var photoBitmap: Bitmap? = null
    /**
     * True from the moment a frame is submitted until onScanResult runs; frames that arrive
     * meanwhile are skipped, not queued.
     */
    private val isStarted = AtomicBoolean(false)
    // 标记扫码控件是否绑定成功.
    private val isBound = AtomicBoolean(false)

    private val isInitialized = AtomicBoolean(false)
    /** 区分是否用于拍一拍的 flag. */
    private val isForPhoto = AtomicBoolean(false)
    /**
     * Reused across detections and replaced on each onCaptureStarted; zoom values copied from an
     * earlier frame stay in it until then.
     */
    private var imageParams = ImageParams()
    private var zoomRatio = 1.0f
    private var maxZoomRatio = 1.0f
    /**
     * Holds the latest zoom from onZoomChanged; analyzeImage reads its current value
     * synchronously.
     */
    private val zoomStateLiveData: MutableLiveData<ZoomState> by lazy {
        MutableLiveData()
    }

    /**
     * Each construction increments the listener's listenerCount by one.
     */
    init {
        listener.listenerCount = listener.listenerCount + 1
        listener.listenerCount
    }

    companion object {
        private const val DETECTOR_IMAGE_ANALYSIS = "analyzer_from_honor"
    }

    /**
     * A false result clears isBound, so analyzeImage reopens the gate and drops frames until a
     * later successful init.
     */
    private fun onInitResult(isSuccess: Boolean) {
        isBound.set(isSuccess)
        AppLogger.debug("QRCodeHonorImageAnalyzer InitResultCallBack is success:%s", isSuccess)
        if (isSuccess) {
            isInitialized.set(true)
        }
    }

    /**
     * The finally block reopens the isStarted gate in every case, including when the listener
     * itself throws, so the next frame can be submitted.
     */
    private fun onScanResult(scanResults: ArrayList<ScanResult?>?) {
        try {
            // 获取图片扫码结果
            val scanResult = getScanResult(scanResults)
            // Both a null list and a list without any non-empty value are reported as not found.
            if (scanResult.isNullOrEmpty()) {
                listener.onCodeNotFound(DETECTOR_IMAGE_ANALYSIS, uniqueId)
            } else {
                AppLogger.debug(
                    "QRCodeHonorImageAnalyzer ScanResultHandler scanResult :%s,isForPhoto:%s",
                    scanResult,
                    isForPhoto
                )
                listener.onQRCodeFound(DETECTOR_IMAGE_ANALYSIS, uniqueId, scanResult)
            }
        } catch (e: Exception) {
            AppLogger.error("QRCodeHonorImageAnalyzer ScanResultHandler has exception:$e")
            // 在 finish 之前报错
            listener.onFailure(DETECTOR_IMAGE_ANALYSIS, uniqueId, e)
        } finally {
            isStarted.set(false)
            AppLogger.debug(
                "QRCodeHonorImageAnalyzer ScanResultHandler finally isStart:%s",
                isStarted
            )
        }

    }

    // 获取解析结果
    private fun getScanResult(scanResults: ArrayList<ScanResult?>?): String? {
        var resultValue: String? = null
        AppLogger.debug("QRCodeHonorImageAnalyzer getScanResult result=$scanResults")
        if (scanResults != null) {
            // Keeps the first non-empty value, but a non-empty QR_CODE value replaces it and ends
            // the loop. For example, [CODE_128 "A", QR_CODE "B"] gives "B", and [QR_CODE "",
            // EAN_13 "C"] gives "C".
            for (scanResult in scanResults) {
                AppLogger.debug(
                    "QRCodeHonorImageAnalyzer getScanResult scanResult :%s",
                    scanResult
                );

                val codeValue = scanResult?.getCodeValue()
                val haveValue = !codeValue.isNullOrEmpty()
                if (haveValue && resultValue.isNullOrEmpty()) {
                    resultValue = scanResult?.getCodeValue()
                }
                // TextUtils.equals tolerates a null format or a null scanResult, which simply
                // fails to match.
                if (TextUtils.equals(scanResult?.getCodeFormat(), "QR_CODE")) {
                    if (haveValue) {
                        resultValue = scanResult?.getCodeValue()
                        break
                    }
                }
            }
        }
        AppLogger.debug("QRCodeHonorImageAnalyzer getScanResult return result:%s", resultValue)
        return resultValue
    }

    /**
     * Must run before frames can be analyzed, because isBound stays false until the engine's init
     * callback reports success. It also reopens the gate and starts from fresh ImageParams.
     */
    override fun onCaptureStarted() {
        AppLogger.debug("QRCodeHonorImageAnalyzer initLensScanSdk globalContext:%s", globalContext)
        val context = globalContext
        isStarted.set(false)
        // 初始化扫码引擎
        LensScanImpl.getInstance().initScanEngine(
            globalContext,
            context.packageName,
            getBarcodeFormats(),
            { isSuccess: Boolean -> this.onInitResult(isSuccess) }
        ) { result: ArrayList<ScanResult?>? -> this.onScanResult(result) }
        imageParams = ImageParams()
    }

    /**
     * Builds a new list on each call; the QR_CODE name here must match the format that
     * getScanResult prefers.
     */
    fun getBarcodeFormats(): java.util.ArrayList<String> {
        val formats = java.util.ArrayList<String>()
        formats.add("EAN_8")
        formats.add("CODE_39")
        formats.add("CODE_128")
        formats.add("UPC_E")
        formats.add("UPC_A")
        formats.add("EAN_13")
        formats.add("CODE_93")
        formats.add("CODABAR")
        formats.add("ITF")
        formats.add("QR_CODE")
        return formats
    }

    /**
     * Enters photo mode: onImageCaptured stops analyzing frames and canHandle returns true until
     * onError with this analyzer's tag clears the flag.
     */
    override fun onCaptureStopped() {
        AppLogger.debug("QRCodeHonorImageAnalyzer setPhotoFlag")
        isForPhoto.set(true)
    }

    /**
     * Clears the engine's resultCallBack field by reflection before closing the engine, dropping
     * its reference to this analyzer's callback; any Throwable is logged and swallowed.
     */
    override fun release() {
        try {
            AppLogger.debug("QRCodeHonorImageAnalyzer destroyLens")
            val instance = LensScanImpl.getInstance()
            resetCallbackField(instance, LensScanImpl::class.java, "resultCallBack")
            LensScanImpl.getInstance().closeScanEngine()
        } catch (error: Throwable) {
            AppLogger.error("QRCodeHonorImageAnalyzer destroyLens has exception:$error")
        }
    }

    /**
     * The from argument is ignored; the answer depends only on isForPhoto.
     */
    override fun canHandle(from: String): Boolean {
        return isForPhoto.get().also {
            AppLogger.debug("QRCodeHonorImageAnalyzer isPhotoFlag %s", it)
        }
    }

    /**
     * callback always runs in finally, whether the frame was analyzed, skipped in photo mode, or
     * failed.
     */
    override fun onImageCaptured(
        image: Image,
        imageRotation: Int,
        uniqueId: String,
        callback: () -> Unit
    ) {
        try {
            if (!isForPhoto.get()) {
                analyzeImage(image, uniqueId)
            } else {
                AppLogger.debug(
                    "QRCodeHonorImageAnalyzer analyze isForPhoto:%s",
                    isForPhoto.get()
                )
            }
        } catch (e: Exception) {
            AppLogger.error("QRCodeHonorImageAnalyzer analyze has exception$e")
            // 在 finish 之前报错.
            listener.onFailure(DETECTOR_IMAGE_ANALYSIS, uniqueId, e)
        } finally {
            callback()
        }
    }

    private fun analyzeImage(image: Image, uniqueId: String) {
        AppLogger.debug(
            "QRCodeHonorImageAnalyzer analyzeImage mIsStart:${isStarted.get()}, " +
                    "isBind=${isBound.get()}"
        )
        if (!isStarted.get()) {
            isStarted.set(true)
            // 确认扫码控件绑定成功再进行扫描.
            if (isBound.get()) {
                this.uniqueId = uniqueId
                imageParams.width = image.width
                imageParams.height = image.height
                // Zoom is copied only when a ZoomState has been received; otherwise earlier or
                // default values stay in imageParams.
                zoomStateLiveData.value?.let {
                    imageParams.zoomRatio = it.zoomRatio
                    imageParams.maxZoomRatio = it.maxZoomRatio
                }
                // false marks the input as a camera Image; onFrameProcessed passes true for
                // bitmaps.
                imageParams.setIsBitmap(false)
                LensScanImpl.getInstance().doDetect(image, imageParams)
            } else {
                // When the engine is not bound, the gate is reopened at once so the next frame
                // retries instead of staying blocked.
                isStarted.set(false)
            }
        }
    }

    override fun onZoomChanged(zoomState: ZoomState?) {
        zoomStateLiveData.setValue(zoomState)
    }


    /**
     * Only an error tagged with this analyzer's own DETECTOR_IMAGE_ANALYSIS ends photo mode;
     * errors from other sources are ignored.
     */
    override fun onError(from: String) {
        if (from == DETECTOR_IMAGE_ANALYSIS) {
            AppLogger.debug("QRCodeHonorImageAnalyzer cancelPhotoFlag")
            isForPhoto.set(false)
        }
    }

    /**
     * Photo path: unlike analyzeImage it checks neither isBound nor isForPhoto, takes only the
     * size from mediaImage, and runs detection on the bitmap.
     */
    override fun onFrameProcessed(mediaImage: InputImage, bitmap: Bitmap?, uniqueId: String) {
        this.uniqueId = uniqueId
        try {
            AppLogger.debug(
                "QRCodeHonorImageAnalyzer analyzePhoto: uniqueId=$uniqueId" +
                        ", mediaImage:%s,bitmap:%s,mIsStart:%s",
                mediaImage,
                bitmap,
                isStarted.get()
            )
            if (!isStarted.get()) {
                isStarted.set(true)
                photoBitmap = bitmap
                bitmap?.let {
                    imageParams.width = mediaImage.width
                    imageParams.height = mediaImage.height
                    imageParams.setIsBitmap(true)
                    LensScanImpl.getInstance().doDetect(it, imageParams)
                } ?: kotlin.run {
                    isStarted.set(false)
                }
            }
        } catch (e: Exception) {
            AppLogger.error(
                "QRCodeHonorImageAnalyzer analyzePhoto has exception mIsStart:%s: e=$e",
                isStarted.get()
            )
            // 在 finish 之前报错.
            listener.onFailure(DETECTOR_IMAGE_ANALYSIS, uniqueId, e)
        }
    }

    /**
     * Sets the named declared field on instance to null; a null cls does nothing, and
     * missing-field or access errors are logged rather than thrown.
     */
    private fun resetCallbackField(instance: Any, cls: Class<*>?, resultCallBack: String) {
        try {
            if (cls != null) {
                val field = cls.getDeclaredField(resultCallBack)
                setAccessible(field, true)
                field.set(instance, null)
            }
        } catch (e: IllegalAccessException) {
            AppLogger.error("QRCodeHonorImageAnalyzer resetCallbackFiled Exception1=$e")
        } catch (e: NoSuchFieldException) {
            AppLogger.error("QRCodeHonorImageAnalyzer resetCallbackFiled Exception2=$e")
        }

    }

    /**
     * Writes the flag into isStarted: true blocks new detections until onScanResult or
     * onCaptureStarted clears it, and false reopens the gate.
     */
    override fun setFlashEnabled(flashEnable: Boolean) {
        isStarted.set(flashEnable)
    }
}
