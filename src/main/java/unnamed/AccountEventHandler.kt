package unnamed

class AccountEventHandler : StringCallback {
    override fun onResult(event: String) {
        when (event) {
            "ACCOUNT_LOGIN_IN", "ACCOUNT_USER_CHANGE", "ACCOUNT_LOGIN_OUT" -> {
                val slideObserver = ServiceCardStore.getInstance().slideObserver
                // Remote refresh runs only when the observer is a SlideStateObserver that is slid
                // out; other event strings are ignored.
                if ((slideObserver as? SlideStateObserver)?.isSlidOut ?: false) {
                    DataManager.getInstance().refreshData(ServiceType.REMOTE, RefreshReason.ACCOUNT_CHANGE)
                }
                DataManager.getInstance().onAccountChanged(event)
            }
        }
    }
}
