package unnamed

/**
 * 广告槽位
 */
interface SlotInfo {
    /**
     * 广告槽位编号
     */
    val slotCode: String
        get() = ""

    /**
     * 广告ID
     */
    fun adId(): String = ""
}
