/*
 * Shows the summary settings page with five switches whose states live in the view model: health,
 * sport, phone, schedule and gallery. onCreate prepares the window, then builds the toolbar and
 * sets the switches. Turning a switch on is saved at once; turning it off keeps it on and asks for
 * confirmation in a dialog, and only the confirm button stores the off state. The resume time is
 * kept so onPause can send an exposure event that carries the time spent on the page.
 */
package com.hihonor.intelligent.feature.person.presentation.ui

import android.app.AlertDialog
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Switch
import android.widget.Toolbar
import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwbutton.widget.HwButton
import unnamed.MineSummaryBinding
import unnamed.AnalyticsDelegate
import unnamed.DeviceConfig
import unnamed.FrameworkWrapper
import unnamed.MineSummaryViewModel
import unnamed.ToolbarHelper
import unnamed.getOrientation

class MineSummaryActivity: MvvmBaseActivity<MineSummaryBinding, MineSummaryViewModel>() {

    /**
     * Start of the current exposure, set in onResume and read in onPause.
     */
    private var lastResumeTime = 0L
    /**
     * Only one of this and fallbackToolbar is set, depending on the API level check in
     * setupToolbar.
     */
    private var summaryToolbar: Toolbar? = null
    private var fallbackToolbar: Toolbar? = null



    override fun getLayoutId(): Int {
        return R.layout.activity_mine_summary
    }

    override fun getVariableId(): Int {
        return 10
    }

    override fun getViewModelClass(): Class<MineSummaryViewModel> {
        return MineSummaryViewModel::class.java
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        setMIsPenetrate(true)
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)

        BarUtils.updateStatusBar(this, true)

