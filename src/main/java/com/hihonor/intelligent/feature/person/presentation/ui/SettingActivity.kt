/*
 * Hosts the settings screen. initViews, called from onCreate, builds the toolbar, switches and
 * menu rows. Row clicks lead to sub-screens, a restore-defaults dialog or an update check, and
 * user actions are reported to AnalyticsDelegate. Switch changes go to SettingViewModel, while two
 * LiveEventBus channels drive the update spinner and whether the recommendation rows show in
 * teenager mode. Those observers use observeForever in onCreate, so onDestroy must remove them.
 * Every onResume redraws the red dots and records a timestamp, so onPause can skip page-leave
 * tracking for brief stays.
 */
package com.hihonor.intelligent.feature.person.presentation.ui

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toolbar

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.intelligent.feature.person.presentation.update.AppUpdateManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DialogListener
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.servicecore.utils.startActivityForResultSafely
import com.hihonor.servicecore.utils.startActivitySafely
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.AccountFacade
import unnamed.ActivitySettingBinding
import unnamed.AppContext
import unnamed.AnalyticsDelegate
import unnamed.ClosePolicy
import unnamed.DeviceConfig
import unnamed.FrameworkWrapper
import unnamed.HiBoardLocalSp
import unnamed.ModuleManager
import unnamed.PersonalCenterConfig
import unnamed.SettingViewModel
import unnamed.SystemBarHelper
import unnamed.ToolbarHelper

class SettingActivity : MvvmBaseActivity<ActivitySettingBinding, SettingViewModel>() {
    override fun getVariableId(): Int = 10
    override fun getLayoutId(): Int = R.layout.activity_setting
    override fun getViewModelClass(): Class<SettingViewModel> = SettingViewModel::class.java
    override fun getContentViewIds(): IntArray {
        return intArrayOf(
            R.id.ll_setting_content
        )
    }

    /**
     * One manager serves both the automatic check in onResume and the manual check in checkUpdate.
     */
    private val appUpdateManager: AppUpdateManager = AppUpdateManager()
    private var trackInfo: PersonalCenterConfig = PersonalCenterConfig()

    /**
     * Tracks only the about row's red dot so showRedDot and hideRedDot can skip redundant drawable
     * updates; the update row's dot in showUpdateRedDot has no such flag.
     */
    private var redDotShown = false
    /**
     * initViews creates only one of toolbar and largeToolbar, chosen by DeviceConfig.isApiBelow33;
     * the other stays null.
     */
    private var toolbar: Toolbar? = null
    private var largeToolbar: Toolbar? = null
    /**
     * Latest restore-defaults dialog, kept so onDestroy can dismiss it along with the activity.
     */
    private var dialog: AlertDialog? = null
    /**
     * Wall-clock millis of the last onResume, read by onPause to measure how long the screen was
     * visible.
     */
    private var lastResumeTime: Long = 0
    /**
     * 应用升级观察类
     */
    private val updateStateObserver: Observer<String> by lazy {
        // Any value posted on APP_UPDATE_EVENT ends the loading state started in checkUpdate: the
        // payload is ignored, the spinner is hidden and the arrow image shown again.
        Observer<String> {
            dataBinding.updateProressbar.visibility = View.GONE
            dataBinding.updateMoreImage.visibility = View.VISIBLE
        }
    }

    /**
     * 青少年模式观察类
     */
    private val teenageObserver: Observer<String> by lazy {
        Observer<String> {
            // The posted string is ignored; teenager mode is re-read from AccountFacade on each
            // event, so the rows follow the current account state.
            val teenagerMode = AccountFacade.instance.isTeenagerMode()
            Logger.d("SettingActivity", "SettingActivity teenageObserver it : $teenagerMode")
            // Same visibility rule that initViews applies at creation; both places must hide the
            // same two views.
            if (teenagerMode) {
                dataBinding.personalizedRecom.visibility = View.GONE
                dataBinding.tvPersonalizedRecommendationSwitch.visibility = View.GONE
            } else {
                dataBinding.personalizedRecom.visibility = View.VISIBLE
                dataBinding.tvPersonalizedRecommendationSwitch.visibility = View.VISIBLE
            }
        }
    }

