/*
 * Settings screen for one service switch, stored under the key held in SWITCH_KEY. It shows a
 * toggle whose state comes from the switches LiveData in SwitchFacade and sends user changes to
 * the view model. It also shows a second card that opens the quick app permission list, but only
 * when that URI can be resolved. onCreate sets up the window, then runs updatePermissionCard and
 * initViews, then observes the LiveData on the main thread. Any switch value other than "off"
 * counts as on. onResume and onPause share resumeTime to decide whether to report a page-stay
 * event.
 */
package com.hihonor.intelligent.feature.person.presentation.ui

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.Toolbar
import androidx.lifecycle.Observer
import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.intelligent.switches.domain.model.Switches
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch
import unnamed.AnalyticsDelegate
import unnamed.DeviceConfig
import unnamed.FrameworkWrapper
import unnamed.MainThreadUtils3
import unnamed.PersonViewModel
import unnamed.ResourceIdResolver
import unnamed.SettingsBinding
import unnamed.SwitchFacade
import unnamed.SystemBarHelper
import unnamed.ToolbarHelper
import unnamed.getOrientation

class FastAppActivity : MvvmBaseActivity<SettingsBinding, PersonViewModel>() {

    /**
     * Only one of the two toolbars is created; DeviceUtils.isLowMagicVersion() in initViews picks
     * which.
     */
    private var fallbackToolbar: Toolbar? = null
    private var magicToolbar: Toolbar? = null
    override fun getContentViewIds(): IntArray = intArrayOf(
        R.id.ll_fast_app_content
    )
    /**
     * Wall-clock milliseconds written in onResume and read in onPause.
     */
    private var resumeTime = 0L

    override fun getLayoutId(): Int = R.layout.activity_fast_app

    override fun getViewModelClass(): Class<PersonViewModel> = PersonViewModel::class.java

