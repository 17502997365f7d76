/*
 * Resets the shared account state to accountInfo in debug mode, otherwise to null.
 */
package unnamed

suspend fun clearAccountCacheCoroutine() {
    AccountInfoManager.accountInfoState.value = if (ServiceGlobals.isDebugMode) accountInfo else null
}
