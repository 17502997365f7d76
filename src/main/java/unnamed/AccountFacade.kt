package unnamed

import android.app.Activity

/**
 * 账号服务门面代理
 */
object AccountFacade {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: AccountFacade
        get() = this

    /**
     * 设置用户是否登录
     */
    fun configureState(isLogin: Boolean) {
        AccountStateManager.setLoggedInFlag(isLogin)
        AccountStateManager.setLoginState(1)
    }

    /**
     * 监听登录状态
     */
    fun registerLoginStateCallback(loginStateCallback: (Boolean) -> Unit) {

        AccountStateManager.requestLoginState(loginStateCallback)
    }

    /**
     * 用户登录
     */
    fun launchLogin(context: Activity, onResultCallback: (Boolean, Boolean) -> Unit) {
        AccountStateManager.checkOnResult(context, onResultCallback)
    }

    /**
     * 打开绑定手机号页面
     */
    fun openVerifyPage(activity: Activity?) {
        AccountStateManager.openBindPhonePage(activity)
    }

    /**
     * 打开实名认证页面
     */
    fun closeVerifyPage(activity: Activity?) {
        AccountStateManager.openRealNameVerifyPage(activity)
    }

    /**
     * 检查用户是否为子账号
     */
    fun isChild(isFromOutside: Boolean? = false): Boolean =
        AccountStateManager.getAccountType(isFromOutside) == AgeRestrictionType.Child


    fun isAgreementSigned(): Boolean = AccountStateManager.isChildAccount()


    /**
     * 检查账号是否为国家限制类型
     */
    fun isCountryRestricted(isFromOutside: Boolean? = false): Boolean =
        AccountStateManager.getAccountType(isFromOutside) == AgeRestrictionType.CountryRestriction


    /**
     * 检查是否为长辈模式
     */
    fun isElderMode() = AccountInfoManager.loadState == 1


    /**
     * 检查账号是否为青少年类型
     */
    fun isTeenager(isFromOutside: Boolean? = false): Boolean =
        AccountStateManager.getAccountType(isFromOutside) == AgeRestrictionType.Teenage


    // The account-type checks above under the names that other callers ask them by.
    fun isMinor(): Boolean = isChild()
    fun isMinorMode(): Boolean = isChild()
    fun isChildMode(): Boolean = isChild()
    fun isChildModeTip(): Boolean = isChild()
    fun isTeenageMode(): Boolean = isTeenager()
    fun isTeenagerMode(): Boolean = isTeenager()
    fun isRestricted(): Boolean = isCountryRestricted()
    fun isRestrictedMode(): Boolean = isCountryRestricted()

    /**
     * 检查用户是否登录
     */
    fun isLoggedIn(): Boolean = AccountStateManager.isLoggedInFlag()

    /** A login state fetch is running (state 3), as the service page's refresh checks. */
    fun isLoginPending(): Boolean = AccountStateManager.getLoginStateCode() == 3

    /** An account info load (the authorization) is running (loadState 1). */
    fun isAuthPending(): Boolean = AccountInfoManager.loadState == 1

    suspend fun awaitLoginState() = AccountStateManager.checkLoginSuspend()

    /**
     * Returns the code set by configureState (1) or resetState (0), unless AccountStateManager
     * sets it elsewhere.
     */
    fun getStatusCode() = AccountStateManager.getLoginStateCode()

    fun resetState() {
        AccountStateManager.setLoginState(0)
    }

    /**
     * 检查内部功能是否可用
     */
    fun canUseFeature(context: Activity?, innerFeatureType: VerifyType) =
        AccountStateManager.checkInnerFeature(context, innerFeatureType)

    /**
     * 实名认证类型
     */
    enum class VerifyType {
        /**
         * 绑定手机号
         */
        BIND_MOBILE_PHONE,

        /**
         * 实名认证
         */
        REAL_NAME_VERIFY
    }
}