    override fun getVariableId(): Int = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        mIsPenetrate = true
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        BarUtils.updateStatusBar(this, true)
        val layoutParams = window.attributes
        // A failure here, such as the FrameworkWrapper call throwing, is only logged, and the rest
        // of onCreate still runs; the cutout mode is set only on API 28 and above.
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                    .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkWrapper.setDisplaySideMode(window.attributes, 1)
        }.onFailure {
            Logger.e(TAG, it)
        }

        // Assigning the attributes back makes the window apply the changed layout parameters.
        window.attributes = layoutParams
        updatePermissionCard()
        initViews()
        val switchesData = SwitchFacade.getSwitchesLiveData()
        // A null Switches or a missing key gives null, and null != "off" is true, so the toggle
        // shows on.
        val switchObserver = Observer<Switches?> { switchData ->
            dataBinding.toggleSwitch.setChecked(switchData?.switchState(SWITCH_KEY) != "off")
        }
        // LiveData.observe must be called on the main thread, so the registration is posted
        // through MainThreadUtils3.
        MainThreadUtils3.runOnMain {
            switchesData.observe(this, switchObserver)
        }

        // The icon is chosen again after every layout change, so it follows fold and multi-line
        // changes.
        setOnLayoutChangedListener { updateIconStyle() }
    }

    private fun reportPageStay() {
        // A linked map keeps the parameters in the order they are inserted.
        val paramsMap = linkedMapOf<String, String>()
        paramsMap["sp_id"] = "H10"
        paramsMap["sp_name"] = "personal_center"
        paramsMap["tp_id"] = "A02"
        paramsMap["tp_name"] = ""
        AnalyticsDelegate.trackEvent(0, "880501101", paramsMap)
    }

    /**
     * Card type 1 is used when both cards are visible; type 0 is used when the first card stands
     * alone.
     */
    private fun updatePermissionCard() {
        if (AppUtils.isUriHasResolve("hnquickapp://permission_list_activity")) {
            dataBinding.secondCardLayout.visibility = View.VISIBLE
            dataBinding.firstCardLayout.setCardType(1)
        } else {
            dataBinding.secondCardLayout.visibility = View.GONE
            dataBinding.firstCardLayout.setCardType(0)
        }
    }

    private fun initViews() {
        refreshColumn(getOrientation(), dataBinding.scrollView)
        dataBinding.viewModel = viewModel
        // The cached value maps "off" to false and anything else to true. If nothing is cached,
        // serviceSwitch becomes null, which makes bindSwitchState fall back to the LiveData.
        // Nothing happens if the personal info has no value yet.
        viewModel.getPersonalInfo().value?.let { personalInfo ->
            personalInfo.serviceSwitch = (
                SwitchFacade.getCachedSwitchValue(SWITCH_KEY)?.let {
                    it != "off"
                }
            )
        }

        initBlurPattern(dataBinding.blurBasePattern)
        // Both branches differ only in how the toolbar is built and which field holds it; each
        // becomes the action bar and gets the same blur setup.
        if (!DeviceUtils.isLowMagicVersion()) {
            magicToolbar = ToolbarHelper.createToolbar(this)
            dataBinding.frameContainer.addView(magicToolbar)
            magicToolbar?.apply {
                setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(this)
                setupBlurToolbar(
                    this,
                    dataBinding.scrollView,
                    dataBinding.blurBasePattern,
                    dataBinding.blurTopContainer
                )
            }
        } else {
            fallbackToolbar = createDefaultToolbar(this)
            dataBinding.frameContainer.addView(fallbackToolbar)
            fallbackToolbar?.apply {
                setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(this)
                setupBlurToolbar(
                    this,
                    dataBinding.scrollView,
                    dataBinding.blurBasePattern,
                    dataBinding.blurTopContainer
                )
            }
        }

        // actionBar now refers to the toolbar just passed to setActionBar, so the title and back
        // indicator land on it.
        actionBar?.setTitle(R.string.personal_quick_service_switch_title)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeAsUpIndicator(com.hihonor.hiboard.R.drawable.ic_back)
        val serviceOpen = viewModel.getPersonalInfo().value?.serviceSwitch
        bindSwitchState(serviceOpen, dataBinding.toggleSwitch)
        dataBinding.secondCardLayout.setOnClickListener(::onFastAppClick)
        // The bottom blur strip is hidden when the device has no navigation bar.
        if (SystemBarHelper.isNavigationBarAbsent(this)) {
            dataBinding.blurBottomContainer.visibility = View.GONE
        } else {
            dataBinding.blurBottomContainer.visibility = View.VISIBLE
        }

        Logger.d(TAG, "remoteSwitchesAsync init")
    }

    /**
     * 跳转到快应用开放管理页
     */
    private fun onFastAppClick(v: View) {
        // Repeated clicks on the same view are ignored. The intent names the package explicitly
        // and needs NEW_TASK, and any thrown error is only logged.
        if (!DoubleClickUtils.isDoubleClick(v)) {
            runCatching {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("hnquickapp://permission_list_activity")
                ).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    setPackage("com.hihonor.quickengine")
                }
                startActivitySafely(intent)
            }.onFailure {
                Logger.e(TAG, it)
            }
        }
    }

    /**
     * 返回页面来源信息
     */
    private fun setPageResult() {
        // Called only from onBackPressed, so finishing the screen any other way leaves this result
        // unset.
        val intent = Intent()
        intent.putExtra("sp_id", "A02")
        intent.putExtra("sp_Name", "fast_app")
        setResult(1, intent)
    }

    /**
     * 更新图标样式
     */
    private fun updateIconStyle() {
        // The tablet check comes first. On a non-tablet, the fold icon is used only when isPad()
        // and multi-line are both true; every other case gets the default icon.
        if (DeviceConfig.isTablet()) {
            if (DeviceConfig.isShowMultiLine()) {
                Logger.d(TAG, "fastApp style = pad multi line")
                dataBinding.iconView.setImageResource(R.drawable.personal_fast_app_pad_icon)
            } else {
                Logger.d(TAG, "fastApp style = pad single line")
                dataBinding.iconView.setImageResource(R.drawable.personal_fast_app_default_pad_icon)
            }
        } else if (DeviceConfig.isPad() && DeviceConfig.isShowMultiLine()) {
            Logger.d(TAG, "fastApp style = multi line")
            dataBinding.iconView.setImageResource(R.drawable.personal_fast_app_fold_icon)
        } else {
            Logger.d(TAG, "fastApp style = single line")
            dataBinding.iconView.setImageResource(R.drawable.personal_fast_app_default_icon)
        }
    }

    /**
     * 绑定开关状态
     */
    private fun bindSwitchState(serviceOpen: Boolean?, toggle: HwSwitch) {
        // A known value is applied directly. A null value shows the switch as on until the first
        // LiveData value arrives.
        if (serviceOpen != null) {
            toggle.setChecked(serviceOpen)
        } else {
            toggle.setChecked(true)
            SwitchFacade.getSwitchesLiveData().observe(this, object : Observer<Switches?> {
                override fun onChanged(value: Switches?) {
                    // One-shot: this removes only this observer; the one added in onCreate stays.
                    // A null first dispatch leaves the switch on.
                    SwitchFacade.getSwitchesLiveData().removeObserver(this)
                    val switchesData = value ?: return
                    val switchState = switchesData.switchState(SWITCH_KEY)
                    val checked = !"off".equals(switchState)
                    toggle.setChecked(checked)
                    Logger.i(
                        TAG,
                        "fastServiceSwitch cold boot or switchData change : checked = $checked  " +
                                "state = $switchState"
                    )
                }
            })
        }
        // The listener is registered after the immediate setChecked call above, so that initial
        // state never reaches updateSwitch.
        toggle.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            Logger.d(TAG, "fastServiceSwitch isChecked=$isChecked")
            viewModel.updateSwitch(isChecked, SWITCH_KEY)
        }
    }

    override fun finish() {
        super.finish()
        // The closing transition is applied right after super.finish so it replaces the default
        // exit animation.
        overridePendingTransition(ResourceIdResolver.activityCloseEnterAnim, ResourceIdResolver.activityCloseExitAnim)
    }

    override fun onBackPressed() {
        setPageResult()
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Columns are laid out again for the new orientation.
        refreshColumn(getOrientation(), dataBinding.scrollView)
    }

    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        val curTime = System.currentTimeMillis()
        // For example, resumed at 10,000 and paused at 10,800 gives 800 ms, so nothing is
        // reported; paused at 11,500 gives 1,500 ms, so the stay is reported.
        if (curTime - resumeTime > 1000) {
            reportPageStay()
        }
    }

    override fun onWindowInsetsChanged(pad: Int, window: WindowInsets) {
        super.onWindowInsetsChanged(pad, window)
        // The new insets are passed to the blur background so it matches the system bars.
        applyBlurPatternInsets(dataBinding.blurBasePattern, window)
    }

    override fun refreshUI(rotation: Int) {
        super.refreshUI(rotation)
        // After the base refresh, the switch container layout and the view rotations are updated
        // for the new rotation.
        setLayout(dataBinding.switchContainer)
        setAllRotation(rotation)
    }

    companion object {
        private const val TAG = "FastAppActivity"
        /**
         * One key is used for the cache lookup, both LiveData reads and updateSwitch, so they all
         * refer to the same switch.
         */
        private const val SWITCH_KEY = "fastServiceSwitch"
    }
}
