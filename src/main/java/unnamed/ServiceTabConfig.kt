/*
 * Holds mutable paging parameters and a card state cache for a service tab. The channel and icon
 * service type lists are built lazily once and then reused.
 */
package unnamed

class ServiceTabConfig : Configurable {

    var pageIndex: Int? = null
    var pageSize: Int? = null
    var pageToken: String? = null
    var lastId: String? = null
    /**
     * The tab id is non-null and starts as "0" until a caller assigns one.
     */
    var tabId: String = "0"
    override var cache: CardStateData = CardStateData()

    val channelTypes: List<String> by lazy {
        listOf("diy", "cold", "recommend", "operation_recommend", "operation_recommend_pos")
    }
    val iconServices: List<String> by lazy { listOf("icon_service") }

    companion object
}