        // The cutout mode is set on this live attributes object and the side mode through
        // setDisplaySideMode; reassigning it after the try applies both, or whatever was set
        // before a logged failure.
        val mainBlurWindowAttrs: WindowManager.LayoutParams = window.getAttributes()
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                mainBlurWindowAttrs.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }

            FrameworkWrapper.setDisplaySideMode(
                window.getAttributes(),
                1
            )
        } catch (e: Throwable) {
            Logger.e("MineSummaryActivity", e)
        }
        window.attributes = mainBlurWindowAttrs

        // setupToolbar also lays out the columns, binds the view model and sets up the blur
        // pattern, not only the toolbar.
        setupToolbar()
        initSwitches()
    }

    override fun onResume() {
        super.onResume()
        lastResumeTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // Example: 4200 ms on screen sends exposure_duration "4200"; 900 ms sends nothing.
        val exposureDuration = System.currentTimeMillis() - lastResumeTime
        if (exposureDuration > 1000) {
            trackExposure(exposureDuration)
        }

    }

    /**
     * Adds the duration, in milliseconds as a string, to the fixed ids of the event.
     */
    private fun trackExposure(duration: Long) {
        Logger.d("MineSummaryActivity", "exposure")
        val hashMap = linkedMapOf<String, String>()
        hashMap["sp_id"] = "A11"
        hashMap["tp_id"] = "A12"
        hashMap["exposure_duration"] = duration.toString()
        AnalyticsDelegate.trackEvent(0, "880501101", hashMap)
    }

    private fun initSwitches() {
        binding.run {
            // Each switch falls back to on when the view model has no state yet. The states are
            // set before the listeners are bound, so these assignments save nothing and open no
            // dialog.
            mineSummaryHealthSwitch.isChecked = viewModel.getStateLiveData().value?.mineSummaryHealthChecked ?: true
            mineSummaryRetSportSwitch.isChecked = viewModel.getStateLiveData().value?.mineSummarySportChecked ?: true
            mineSummaryPhoneSwitch.isChecked = viewModel.getStateLiveData().value?.mineSummaryMobileChecked ?: true
            mineSummaryScheduleSwitch.isChecked = viewModel.getStateLiveData().value?.mineSummaryScheduleChecked ?: true
            mineSummaryGallerySwitch.isChecked = viewModel.getStateLiveData().value?.mineSummaryGalleryChecked ?: true

            // Each key names its switch in setSwitchState, both when turning on and when
            // confirming off.
            mineSummaryHealthSwitch.bindSwitchListener("switch_status_health")
            mineSummaryRetSportSwitch.bindSwitchListener("switch_status_sport")
            mineSummaryPhoneSwitch.bindSwitchListener("switch_status_phone")
            mineSummaryScheduleSwitch.bindSwitchListener("switch_status_schedule")
            mineSummaryGallerySwitch.bindSwitchListener("switch_status_gallery")
        }
    }

    /**
     * Turning on saves at once. Turning off is undone at once and replaced by a confirmation
     * dialog; a toggle caught by the double-click check is dropped after the undo, leaving the
     * switch on with no dialog.
     */
    private fun Switch.bindSwitchListener(key: String) {
        setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                // Keep the switch on until the user confirms turning it off
                this.isChecked = true
                val isClicked = DoubleClickUtils.isDoubleClick()
                if (isClicked) {
                    Logger.d("MineSummaryActivity", "showConfirmDialog is double click")
                    return@setOnCheckedChangeListener
                }
                showConfirmDialog(this, key)
            } else {
                viewModel.setSwitchState(key, true)
            }
        }
    }

    private fun setupToolbar() {
        val orientation = getOrientation()
        refreshColumn(orientation,binding.mineSummaryScroll)
        binding.bindViewModel(viewModel)

        val scrollView = binding.hnMineSummaryBlurPattern
        initBlurPattern(scrollView)

        // The two branches differ only in how the toolbar is built: ToolbarHelper from API 33 up,
        // createToolbar below.
        if (!DeviceConfig.isApiBelow33()) {
            summaryToolbar = ToolbarHelper.buildToolbar(this)
            binding.mineSummaryToolbarContainer.addView(summaryToolbar)
            summaryToolbar?.apply{
                setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                // This must happen before the actionBar calls at the end, which act on whichever
                // toolbar was set here.
                setActionBar(this)
            }
            binding.run {
                summaryToolbar?.apply {
                    setupBlurToolbar(this, mineSummaryScroll, hnMineSummaryBlurPattern, hnMineSummaryTopBlurPattern)
                }
            }
        } else {
            fallbackToolbar = createToolbar(this)
            binding.mineSummaryToolbarContainer.addView(fallbackToolbar)
            fallbackToolbar?.apply {
                setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(this)
            }
            binding.run {
                fallbackToolbar?.apply {
                    setupBlurToolbar(this, mineSummaryScroll, hnMineSummaryBlurPattern, hnMineSummaryTopBlurPattern)
                }
            }
        }

        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeAsUpIndicator(com.hihonor.hiboard.R.drawable.ic_back)
        actionBar?.setTitle(R.string.personal_mine_smart_summary_diary)
    }

    /**
     * With setCancelable(false), back or outside taps do not close the dialog; only its buttons
     * do. Cancel just closes it, leaving the switch on and nothing saved.
     */
    private fun showConfirmDialog(switch: Switch, key: String) {
        val dialogView = layoutInflater.inflate(R.layout.memory_confirm_dialog, null)
        val builder = AlertDialog.Builder(this)
        builder.setView(dialogView)
        builder.setCancelable(false)
        val dialog = builder.create()

        val cancelButton = dialogView.findViewById<HwButton>(R.id.cancel_button)
        val confirmButton = dialogView.findViewById<HwButton>(R.id.confirm_button)

        cancelButton.setOnClickListener { dialog.dismiss() }
        confirmButton.setOnClickListener {
            // The listener comes off first because, on seeing isChecked false, it would turn the
            // switch back on and open another dialog; it is bound again once the off state is
            // stored.
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = false
            viewModel.setSwitchState(key, false)
            switch.bindSwitchListener(key)
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = getOrientation()
        // Works out the column layout again for the new orientation.
        refreshColumn(orientation,binding.mineSummaryScroll)
    }

    override fun refreshUI(rotation: Int) {
        super.refreshUI(rotation)
        setLayout(binding.mineSummaryLayout)
        Logger.d("MineSummaryActivity","rotation =$rotation")
        setAllRotation(rotation)
    }

    override fun onWindowInsetsChanged(rotation: Int, windowInsets: WindowInsets) {
        super.onWindowInsetsChanged(rotation, windowInsets)
        val scrollView = binding.hnMineSummaryBlurPattern
        // Applies the new window insets to the blur pattern view.
        applyBlurPatternInsets(scrollView, windowInsets)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
