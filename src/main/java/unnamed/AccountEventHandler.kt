package unnamed

class AccountEventHandler : StringCallback {
    override fun onResult(event: String) {
        when (event) {
            "ACCOUNT_LOGIN_IN", "ACCOUNT_USER_CHANGE", "ACCOUNT_LOGIN_OUT" -> {
                val slideObserver = ServiceCardHost.getInstance().store
                // Remote refresh runs only when the host's slide observer is the card's and it is slid
                // out; other event strings are ignored.
                if ((slideObserver as? IconServiceCardSlideObserver)?.slidIn == false) {
                    DataManager2.getInstance().requestData(ServiceType.REMOTE, RefreshReason.ACCOUNT_CHANGE)
                }
                DataManager2.getInstance().onEvent(event)
            }
        }
    }
}
