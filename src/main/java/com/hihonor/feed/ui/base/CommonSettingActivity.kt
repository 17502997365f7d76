/*
 * Settings screen with two feed switches (information and recommendation) and a read-preference
 * entry, configured by the caller's intent extras. initData reads the extras and passes the scene
 * code to the view model. It then sets the switches from CommonFeedSwitchManager, builds the
 * toolbar and only then attaches listeners, so the initial setChecked calls store and track
 * nothing. Each toggle writes its value under a key chosen by channel and sends a click event. On
 * destroy, if the view model reports a change, a calendar or weather callback is invoked.
 */
package com.hihonor.feed.ui.base

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.Toolbar
import androidx.activity.viewModels
import com.hihonor.feed.R
import com.hihonor.feed.databinding.ActivityCommonSettingBinding
import com.hihonor.feed.ui.interest.FeedUserInterestTagsActivity
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern
import unnamed.BoardConfigViewModel
import unnamed.BoardRegistry
import unnamed.CalendarCardKeys
import unnamed.CommonFeedSwitchManager
import unnamed.NetworkUtil2
import unnamed.TrackEventManager
import unnamed.UiUtils
import unnamed.setGone
import unnamed.setVisible

/**
 * common setting activity
 *
 */
class CommonSettingActivity : BaseDataBindingActivity<ActivityCommonSettingBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_common_setting
    }

    /**
     * Only one of these two toolbars is created, depending on the result of
     * DeviceUtils.isLowMagicVersion() in setupToolbar.
     */
    private var hwToolbar: Toolbar? = null
    private var reflectedToolbar: Toolbar? = null
    private var pageId: String? = null
    private var pageName: String? = null
    private val viewModel: BoardConfigViewModel by viewModels()

    /**
     * Both default to "" when the intent lacks the extra, so key lookups and mappings still
     * receive a non-null string.
     */
    private var channel2: String = ""
    private var sceneCode: String = ""

    override fun initViews() {
    }

    override fun initData() {
        Logger.d("CommonSettingActivity", "initView->")
        readIntentExtras()
        syncSwitchStates()

        // Refresh layout for current orientation
        refreshColumnForWidth(this.screenDirection(), mBinding.scrollView)

        // Setup toolbar
        setupToolbar()

        // Bind switch and click listeners
        bindSwitchListeners()
        mBinding.readItem.setOnClickListener { v: View ->
            onPreferenceClick(v)
        }
    }

    override fun onLandscapeRotation(direction: Int) {
        refreshColumnForWidth(this.screenDirection(), mBinding.scrollView)
    }

    override fun refreshUI(direction: Int) {
        super.refreshUI(direction)
        setLayout(mBinding.scrollView)
        setAllRotation(direction)
    }

    override fun addEventParams(map: LinkedHashMap<String, String>) {
        super.addEventParams(map)
        // The sp_ fields echo the caller's page as given, and a missing extra is sent as "null".
        // tp_id is this screen's mapped id.
        map["exposure_duration"] = pageDuration.toString()
        map["sp_id"] = pageId.toString()
        map["sp_name"] = pageName.toString()
        map["tp_id"] = getMappedPageId()
        map["tp_name"] = BoardRegistry.getCurrentPage().getPageName()
    }

    private fun onPreferenceClick(v: View?) {
        jumpToTagPage()
        trackPreferenceClick()
    }

    fun jumpToTagPage() {
        Logger.d("BaseUIActivity", "jumpToTagPage-> jump to tagPage activity!")
        val intent = Intent(this, FeedUserInterestTagsActivity::class.java)
        intent.putExtra("from_page_id", getMappedPageId())
        startActivitySafely(this, intent)
    }

    // Track preference click
    fun trackPreferenceClick() {
        Logger.d("BaseUIActivity", "readPreferenceClickTrack->")
        val paramMap = LinkedHashMap<String, String>().apply {
            put("tp_id", getMappedPageId())
            put("btn_name", "preferenceBtn")
            put("event_type", "1")
        }
        // Event type "1" and the mapped page id travel with the preference button name.
        TrackEventManager.trackEvent(
            0, "884701010016", paramMap
        )
    }

    // Toolbar factory using device vendor prefix
    fun createHwToolbar(context: Context): Toolbar {
        // For vendor "hihonor" the class tried is com.hihonor.android.widget.HwToolbar. Any other
        // vendor value V gives V.android.widget.HwToolbar.
        val pre = if ("hihonor" == DeviceUtils.EM_VENDOR) {
            "com." + DeviceUtils.EM_VENDOR + ".android"
        } else {
            DeviceUtils.EM_VENDOR + ".android"
        }
        val hwToolBarPath = "$pre.widget.HwToolbar"
        Logger.d("BaseUIActivity", "getHwToolBar hwToolBarPath:$hwToolBarPath")
        // A missing class, a missing Context constructor or a failed cast to Toolbar is caught,
        // and a plain Toolbar is returned instead.
        return try {
            val hwToolbarClass = Class.forName(hwToolBarPath)
            val constructor = hwToolbarClass.getConstructor(Context::class.java)
            constructor.newInstance(context) as Toolbar
        } catch (e: Exception) {
            val toolbar = Toolbar(context)
            Logger.e("BaseUIActivity", "getHwToolBar error :" + e.message)
            toolbar
        }
    }

    /**
     * Maps the caller's page id to this screen's id, for example "P10" to "P15". An unknown id, or
     * a null one (whose toString is "null"), gives "".
     */
    fun getMappedPageId(): String = when (pageId.toString()) {
        "P02" -> "P03"
        "P10" -> "P15"
        "P11" -> "P16"
        "P12" -> "P17"
        else -> ""
    }

    fun readIntentExtras() {
        pageId = intent.getStringExtra("from_page_id")
        pageName = intent.getStringExtra("from_page_name")
        channel2 = intent.getStringExtra("channel") ?: ""
        sceneCode = intent.getStringExtra("sceneCode") ?: ""
        // The source must be set before refreshCalendarFlags so the flags are read for this scene
        // code.
        viewModel.source = sceneCode
        viewModel.refreshCalendarFlags()
    }

    fun syncSwitchStates() {
        // The normalized channel is used only for reading switch states. bindSwitchListeners
        // builds its write keys from the raw channel2.
        val normalizedChannel = NetworkUtil2.normalizeChannel(channel2)
        val hasInformationSwitch = CommonFeedSwitchManager.isInformationEnabled(normalizedChannel, sceneCode)
        // The recommend and read rows are shown only while information is enabled, which matches
        // what onInformationSwitchChanged does on toggle.
        if (hasInformationSwitch) {
            mBinding.recommendItem.setVisible()
            mBinding.readItem.setVisible()
        } else {
            mBinding.recommendItem.setGone()
            mBinding.readItem.setGone()
        }
        mBinding.informationSwitch.setChecked(CommonFeedSwitchManager.isInformationEnabled(normalizedChannel, sceneCode))
        mBinding.recommendSwitch.setChecked(CommonFeedSwitchManager.isRecommendEnabled(normalizedChannel, sceneCode))
    }

    fun setupToolbar() {
        BarUtils.updateStatusBar(this, true)
        val blurPattern = mBinding.hnSettingBlurPattern
        configureBlurPattern(blurPattern)
        // The branches differ only in how the toolbar is obtained; both apply the same background,
        // action bar and blur setup.
        if (DeviceUtils.isLowMagicVersion().not()) {
            hwToolbar = UiUtils.getHwToolbar(this)
            mBinding.toolbarContainer.addView(hwToolbar)
            hwToolbar?.let {
                it.setBackgroundColor(getColor(com.hihonor.uikit.hwresources.R.color.magic_color_bg_cardview))
                setActionBar(it)
                setBlurIfNecessary(
                    it,
                    mBinding.scrollView,
                    mBinding.hnSettingBlurPattern,
                    mBinding.hnSettingTopBlurPattern
                )
            }
        } else {
            reflectedToolbar = createHwToolbar(this)
            mBinding.toolbarContainer.addView(reflectedToolbar)
            reflectedToolbar?.let {
                it.setBackgroundColor(getColor(com.hihonor.uikit.hwresources.R.color.magic_color_bg_cardview))
                setActionBar(it)
                setBlurIfNecessary(
                    it,
                    mBinding.scrollView,
                    mBinding.hnSettingBlurPattern,
                    mBinding.hnSettingTopBlurPattern
                )
            }
        }
        // setActionBar was called in either branch, and the safe calls only matter if that toolbar
        // came back null.
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_f_custom_action_bar_back)
        actionBar?.setTitle(R.string.feed_web_news_title)
    }

    fun configureBlurPattern(blurPattern: HnBlurBasePattern) {
        blurPattern.setNeedAvoidHorizontal(false)
        blurPattern.setShowStatusBarLandscape(true)
        blurPattern.setClearContentViewPaddingH(true)
    }

    override fun onDestroy() {
        // The channel and the final switch states are handed to the view model, and it decides
        // whether anything changed.
        if (viewModel.hasChannelChanged(
                channel2,
                mBinding.informationSwitch.isChecked,
                mBinding.recommendSwitch.isChecked
            )
        ) {
            // "calendarApp" fires the calendar callback and every other channel, including "",
            // fires the weather callback. An unset callback is skipped.
            if (channel2 == "calendarApp") {
                CommonFeedSwitchManager.onCalendarChanged?.invoke()
            } else {
                CommonFeedSwitchManager.onWeatherChanged?.invoke()
            }
        }
        super.onDestroy()
    }

    fun bindSwitchListeners() {
        // Calendar keys depend on the scene code through switchKeyFor. All other channels use
        // fixed weather keys.
        val informationKey = if (channel2 == "calendarApp")
            CommonFeedSwitchManager.switchKeyFor(true, sceneCode) else "feed_weather_information_switch"
        val recommendKey = if (channel2 == "calendarApp")
            CommonFeedSwitchManager.switchKeyFor(false, sceneCode) else "feed_weather_recommend_switch"

        mBinding.informationSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onInformationSwitchChanged(informationKey, buttonView, isChecked)
        }
        mBinding.recommendSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onRecommendSwitchChanged(recommendKey, buttonView, isChecked)
        }
    }

    private fun onInformationSwitchChanged(
        informationKey: String,
        buttonView: CompoundButton?,
        isOpen: Boolean
    ) {
        Logger.d("BaseUIActivity", "informationSwitch onCheckedChange %s", isOpen)
        // When this changes recommend's state, its own listener fires too, storing and tracking
        // the recommend value as well.
        mBinding.recommendSwitch.isChecked = isOpen
        if (isOpen) {
            mBinding.recommendItem.setVisible()
            mBinding.readItem.setVisible()
            // Event 0 means on and 1 means off. A scene code missing from the key map sends "" as
            // the button key.
            TrackEventManager.trackTpButtonClick(
                getMappedPageId(),
                CalendarCardKeys.consultationSelectionKeys[sceneCode].orEmpty(),
                event = 0
            )
        } else {
            mBinding.recommendItem.setGone()
            mBinding.readItem.setGone()
            TrackEventManager.trackTpButtonClick(
                getMappedPageId(),
                CalendarCardKeys.consultationSelectionKeys[sceneCode].orEmpty(),
                event = 1
            )
        }
        // The value is stored after the UI update and tracking, under the key fixed when the
        // listeners were bound.
        CommonFeedSwitchManager.setSwitchValue(informationKey, isOpen)
    }

    private fun onRecommendSwitchChanged(
        recommendKey: String,
        buttonView: CompoundButton?,
        isOpen: Boolean
    ) {
        Logger.d("BaseUIActivity", "recommendSwitch onCheckedChange %s", isOpen)
        // Unlike the information switch, this only tracks and stores the value and leaves row
        // visibility alone.
        if (isOpen) {
            TrackEventManager.trackTpButtonClick(
                getMappedPageId(),
                CalendarCardKeys.consultationRecommendKeys[sceneCode].orEmpty(),
                event = 0
            )
        } else {
            TrackEventManager.trackTpButtonClick(
                getMappedPageId(),
                CalendarCardKeys.consultationRecommendKeys[sceneCode].orEmpty(),
                event = 1
            )
        }
        CommonFeedSwitchManager.setSwitchValue(recommendKey, isOpen)
    }
}
