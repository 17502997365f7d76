package unnamed

suspend fun remotePhoneNumberCoroutine(callback: ((String) -> Unit)?) {
    // Other result types are ignored, and the callback is then never called.
    when (val result = AccountInfoManager.dispatcher.fetchPhoneNumber()) {
        is UserInfoUseCase.UserInfoResult.PhoneNumberSuccess -> {
            withScope(DispatcherHolder.delayDispatcher) {
                AccountInfoManager.token = result.data
                AccountLocalDataHelper.savePhoneNumber(AccountInfoManager.token)
                callback?.invoke(AccountInfoManager.token)
            }
        }

        is UserInfoUseCase.UserInfoResult.Error -> {
            withScope(DispatcherHolder.delayDispatcher) {
                // Errors clear the token and the saved number, so no earlier number survives.
                AccountInfoManager.token = ""
                AccountLocalDataHelper.savePhoneNumber(AccountInfoManager.token)
                callback?.invoke("")
            }
        }

        else -> {}
    }
}
