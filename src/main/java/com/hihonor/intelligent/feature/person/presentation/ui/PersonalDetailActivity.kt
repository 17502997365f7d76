/*
 * Drives a personal detail screen that shows nickname and phone rows with loading spinners, plus
 * cards that open verification pages or other apps' settings activities. Action codes come from
 * the view model's actionCode LiveData and go to navigateToPage. That method either opens a page
 * or, when the user is not logged in, shows a login dialog and stores the code in pendingAction.
 * The ACCOUNT_INIT_SUCCESS event on the "ACCOUNT_EVENT" bus later replays that stored code.
 * Account data is reloaded through login-state callbacks from initView, onResume and network
 * recovery, and the view model's loading flags switch each row between spinner and content.
 */
package com.hihonor.intelligent.feature.person.presentation.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Toast
import android.widget.Toolbar

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Observer

import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

import unnamed.AccountUtil
import unnamed.AccountFacade
import unnamed.DeviceConfig
import unnamed.FrameworkWrapper
import unnamed.PersonalDetailBinding
import unnamed.PersonalDetailViewModel
import unnamed.ToolbarHelper

class PersonalDetailActivity : MvvmBaseActivity<PersonalDetailBinding, PersonalDetailViewModel>() {
    /**
     * Set at the end of onCreate, after initView. It decides whether action 1 goes through the
     * facade's verify flow or launches the external RealNameActivity component.
     */
    private var isSupportRealNameVerify = false
    private var defaultToolbar: Toolbar? = null
    private var newToolbar: Toolbar? = null
    private var confirmDialog: AlertDialog? = null
    /**
     * The last code given to navigateToPage, with -1 meaning none. onResume passes it to
     * checkRefreshAccount to choose which account data to refresh after the user comes back.
     * Nothing resets it.
     */
    private var currentAction: Int = -1
    /**
     * The code saved when the user confirms login in the dialog. It is replayed on
     * ACCOUNT_INIT_SUCCESS and set back to -1 on cancel or after an account event is handled.
     */
    private var pendingAction: Int = -1

    /**
     * Lazy, so the instance registered in onCreate is the same one removed in onDestroy.
     */
    private val accountObserver: Observer<String> by lazy {
        Observer<String> {
            if ("ACCOUNT_INIT_SUCCESS" == it) {
                // While auth is pending the observer returns before resetPendingAction, so the
                // saved action survives until a later success event.
                if (AccountFacade.instance.isAuthPending()) {
                    return@Observer
                }
                if (pendingAction != -1) {
                    navigateToPage(pendingAction)
                }
                viewModel.loadPhoneInfo()
                viewModel.loadAccountInfo(this)
            } else if ("ACCOUNT_PHONE_NUMBER_CHANGE_EVENT" == it) {
                viewModel.loadPhoneInfo()
            }
            // Runs for every event that is not cut off above, including unrelated strings, so a
            // pending action is replayed at most once.
            resetPendingAction()
        }
    }

    private val networkObserver: Observer<Boolean> by lazy {
        // Registered from onResume each time the network is down. On the first "available"
        // notification it removes itself, so the reload below runs once per offline resume.
        Observer<Boolean> { isNetAvailable ->
            Logger.i(TAG, "network state change:$isNetAvailable")
            if (isNetAvailable) {
                NetworkStateManager.removeObserver(networkObserver)
                AccountFacade.instance.registerLoginStateCallback { isLogin ->
                    if (isLogin) {
                        viewModel.loadPhoneInfo()
                        viewModel.loadAccountInfo(this)
                        AccountUtil.refreshAccount()
                    }
                }
            }
        }
    }

    override fun getVariableId(): Int {
        return 7536645
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_detail
    }

    override fun getViewModelClass(): Class<PersonalDetailViewModel> {
        return PersonalDetailViewModel::class.java
    }

    override fun getContentViewIds(): IntArray {
        return intArrayOf(R.id.ll_detail_content)
    }

