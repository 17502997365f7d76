/*
 * Shows the privacy statement in the base WebView page. It goes online when the intent flag
 * matches or shouldShowStartupGuide returns false, and otherwise uses the local file
 * hiboard_privacy_policy.html. Online mode saves a status flag, sets baseUrl from a lazy GRS
 * lookup, and needs a privacy version before loading. The version comes from the intent or, when
 * missing, from a controlManager query. loadContentIfReady runs both right after baseUrl is set
 * and from the query callback, so the load happens once both values are present, whichever arrives
 * last. FeatureFlags is disabled after base setup.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.annotation.SuppressLint
import android.os.Bundle

import com.hihonor.intelligent.feature.privacyprotocol.presentation.PrivacyControlManager
import com.hihonor.servicecore.grs.domain.model.GrsRequestInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils

import unnamed.AppContext
import unnamed.FeatureFlags
import unnamed.GrsRequestBuilder
import unnamed.SiteConstants
import unnamed.WebViewHelper
import unnamed.WindowUiUtils

/**
 * 隐私声明页面
 */
class PrivacyActivity : BasePermissionActivity() {
    /**
     * Created only on first use, which happens only when the intent carries no usable version.
     */
    private val controlManager: PrivacyControlManager by lazy { PrivacyControlManager() }
    private var privacyVersion: String? = null
    private var isOnline: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            val intent = intent
            val flag = intent.getStringExtra("intent_flag")
            // For example, with no extra and no startup guide needed, the page is still online.
            this.isOnline =((null != flag && !flag.isBlank() && flag == "intent_on_line_flag")
                    || !WindowUiUtils.shouldShowStartupGuide(application))
            // May be null or blank; initContent then asks controlManager for it.
            this.privacyVersion = intent.getStringExtra(
                "intent_flag_privacy_version"
            )
        } catch (exception: Exception) {
            Logger.e(TAG, "intent get data error")
        }
        if (WindowUiUtils.shouldShowStartupGuide(AppContext.globalContext)) {
            Logger.d(TAG, "hide system bar")
            WindowUiUtils.applyDefaultSystemUiFlags(window)
        }
        Logger.d(TAG, "url is privacy :%s", isOnline)
        // Set before super.onCreate; initData assigns the same value again.
        this.isOnlineMode = isOnline
        super.onCreate(savedInstanceState)
        FeatureFlags.setEnabled(false)
    }

    override fun getTitleScrollThreshold(): Int {
        return 380
    }

    override fun onWebViewReady() {
        if (isOnline) {
            SPUtils.save(application, "isOnline", "isOnlineStatus", true)
            initContent()
        } else {
            loadContentOnMain()
        }
    }

    @SuppressLint
    override fun initData() {
        pageType = "privacy_or_terms"
        fileName = "hiboard_privacy_policy.html"
        isOnlineMode = isOnline
    }

    /**
     * 设置url的内容
     */
    private fun initContent(){
        // The callback stores the returned version and retries loading, covering the case where
        // the version arrives after baseUrl is set.
        if (privacyVersion.isNullOrBlank()) {
            controlManager.queryLocalResponse(
                1068, "2") { response ->
                privacyVersion = response  // 更新 privacyVersion
                loadContentIfReady()
            }
        }
        // 设置 url
        baseUrl = policyUrl
        // 尝试加载内容（若 privacyVersion 已存在）
        loadContentIfReady()
    }

    /**
     * 加载内容（在 privacyVersion 就绪后调用）
     */
    private fun loadContentIfReady() {
        // Needs both a non-null version and a non-empty baseUrl; if either is missing it does
        // nothing and waits for the other call.
        if (privacyVersion != null && !baseUrl.isNullOrEmpty()) {
            // 请求数据并初始化
            buildOnlineUrl(1068, 0)
            if (WebViewHelper.isWebViewAvailable()) {
                Logger.d(TAG, "invoke initData again")
                loadContentOnMain()
            }
        }
    }

    // 使用 lazy 封装 URL 创建
    private val policyUrl: String by lazy {
        // Same request as in PersonalInformationListActivity; evaluated only when initContent
        // first reads policyUrl.
        val request = GrsRequestInfo(
            "hiboard",
            "com.hihonor.ams",
            SiteConstants.AMS_AGREEMENT_ROOT,
            "CN"
        )
        GrsRequestBuilder(AppContext.globalContext, "hiboard").getServiceUrl(request)
    }

    companion object {
        private const val TAG = "PrivacyActivity"

    }
}
