package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.annotation.SuppressLint
import android.os.Bundle
import com.hihonor.intelligent.feature.privacyprotocol.presentation.PrivacyControlManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import unnamed.AppContext
import unnamed.ClosePolicy
import unnamed.StringUtils2
import unnamed.WindowUiUtils

class UserAgreementActivity : BasePermissionActivity() {

    companion object {
        private const val TAG = "UserAgreementActivity"
    }

    var isOnline = false
    private var privacyVersion: String? = null

    // 获取联网地址
    private val baseUrlLazy = lazy(GrsBaseUrlProvider)

    /**
     * The manager is created on first use and then reused for this activity.
     */
    private val privacyControlManagerLazy = lazy(PrivacyControlManagerFactory)

    private val privacyControlManager: PrivacyControlManager
        get() = privacyControlManagerLazy.value

    private val baseUrl: String
        get() = baseUrlLazy.value

    /**
     * Online confirmation stores the online status before loading data. An offline confirmation
     * goes straight to home.
     */
    override fun onAgreementConfirmed() {
        if (isOnline) {
            SPUtils.save(application, "isOnline", "isOnlineStatus", true)
            initData()
        } else {
            jumpToHomeAndFinish()
        }
    }

    override fun getRequestCode(): Int {
        return 210
    }

    @SuppressLint
    override fun loadAgreementPage() {
        loadPageProtect("privacy_or_terms")
        loadLocalPage("hiboard_user_agreement.html")
        loadOnLineTips(isOnline)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // 先获取启动Activity时是否需要联网
            val intentExtra = intent.getStringExtra("intent_flag")
            // Same rule as elsewhere: only the exact "intent_on_line_flag" counts as online.
            isOnline = intentExtra != null && !StringUtils2.isBlank(intentExtra) && intentExtra == "intent_on_line_flag"
            privacyVersion = intent.getStringExtra("intent_flag_privacy_version")
        } catch (exp: Exception) {
            Logger.e(TAG, "intent get data error")
        }
        if (WindowUiUtils.shouldShowStartupGuide(AppContext.globalContext)) {
            Logger.d(TAG, "hide system bar")
            WindowUiUtils.applyDefaultSystemUiFlags(window)
        }
        // Called before super.onCreate, so the tips state is set before the base class loads the
        // page.
        loadOnLineTips(isOnline)
        // After the base setup, the agreed flag is reset to false, so each launch of this page
        // starts as not agreed.
        super.onCreate(savedInstanceState)
        // 初始化隐私状态标志
        ClosePolicy.setProtocolAgreed(false)
    }

    private fun initOnlineUrl() {
        Logger.d(TAG, "initOnLineUrl baseUrl is baseUrl:%s,mVersion is:%s", getWebBaseUrl(), privacyVersion)
        // Missing version or base URL ends the call here. The query callback calls it again once a
        // version arrives.
        if (privacyVersion == null || getWebBaseUrl().isNullOrEmpty()) {
            Logger.w(
                TAG, "version:$privacyVersion, or base url not ready"
            )
            return
        }

        setContinueToHomePageStatus(1067, 0)

        // Reloads the online page only when the earlier load failed.
        if (isUserAgreementLoadFailed) {
            Logger.d(TAG, "invoke initData again")
            loadInternetPage()
        }
    }

    override fun initData() {
        // The local query is asynchronous. initOnlineUrl runs now and again from the callback.
        if (privacyVersion.isNullOrBlank()) {
            privacyControlManager.queryLocalResponse(
                1067, "2"
            ) {
                privacyVersion = it
                initOnlineUrl()
            }
        }
        // The base URL is resolved on first access here and then cached by lazy.
        updateURL(baseUrl)
        initOnlineUrl()
    }
}
