/*
 * Reacts to a login check on a background coroutine. A logged-out result is reported as failure;
 * otherwise it may mark loading, then fetches user info directly when the network is up, or
 * registers a network observer and falls back to innerLoadAccountInfo.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.launch

class LoadAccountInfoCallback(
    private val isLoggedIn: Boolean?,
    private val onFinish: (() -> Unit)?
) : (Boolean) -> Unit {
    override fun invoke(loggedIn: Boolean) {
        UiCoroutineScope.launch(DispatcherHolder.defaultDispatcher) {
            if (!loggedIn) {
                Logger.i("AccountInfoManager", "is not login")
                AccountInfoManager.dealWithFailed(false, onFinish, true)
                return@launch
            }

            // Only a true isLoggedIn claims the loading state; null or false skip this guard, so
            // they can start a fetch even while one is running.
            if (isLoggedIn == true) {
                // 1: 正在加载
                if (AccountInfoManager.loadState == 1) {
                    Logger.i("AccountInfoManager", "isLoading")
                    return@launch
                }
                AccountInfoManager.loadState = 1
            }

            if (NetworkStateManager3.isNetworkAvailable()) {
                AccountInfoManager.getUserInfo(onFinish)
            } else {
                Logger.i(
                    "AccountInfoManager",
                    "loadAccountInfo network available, start loading"
                )
                NetworkStateManager3.registerCallback()
                NetworkStateManager3.observeNetworkChange(AccountInfoManager.loginObserver)
                // Without an application context the fallback load is skipped, though the network
                // observer stays registered.
                val appContext = ServiceGlobals.appContext ?: return@launch
                AccountInfoManager.innerLoadAccountInfo(appContext, onFinish)
            }
        }
    }
}
