/*
 * Fails the flow when the secure setting "piflow_news_state" is the string "false". Any other
 * value, including null, counts as a pass. On failure it records tracking step 4 with the URI's
 * channel, a JSON reason and the decoded extra. It then opens JumpLauncherSettingTipsActivity if
 * the launcher settings URI resolves, and reports false with the default reason 0. Neither
 * needPrompt nor the activity type limits this launch.
 */
package com.hihonor.feed.dispatch.rule

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.hihonor.feed.dispatch.api.IDispatchRule
import com.hihonor.feed.dispatch.api.RuleCheckCallBck
import com.hihonor.feed.ui.JumpLauncherSettingTipsActivity
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.startActivitySafely
import java.net.URLDecoder
import org.json.JSONObject
import unnamed.TrackEventManager
import unnamed.UriParamReader

class HiBoardSwitchDispatchRule : IDispatchRule {
    override fun checkRule(
        activity: Activity?,
        intent: Intent?,
        ruleCallBack: RuleCheckCallBck,
        needPrompt: Boolean
    ) {
        if (isLauncherCloseHiBoard()) {
            TrackEventManager.trackFormStep(
                UriParamReader.getQueryParam(intent?.data, "channel"),
                4,
                buildParam(),
                getUrlExtra(intent)
            )
            if (AppUtils.isUriHasResolve("app://com.hihonor.launcher.more.setting", "")) {
                gotoLauncherSettingTipsActivity(activity)
            } else {
                Logger.e(TAG, "jump to LAUNCHER_SETTINGS not exist")
            }
            // No AccountRuleFailReason code is passed, so the reason stays 0.
            ruleCallBack.onCheckRuleFinished(false)
        } else {
            ruleCallBack.onCheckRuleFinished(true)
        }
        // Runs on both paths after the callback, and abort() is empty here.
        abort()
    }

    private fun getUrlExtra(intent: Intent?): String {
        return try {
            val encode = UriParamReader.getQueryParam(intent?.data, "extra")
            // Percent escapes and '+' are decoded, so "a%20b+c" becomes "a b c". A malformed
            // escape such as "%zz" throws, and the method returns an empty string.
            URLDecoder.decode(encode, "UTF-8")
        } catch (e: Exception) {
            Logger.e("getUrlExtra error")
            ""
        }
    }

    private fun gotoLauncherSettingTipsActivity(context: Context?) {
        try {
            val intent = Intent(context, JumpLauncherSettingTipsActivity::class.java)
            // A null context starts nothing.
            context?.run {
                startActivitySafely(context, intent)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "gotoLauncherSetting Exception")
        }
    }

    private fun isLauncherCloseHiBoard(): Boolean {
        val piflowNewsState =
            Settings.Secure.getString(
                serviceCoreGlobalContext.contentResolver,
                "piflow_news_state"
            )
        val isCloseHiBoard = "false" == piflowNewsState
        Logger.i(TAG, "isLauncherCloseHiBoard $isCloseHiBoard")
        return isCloseHiBoard
    }

    private fun buildParam(): String {
        return try {
            val jsonObject = JSONObject()
            // Produces {"checkRuleFailReason":"1"}, with the value stored as a string.
            jsonObject.put("checkRuleFailReason", "1")
            jsonObject.toString()
        } catch (e: Exception) {
            Logger.e(TAG, "buildParam Exception")
            ""
        }
    }

    override fun abort(activity: Activity?) {}

    /**
     * Starts with a lowercase letter, unlike the class name, so lookups must use this exact
     * string.
     */
    override fun ruleAlias(): String = "hiBoardSwitchDispatchRule"

    companion object {
        private const val TAG = "FEED_DISPATCH:hiBoardSwitchDispatchRule"
    }
}
