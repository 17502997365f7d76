/*
 * Sets the shared account state to the default accountInfo value.
 */
package unnamed

suspend fun setDefaultAccountInfoCoroutine() {
    AccountInfoManager.accountInfoState.value = accountInfo
}
