/*
 * Shows a list of interest tags for the user to pick and confirm. initData sets up the toolbar and
 * sets the confirm button's starting state. It then wires the listeners and asks the view model to
 * load tags, which it hands to the tag view. On confirm, the selected tags are posted across
 * processes on LiveEventBus and the view model stores the selection state of the whole list; when
 * that finishes, the popup flags are set and a toast is shown. The base-class layout hooks adjust
 * margins and padding for the device and screen direction, and the from_page_id extra controls the
 * background and the tracking parameters.
 */
package com.hihonor.feed.ui.interest

import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.Toolbar
import androidx.activity.viewModels
import com.hihonor.feed.R
import com.hihonor.feed.databinding.ActivityUserInterestTagsBinding
import com.hihonor.feed.ui.base.BaseDataBindingActivity
import com.hihonor.feed.data.bean.InterestTag
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.extension.screenDirection
import unnamed.DarkModeUtils
import unnamed.MainThreadExecutor
import unnamed.TrackEventManager
import unnamed.UiUtils
import unnamed.UserInterestTagsViewModel

/**
 * Declared open so that FeedUserInterestTagsActivity can extend it.
 */
open class UserInterestTagsActivity : BaseDataBindingActivity<ActivityUserInterestTagsBinding>() {
    private var normalToolbar: Toolbar? = null
    private var lowMagicToolbar: Toolbar? = null
    private val tagsViewModel: UserInterestTagsViewModel by viewModels()
    /**
     * Read lazily from the launching intent; orEmpty means fromPage is never null, even when the
     * extra is absent.
     */
    private val fromPage by lazy { intent.getStringExtra("from_page_id").orEmpty() }

    override fun getLayoutId(): Int = R.layout.activity_user_interest_tags

    override fun getContentViewIds():IntArray = intArrayOf(R.id.cltContent)

    override fun refreshColumn(padding: Int) {
        super.refreshColumn(padding)
        refreshColumnForWidth(screenDirection(), mBinding.cltContent)
        // When whatEquipment returns 17, the button gets 20 dip above and below; otherwise it gets
        // 24 dip above and 48 dip below.
        val isHorizontalLow = DeviceUtils.whatEquipment(serviceCoreGlobalContext) == 17
        val params = mBinding.confirmButton.layoutParams as FrameLayout.LayoutParams
        if (isHorizontalLow) {
            params.topMargin = MARGIN_20_DIP
            params.bottomMargin = MARGIN_20_DIP
        } else {
            params.topMargin = MARGIN_24_DIP
            params.bottomMargin = MARGIN_48_DIP
        }
        // The params object is assigned back so that the view takes up the changed margins.
        mBinding.confirmButton.layoutParams = params
    }

    override fun setScreenWindowInsets(
        marginBottomControlStatusBar: Int,
        insets: WindowInsets?,
    ) {
        super.setScreenWindowInsets(marginBottomControlStatusBar, insets)
        // The blur pattern's padding is recomputed only when insets are provided.
        insets?.let {
            mBinding.interestTagsBlurPattern.computeAroundPadding(insets)
        }
        with(mBinding.bottomContainer) {
            // With the navigation bar hidden, no bottom padding is reserved; otherwise the padding
            // equals the margin passed in by the base class.
            val padding = if (UiUtils.isNavigationBarHidden(context)) 0 else marginBottomControlStatusBar
            setPadding(paddingLeft, paddingTop, paddingRight, padding)
        }
    }

    override fun refreshUI(rotation: Int) {
        super.refreshUI(rotation)
        setLayout(mBinding.cltContent)
        setAllRotation(rotation)
    }

    override fun initViews() {
        Logger.d(TAG, "bindViewMode")
    }

    override fun initData() {
        setSpecialBg(fromPage == "H70")
        refreshColumnForWidth(screenDirection(), mBinding.cltContent)
        setupToolbar()

        // The button starts enabled only if a first save has already been recorded; otherwise the
        // first tag check change enables it.
        mBinding.confirmButton.isEnabled =
            UserInterestTagsPopupWindowManager.instance.isFirstSaveShown()

        mBinding.interestTagsBlurPattern.setNeedAvoidHorizontal(false)
        mBinding.interestTagsBlurPattern.setShowStatusBarLandscape(true)
        // The tag view gets its lifecycle owner before any tags are submitted to it.
        mBinding.interestTags.setLifecycleOwner(this)
        bindListeners()

        tagsViewModel.loadData {
            mBinding.interestTags.submitTags(it) {}
        }
    }

    private fun isFromSpecialPage(): Boolean {
        return fromPage == "P03" || fromPage == "P15" || fromPage == "P16" || fromPage == "P17"
    }

