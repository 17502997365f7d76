package com.hihonor.intelligent

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.hihonor.hiboard.R
import com.hihonor.servicecore.account.domain.model.AccountInfo as BoardAccountInfo
import com.hihonor.shortplay.api.AccountInfo
import com.hihonor.shortplay.api.ErrorInfo
import com.hihonor.shortplay.api.IAccountCallback
import com.hihonor.shortplay.api.IAccountConfig
import com.hihonor.shortplay.api.IGetLoginStateCallback
import com.hihonor.shortplay.api.ShortPlayConfig
import unnamed.AccountFacade
import unnamed.AccountInfoManager
import unnamed.AccountLauncher
import unnamed.CloudLoginHandler
import unnamed.Constants
import unnamed.HnAuthHelper
import unnamed.HnInterceptorUtil
import unnamed.SwitchManager
import unnamed.SwitchesManager

/**
 * The board's answers to the short-play SDK, handed in by both of its inits (the application's
 * start and the feed's skits page): the device's udid; the board's user-experience,
 * recommendation, ads and location switches (no switch lets the SDK read the installed apps); the
 * rewarded ad's app id, key and slot from the settings in res/values/media.xml; and the board's
 * own Honor ID sign-in, whose answers reach the SDK's callbacks on the main thread.
 */
class ShortPlayHostConfig(private val context: Context) : ShortPlayConfig.ISdkOtherConfig, IAccountConfig {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getAdAppId(): String = context.getString(R.string.short_play_ad_app_id)

    override fun getAdAppKey(): String = context.getString(R.string.short_play_ad_app_key)

    override fun getSlotId(): String = context.getString(R.string.short_play_ad_slot_id)

    override fun getUUID(): String = HnInterceptorUtil.getUdid()

    override fun isOpenExperiencePlanSwitch(): Boolean = SwitchManager.isSwitchOn("nosBetterSwitch")

    override fun isCanUseLocation(): Boolean = SwitchesManager.isLocationOn()

    override fun isOpenPersonalizedAD(): Boolean = SwitchesManager.isAdvertisementOn()

    override fun isOpenPersonalizedRecom(): Boolean = SwitchManager.isSwitchOn("hiboard_recommendationSwitch")

    override fun isCanGetAllPackages(): Boolean = false

    override fun toLogin(forceLogin: Boolean, isFromWebSite: Boolean, controller: IAccountCallback) {
        AccountInfoManager.loginAndAuth(context, { info, code -> answer(info, code, controller) })
    }

    override fun silentSignIn(osAppId: String?, scopeContentList: List<String>?, expirationTime: Int,
                              callback: IAccountCallback) {
        val handler = CloudLoginHandler(accountBack = { info, code -> answer(info, code, callback) })
        try {
            AccountLauncher.requestAuthCode(
                HnAuthHelper.createAuthBundle(osAppId, Constants.loginChannel, scopeContentList, true, true), handler)
        } catch (e: Exception) {
            mainHandler.post { callback.onError(ErrorInfo(-1, e.message)) }
        }
    }

    override fun isLogin(callback: IGetLoginStateCallback) {
        AccountFacade.registerLoginStateCallback { isLogin -> mainHandler.post { callback.result(isLogin, false) } }
    }

    /** The sign-in's account as the SDK takes it; without one, the sign-in's code as its error. */
    private fun answer(info: BoardAccountInfo?, code: Int?, callback: IAccountCallback) {
        mainHandler.post {
            if (info != null) {
                callback.onSuccess(AccountInfo().apply {
                    authCode = info.authCode
                    userId = info.accountId
                })
            } else {
                callback.onError(ErrorInfo(code ?: -1, "not signed in"))
            }
        }
    }
}
