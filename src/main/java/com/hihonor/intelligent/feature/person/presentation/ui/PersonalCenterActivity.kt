/*
 * Shows the personal center page: an account header with nickname and avatar, plus rows that open
 * the cards, settings, news, mine, quick service, suggestion, personal detail and help screens.
 * Account changes arrive as strings on the ACCOUNT_EVENT bus through accountObserver, and also
 * through loadAccountInfo during creation. Both paths edit a copy of the view model's PersonalInfo
 * and pass it to refreshAccountView, which publishes it and loads the avatar. Help and support
 * needs a login and a support SDK key. The login dialog stores a pending request code in rawId,
 * and the key is fetched lazily before the SDK is initialised once per first entry, as
 * SignWhitelist's flags mark it. Child screens return spId and spName, which the exit analytics
 * event sends on pause.
 */
package com.hihonor.intelligent.feature.person.presentation.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast
import android.widget.Toolbar

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.hihonor.android.support.SupportReq
import com.hihonor.android.support.SupportSDK
import com.hihonor.android.support.global.UserInfo
import com.hihonor.hiboard.feature_person.R
import com.hihonor.intelligent.app.activity.MvvmBaseActivity
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.extension.screenDirection
import com.hihonor.servicecore.utils.getCountry
import com.hihonor.servicecore.utils.getLanguage
import com.hihonor.servicecore.utils.startActivityForResultSafely
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

import unnamed.AccountFacade
import unnamed.AccountUtil
import unnamed.AnalyticsDelegate
import unnamed.AppConfigSwitch
import unnamed.AgCardTextSource
import unnamed.AppContext
import unnamed.ClosePolicy
import unnamed.DeviceConfig
import unnamed.DimenUtils
import unnamed.FileCacheUtils
import unnamed.ImageLoadOptions
import unnamed.MainThreadUtils
import unnamed.MineUtils
import unnamed.ModeReporter
import unnamed.PersonalCenterBindingBase
import unnamed.PersonalCenterConfig
import unnamed.PersonalInfo
import unnamed.PersonalViewModel
import unnamed.ResourceIdResolver
import unnamed.SignWhitelist
import unnamed.SystemBarHelper
import unnamed.ToolbarHelper
import unnamed.FrameworkWrapper
import unnamed.loadWithOptions

class PersonalCenterActivity : MvvmBaseActivity<PersonalCenterBindingBase, PersonalViewModel>() {
    /**
     * Despite its name, this holds the time of the last onResume. onPause measures against it to
     * skip exit events for short visits.
     */
    private var lastPauseTime: Long = 0
    /**
     * Supplies tp_id and tp_name to both analytics events; only its default-constructed values are
     * used here.
     */
    private var trackInfo: PersonalCenterConfig = PersonalCenterConfig()
    /**
     * Records whether the red dot is attached to the suggestion title, so showRedDot and
     * hideRedDot only touch the view on a real change.
     */
    private var hasRedDot = false
    // Request code of the action waiting for a login
    private var rawId = -1
    /**
     * Parsed from the asset the first time getHelperString runs, so a missing or malformed file
     * throws then, not when the activity is built.
     */
    private val helperJsonObject: JSONObject by lazy { JSONObject(FileCacheUtils.readAssetText("support/support.json")) }
    /**
     * Read from the app config with an empty default. When it is empty, fetchHelperAppKey or
     * jumpToHelpPage fills it from AppConfigManager.getHelperSdkAppKey before the support SDK is
     * initialised.
     */
    private var mAppKey: String? = AppConfigManager.getValue<String>("helper_sdk_app_key", "")
    /**
     * Phone toolbar; setupToolbar creates it only when the device is not a pad.
     */
    private var mToolbar: Toolbar? = null
    /**
     * Pad toolbar; setupToolbar creates exactly one of the two toolbars.
     */
    private var mHwToolbar: Toolbar? = null

    /**
     * Kept so onDestroy can dismiss a login dialog that is still open.
     */
    private var mLoginDialog: AlertDialog? = null
    /**
     * The avatar load in progress. It is cancelled before a new one starts, so a slow older URL
     * cannot overwrite a newer avatar.
     */
    private var loadHeadJob: Job? = null
    private var spId: String? = "H00" // 设置页跳转过来时的spID，默认H00
    /**
     * Source page name from the last child result, sent together with spId in the exit event.
     */
    private var spName: String? = "main_page"