    /**
     * The confirm button stores code as pendingAction before opening the login page, so the action
     * can resume once login finishes. Cancel clears it. The dialog is kept in confirmDialog so
     * onDestroy can dismiss it.
     */
    private fun showBindLoginDialog(activity: Activity, code: Int) {
        val bindView = View.inflate(activity, R.layout.login_center_title_layout, null)
        bindView.findViewById<HwTextView>(R.id.center_title).setText(R.string.account_bind_login_content)
        confirmDialog = DialogUtils.showConfirmDialog(
            activity, "", "", bindView,
            activity.resources.getString(R.string.account_bind_comfirm_login),
            activity.resources.getString(R.string.account_bind_cancel_login), true,
            { dialogInterface: DialogInterface?, i ->
                pendingAction = code
                AccountUtil.openLoginPage(activity)
            },
            { dialogInterface: DialogInterface?, i ->
                resetPendingAction()
            }, null
        )
    }

    private fun clearAccountInfo() {
        Logger.i(TAG, "set account info item to empty")
        // showAccountInfo hides the spinner, so the emptied fields show as blank instead of as
        // loading.
        showAccountInfo()
        dataBinding.nickName.text = ""
        dataBinding.phoneNumber.text = ""
    }

    /**
     * Checks whether the car info settings activity resolves and is exported. If the query returns
     * an empty list, the first match is not exported, or the query throws, updateCardTypes hides
     * the car and commute cards. For example, an empty result gives false, which hides both cards.
     */
    private fun checkCarInfoSettingAccess() {
        try {
            val canCarInfoAccess = packageManager.queryIntentActivities(
                Intent().apply {
                    component = ComponentName("com.hihonor.assistant", "com.hihonor.assistant.parking.CarInfoConnectSettingActivity")
                },
                0
            ).let { iter ->
                if (iter.isNotEmpty()) {
                    iter[0].activityInfo.exported
                } else {
                    false
                }
            }
            Logger.d(TAG, "assistant can access: $canCarInfoAccess")
            if (!canCarInfoAccess) {
                updateCardTypes()
            }
        } catch (exception: Throwable) {
            Logger.e(TAG, exception)
            updateCardTypes()
        }
    }

