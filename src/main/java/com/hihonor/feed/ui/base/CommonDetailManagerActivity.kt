/*
 * Shows the manager page for one feed scene. It reads the caller's page id, page name and scene
 * code from the intent, then builds a blurred toolbar and, for calendar-kind channels, a fold
 * switch. While resumed, the switch follows the fold-display flow from CommonFeedSwitchManager,
 * and user toggles are written back through setFolderDisplay. Clicks on the switch and on the
 * consult item send tracking events. The consult item also opens CommonSettingActivity and passes
 * it this page's id, name, channel and scene code.
 */
package com.hihonor.feed.ui.base

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.Toolbar
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.hihonor.feed.R
import com.hihonor.feed.databinding.ActivityCommonDetailManagerBinding
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern
import kotlinx.coroutines.flow.FlowCollector
import unnamed.BoardRegistry
import unnamed.CalendarCardKeys
import unnamed.ChannelKindResolver
import unnamed.CommonFeedSwitchManager
import unnamed.ScheduleViewModel
import unnamed.UiUtils
import unnamed.TrackEventManager

class CommonDetailManagerActivity : BaseDataBindingActivity<ActivityCommonDetailManagerBinding>() {

    private var toolbar: Toolbar? = null
    private var fallbackToolbar: Toolbar? = null
    private var fromPageId: String? = null
    private var fromPageName: String? = null

    private val viewModel: ScheduleViewModel by viewModels()

    private var sceneCode: String = ""

    /**
     * Acts only when the clicked view's id is weather_consult_item. The tracked button is the
     * weather consultation selection when the inherited channel is "weatherApp", otherwise the
     * calendar one. The page id is the first value of the scene's BoardRegistry pair, or empty
     * when the scene has no entry.
     */
    private val consultClickListener = View.OnClickListener { v ->
        if (v.id == R.id.weather_consult_item) {
            TrackEventManager.instance.trackSpButtonClick(
                BoardRegistry.pageInfoMap()[sceneCode]?.first ?: "",
                if (channel == "weatherApp") {
                    "weather_consultation_selection"
                } else {
                    "calendar_consultation_selection"
                }
            )
            jumpToSettings()
        }
    }

    private fun readIntentExtras() {
        fromPageId = intent.getStringExtra("from_page_id")
        fromPageName = intent.getStringExtra("from_page_name")
        // A missing scene code becomes empty, so later map lookups and when branches get a
        // non-null key; an empty code simply matches no entry.
        sceneCode = intent.getStringExtra("sceneCode") ?: ""
    }

    private fun initSwitch() {
        // Only the "calendar" kind shows the fold item and starts collecting. For any other kind
        // the fold item is left as it is and the switch is never synced. launchWhenResumed
        // suspends the collection while the activity is not resumed.
        when (ChannelKindResolver.channelKind(channel)) {
            "calendar" -> {
                mBinding.foldItem.visibility = View.VISIBLE
                mBinding.consultItem.setCardType(1)
                lifecycleScope.launchWhenResumed {
                    CommonFeedSwitchManager.getFolderDisplayFlow(sceneCode).collect(SwitchStateCollector(this@CommonDetailManagerActivity))
                }
            }
        }
    }

    // Keeps the switch in step with the stored fold state
    private class SwitchStateCollector(
        private val activity: CommonDetailManagerActivity
    ) : FlowCollector<Boolean> {
        override suspend fun emit(isFolder: Boolean) {
            // The stored value is applied only when it differs from the switch. Once applied, the
            // checked-change listener passes it on to setFolderDisplay.
            if (activity.mBinding.switchView.isChecked != isFolder) {
                activity.mBinding.switchView.isChecked = isFolder
            }
        }
    }

    override fun initData() {
        // Must run first, because the toolbar title, the switch flow and the listeners all read
        // sceneCode.
        readIntentExtras()
        refreshColumnForWidth(screenDirection(), mBinding.scrollView)
        setupToolbar()
        initSwitch()
        bindListeners()
    }

