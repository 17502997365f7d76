package unnamed

/**
 * A fast app as stored for the fast app floor, whichever table it came from.
 */
interface FastAppEntity2 {
    fun serviceId(): String
    fun categoryId(): String
    fun serviceName(): String?
    fun brandName(): String?
    fun picIconSmallUrl(): String?
    fun cornerMarkUrl(): String?
    fun clickSource(): String?
    fun actionlist(): List<FastAppAction2>?
}
