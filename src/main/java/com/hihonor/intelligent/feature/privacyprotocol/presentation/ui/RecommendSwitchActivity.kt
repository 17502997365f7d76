/*
 * Shows a single switch for personalized recommendation and passes each user change to
 * ExtendViewModel. onCreate reads an online flag from the intent and adjusts system UI before the
 * base activity sets up binding and viewModel. After that it sets up the window, builds the
 * toolbar and seeds the switch from the view model's LiveData. binding and viewModel are used only
 * after super.onCreate. finish plays the close animation pair.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.FrameLayout
import com.hihonor.hiboard.feature_privacy_protocol.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.screenDirection
import unnamed.ActivityRecommendSwitchLayoutBinding
import unnamed.DeviceConfig
import unnamed.ExtendViewModel
import unnamed.FrameworkWrapper
import unnamed.ResourceIdResolver
import unnamed.StringUtils2
import unnamed.SystemBarHelper
import unnamed.ToolbarHelper
import unnamed.WindowUiUtils

class RecommendSwitchActivity :
    MvvmBaseActivity<ActivityRecommendSwitchLayoutBinding, ExtendViewModel>() {

    companion object {
        private const val TAG = "RecommendSwitchActivity"
    }

    /**
     * True only when the intent_flag extra equals intent_on_line_flag. When it is false, default
     * system UI flags are applied before super.onCreate.
     */
    var isOnlineFlag = false

    fun setupToolbar() {
        val toolbar = if (DeviceConfig.isApiBelow33()) {
            createDefaultToolbar(this)
        } else {
            ToolbarHelper.createToolbar(this)
        }

        binding.toolbarContainer.addView(toolbar)
        toolbar?.visibility = View.VISIBLE

        // The cast expects FrameLayout params. The top margin clears the status bar in every case
        // but one: landscape, not a pad in its normal mode, and isSplitActivity() true. For
        // example, a phone in landscape split mode gets a margin of 0, while the same phone in
        // portrait gets the status bar height.
        val layoutParams = toolbar?.layoutParams as FrameLayout.LayoutParams
        val showPad = DeviceConfig.isPadOrTablet() && !DeviceConfig.isPadOtherMode
        if (screenDirection() != Configuration.ORIENTATION_LANDSCAPE || showPad || isSplitActivity() != true) {
            layoutParams.setMargins(0, SystemBarHelper.getStatusBarHeight(), 0, 0)
        } else {
            layoutParams.setMargins(0, 0, 0, 0)
        }
        toolbar?.layoutParams = layoutParams

        toolbar?.setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
        // The title and back-button settings below apply to this toolbar only because it is set as
        // the action bar first.
        setActionBar(toolbar)
        actionBar?.title = ""
        // 设置返回按钮
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setHomeAsUpIndicator(com.hihonor.hiboard.R.drawable.ic_back)

    }

    fun setupWindow() {
        BarUtils.updateStatusBar(this, true)
        window.setBackgroundDrawable(null)
        val attr = window.attributes
        // attr is read before the try and written back after the catch. Changes made before a
        // Throwable therefore still reach the window, and the Throwable is only logged.
        try {
            // Short-edges cutout mode is applied only from P.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attr.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkWrapper.setDisplaySideMode(window.attributes, 1)
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
        window.attributes = attr
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, so the close animation pair replaces the default exit
        // transition.
        overridePendingTransition(
            ResourceIdResolver.activityCloseEnterAnim,
            ResourceIdResolver.activityCloseExitAnim
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // A failure to read the extra is only logged and leaves isOnlineFlag false.
            val intentExtra = intent.getStringExtra("intent_flag")
            isOnlineFlag =
                intentExtra != null && !StringUtils2.isBlank(intentExtra) && intentExtra == "intent_on_line_flag"
        } catch (exp: Exception) {
            Logger.e(TAG, "intent get data error")
        }
        if (!isOnlineFlag) {
            Logger.d(TAG, "hide system bar")
            WindowUiUtils.applyDefaultSystemUiFlags(window)
        }

        super.onCreate(savedInstanceState)
        setupWindow()
        setupToolbar()

        val hwSwitch = binding.hwSwitch
        // Until the LiveData holds a value, the switch starts checked.
        val expandBean = viewModel.getSwitchStateLiveData().value
        hwSwitch.isChecked = expandBean?.isRecommendOn ?: true
        // The listener is attached after the initial state, so setting isChecked does not call
        // changePersonalizedRecommendationState.
        hwSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            onSwitchChanged(
                compoundButton, isChecked
            )
        }
    }

    private fun onSwitchChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // Forwards each user toggle to the view model. The second argument is always false here.
        viewModel.changePersonalizedRecommendationState(isChecked, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recommend_switch_layout
    }

    override fun getViewModelClass(): Class<ExtendViewModel> {
        return ExtendViewModel::class.java
    }

    override fun getVariableId(): Int {
        return 10
    }
}
