/*
 * Builds the settings screen, with a row of feature switches and, on some setups, a folder layout
 * chooser. onCreate adjusts the window, then runs initView, which sets the columns, toolbar,
 * action bar title, switch rows, navigation bar spacer and folder chooser in a fixed order. Each
 * switch row reads its starting state from the view model and writes changes back to it, using the
 * switch type stored in the view's tag. The folder chooser is re-laid out by product format on
 * every configuration change. A fold listener is added in onCreate and removed in onDestroy, and
 * time spent between onResume and onPause is reported to SettingDurationTracker.
 */
package com.hihonor.magiclibrary.mainpage.presentation.ui

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toolbar
import com.hihonor.magiclibrary.core.ui.MvvmBaseActivity
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import kotlin.math.roundToInt
import unnamed.AndroidUtil3
import unnamed.AppConfigListener
import unnamed.AppFolderLayoutUtil
import unnamed.ColumnUtils
import unnamed.DeviceCapabilities
import unnamed.LandingPageDimens
import unnamed.LibraryConfigManager
import unnamed.ReflectionBusinessTools
import unnamed.ResultListener3
import unnamed.ServiceLocator4
import unnamed.AbstractMagicLibrarySettingsBinding
import unnamed.SettingDurationTracker
import unnamed.SettingsViewModel

/**
 * Settings page with the library's feature switches and the folder layout choice.
 */
class SettingActivity : MvvmBaseActivity<AbstractMagicLibrarySettingsBinding, SettingsViewModel>() {

    /**
     * Set in onResume and read in onPause to work out how long the page was visible; it stays 0
     * until the first onResume.
     */
    private var exposureStartTime: Long = 0

    /**
     * Created and used only when DeviceCapabilities.isBelowApi33() returns false.
     */
    private var toolbar: Toolbar? = null

    /**
     * Created and used only when DeviceCapabilities.isBelowApi33() returns true, so at most one of
     * the two toolbars is ever set.
     */
    private var padToolbar: Toolbar? = null

    /**
     * Non-null only once the folder stub has been inflated, so updateFolderLayout and
     * applyPadLayout do nothing while it is null; onDestroy clears it.
     */
    private var folderLayout: FolderLayoutChoiceConstraintLayout? = null

    /**
     * Maps switch type to its starting checked state; writing a type twice keeps only the last
     * value, so each type yields at most one row.
     */
    private var switchMap = HashMap<Int, Boolean>()

