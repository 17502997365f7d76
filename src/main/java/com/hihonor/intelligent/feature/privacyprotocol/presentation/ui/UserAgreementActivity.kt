/*
 * Shows the user agreement in the base class's WebView, loaded either from a local file or from an
 * online URL. The online URL is built from a base URL resolved through GrsBaseUrlProvider and a
 * privacy version. onCreate reads the online flag and the version from the intent and sets
 * isOnlineMode before the base class starts; onWebViewReady then picks the path. The online path
 * needs both the version and the base URL, and it builds the URL only once both are present.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.annotation.SuppressLint
import android.os.Bundle
import com.hihonor.intelligent.feature.privacyprotocol.presentation.PrivacyControlManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import unnamed.AppContext
import unnamed.ClosePolicy
import unnamed.StringUtils2
import unnamed.WebViewHelper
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
     * Created on first use, which happens only when the version has to be queried.
     */
    private val privacyControlManagerLazy = lazy(PrivacyControlManagerFactory)

    private val privacyControlManager: PrivacyControlManager
        get() = privacyControlManagerLazy.value

    private val grsBaseUrl: String
        get() = baseUrlLazy.value

    /**
     * Online confirmation stores the online status before loading data. An offline one loads the
     * local page.
     */
    override fun onWebViewReady() {
        if (isOnline) {
            SPUtils.save(application, "isOnline", "isOnlineStatus", true)
            initContent()
        } else {
            loadContentOnMain()
        }
    }

    override fun getTitleScrollThreshold(): Int {
        return 210
    }

    @SuppressLint
    override fun initData() {
        pageType = "privacy_or_terms"
        fileName = "hiboard_user_agreement.html"
        isOnlineMode = isOnline
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // 先获取启动Activity时是否需要联网
            val intentExtra = intent.getStringExtra("intent_flag")
            isOnline = intentExtra != null && !StringUtils2.isBlank(intentExtra) && intentExtra == "intent_on_line_flag"
            privacyVersion = intent.getStringExtra("intent_flag_privacy_version")
        } catch (exp: Exception) {
            Logger.e(TAG, "intent get data error")
        }
        if (WindowUiUtils.shouldShowStartupGuide(AppContext.globalContext)) {
            Logger.d(TAG, "hide system bar")
            WindowUiUtils.applyDefaultSystemUiFlags(window)
        }
        // Set before super.onCreate, so the online mode is known before the base class loads the
        // page.
        isOnlineMode = isOnline
        super.onCreate(savedInstanceState)
        // 初始化隐私状态标志
        ClosePolicy.setProtocolAgreed(false)
    }

    private fun initOnlineUrl() {
        Logger.d(TAG, "initOnLineUrl baseUrl is baseUrl:%s,mVersion is:%s", baseUrl, privacyVersion)
        // If either piece is missing, this call just returns; the other call made from initContent
        // tries again once its piece is set.
        if (privacyVersion == null || baseUrl.isNullOrEmpty()) {
            Logger.w(
                TAG, "version:$privacyVersion, or base url not ready"
            )
            return
        }

        // Uses the same 1067 that initContent passes to queryLocalResponse.
        buildOnlineUrl(1067, 0)

        // Loads the online page once the WebView can be used.
        if (WebViewHelper.isWebViewAvailable()) {
            Logger.d(TAG, "invoke initData again")
            loadContentOnMain()
        }
    }

    /**
     * When the intent gave no version, the local lookup's callback stores it and calls
     * initOnlineUrl, while the direct call below runs regardless. Whichever call finds both the
     * version and baseUrl set builds the URL. For example, with a version from the intent, no
     * lookup is made and the direct call alone builds it.
     */
    private fun initContent() {
        if (privacyVersion.isNullOrBlank()) {
            privacyControlManager.queryLocalResponse(
                1067, "2"
            ) {
                privacyVersion = it
                initOnlineUrl()
            }
        }
        baseUrl = grsBaseUrl
        initOnlineUrl()
    }
}