    /**
     * Registered with observeForever, so it is not bound to the lifecycle and onDestroy must
     * remove it. Every branch edits a copy of the view model's PersonalInfo and leaves the
     * LiveData untouched until refreshAccountView publishes it. When the view model holds no
     * value, the copy is null and refreshAccountView does nothing.
     */
    private val accountObserver: Observer<String> by lazy {
        Observer<String> {
            Logger.i(TAG, "PersonalCenterActivity accountObserver it : $it")
            it?.let {
                when (it) {
                    "ACCOUNT_LOGIN_OUT" -> {
                        // Logout restores the default nickname and an empty head URL, so
                        // loadHeadImage shows the default avatar. Passing isLoginOut as true
                        // forces the login prompt row to show.
                        val updatedPersonalInfo = viewModel.personalInfo.value?.copy()?.apply {
                            userHeadUrl = ""
                            userNickName = getString(R.string.personal_user_nick_name)
                        }
                        refreshAccountView(updatedPersonalInfo, true)
                        return@let
                    }

                    "ACCOUNT_NICK_NAME_CHANGE_EVENT" -> {
                        // The callback reports the current login state. A nickname change is
                        // applied only while logged in, and a blank display name falls back to the
                        // default nickname.
                        AccountFacade.registerLoginStateCallback { isLogin ->
                            if (isLogin) {
                                val updatedPersonalInfo = viewModel.personalInfo.value?.copy()?.apply {
                                    val nickname = AccountUtil.getAccountField(AccountUtil.AccountInfoField.DisplayName).let { name ->
                                        if (name.isBlank()) {
                                            getString(R.string.personal_user_nick_name)
                                        } else {
                                            name
                                        }
                                    }
                                    userNickName = nickname
                                }
                                refreshAccountView(updatedPersonalInfo)
                            }
                        }
                        return@let
                    }

                    "ACCOUNT_HEAD_URL_CHANGE_EVENT" -> {
                        // A new head URL is applied only while logged in; an empty URL from the
                        // account makes loadHeadImage show the default avatar.
                        AccountFacade.registerLoginStateCallback { loginStatus ->
                            if (loginStatus) {
                                val updatedPersonalInfo = viewModel.personalInfo.value?.copy()?.apply {
                                    userHeadUrl = AccountUtil.getAccountField(
                                            AccountUtil.AccountInfoField.HeadPictureURL
                                        )
                                }
                                refreshAccountView(updatedPersonalInfo)
                            }
                        }
                        return@let
                    }

                    "ACCOUNT_INIT_SUCCESS", "ACCOUNT_USER_CHANGE" -> {
                        // This copy shadows the lambda's it. nickName and headUrl keep the old
                        // values, so only a real change triggers a refresh.
                        val it = viewModel.personalInfo.value?.copy()
                        val nickName = viewModel.personalInfo.value?.userNickName
                        val headUrl = viewModel.personalInfo.value?.userHeadUrl
                        var displayName =
                            AccountUtil.getAccountField(AccountUtil.AccountInfoField.DisplayName)
                        // The comparison uses the raw display name, before the blank fallback.
                        // Example: the stored nickname is the default text and the account name is
                        // blank. The two differ, so the copy gets the default text again. The
                        // later check then finds nothing changed and skips the refresh.
                        if (it?.userNickName != displayName) {
                            displayName = if (displayName.isBlank()) {
                                getString(R.string.personal_user_nick_name)
                            } else {
                                displayName
                            }
                            it?.userNickName = displayName
                        }
                        if (it?.userHeadUrl != AccountUtil.getAccountField(AccountUtil.AccountInfoField.HeadPictureURL)) {
                            it?.userHeadUrl = AccountUtil.getAccountField(
                                    AccountUtil.AccountInfoField.HeadPictureURL
                                )
                        }
                        if (nickName != it?.userNickName || headUrl != it?.userHeadUrl) {
                            refreshAccountView(it)
                        }
                        // A non-empty user ID means the login has finished. If the login dialog
                        // was opened from help and support (rawId 2) and the account is not a
                        // teenager account, the help page opens now.
                        if (AccountUtil.getAccountField(AccountUtil.AccountInfoField.UserID)
                                .isNotEmpty()
                        ) {
                            if (REQUEST_CODE_HELPER_AND_SUPPORT == rawId && !AccountFacade.isTeenager()) {
                                jumpToHelpPage()
                            }
                        }
                        // The pending request is dropped on every init or user change, whether or
                        // not it was acted on.
                        clearRequestCode()
                    }
                }
            }
        }
    }

    /**
     * Called through initData during creation. reloadHeadImage runs first to retry an avatar that
     * failed earlier.
     */
    private fun loadAccountInfo() {
        reloadHeadImage()
        // The copy is null when the view model holds no PersonalInfo; refreshAccountView then
        // returns without changing anything.
        val newPersonalInfo = viewModel.personalInfo.value?.copy()
        // When AccountUtil.isNotLoggedIn(true) is true, account info is fetched by a suspend call
        // on the IO dispatcher. Otherwise the cached fields are read synchronously, with no blank
        // fallback for the nickname.
        if (AccountUtil.isNotLoggedIn(true)) {
            lifecycleScope.launch(Dispatchers.IO) {
                val info = AccountUtil.getAccountInfoSuspend()
                val nickname =
                    info?.displayName?.takeIf { it.isNotBlank() } ?: getString(R.string.personal_user_nick_name)
                newPersonalInfo?.userNickName = nickname
                // Without a network the head URL is set to empty, so the default avatar shows
                // instead of a load that would fail.
                val headUrl = if (NetworkStateManager.isNetworkAvailable()) {
                    info?.headPictureURL
                } else {
                    ""
                }
                newPersonalInfo?.userHeadUrl = headUrl
                // refreshAccountView moves its work to the main thread itself, so it can be called
                // from this IO coroutine.
                refreshAccountView(newPersonalInfo)
            }
        } else {
            val headPictureURL =
                AccountUtil.getAccountField(AccountUtil.AccountInfoField.HeadPictureURL)
            newPersonalInfo?.userNickName = AccountUtil.getAccountField(AccountUtil.AccountInfoField.DisplayName)
            newPersonalInfo?.userHeadUrl = headPictureURL
            refreshAccountView(newPersonalInfo)
        }
    }

