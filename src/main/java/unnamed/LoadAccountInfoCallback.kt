package unnamed

import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.launch

class LoadAccountInfoCallback(
    private val isLoggedIn: Boolean?,
    private val onFinish: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(loggedIn: Boolean) {
        UiCoroutineScope.launch(defaultDispatcher) {
            if (!loggedIn) {
                Logger.i("AccountInfoManager", "is not login")
                dealWithFailed(false, true)
                return@launch
            }

            // Only an explicit true takes part in the loading guard; false or null proceeds even
            // while a load is running.
            if (isLoggedIn == true) {
                // 1: 正在加载
                if (currentLoadState == 1) {
                    Logger.i("AccountInfoManager", "isLoading")
                    return@launch
                }
                setLoadState(1)
            }

            if (instance.isNetworkAvailable4()) {
                getUserInfo(onFinish)
            } else {
                Logger.i(
                    "AccountInfoManager",
                    "loadAccountInfo network available, start loading"
                )
                // Without network, listen for connectivity changes and still run
                // innerLoadAccountInfo.
                instance.registerCallback()
                instance.observeNetworkChange(loginObserver)
                val appContext = appContext ?: return@launch
                innerLoadAccountInfo(appContext, onFinish)
            }
        }
    }
}
