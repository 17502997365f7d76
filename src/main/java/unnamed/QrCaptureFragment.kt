/*
 * Runs a QR scanning screen: it inflates the layout, sizes a square scan frame once layout sizes
 * are known, and publishes that frame to ScanConfig and the camera helper. It binds a
 * CameraXHelper to the view finder and loops a scan-line animation over the frame. onCreateView
 * installs the layout listener, and onViewCreated gets the activity-scoped CaptureViewModel and
 * observes its light and photo-to-camera flags. onResume clears paused, turns the flash off,
 * schedules the scan line and may start the camera. onPause undoes these steps, and the paused
 * flag gates every delayed or observer-driven start.
 */
package unnamed

import android.content.res.Configuration
import android.graphics.RectF
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.hihonor.express.R
import com.hihonor.express.databinding.FragmentCaptureBinding
import com.hihonor.express.qrcode.callback.ICameraClickCallback
import com.hihonor.express.qrcode.viewmodel.CaptureViewModel
import kotlin.math.min

class QrCaptureFragment: Fragment(), ICameraClickCallback {

    private lateinit var binding: FragmentCaptureBinding
    /**
     * Starts true and is read by startScanLineAnimation and onPhoto2CameraChanged, so a delayed or
     * observed start that arrives after onPause does nothing.
     */
    private var paused = true
    private var viewModel: CaptureViewModel? = null
    /**
     * Stays null until initCamera runs, so flash, preview and unbind calls made before that do
     * nothing.
     */
    private var cameraHelper: CameraXHelper? = null
    /**
     * 扫描线动画
     */
    private val scanAnimation: TranslateAnimation by lazy {
        // The line moves from -0.5 to 0.84 of the parent height over 4.5 s and repeats without
        // end.
        TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, -0.5f,
            Animation.RELATIVE_TO_PARENT, 0.84f).apply {
            duration = 4500
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
        }
    }

    /**
     * 扫描框size
     */
    private val scanRectSize: Size
        get() = Size(binding.viewFinder.width, binding.viewFinder.height)

    companion object {
        fun create(): QrCaptureFragment {
            return QrCaptureFragment()
        }
    }

    /**
     * The analyzer is released on detach and not on pause, since onPause only unbinds the camera.
     */
    override fun onDetach() {
        super.onDetach()
        AppLogger.info("onDetach")
        //释放模型
        viewModel?.aQRCodeHonorImageAnalyzer?.release()
    }

    override fun onResume() {
        super.onResume()
        AppLogger.info("onResume")
        // Cleared before scheduling the scan line so that the delayed start sees the fragment as
        // running.
        paused = false
        //关闭闪光灯
        updateLightState(false)
        scheduleScanLineStart()
        //重启camera
        restartCamera()
    }

    /**
     * 更新灯开启或者关闭的状态
     */
    private fun updateLightState(isOpen: Boolean) {
        //更新 light open status
        cameraHelper?.enableFlash(isOpen)
        //根据状态更改UI布局
        if (isOpen) {
            binding.scanLayout.textLight.setText(R.string.close_light)
            binding.scanLayout.flashLight.setImageResource(R.drawable.ic_light_open)
        } else {
            binding.scanLayout.textLight.setText(R.string.open_light)
            binding.scanLayout.flashLight.setImageResource(R.drawable.ic_light_close)
        }
    }

    /**
     * 重启camera X
     */
    private fun restartCamera() {
        AppLogger.info("restartCameraX")
        // Nothing happens when the view model or its analyzer is null; when canHandle returns
        // true, the camera starts only through onPhoto2CameraChanged.
        viewModel?.aQRCodeHonorImageAnalyzer?.let {
            val isPhotoFlag = it.canHandle("analyzer_from_honor")
            AppLogger.info("restartCameraX isPhotoFlag:$isPhotoFlag")
            if (!isPhotoFlag) {
                initCamera()
            }
        }
    }

    private fun scheduleScanLineStart() {
        // The animation starts 300 ms later, and startScanLineAnimation checks paused again, so a
        // pause inside that window stops it from starting.
        binding.scanLayout.scanLine.postDelayed(
            { startScanLineAnimation() }, 300
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the layout's click bindings this fragment, which routes flash taps to lightPress.
        binding.click = this
        //绑定viewModel
        observeViewModel()
    }

    private fun observeViewModel() {
        // The view model is scoped to the activity and is null when the fragment has no activity,
        // which turns every later viewModel call into a no-op.
        viewModel = this@QrCaptureFragment.activity?.let {
            ViewModelProvider(
                it,
                ViewModelProvider.AndroidViewModelFactory(AppContextHolder.getApplication())
            )
                .get(CaptureViewModel::class.java)
        }
        //监听灯照状态
        viewModel?.lightState?.observe(viewLifecycleOwner, ::onLightStateChanged)
        // Runs once for each view creation, after the observers are registered.
        viewModel?.aQRCodeHonorImageAnalyzer?.onCaptureStarted()
        //监听拍照状态
        activity?.run {
            // This is observed with the view lifecycle as owner, so it receives updates only while
            // this view exists.
            viewModel?.photo2CameraFlag?.observe(viewLifecycleOwner, ::onPhoto2CameraChanged)
        }
    }

    /**
     * 重置扫描框size，并刷新预览
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Zeroing the size makes updateScanRect, on the next layout pass, skip its early return
        // and recompute the frame for the new configuration.
        binding.scanLayout.scanRectLayout.layoutParams.apply {
            width = 0
            height = 0
        }.also {
            binding.scanLayout.scanRectLayout.layoutParams = it
        }
        cameraHelper?.updatePreview(binding.viewFinder)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_capture, container, false)
        // Fires on every global layout pass, so updateScanRect must return early once the frame is
        // sized; the camera then receives whatever rect ScanConfig currently holds.
        binding.scanLayout.scanRectLayout.viewTreeObserver.addOnGlobalLayoutListener {
            updateScanRect()
            cameraHelper?.applyScanRect(activity, ScanConfig.getScanSize())
            AppLogger.info("addOnGlobalLayoutListener ScanRect:%s", ScanConfig.getScanSize())
        }
        return binding.root
    }

    /**
     * 开启扫描线
     */
    private fun startScanLineAnimation() {
        if (!paused) {
            binding.scanLayout.scanLine.visibility = View.VISIBLE
            binding.scanLayout.scanLine.startAnimation(scanAnimation)
        }
    }

    override fun onPause() {
        super.onPause()
        AppLogger.info("onPause")
        paused = true
        stopScanLine()
        //释放camera
        releaseCamera()
    }

    /**
     * 关闭扫描线
     */
    private fun stopScanLine() {
        binding.scanLayout.scanLine.clearAnimation()
        binding.scanLayout.scanLine.visibility = View.INVISIBLE
    }

    /**
     * 释放CameraX
     */
    private fun releaseCamera() {
        AppLogger.info("releaseCamera")
        cameraHelper?.unbind()
        updateLightState(false)
        // Also resets the observed light state, so the stored value matches the flash being off
        // after unbind.
        viewModel?.lightState?.value = false
    }

    /**
     * 监听拍照状态，为true时初始化相机
     */
    private fun onPhoto2CameraChanged(photo2CameraFlag: Boolean?) {
        // Null and false are ignored, and the paused check keeps the camera unbound while the
        // fragment is not resumed.
        if (photo2CameraFlag == true && !paused) {
            initCamera()
        }
    }

    /**
     * 监听闪光灯状态
     */
    private fun onLightStateChanged(isOpen: Boolean) {
        //根据状态更改UI布局
        updateLightState(isOpen)
    }

    /**
     * 灯照点击
     */
    override fun lightPress() {
        AppLogger.info("lightPress")
        viewModel?.switchLight()
    }

    /**
     * 初始化相机
     */
    private fun initCamera() {
        if (activity == null) {
            return
        }
        // Each call builds a new helper around the view model's analyzer and registers a new
        // flash-support observer; the helper stays null without a view model.
        cameraHelper = viewModel?.let {
            AppLogger.info("initCamera CameraXHelper init")
            CameraXHelper(it.aQRCodeHonorImageAnalyzer)
        }
        cameraHelper?.flashSupportLiveData()?.observe(viewLifecycleOwner) {
            updateFlashView(it)
        }
        context?.run {
            AppLogger.info("initCamera bindCamera")
            // A bind failure is only logged, so the screen stays up without a preview.
            try {
                cameraHelper?.bindCamera(this@run, binding.viewFinder, this@QrCaptureFragment)
            } catch (e: Exception) {
                AppLogger.error("initCamera->e:%s", e.message)
            }
        }
    }

    /**
     * 判断不支持闪光灯，隐藏
     */
    private fun updateFlashView(isSupport: Boolean) {
        if (isSupport) {
            binding.scanLayout.layoutFlash.visibility = View.VISIBLE
        } else {
            AppLogger.info("not support flash and hide view")
            // INVISIBLE hides the flash control but keeps its space in the layout.
            binding.scanLayout.layoutFlash.visibility = View.INVISIBLE
        }
    }

    /**
     * 更新扫描框size
     */
    private fun updateScanRect() {
        val scanWidth = binding.scanLayout.scanRectLayout.width
        val scanHeight = binding.scanLayout.scanRectLayout.height
        AppLogger.info("scanWidth= $scanWidth, scanHeight= $scanHeight")
        // A non-zero size means the frame was already computed, so only the first pass after
        // creation or a configuration change does the work.
        if (scanHeight != 0 && scanWidth != 0) {
            return
        }
        val layoutWidth = binding.scanLayout.scanParent.width
        val layoutHeight = binding.scanLayout.scanParent.height
        AppLogger.info("layoutWidth= $layoutWidth, layoutHeight= $layoutHeight")
        // Parent 1080x1920 gives 1080*6/10 = 648. With root 2000 and title 200, mayTopHeight is
        // (2000-648)/2 = 676, so 648 is kept. With root 800, it is (800-648)/2 = 76, which is
        // under 200, so the side becomes 800-2*200 = 400.
        var min = min(layoutHeight, layoutWidth) * 6 / 10
        AppLogger.info("min = $min")
        val topHeight = binding.scanLayout.topTitleLayout.height
        val rootHeight = binding.scanLayout.rootLayout.height
        val mayTopHeight = (rootHeight - min) / 2
        AppLogger.info("topHeight= $topHeight, rootHeight= $rootHeight, mayTopHeight= $mayTopHeight")
        if (mayTopHeight < topHeight) {
            min = rootHeight - topHeight * 2
        }
        AppLogger.info("width & height value= $min")
        binding.scanLayout.scanRectLayout.layoutParams.apply {
            width = min
            height = min
        }.also {
            binding.scanLayout.scanRectLayout.layoutParams = it
            // Scanning is enabled only in portrait orientation.
            ScanConfig.setEnabled(
                resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            )
            // Centres the frame in scanParent: for a 1080x1920 parent and side 648, the rect is
            // 216, 636, 864, 1284.
            ScanConfig.setScanSize(
                RectF(
                    ((binding.scanLayout.scanParent.width - it.width) / 2.0f),
                    ((binding.scanLayout.scanParent.height - it.height) / 2.0f),
                    ((binding.scanLayout.scanParent.width + it.width) / 2.0f),
                    ((binding.scanLayout.scanParent.height + it.height) / 2.0f)
                )
            )
            // Reads the view finder's current width and height, which are only valid after layout.
            ScanConfig.setPreviewSize(scanRectSize)
        }
    }

}
