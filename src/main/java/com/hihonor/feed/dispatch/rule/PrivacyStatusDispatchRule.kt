/*
 * Holds a feed dispatch until the user accepts the privacy agreement. checkRule finishes at once
 * with true when the agreement is already signed. Otherwise it reads channel and extra from the
 * launch URI, records a tracking step, subscribes protocolObserver to the agreement event and
 * opens the agreement screen in this app. The observer then reports true on confirmation or false
 * otherwise, unsubscribes and drops the stored callback; abort clears a pending check the same
 * way.
 */
package com.hihonor.feed.dispatch.rule

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.lifecycle.Observer
import com.hihonor.feed.dispatch.api.IDispatchRule
import com.hihonor.feed.dispatch.api.RuleCheckCallBck
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import java.net.URLDecoder
import org.json.JSONObject
import unnamed.SystemUiHelper
import unnamed.TrackEventManager
import unnamed.UriParamReader

class PrivacyStatusDispatchRule : IDispatchRule {
    private var channel: String? = null
    private var mExtra: String? = null
    private var mRuleCallBack: RuleCheckCallBck? = null

    override fun ruleAlias(): String {
        return "privacyStatusDispatchRule"
    }

    @SuppressLint("ActivityDetector")
    override fun checkRule(context: Activity?, launchIntent: Intent?, ruleCallBack: RuleCheckCallBck, isForceCheck: Boolean) {
        // Drops any subscription and callback left from an earlier check before this one starts.
        abort()
        val privacySigned: Boolean = SystemUiHelper.isPrivacySigned()
        Logger.d(TAG, "checkRule privacy status is $privacySigned")
        if (privacySigned) {
            ruleCallBack.onCheckRuleFinished(true)
            return
        }
        channel = UriParamReader.getQueryParam(launchIntent?.getData(), "channel")
        mExtra = getUrlExtra(launchIntent)
        TrackEventManager
            .trackFormStep(channel, 3, buildRequestParam(), mExtra ?: "")
        val intent = Intent()
        // The callback and observer are set before the screen starts, so the observer is already
        // listening when the result is posted.
        mRuleCallBack = ruleCallBack
        registerObserver()
        try {
            // Only "calendarApp" picks the calendar action; any other channel, including null,
            // gets the weather action.
            intent.setAction(
                if (channel == "calendarApp") "com.hihonor.intelligent.feed.action.privacy.calendar"
                else "com.hihonor.intelligent.feed.action.privacy.weatherV1"
            )
            // Together these two flags start the screen as the root of a new task and clear that
            // task's existing activities.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("channel", channel)
            intent.setPackage(context?.getPackageName())
            context?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // If no activity handles the action, the check fails at once.
            ruleCallBack.onCheckRuleFinished(false)
            Logger.e(TAG, "PrivacyDispatchRule error：$e")
        }
    }

    override fun abort(context: Activity?) {
        unRegisterObserver()
        mRuleCallBack = null
    }

    /**
     * 注册到 LiveEventBus
     */
    private fun registerObserver() {
        // The lazy observer is a single instance, so unRegisterObserver can remove this same
        // object; observeForever keeps it active regardless of lifecycle until then.
        val event = LiveEventBus.get(
            "FEED_AGREEMENT_ACTIVITY_EVENT", String::class.java)
        event.observeForever(protocolObserver)
    }

    /**
     * 解注册
     */
    private fun unRegisterObserver() {
        val event = LiveEventBus.get(
            "FEED_AGREEMENT_ACTIVITY_EVENT", String::class.java)
        event.removeObserver(protocolObserver)
    }

    private fun buildParam(): String {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("2", "3")
            return jsonObject.toString()
        } catch (e: Exception) {
            Logger.e(TAG, "buildParam Exception")
        }
        return ""
    }

    /**
     * Builds the tracking payload {"requestPrivacy":true}; if building it throws, an empty string
     * is returned.
     */
    private fun buildRequestParam(): String {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("requestPrivacy", true)
            return jsonObject.toString()
        } catch (e: Exception) {
            Logger.e(TAG, "buildRequestParam Exception")
        }
        return ""
    }

    /**
     * 协议页结果监听，收到结果后回调规则检查结果并解注册
     */
    private val protocolObserver: Observer<String> by lazy {Observer { s ->
        Logger.d(TAG, "PrivacyDispatchRule protocol observe:$s")
        // Only the exact string "AGREEMENT_CONFIRM" counts as consent; any other value is tracked
        // and fails the check.
        if (s == "AGREEMENT_CONFIRM") {
            val frameDispatchRule = mRuleCallBack
            frameDispatchRule?.onCheckRuleFinished(true)
            unRegisterObserver()
        } else {
            TrackEventManager.trackFormStep(
                channel,
                4,
                buildParam(),
                mExtra ?: ""
            )
            val frameDispatchRule = mRuleCallBack
            frameDispatchRule?.onCheckRuleFinished(false)
            unRegisterObserver()
        }
        // Clearing the callback stops any later event from finishing this check a second time.
        mRuleCallBack = null
    }
    }

    private fun getUrlExtra(launchIntent: Intent?): String {
        var extra = ""
        try {
            // Percent-decodes the extra value, so "a%3Db" becomes "a=b"; any exception while
            // reading or decoding is logged and leaves an empty string.
            extra = URLDecoder.decode(
                UriParamReader.getQueryParam(launchIntent?.getData(), "extra"), "UTF-8"
            )
        } catch (e: Exception) {
            Logger.e("getUrlExtra error")
        }
        return extra
    }

    companion object {
        private const val TAG = "FEED_DISPATCH:privacyStatusDispatchRule"
    }
}
