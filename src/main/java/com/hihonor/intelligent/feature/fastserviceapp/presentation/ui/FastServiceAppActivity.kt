/*
 * Full-window screen that hosts a single FastServiceFragment. onCreate picks the orientation
 * before the base setup, adjusts the window, and works out the jump source from intent extras. It
 * then shows the fragment already restored under its tag or adds a new one. onResume and
 * onConfigurationChanged recompute the bottom padding for the navigation bar, and finish applies
 * the close animations.
 */
package com.hihonor.intelligent.feature.fastserviceapp.presentation.ui

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.AndroidViewModel
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.intelligent.feature.fastserviceapp.databinding.ActivityFastServiceAppBinding
import unnamed.DeviceConfig
import unnamed.FrameworkWrapper
import unnamed.ResourceIdResolver

class FastServiceAppActivity : MvvmBaseActivity<ActivityFastServiceAppBinding, AndroidViewModel>() {

    companion object {
        private const val TAG = "FastServiceAppActivity"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fast_service_app
    }

    override fun getVariableId(): Int? {
        return null
    }

    override fun getViewModelClass(): Class<AndroidViewModel> = AndroidViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate. Tablets and fully unfolded foldables follow the
        // activity behind them, and all other devices are locked to portrait.
        requestedOrientation =
            if (DeviceUtils.isTablet() || DeviceUtils.isFoldingScreenFull()) {
                ActivityInfo.SCREEN_ORIENTATION_BEHIND
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        super.onCreate(savedInstanceState)
        setupWindow()
        val fromTag = intent?.getStringExtra("from_tag")
        // When from_tag is "FastApp", the jump_source extra is used; otherwise from_tag itself is
        // used, which may be null.
        val jumpSource = if (fromTag == "FastApp") {
            intent?.getStringExtra("jump_source")
        } else {
            fromTag
        }
        // After the activity is recreated, the fragment manager restores the tagged fragment, so
        // it is shown again rather than a second copy being added.
        val fragment = supportFragmentManager.findFragmentByTag("fast_app_tag")
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (fragment != null) {
            fragmentTransaction.show(fragment)
        } else {
            // The page is this screen's only content, so it is shown at once: the lazy page
            // builds its views on the first visible hint.
            fragmentTransaction.add(
                R.id.fast_service_app_contain,
                FastServiceFragment(jumpSource).apply { userVisibleHint = true },
                "fast_app_tag"
            )
        }
        // commit is asynchronous, so the fragment is attached on a later pass of the main thread.
        fragmentTransaction.commit()
    }

    private fun setupWindow() {
        BarUtils.updateStatusBar(this, true)
        window.setBackgroundDrawable(null)
        val windowAttributes = window.attributes
        // Any Throwable from the cutout setting or the display-side call is only logged, and the
        // attributes are still written back afterwards.
        try {
            // Android P及以上版本开启刘海屏适配
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                windowAttributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkWrapper.setDisplaySideMode(
                window.attributes,
                1
            )
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
        // Assigning the attributes back makes the window apply the changes made above.
        window.attributes = windowAttributes
    }

    override fun onResume() {
        super.onResume()
        updateNavigationBarPadding()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateNavigationBarPadding()
    }

    private fun updateNavigationBarPadding() {
        // Large screens pad whenever a navigation bar exists. Other devices pad only in portrait
        // with a navigation bar, so a phone in landscape gets zero padding.
        val hasNavigationBar = DeviceConfig.isLargeScreen && BarUtils.hasNavigationBar(this)
        val isPortraitWithNavigationBar =
            !DeviceConfig.isLargeScreen &&
                    screenDirection() == Configuration.ORIENTATION_PORTRAIT &&
                    BarUtils.hasNavigationBar(this)
        val mainView = binding.contentLayout
        if (hasNavigationBar || isPortraitWithNavigationBar) {
            mainView.setPadding(
                0,
                0,
                0,
                BarUtils.getNavigationBarHeight(this@FastServiceAppActivity)
            )
        } else {
            mainView.setPadding(0, 0, 0, 0)
        }
    }

    override fun finish() {
        super.finish()
        // The close animations are set after super.finish so they replace the default exit
        // transition.
        ResourceIdResolver.instance.apply {
            overridePendingTransition(activityCloseEnterAnim, activityCloseExitAnim)
        }
    }
}
