package unnamed

/**
 * 网络变更响应
 * 1.可能是网络发送变更,可能是第一次绑定
 */
internal class NetworkChangeHandler : BooleanCallback {

    private val cardRepository = CardRefreshManager.getInstance()
    /**
     * Stays null until the first result. The first callback therefore never refreshes or updates
     * the warning; only a false-to-true change does.
     */
    private var lastConnected: Boolean? = null

    override fun onResult(result: Boolean) {
        val viewModel = ServiceCardHost.getInstance().getViewModel() as? ServiceCardViewModel
        val isPaging = viewModel?.slidIn ?: false
        // The remote refresh also requires the view model to be slid in.
        if (result && lastConnected == false && isPaging) {
            cardRepository.refresh(RefreshType.REMOTE, RefreshReason.NET_WORK_CHANGE)
        }
        if (result && lastConnected == false) {
            updateNoNetworkWarning(result)
        }
        lastConnected = result
    }

    private fun updateNoNetworkWarning(connected: Boolean) {
        val mServiceCardView = ServiceCardHost.getInstance().getCardView()
        mServiceCardView?.setItemsExpanded(connected)
    }
}
