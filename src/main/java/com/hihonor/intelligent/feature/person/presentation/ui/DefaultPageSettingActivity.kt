/*
 * Shows a settings screen where the user picks which page opens by default, service or mine,
 * through two radio buttons that are kept mutually exclusive. onCreate sets up the window, binds
 * the radio listeners and then builds the view, so the first radio sync already runs through the
 * listeners into setDefaultPage. Choosing mine while the cached mine switch is not "on" opens a
 * confirm dialog instead of applying it. Confirming calls ModeReporter and checks mine, while
 * cancel, back or destroy revert the radios to service. Configuration and rotation changes refresh
 * the columns and layout, and onPause tracks a page-stay event.
 */
package com.hihonor.intelligent.feature.person.presentation.ui

import android.app.AlertDialog
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.Toolbar

import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger

import unnamed.AnalyticsDelegate
import unnamed.DefaultPageSettingBinding
import unnamed.DefaultPageSettingViewModel
import unnamed.DeviceConfig
import unnamed.FrameworkWrapper
import unnamed.MineUtils
import unnamed.ModeReporter
import unnamed.SwitchManager
import unnamed.SystemBarHelper
import unnamed.ToolbarHelper
import unnamed.getOrientation

class DefaultPageSettingActivity : MvvmBaseActivity<DefaultPageSettingBinding, DefaultPageSettingViewModel>() {

    /**
     * Toolbar used when DeviceConfig.isApiBelow33() is false; it is created by ToolbarHelper and
     * becomes the action bar.
     */
    private var toolbar: Toolbar? = null
    /**
     * Toolbar used when DeviceConfig.isApiBelow33() is true; it is built by the local
     * createToolbar and styled the same way as toolbar.
     */
    private var toolbarCompat: Toolbar? = null
    /**
     * Confirm dialog from the latest showConfirmDialog call; dismissDialog checks it to decide
     * whether to revert the radios.
     */
    private var dialog: AlertDialog? = null
    /**
     * Wall-clock milliseconds stamped in onResume and read in onPause to measure how long the page
     * stayed visible.
     */
    private var lastResumeTime: Long = 0

    override fun getVariableId(): Int = 10

    override fun getLayoutId(): Int = R.layout.activity_default_page_setting

    override fun getViewModelClass(): Class<DefaultPageSettingViewModel> = DefaultPageSettingViewModel::class.java

    /**
     * setMIsPenetrate is called before super.onCreate, and the radio listeners are bound before
     * initView so that syncRadioState goes through them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setMIsPenetrate(true)
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        BarUtils.updateStatusBar(this, true)
        val layoutParamWindow = window.attributes

        try {
            // The cutout mode is set only on API 28 and above. A Throwable from either call is
            // logged, and the attributes are still written back below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParamWindow.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkWrapper.setDisplaySideMode(
                window.attributes,
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            )
        } catch (error: Throwable) {
            Logger.e(TAG, error)
        }
        window.attributes = layoutParamWindow
        bindRadioListeners()
        initView()
    }

    /**
     * radio 状态同步
     */
    private fun syncRadioState() {
        // Checks the radio that matches the stored default. When this changes a radio's state, the
        // listener bound in bindRadioListeners fires and calls setDefaultPage.
        if (!MineUtils.isMinePageDefault()) {
            binding.serviceCheck.setChecked(true)
        } else {
            binding.mineCheck.setChecked(true)
        }
    }

