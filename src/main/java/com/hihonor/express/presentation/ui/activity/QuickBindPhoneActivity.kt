/*
 * Hosts the one-tap phone binding screen and drives it from QuickBindPhoneViewModel state.
 * onCreate reads the entry flags from the intent. initViews then either shows the bind layout
 * directly or, for entries from outside, text magic or click-to-phone, hides it and starts loading
 * through initFromWindow. For those entries, noticeViewStateObserver turns each noticeViewState
 * code into a notice view state, a retry handler, an account login or navigation to the next
 * screen, and NetworkStateObserver retries once the network returns. Observers registered with
 * observeForever are removed in onDestroy.
 */
package com.hihonor.express.presentation.ui.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.lifecycle.Observer

import com.hihonor.express.R
import com.hihonor.express.databinding.ActivityQuickBindPhoneBinding
import com.hihonor.express.presentation.viewmodel.QuickBindPhoneViewModel
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.extension.screenDirection

import java.util.LinkedHashMap

import unnamed.AccountFacade
import unnamed.AccountUtil.AccountInfoField
import unnamed.AccountUtil
import unnamed.AppCodes
import unnamed.AppLogger
import unnamed.BindingVariableIds
import unnamed.ItemClickListener
import unnamed.ExpressTrackManager
import unnamed.IntentNavigator
import unnamed.NetworkStateManager2
import unnamed.RuntimeMarker
import unnamed.ServiceConfig
import unnamed.StatusBarUtils
import unnamed.StringUtils2
import unnamed.TaskH5ReportManager

/**
 * 一键绑定入口
 *
 */
