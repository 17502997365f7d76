/*
 * Runs CameraX on the back camera. bindCamera builds a preview on the given PreviewView and an
 * analysis use case that feeds the analyzer on one background thread. bindUseCases then binds
 * both, with the optional view port, to the lifecycle owner. applyScanRect stores a new view port
 * and rebinds if a camera is already bound. When the analyzer also implements CameraCallback, it
 * hears of zoom changes and torch toggles. unbind shuts the executor and bindCamera makes a new
 * one, so bind and unbind can alternate.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.RectF
import android.util.Rational
import android.view.Surface
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.core.ZoomState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Binds the back camera's preview and frame analysis to a lifecycle for the scan page: frames go to
 * the analyzer, cropped to the scan rect once it is known; the flash and zoom are passed on to it.
 */
class CameraXHelper(private val analyzer: ImageAnalysis.Analyzer) {

    /**
     * Null when the analyzer does not implement CameraCallback. Zoom and flash notices are then
     * dropped.
     */
    private val callback = analyzer as? CameraCallback

    private val flashSupport = MutableLiveData<Boolean>()
    /**
     * A var because unbind shuts it down and the next bindCamera replaces it.
     */
    private var analysisExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    private val zoomObserver = Observer<ZoomState> { state -> callback?.onZoomChanged(state) }
    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    private var preview: Preview? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var viewPort: ViewPort? = null

    fun flashSupportLiveData(): MutableLiveData<Boolean> = flashSupport

    fun bindCamera(context: Context, previewView: PreviewView, owner: LifecycleOwner) {
        lifecycleOwner = owner
        if (analysisExecutor.isShutdown) {
            analysisExecutor = Executors.newSingleThreadExecutor()
        }
        val future = ProcessCameraProvider.getInstance(context)
        // The provider arrives asynchronously, and the listener runs on the main executor, where
        // CameraX binding happens. Any failure while building or binding is logged and leaves no
        // camera bound.
        future.addListener({
            try {
                cameraProvider = future.get()
                preview = Preview.Builder().build().also { it.surfaceProvider = previewView.surfaceProvider }
                // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so it only
                // ever gets the newest one.
                imageAnalysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build().also { it.setAnalyzer(analysisExecutor, analyzer) }
                bindUseCases()
            } catch (e: Exception) {
                AppLogger.error("bindCamera->e:%s", e.message)
            }
        }, ContextCompat.getMainExecutor(context))
    }

    private fun bindUseCases() {
        val provider = cameraProvider ?: return
        val owner = lifecycleOwner ?: return
        val group = UseCaseGroup.Builder()
        preview?.let { group.addUseCase(it) }
        imageAnalysis?.let { group.addUseCase(it) }
        viewPort?.let { group.setViewPort(it) }
        // The previous camera's observer is detached first, so after a rebind exactly one zoom
        // observer is attached.
        camera?.cameraInfo?.zoomState?.removeObserver(zoomObserver)
        // Clears the earlier binding so the rebuilt group, with any new view port, replaces it.
        provider.unbindAll()
        camera = provider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, group.build()).also {
            flashSupport.value = it.cameraInfo.hasFlashUnit()
            it.cameraInfo.zoomState.observe(owner, zoomObserver)
        }
    }

    fun updatePreview(previewView: PreviewView) {
        preview?.surfaceProvider = previewView.surfaceProvider
    }

    /** Crops the analysed frames to the scan rect (a view port of its shape, in the display's rotation). */
    fun applyScanRect(activity: Activity?, scanRect: RectF) {
        // A null activity, or a rect with zero or negative width or height, keeps the current view
        // port.
        if (activity == null || scanRect.width() <= 0f || scanRect.height() <= 0f) {
            return
        }
        @Suppress("DEPRECATION")
        val rotation = activity.windowManager.defaultDisplay?.rotation ?: Surface.ROTATION_0
        // toInt truncates, so a 600.7 by 400.2 rect gives Rational(600, 400).
        val port = ViewPort.Builder(Rational(scanRect.width().toInt(), scanRect.height().toInt()), rotation).build()
        // Kotlin == calls Rational.equals, which compares values. A 900 by 600 rect after a 600 by
        // 400 one at the same rotation therefore skips the rebind.
        if (port.aspectRatio == viewPort?.aspectRatio && port.rotation == viewPort?.rotation) {
            return
        }
        viewPort = port
        // Before the first bind the port is only stored. bindUseCases picks it up when the
        // provider listener runs.
        if (camera != null) {
            bindUseCases()
        }
    }

    fun enableFlash(enable: Boolean) {
        val current = camera ?: return
        // Without a flash unit nothing happens and the callback is not told.
        if (current.cameraInfo.hasFlashUnit()) {
            current.cameraControl.enableTorch(enable)
            callback?.setFlashEnabled(enable)
        }
    }

    fun unbind() {
        imageAnalysis?.clearAnalyzer()
        camera?.cameraInfo?.zoomState?.removeObserver(zoomObserver)
        cameraProvider?.unbindAll()
        // With camera null, enableFlash does nothing and applyScanRect only stores its port until
        // the next bind.
        camera = null
        analysisExecutor.shutdown()
    }
}
