/*
 * Shows a settings screen whose one switch turns the Yoyo entry on or off, and reports how long
 * the screen stayed visible. onCreate sets up the window, then initView builds the toolbar and
 * action bar and loads the stored switch state. It then wires the switch so each change goes to
 * viewModel.switchYoyo. The isUserOperate flag lets that call tell a user's tap from the initial
 * state being loaded. Rotation, inset and layout callbacks re-lay out the content and pick the
 * matching icon. onResume stamps the time and onPause reports the elapsed time.
 */
package com.hihonor.intelligent.feature.person.presentation.ui

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import java.util.LinkedHashMap
import kotlinx.coroutines.launch
import unnamed.ActivityYoyoSettingBinding
import unnamed.AnalyticsDelegate
import unnamed.AppConfigSwitch
import unnamed.DeviceConfig
import unnamed.FrameworkWrapper
import unnamed.SystemBarHelper
import unnamed.ToolbarHelper
import unnamed.YoyoSettingViewModel
import unnamed.getOrientation

class YoyoAdviseSettingActivity : MvvmBaseActivity<ActivityYoyoSettingBinding, YoyoSettingViewModel>() {

    override fun getViewModelClass(): Class<YoyoSettingViewModel> = YoyoSettingViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_yoyo_setting

    override fun getVariableId(): Int = 10

    override fun getContentViewIds(): IntArray = intArrayOf(R.id.ll_yoyo_setting_content)
    /**
     * Only one of the two toolbars is ever created, chosen in initView by
     * DeviceConfig.isApiBelow33.
     */
    private var toolbar: Toolbar? = null
    private var padToolbar: Toolbar? = null

    /**
     * Is false only while the coroutine in initView writes the stored value into the switch, so a
     * change fired then reaches switchYoyo as not user-made.
     */
    private var isUserOperate = true

    /**
     * Set in each onResume; onPause subtracts it from the current time to get the visible
     * duration.
     */
    private var resumeTimeMillis = 0L

    @SuppressLint("MagicApi", "NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so any use of it during the base class's creation
        // already sees true.
        mIsPenetrate = true
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        BarUtils.updateStatusBar(this, true)
        val layoutParams = window.attributes
        // A failure in the cutout or magic-style setup is logged and skipped, and creation goes
        // on.
        try {
            // The cutout mode is set only on P and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkWrapper.setMagicStyle(window.attributes, 1)
        } catch (e: Throwable) {
            Logger.e("YoyoAdviseSettingActivity", e)
        }
        // Writing the params back makes the window apply them; this runs even if the try block
        // threw part-way.
        window.attributes = layoutParams
        initView()
        // updateYoyoIcon runs on each layout change, so the icon follows the current single or
        // multi line state.
        setOnLayoutChangedListener { updateYoyoIcon() }
    }

    private fun initView() {
        refreshColumn(getOrientation(), dataBinding.yoyoSettingScroll)
        dataBinding.setViewModel(viewModel)
        setStatusBar(dataBinding.hnYoyoSettingBlurPattern)
        // Both branches end the same way: a card-colored toolbar installed as the action bar, with
        // blur tied to the scroll view and the two patterns.
        if (!DeviceConfig.isApiBelow33()) {
            toolbar = ToolbarHelper.createToolbar(this)
            dataBinding.toolbarContainer.addView(toolbar)
            toolbar?.let {
                it.setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(it)
                setupBlurToolbar(
                    it,
                    dataBinding.yoyoSettingScroll,
                    dataBinding.hnYoyoSettingBlurPattern,
                    dataBinding.hnYoyoSettingTopPattern
                )
            }
        } else {
            padToolbar = createPadToolbar(this)
            dataBinding.toolbarContainer.addView(padToolbar)
            padToolbar?.let {
                it.setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(it)
                setupBlurToolbar(
                    it,
                    dataBinding.yoyoSettingScroll,
                    dataBinding.hnYoyoSettingBlurPattern,
                    dataBinding.hnYoyoSettingTopPattern
                )
            }
        }

        // The ?. calls do nothing if no action bar is set.
        actionBar.also {
            it?.setDisplayHomeAsUpEnabled(true)
        }
        actionBar.also {
            it?.setHomeAsUpIndicator(com.hihonor.hiboard.R.drawable.ic_back)
        }
        actionBar.also {
            it?.setTitle(R.string.personal_yoyo_item_name)
        }
        // The flag is cleared around the write and restored after, so only later changes count as
        // user operations.
        lifecycleScope.launch {
            isUserOperate = false
            dataBinding.yoyoSwitch.isChecked = AppConfigSwitch.instance.isEntryShownLocally()
            isUserOperate = true
        }
        // Forwards every checked change with the current flag; taps by the user pass true.
        dataBinding.yoyoSwitch.setOnCheckedChangeListener { _, isChecked ->
            Logger.d(TAG, "YoYo Switch isChecked=$isChecked, isUserOperate=$isUserOperate")
            viewModel.switchYoyo(isChecked, isUserOperate)
        }
        // The bottom spacer is shown only when a navigation bar is present.
        if(SystemBarHelper.isNavigationBarAbsent(context = this)){
            dataBinding.navigationBarSpace.visibility = View.GONE
        }else{
            dataBinding.navigationBarSpace.visibility = View.VISIBLE
        }
    }