    override fun refreshUI(currentOrientation: Int) {
        super.refreshUI(currentOrientation)
        // Re-applies layout and rotation for the new orientation after the base class has
        // refreshed.
        setLayout(dataBinding.llDetailContent)
        setAllRotation(currentOrientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the flag is already set when the base class runs its
        // setup.
        setMIsPenetrate(true)
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        BarUtils.updateStatusBar(this, true)
        val windowParams: WindowManager.LayoutParams = window.attributes
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The cutout mode field exists only from API 28, hence the version check.
                windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkWrapper.setDisplaySideMode(window.attributes, 1)
        } catch (exp: Throwable) {
            Logger.e(TAG, exp)
        }
        // Writing the params back to window.attributes applies the changes. The catch above
        // ensures that a failure in setDisplaySideMode does not skip this step.
        window.attributes = windowParams
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java).observe(this, accountObserver)
        initView()
        initObserver()
        // Computed after initView, so it is only read by later navigation and not during view
        // setup.
        isSupportRealNameVerify = AccountFacade.instance.canUseFeature(this, AccountFacade.VerifyType.REAL_NAME_VERIFY)
    }

    override fun onDestroy() {
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java).removeObserver(accountObserver)
        confirmDialog?.let {
            dismissDialog(it)
        }
        // initObserver ignores -1, so resetting to it leaves no stored code that could trigger
        // navigation.
        viewModel.actionCode().value = -1
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the column layout of the scroll view for the new screen direction.
        val column = screenDirection()
        dataBinding.personalDetailScroll.let { refreshColumn(column, it) }
    }

    override fun onResume() {
        Logger.d(TAG, "onResume, $currentAction")
        super.onResume()
        // When offline, the fields are cleared and a toast is shown. networkObserver then waits
        // for connectivity to reload the data. When online, the data is refreshed according to the
        // last action.
        if (!NetworkStateManager.isNetworkAvailable) {
            Logger.i(TAG, "network can't access,set to empty")
            clearAccountInfo()
            NetworkStateManager.observeNetworkStateChanges(networkObserver, this)
            val message = resources.getString(com.hihonor.hiboard.R.string.common_network_disconnected)
            ToastUtils.showMessage(this, message, Toast.LENGTH_SHORT)
        } else {
            checkRefreshAccount()
        }
    }

    private fun navigateToPage(action: Int) {
        // A not-logged-in user always gets the login dialog. A page flagged as a customized jump
        // link opens only when the network is available, otherwise a toast is shown. For example,
        // action 0 while logged in but offline shows the toast and opens nothing.
        fun navigate(isCustomizedJumpLink: Boolean, navigator: () -> Unit) {
            if (!AccountFacade.instance.isLoggedIn()) {
                showBindLoginDialog(this, action)
            } else if (!isCustomizedJumpLink) {
                navigator.invoke()
            } else {
                if (NetworkStateManager.isNetworkAvailable) {
                    navigator.invoke()
                } else {
                    val message = resources.getString(com.hihonor.hiboard.R.string.common_network_disconnected)
                    ToastUtils.showMessage(this, message, Toast.LENGTH_SHORT)
                }
            }
        }

        currentAction = action
        // Actions 0 and 1 (when supported) are handled and return early. Actions 2 and 3 resolve
        // to a component started below, with no login check. Any other code is ignored.
        // currentAction is set even for ignored codes.
        val componentName: ComponentName = when (action) {
            0 -> {
                navigate(true) { goToBindMobilePage() }
                return
            }

            1 -> {
                if (isSupportRealNameVerify) {
                    Logger.d(TAG, "isSupportRealNameVerify")
                    navigate(false) { goToRealNamePage() }
                    return
                } else if (!AccountFacade.instance.isLoggedIn()) {
                    showBindLoginDialog(this, action)
                    return
                }
                ComponentName("com.hihonor.id", "com.hihonor.hnid20.accountdetail.RealNameActivity")
            }

            2 -> {
                ComponentName(
                    "com.hihonor.assistant",
                    "com.hihonor.assistant.setting.activities.YoYoCommuteActivity"
                )
            }

            3 ->
                ComponentName(
                    "com.hihonor.assistant",
                    "com.hihonor.assistant.parking.CarInfoConnectSettingActivity"
                )

            else -> return
        }
        // A failure to start the external component is only logged, so the screen stays open.
        try {
            val intent = Intent().setComponent(componentName)
            startActivitySafely(this, intent)
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
    }

    /**
     * When binding a mobile phone is unavailable, this hides the real name card and sets the bind
     * card's type to 1. initView calls it before checkCarInfoSettingAccess, so a later
     * updateCardTypes sees the hidden card and sets type 0 instead.
     */
    private fun hideBindMobileCardIfUnavailable() {
        if (!AccountFacade.instance.canUseFeature(this, AccountFacade.VerifyType.BIND_MOBILE_PHONE)) {
            dataBinding.realNameCard.isGone = true
            dataBinding.bindMobileCard.setCardType(1)
        }
    }

    /**
     * Hides the car and commute cards. It then picks the bind card type from whether the real name
     * card is gone: type 0 if gone, otherwise type 3.
     */
    private fun updateCardTypes() {
        dataBinding.carInfoCard.isVisible = false
        dataBinding.yoyoCommuteCard.isVisible = false
        if (dataBinding.realNameCard.isGone) {
            dataBinding.bindMobileCard.setCardType(0)
        } else {
            dataBinding.bindMobileCard.setCardType(3)
        }
    }

    private fun initView() {
        dataBinding.personalDetailScroll.let { refreshColumn(screenDirection(), it) }
        initBlurPattern(dataBinding.hnPersonDetailBlurPattern)

        // 创建新的 ToolBar
        if (!DeviceConfig.isNewToolbarStyle()) {
            defaultToolbar = ToolbarHelper.createToolbar(this)
            dataBinding.mainToolbarContainer.addView(defaultToolbar)

            defaultToolbar?.apply {
                this.setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(this)
                setupToolbarBlur(
                    this,
                    dataBinding.personalDetailScroll,
                    dataBinding.hnPersonDetailBlurPattern,
                    dataBinding.hnDetailTopBlurPattern
                )
            }
        } else {
            newToolbar = createLegacyToolbar(this).also {
                dataBinding.mainToolbarContainer.addView(it)
            }
            newToolbar?.apply {
                setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(this)
                setupToolbarBlur(
                    this,
                    dataBinding.personalDetailScroll,
                    dataBinding.hnPersonDetailBlurPattern,
                    dataBinding.hnDetailTopBlurPattern
                )
            }
        }

        // 设置标题和返回
        actionBar?.setTitle(R.string.personal_detail_item_name)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeAsUpIndicator(com.hihonor.hiboard.R.drawable.ic_back)

        hideBindMobileCardIfUnavailable()
        checkCarInfoSettingAccess()
        // Fills or clears the account rows from the current login state when the screen is first
        // built.
        AccountFacade.instance.registerLoginStateCallback { isLogin ->
            if (!isLogin) {
                clearAccountInfo()
            } else {
                viewModel.loadPhoneInfo()
                viewModel.loadAccountInfo(this)
            }
        }
    }

    override fun onWindowInsetsChanged(realContentPosition: Int, windowInsets: WindowInsets) {
        super.onWindowInsetsChanged(realContentPosition, windowInsets)
        // Moves the blur pattern to match the new window insets.
        updateBlurPatternInsets(dataBinding.hnPersonDetailBlurPattern, windowInsets)
    }

    /**
     * After returning from a page, action 0 refreshes the account through AccountUtil and action 1
     * reloads account info. Because currentAction is never reset, the same refresh repeats on
     * every online resume.
     */
    private fun checkRefreshAccount() {
        AccountFacade.instance.registerLoginStateCallback { isLogin ->
            if (isLogin) {
                when (currentAction) {
                    0 -> {
                        AccountUtil.refreshAccount()
                    }

                    1 -> {
                        viewModel.loadAccountInfo(this)
                    }

                    else -> {}
                }
            }
        }
    }

    private fun initObserver() {
        // -1 is the "no action" value, also written in onDestroy, so it never triggers navigation.
        viewModel.actionCode().observe(this) { actionCode ->
            Logger.d(TAG, "action code is $actionCode")
            if (actionCode != -1) {
                navigateToPage(actionCode)
            }
        }

        // Switches the nickname row between spinner and content as the view model's loading flag
        // changes.
        viewModel.accountLoading().observe(this) { isLoading ->
            Logger.d(TAG, "isLoadingAccountInfo is $isLoading")
            if (isLoading) {
                showAccountLoading()
            } else {
                showAccountInfo()
            }
        }

        // Does the same for the phone row, driven by the view model's phone loading flag.
        viewModel.phoneLoading().observe(this) { isLoading ->
            if (isLoading) {
                showPhoneLoading()
            } else {
                showPhoneInfo()
            }
        }
    }

    private fun showAccountLoading() {
        // The labels are made invisible rather than gone, so the row keeps its size while the
        // spinner shows.
        dataBinding.signNickName.isInvisible = true
        dataBinding.nickName.isInvisible = true
        dataBinding.accountPb.isVisible = true
    }

    private fun showAccountInfo() {
        dataBinding.signNickName.isVisible = true
        dataBinding.nickName.isVisible = true
        dataBinding.accountPb.isGone = true
    }

    private fun showPhoneLoading() {
        dataBinding.signPhoneNumber.isInvisible = true
        dataBinding.phoneNumber.isInvisible = true
        dataBinding.mobilePb.isVisible = true
    }

    private fun showPhoneInfo() {
        dataBinding.signPhoneNumber.isVisible = true
        dataBinding.phoneNumber.isVisible = true
        dataBinding.mobilePb.isGone = true
    }

    /**
     * Opens the facade's verify page for action 0.
     */
    private fun goToBindMobilePage() {
        AccountFacade.instance.openVerifyPage(this)
    }

    /**
     * Delegates to the facade's closeVerifyPage for action 1 when the verify flow is supported.
     */
    private fun goToRealNamePage() {
        AccountFacade.instance.closeVerifyPage(this)
    }

    private fun resetPendingAction() {
        pendingAction = -1
    }

    companion object {
        private const val TAG = "PersonalDetailActivity"
    }
}
