/*
 * A settings screen of switches for plan, recommendation, ads, message and location, each
 * forwarding its changes to ExtendViewModel. onCreate reads the intent flag that selects the
 * online flow. It sets up the window (system UI flags, cutout mode, bar colors) before
 * super.onCreate, then inserts a toolbar as the first child of the root layout. Next it gives each
 * switch its first state and only then attaches the listeners, so this setup does not write back
 * to the view model. For ads, message and location, an MMKV store with neither switch key takes
 * the layout's current states, and otherwise the switches read theirs from the view model.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.hihonor.hiboard.feature_privacy_protocol.R
import com.hihonor.hiboard.R as HiboardR
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.tencent.mmkv.MMKV
import unnamed.ActivityExtendBinding
import unnamed.ExtendViewModel
import unnamed.FrameworkWrapper
import unnamed.ResourceIdResolver
import unnamed.SystemBarHelper
import unnamed.ToolbarHelper
import unnamed.WindowUiUtils
import unnamed.DeviceConfig

class ExtendActivity : MvvmBaseActivity<ActivityExtendBinding, ExtendViewModel>() {
    private var onLineFlow: Boolean = false
    private var extentIconView: HwImageView? = null

    override fun getLayoutId(): Int = R.layout.activity_extend

    /**
     * Besides returning the fixed value 10 to the base class, this finds the extend icon and tints
     * it with the accent color, so the tint depends on when the base class calls it.
     */
    override fun getVariableId(): Int {
        extentIconView = findViewById(R.id.extent_icon_iv)
        extentIconView?.setColorFilter(resources.getColor(HiboardR.color.magic_accent))
        return 10
    }

    override fun getViewModelClass(): Class<ExtendViewModel> = ExtendViewModel::class.java

    /**
     * Example: if the navigation bar is present and N pixels tall, the content gets bottom padding
     * N; if not, the padding is reset to zero, so a stale value from an earlier resume is cleared.
     */
    private fun updatePaddingForNavBar() {
        if (SystemBarHelper.hasNavigationBar(this)) {
            binding.contentLayout.setPadding(0, 0, 0, SystemBarHelper.getNavigationBarHeight(this))
        } else {
            binding.contentLayout.setPadding(0, 0, 0, 0)
        }
    }

    override fun finish() {
        // The transition is overridden after super.finish so the close uses the resolver's enter
        // and exit animations.
        super.finish()
        val resolver = ResourceIdResolver.instance
        overridePendingTransition(
            resolver.getActivityCloseEnterAnim(),
            resolver.getActivityCloseExitAnim(),
        )
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        try {
            val intent = intent
            val intentFlag = intent.getStringExtra("intent_flag")
            // The online flow is on only for the exact value "intent_on_line_flag"; a missing
            // extra, any other value or a failure reading the intent leaves it false.
            onLineFlow = !intentFlag.isNullOrBlank() && intentFlag == "intent_on_line_flag"
        } catch (e: Exception) {
            Logger.e(TAG, "intent get data error")
        }

        // Default system UI flags are applied only outside the online flow.
        if (!onLineFlow) {
            Logger.d(TAG, "hide system bar")
            WindowUiUtils.applyDefaultSystemUiFlags(window)
        }
        BarUtils.updateStatusBar(this, true)
        // The window is adjusted before super.onCreate sets the content. The cutout mode is
        // applied only from API P.
        val attributes = window.attributes
        // A Throwable from the cutout setting or from setDisplaySideMode is logged, and the
        // attributes are still applied after the try.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkWrapper.setDisplaySideMode(window.attributes, 1)
        } catch (exception: Throwable) {
            Logger.e(TAG, exception)
        }
        window.setAttributes(attributes)
        window.statusBarColor = ContextCompat.getColor(this, HiboardR.color.magic_color_bg_cardview)
        // The navigation bar color is set only when DeviceConfig-independent helper reports a bar
        // is present.
        if (!SystemBarHelper.isNavigationBarAbsent(this)) {
            window.navigationBarColor =
                ContextCompat.getColor(this, HiboardR.color.magic_color_bg_cardview)
        }

        super.onCreate(savedInstanceState)

        // Both branches give the toolbar the same treatment: index 0 in the root layout, a top
        // margin of the status bar height, the card background, and use as the action bar. Only
        // how the toolbar is created differs, chosen by DeviceConfig.isApiBelow33().
        if (!DeviceConfig.isApiBelow33()) {
            val toolbar = ToolbarHelper.createToolbar(this)
            binding.rootLayout.addView(toolbar, 0)
            toolbar?.visibility = View.VISIBLE

            // The toolbar must have LinearLayout.LayoutParams after it is added to the root
            // layout, since the cast assumes it.
            var layoutParams = toolbar?.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(0, SystemBarHelper.getStatusBarHeight(), 0, 0)
            toolbar?.layoutParams = layoutParams
            toolbar?.setBackgroundColor(getColor(HiboardR.color.magic_color_bg_cardview))
            setActionBar(toolbar)
        } else {
            val toolbar = createDefaultToolbar(this)
            binding.rootLayout.addView(toolbar, 0)
            toolbar.visibility = View.VISIBLE

            var layoutParams = toolbar.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(0, SystemBarHelper.getStatusBarHeight(), 0, 0)
            toolbar.layoutParams = layoutParams
            toolbar.setBackgroundColor(getColor(HiboardR.color.magic_color_bg_cardview))
            setActionBar(toolbar)
        }
        actionBar?.setTitle("")
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeAsUpIndicator(HiboardR.drawable.ic_back)
        actionBar?.setHomeButtonEnabled(true)
        // The plan switch starts from the LiveData's current value, or true when no value has been
        // posted yet.
        binding.planSwitch.isChecked = viewModel.getSwitchStateLiveData().value?.isPlanChecked ?: true

        binding.planSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.changePlanSwitchState(isChecked, onLineFlow)
        }

        val mmkvInstance = MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
        val containsAdsKey = mmkvInstance.containsKey("switch_status_advertisement")
        val containsNoticeKey = mmkvInstance.containsKey("switch_status_notice")
        // Example: when the store has neither key, each switch's checked state from the layout is
        // sent as "on" or "off" to the view model. If either key exists, all three switches are
        // set from the view model instead.
        if (!containsAdsKey && !containsNoticeKey) {
            Logger.d(TAG, "mmkvInstance not have key")
            viewModel.updateAdsState(switchStateToString(binding.adsSwitch.isChecked))
            viewModel.updateMesState(switchStateToString(binding.messageSwitch.isChecked))
            viewModel.updateLocationState(switchStateToString(binding.locationSwitch.isChecked))
        } else {
            binding.adsSwitch.isChecked = viewModel.isCacheValid()
            binding.messageSwitch.isChecked = viewModel.isLoaded()
            binding.locationSwitch.isChecked = viewModel.isSyncing()
        }
        binding.adsSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            Logger.d(TAG, "adsSwitch isChecked=$isChecked")
            viewModel.updateAdsState(switchStateToString(isChecked))
        }
        binding.messageSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            Logger.d(TAG, "mesSwitch isChecked=$isChecked")
            viewModel.updateMesState(switchStateToString(isChecked))
        }
        binding.locationSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            Logger.d(TAG, "locationSwitch isChecked=$isChecked")
            viewModel.updateLocationState(switchStateToString(isChecked))
        }
        // The recommendation switch is seeded the same way as the plan switch, defaulting to true,
        // and its listener also passes the online-flow flag.
        binding.recommendSwitch.isChecked = viewModel.getSwitchStateLiveData().value?.isRecommendOn ?: true
        binding.recommendSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.changePersonalizedRecommendationState(isChecked, onLineFlow)
        }
    }

    /**
     * Maps true to "on" and false to "off", the string form each update*State call receives.
     */
    private fun switchStateToString(switchState: Boolean): String {
        Logger.d(TAG, "switchState = $switchState")
        return if (switchState) "on" else "off"
    }

    override fun onResume() {
        super.onResume()
        // Padding is recomputed on every resume, since the navigation bar may have changed while
        // the screen was away.
        updatePaddingForNavBar()
    }

    companion object {
        private const val TAG = "ExtendActivity"
    }
}
