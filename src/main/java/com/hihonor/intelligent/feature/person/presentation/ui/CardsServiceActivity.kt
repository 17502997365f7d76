/*
 * Shows a card-service settings screen with an auto-collapse switch, a permission-list entry and a
 * recall-center entry. onCreate sets up the window, subscribes a forever observer to the account
 * event bus (removed again in onDestroy), binds the switch to switch-state live data and then
 * builds the views. Tapping the recall center asks AccountFacade for the login state; without a
 * login a confirm dialog records a pending bind action, and the account observer later opens the
 * bind page once an event arrives with a non-empty user ID. Back press stores a result before
 * finishing, and onPause reports the page stay when the screen was resumed for over a second.
 */
package com.hihonor.intelligent.feature.person.presentation.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toolbar

import androidx.lifecycle.Observer

import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.intelligent.contract.card.permanent.observer.CardCollapseDispatcher
import com.hihonor.intelligent.switches.domain.model.Switches
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.recall.isSystemRecallReady
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

import java.util.LinkedHashMap

import unnamed.AccountFacade
import unnamed.AccountUtil
import unnamed.ActivityCardsServiceBinding
import unnamed.AnalyticsDelegate
import unnamed.AutoCollapseViewModel
import unnamed.BackgroundExecutor
import unnamed.DeviceConfig
import unnamed.FeedSettings
import unnamed.RecallGate
import unnamed.SystemBarHelper
import unnamed.ToolbarHelper
import unnamed.SwitchManager
import unnamed.getOrientation

class CardsServiceActivity : MvvmBaseActivity<ActivityCardsServiceBinding, AutoCollapseViewModel>() {
    /**
     * Created lazily on first use, which happens only in openRecallCenter.
     */
    private val cardServiceManager: RecallGate by lazy { RecallGate() }
    /**
     * Written in onResume and read in onPause; resumed at 10000 ms and paused at 10800 ms gives
     * 800 ms, so no stay is reported.
     */
    private var lastResumeTime: Long = 0
    private var toolbarCompat: Toolbar? = null
    private var toolbarPad: Toolbar? = null
    /**
     * One instance is passed to observeForever in onCreate and to removeObserver in onDestroy, so
     * the removal matches the registration.
     */
    private val accountObserver: Observer<String> by lazy {
        Observer<String> {
            Logger.i(TAG, "CardsServiceActivity accountObserver it : $it")
            if ("ACCOUNT_INIT_SUCCESS" == it || "ACCOUNT_USER_CHANGE" == it) {
                if (AccountUtil.getAccountField(AccountUtil.AccountInfoField.UserID).isNotEmpty()) {
                    // The bind page opens only when the login was started from showLoginDialog;
                    // other account events with a user ID just clear the state.
                    if (PENDING_ACTION_BIND_ACCOUNT == pendingAction) {
                        openAccountBindPage()
                    }
                }
                // Reset on both event types even when the user ID is empty, so a login that yields
                // no user drops the pending bind.
                resetPendingAction()
            }
        }
    }
    /**
     * Holds the latest dialog so onDestroy can dismiss it; each showLoginDialog call overwrites
     * it.
     */
    private var loginDialog: AlertDialog? = null

    companion object {
        private const val TAG = "CardsServiceActivity"
        private const val GO_RECALL_MAIN_PAGE_REQUEST_CODE: Int = 5

        private const val PENDING_ACTION_INIT: Int = -1

        // after a successful login, continue to the account bind page
        private const val PENDING_ACTION_BIND_ACCOUNT: Int = 1
    }

    /**
     * Either PENDING_ACTION_INIT or PENDING_ACTION_BIND_ACCOUNT; set by showLoginDialog and
     * cleared by the account observer or the dialog's cancel button.
     */
    private var pendingAction: Int = PENDING_ACTION_INIT

