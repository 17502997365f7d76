/*
 * Requests card data at given timings and pushes the responses to the service card host.
 * requestData stops unless privacy is agreed. It then asks DataManager2 for each service type
 * registered for the timing. handleResponse caps a non-empty response at the configured count. It
 * passes the result to the host's helper through ThreadUtil.launchInMainThread.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * 获取数据后刷新卡片辅助类
 *
 */
object RequestAndOperateHelper {

    private const val TAG = "RequestAndOperateHelper"

    /**
     * 根据当前的数据返回来的数据。刷新卡片显示
     */
    fun handleResponse(
        response: ProviderState?,
        serviceType: ServiceType? = null,
        requestFrom: RefreshReason? = null,
        extra: String? = null
    ) {
        // An empty (or absent) response leaves the current cards untouched.
        if (response == null || response.items.isEmpty()) return
        // With no count value the cap is 10: 14 items and a null count keep the first 10, while a
        // count of 3 keeps 3.
        val maxNum = CountManager.getInstance().countData.value ?: 10
        val takeFirst = response.items.take(maxNum)
        ThreadUtil.launchInMainThread {
            ServiceCardHost.getInstance().helper.setData(takeFirst, serviceType, requestFrom, extra)
        }
    }

    /**
     * 根据时机刷新数据
     *
     */
    fun requestData(requestTiming: CardAnimationType, requestFrom: RefreshReason) {
        if (!ServiceCardHost.getInstance().theme.isPrivacyAgreed()) {
            Logger.i(TAG, "requestData -> privacy not sign !")
            return
        } else {
            for (event in RequestTimingRegistry.getInstance().getAnimationsForTiming(requestTiming)) {
                // Codes that fromCode maps to null are skipped, not treated as the end of the
                // loop.
                val serviceType = ServiceType.fromCode(event) ?: continue
                DataManager2.getInstance().requestData(serviceType, requestFrom)
            }
        }
    }
}
