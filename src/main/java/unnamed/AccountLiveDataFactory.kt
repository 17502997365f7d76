/*
 * Factory object that creates a new AccountInfoLiveData on each invocation.
 */
package unnamed

//账号LiveData
object AccountLiveDataFactory : () -> AccountInfoLiveData {
    override fun invoke() = AccountInfoLiveData()
}
