/*
 * Runs ML Kit barcode scanning on media images and on prepared InputImages, and reports the
 * outcome to a QrCodeListener with the source tag "analyzer_from_google". Each outcome is the
 * first barcode's display value, a not-found result, or an error. onImageCaptured converts the
 * media image with its rotation, recomputes the scale factors, and scans; its onCompleted callback
 * runs once the task finishes, or directly if starting the scan throws. onFrameProcessed scans an
 * already prepared image and takes no completion callback. Both paths share one lazily built
 * scanner until release closes it. A photo flag is raised by onCaptureStopped and cleared by
 * onError for this tag, and canHandle reports that flag.
 */
package unnamed

import android.graphics.Bitmap
import android.media.Image
import androidx.camera.core.ZoomState
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.util.concurrent.atomic.AtomicBoolean

class GoogleQrCodeAnalyzer(private val listener: QrCodeListener) : CameraCallback {

    /**
     * Written by setFlashEnabled with the given value and forced to true by onFrameProcessed.
     */
    private val started = AtomicBoolean(false)
    /**
     * Stays true from onCaptureStopped until onError is called with "analyzer_from_google";
     * canHandle returns it.
     */
    private val photoFlag=AtomicBoolean(false)

    /**
     * Adds this analyzer to listener.listenerCount at construction; release does not decrement it.
     */
    init {
        listener.listenerCount++
    }

    private var scaleFactorX: Float = 1f

    private var scaleFactorY: Float = 1f

    /**
     * Built on first use, by the first frame or photo, not at construction, and again after
     * release. Only these six formats are detected; other barcode types are never reported.
     */
    private var scannerClient: BarcodeScanner? = null
    /**
     * Synchronized so concurrent first uses from both scan paths build a single client. Because
     * release nulls scannerClient, the next access builds a fresh client.
     */
    @get:Synchronized
    private val scanner: BarcodeScanner
        get() = scannerClient ?: BarcodeScannerOptions.Builder()
            .setBarcodeFormats(
                Barcode.FORMAT_CODE_128,
                Barcode.FORMAT_CODE_39,
                Barcode.FORMAT_CODE_93,
                Barcode.FORMAT_EAN_13,
                Barcode.FORMAT_ITF,
                Barcode.FORMAT_QR_CODE,
            )
            .build()
            .let(BarcodeScanning::getClient).also { scannerClient = it }

    override fun setFlashEnabled(isEnabled: Boolean) {
        AppLogger.debug("QRCodeGoogleImageAnalyzer setStart")
        // Only records the value in started; no camera setting is changed here.
        started.set(isEnabled)
    }

    override fun onCaptureStopped() {
        AppLogger.debug("QRCodeGoogleImageAnalyzer setPhotoFlag")
        photoFlag.set(true)
    }

    /**
     * The from argument is ignored; the answer depends only on photoFlag.
     */
    override fun canHandle(from: String) = photoFlag.get().also {
        AppLogger.debug("QRCodeGoogleImageAnalyzer isPhotoFlag: $it")
    }

    override fun onImageCaptured(image: Image, rotationDegrees: Int, uniqueId: String, onCompleted: (() -> Unit)) {
        // If converting the image or starting the scan throws, the completion listener is never
        // attached. The catch therefore reports the failure and calls onCompleted itself.
        try {
            AppLogger.debug("QRCodeGoogleImageAnalyzer analyzeImage")
            val gx = InputImage.fromMediaImage(image, rotationDegrees)
            updateScaleFactors(gx)
            AppLogger.debug("QRCodeGoogleImageAnalyzer analyzeImage process start")
            // The completion listener runs whether the task succeeds or fails, so onCompleted
            // fires once per started scan.
            scanner.process(gx)
                .addOnSuccessListener { barcodes -> onScanSuccess(uniqueId, barcodes) }
                .addOnFailureListener { exception -> onScanFailure(uniqueId, exception) }
                .addOnCompleteListener { onAnalyzeComplete(onCompleted, it) }
        } catch (ex: Exception) {
            AppLogger.debug("QRCodeGoogleImageAnalyzer onFailure_1: ${ex.message}")
            listener.onFailure("analyzer_from_google", uniqueId, ex)
            onCompleted.invoke()
        }
    }


    override fun onFrameProcessed(mediaImage: InputImage, bitmap: Bitmap?, uniqueId: String) {
        AppLogger.debug("QRCodeGoogleImageAnalyzer analyzePhoto: uniqueId=$uniqueId")
        // Unlike onImageCaptured, this path has no onCompleted callback and does not update the
        // scale factors.
        started.set(true)
        scanner.process(mediaImage)
            .addOnSuccessListener { barcodes -> onPhotoScanSuccess(uniqueId, barcodes) }
            .addOnFailureListener { exception -> onPhotoScanFailure(uniqueId, exception) }
            .addOnCompleteListener {onPhotoScanComplete(it) }
    }

