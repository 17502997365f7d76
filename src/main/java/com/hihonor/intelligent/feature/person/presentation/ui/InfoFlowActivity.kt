/*
 * Runs the personal news (info flow) settings screen. A master switch decides whether the video,
 * traffic, preference and YOYO rows and the choice layout are shown, while each sub-switch passes
 * its new value to the view model. The view model's switchState LiveData pushes the video and
 * agent values back into their switches. An app-update observer and loadAppInformation both lead
 * to updateShowData, which shows or hides the YOYO row only when the package matches the current
 * material link. onCreate must run initViews before registering the observer and loading the link,
 * because every later step reads dataBinding and viewModel.
 */
package com.hihonor.intelligent.feature.person.presentation.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.Toolbar
import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.intelligent.base.data.uniformmodel.nodes.Link
import com.hihonor.intelligent.core.base.dispatch.api.AppUpdateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.AppUpdateDispatcher
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import java.util.LinkedHashMap
import unnamed.InfoFlowSettingBinding
import unnamed.AgentEntranceUtil
import unnamed.EventTracker2
import unnamed.FrameworkWrapper
import unnamed.InfoFlowViewModel
import unnamed.DeviceConfig
import unnamed.SystemBarHelper
import unnamed.TagSdkUtils
import unnamed.ToolbarHelper
import unnamed.getOrientation
import unnamed.PackageChangeEvent
import unnamed.ResourceIdResolver
import unnamed.StateChangeListener
import unnamed.SwitchState

