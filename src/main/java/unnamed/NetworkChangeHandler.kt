/*
 * Reacts to connectivity results only on a change from disconnected to connected: it then expands
 * the card view's items and, if the card store reports slidIn, requests remote data.
 */
package unnamed

/**
 * 网络变更响应
 * 1.可能是网络发送变更,可能是第一次绑定
 */
internal class NetworkChangeHandler : BooleanCallback {

    private val cardRepository = DataManager2.getInstance()
    /**
     * Starts null, so the first result only records state: null then true triggers nothing, while
     * false then true does.
     */
    private var lastConnected: Boolean? = null

    override fun onResult(result: Boolean) {
        val viewModel = ServiceCardHost.getInstance().store as? IconServiceCardSlideObserver
        val isPaging = viewModel?.slidIn ?: false
        if (result && lastConnected == false && isPaging) {
            cardRepository.requestData(ServiceType.REMOTE, RefreshReason.NET_WORK_CHANGE)
        }
        if (result && lastConnected == false) {
            updateNoNetworkWarning(result)
        }
        lastConnected = result
    }

    private fun updateNoNetworkWarning(connected: Boolean) {
        val mServiceCardView = ServiceCardHost.getInstance().cardView
        mServiceCardView?.setItemsExpanded(connected)
    }
}