    override fun onError(tag: String) {
        // Errors carrying any other tag leave photoFlag unchanged.
        if (tag== "analyzer_from_google") {
            AppLogger.debug("QRCodeGoogleImageAnalyzer cancelPhotoFlag")
            photoFlag.set(false)
        }
    }

    /**
     * The two branches swap the axes. For example, with a 1080x2340 preview and a 2340x1080 frame:
     * enabled gives scaleX 1080/1080 = 1.0 and scaleY 2340/2340 = 1.0. Disabled gives scaleX
     * ≈ 0.46 and scaleY ≈ 2.17.
     */
    private fun updateScaleFactors(gx: InputImage) {
        if (ScanConfig.isEnabled()) {
            scaleFactorY = ScanConfig.getPreviewSize().height / gx.width.toFloat()
            scaleFactorX = ScanConfig.getPreviewSize().width / gx.height.toFloat()
        } else {
            scaleFactorY = ScanConfig.getPreviewSize().height / gx.height.toFloat()
            scaleFactorX = ScanConfig.getPreviewSize().width / gx.width.toFloat()
        }
        AppLogger.debug("QRCodeGoogleImageAnalyzer scaleFactorX=$scaleFactorX, scaleFactorY=$scaleFactorY")
    }

    private fun onScanSuccess(uniqueId: String,barcodes:List<Barcode>){
        AppLogger.debug("QRCodeGoogleImageAnalyzer OnSuccess: ${barcodes.size}")
        // Only the first barcode is reported even when several are found, and its displayValue is
        // passed on even if null.
        val result = barcodes.getOrNull(0)?.also {
            AppLogger.debug("QRCodeGoogleImageAnalyzer analyzeImage result=$it")
            listener.onQRCodeFound("analyzer_from_google", uniqueId, it.displayValue)
        }
        // result is null only for an empty list, so each success produces exactly one of found or
        // not found.
        if (result == null) {
            AppLogger.debug("QRCodeGoogleImageAnalyzer analyzeImage result=null")
            listener.onCodeNotFound("analyzer_from_google", uniqueId)
        }
    }

    private fun onScanFailure(uniqueId: String,e: Exception) {
        AppLogger.debug("QRCodeGoogleImageAnalyzer onFailure: ${e.message}")
        listener.onFailure("analyzer_from_google", uniqueId,e)
    }

    private fun onAnalyzeComplete(onCompleted: () -> Unit, task: Task<List<Barcode>>) {
        AppLogger.debug("QRCodeGoogleImageAnalyzer analyzeImage onCompleted")
        // The task itself is not inspected; onCompleted runs after success and failure alike.
        onCompleted.invoke()
    }

    override fun onZoomChanged(state: ZoomState?) {
        AppLogger.debug("QRCodeGoogleImageAnalyzer setZoomState")
    }

    override fun onCaptureStarted() {
        AppLogger.debug("QRCodeGoogleImageAnalyzer initLensScanSdk")
    }

    override fun release() {
        AppLogger.debug("QRCodeGoogleImageAnalyzer destroyLens")
        // Closes and drops the client; a later scan rebuilds it through the scanner getter.
        scannerClient?.close()
        scannerClient = null
    }


    private fun onPhotoScanSuccess(uniqueId: String,barcodes:List<Barcode>) {
        AppLogger.info("QRCodeGoogleImageAnalyzer analyzePhoto: barcodes content size=${barcodes.size}")
        // Same rule as onScanSuccess: an empty list gives not found, otherwise the first barcode's
        // displayValue is reported, possibly null.
        if (barcodes.isEmpty()) {
            listener.onCodeNotFound("analyzer_from_google",uniqueId)
        } else {
            val rawValue = barcodes.getOrNull(0)?.displayValue
            AppLogger.debug("QRCodeGoogleImageAnalyzer rawValue= $rawValue")
            listener.onQRCodeFound("analyzer_from_google", uniqueId, rawValue)
        }
    }

    private fun onPhotoScanFailure(uniqueId: String, exception: Exception) {
        AppLogger.error("QRCodeGoogleImageAnalyzer failed: $exception")
        listener.onFailure("analyzer_from_google", uniqueId, exception)
    }

    private fun onPhotoScanComplete(result: Task<*>) {
        // Only logs, at error level, on every completion including successful ones.
        AppLogger.error("QRCodeGoogleImageAnalyzer analyzePhoto Complete")
    }

    companion object
}
