package unnamed

/**
 * 订阅服务接口
 */
interface SubscriptionService {
    
    /**
     * 更新订阅信息
     */
    suspend fun updateSubscriptions(subscriptions: Map<String, String>)
    
    /**
     * 检查是否已订阅
     */
    suspend fun isSubscribed(domainId: String): Boolean
    
    /**
     * 根据domainId进行订阅
     */
    fun subSubscribed(
        domainId: String,
        cardGroupId: String? = null,
        list: String? = null,
    )

    /**
     * 刷新订阅状态
     */
    suspend fun refreshSubscriptions()
}
