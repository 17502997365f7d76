/*
 * Passes dispatch when SystemUiHelper reports the privacy agreement as signed; otherwise it opens
 * the privacy screen in the caller's package and waits for its answer. Before starting that screen
 * it records the channel and decoded extra from the intent URI, tracks step 3, stores the callback
 * and subscribes protocolObserver to the FEED_AGREEMENT_ACTIVITY_EVENT bus. The first event
 * settles the check: AGREEMENT_CONFIRM reports true, and any other string tracks step 4 and
 * reports false. Both outcomes unsubscribe and clear the callback. checkRule starts with abort, so
 * a new check discards any pending one without reporting it.
 */
package com.hihonor.feed.dispatch.rule

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.lifecycle.Observer
import com.hihonor.feed.dispatch.api.IDispatchRule
import com.hihonor.feed.dispatch.api.RuleCheckCallBck
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely
import java.net.URLDecoder
import org.json.JSONObject
import unnamed.SystemUiHelper
import unnamed.TrackEventManager
import unnamed.UriParamReader

/**
 * 隐私规则检查,包括打开隐私页面
 */
internal class PrivacyDispatchRule : IDispatchRule {
    /**
     * Non-null only between starting the privacy screen and the first bus event or abort.
     */
    private var mRuleCallBack: RuleCheckCallBck? = null
    private var channel: String? = null
    private var mExtra: String? = null

    override fun ruleAlias(): String {
        return "privacyDispatchRule"
    }

    override fun dependencies(): List<String> {
        // Names another rule by its alias.
        return listOf("hiBoardSwitchDispatchRule")
    }

    /**
     * Lazy keeps one Observer instance, so removeObserver detaches exactly what observeForever
     * added. Because observeForever ignores lifecycles, this removal is the only way the observer
     * stops.
     */
    private val protocolObserver: Observer<String> by lazy {
        Observer { result ->
            Logger.d(TAG, "PrivacyDispatchRule protocol observe:$result")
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

    /**
     * Any JSON error yields the empty string, which is still passed to trackFormStep.
     */
    private fun buildParam(): String {
        try {
            val paramString = JSONObject().apply {
                put("2", "3")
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
                put("requestPrivacy", true)
            }.toString()
            return paramString
        } catch (exception: Exception) {
            Logger.e(TAG, "buildRequestParam Exception")
        }
        return ""
    }

    /**
     * Returns the empty string if the extra parameter cannot be read or decoded; the local shadows
     * the field of the same name.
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

    override fun checkRule(activity: Activity?, intent: Intent?, ruleCallBack: RuleCheckCallBck, needPrompt: Boolean) {
        // Clears an observer and callback left by a previous check.
        abort()

        val isPrivacySigned = SystemUiHelper.isPrivacySigned()
        Logger.d(TAG, "checkRule privacy status is $isPrivacySigned")
        if (isPrivacySigned) {
            ruleCallBack.onCheckRuleFinished(true)
        } else {
            channel = UriParamReader.getQueryParam(intent?.data, "channel")
            mExtra = getUrlExtra(intent)
            TrackEventManager.instance.trackFormStep(channel, 3,
                    buildRequestParam(), mExtra ?: "")
            // The callback and observer are set before the activity starts, so the agreement event
            // cannot be missed.
            Intent().apply {
                mRuleCallBack = ruleCallBack
                registerObserver()
                try {
                    action = "com.hihonor.intelligent.feed.action.privacy"
                    setPackage(activity?.packageName)
                    activity?.startActivitySafely(this)
                } catch (e: ActivityNotFoundException) {
                    Logger.e(TAG, "PrivacyDispatchRule error：$e")
                }
            }
        }
    }

    override fun abort(activity: Activity?) {
        // Removes the subscription without calling the callback, so an aborted check never
        // reports.
        unRegisterObserver()
        mRuleCallBack = null
    }

    private fun registerObserver() {
        LiveEventBus.get("FEED_AGREEMENT_ACTIVITY_EVENT", String::class.java)
                .observeForever(protocolObserver)
    }

    private fun unRegisterObserver() {
        LiveEventBus.get("FEED_AGREEMENT_ACTIVITY_EVENT", String::class.java)
                .removeObserver(protocolObserver)
    }

    companion object {
        private const val TAG = "FEED_DISPATCH:privacyDispatchRule"
    }
}
