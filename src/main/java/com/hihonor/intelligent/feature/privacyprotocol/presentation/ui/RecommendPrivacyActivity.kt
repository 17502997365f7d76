/*
 * Shows the recommendation privacy policy as a web page, using bundled HTML offline or a built URL
 * online. The launching intent's flag decides the mode, and only the exact online flag enables it.
 * Online, the version comes from the intent or the local store, and the thread waits for the
 * address service's base URL. The finished page URL is then passed to setLoadUrl. super.onCreate
 * runs last, after these fields are set.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import android.annotation.SuppressLint
import android.os.Bundle
import com.hihonor.intelligent.contract.grs.IGrsControl
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import java.util.concurrent.CountDownLatch
import org.kodein.di.instance
import unnamed.AppContext
import unnamed.LocaleHelper
import com.hihonor.servicecore.utils.Logger
import unnamed.ProtocolUrlConfig
import unnamed.SharedPrefsHelper
import unnamed.SystemBarHelper

class RecommendPrivacyActivity : BasePermissionActivity() {
    var isOnline = false
    var url: String = ""
    var privacyVersion: String? = ""

    private val grsControl: IGrsControl? by instance()
    private val privacyCtrl: IPrivacyProtocol? by instance()

    @SuppressLint
    override fun initData() {
        setPageType("privacy_or_terms")
        setLocalHtml("hiboard_recommend_privacy_policy.html")
        this@RecommendPrivacyActivity.onlineMode = isOnline
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            val flag = intent.getStringExtra("intent_flag")
            isOnline = flag != null && flag.isNotBlank() && flag == "intent_on_line_flag"
            privacyVersion = intent.getStringExtra("intent_flag_privacy_version")
        } catch (e: Exception) {
            Logger.error("intent get data error")
        }
        if (!isOnline) {
            Logger.info("hide system bar")
            SystemBarHelper.hideSystemBar(window)
        }
        //  如果是离线下载包，直接加载本地资源
        setLoadUrl("")
        if (isOnline) {
            SharedPrefsHelper.putValue(AppContext.context!!, "isOnline", "isOnlineStatus", true)
            if (privacyVersion.isNullOrBlank()) {
                // With no version in the intent, this page uses its own local key, which differs
                // from the agreement page's. The result is null if no protocol service is
                // injected.
                privacyVersion = privacyCtrl?.queryLocalResponse(1066, "1")
            }
            val latch = CountDownLatch(1)
            var grsAddr: String? = null
            // wait until the GRS address has been delivered
            grsControl?.getSdkUrl(
                "com.hihonor.ams",
                "AGREEMENT",
                { sdkUrl ->
                    grsAddr = sdkUrl
                    latch.countDown()
                }
            ) ?: latch.countDown()
            // This blocks with no timeout until the getSdkUrl callback counts down, or not at all
            // when no address service is injected.
            latch.await()
            // Same host pattern as the agreement page, but with the privacy path and page and the
            // version placed last, e.g. ...&branchid=0&version=latest.
            url =
                "${grsAddr}/${ProtocolUrlConfig.privacyPath.value}/${ProtocolUrlConfig.privacyPage.value}?country=CN&language=${LocaleHelper.getLanguage()}&branchid=0&version=${privacyVersion}"
            Logger.info("url is :%s", url)
            setLoadUrl(url)
        }

        super.onCreate(savedInstanceState)
    }

}
