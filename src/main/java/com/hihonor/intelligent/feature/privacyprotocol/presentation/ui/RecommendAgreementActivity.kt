/*
 * Shows the recommendation user agreement as a web page, from a bundled HTML file offline or from
 * a built URL online. onCreate reads the launching intent and sets the mode. When online, it
 * blocks until the address service returns a base URL, then calls setLoadUrl. All of this runs
 * before super.onCreate, and initData copies isOnline into onlineMode.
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

class RecommendAgreementActivity : BasePermissionActivity() {
    var isOnline = false
    var privacyVersion: String? = ""
    var url: String = ""
    private val grsControl: IGrsControl? by instance()
    private val privacyCtrl: IPrivacyProtocol? by instance()

    @SuppressLint
    override fun initData() {
        setPageType("privacy_or_terms")
        setLocalHtml("hiboard_recommend_agreement.html")
        this@RecommendAgreementActivity.onlineMode = isOnline
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            val flag = intent.getStringExtra("intent_flag")
            // Only the exact value intent_on_line_flag turns online mode on. A missing, blank or
            // different flag, or an exception while reading extras, leaves it false.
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
            // A missing or blank version falls back to the locally stored response for this page's
            // key. It stays null when no protocol service is injected.
            if (privacyVersion.isNullOrBlank()) {
                privacyVersion = privacyCtrl?.queryLocalResponse(1065, "1")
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
            // await has no timeout, so this returns only after the getSdkUrl callback has counted
            // down, or at once when no address service is injected.
            latch.await()
            // For example, with version latest the query ends in version=latest&branchid=0.
            // Country is always CN, and language comes from the current locale.
            url =
                "${grsAddr}/${ProtocolUrlConfig.agreementPath.value}/${ProtocolUrlConfig.agreementPage.value}?country=CN&language=${LocaleHelper.getLanguage()}&version=${privacyVersion}&branchid=0"
            Logger.info("url is :%s", url)
            setLoadUrl(url)
        }
        super.onCreate(savedInstanceState)
    }
}
