/*
 * Gates a dispatch on an info-flow switch. checkRule waits for a hide callback from
 * SdkStateHolder.dataSource and either passes at once or opens the switch settings screen in the
 * app's own package. Before opening that screen it records the channel and decoded extra from the
 * intent URI, tracks step 3, stores the callback and subscribes switchObserver to the
 * FEED_SWITCH_ACTIVITY_EVENT bus. The first event on that bus settles the check, unsubscribes and
 * clears the stored callback. abort does the same cleanup without reporting, and checkRule calls
 * it first so only one callback is ever pending.
 */
package com.hihonor.feed.dispatch.rule

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import com.hihonor.feed.dispatch.api.IDispatchRule
import com.hihonor.feed.dispatch.api.RuleCheckCallBck
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely
import java.net.URLDecoder
import org.json.JSONObject
import unnamed.SdkStateHolder
import unnamed.TrackEventManager
import unnamed.UriParamReader

/**
 * 开关的检查类
 */
internal class InfoFlowSwitchDispatchRule : IDispatchRule {
    /**
     * Set only while the settings screen is pending; the observer and abort both clear it, so a
     * late event cannot report a second time.
     */
    private var mRuleCallBack: RuleCheckCallBck? = null
    private var channel: String? = null
    private var mExtra: String? = null

    /**
     * Lazy, so the same Observer instance is both added and removed; observeForever is not bound
     * to a lifecycle, so it stays subscribed until unRegisterObserver runs. Only the exact string
     * AGREEMENT_CONFIRM passes; any other value tracks step 4 with the failure parameter and
     * reports false.
     */
    private val switchObserver: Observer<String> by lazy {
        Observer { result ->
            Logger.e(TAG, "PrivacyDispatchRule protocol observe:$result")
            if (result == "AGREEMENT_CONFIRM") {
                mRuleCallBack?.onCheckRuleFinished(true)
                unRegisterObserver()
            } else {
                TrackEventManager.instance.trackFormStep(channel, 4,
                        buildParam(), mExtra ?: "")
                mRuleCallBack?.onCheckRuleFinished(false)
                unRegisterObserver()
            }
            mRuleCallBack = null
        }
    }

    override fun ruleAlias(): String {
        return "infoFlowSwitchDispatchRule"
    }

    override fun dependencies(): List<String> {
        // Names PrivacyDispatchRule by the alias its ruleAlias returns.
        return listOf("privacyDispatchRule")
    }

    private fun buildParam(): String {
        try {
            val paramString = JSONObject().apply {
                put("checkRuleFailReason", "3")
            }.toString()
            return paramString
        } catch (exception: Exception) {
            Logger.e(TAG, "buildParam Exception")
        }
        return ""
    }

    private fun buildRequestParam(): String {
        try {
            val paramString = JSONObject().apply {
                put("requestOpenSwitch", true)
            }.toString()
            return paramString
        } catch (exception: Exception) {
            Logger.e(TAG, "buildRequestParam Exception")
        }
        return ""
    }

    /**
     * Any exception while reading or decoding the extra query parameter is logged and leaves the
     * empty string. The local mExtra shadows the field, which checkRule assigns from this result.
     */
    private fun getUrlExtra(intent: Intent?): String {
        var mExtra = ""
        try {
            val extra = UriParamReader.getQueryParam(intent?.data, "extra")
            mExtra = URLDecoder.decode(extra, "UTF-8")
        } catch (e: Exception) {
            Logger.e("getUrlExtra error")
        }
        return mExtra
    }

    override fun checkRule(
            activity: Activity?,
            intent: Intent?,
            ruleCallBack: RuleCheckCallBck,
            needPrompt: Boolean
    ) {
        // Drops any observer and callback left from an earlier check before a new one starts.
        abort()

        // With a null dataSource no listener is set, and the callback is not called from here. A
        // true value passes the rule at once without touching the bus.
        SdkStateHolder.dataSource?.setOnHideListener {
            if (it) {
                ruleCallBack.onCheckRuleFinished(true)
            } else {
                channel = UriParamReader.getQueryParam(intent?.data, "channel")
                mExtra = getUrlExtra(intent)
                TrackEventManager.instance.trackFormStep(channel, 3,
                        buildRequestParam(), mExtra ?: "")
                // The callback and observer are set before the screen starts, so the result event
                // cannot arrive unobserved.
                mRuleCallBack = ruleCallBack
                registerObserver()
                gotoInfoFlowSettingActivity(activity)
            }
        }
    }

    private fun gotoInfoFlowSettingActivity(context: Context?) {
        Logger.i(TAG, "gotoInfoFlowSettingActivity context $context")
        try {
            Intent().apply {
                action = "com.hihonor.intelligent.feed.action.switch"
                // Limits the implicit action to the caller's own package; with a null context
                // nothing is started.
                setPackage(context?.packageName)
                context?.startActivitySafely(this)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "gotoInfoFlowSettingActivity Exception")
        }
    }

    override fun abort(activity: Activity?) {
        unRegisterObserver()
        mRuleCallBack = null
    }

    private fun registerObserver() {
        LiveEventBus.get("FEED_SWITCH_ACTIVITY_EVENT", String::class.java)
                .observeForever(switchObserver)
    }

    private fun unRegisterObserver() {
        LiveEventBus.get("FEED_SWITCH_ACTIVITY_EVENT", String::class.java)
                .removeObserver(switchObserver)
    }

    companion object {
        private const val TAG = "FEED_DISPATCH:infoFlowSwitchDispatchRule"
    }
}