@RuntimeMarker
class QuickBindPhoneActivity :
        MvvmBaseActivity<ActivityQuickBindPhoneBinding, QuickBindPhoneViewModel>() {

    /**
     * Entry flags copied from intent extras in onCreate. They stay false if reading them throws,
     * and they later decide which observers and which navigation branch apply.
     */
    private var isAccountBind = false
    private var isTextMagic = false
    private var isClickToPhone = false
    /**
     * Keeps the account event listener in the ACCOUNT_ERROR branch from being registered more than
     * once when that state arrives again.
     */
    private var isAccountEventObserved = false

    /**页面参数 */
    private var fromTag: String? = null
    private var fromId: String? = null

    private var isFromOutside = false
    private var needScaleAnimator = false
    private val expressBindHelper: ExpressTrackManager = ExpressTrackManager.getInstance()

    //底部虚拟键盘的高度
    private var navigationBarHeight = AndroidUtil.getNavigationBarHeight()

    /**
     * Adds this page's tracking fields to the shared event map, using empty strings when from_id
     * or from_tag were not supplied. The event is sent only if a tracker manager is available.
     */
    override fun onPageTrack(eventMap: LinkedHashMap<String, String>) {
        super.onPageTrack(eventMap)
        eventMap["tp_id"] = "SD0"
        eventMap["tp_name"] = "express_phone_bind_page"
        eventMap["sp_id"] = fromId ?: ""
        eventMap["sp_name"] = fromTag ?: ""
        eventMap["exposure_duration"] = pageDuration.toString()
        ServiceConfig.getTrackerManager()?.trackEvent(0, AppCodes.codeB, eventMap)
    }

    /**
     * Created on first use. removeObservers also touches it, so it is built at destroy time even
     * if the network never failed.
     */
    private val networkObserver by lazy { NetworkStateObserver(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_quick_bind_phone
    }

    override fun getViewModelClass(): Class<QuickBindPhoneViewModel> {
        return QuickBindPhoneViewModel::class.java
    }

    override fun getBindingVariableId(): Int? {
        return BindingVariableIds.quickBindViewModel
    }

    /**
     * useRing is set before super.onCreate. The window attributes captured in attr are written
     * back after the try block, so whatever was set on attr before a failure still takes effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        useRing = true
        super.onCreate(savedInstanceState)
        BarUtils.updateStatusBar(this, true)
        val attr = window.attributes
        try {
            needScaleAnimator = intent.getBooleanExtra("needScaleAnimator", true)
            isFromOutside = intent.getBooleanExtra("isFromOutside", false)
            isTextMagic = intent.getBooleanExtra("isTextMagic", false)
            isAccountBind = intent.getBooleanExtra("isAccountBind", false)
            isClickToPhone = intent.getBooleanExtra("isClickToPhone", false)
            AppLogger.debug("isFromOutside + %s", isFromOutside)
            AppLogger.debug("isTextMagic + %s", isTextMagic)
            AppLogger.debug("isAccountBind + %s", isAccountBind)
            AppLogger.debug("isClickToPhone + %s", isClickToPhone)

            // Applies only from API 28.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attr.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkUtils.setDisplaySideMode(
                    window.attributes,
                    1,
            )
        } catch (e: Throwable) {
            AppLogger.error("onCreate error:$e")
        }
        // Reassigning the attributes makes the window apply the cutout mode set on attr.
        window.attributes = attr
        window.setBackgroundDrawable(null)
        initViews()
        // Runs after initViews, so the flags are already read. If noticeViewState already holds a
        // value, observeForever delivers it to the new observer at once.
        addObservers(isFromOutside || isTextMagic || isClickToPhone)
    }

    /**
     * Must run after onCreate reads the intent flags, because the entry check below uses those
     * fields. The toolbar's top margin is set to the status bar height so the toolbar sits below
     * the status bar.
     */
    private fun initViews() {
        dataBinding.activityQuickBindToolbar.initToolbar(this)
        val toolBar = dataBinding.activityQuickBindToolbar
        toolBar.visibility = View.VISIBLE
        // [撕裂屏] 状态栏高度不一样，为了去适配不同size的，将系统的状态栏高度设置到actionBar的topMargin去
        val tittleLayoutParams = toolBar.layoutParams as LinearLayout.LayoutParams
        tittleLayoutParams
                .setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0)
        toolBar.layoutParams = tittleLayoutParams
        actionBar?.title = getString(R.string.express_bind_phone_title)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setDisplayUseLogoEnabled(true)
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_f_express_action_bar_back)
        fromId = intent.getStringExtra("from_id")
        fromTag = intent.getStringExtra("from_tag")
        // The view model gets the same flags re-read from the intent, plus the source id and tag
        // with empty-string fallbacks.
        baseViewModel.setFromType(intent.getBooleanExtra("isAccountBind", false))
        baseViewModel.setIsTextMagic(intent.getBooleanExtra("isTextMagic", false))
        baseViewModel.setClickToPhone(intent.getBooleanExtra("isClickToPhone", false))
        baseViewModel.setSpInfo(fromId ?:"", fromTag ?:"")
        // These entries skip the bind layout and show loading state 1 while initFromWindow runs.
        // The layout comes back only if noticeViewState later reports 0.
        if (isFromOutside || isTextMagic || isClickToPhone) {
            dataBinding.nvQuickBind.setState(1)
            dataBinding.llQuickBindView.visibility = View.GONE
            baseViewModel.initFromWindow(this)
        } else {
            dataBinding.llQuickBindView.visibility = View.VISIBLE
        }
    }

    /**
     * noticeViewState is observed only for the entries that start loading in initViews. Both
     * registrations use observeForever, so they stay active until removeObservers runs.
     */
    private fun addObservers(isNeedObserveNotice: Boolean) {
        if (isNeedObserveNotice) {
            baseViewModel.noticeViewState.observeForever(noticeViewStateObserver)
        }
        baseViewModel.isBinding.observeForever(isBindingObserver)
    }

    private fun removeObservers() {
        // Mirrors the condition in addObservers. The flags are set only in onCreate, so the same
        // observer set that was added is removed.
        if (isFromOutside || isTextMagic || isClickToPhone) {
            baseViewModel.noticeViewState.removeObserver(noticeViewStateObserver)
        }
        NetworkStateManager2.removeNetworkObserver(networkObserver)
        baseViewModel.isBinding.removeObserver(isBindingObserver)
    }

    /**
     * Maps each noticeViewState code to what the screen shows or does. For example, 2 or 4 shows
     * notice state 2 and waits for the network, 5 shows state 4 and starts login, and 1 leaves for
     * the next page. Null and unknown codes fall to loading state 1.
     */
    private val noticeViewStateObserver = Observer { noticeViewState: Int? ->
        when (noticeViewState) {
            0 -> {
                AppLogger.info("noticeViewState is NEED_BIND")
                dataBinding.nvQuickBind.setState(0)
                dataBinding.llQuickBindView.visibility = View.VISIBLE
            }

            // Each network-failure arrival registers networkObserver again and replaces the click
            // listener. Tapping the notice opens network settings only for a noticeId of zero or
            // more.
            2, 4 -> {
                AppLogger.info("noticeViewState is NET_FAIL")
                dataBinding.nvQuickBind.setState(2)
                //网络一旦可用，就认为是有效点击
                NetworkStateManager2.observeNetworkChange(networkObserver)
                dataBinding.nvQuickBind.clickListener = object : ItemClickListener {
                    override fun onClick(view: View, noticeId: Int, clickId: Int) {
                        if (noticeId >= 0) {
                            // 蓝字点击，去到网络设置
                            AndroidUtil.networkSettingDialog(this@QuickBindPhoneActivity)
                        }
                    }
                }
            }

            1 -> {
                AppLogger.info("noticeViewState is NOT_NEED_BIND isClickToPhone:%s", isClickToPhone)
                // Restricted accounts stay on this screen with no navigation.
                if (AccountFacade.isRestricted()) {
                    return@Observer
                }
                // Click-to-phone takes priority over text magic. Only when neither flag is set
                // does the screen open the express list, and each navigation reports its own page
                // code.
                if (isClickToPhone) {
                    val intent = Intent(this, MyPhoneActivity::class.java)
                    intent.putExtra("isClickToPhone", isClickToPhone)
                    IntentNavigator.startActivityWithPageIds(this, intent)
                    LogUtils.d("reportExpressBinding PageTag.EXPRESS_PHONE_MGR_PAGE_ID")
                    TaskH5ReportManager.reportExpressBinding("SC0")
                } else if (isTextMagic) {
                    expressBindHelper.judgeOrderInfo(this)
                } else {
                    val intent = Intent(this, ExpressListActivity::class.java)
                    IntentNavigator.startActivityWithPageIds(this, intent)
                    LogUtils.d("reportExpressBinding PageTag.EXPRESS_LIST_PAGE_ID")
                    TaskH5ReportManager.reportExpressBinding("S90")
                }
            }
            // The retry listener is set first, then login starts at once. The account event
            // listener is added only once and follows this activity's lifecycle. It reloads
            // through initFromWindow only when the event is ACCOUNT_INIT_SUCCESS and a user id is
            // present.
            5 -> {
                AppLogger.info("noticeViewState is ACCOUNT_ERROR")
                dataBinding.nvQuickBind.setState(4)
                dataBinding.nvQuickBind.clickListener = object : ItemClickListener {
                    override fun onClick(view: View, noticeId: Int, clickId: Int) {
                        dataBinding.nvQuickBind.setState(1)
                        baseViewModel.initFromWindow(this@QuickBindPhoneActivity)
                    }
                }
                //登陆Honor账号
                val accountManager = AccountUtil
                accountManager.startLogin(this, false)
                //登陆回调
                if (!isAccountEventObserved) {
                isAccountEventObserved = true
                LiveEventBus.get("""ACCOUNT_EVENT""", String::class.java)
                        .observe(this) { `event` ->
                            AppLogger.info("accountManager observe")
                            if (`event` == "ACCOUNT_INIT_SUCCESS" &&
                                    !StringUtils2.isEmpty(
                                            accountManager.getAccountField(
                                                AccountInfoField.UserID
                                            )
                                    )
                            ) {
                                dataBinding.nvQuickBind.setState(1)
                                baseViewModel.initFromWindow(this)
                            }
                        }
                }
            }
            6 -> {
                AppLogger.info("noticeViewState is ACCOUNT_PHONE_EMPTY,jump to verification bind")
                // Honor账号下phone为空
                val verificationBoundIntent = Intent(this, BindPhoneActivity::class.java)
                verificationBoundIntent.putExtra("isTextMagic", isTextMagic)
                // Opens BindPhoneActivity as a cleared task, carrying the text magic flag.
                IntentNavigator.startActivityClearTask(this, verificationBoundIntent, "", "")
            }
            3 -> {
                AppLogger.info("noticeViewState is SERVICE_ERROR")
                dataBinding.nvQuickBind.setState(4)
                // Retrying after a service error reloads only the phone list, whereas the account
                // error retry restarts initFromWindow.
                dataBinding.nvQuickBind.clickListener = object : ItemClickListener {
                    override fun onClick(view: View, noticeId: Int, clickId: Int) {
                        dataBinding.nvQuickBind.setState(1)
                        baseViewModel.getPhoneList()
                    }
                }
            }
            else -> {
                AppLogger.info("network connect fail unKnow $noticeViewState")
                dataBinding.nvQuickBind.setState(1)
            }
        }
    }

    /**
     * While a bind is running, the other-phone link is disabled and the button shows the loading
     * text; when the bind ends, both are restored.
     */
    private val isBindingObserver = Observer { state: Boolean ->
        if (state) {
            dataBinding.tvBindOtherPhone.setEnabled(false)
            dataBinding.btnQuickBindPhone.setWaitingEnable(true, getString(R.string.express_button_bind_phone_loading_content))
        } else {
            dataBinding.tvBindOtherPhone.setEnabled(true)
            dataBinding.btnQuickBindPhone.setWaitingEnable(false, "")
        }
    }

    /**
     * Observers added with observeForever are not tied to the lifecycle, so they are removed here
     * before the activity goes away.
     */
    override fun onDestroy() {
        removeObservers()
        super.onDestroy()
    }

    /**
     * Bottom padding equals navigationBarHeight on big screens (isOpenTahitiOrPad) and on other
     * devices in portrait; only a non-big screen outside portrait gets none. For example, a phone
     * in landscape gets 0, and the same phone in portrait gets the navigation bar height.
     */
    fun updateBottomPadding() {
        val isBigScreen = DeviceUtils.isOpenTahitiOrPad()


        val isAddSceneReplyProtocol =
            !DeviceUtils.isOpenTahitiOrPad() && screenDirection() == Configuration.ORIENTATION_PORTRAIT

        val root = (dataBinding.rlQuickBind)
        if (!isBigScreen && !isAddSceneReplyProtocol) {
            root.setPadding(0, 0, 0, 0)
        } else {
            root.setPadding(0, 0, 0, navigationBarHeight)
        }
    }

    override fun finish() {
        super.finish()
        if (isTextMagic) {
            // Only text magic entries replace the closing transition, which is applied right after
            // super.finish.
            overridePendingTransition(R.anim.express_finish_close_enter, 34209868)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Refreshes the displayed phone number when the user comes back to this screen.
        dataBinding.tvQuickBindPhone.text = baseViewModel.getHonorPhoneNum()
    }


    override fun onResume() {
        super.onResume()
        // Re-applies the bottom padding on each resume so that it matches the current orientation.
        updateBottomPadding()
    }

    override fun applyWindowInsets(bottom: Int, windowInsets: WindowInsets) {
        super.applyWindowInsets(bottom, windowInsets)
        // Padding is recomputed only when the reported bottom inset differs from the stored
        // height. For example, an inset going from 0 to 120 when the navigation bar appears
        // triggers an update.
        if (navigationBarHeight != bottom) {
            navigationBarHeight = bottom
            updateBottomPadding()
        }
    }
}