    fun openAbout(view: View) {
        // Repeated taps on the same view are dropped before any intent is built.
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        val intent = Intent(this, AboutActivity::class.java)
        // Comparing with true makes a null result count as not split, so no extra is added.
        if (isSplitActivity() == true) {
            intent.putExtra("IS_SPLIT_ACTIVITY", "IS_SPLIT_ACTIVITY")
        }
        // Launched for a result with request code 1, the same code openDefaultPageSettings uses.
        startActivityForResultSafely(this, intent, 1)
    }

    fun openDefaultPageSettings(view: View) {
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        val intent = Intent(this, DefaultPageSettingActivity::class.java)
        if (isSplitActivity() == true) {
            intent.putExtra("IS_SPLIT_ACTIVITY", "IS_SPLIT_ACTIVITY")
        }
        startActivityForResultSafely(this, intent, 1)
    }

    fun openPersonalDetail(view: View) {
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        val intent = Intent(this, PersonalDetailActivity::class.java)
        if (isSplitActivity() == true) {
            intent.putExtra("IS_SPLIT_ACTIVITY", "IS_SPLIT_ACTIVITY")
        }
        // Unlike the about and default-page screens, this one is started without expecting a
        // result.
        startActivitySafely(this, intent)
    }


    fun recoveryDefaultCards() {
        // Called from the restore dialog's confirm callback, so the double-click check is made
        // without a view.
        if (DoubleClickUtils.isDoubleClick()) {
            return
        }

        // The reset tag is written synchronously, before the background work below starts.
        HiBoardLocalSp.instance.setResetTagSdk(1)
        // Runs in the lifecycleScope of the owner that ModuleManager returns, not this activity's
        // own scope, and on Dispatchers.Default so the service calls stay off the main thread.
        ModuleManager.instance.getLifecycleOwner().lifecycleScope.launch(
            Dispatchers.Default
        ) {
            // Operated entries are deleted first, then remotePermanents is called with the
            // settings_recovery tag; its callback only logs the Boolean result.
            ModuleManager.instance.getPermanentService().deleteOperatePermanent()
            ModuleManager.instance.getPermanentService()
                .remotePermanents("settings_recovery") { result: Boolean ->
                    Logger.i("SettingActivity", "SettingActivity remotePermanents result $result")
                }
        }

        // Tracked right away, without waiting for the coroutine to finish.
        trackRecoveryClick()
    }

    fun setHomeResult() {
        // Result code 1 carries the settings page identifiers back to the caller; onBackPressed
        // calls this first because setResult must come before the finish that super.onBackPressed
        // triggers.
        val intent = Intent()
        intent.putExtra("sp_id", "H20")
        intent.putExtra("sp_Name", "settings")
        setResult(1, intent)
    }

    override fun onBackPressed() {
        setHomeResult()
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the column layout of the scroll area for the new orientation, the same call
        // initViews makes at startup.
        refreshColumn(screenDirection(), dataBinding.settingScroll)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the base class's onCreate already sees true.
        mIsPenetrate = true
        super.onCreate(savedInstanceState)
        val window = window
        window.setBackgroundDrawable(null)
        BarUtils.updateStatusBar(this, true)
        // layout holds the window's LayoutParams; the changes below take effect only once it is
        // assigned back to window.attributes.
        val layout = window.attributes
        // The try covers both cutout settings; any Throwable is logged, and onCreate still
        // reapplies the attributes and continues.
        try {
            // layoutInDisplayCutoutMode only exists from API 28, and is applied from there on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layout.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            //异形屏延伸到刘海区域
            FrameworkWrapper.setDisplaySideMode(window.attributes, 1)
        } catch (e: Throwable) {
            Logger.e("SettingActivity", e)
        }
        window.attributes = layout
        // observeForever binds the observer to no lifecycle, so it stays registered until
        // onDestroy removes it; the lazy delegate hands both calls the same instance.
        LiveEventBus.get("APP_UPDATE_EVENT", String::class.java)
            .observeForever(updateStateObserver)

        LiveEventBus.get(
            "account_type_event", String::class.java
        ).observeForever(teenageObserver)

        // Views and switch states are set up before the row click listeners are attached.
        initViews()
        bindClickListeners()
    }

    override fun onDestroy() {
        // Removes exactly the instances registered in onCreate; otherwise the bus would keep
        // calling into this destroyed activity.
        LiveEventBus.get("APP_UPDATE_EVENT", String::class.java)
            .removeObserver(updateStateObserver)
        LiveEventBus.get("account_type_event", String::class.java)
            .removeObserver(teenageObserver)
        // Dismisses the last restore dialog, if one was ever created, before the activity goes
        // away.
        dialog?.apply {
            dismissDialog(this)
        }
        super.onDestroy()
    }


