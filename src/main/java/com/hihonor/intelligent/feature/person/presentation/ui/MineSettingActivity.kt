/*
 * Shows the personal settings page: a switch that the view model stores, and an entry that opens
 * MineSummaryActivity, which is shown only when that switch, a flag kept in MMKV and the login
 * state all allow it. onCreate prepares the window, then setupViews builds the toolbar and binds
 * the switch, and setupEntryClick wires the entry. Each resume checks the entry's visibility again
 * and records the time, which onPause uses to send an analytics event when the page stayed visible
 * over a second. Rotation, configuration and inset callbacks from the base activity redo the
 * column layout and the blur pattern.
 */
package com.hihonor.intelligent.feature.person.presentation.ui

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toolbar
import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely
import com.tencent.mmkv.MMKV
import unnamed.AccountFacade
import unnamed.ActivityMineSettingBinding
import unnamed.AnalyticsDelegate
import unnamed.DeviceConfig
import unnamed.FrameworkWrapper
import unnamed.MainThreadUtils3
import unnamed.MineSettingViewModel
import unnamed.SystemBarHelper
import unnamed.ToolbarHelper
import unnamed.getOrientation

class MineSettingActivity: MvvmBaseActivity<ActivityMineSettingBinding, MineSettingViewModel>() {
    /**
     * Set in onResume and read in onPause to measure, in milliseconds, how long the page stayed on
     * screen.
     */
    private var lastResumeTime = 0L
    /**
     * Only one of this and fallbackToolbar is set, depending on the API level check in setupViews.
     */
    private var settingsToolbar: Toolbar? = null
    private var fallbackToolbar: Toolbar? = null

    companion object {
        private const val TAG = "MineSettingActivity"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_setting
    }

    override fun getVariableId(): Int {
        return 10
    }

    override fun getViewModelClass(): Class<MineSettingViewModel> {
        return MineSettingViewModel::class.java
    }

    override fun getContentViewIds(): IntArray {
        return intArrayOf(R.id.ll_mine_setting_content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set ahead of super.onCreate, so the flag is already in place while the base activity
        // runs its own creation.
        setMIsPenetrate(true)
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)

        BarUtils.updateStatusBar(this, true)


        // Window.getAttributes returns the window's live attributes object, so the cutout edit and
        // the one made through setDisplaySideMode both land on this same object.
        val mainBlurWindowAttrs: WindowManager.LayoutParams = window.getAttributes()
        // Any Throwable from these calls is only logged, so the page still opens when either call
        // fails.
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                mainBlurWindowAttrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }

            FrameworkWrapper.setDisplaySideMode(window.getAttributes(), 1)
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
        // Handing the attributes back to the window makes the edits take effect; it runs even
        // after a caught failure and applies whatever was set before it.
        window.attributes = mainBlurWindowAttrs