    override fun onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, because a result set
        // after finishing would not be delivered.
        setCardServiceResult()
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientation may differ after a configuration change, so the column layout is recomputed.
        refreshColumn(getOrientation(), binding.cardsServiceScroll)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is already in place while the base class creates
        // the screen.
        mIsPenetrate = true
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        BarUtils.updateStatusBar(this, true)
        val lp: WindowManager.LayoutParams = window.attributes
        runCatching {
            // Cutout mode is applied only from P on. Any failure here or in
            // setDisplaySideMode is logged, and the window attributes are still written back
            // below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkUtils.setDisplaySideMode(window.attributes, 1)
        }.onFailure {
            Logger.e(TAG, it)
        }

        // Changes to lp take effect only once the attributes are assigned back to the window.
        window.attributes = lp
        // observeForever is not bound to the lifecycle, which is why onDestroy must remove this
        // observer.
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java).observeForever(accountObserver)
        val mLiveData = SwitchManager.getSwitchesLiveData()
        // The switch is checked unless the state is exactly "off", so a null Switches object or a
        // missing key leaves it checked.
        val observer =
            Observer<Switches?> { t -> binding.autoCollapseSwitch.isChecked = t?.switchState("collapseCardsSwitch") != "off" }
        // LiveData.observe must be called on the main thread, so the registration is posted there.
        BackgroundExecutor.runOnMain {
            mLiveData.observe(this, observer)
        }
        initViews()
        // The service icon depends on pad, fold and multi-line state, so it is picked again
        // whenever the display changes.
        setDisplayChangeCallback {
            updateServiceIcon()
        }
    }

    override fun onDestroy() {
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java).removeObserver(accountObserver)
        loginDialog?.run {
            dismissDialog(this)
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // only report stays longer than one second
        if (System.currentTimeMillis() - lastResumeTime > 1000) {
            trackPageStay()
        }
    }

    override fun onResume() {
        super.onResume()
        lastResumeTime = System.currentTimeMillis()
    }

    override fun refreshUI(rotation: Int) {
        super.refreshUI(rotation)
        setLayout(binding.contentLayout)
        Logger.d(TAG, "rotation =$rotation")
        setAllRotation(rotation)
    }

    override fun onWindowInsetsChanged(cutoutTop: Int, windowInsets: WindowInsets) {
        super.onWindowInsetsChanged(cutoutTop, windowInsets)
        updateBlurPatternInsets(binding.hnCardServiceBlurPattern, windowInsets)
    }

    override fun getVariableId(): Int {
        return 10;
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cards_service;
    }

    override fun getViewModelClass(): Class<AutoCollapseViewModel> {
        return AutoCollapseViewModel::class.java;
    }

    override fun getContentViewIds(): IntArray {
        return intArrayOf(R.id.ll_card_service_content);
    }

    private fun trackPageStay() {
        // LinkedHashMap keeps the keys in insertion order when the event is built.
        val eventMap = LinkedHashMap<String, String>()
        eventMap["sp_id"] = "H10"
        eventMap["sp_name"] = "personal_center"
        eventMap["tp_id"] = "H90"
        eventMap["tp_name"] = "card_service"
        AnalyticsDelegate.trackEvent(0, "880501101", eventMap)
    }

    private fun initViews() {
        //分栏布局调整
        refreshColumn(getOrientation(), binding.cardsServiceScroll)
        binding.setViewModel(viewModel)
        initBlurPattern(binding.hnCardServiceBlurPattern)
        // The two branches differ only in how the toolbar is created; the other toolbar field
        // stays null.
        if (!DeviceConfig.isApiBelow33()) {
            toolbarCompat = ToolbarHelper.createCompatToolbar(this)
            binding.toolbarContainer.addView(toolbarCompat)
            toolbarCompat?.run {
                this.setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(this)
                initBlurToolbar(this, binding.cardsServiceScroll, binding.hnCardServiceBlurPattern, binding.hnCardServiceTopPattern)
            }
        } else {
            toolbarPad = createPadToolbar(this)
            binding.toolbarContainer.addView(toolbarPad)
            toolbarPad?.run {
                this.setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(this)
                initBlurToolbar(this, binding.cardsServiceScroll, binding.hnCardServiceBlurPattern, binding.hnCardServiceTopPattern)
            }
        }
        // actionBar comes from the setActionBar call above; let skips the setup if it is null.
        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(com.hihonor.hiboard.R.drawable.ic_back)
            it.setTitle(R.string.personal_cards_item_name)
        }

        // Starts from the view model value, defaulting to checked; the Switches observer from
        // onCreate may overwrite it later.
        binding.autoCollapseSwitch.isChecked =
            viewModel.liveData.value?.recommendChecked ?: true
        // The listener is attached after the initial assignment, so that assignment does not reach
        // the view model; later programmatic changes of the checked state do trigger it.
        binding.autoCollapseSwitch.setOnCheckedChangeListener { _, isChecked ->
            run {
                Logger.d(TAG, "autoCollapseSwitch isChecked=$isChecked")
                viewModel.changeAutoCollapseSwitchState(isChecked)
            }
        }
        binding.permissionListCard.setOnClickListener {
            openPermissionList(it)
        }
        binding.recallCenterCard.setOnClickListener {
            openRecallCenter(it)
        }
        // This block's visibility is overridden by the next block; only its background change
        // carries over, and the next block's else branch repeats it.
        if (!DeviceConfig.isCollapseCardDisabled() && CardCollapseDispatcher.isCollapseFloorState) {
            binding.autoCollapseCard.visibility = View.VISIBLE
        } else {
            Logger.d(
                TAG,
                "autoCollapseSwitch isChecked=" + CardCollapseDispatcher.isCollapseFloorState
            )

            binding.autoCollapseCard.visibility = View.GONE
            binding.recallCenterCard.setBackgroundResource(R.drawable.person_card_layout_top_background)
        }
        // The card ends up visible only when feed settings are enabled, collapse cards are not
        // disabled and the collapse floor state is set.
        if (FeedSettings.isEnabled(this) && !DeviceConfig.isCollapseCardDisabled() && CardCollapseDispatcher.isCollapseFloorState) {
            binding.autoCollapseCard.visibility = View.VISIBLE
            binding.autoCollapseCard.setCardType(1)
        } else {
            binding.autoCollapseCard.visibility = View.GONE
            binding.recallCenterCard.setBackgroundResource(R.drawable.person_card_layout_top_background)
        }
        if (SystemBarHelper.isNavigationBarAbsent(this)) {
            binding.navigationBarSpace.visibility = View.GONE
        } else {
            binding.navigationBarSpace.visibility = View.VISIBLE
        }
            // On APIs below 33 the recall center is hidden, and the permission-list card type
            // depends on whether the auto-collapse card is still visible.
            if(DeviceConfig.isApiBelow33()){
                binding.recallCenterCard.visibility = View.GONE
                if (binding.autoCollapseCard.visibility == View.GONE) {
                    binding.permissionListCard.setCardType(0)
                } else {
                    binding.autoCollapseCard.setCardType(1)
                    binding.permissionListCard.setCardType(3)
                }
            }

    }

    private fun openRecallCenter(view: View) {
        // Rapid repeated taps are ignored.
        if (!DoubleClickUtils.isDoubleClick(view)) {
            // In system recall mode the system must be ready first; a logged-in user goes to the
            // account bind page, otherwise the login dialog appears.
            if (cardServiceManager.isSystemRecallMode()) {
                if (!isSystemRecallReady()) {
                    Logger.e(TAG, "recall service card center, system not ready")
                    val content = getString(com.hihonor.hiboard.R.string.recall_system_not_ready)
                    ToastUtils.showMessage(this, content)
                    return
                }
                AccountFacade.registerLoginStateCallback { isLoginSuccess: Boolean ->
                    if (isLoginSuccess) {
                        openAccountBindPage()
                    } else {
                        showLoginDialog(this@CardsServiceActivity)
                    }
                }
            } else {
                // Outside system recall mode a logged-in user goes straight to the recall main
                // page, with each reported event passed to trackRecallCardCenter.
                AccountFacade.registerLoginStateCallback { isLoginSuccess: Boolean ->
                    if (isLoginSuccess) {
                        cardServiceManager.openRecallMainPage(
                            GO_RECALL_MAIN_PAGE_REQUEST_CODE,
                            this@CardsServiceActivity
                        ) { eventId, contentId, extra ->
                            trackRecallCardCenter(eventId, contentId, extra)
                        }
                    } else {
                        showLoginDialog(this@CardsServiceActivity)
                    }
                }
            }
        }
    }

    private fun openPermissionList(view: View) {
        if (!DoubleClickUtils.isDoubleClick(view)) {
            runCatching {
                // The explicit package limits the view intent to that one app; any exception while
                // building or starting it is logged.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("hnquickapp://permission_list_activity"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setPackage("com.hihonor.quickengine")
                startActivitySafely(this, intent)
            }.onFailure {
                Logger.e(TAG, it)
            }
        }
    }

    private fun setCardServiceResult() {
        val intent = Intent()
        intent.putExtra("sp_id", "H90")
        intent.putExtra("sp_Name", "card_service")
        // RESULT_FIRST_USER carries the source id and name back to the caller.
        setResult(Activity.RESULT_FIRST_USER, intent)
    }

    private fun trackRecallCardCenter(eventId: Int, contentId: Int, extra: Int?) {
        val eventMap = LinkedHashMap<String, String>()
        eventMap["action_local"] = eventId.toString()
        eventMap["action_event"] = contentId.toString()
        // A null extra is sent as an empty string, so every key always has a value.
        eventMap["extra"] = extra?.toString() ?: ""
        eventMap["card_id"] = ""
        eventMap["service_id"] = ""
        Logger.d(TAG, "recallServiceCardCenterAppTracker-- eventMap==$eventMap")
        AnalyticsDelegate.trackEvent(0, "880501171", eventMap)
    }

    private fun updateServiceIcon() {
        // Pad single-line uses the default pad icon and pad multi-line the pad icon; other devices
        // use the fold icon only when both foldable and multi-line, otherwise the default icon.
        if (DeviceConfig.isPad()) {
            if (!DeviceConfig.isShowMultiLine()) {
                Logger.d(TAG, "cardService style = pad single line")
                binding.cardServiceIcon.setImageResource(R.drawable.personal_card_service_default_pad_icon)
            } else {
                Logger.d(TAG, "cardService style = pad multi line")
                binding.cardServiceIcon.setImageResource(R.drawable.personal_card_service_pad_icon)
            }
        } else {
            if (DeviceConfig.isFoldScreen() && DeviceConfig.isShowMultiLine()) {
                Logger.d(TAG, "cardService style = multi line")
                binding.cardServiceIcon.setImageResource(R.drawable.personal_card_service_fold_icon)
            } else {
                Logger.d(TAG, "cardService style = single line")
                binding.cardServiceIcon.setImageResource(R.drawable.personal_card_service_default_icon)
            }
        }
    }

    private fun showLoginDialog(activity: Activity) {
        val view = View.inflate(activity, R.layout.login_center_title_layout, null)
        val title = view.findViewById<HwTextView>(R.id.center_title)
        title.setText(R.string.account_bind_login_content)
        // Recorded before the dialog appears so the account event that follows a login continues
        // to the bind page.
        pendingAction = PENDING_ACTION_BIND_ACCOUNT
        // Title and message are empty because the text comes from the custom view; confirm opens
        // the login page and cancel clears the pending action.
        loginDialog = DialogUtils.showConfirmDialog(
            activity,
            "",
            "",
            view,
            activity.resources.getString(R.string.account_bind_comfirm_login),
            activity.resources.getString(R.string.account_bind_cancel_login),
            true,
            { _, _ ->
                AccountUtil.openLoginPage(activity)
            },
            { _, _ ->
                resetPendingAction()
            },
            null
        )
    }

    private fun openAccountBindPage() {
        runCatching {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("personsetting://com.hihonor.servicecenter/account_bind")
            )
            intent.setPackage("com.hihonor.servicecenter")
            intent.putExtra("from_tag", "personal_center")
            intent.putExtra("from_id", "H10")
            startActivitySafely(this, intent)
        }.onFailure {
            // Only the exception message is logged here, unlike the other handlers, which log the
            // throwable.
            Logger.e(TAG, it.message.toString())
        }
    }

    private fun resetPendingAction() {
        pendingAction = PENDING_ACTION_INIT
    }
}
