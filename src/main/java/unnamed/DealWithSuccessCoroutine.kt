/*
 * Publishes the data of a successful user-info result as the current account.
 */
package unnamed

suspend fun dealWithSuccessCoroutine(result: UserInfoResult.Success) {
    AccountInfoManager.accountInfoState.value = result.data
}