@SuppressLint("SensitiveWordsDetector")
class InfoFlowActivity :
    MvvmBaseActivity<InfoFlowSettingBinding, InfoFlowViewModel>() {

    /**
     * Filled only when DeviceUtils.isLowMagicVersion() is false; compatToolbar is filled in the
     * other case, so at most one of the two is ever non-null.
     */
    private var hiToolbar: Toolbar? = null
    private var compatToolbar: Toolbar? = null
    /**
     * Material link read in loadAppInformation; updateShowData compares incoming package names
     * against its nativeParam.pkgName, so events before it is set are ignored.
     */
    private var appLink: Link? = null

    /**
     * Timestamp taken in onResume and checked in onPause to skip exit tracking for very short
     * visits.
     */
    private var lastResumeTime = 0L

    /**
     * Every listener except the traffic switch's returns early while this is true, so switch
     * values set in code are not sent back to the view model.
     */
    private var isUpdatingSwitches = false

    // 记录 YOYO 开关是否允许显示，信息流开关打开时据此恢复显示状态
    private var yoyoSwitchVisible = false

    /**
     * Lazy, so getAppUpdateObserver returns the same instance in onCreate and onDestroy, and
     * removeObserver detaches exactly the object that was registered.
     */
    private val appObserver: Lazy<AppUpdateObserver> = lazy {
        object : AppUpdateObserver() {
            override fun appUpdateEvent(event: PackageChangeEvent) {
                Logger.d("InfoFlowActivity->", "appChannel send event: $event")
                updateShowData(event.packageName)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_information
    override fun getVariableId(): Int = 10
    override fun getViewModelClass(): Class<InfoFlowViewModel> = InfoFlowViewModel::class.java
    override fun getContentViewIds(): IntArray = intArrayOf(R.id.ll_flow_content)

    /**
     * The close animations are applied after super.finish() so they replace the default exit
     * transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            ResourceIdResolver.instance.activityCloseEnterAnim,
            ResourceIdResolver.instance.activityCloseExitAnim
        )
    }

    /**
     * The result is set before super.onBackPressed finishes the activity, so the caller receives
     * it.
     */
    override fun onBackPressed() {
        sendResult()
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        dataBinding.choiceLayout.onPagePause()
        // Example: resumed at t and paused at t+800 ms, nothing is tracked; paused at t+1500 ms,
        // trackPageExit runs.
        if (System.currentTimeMillis() - lastResumeTime > SWITCH_DELAY_DURATION) {
            trackPageExit()
        }
    }

    override fun onResume() {
        super.onResume()
        lastResumeTime = System.currentTimeMillis()
    }

    override fun onDestroy() {
        AppUpdateDispatcher.removeObserver(getAppUpdateObserver())
        super.onDestroy()
    }

    /**
     * Sends a single exit event with fixed source-page and target-page fields; tp_name is always
     * sent empty.
     */
    private fun trackPageExit() {
        val map = LinkedHashMap<String,String>()
        map["sp_id"] = "H10"
        map["sp_name"] = "personal_center"
        map["tp_id"] = "H70"
        map["tp_name"] = ""
        EventTracker2.trackEvent(0, "880501101", map)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mIsPenetrate = true
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        BarUtils.updateStatusBar(this, true)
        // layoutParams and windowAttributes are both taken from window.attributes and changed
        // inside the try block.
        val layoutParams = window.attributes
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            val windowAttributes = window.attributes
            FrameworkWrapper.setDisplaySideMode(windowAttributes, 1)
        } catch (e: Throwable) {
            Logger.e("InfoFlowActivity->", e)
        }
        // Done outside the try block, so the window still receives the attributes if the cutout or
        // side-mode step throws.
        window.attributes = layoutParams
        initViews()
        // On pad or tablet the illustration is shown instead of the choice layout, and the icon is
        // picked only after the UI is ready, since refreshIconStyle depends on the multi-line
        // layout state.
        if (DeviceConfig.isPadOrTablet()) {
            dataBinding.diagramInformation.visibility = View.VISIBLE
            setChoiceLayoutVisibility(false)
            doOnUiReady { refreshIconStyle() }
        } else {
            setChoiceLayoutVisibility(dataBinding.switchInformation.isChecked)
            dataBinding.diagramInformation.visibility = View.GONE
        }
        AppUpdateDispatcher.registerObserver(getAppUpdateObserver())

        loadAppInformation()
    }

    /**
     * 应用沉浸式逻辑
     */
    private fun setupToolbar() {
        // Which toolbar is built depends on the system version; both kinds are added to the same
        // container, then set as the action bar.
        val toolbar: Toolbar?
        if (!DeviceUtils.isLowMagicVersion()) {
            hiToolbar = ToolbarHelper.buildToolbar(this)
            dataBinding.toolBarContainLayout.addView(hiToolbar)
            toolbar = hiToolbar
        } else {
            compatToolbar = createLegacyToolbar(this)
            dataBinding.toolBarContainLayout.addView(compatToolbar)
            toolbar = compatToolbar
        }

        // The action bar and blur setup are skipped when no toolbar was built.
        if (toolbar != null) {
            toolbar.setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
            setActionBar(toolbar)

            // 在toolbar设置完成后，立即设置模糊背景
            setupBlurToolbar(
                toolbar,
                dataBinding.infoScroll,
                dataBinding.hnInfoBlurPattern,
                dataBinding.hnInfoTopPattern
            )
        }
    }

    /**
     * Must run after super.onCreate, because it reads dataBinding and viewModel and sets up the
     * action bar that the title calls below rely on.
     */
    private fun initViews() {
        val orientation = getOrientation()
        refreshColumn(orientation, dataBinding.infoScroll)
        dataBinding.setViewModel(viewModel)

        // 设置模糊背景
        initBlurPattern(dataBinding.hnInfoBlurPattern)

        // 初始化Toolbar
        setupToolbar()

        dataBinding.switchInformation.apply {
            // Falls back to on when the view model has no state yet; row visibility is applied at
            // once because the listener is attached afterwards and does not fire for this first
            // value.
            isChecked = viewModel.switchState.value?.isInfoFlowOn ?: true
            updateInfoFlowVisibility(isChecked)
            // On a user toggle the rows are updated locally first, then the view model is told.
            setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (isUpdatingSwitches) return@setOnCheckedChangeListener
                updateInfoFlowVisibility(isChecked)
                Logger.d("InfoFlowActivity->", "switchInformation isChecked=$isChecked")
                viewModel.updateInfoFlowSwitch(isChecked)
            }
        }

        dataBinding.videoSwitch.apply {
            isChecked = viewModel.switchState.value?.isInfoFlowVideoOn ?: true
            setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (isUpdatingSwitches) return@setOnCheckedChangeListener
                viewModel.updateInfoFlowVideoSwitch(isChecked)
            }
        }

        // Unlike the other switches, this listener is not guarded by isUpdatingSwitches and is not
        // fed by a switchState observer.
        dataBinding.trafficSwitch.apply {
            isChecked = viewModel.switchState.value?.isNewsTrafficOn ?: true
            setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                viewModel.updateNewsTrafficSwitch(isChecked)
            }
        }

        dataBinding.choiceLayout.setNewsStatedChangeListener(object : StateChangeListener{
            override fun onStateChanged(checkedId: Int) {
                viewModel.trackButtonClick(checkedId)
            }
        })

        // Keeps the video switch in line with later view model state; setting isChecked here can
        // fire its listener, which isUpdatingSwitches would block only if it were true.
        viewModel.switchState.observe(this) { state: SwitchState ->
            dataBinding.videoSwitch.let {
                it.isChecked = state.isInfoFlowVideoOn
            }
        }

        dataBinding.magicSwitch.apply {
            isChecked = viewModel.switchState.value?.isNewsAgentOn ?: true
            setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (isUpdatingSwitches) return@setOnCheckedChangeListener
                viewModel.updateNewsAgentSwitch(isChecked)
            }
        }

        // Same synchronisation for the agent (YOYO) switch.
        viewModel.switchState.observe(this) { state: SwitchState ->
            dataBinding.magicSwitch.let {
                it.isChecked = state.isNewsAgentOn
            }
        }

        getActionBar()?.setTitle(R.string.personal_news_service)
        getActionBar()?.setDisplayHomeAsUpEnabled(true)
        getActionBar()?.setHomeAsUpIndicator(com.hihonor.hiboard.R.drawable.ic_back)
        Logger.d("InfoFlowActivity->", "remoteSwitchesAsync init")
        // The bottom spacer is shown only when a navigation bar takes up space.
        if (SystemBarHelper.isNavigationBarAbsent(this)) {
            dataBinding.bottomSpace.visibility = View.GONE
        } else {
            dataBinding.bottomSpace.visibility = View.VISIBLE
        }
        dataBinding.readLayoutParent.setOnClickListener { view: View ->
            Logger.d("InfoFlowActivity->", "Jump to tagPage")
            viewModel.trackPreferenceClick()
            // Rapid repeat taps are still tracked, but they do not open the tag settings page
            // twice.
            if (!DoubleClickUtils.isDoubleClick(view)) {
                TagSdkUtils.jumpToTagSettingActivity(this)
            }
        }
    }

    override fun refreshUI(orientation: Int) {
        super.refreshUI(orientation)
        setLayout(dataBinding.llFlowContent)
        setAllRotation(orientation)
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = getOrientation()
        refreshColumn(orientation, dataBinding.infoScroll)
    }

    private fun setInfoIconVisibility(visible: Boolean) {
        if (visible) {
            dataBinding.diagramInformation.visibility = View.VISIBLE
        } else {
            dataBinding.diagramInformation.visibility = View.GONE
        }
    }

    private fun setChoiceLayoutVisibility(show: Boolean) {
        if (show) {
            dataBinding.choiceLayout.visibility = View.VISIBLE
        } else {
            dataBinding.choiceLayout.visibility = View.GONE
        }
        Logger.d("InfoFlowActivity->", "hideOrShowChoiceLayout, show=$show")
    }

    /**
     * Either way, pad or tablet always shows the illustration and hides the choice layout, while
     * phones show the choice layout only when the switch is on.
     */
    private fun updateInfoFlowVisibility(isChecked: Boolean) {
        if (isChecked) {
            dataBinding.videoLayoutParent.visibility = View.VISIBLE
            dataBinding.trafficLayoutParent.visibility = View.VISIBLE
            dataBinding.readLayoutParent.visibility = View.VISIBLE
            // Brings back the YOYO row only if it was last allowed, for example allowed and switch
            // off (hidden), then switch on (shown again).
            setYoyoSwitchVisible(yoyoSwitchVisible)
        } else {
            dataBinding.videoLayoutParent.visibility = View.GONE
            dataBinding.trafficLayoutParent.visibility = View.GONE
            dataBinding.readLayoutParent.visibility = View.GONE
            // The YOYO row is hidden without resetting yoyoSwitchVisible, so it can come back when
            // the switch is turned on again.
            dataBinding.magicLayout.visibility = View.GONE
        }
        if (DeviceConfig.isPadOrTablet()) {
            setInfoIconVisibility(true)
            dataBinding.choiceLayout.visibility = View.GONE
        } else {
            setChoiceLayoutVisibility(isChecked)
            setInfoIconVisibility(false)
        }
    }

    /**
     * Result code 1 carries fixed source extras; it is set only on the back-press path, not when
     * finish is called directly.
     */
    private fun sendResult() {
        val intent = Intent()
        intent.putExtra("sp_id", "H70")
        intent.putExtra("sp_Name", "info_flow_switch")
        setResult(1, intent)
    }

    // 重新加载信息流显示的应用信息
    private fun loadAppInformation() {
        Logger.d("InfoFlowActivity->", "getAppInformation")
        // Loaded after the observer is registered; updateShowData then runs with the link's own
        // package name, so a non-empty name always matches.
        appLink = AgentEntranceUtil.getMaterialLink()
        val packageName = appLink?.nativeParam?.pkgName
        updateShowData(packageName)
    }

    /**
     * 包名与当前链接的包名一致时，刷新 YOYO 开关的显示状态
     */
    private fun updateShowData(packageName: String?) {
        Logger.d("InfoFlowActivity->", "setShowDataValue ")
        val currentAppLink = appLink?.nativeParam?.pkgName
        // Example: appLink package "a", event package "b", nothing changes; an empty or null name
        // is ignored even when appLink is also missing.
        if (packageName.isNullOrEmpty() || packageName != currentAppLink) {
            Logger.d("InfoFlowActivity->", "setShowDataValue else ")
            return
        }
        Logger.d("InfoFlowActivity->", "setShowDataValue if $appLink ")
        setYoyoSwitchVisible(AgentEntranceUtil.isCanShow(appLink))
    }

    /**
     * Stores whether YOYO is allowed, but shows the row only while the master switch is also on:
     * allowed true and switch off gives GONE.
     */
    private fun setYoyoSwitchVisible(visible: Boolean) {
        Logger.d("InfoFlowActivity->", "setYOYOSwitchViewVisible  $visible ")
        yoyoSwitchVisible = visible
        val shouldShow = visible && dataBinding.switchInformation.isChecked
        dataBinding.magicLayout.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun onWindowInsetsChanged(type: Int, originInsets: WindowInsets) {
        super.onWindowInsetsChanged(type, originInsets)
        applyBlurPatternInsets(dataBinding.hnInfoBlurPattern, originInsets)
    }

    /**
     * Minimum time in milliseconds between resume and pause for the exit event to be tracked.
     */
    companion object {
        private const val SWITCH_DELAY_DURATION = 1000L
    }

    /**
     * Picks one of four drawables: tablet or not, crossed with multi-line or single-line.
     */
    private fun refreshIconStyle() {
        if (DeviceConfig.isTablet()) {
            if (DeviceConfig.isShowMultiLine()) {
                Logger.d("InfoFlowActivity->", "load information icon style = pad multi line")
                dataBinding.diagramInformation.setImageResource(R.drawable.personal_news_pad_icon)
            } else {
                Logger.d("InfoFlowActivity->", "load information icon style = pad single line")
                dataBinding.diagramInformation.setImageResource(R.drawable.personal_news_default_pad_icon)
            }
        } else {
            if (DeviceConfig.isShowMultiLine()) {
                Logger.d("InfoFlowActivity->", "load information icon style = multi line")
                dataBinding.diagramInformation.setImageResource(R.drawable.personal_news_fold_icon)
            } else {
                Logger.d("InfoFlowActivity->", "load information icon style = single line")
                dataBinding.diagramInformation.setImageResource(R.drawable.personal_news_default_icon)
            }
        }
    }

    /**
     * Always returns the single lazily created observer, used for both register and remove.
     */
    fun getAppUpdateObserver(): AppUpdateObserver = appObserver.value
}