    private fun bindListeners() {
        mBinding.confirmButton.setOnClickListener {
            Logger.d(TAG, "initView-> click button")
            // A tap that DoubleClickUtils flags as a double click is dropped, so a fast repeat
            // does not post or save twice.
            if (DoubleClickUtils.isDoubleClick()) {
                return@setOnClickListener
            }

            // The full current list goes to the view model to store each tag's state, while only
            // the selected tags are posted on the event bus.
            val adapter = mBinding.interestTags.getCurrentList()
            LiveEventBus.get<List<InterestTag>>("INTEREST_TAGS_SELECTED_EVENT")
                .postAcrossProcess(mBinding.interestTags.getSelectedTags())
            tagsViewModel
                .updateInterestTagSelectedState(adapter) {
                    UserInterestTagsPopupWindowManager.instance.apply {
                        setFirstShowShown(true)
                        setFirstSaveShown(true)
                    }
                    // The toast is routed through MainThreadExecutor so that it appears on the
                    // main thread whichever thread runs the completion callback.
                    MainThreadExecutor.runOnMainThread {
                        ToastUtils.showMessage(
                            this,
                            getString(R.string.feed_interest_preference_setting_success),
                        )
                    }
                }
            // Submit tracking starts right after the update is requested and does not wait for its
            // callback.
            tagsViewModel.trackPreferenceSubmit(intent)
        }
        mBinding.interestTags.setTagCheckChangeAction {
            mBinding.confirmButton.isEnabled = true
        }
    }

    private fun setupToolbar() {
        // Both branches build and attach the same kind of toolbar; they differ only in which field
        // holds it.
        if (!DeviceUtils.isLowMagicVersion()) {
            normalToolbar = UiUtils.getHwToolbar(this)
            mBinding.toolbarContainer.addView(normalToolbar)
            normalToolbar?.let {
                it.setBackgroundColor(getColor(com.hihonor.uikit.hwresources.R.color.magic_color_bg_cardview))
                setActionBar(it)
                setBlurIfNecessary(
                    it,
                    mBinding.interestTags,
                    mBinding.interestTagsBlurPattern,
                    mBinding.interestTagsTopPattern
                )
            }
        } else {
            lowMagicToolbar = UiUtils.getHwToolbar(this)
            mBinding.toolbarContainer.addView(lowMagicToolbar)
            lowMagicToolbar?.let {
                it.setBackgroundColor(getColor(com.hihonor.uikit.hwresources.R.color.magic_color_bg_cardview))
                setActionBar(lowMagicToolbar)
                setBlurIfNecessary(
                    it,
                    mBinding.interestTags,
                    mBinding.interestTagsBlurPattern,
                    mBinding.interestTagsTopPattern
                )
            }
        }
        // actionBar refers to the toolbar set by setActionBar above, so the title and back
        // indicator apply to it.
        actionBar?.title = getString(R.string.feed_interest_reading_title)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_f_custom_action_bar_back)
    }

    override fun onDestroy() {
        // The tag view is released before the base class tears down the activity.
        mBinding.interestTags.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The pause event, with the page duration, is sent only when fromPage is H70.
        if (fromPage == "H70") {
            TrackEventManager.instance.trackEvent(
                0,
                "880501101",
                linkedMapOf<String,String>().apply {
                    put("tp_id", "A14")
                    put("exposure_duration",pageDuration.toString())
                }
            )
        }
    }

    override fun addEventParams(eventMap: LinkedHashMap<String, String>) {
        Logger.d(TAG, "readPreferenceExposureTrack->")
        Logger.d(TAG, "readPreferenceExposureTrack-> fromPage:%s", fromPage)
        // The extra exposure parameters are added only for the four page ids checked in
        // isFromSpecialPage; otherwise eventMap is left unchanged.
        if (isFromSpecialPage()) {
            eventMap["sp_id"] = fromPage
            eventMap["tp_id"] = "P13"
            eventMap["exposure_duration"] = pageDuration.toString()
        }
    }

    companion object {
        private const val TAG = "UserInterestTagsActivity"

        /**
         * The margins are read once, when the companion is initialised, from the global context's
         * dimensions and truncated to whole pixels.
         */
        private val MARGIN_20_DIP = serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_20_dip).toInt()
        private val MARGIN_24_DIP = serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_24_dip).toInt()
        private val MARGIN_48_DIP = serviceCoreGlobalContext.resources.getDimension(R.dimen.ui_48_dip).toInt()
    }

    override fun setStatusBar() {
        super.setStatusBar()
        // After the base setup, the status bar is updated again to match the current night-mode
        // state.
        BarUtils.updateStatusBar(this, DarkModeUtils.isNightMode())
    }
}
