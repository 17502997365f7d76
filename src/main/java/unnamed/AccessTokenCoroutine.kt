/*
 * Starts access-token retrieval by checking the login state, passing the caller's callback through
 * AccessTokenLoginCallback.
 */
package unnamed

suspend fun accessTokenCoroutine(callback: ((String?, Int?) -> Unit)?) {
    //判断登录状态，登陆则返回结果
    AccountStateManager.requestLoginState(AccessTokenLoginCallback(callback))
}
