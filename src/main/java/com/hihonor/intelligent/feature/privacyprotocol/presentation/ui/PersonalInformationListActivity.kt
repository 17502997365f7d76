/*
 * Shows personal-information content in the base WebView page, either online or from local
 * content. isPrivacy is true exactly when shouldShowStartupGuide returns false, and it sets
 * isOnlineMode both before super.onCreate and again in initData. When the base class reports the
 * WebView is ready, online mode saves a status flag and resolves baseUrl through a lazy GRS
 * lookup. It then builds the online URL with a type id taken from the intent's info type. Offline
 * mode loads local content directly.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.annotation.SuppressLint
import android.os.Bundle

import com.hihonor.servicecore.grs.domain.model.GrsRequestInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils

import unnamed.AppContext
import unnamed.GrsRequestBuilder
import unnamed.SiteConstants
import unnamed.WebViewHelper
import unnamed.WindowUiUtils

/**
 * 个人信息相关页面
 */
class PersonalInformationListActivity : BasePermissionActivity() {

    private var infoType: String? = null
    private var isPrivacy: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            val intent = intent
            infoType = intent.getStringExtra("personal_info_type")
            this.isPrivacy = !WindowUiUtils.shouldShowStartupGuide(application)
        } catch (exception: Exception) {
            Logger.e(TAG, "intent get data error")
        }
        // System-UI flags are applied only while the startup guide is shown, which is exactly when
        // isPrivacy is false.
        if (WindowUiUtils.shouldShowStartupGuide(AppContext.globalContext)) {
            Logger.d(TAG, "hide system bar")
            WindowUiUtils.applyDefaultSystemUiFlags(window)
        }
        Logger.d(TAG, "url is privacy :%s", isPrivacy)
        // Mode is set before super.onCreate and set again in initData.
        isOnlineMode = isPrivacy
        super.onCreate(savedInstanceState)
    }

    override fun getTitleScrollThreshold(): Int {
        return 210
    }

    override fun onWebViewReady() {
        if (isPrivacy) {
            // Saves online status true under file "isOnline", key "isOnlineStatus", before the
            // online URL is built.
            SPUtils.save(application, "isOnline", "isOnlineStatus", true)
            // The first read of grsUrl here runs the lookup; an empty result stops
            // requestInitialData from doing anything.
            baseUrl = grsUrl
            requestInitialData()
        } else {
            loadContentOnMain()
        }
    }

    @SuppressLint
    override fun initData() {
        pageType = "privacy_or_terms"
        fileName = ""
        isOnlineMode = isPrivacy
    }

    /**
     * 加载数据
     */
    private fun requestInitialData() {
        // Nothing is requested while the base URL is null or empty.
        if (!baseUrl.isNullOrEmpty()) {
            // Uses 1377 only when infoType equals PERSONAL_INFO_SHARE; any other value, including
            // null from a missing extra, uses 1435.
            val typeId = if (infoType == PERSONAL_INFO_SHARE)
                1377 else 1435
            buildOnlineUrl(typeId, 0)
            // If the WebView is not available, the URL is built but nothing is loaded here.
            if (WebViewHelper.isWebViewAvailable()) {
                Logger.d(TAG, "invoke initData again")
                loadContentOnMain()
            }
        }
    }

    /**
     * Lazy, so the GRS lookup runs on first use in onWebViewReady, not when the activity is
     * constructed.
     */
    private val grsUrl: String by lazy {
        GrsRequestInfo(
            "hiboard",
            "com.hihonor.ams",
            SiteConstants.AMS_AGREEMENT_ROOT,
            "CN"
        ).let { GrsRequestBuilder(AppContext.globalContext, "hiboard").getServiceUrl(it) }
    }

    companion object {
        /**
         * Compared against the "personal_info_type" extra read in onCreate.
         */
        const val PERSONAL_INFO_SHARE = "personal_info_share"
        private const val TAG = "PersonalInformationListActivity"
    }
}