    private fun bindRadioListeners() {
        val serviceCheckView = binding.serviceCheck
        val mineCheckView = binding.mineCheck
        // Each listener acts only on becoming checked, and it clears the other radio. That other
        // radio's listener then gets isChecked false and does nothing, so the two never loop.
        serviceCheckView.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                mineCheckView.isChecked = false
                setDefaultPage(0)
            }
        }
        mineCheckView.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                serviceCheckView.isChecked = false
                setDefaultPage(1)
            }
        }
    }

    private fun initView() {
        // Both toolbar branches below differ only in how the toolbar is built and which field
        // holds it. The action bar calls after them work on whichever one was set.
        val rotation = getOrientation()
        refreshColumn(rotation, binding.defaultSettingScroll)
        binding.viewModel = viewModel
        initBlurPattern(binding.hnDefaultSettingBlurPattern)
        if (!DeviceConfig.isApiBelow33()) {
            toolbar = ToolbarHelper.createToolbar(this)
            binding.toolbarContainer.addView(toolbar)
            toolbar?.let {
                it.setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(it)
                setFlexibleViews(
                    it,
                    binding.defaultSettingScroll,
                    binding.hnDefaultSettingBlurPattern,
                    binding.hnDefaultSettingTopBlurPattern
                )
            }
        } else {
            toolbarCompat = createToolbar(this)
            binding.toolbarContainer.addView(toolbarCompat)
            toolbarCompat?.let {
                it.setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview)) // 设置背景色
                setActionBar(it)
                setFlexibleViews(
                    it,
                    binding.defaultSettingScroll,
                    binding.hnDefaultSettingBlurPattern,
                    binding.hnDefaultSettingTopBlurPattern
                )
            }
        }
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeAsUpIndicator(com.hihonor.hiboard.R.drawable.ic_back)
        actionBar?.setTitle(R.string.personal_default_smart_layout)
        syncRadioState()
        // The preview image is chosen inside doOnUiReady, while the radios were synced right
        // before it.
        doOnUiReady {
            if (!MineUtils.isMinePageDefault()) {
                refreshServiceIcon()
            } else {
                refreshMineIcon()
            }
        }
        // navigationBarSpace is hidden when no navigation bar is present, so it only reserves room
        // when the bar exists.
        if (SystemBarHelper.isNavigationBarAbsent(this)) {
            binding.navigationBarSpace.setVisibility(View.GONE)
        } else {
            binding.navigationBarSpace.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Runs from the confirm dialog's positive button. A second click that DoubleClickUtils flags
     * as a double click is ignored.
     */
    private fun applyDefaultPage(positiveButton: Button) {
        if (DoubleClickUtils.isDoubleClick(positiveButton)) {
            return
        }
        val modeReporter = ModeReporter
        // 记录开关状态
        modeReporter.nativeService().reopenSwitch()
        modeReporter.nativeService().setDefaultPager()
        // Setting mine checked fires its listener when the state changes, which clears service and
        // calls setDefaultPage(1).
        binding.mineCheck.setChecked(true)
        refreshMineIcon()
    }

    /**
     * 刷新“我的”的icon
     */
    private fun refreshMineIcon() {
        // The first two branches load the same fold drawable and differ only in the logged style
        // number. Only the single-line case uses the unfold drawable.
        if (DeviceConfig.isTablet() && DeviceConfig.isShowMultiLine()) {
            Logger.d(TAG, "load defaultPage mine icon style = 1")
            binding.defaultPageImage.setImageResource(R.drawable.default_mine_fold_icon)
        } else if (DeviceConfig.isShowMultiLine()) {
            Logger.d(TAG, "load defaultPage mine icon style = 2")
            binding.defaultPageImage.setImageResource(R.drawable.default_mine_fold_icon)
        } else {
            Logger.d(TAG, "load defaultPage mine style = 3")
            binding.defaultPageImage.setImageResource(R.drawable.default_mine_unfold_icon)
        }
        binding.defaultPageTitle
            .setText(getString(R.string.personal_default_entry_page_mine))
    }

    /**
     * 刷新“服务”的icon
     */
    private fun refreshServiceIcon() {
        // Mirrors refreshMineIcon with the service drawables and title: fold when multi-line,
        // unfold otherwise.
        if (DeviceConfig.isTablet() && DeviceConfig.isShowMultiLine()) {
            Logger.d(TAG, "load defaultPage service icon style = 1")
            binding.defaultPageImage.setImageResource(R.drawable.default_service_fold_icon)
        } else if (DeviceConfig.isShowMultiLine()) {
            Logger.d(TAG, "load defaultPage service icon style = 2")
            binding.defaultPageImage.setImageResource(R.drawable.default_service_fold_icon)
        } else {
            Logger.d(TAG, "load defaultPage service icon style = 3")
            binding.defaultPageImage.setImageResource(R.drawable.default_service_unfold_icon)
        }
        binding.defaultPageTitle
            .setText(getString(R.string.personal_default_entry_page_service))
    }

    /**
     * set defaultPage index
     * @param index 0：服务 1：我的
     */
    private fun setDefaultPage(index: Int) {
        // Only index 1 (mine) needs the switch. For example, a cached value of "off" with index 1
        // opens the dialog, while index 0 applies at once whatever the switch is.
        val switchState = SwitchManager.getCachedSwitchValue("switch_state_mine_new")
        if (switchState != "on" && index == 1) {
            dismissDialog()
            showConfirmDialog()
        } else {
            // Any dialog still showing is closed first, which reverts the radios to service before
            // the chosen index is applied.
            dismissDialog()
            viewModel.onDefaultPageChanged(index)
            // 0:refresh service icon
            if (index == 0) {
                refreshServiceIcon()
            } else {
                refreshMineIcon()
            }
        }
    }

    /**
     * “我的”开关未开启时选择“我的”，弹出确认框
     */
    private fun showConfirmDialog() {
        // A new dialog replaces the field on each call. Cancel goes through dismissDialog, which
        // also reverts the radios to service.
        dialog = DialogUtils.alertDialogBuilder(this)
            .setMessage(resources.getString(R.string.personal_default_confirm_dialog_des))
            .setNegativeButton(
                resources.getString(com.hihonor.hiboard.R.string.card_cancle)
            ) { _, _ ->
                dismissDialog()
            }
            .setPositiveButton(
                resources.getString(R.string.personal_default_confirm_dialog_open)
            ) { _, _ ->
                dialog?.let { applyDefaultPage(it.getButton(AlertDialog.BUTTON_POSITIVE)) }
            }.create()
        /*
            若点击back键,也执行dismiss
         */
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismissDialog()
                true
            } else {
                false
            }
        }
        // The dialog is shown only if it is not already showing.
        dialog?.let {
            if (!it.isShowing) {
                DialogUtils.showDialog(it)
            }
        }
    }

    /**
     * 关闭强出信息框
     */
    private fun dismissDialog() {
        // dismissDialog always acts as a cancel: when the dialog is showing, it forces service
        // checked and mine unchecked before closing. When no dialog is showing, it changes
        // nothing.
        val serviceCheckView = binding.serviceCheck
        val mineCheckView = binding.mineCheck
        if (dialog != null && dialog?.isShowing == true) {
            serviceCheckView.isChecked = true
            mineCheckView.isChecked = false
            dialog?.dismiss()
        }
    }

    /**
     * DeviceConfig.refreshInfoFlow runs before super, so the device info is refreshed before the
     * base class and refreshColumn handle the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        DeviceConfig.refreshInfoFlow()
        super.onConfigurationChanged(newConfig)
        val rotation = getOrientation()
        refreshColumn(rotation, binding.defaultSettingScroll)
    }

    /**
     * The body is empty and super is not called, so the framework does not restore the saved view
     * state. The radios come only from syncRadioState.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // do nothing
    }

    override fun getContentViewIds(): IntArray {
        return intArrayOf(
            R.id.ll_setting_content
        )
    }

    /**
     * After the base handling, the blur pattern's layout params are adjusted to the new insets.
     */
    override fun onWindowInsetsChanged(insetsType: Int, windowInsets: WindowInsets) {
        super.onWindowInsetsChanged(insetsType, windowInsets)
        setNoticeLayoutParam(binding.hnDefaultSettingBlurPattern, windowInsets)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a dialog left open when the activity is destroyed, which also resets the radios.
        dismissDialog()
    }

    override fun onResume() {
        super.onResume()
        lastResumeTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // The stay is tracked only when more than 1000 ms passed since onResume. For example,
        // resuming at t and pausing at t+1500 tracks it, while pausing at t+800 does not.
        if ((System.currentTimeMillis() - lastResumeTime) > 1000L) {
            trackPageStay()
        }
    }

    private fun trackPageStay() {
        // A LinkedHashMap keeps the parameters in insertion order when they are passed to
        // AnalyticsDelegate.trackEvent.
        val params = LinkedHashMap<String, String>()
        params["sp_id"] = "H20"

        params["tp_id"] = "A13"
        AnalyticsDelegate.trackEvent(
            0,
            "880501101",
            params
        )
    }

    /**
     * After the base refresh, the settings content layout is reapplied and the rotation is passed
     * to setAllRotation.
     */
    override fun refreshUI(rotation: Int) {
        super.refreshUI(rotation)
        setLayout(binding.settingContent)
        Logger.d(TAG, "rotation =$rotation")
        setAllRotation(rotation)
    }

    companion object {
        private const val TAG = "DefaultPageSettingActivity"
    }
}
