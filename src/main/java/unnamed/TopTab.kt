package unnamed

/**
 * @param topTabPos topTab位置标识
 *
 * Kotlin callers read the position, name, id, cp id and type as properties; the get…() functions
 * stay for the others (the properties' JVM getters are named …Value so that they don't clash).
 */
data class TopTab(
    @get:JvmName("topTabPosValue") val topTabPos: Int? = null,
    @get:JvmName("topTabNameValue") var topTabName: String? = null,
    @get:JvmName("topTabIdValue") val topTabId: String,
    @get:JvmName("cpIdValue") val cpId: String? = null,
    private var categoryDrawId: String? = null,
    private var embededH5: String? = null,
    private val strategyId: String? = null,
    private val strategyValue: String? = null,
    private val expId: String? = null,
    private val policyId: String? = null,
    private val extInfo: String? = null,
    private val topTabVersion: Long? = null,
    private var topTabDrawVersion: Long? = null,
    @get:JvmName("topTabTypeValue") val topTabType: Int? = null,
    private val bizStrategiesDigest: String? = null,
    private var sessionId: String? = null
) {
    /**
     * Only topTabId is required; every other field defaults to null.
     */
    fun getBizStrategiesDigest(): String? {
        return bizStrategiesDigest
    }

    fun getCategoryDrawId(): String? {
        return categoryDrawId
    }

    /**
     * As a data class, equals and hashCode cover these mutable fields too, so changing one changes
     * equality and the hash, which matters for hashed collections.
     */
    fun setCategoryDrawId(categoryDrawId: String?) {
        this.categoryDrawId = categoryDrawId
    }

    fun getCpId(): String? {
        return cpId
    }

    fun getEmbededH5(): String? {
        return embededH5
    }
    fun getExpId(): String? {
        return expId
    }

    fun getExtInfo(): String? {
        return extInfo
    }
    fun getPolicyId(): String? {
        return policyId
    }

    fun getSessionId(): String? {
        return sessionId
    }

    fun getStrategyId(): String? {
        return strategyId
    }

    fun getStrategyValue(): String? {
        return strategyValue
    }

    fun getTopTabDrawVersion(): Long? {
        return topTabDrawVersion
    }

    fun getTopTabId(): String {
        return topTabId
    }

    /** The tab's category, as the list requests take it: the tab's own id. */
    val categoryId: String
        get() = topTabId

    fun getTopTabName(): String? {
        return topTabName
    }

    fun getTopTabPos(): Int? {
        return topTabPos
    }

    fun getTopTabType(): Int? {
        return topTabType
    }

    fun getTopTabVersion(): Long? {
        return topTabVersion
    }

    /**
     * Treats a null and an empty string alike: both mean there is no embedded page.
     */
    fun hasEmbededH5() = !embededH5.isNullOrEmpty()

    fun setEmbededH5(embededH5: String?) {
        this.embededH5 = embededH5
    }

    fun setTopTabDrawVersion(topTabDrawVersion: Long?) {
        this.topTabDrawVersion = topTabDrawVersion
    }

}
