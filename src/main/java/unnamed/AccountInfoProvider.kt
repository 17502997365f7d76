/*
 * Answers TeenageModeController queries by reading account state from AccountFacade.instance and
 * the UserID field through AccountUtil, and holds no state of its own.
 */
package unnamed

/**
 * 账户信息提供者实现类
 */
class AccountInfoProvider : TeenageModeController {

    /**
     * 注册账号状态回调
     * @param observer 状态回调
     */
    override fun observeTeenageMode(observer: (Boolean) -> Unit) {
        // The observer is registered as a login-state callback, so it receives that callback's
        // Boolean.
        AccountFacade.instance.registerLoginStateCallback(observer)
    }

    /**
     * 检查是否处于青少年模式
     * @return 如果处于青少年模式返回true，否则返回false
     */
    override fun isTeenageMode(): Boolean {
        val result = AccountFacade.instance.isTeenageMode()
        return result
    }

    override fun isRestricted(): Boolean {
        val result = AccountFacade.instance.isRestrictedMode()
        return result
    }

    /**
     * 获取当前账号的UserID
     */
    override fun getModeName(): String {
        val userID = AccountUtil.getAccountField(AccountUtil.AccountInfoField.UserID)
        return userID
    }
}