    // Closes the page when the fold display mode changes to 2
    private val foldListener by lazy {
        // Created lazily as a single instance, so removeObserver in onDestroy is passed the same
        // object that addObserver received in onCreate.
        object : AppConfigListener {
            override fun onTrimLevel(trimLevel: Int) {
                super.onTrimLevel(trimLevel)
                Logger.d(TAG, "foldDisplayModeChangedEvent $trimLevel")
                if (trimLevel == 2) {
                    finish()
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.magic_library_setting

    /**
     * Returns null, so the view model is assigned to the binding by hand in initSettingLayout.
     */
    override fun getVariableId(): Int? = null

    @SuppressLint("MissingInflatedId")
    private fun initView() {
        initSettingLayout()
        initNavigationBlurEffect()
        initTitleBar()
        initSwitchButtons()
        initNavigationBarVisibility()
        initFolderLayout()
    }
    private fun initTitleBar() {
        // If no action bar has been installed, the apply block is skipped and the title is never
        // set.
        val actionBar = actionBar
        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(R.string.magic_library_setting)
            setHomeAsUpIndicator(R.drawable.magic_library_ic_back)
            setHomeActionContentDescription(R.string.magic_library_str_barrier_free_back)
        }
    }

    /**
     * Both branches add a toolbar to toolbarContainer, give it the card background colour, make it
     * the action bar and tie its blur to the scroll view; they differ only in how the toolbar is
     * created.
     */
    private fun initNavigationBlurEffect() {
        val navigationBlur = dataBinding.magicLibrarySettingBlurPattern
        val tabNavigationBlur = dataBinding.magicLibrarySettingTopBlurPattern
        configureBlurPattern(navigationBlur)
        if (!DeviceCapabilities.isBelowApi33()) {
            toolbar = ReflectionBusinessTools.getHwToolBar(this)
            dataBinding.toolbarContainer.addView(toolbar)
            toolbar?.apply {
                setBackgroundColor(getColor(com.hihonor.uikit.hwresources.R.color.magic_color_bg_cardview))
                setActionBar(this)
                bindBlurBackground(this, dataBinding.magicLibrarySettingScroll, navigationBlur, tabNavigationBlur)
            }
        } else {
            padToolbar = createHwToolbar(this)
            dataBinding.toolbarContainer.addView(padToolbar)
            padToolbar?.apply {
                setBackgroundColor(getColor(com.hihonor.uikit.hwresources.R.color.magic_color_bg_cardview))
                setActionBar(this)
                bindBlurBackground(this, dataBinding.magicLibrarySettingScroll, navigationBlur, tabNavigationBlur)
            }
        }
    }

    private fun initSettingLayout() {
        val settingScrollView = dataBinding.magicLibrarySettingScroll
        // Column widths depend on the current screen direction; onConfigurationChanged calls this
        // again with the new direction.
        refreshColumn(screenDirection(), settingScrollView)
        dataBinding.viewModel = baseViewModel
    }

    /**
     * Opened from ExpandFolderView, the page gets only the more-testimonials row. Opened from
     * anywhere else, it always gets the smart-folder-sort row, plus rows picked from the ad config
     * map. For example, with map {"201": [a], "305": []} and both keys listed in
     * landingPageBottomIds, key 201 adds the hot-apps row and 305 adds nothing.
     */
    private fun initSwitchButtons() {
        val intentFrom = intent.getStringExtra(INTENT_FROM)
        val isSmartFolderSwitchEnable =
            intentFrom != FROM_EXPAND_FOLDER_VIEW
        if (isSmartFolderSwitchEnable) {
            switchMap[SWITCH_SMART_FOLDER_SORT] = baseViewModel.getSmartFolderSwitchState()
        } else {
            switchMap[SWITCH_MORE_TESTIMONIALS] = baseViewModel.getMoreTestimonialsSwitchState()
        }
        if (isSmartFolderSwitchEnable) {
            val areaMap = LibraryConfigManager.getInstance().libraryHosConfigRepository.getAdConfigMap()
            // A null config map gives no keys, so only the smart-folder-sort row is shown.
            val keys =
                areaMap?.keys ?: emptyList()
            keys.forEach { key ->
                val areaCode = LandingPageDimens.landingPageBottomIds.find { it == key }
                val spaceArray = areaMap?.let { map ->
                    areaCode?.let { map[it] }
                }
                Logger.d(
                    TAG,
                    "initShowSwitchBtn areaCode: $areaCode, spaceList: $spaceArray"
                )
                val isAppsValid =
                    spaceArray?.isNotEmpty() == true && areaCode == AREA_CODE_TOP_2
                if (isAppsValid) {
                    switchMap[SWITCH_HOT_APPS] =
                        baseViewModel.getAppSafeTabSwitchState()
                }
                val isAiShowEnable =
                    spaceArray?.isNotEmpty() == true
                // Any other listed area with a non-empty space list turns on the more-testimonials
                // row; several such areas still produce one entry.
                if (isAiShowEnable && areaCode != AREA_CODE_TOP_2
                ) {
                    switchMap[SWITCH_MORE_TESTIMONIALS] =
                        baseViewModel.getMoreTestimonialsSwitchState()
                }
            }
            Logger.d(TAG, "initShowSwitchBtn map:$switchMap")
        }
        // Rows are appended to the layout in the map's iteration order.
        switchMap.forEach { (type, defaultValue) ->
            addSwitchItem(type, defaultValue)
        }
    }

    private fun initNavigationBarVisibility() {
        // The spacer keeps its height only when the device shows a navigation bar; otherwise GONE
        // lets the content reach the bottom edge.
        if (!BarUtils.hasNavigationBar(this)) {
            dataBinding.navigationBarSpace.visibility = View.GONE
        } else {
            dataBinding.navigationBarSpace.visibility = View.VISIBLE
        }
    }

    private fun initFolderLayout() {
        val intentFrom = intent.getStringExtra(INTENT_FROM)
        // The chooser appears only when the page was not opened from ExpandFolderView and
        // AppFolderLayoutUtil.isTwoByTwoLayoutNeeded() returns true.
        val isSupportFolderLayoutStyle =
            intentFrom == FROM_EXPAND_FOLDER_VIEW || !AppFolderLayoutUtil.isTwoByTwoLayoutNeeded()
        val isFolderVisible = !isSupportFolderLayoutStyle
        if (!isFolderVisible) {
            // In the hidden case the stub is never inflated and folderLayout stays null.
            val folderBinding = dataBinding
            folderBinding.folderStubContainer.visibility = View.GONE
            folderBinding.folderDivider.visibility = View.GONE
            return
        }
        val folderStubView = dataBinding.root.findViewById<ViewStub>(R.id.folder_layout_stub)
        // The safe calls leave folderLayout null if the stub or the choice layout can't be found
        // in the inflated content.
        val folderContentView = folderStubView?.inflate()
        folderLayout =
            folderContentView?.findViewById(R.id.magic_library_folder_choice_layout)
        folderLayout?.let {
            it.setLayoutStatedChangeListener(object :
                ResultListener3 {
                override fun onResult(layoutType: AppFolderLayoutUtil.FolderLayout) {
                    Logger.d(TAG, "setLayoutStatedChangeListener isChecked=${layoutType.layoutValue}")
                    // The chosen layout is stored through the view model before it is read back
                    // for the comparison below.
                    baseViewModel.setFolderLayoutState(layoutType)
                    if (layoutType != baseViewModel.getFolderLayoutState()) {
                        finish()
                    }
                }
            })
            val folderLayoutState =
                baseViewModel.getFolderLayoutState()
            // The chooser starts on the layout state the view model currently holds.
            it.setChoiceState(folderLayoutState)
        }
    }

    private fun updateFolderLayout() {
        folderLayout?.let {
            // Branches on the device's product format code
            when (AndroidUtil3.getEquipmentInfo().productFormat()) {
                34, 51 -> {
                    it.showFlipLayout()
                }
                // Format 68 passes false, so computeMargins returns zero margins.
                68 -> {
                    applyPadLayout(false)
                }
                // Format 85 passes true, so both side margins become the double-column width less
                // 24 dp.
                85 -> {
                    applyPadLayout(true)
                }
                else -> {
                    it.showNormalLayout()
                }
            }
        }
    }

    private fun applyPadLayout(isHorizontalScreen: Boolean) {
        folderLayout?.setPadLayoutResources(isHorizontalScreen)

        val targetView = dataBinding.magicLibraryLlGeneral

        val (leftMargin, rightMargin) = computeMargins(isHorizontalScreen)
        applyMargins(targetView, leftMargin, rightMargin)
    }

    private fun applyMargins(view: View, leftMargin: Int, rightMargin: Int) {
        // Views whose layout params carry no margins are left untouched; top and bottom margins
        // are kept as they are.
        val params = (view.layoutParams as? ViewGroup.MarginLayoutParams) ?: return
        params.setMargins(leftMargin, params.topMargin, rightMargin, params.bottomMargin)
        // requestLayout is needed because changing the params in place does not re-measure the
        // view on its own.
        view.requestLayout()

        Logger.d(TAG, "Updated margins: L=$leftMargin, R=$rightMargin")
    }

    private fun computeMargins(isHorizontalScreen: Boolean): Pair<Int, Int> {
        // Returning 0 also clears side margins left over from an earlier horizontal layout.
        if (!isHorizontalScreen) return 0 to 0

        // For example, at density 3.0, 24 dp is 72 px, so a 400 px double column gives 328 px on
        // each side.
        val doubleCol = ColumnUtils.getHomeDoubleColumnWidth() - 24f.dpToPx()

        return doubleCol to doubleCol
    }

    /**
     * Uses the system display density rather than the activity's resources; for example, 24f at
     * density 2.75 rounds 66.0 to 66.
     */
    private fun Float.dpToPx(): Int =
        (this * Resources.getSystem().displayMetrics.density).roundToInt()

    /**
     * Both layouts are inflated with no parent, so the root's XML layout params are dropped and
     * the params built here are set explicitly before the view is added.
     */
    private fun addSwitchItem(type: Int, isChecked: Boolean): View {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val view: View
        if (DeviceCapabilities.isBelowApi42()) {
            view = LayoutInflater.from(this).inflate(R.layout.magic_library_setting_item, null)
            layoutParams.topMargin = resources.getDimensionPixelSize(
                com.hihonor.uikit.hwresources.R.dimen.magic_dimens_element_vertical_middle_2
            )
            view.layoutParams = layoutParams
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.magic_library_setting_10_item, null)
            layoutParams.topMargin = resources.getDimensionPixelSize(
                com.dorbebex.servicecore.widgetex.R.dimen.ui_20_dip
            )
            view.layoutParams = layoutParams
        }
        val switch = view.findViewById<HwSwitch>(R.id.magic_library_switch)
        val title = view.findViewById<HwTextView>(R.id.magic_library_switch_title)
        val content = view.findViewById<HwTextView>(R.id.magic_library_switch_content)
        Logger.d(
            TAG,
            "getItem isLowMagic10Version:${DeviceCapabilities.isBelowApi42()} type:$type" +
                "  isChecked=$isChecked"
        )
        switch.apply {
            this.tag = type
            // Every row uses the same switch id, so saving view state is turned off; otherwise
            // restored state could overwrite the value read from the view model.
            this.isSaveEnabled = false
            // The checked state is set before the listener is attached, so the initial value is
            // not written back to the view model.
            this.isChecked = isChecked
            setOnCheckedChangeListener { buttonView, buttonIsChecked ->
                val tag = buttonView.tag as Int
                when (tag) {
                    SWITCH_SMART_FOLDER_SORT -> {
                        Logger.d(
                            TAG,
                            "magicLibrarySmartFolderSortSwitch isChecked=$buttonIsChecked"
                        )
                        baseViewModel.setSmartFolderSwitchState(buttonIsChecked)
                    }

                    SWITCH_HOT_APPS -> {
                        Logger.d(
                            TAG,
                            "magicLibraryHotAppsSwitch isChecked=$buttonIsChecked"
                        )
                        baseViewModel.setAppSafeTabSwitchState(buttonIsChecked)
                    }

                    SWITCH_MORE_TESTIMONIALS -> {
                        Logger.d(
                            TAG,
                            "magicLibraryMoreTestimonialsSwitch isChecked=$buttonIsChecked"
                        )
                        baseViewModel.setMoreTestimonialsSwitchState(buttonIsChecked)
                    }
                }
            }
        }
        // A type without a branch here gets no text, and the change listener above ignores it.
        when (type) {
            SWITCH_SMART_FOLDER_SORT -> {
                title.setText(R.string.magic_library_smart_folder_sort)
                content.setText(R.string.magic_library_smart_folder_sort_content)
            }

            SWITCH_HOT_APPS -> {
                title.setText(R.string.magic_library_hot_apps)
                content.setText(R.string.magic_library_hot_apps_centent)
            }

            SWITCH_MORE_TESTIMONIALS -> {
                title.setText(R.string.magic_library_more_testimonials)
                content.setText(R.string.magic_library_more_testimonials_centent)
            }
        }
        // Rows stack in the general container in the order they are created.
        dataBinding.magicLibraryLlGeneral.addView(view)
        return view
    }

    override fun refreshUI(rotation: Int) {
        super.refreshUI(rotation)
        // The content layout is reapplied before the rotation is passed on to all views.
        dataBinding.settingLayout.apply {
            setLayout(this)
        }
        Logger.d(TAG, "rotation =$rotation")
        setAllRotation(rotation)
    }

    override fun getContentViewIds(): IntArray {
        return intArrayOf(R.id.magic_library_ll_setting_content)
    }

    override fun getViewModelClass(): Class<SettingsViewModel> {
        return SettingsViewModel::class.java
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Status bar, columns and folder layout are refreshed together, since all three depend on
        // orientation or screen size.
        showStatusBar()
        refreshColumn(screenDirection(), dataBinding.magicLibrarySettingScroll)
        updateFolderLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the flag is already set when the base class creates the
        // window and content.
        setMIsPenetrate(true)
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        BarUtils.updateStatusBar(this, true)
        val layoutParams: WindowManager.LayoutParams = window.attributes
        // Errors from the cutout mode or from the side-mode call are logged and ignored, so the
        // page still opens with the default window attributes.
        try {
            // layoutInDisplayCutoutMode only exists from API 28, and is applied from there on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkUtils.setDisplaySideMode(window.attributes, 1)
        } catch (ignore: Throwable) {
            Logger.e(TAG, ignore)
        }
        // layoutParams is the object read from window.attributes; assigning it back makes the
        // window apply the changed values.
        window.attributes = layoutParams
        initView()
        ServiceLocator4.getInstance().store.addObserver(foldListener)
        // Must follow initView, because folderLayout exists only after the stub has been inflated.
        updateFolderLayout()
    }

    override fun onDestroy() {
        // The listener is detached before the reference is dropped, so the chooser no longer calls
        // back into this activity.
        folderLayout?.let {
            it.setLayoutStatedChangeListener(null)
        }
        folderLayout = null
        super.onDestroy()
        // The receiver is unregistered again here, with a label saying which lifecycle step made
        // the call.
        baseViewModel.unregisterFavoriteAppPackageChangeReceiver("onDestroy")
        ServiceLocator4.getInstance().store.removeObserver(foldListener)
    }

    override fun onPause() {
        super.onPause()
        Logger.i(TAG, "onPause = $exposureStartTime")
        // For example, resumed at 10000 ms and paused at 13500 ms reports 3500 ms.
        val exposureDuration = System.currentTimeMillis() - exposureStartTime
        SettingDurationTracker.trackSettingDuration(exposureDuration)
        baseViewModel.unregisterFavoriteAppPackageChangeReceiver("onPause")
    }

    override fun onResume() {
        super.onResume()
        exposureStartTime = System.currentTimeMillis()
        Logger.i(TAG, "onResume mExposureDuration = $exposureStartTime")
    }

    override fun onNavigationBarInsetChanged(barWidth: Int, windowInsets: WindowInsets) {
        super.onNavigationBarInsetChanged(barWidth, windowInsets)
        // Keeps the bottom blur pattern clear of the navigation bar whenever its inset changes.
        applyBlurPadding(dataBinding.magicLibrarySettingBlurPattern, windowInsets)
    }

    companion object {
        private const val TAG = "SettingActivity"
        private const val INTENT_FROM = "intentFrom"
        private const val FROM_EXPAND_FOLDER_VIEW = "ExpandFolderView"
        /**
         * Compared with the ad config keys; a non-empty space list under this code turns on the
         * hot-apps row.
         */
        private const val AREA_CODE_TOP_2 = "201"

        // Switch types, stored as the switch's tag
        private const val SWITCH_SMART_FOLDER_SORT = 1
        private const val SWITCH_HOT_APPS = 2
        private const val SWITCH_MORE_TESTIMONIALS = 3
    }
}
