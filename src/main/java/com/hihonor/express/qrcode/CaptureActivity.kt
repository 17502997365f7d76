/*
 * initLayout binds the layout with this activity as the bar's click handler, adds the camera
 * fragment once, and observes the view model's scanResult. A non-empty result is dispatched and
 * closes the page. selectPic opens an image picker, and onActivityResult passes the chosen
 * picture's uri to the view model for decoding.
 */
package com.hihonor.express.qrcode

import android.content.Intent
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.hihonor.express.R
import com.hihonor.express.databinding.ActivityCaptureBinding
import com.hihonor.express.presentation.ui.activity.BaseActivity
import com.hihonor.express.qrcode.callback.ICaptureBarClickCallback
import com.hihonor.express.qrcode.viewmodel.CaptureViewModel
import unnamed.AppLogger
import unnamed.DecodeResultDispatcher
import unnamed.QrCaptureFragment

/**
 * The scan page: the camera preview of [QrCaptureFragment] under the scan bar (back, pick a
 * picture). A code found by the camera or in a picked picture goes to the express pages through
 * [DecodeResultDispatcher], and the page closes.
 */
class CaptureActivity : BaseActivity(), ICaptureBarClickCallback {

    private lateinit var binding: ActivityCaptureBinding

    /**
     * Created on first use, from this activity's view-model store, so it outlives a rotation.
     */
    private val viewModel: CaptureViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))
            .get(CaptureViewModel::class.java)
    }

    override fun initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_capture)
        // The layout's click variable gets this activity, so the bar's taps reach backPress and
        // selectPic.
        binding.click = this
        // After recreation the fragment manager restores the fragment by itself, so a new one is
        // added only when none is there.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, QrCaptureFragment.create())
                .commit()
        }
        viewModel.scanResult.observe(this) { result ->
            if (result.isNullOrEmpty()) {
                // Null or empty result: only logged, and the page stays open.
                AppLogger.info("CaptureActivity no code found")
                return@observe
            }
            DecodeResultDispatcher.instance.dispatchResult(result)
            // Closes the page only after the result has been handed on.
            finish()
        }
    }

    override fun backPress() {
        finish()
    }

    override fun selectPic() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        try {
            startActivityForResult(intent, REQUEST_PICK_PICTURE)
        } catch (e: Exception) {
            AppLogger.error("selectPic error:$e")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Cancelled picks, other request codes and results with no uri are ignored.
        if (requestCode == REQUEST_PICK_PICTURE && resultCode == RESULT_OK && uri != null) {
            viewModel.decodePictureQR(this, uri, true)
        }
    }

    companion object {
        private const val REQUEST_PICK_PICTURE = 1001
    }
}