    /**
     * Both the nickname view and the account info row open the login page.
     */
    private fun bindClickListeners() {
        dataBinding.userNickNameView.setOnClickListener { openHonorId(it) }
        dataBinding.cardsItem.setOnClickListener { openCardsService(it) }
        dataBinding.settingsItem.setOnClickListener { openSetting(it) }
        dataBinding.infoFlow.setOnClickListener { openInfoFlow(it) }
        dataBinding.mineItem.setOnClickListener { openMineSetting(it) }
        dataBinding.helperItem.setOnClickListener { jumpToHelperAndSupport(it) }
        dataBinding.serviceItem.setOnClickListener { openFastApp(it) }
        dataBinding.personalInfoLl.setOnClickListener { openHonorId(it) }
        dataBinding.yoyoAdviseItem.setOnClickListener { openYoyoAdviseSetting(it) }
        dataBinding.personalDetailItem.setOnClickListener { openPersonalDetail(it) }
    }

    /**
     * Draws a 6 by 6 dp red dot at the end side of the suggestion title, with a 4 dp gap. Once the
     * flag is set, repeated calls do nothing.
     */
    private fun showRedDot() {
        if (hasRedDot) return
        val redDot = ContextCompat.getDrawable(this, R.drawable.red_dot)
        redDot?.setBounds(
            0,
            0,
            DensityUtils.dp2px(6f),
            DensityUtils.dp2px(6f)
        )
        dataBinding.yoyoTitleView.setCompoundDrawablesRelative(
            null,
            null,
            redDot,
            null
        )
        dataBinding.yoyoTitleView.compoundDrawablePadding = DensityUtils.dp2px(4f)
        hasRedDot = true
    }

    /**
     * Reads the FastApp card's current subtitle once at startup; the card observer in
     * observeAccountEvents keeps the row updated afterwards.
     */
    private fun loadFastAppState() {
        val cardInfo = ModeReporter.getCardRepository()?.getCard(FAST_APP)
        val code = cardInfo?.getSubTitle()
        updateFastAppCard(code)
    }

    /**
     * Returns early unless an app key exists and the page is resumed. The app code and server URL
     * come from the asset JSON, and the current language also serves as the default language.
     */
    private fun initSupportSdk2() {
        if (mAppKey.isNullOrEmpty() || !isActResumed()) {
            Logger.d(TAG, "supportSdk init and preload failed")
            return
        }
        val req =
            SupportReq.Builder()
                .setAppCode(getHelperString(KEY_APP_CODE))
                .setAppKey(mAppKey)
                .setCountryCode(getCountry())
                .setLanguageCode(getLanguage())
                .setDefaultLanguageCode(getLanguage())
                .setSupportServerUrl(getReleaseUrl())
                .build()
        SupportSDK.init(req, AppContext.context())
        Logger.d(
            TAG,
            "supportSdk appCode = %s, appKey = %s, countryCode = %s, languageCode = %s, supportServerUrl = %s",
            req.appCode,
            req.appKey,
            req.countryCode,
            req.languageCode,
            req.supportServerUrl
        )
        // Clearing the first-enter flag (SignWhitelist's flagA, true until then) stops later
        // resumes from initialising the SDK again.
        SignWhitelist.flagA = false
    }

    /**
     * Order matters here. initData fills the titles before the view model is bound, and
     * setupToolbar installs the action bar before the actionBar calls style it.
     */
    private fun initViews() {
        initData()
        val direction = screenDirection()
        refreshColumn(direction, dataBinding.scrollView)

        dataBinding.setViewModel(viewModel)
        initBlurPattern(dataBinding.hnBlurPattern)
        setupToolbar()
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeAsUpIndicator(com.hihonor.hiboard.R.drawable.ic_back)
        actionBar?.setTitle(com.networkbench.R.string.app_name)
        // When the callback reports a login but AccountUtil.isNotLoggedIn(true) still returns
        // true, the account is refreshed.
        AccountFacade.registerLoginStateCallback { isLogin ->
            if (isLogin) {
                if (AccountUtil.isNotLoggedIn(true)) {
                    AccountUtil.refreshAccount()
                }
            }
        }

        adjustBottomPadding()
        loadFastAppState()

        // Card types change with the visibility of the mine and suggestion rows. The news row gets
        // 2 when the mine row shows and 3 when it is hidden. The quick service row gets 2 when the
        // suggestion row shows and 1 otherwise.
        if (MineUtils.isMineAvailable) {
            dataBinding.mineItem.visibility = View.VISIBLE
            dataBinding.infoFlow.setCardType(2)
        } else {
            dataBinding.mineItem.visibility = View.GONE
            dataBinding.infoFlow.setCardType(3)
        }

        if (AppConfigSwitch.isEnabled()) {
            dataBinding.yoyoAdviseItem.visibility = View.VISIBLE
            dataBinding.serviceItem.setCardType(2)
        } else {
            dataBinding.yoyoAdviseItem.visibility = View.GONE
            dataBinding.serviceItem.setCardType(1)
        }
        // The custom navigation bar background is shown only on devices that have no navigation
        // bar.
        if (SystemBarHelper.hasNavigationBar(this)) {
            dataBinding.viewCustomNavigationBarBg.visibility = View.GONE
        } else {
            dataBinding.viewCustomNavigationBarBg.visibility = View.VISIBLE
        }
    }