        setupViews()
        // The icon is picked again on every layout change reported by the base activity, so it
        // follows a switch between single-line and multi-line layouts.
        setLayoutChangeCallback {
            refreshMineIcon()
        }
        setupEntryClick()
    }

    override fun onResume() {
        super.onResume()
        lastResumeTime = System.currentTimeMillis()
        // Visibility is checked on every resume as well as on each switch change.
        updateSummaryVisibility()
    }

    override fun onPause() {
        super.onPause()
        // Example: resumed at 10000 ms and paused at 10800 ms gives 800, so no event; 2500 ms on
        // screen sends it, and exactly 1000 ms does not.
        val exposureDuration = System.currentTimeMillis() - lastResumeTime
        if (exposureDuration > 1000) {
            trackEntryClick()
        }
    }

    /**
     * The summary header and entry show only when the user is logged in, autoMineSwitch is on and
     * the MMKV flag myAiPrivacyWindwoKey is true, which is false if never stored. Switch and flag
     * are read now and captured; the login result comes later through AccountFacade's callback,
     * and the views are changed on the main thread. Example: switch on, flag true, logged out
     * hides both.
     */
    private fun updateSummaryVisibility() {
        val aiPrivacyMMKV = MMKV.mmkvWithID("hiboard_memory", 2)
        val aiSwitch = aiPrivacyMMKV.decodeBool("myAiPrivacyWindwoKey", false)
        val isOpen = binding.autoMineSwitch.isChecked
        val isShowMemorySummary = isOpen && aiSwitch
        AccountFacade.registerLoginStateCallback {isLogin ->
            MainThreadUtils3.launchOnMain{
                Logger.d(TAG, "isLogin=$isLogin isShowMemorySummary=$isShowMemorySummary")
                if (isLogin && isShowMemorySummary) {
                    binding.mineSummaryHeader.visibility = View.VISIBLE
                    binding.mineSummaryEntry.visibility = View.VISIBLE
                } else {
                    binding.mineSummaryHeader.visibility = View.GONE
                    binding.mineSummaryEntry.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Sends a fixed event with two fixed ids and no duration; onPause calls it after more than a
     * second on screen.
     */
    private fun trackEntryClick() {
        val hashMap = linkedMapOf<String, String>()
        hashMap["sp_id"] = "H10"
        hashMap["tp_id"] = "A11"
        AnalyticsDelegate.trackEvent(0, "880501101", hashMap)
    }


    private fun setupViews() {
        // The column layout depends on the current orientation, and onConfigurationChanged repeats
        // this call when the orientation changes.
        val orientation = getOrientation()
        refreshColumn(orientation,binding.mineSettingScroll)
        binding.bindViewModel(viewModel)

        val scrollView = binding.hnMineSettingBlurPattern
        initBlurPattern(scrollView)

        // Both branches attach and style the toolbar the same way; only its source differs,
        // ToolbarHelper from API 33 up and createToolbar below.
        if (!DeviceConfig.isApiBelow33()) {
            settingsToolbar = ToolbarHelper.buildToolbar(this)
            binding.mineSettingToolbarContainer.addView(settingsToolbar)
            settingsToolbar?.apply{
                setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                // setActionBar makes this toolbar the activity's action bar, which the actionBar
                // calls after the if-else rely on.
                setActionBar(this)
            }
            binding.run {
                settingsToolbar?.apply {
                    // Links the toolbar with the scroll view and the two blur pattern views.
                    setupBlurToolbar(this, mineSettingScroll, hnMineSettingBlurPattern, hnMineSettingTopPattern)
                }
            }
        } else {
            fallbackToolbar = createToolbar(this)
            binding.mineSettingToolbarContainer.addView(fallbackToolbar)
            fallbackToolbar?.apply {
                setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(this)
            }
            binding.run {
                fallbackToolbar?.apply {
                    setupBlurToolbar(this, mineSettingScroll, hnMineSettingBlurPattern, hnMineSettingTopPattern)
                }
            }
        }

        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeAsUpIndicator(com.hihonor.hiboard.R.drawable.ic_back)
        actionBar?.setTitle(R.string.mine_tab_name)

        // The saved state is applied before the listener is set, so this first assignment does not
        // call changeMineSwitchState; with no state yet the switch starts off.
        binding.autoMineSwitch.isChecked = viewModel.stateLiveData.value?.minePagerChecked ?: false
        binding.autoMineSwitch.setOnCheckedChangeListener { _, isChecked ->
            Logger.d(TAG, "autoMineSwitch isChecked=$isChecked")
            // Stores the new state, then evaluates the summary entry again, since its visibility
            // depends on this switch.
            viewModel.changeMineSwitchState(isChecked)
            updateSummaryVisibility()
        }
        //无导航栏则隐藏勾边
        if (SystemBarHelper.isNavigationBarAbsent(this)) {
            binding.navigationBarEdge.visibility = View.GONE
        }else {
            binding.navigationBarEdge.visibility = View.VISIBLE
        }
    }

    private fun setupEntryClick() {
        binding.mineSummaryEntry.setOnClickListener {
            openSummaryPage(it)
        }
    }

    private fun openSummaryPage(view: View) {
        // Drops a repeated tap on the same view, so a quick burst of taps opens a single summary
        // page.
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        val intent = Intent(this, MineSummaryActivity::class.java)
        // isSplitActivity returns a nullable Boolean, so null counts as not split; the extra is
        // added only in split mode.
        if (isSplitActivity() == true){
            intent.putExtra("IS_SPLIT_ACTIVITY", "IS_SPLIT_ACTIVITY")
        }
        startActivitySafely(this, intent)
    }

    private fun refreshMineIcon() {
        // Multi-line layouts get the fold icon, logged as style 1 on tablets and style 2
        // elsewhere; single-line layouts get the unfold icon, style 3.
        if (DeviceConfig.isTablet() && DeviceConfig.isShowMultiLine()) {
            Logger.d(TAG, "load mine icon style = 1")
            binding.mineIcon.setImageResource(R.drawable.mine_fold_icon)
        } else if (DeviceConfig.isShowMultiLine()) {
            Logger.d(TAG, "load mine icon style = 2")
            binding.mineIcon.setImageResource(R.drawable.mine_fold_icon)

        } else {
            Logger.d(TAG, "load mine icon style = 3")
            binding.mineIcon.setImageResource(R.drawable.mine_unfold_icon)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = getOrientation()
        refreshColumn(orientation,binding.mineSettingScroll)

    }

    override fun refreshUI(rotation: Int) {
        super.refreshUI(rotation)
        // Lays out the page root again, then passes the new rotation to setAllRotation.
        setLayout(binding.mineSettingLayout)
        Logger.d(TAG,"rotation =$rotation")
        setAllRotation(rotation)
    }

    override fun onWindowInsetsChanged(rotation: Int, windowInsets: WindowInsets) {
        super.onWindowInsetsChanged(rotation, windowInsets)
        // The blur pattern is fitted again to each new set of insets.
        val scrollView = binding.hnMineSettingBlurPattern
        applyBlurPatternInsets(scrollView, windowInsets)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