    /**
     * Picks one of four icons from two checks, tablet or not and multi or single line; for
     * example, a tablet in single line mode gets personal_yoyo_default_icon_pad.
     */
    private fun updateYoyoIcon() {
        if (DeviceConfig.isTablet()) {
            if (DeviceConfig.isShowMultiLine()) {
                Logger.d(TAG, "YoYo icon style = pad multi line")
                dataBinding.yoyoIcon.setImageResource(R.drawable.personal_yoyo_icon_pad)
            } else {
                Logger.d(TAG, "YoYo icon style = pad single line")
                dataBinding.yoyoIcon.setImageResource(R.drawable.personal_yoyo_default_icon_pad)
            }
        } else {
            if (DeviceConfig.isShowMultiLine()) {
                Logger.d(TAG, "YoYo icon style = multi line")
                dataBinding.yoyoIcon.setImageResource(R.drawable.personal_yoyo_fold_icon)
            } else {
                Logger.d(TAG, "1YoYo icon style = single line")
                dataBinding.yoyoIcon.setImageResource(R.drawable.personal_yoyo_default_icon)
            }
        }
    }
    /**
     * 横竖屏切换监听方法
     *
     * @param newConfig 配置类
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the column layout for the new orientation, matching the call made in
        // initView.
        refreshColumn(getOrientation(), dataBinding.yoyoSettingScroll)
    }

    override fun refreshUI(rotation: Int) {
        super.refreshUI(rotation)
        setLayout(dataBinding.contentLayout)
        Logger.d(TAG, "rotation =$rotation")
        setAllRotation(rotation)
    }

    override fun onWindowInsetsChanged(rotation: Int, windowInsets: WindowInsets) {
        super.onWindowInsetsChanged(rotation, windowInsets)
        // Keeps the blur pattern in line with the new window insets.
        updateBlurPatternInsets(dataBinding.hnYoyoSettingBlurPattern, windowInsets)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Example: resumed at 10,000 ms and paused at 12,500 ms gives 2,500, which is reported as
        // "2500"; stays of 1,000 ms or less are not reported.
        val dur = System.currentTimeMillis() - resumeTimeMillis
        if (dur > 1000) {
            trackExposureDuration(dur.toString())
        }
    }

    private fun trackExposureDuration(duration: String) {
        // The map is sent to AnalyticsDelegate.trackEvent with the duration passed as a string.
        val params = LinkedHashMap<String, String>()
        params["sp_id"] = "H10"
        params["tp_id"] = "A20"
        params["exposure_duration"] = duration
        AnalyticsDelegate.trackEvent(
            0,
            "880501101",
            params
        )
    }

    override fun onResume() {
        super.onResume()
        resumeTimeMillis = System.currentTimeMillis()
    }

    companion object {
        private const val TAG = "YoyoAdviseSettingActivity"
    }
}