    /**
     * Clears the window background, updates the status bar and lets the content extend into the
     * display cutout.
     */
    private fun setupWindow() {
        window.setBackgroundDrawable(null)
        BarUtils.updateStatusBar(this, true)
        val attr = window.getAttributes()
        // Throwable is caught so an unsupported framework call only logs. setAttributes still runs
        // afterwards and applies whatever was set before the failure.
        try {
            // Short-edges cutout mode is applied only on API 28 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attr.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkWrapper.setDisplaySideMode(window.getAttributes(), 1)
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
        window.setAttributes(attr)
    }

    /**
     * Like every entry opener, this ignores repeated taps through DoubleClickUtils and marks the
     * intent when the page runs in a split. This one also passes H00 as the source ID.
     */
    private fun openCardsService(view: View) {
        if (!DoubleClickUtils.isDoubleClick(view)) {
            val intent = Intent(this@PersonalCenterActivity, CardsServiceActivity::class.java)
            if (isSplitActivity() == true) {
                intent.putExtra("IS_SPLIT_ACTIVITY", "IS_SPLIT_ACTIVITY")
            }
            intent.putExtra("sp_id_for_switch", "H00")
            // Started for a result so the returned sp_id and sp_Name reach onActivityResult.
            startActivityForResultSafely(intent, REQUEST_CODE_CARDS_SETTING)
        }
    }

    /**
     * Uses the same request code as the cards screen; onActivityResult does not tell the two
     * apart.
     */
    private fun openFastApp(view: View) {
        Logger.d(TAG, "jump to fastApp activity!")
        if (!DoubleClickUtils.isDoubleClick(view)) {
            val intent = Intent(this@PersonalCenterActivity, FastAppActivity::class.java)
            if (isSplitActivity() == true) {
                intent.putExtra("IS_SPLIT_ACTIVITY", "IS_SPLIT_ACTIVITY")
            }
            startActivityForResultSafely(intent, REQUEST_CODE_CARDS_SETTING)
        }
    }

    /**
     * 打开帮助与支持
     */
    private fun jumpToHelpPage() {
        // With no key yet, the key is fetched on IO while the loading flag is set. A failure shows
        // the server-disconnected toast, and a success initialises and launches the SDK. The
        // loading flag is cleared in both cases.
        if (mAppKey.isNullOrEmpty()) {
            Logger.d(TAG, "supportSdk AppKey is Empty")
            lifecycleScope.launch(Dispatchers.Main) {
                viewModel.loading.value = true
                mAppKey = withContext(Dispatchers.IO) {
                    AppConfigManager.getHelperSdkAppKey()
                }
                if (mAppKey.isNullOrEmpty()) {
                    Logger.d(TAG, "supportSdk AppKey isNullOrEmpty")
                    ToastUtils.showMessage(
                        applicationContext,
                        resources.getString(com.hihonor.hiboard.R.string.common_server_disconnected),
                        Toast.LENGTH_SHORT
                    )
                } else {
                    Logger.d(TAG, "initSupportSdk()")
                    // initSupportSdk2 skips initialisation when the page is not resumed, but
                    // launchSupportSdk still runs afterwards.
                    initSupportSdk2()
                    launchSupportSdk()
                }
                viewModel.loading.value = false
            }
        } else {
            Logger.d(TAG, "supportSdk AppKey is not Empty")
            launchSupportSdk()
        }
    }

    /**
     * When the user is not logged in, the login dialog opens with request code 2. Once login
     * completes, the account observer receives ACCOUNT_INIT_SUCCESS or ACCOUNT_USER_CHANGE and
     * opens the help page.
     */
    private fun jumpToHelperAndSupport(view: View) {
        Logger.d(TAG, "jump to helperAndSupport activity!")
        if (!DoubleClickUtils.isDoubleClick(view)) {
            AccountFacade.registerLoginStateCallback { isLogin ->
                if (isLogin) {
                    jumpToHelpPage()
                } else {
                    Logger.d(TAG, "is not login")
                    showLoginDialog(this, REQUEST_CODE_HELPER_AND_SUPPORT)
                }
            }
        }
    }

    private fun openInfoFlow(view: View) {
        if (!DoubleClickUtils.isDoubleClick(view)) {
            val intent = Intent(this@PersonalCenterActivity, InfoFlowActivity::class.java)
            if (isSplitActivity() == true) {
                intent.putExtra("IS_SPLIT_ACTIVITY", "IS_SPLIT_ACTIVITY")
            }
            startActivityForResultSafely(intent, REQUEST_CODE_CARDS_SETTING)
        }
    }

    /**
     * Started without a result, so returning from it leaves spId and spName unchanged.
     */
    private fun openPersonalDetail(view: View) {
        if (!DoubleClickUtils.isDoubleClick(view)) {
            val intent = Intent(this@PersonalCenterActivity, PersonalDetailActivity::class.java)
            if (isSplitActivity() == true) {
                intent.putExtra("IS_SPLIT_ACTIVITY", "IS_SPLIT_ACTIVITY")
            }
            startActivitySafely(intent)
        }
    }

    /**
     * Also started without a result; the mine row exists only when MineUtils.isMineAvailable, as
     * initViews sets it.
     */
    private fun openMineSetting(view: View) {
        if (!DoubleClickUtils.isDoubleClick(view)) {
            val intent = Intent(this@PersonalCenterActivity, MineSettingActivity::class.java)
            if (isSplitActivity() == true) {
                intent.putExtra("IS_SPLIT_ACTIVITY", "IS_SPLIT_ACTIVITY")
            }
            startActivitySafely(intent)
        }
    }

    private fun openSetting(view: View) {
        Logger.d(TAG, "jump to setting activity!")
        if (!DoubleClickUtils.isDoubleClick(view)) {
            val intent = Intent(this@PersonalCenterActivity, SettingActivity::class.java)
            if (isSplitActivity() == true) {
                intent.putExtra("IS_SPLIT_ACTIVITY", "IS_SPLIT_ACTIVITY")
            }

            // 从个人中心跳转过去时的spID
            intent.putExtra("sp_id_for_switch", "H00")
            startActivityForResultSafely(intent, REQUEST_CODE_CARDS_SETTING)
        }
    }

    private fun openYoyoAdviseSetting(view: View) {
        if (!DoubleClickUtils.isDoubleClick(view)) {
            val intent =
                Intent(this@PersonalCenterActivity, YoyoAdviseSettingActivity::class.java)
            if (isSplitActivity() == true) {
                intent.putExtra("IS_SPLIT_ACTIVITY", "IS_SPLIT_ACTIVITY")
            }
            startActivityForResultSafely(intent, REQUEST_CODE_CARDS_SETTING)
        }
    }

    /**
     * A failed load stores the URL in the view's tag and a successful one clears it.
     * reloadHeadImage uses that tag to retry on the next resume.
     */
    private fun loadHeadImage(headImageUri: String?) {
        try {
            if (null != loadHeadJob) {
                Logger.d(TAG, "cancel")
                loadHeadJob?.cancel()
                loadHeadJob = null
            }
            // A blank URL first clears any pending Glide request on the view, so an older load
            // cannot land after the default avatar is set.
            if (headImageUri.isNullOrBlank()) {
                cancelLoadImage(this, dataBinding.personalHead)
            }
            loadHeadJob = lifecycleScope.launch(Dispatchers.Main) {
                // The tag is cleared at the start, so a retry is not triggered again while this
                // load is running.
                dataBinding.personalHead.tag = null
                val defaultHead =
                    ContextCompat.getDrawable(this@PersonalCenterActivity, R.drawable.icon_card_head)
                if (headImageUri.isNullOrBlank()) {
                    dataBinding.personalHead.setImageDrawable(defaultHead)
                } else {
                    dataBinding.personalHead.loadWithOptions(
                        load = headImageUri,
                        placeHolderDrawable = dataBinding.personalHead.drawable ?: defaultHead,
                        errorDrawable = defaultHead,
                        skipMemoryCache = false,
                        diskCacheStrategy = ImageLoadOptions.TransformType.CircleCrop,
                        transformation = arrayOf(),
                    ) { callbacks ->
                        callbacks.setOnStringAction { exception ->
                            Logger.i(TAG, "refreshHead error")
                            dataBinding.personalHead.tag = headImageUri
                        }
                        callbacks.setOnDrawableAction { drawable ->
                            Logger.i(TAG, "refreshHead success")
                            dataBinding.personalHead.tag = null
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    /**
     * Tapping the account area always opens the login page, whatever the login state.
     */
    private fun openHonorId(view: View) {
        if (!DoubleClickUtils.isDoubleClick(view)) {
            Logger.d(TAG, "jump to HonorID activity!")
            AccountUtil.openLoginPage(this)
        }
    }

    /**
     * 帐号监听
     */
    private fun observeAccountEvents() {
        // observeForever delivers events even while the page is paused or stopped.
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java)
            .observeForever(accountObserver)

        // This card observer is bound to the activity's lifecycle and updates the quick service
        // row whenever the FastApp card changes. When there is no FastApp card the code is null,
        // which shows the row.
        ModeReporter.getCardRepository()?.observeCards(this) { floorList: List<AgCardTextSource> ->
            val card = floorList.firstOrNull { it.getTitle() == FAST_APP }
            val code = card?.getSubTitle()
            updateFastAppCard(code)
        }
    }

    /**
     * Plays the close animations after the activity finishes.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            ResourceIdResolver.getActivityCloseEnterAnim(),
            ResourceIdResolver.getActivityCloseExitAnim()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base class sees it during creation.
        setMIsPenetrate(true)
        super.onCreate(savedInstanceState)
        // Observers are registered first, then the window, views and click listeners are set up.
        observeAccountEvents()
        setupWindow()
        initViews()
        bindClickListeners()
    }

    /**
     * Phones get ToolbarHelper's toolbar and pads get the pad toolbar. Either one is added to the
     * container, made the action bar and tied to the scroll view's blur.
     */
    private fun setupToolbar() {
        val scrollView = dataBinding.scrollView
        val hnBlurPattern = dataBinding.hnBlurPattern
        val hnBlurTop = dataBinding.hnBlurTop
        if (!DeviceConfig.isPadDevice()) {
            mToolbar = ToolbarHelper.create(this)
            dataBinding.toolBarContainLayout.addView(mToolbar)
            mToolbar?.apply {
                setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(this)
                setupBlurToolbar(this, scrollView, hnBlurPattern, hnBlurTop)
            }
        } else {
            mHwToolbar = createPadToolbar(this)
            dataBinding.toolBarContainLayout.addView(mHwToolbar)
            mHwToolbar?.apply {
                setBackgroundColor(getColor(com.hihonor.hiboard.R.color.magic_color_bg_cardview))
                setActionBar(mHwToolbar)
                setupBlurToolbar(this, scrollView, hnBlurPattern, hnBlurTop)
            }
        }
    }

    /**
     * Sets emptyView's height to 24 dp, plus the navigation bar height on large screens that have
     * one. Example: at density 3 with a 126 px bar, the height is 126 + 72 = 198 px. The cast
     * needs emptyView to sit inside a LinearLayout.
     */
    private fun adjustBottomPadding() {
        val marginView = dataBinding.emptyView
        val layoutParams = marginView.layoutParams
        (layoutParams as LinearLayout.LayoutParams).also {
            if (DeviceConfig.isLargeScreen() && BarUtils.hasNavigationBar(this)) {
                it.height = BarUtils.getNavigationBarHeight(this) +
                        DimenUtils.dpToPx(this, VERTICAL_SPACE)
            } else {
                it.height = DimenUtils.dpToPx(this, VERTICAL_SPACE)
            }
            marginView.layoutParams = it
        }
    }

    /**
     * Columns and bottom spacing are recomputed for the new orientation and size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val direction = screenDirection()
        refreshColumn(direction, dataBinding.scrollView)
        adjustBottomPadding()
    }

    /**
     * Titles and account info are written into PersonalInfo before initViews binds the view model.
     */
    private fun initData() {
        setMenuTitles()
        hideUnsupportedEntries()
        loadAccountInfo()
    }

    /**
     * Only the exact subtitle "off" hides the quick service row; any other value, null included,
     * shows it. The cards row's card type follows that choice.
     */
    private fun updateFastAppCard(code: String?) {
        if (code == "off") {
            dataBinding.serviceItem.visibility = View.GONE
            dataBinding.cardsItem.setCardType(1)
        } else {
            dataBinding.serviceItem.visibility = View.VISIBLE
            dataBinding.cardsItem.setCardType(2)
        }
    }

    /**
     * On pads the help row is hidden and the settings group changes its card type.
     */
    private fun hideUnsupportedEntries() {
        if (DeviceConfig.isPadDevice()) {
            dataBinding.helperItem.visibility = View.GONE
            dataBinding.settingsItemRoot.setCardType(0)
        }
    }

    /**
     * Titles are written into the existing PersonalInfo in place. If the view model holds none,
     * only the news title is set.
     */
    private fun setMenuTitles() {
        viewModel.personalInfo.value?.cardsTitle = getString(R.string.personal_cards_item_name)
        // The binding leaves the news row's title to the page.
        dataBinding.infoFlowTitle.text = getString(R.string.personal_news_service)
        viewModel.personalInfo.value?.settingsTitle = getString(R.string.personal_setting_item_name)
        viewModel.personalInfo.value?.helperTitle = getString(R.string.personal_helper_item_name)
        // The quick service row (it opens FastAppActivity) shows its switch page's title.
        viewModel.personalInfo.value?.serviceTitle = getString(R.string.personal_quick_service_switch_title)
        viewModel.personalInfo.value?.mineTitle = getString(R.string.mine_tab_name)
        viewModel.personalInfo.value?.yoyoTitle = getString(R.string.personal_yoyo_item_name)
        viewModel.personalInfo.value?.personalDetailTitle = getString(R.string.personal_detail_item_name)
        viewModel.personalInfo.value?.tipTitle = getString(R.string.personal_update_item_name)
    }

    /**
     * The request code is stored before the dialog shows. Confirming opens the login page and
     * keeps the code for the account observer; cancelling clears it.
     */
    private fun showLoginDialog(mActivity: Activity, requestCode: Int) {
        val customView = View.inflate(
            mActivity,
            R.layout.login_center_title_layout,
            null
        )
        val centerTitle = customView.findViewById<HwTextView>(R.id.center_title)
        centerTitle.setText(R.string.account_bind_login_content)
        rawId = requestCode
        mLoginDialog = DialogUtils.showConfirmDialog(
            mActivity,
            "",
            "",
            customView,
            mActivity.resources.getString(R.string.account_bind_comfirm_login),
            mActivity.resources.getString(R.string.account_bind_cancel_login),
            true,
            DialogInterface.OnClickListener { _, _ ->
                AccountUtil.openLoginPage(mActivity)
            },
            DialogInterface.OnClickListener { _, _ ->
                clearRequestCode()
            },
            null
        )
    }

    /**
     * Every result overwrites spId and spName, whatever the request code. A null data intent sets
     * both to null, which trackPageExit sends as empty strings.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            Logger.d(
                TAG,
                "==========resultCode=$resultCode，requestCode=$requestCode "
            )
            spId = data?.getStringExtra("sp_id")
            spName = data?.getStringExtra("sp_Name")
            Logger.d(TAG, "==========spID $spId, spName $spName")
        } catch (e: Exception) {
            Logger.e(TAG, "onActivityResult exception: Intent")
        }
    }

    override fun onBackPressed() {
        Logger.i(TAG, "onBackPressed")
        super.onBackPressed()
    }

    /**
     * Back clears the pending login request, so a later login does not open the help page.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Logger.i(TAG, "onKeyDown")
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearRequestCode()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Exit events are sent only when more than 1000 ms have passed since the last resume. Example:
     * resuming at 10000 and pausing at 10800 gives 800, so no event is sent.
     */
    override fun onPause() {
        super.onPause()
        if (System.currentTimeMillis() - lastPauseTime > 1000) {
            trackPageExit()
        }
        SignWhitelist.flagD = false
    }

    /**
     * The red dot and any failed avatar are refreshed on every resume.
     */
    override fun onResume() {
        super.onResume()
        updateRedDot()
        reloadHeadImage()
        lastPauseTime = System.currentTimeMillis()
        // SignWhitelist's flagD tells whether this page is resumed, flagA whether it is entered first.
        SignWhitelist.flagD = true
        Logger.d(TAG, "onResume isFirstEnter = ${SignWhitelist.flagA}")
        // On first entry the SDK is initialised directly when a key exists; otherwise the key is
        // fetched first.
        if (SignWhitelist.flagA) {
            if (mAppKey.isNullOrEmpty()) {
                Logger.d(TAG, "init supportSdk AppKey isNullOrEmpty")
                fetchHelperAppKey()
            } else {
                initSupportSdk2()
            }
        }
    }

    /**
     * Glide's clear cancels pending loads for the view and releases its image.
     */
    private fun cancelLoadImage(context: Context, imageView: HwImageView?) {
        if (imageView == null) {
            Logger.i(TAG, "cancelLoadImage view is null")
            return
        }
        Glide.with(context).clear(imageView)
    }

    /**
     * The red dot shows when either ClosePolicy check is true and is removed otherwise.
     */
    private fun updateRedDot() {
        if (ClosePolicy.shouldShowRedDot() || ClosePolicy.hasNewAdvise()) {
            showRedDot()
        } else {
            hideRedDot()
        }
    }

    private fun hideRedDot() {
        if (!hasRedDot) return
        dataBinding.yoyoTitleView.setCompoundDrawablesRelative(null, null, null, null)
        dataBinding.yoyoTitleView.compoundDrawablePadding = 0
        hasRedDot = false
    }

    /**
     * Lays out the root view again and applies the new rotation to the child views.
     */
    override fun refreshUI(rotation: Int) {
        super.refreshUI(rotation)
        setLayout(dataBinding.linRootView)
        Logger.d(
            TAG, "rotation =$rotation"
        )
        setAllRotation(rotation)
    }

    /**
     * The login callback supplies a token, and a null token becomes an empty string. The user ID
     * is read again each time the SDK asks for it. The click event is logged before the SDK
     * launches.
     */
    private fun launchSupportSdk() {
        AccountUtil.addLoginCallback { token, _ ->
            val accessToken = token ?: ""
            SupportSDK.setUserInfo(object : UserInfo {
                override fun getAccessToken(): String {
                    return accessToken
                }

                override fun getUserId(): String {
                    return AccountUtil.getAccountField(AccountUtil.AccountInfoField.UserID)
                }
            })
        }
        trackHelpClick()
        SupportSDK.launchSdk(this, false)
    }

    /**
     * Records the help-and-service click together with the page's region and source.
     */
    private fun trackHelpClick() {
        val data = LinkedHashMap<String, String>()
        data["tp_id"] = trackInfo.regionCode
        data["tp_name"] = trackInfo.sourcePage
        data["btn_name"] = "help_and_service"
        AnalyticsDelegate.trackEvent(0, "880501115", data)
    }

    /**
     * Missing source values are sent as empty strings.
     */
    private fun trackPageExit() {
        val data = LinkedHashMap<String, String>()
        data["sp_id"] = spId ?: ""
        data["sp_name"] = spName ?: ""
        data["tp_id"] = trackInfo.regionCode
        data["tp_name"] = trackInfo.sourcePage
        AnalyticsDelegate.trackEvent(0, "880501101", data)
    }

    override fun onWindowInsetsChanged(bottomHeight: Int, windowInsets: WindowInsets) {
        super.onWindowInsetsChanged(bottomHeight, windowInsets)
        updateBlurPatternInsets(dataBinding.hnBlurPattern, windowInsets)
    }

    /**
     * -1 means no action is waiting for a login.
     */
    fun clearRequestCode() {
        rawId = -1
    }

    /**
     * Runs on the main thread through MainThreadUtils.launchOnMain, and a null info does nothing.
     * The login row is hidden only when logged in and not logging out. Otherwise the row is shown
     * and the helper list card type becomes 3.
     */
    fun refreshAccountView(
        PersonalInfo: PersonalInfo?, isLoginOut: Boolean = false,
    ) {
        MainThreadUtils.launchOnMain {
            PersonalInfo ?: return@launchOnMain
            AccountFacade.registerLoginStateCallback { isLogin ->
                if (!isLoginOut && isLogin) {
                    dataBinding.personalInfoLl.visibility = View.GONE
                    dataBinding.accountDivider.visibility = View.GONE
                } else {
                    dataBinding.helperItemHnListCardLayout.setCardType(3)
                    dataBinding.personalInfoLl.visibility = View.VISIBLE
                    dataBinding.accountDivider.visibility = View.VISIBLE
                }
            }
            Logger.d(TAG, "refreshAccountInfo isLoginOut = %s", isLoginOut)
            // setValue needs the main thread, which launchOnMain provides; loadHeadImage then
            // cancels any older avatar load.
            viewModel.personalInfo.setValue(PersonalInfo)
            loadHeadImage(PersonalInfo.userHeadUrl) //设置头像
        }
    }

    /**
     * The dialog is dismissed before super.onDestroy. The forever observer is removed so the bus
     * no longer holds the activity.
     */
    override fun onDestroy() {
        mLoginDialog?.let {
            dismissDialog(it)
        }
        super.onDestroy()
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java)
            .removeObserver(accountObserver)
    }

    /**
     * The base class uses this content view ID.
     */
    override fun getContentViewIds(): IntArray {
        return intArrayOf(R.id.ll_content)
    }

    override fun getVariableId(): Int {
        return 7536646
    }

    /**
     * Layout inflated by the base class for dataBinding.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_personal_center
    }

    override fun getViewModelClass(): Class<PersonalViewModel> {
        return PersonalViewModel::class.java
    }

    /**
     * Only retries when an earlier load failed and left its URL in the tag.
     */
    fun reloadHeadImage() {
        val headImageUri = dataBinding.personalHead.tag
        if (headImageUri != null) {
            loadHeadImage(headImageUri.toString())
        }
    }

    /**
     * launchWhenResumed suspends the block while the page is not resumed. The SDK is initialised
     * only if a non-empty key comes back.
     */
    private fun fetchHelperAppKey() {
        lifecycleScope.launchWhenResumed {
            mAppKey = withContext(Dispatchers.IO) {
                AppConfigManager.getHelperSdkAppKey()
            }
            if (!mAppKey.isNullOrEmpty()) {
                initSupportSdk2()
            }
        }
    }

    /**
     * JSONObject.getString throws JSONException when the key is absent or null.
     */
    private fun getHelperString(key: String): String {
        return helperJsonObject.getString(key)
    }

    private fun getReleaseUrl(): String {
        return getHelperString(KEY_RELEASE_URL)
    }

    companion object {
        private const val TAG = "PersonalCenterActivity"
        private const val FAST_APP = "FastApp"
        private const val KEY_APP_CODE = "app_code"
        private const val KEY_RELEASE_URL = "release_url"
        /**
         * Shared by every child screen started for a result. REQUEST_CODE_HELPER_AND_SUPPORT marks
         * a pending help request in rawId.
         */
        private const val REQUEST_CODE_CARDS_SETTING = 1
        private const val REQUEST_CODE_HELPER_AND_SUPPORT = 2
        /**
         * Bottom spacing in dp, converted to pixels in adjustBottomPadding.
         */
        private const val VERTICAL_SPACE = 24f
    }
}
