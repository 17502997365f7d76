package unnamed

suspend fun remoteUserInfoCoroutine(
    callback: (() -> Unit)?,
    isLogin: Boolean?,
    isAnonymous: Boolean?
) {
    when (val result = AccountInfoManager.dispatcher.fetchUserInfo()) {
        is UserInfoUseCase.UserInfoResult.Success -> withScope(DispatcherHolder.delayDispatcher) {
            AccountInfoManager.dealWithSuccess(result, callback, isLogin)
        }

        is UserInfoUseCase.UserInfoResult.Error -> withScope(DispatcherHolder.delayDispatcher) {
            AccountInfoManager.dealWithFailed(isAnonymous, callback, isLogin)
        }

        else -> {
            // Other results still notify the caller, here without switching to delayDispatcher.
            callback?.invoke()
        }
    }
}