    private fun setupToolbar() {
        BarUtils.updateStatusBar(this, true)
        val hnBlurBasePattern = mBinding.hnSettingBlurPattern
        configureBlurPattern(hnBlurBasePattern)
        // Both branches set up the toolbar in the same way. They differ only in how it is created
        // and in which field holds it.
        if (!DeviceUtils.isLowMagicVersion()) {
            toolbar = UiUtils.getHwToolbar(this)
            mBinding.toolbarContainer.addView(toolbar)
            toolbar?.run {
                setBackgroundColor(getColor(com.hihonor.uikit.hwresources.R.color.magic_color_bg_cardview))
                setActionBar(this)
                val blurContainer = mBinding.hnSettingTopBlurPattern
                setBlurIfNecessary(this, mBinding.scrollView, hnBlurBasePattern, blurContainer)
            }
        } else {
            fallbackToolbar = createHwToolbar(this)
            mBinding.toolbarContainer.addView(fallbackToolbar)
            fallbackToolbar?.run {
                setBackgroundColor(getColor(com.hihonor.uikit.hwresources.R.color.magic_color_bg_cardview))
                setActionBar(this)
                val blurContainer = mBinding.hnSettingTopBlurPattern
                setBlurIfNecessary(this, mBinding.scrollView, hnBlurBasePattern, blurContainer)
            }
        }
        actionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_f_custom_action_bar_back)
        }
        // A title is chosen only for "calendarApp". For example, sceneCode "calendarStarSign"
        // gives the constellation fold title. Any other scene, or any other channel, gets the
        // weather detail manager title.
        val titleRes = if (channel == "calendarApp") {
            when (sceneCode) {
                "calendarAlmanac" -> R.string.feed_calendar_almanac_fold_title
                "calendarFestivalsSolarTerms" -> R.string.feed_calendar_solar_fold_title
                "calendarStarSign" -> R.string.feed_calendar_constellation_fold_title
                else -> R.string.feed_weather_detail_page_manager
            }
        } else {
            R.string.feed_weather_detail_page_manager
        }
        actionBar?.setTitle(titleRes)
    }

    fun configureBlurPattern(pattern: HnBlurBasePattern) {
        pattern.setNeedAvoidHorizontal(false)
        pattern.setShowStatusBarLandscape(true)
        pattern.setClearContentViewPaddingH(true)
    }

    // Loads the vendor toolbar by reflection, falling back to a plain Toolbar
    fun createHwToolbar(context: Context): Toolbar {
        // When the vendor is "hihonor", the result is "com.hihonor.android.widget.HwToolbar". Any
        // other vendor string is used directly as the package prefix.
        val hwToolBarPath = if ("hihonor" == DeviceUtils.EM_VENDOR) {
            "com." + DeviceUtils.EM_VENDOR + ".android.widget.HwToolbar"
        } else {
            DeviceUtils.EM_VENDOR + ".android.widget.HwToolbar"
        }
        Logger.d("BaseUIActivity", "getHwToolBar hwToolBarPath:$hwToolBarPath")
        return try {
            val cls = Class.forName(hwToolBarPath)
            val constructor = cls.getConstructor(Context::class.java)
            constructor?.newInstance(context) as Toolbar
        } catch (e: Exception) {
            val fallback = Toolbar(context)
            Logger.e("BaseUIActivity", "getHwToolBar error :${e.message}")
            fallback
        }
    }

    override fun onBarStyleChanged(orientation: Int) {
        // Recomputes the column layout from the current screen direction rather than from the
        // orientation argument.
        refreshColumnForWidth(screenDirection(), mBinding.scrollView)
    }

    override fun initViews() {
        mBinding.viewModel = viewModel
    }

    override fun getLayoutId(): Int = R.layout.activity_common_detail_manager

    override fun refreshUI(screenDirection: Int) {
        super.refreshUI(screenDirection)
        setLayout(mBinding.scrollView)
        setAllRotation(screenDirection)
    }

    private fun bindListeners() {
        mBinding.consultItem.setOnClickListener(consultClickListener)
        // The checked-change listener stores the fold state and the click listener only tracks, so
        // both are needed.
        mBinding.switchView.setOnCheckedChangeListener(switchCheckedChangeListener())
        mBinding.switchView.setOnClickListener(switchClickListener())
    }

    private fun switchCheckedChangeListener(): CompoundButton.OnCheckedChangeListener {
        return CompoundButton.OnCheckedChangeListener { _, isChecked ->
            CommonFeedSwitchManager.setFolderDisplay(sceneCode, isChecked)
        }
    }

    private fun switchClickListener(): View.OnClickListener {
        return View.OnClickListener {
            // CompoundButton toggles before it calls its click listener, so isChecked already
            // holds the new state here. Turning the switch off reports 1, and turning it on
            // reports 0.
            TrackEventManager.instance.trackTpButtonClick(
                BoardRegistry.pageInfoMap()[sceneCode]?.first ?: "",
                CalendarCardKeys.collapseSwitchKeys[sceneCode] ?: "",
                null,
                if (!mBinding.switchView.isChecked) 1 else 0
            )
        }
    }

    override fun addEventParams(eventMap: LinkedHashMap<String, String>) {
        eventMap["exposure_duration"] = pageDuration.toString()
        // Kotlin's toString on a null String gives the text "null", so a missing extra is recorded
        // that way instead of as empty.
        eventMap["sp_id"] = fromPageId.toString()
        eventMap["sp_name"] = fromPageName.toString()
        eventMap["tp_id"] = BoardRegistry.pageInfoMap()[sceneCode]?.first ?: ""
        eventMap["tp_name"] = BoardRegistry.pageInfoMap()[sceneCode]?.second ?: ""
    }

    private fun jumpToSettings() {
        val intent = Intent(this, CommonSettingActivity::class.java)
        // This page's id and name become the source page of the settings screen, just as this page
        // received its own from its caller.
        intent.putExtra("from_page_id", BoardRegistry.pageInfoMap()[sceneCode]?.first ?: "")
        intent.putExtra(
            "from_page_name",
            BoardRegistry.pageInfoMap()[sceneCode]?.second ?: ""
        )
        intent.putExtra("channel", channel)
        intent.putExtra("sceneCode", sceneCode)
        startActivitySafely(intent)
        // Applies the given enter and exit animation resource ids right after the start request.
        overridePendingTransition(34209800, 34209808)
    }
}