    /**
     * When checked, the description gets a tappable phrase from buildRecommendationSpan; when
     * unchecked, it is plain text with no link.
     */
    private fun updateRecommendationDescription(checked: Boolean) {
        if (checked) {
            dataBinding.personalizedRecommendationContent.text = buildRecommendationSpan()
        } else {
            dataBinding.personalizedRecommendationContent.text = resources.getString(R.string.intelligent_recommendation_switch_describe_content_two)
        }
        // LinkMovementMethod routes touches to ClickableSpan; it is set in both branches and does
        // nothing on the plain string.
        dataBinding.personalizedRecommendationContent.movementMethod = LinkMovementMethod.getInstance()
    }

    //个性化推荐位置
    private fun buildRecommendationSpan(): SpannableString {
        val contentWithTag =
            resources.getString(R.string.intelligent_recommendation_switch_describe_content_two_with_tag)
        val textHere =
            resources.getString(R.string.intelligent_recommendation_switch_describe_content_two_tag_extra_click_content)
        // Worked case: a template "Tap %s to manage" with textHere "here" gives value "Tap here to
        // manage".
        val value = String.format(contentWithTag, textHere)
        val clickableSpan: ClickableSpan =
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // A tap first reports the textHere event, then passes this activity to the
                    // view model's isDisplayFromNoti.
                    trackTextHereClick()
                    viewModel.isDisplayFromNoti(this@SettingActivity)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Removes the default link underline and applies the activated colour and the
                    // medium font family.
                    ds.isUnderlineText = false
                    ds.color = AppContext.getGlobalContext().getColor(com.hihonor.hiboard.R.color.magic_activated)
                    // Style 0 is Typeface.NORMAL, so the weight comes only from the named family.
                    ds.typeface = Typeface.create(
                        resources.getString(com.hihonor.hiboard.R.string.magic_text_font_family_medium), 0)
                }
            }
        val spanText = SpannableString(value)
        // indexOf takes the first occurrence; in the example above startIndex is 4 and the span
        // covers 4 to 8. The formatted text must contain textHere, otherwise indexOf yields -1 and
        // setSpan gets an invalid range.
        val startIndex = value.indexOf(textHere)
        spanText.setSpan(
            clickableSpan, startIndex, startIndex + textHere.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spanText
    }

    fun showRestoreDefaultDialog(view: View) {
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        // The returned dialog is stored for onDestroy; opening it again replaces the reference.
        dialog = DialogUtils.showYesNoDialog(
            this, getString(R.string.personal_restore_default_layout),
            getString(R.string.personal_recover_default_layout),
            R.string.account_bind_cancel_login,
            com.hihonor.hiboard.R.string.dialog_recall_app_button_recover,
            resources.getColor(com.hihonor.hiboard.R.color.hwedittext_color_error, null),
            object : DialogListener.YesNoDialogClickListener {
                // Confirm runs recoveryDefaultCards; the cancel handler below has an empty body.
                override fun performClick() {
                    recoveryDefaultCards()
                }

                override fun performCancel() {}
            },
            resources.getColor(com.hihonor.hiboard.R.color.hwedittext_color_control_highlight, null)
        )
    }

    override fun onResume() {
        super.onResume()
        // Stored before the update check, so onPause measures from this resume.
        lastResumeTime = System.currentTimeMillis()
        //重绘红点
        refreshRedDot()
        // Automatic check with messageBlock null, so no update-dialog events are tracked here; the
        // result is moved onto the UI thread before any view is touched.
        appUpdateManager.appUpdate(this, block = {
            runOnUiThread {
                showUpdateRedDot(it)
            }
        }, messageBlock = null)
    }

    /**
     * 刷新红点样式
     */
    fun refreshRedDot() {
        // 任一状态成立时显示红点
        val shouldShowRedDot = ClosePolicy.isRedDotRequired() || ClosePolicy.isRedDotPending()

        if (shouldShowRedDot) {
            showRedDot()
        } else {
            hideRedDot()
        }
    }

    /**
     * 显示红点
     */
    fun showRedDot() {
        // The early return keeps repeated calls, from initViews and each onResume, from rebuilding
        // the drawable.
        if (redDotShown) {
            return
        }

        var drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.red_dot)
        // setCompoundDrawablesRelative uses the drawable's existing bounds, unlike the
        // WithIntrinsicBounds variant, so a 6dp square is set here along with a 4dp gap to the
        // text below.
        drawable?.setBounds(0, 0, DensityUtils.dp2px(6F), DensityUtils.dp2px(6F))
        dataBinding.aboutTitleTv.setCompoundDrawablesRelative(
            null,
            null, drawable, null
        )
        dataBinding.aboutTitleTv.compoundDrawablePadding = DensityUtils.dp2px(4F)
        redDotShown = true
    }


    /**
     * 隐藏红点
     */
    fun hideRedDot() {
        // Nothing is cleared when the flag says no dot was drawn.
        if (redDotShown) {
            // 清除所有compound drawables
            dataBinding.aboutTitleTv.setCompoundDrawablesRelative(
                null,
                null,
                null,
                null
            )
            // 清除padding
            dataBinding.aboutTitleTv.compoundDrawablePadding = 0
            redDotShown = false
        }
    }

    /**
     * 检查是否需要进行升级
     * 点击检查更新时调用
     */
    fun checkUpdate(view: View) {
        Logger.d("SettingActivity", "checkUpdate clicked!")
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        // The spinner shows and the arrow hides until updateStateObserver receives
        // APP_UPDATE_EVENT and reverses this.
        dataBinding.updateProressbar.visibility = View.VISIBLE
        dataBinding.updateMoreImage.visibility = View.GONE

        // Manual check: unlike onResume, messageBlock forwards update-dialog strings to
        // trackUpdateDialogEvent.
        appUpdateManager.appUpdate(
            this,
            block = { isShow: Boolean ->
                runOnUiThread {
                    showUpdateRedDot(isShow)
                }
            },
            messageBlock = {
                trackUpdateDialogEvent(it)
            }
        )
    }

    /*
     * 点击更新弹窗事件上报
     */
    private fun trackUpdateDialogEvent(content: String){
        // An insertion-ordered map keeps the parameters in the order they are added.
        val params = linkedMapOf<String, String>()
        params["dialog_id"] = "8"
        params["dialog_name"] = "version_update"
        // content is the string that messageBlock delivers, passed through unchanged.
        params["dialog_event"] = content
        Logger.d("SettingActivity", "checkUpdateFromAppMarket_update_dialog_event %s", params)
        AnalyticsDelegate.trackEvent(
            0,
            "880501123",
            params
        )
    }

    /**
     * 根据是否有新版本，在检查更新处显示或隐藏红点
     */
    private fun showUpdateRedDot(hasNewVersion: Boolean) {
        Logger.d("SettingActivity", "checkUpdateFromAppMarket_drawRedDot = %s", hasNewVersion)
        // Same 6dp dot and 4dp padding as showRedDot, but on the update row and with no shown
        // flag, so both branches rewrite the drawables every time.
        if (hasNewVersion) {
            val drawable = ContextCompat.getDrawable(this, R.drawable.red_dot)
            drawable?.setBounds(
                0,
                0,
                DensityUtils.dp2px(6F),
                DensityUtils.dp2px(6F)
            )

            dataBinding.updateTitleTv.setCompoundDrawablesRelative(null, null, drawable, null)
            dataBinding.updateTitleTv.compoundDrawablePadding = DensityUtils.dp2px(4F)
        } else {
            dataBinding.updateTitleTv.setCompoundDrawablesRelative(null, null, null, null)
            dataBinding.updateTitleTv.compoundDrawablePadding = 0
        }
    }


    /**
     * Sends fixed source and target identifiers; onPause calls it only after stays longer than one
     * second.
     */
    private fun trackPageLeave() {
        val params = linkedMapOf<String, String>()
        params["sp_id"] = "H10"
        params["sp_name"] = "personal_center"
        params["tp_id"] = "H20"
        params["tp_name"] = "settings"

        AnalyticsDelegate.trackEvent(
            0,
            "880501101",
            params
        )
    }

    private fun trackRecoveryClick() {
        val params = linkedMapOf<String, String>()
        // Identifiers come from trackInfo's regionCode and sourcePage instead of the fixed strings
        // used by the other tracking methods.
        params["tp_id"] = trackInfo.regionCode
        params["tp_name"] = trackInfo.sourcePage
        params["btn_name"] = "recovery_btn"

        AnalyticsDelegate.trackEvent(
            0,
            "880501115",
            params
        )
    }

    /**
     * Uses the same event id as trackRecoveryClick; btn_name is what tells the two apart.
     */
    private fun trackTextHereClick() {
        val params = linkedMapOf<String, String>()
        params["tp_id"] = "H20"
        params["tp_name"] = "settings"
        params["btn_name"] = "textHere"

        AnalyticsDelegate.trackEvent(
            0,
            "880501115",
            params
        )
    }

    override fun onPause() {
        super.onPause()
        // Strictly more than 1000 ms: resumed at 5000 and paused at 5800 gives 800, so nothing is
        // sent; paused at 6200 gives 1200, and the leave event is sent.
        if (System.currentTimeMillis() - lastResumeTime > 1000) {
            trackPageLeave()
        }
    }


    private fun bindClickListeners() {
        // Each row passes its own view on, so the double-click check inside the target method
        // applies per view.
        dataBinding.updateItem.setOnClickListener { view ->
            checkUpdate(
                view
            )
        }
        dataBinding.recoveryItem.setOnClickListener { view -> showRestoreDefaultDialog(view) }
        dataBinding.personalDetailItem.setOnClickListener { view -> openPersonalDetail(view) }

        dataBinding.aboutItem.setOnClickListener { v ->
            openAbout(
                v
            )
        }
        dataBinding.personalDefaultItem.setOnClickListener { v ->
            openDefaultPageSettings(
                v
            )
        }
    }

    override fun refreshUI(rotation: Int) {
        // After the base handling, the root layout is laid out again and the rotation is passed to
        // setAllRotation.
        super.refreshUI(rotation)
        setLayout(dataBinding.settingRootLayout)
        Logger.d("SettingActivity", "rotation =$rotation")
        setAllRotation(rotation)
    }

    private fun initViews() {
        // The column layout is set from the current screen direction first, as in
        // onConfigurationChanged.
        refreshColumn(screenDirection(), dataBinding.settingScroll)

        // Binds the view model into the layout so binding expressions can read it.
        dataBinding.setViewModel(viewModel)

        initBlurPattern(dataBinding.hnSettingBlurPattern)

        // Below API 33 a legacy toolbar is built, otherwise ToolbarHelper creates one; both get
        // the same background, become the action bar and share the blur setup over the scroll
        // view.
        if (DeviceConfig.isApiBelow33()) {
            largeToolbar = createLegacyToolbar(this)
            dataBinding.settingToolBarContainer.addView(largeToolbar)

            largeToolbar?.let {
                it.setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(it)

                setupToolbarBlur(
                    it,
                    dataBinding.settingScroll,
                    dataBinding.hnSettingBlurPattern,
                    dataBinding.hnSettingTopBlurPattern,
                )
            }
        } else {
            toolbar = ToolbarHelper.createToolbar(this)
            dataBinding.settingToolBarContainer.addView(toolbar)
            toolbar?.let {
                it.setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(it)

                setupToolbarBlur(
                    it,
                    dataBinding.settingScroll,
                    dataBinding.hnSettingBlurPattern,
                    dataBinding.hnSettingTopBlurPattern,
                )
            }
        }

        // Read after setActionBar, so it reflects the toolbar just installed; each use below is
        // null-guarded.
        val actionBar = actionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(com.hihonor.hiboard.R.drawable.ic_back)
        }

        if (actionBar != null) {
            actionBar.setTitle(R.string.personal_setting_item_name)
        }

        // A missing state value defaults the switch to on.
        val collapsedChecked = viewModel.settingStateLiveData.value?.recommendChecked ?: true
        // isChecked is set before the listener is attached, so the initial value does not call
        // changePersonalizedRecommendationState.
        dataBinding.personalizedRecommendationSwitch.isChecked = collapsedChecked
        updateRecommendationDescription(collapsedChecked)

        dataBinding.personalizedRecommendationSwitch.setOnCheckedChangeListener { _, isChecked ->
            Logger.d("SettingActivity", "personalizedRecommendationSwitch isChecked=$isChecked")
            viewModel.changePersonalizedRecommendationState(isChecked)
            updateRecommendationDescription(isChecked)
        }

        // Same default-to-on rule and set-before-listener order as the recommendation switch.
        val planChecked = viewModel.settingStateLiveData.value?.planChecked ?: true
        dataBinding.improvementPlanSwitch.isChecked = planChecked
        dataBinding.improvementPlanSwitch.setOnCheckedChangeListener { _, isChecked ->
            Logger.d("SettingActivity", "improvementPlanSwitch isChecked=$isChecked")
            viewModel.changeImprovementPlanState(isChecked)
        }

        dataBinding.locationSwitch.isChecked = viewModel.isImprovementPlanEnabled
        dataBinding.locationSwitch.setOnCheckedChangeListener { _, isChecked ->
            Logger.d("SettingActivity", "locationSwitch isChecked=$isChecked")
            viewModel.updateLocationState(isChecked)
        }

        // Multi-process mode lets other processes of the app share this store.
        var mmkvInstance = MMKV.mmkvWithID(
            "honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE
        )
        val adsKey = mmkvInstance.containsKey("switch_status_advertisement")
        val mesKey = mmkvInstance.containsKey("switch_status_notice")
        Logger.d("SettingActivity", "adsKey = $adsKey mesKey = $mesKey")
        // Neither key stored yet: both switches copy the recommendation switch, so recommendation
        // on gives ads on and messages on. The view model is updated with false as the second
        // argument, while the user toggles below pass true.
        if(!adsKey && !mesKey) {
            Logger.d("SettingActivity", "mmkvInstance not have key")
            var isChecked = dataBinding.personalizedRecommendationSwitch.isChecked
            dataBinding.advertisingSwitch.isChecked = isChecked
            dataBinding.personalizedMsgSwitch.isChecked = isChecked
            viewModel.updateAdsSwitch(isChecked,false)
            viewModel.updateMesSwitch(isChecked,false)

        } else {
            // Once either key exists, the initial states come from view model properties instead.
            dataBinding.advertisingSwitch.isChecked = viewModel.isPersonalizedRecommendationEnabled
            dataBinding.personalizedMsgSwitch.isChecked = viewModel.isAdsEnabled
        }

        // Listeners are attached only after the initial states are set, so the seeding above fires
        // no callback.
        dataBinding.advertisingSwitch.setOnCheckedChangeListener { _, isChecked ->
            Logger.d("SettingActivity", "adsSwitch isChecked=$isChecked")
            viewModel.updateAdsSwitch(isChecked,true)
        }

        dataBinding.personalizedMsgSwitch.setOnCheckedChangeListener { _, isChecked ->
            Logger.d("SettingActivity", "mesSwitch isChecked=$isChecked")
            viewModel.updateMesSwitch(isChecked,true)
        }
        // Drawn unconditionally at creation; onResume then calls refreshRedDot, which hides the
        // dot again when ClosePolicy reports neither state.
        showRedDot()
        // Initial check; teenageObserver repeats the same rule whenever account_type_event posts.
        val teenagerMode: Boolean = AccountFacade.instance.isTeenagerMode()
        if (teenagerMode) {
            dataBinding.personalizedRecom.visibility = View.GONE
            dataBinding.tvPersonalizedRecommendationSwitch.visibility = View.GONE
        } else {
            dataBinding.personalizedRecom.visibility = View.VISIBLE
            dataBinding.tvPersonalizedRecommendationSwitch.visibility = View.VISIBLE
        }

        // compatLayout shows only on the legacy branch; on API 33 and above the card is given card
        // type 3 instead.
        if (DeviceConfig.isApiBelow33()) {
            dataBinding.compatLayout.visibility = View.VISIBLE
        } else {
            dataBinding.compatLayout.visibility = View.GONE
            dataBinding.settingCard.setCardType(3)
        }
        //删除卡片默认页
        dataBinding.personalDefaultItem.visibility = View.GONE

        // The personal-detail row takes the top-of-card background.
        dataBinding.personalDetailItem.setBackgroundResource(R.drawable.person_card_layout_top_background)


        // The spacer stays visible only when a navigation bar is present.
        if (SystemBarHelper.isNavigationBarAbsent(this)) {
            dataBinding.navigationBarSpace.visibility = View.GONE
        } else {
            dataBinding.navigationBarSpace.visibility = View.VISIBLE
        }
    }

    override fun onWindowInsetsChanged(v: Int, insets: WindowInsets) {
        super.onWindowInsetsChanged(v, insets)
        // Insets are forwarded to the blur pattern on every change, after the base handling.
        applyBlurPatternInsets(
            dataBinding.hnSettingBlurPattern,
            insets
        )
    }


    companion object
}
