/*
 * Holds one card's exposure state: how often it was shown, whether it was ever shown in an
 * abnormal state, and whether it was last selected.
 */
package unnamed

data class ExpoRecord(
    val cardType: String,
    val dataSource: String, // 卡片的数据源
    var shownTimes: Int = 0,
    var hasShownWithAbnormalState: Boolean = false,
    var lastSelected: Boolean = false,
) {
    /**
     * Leaves dataSource out of the text, though the generated equals and hashCode still compare
     * it.
     */
    override fun toString(): String {
        return "ExpoRecord(cardType=$cardType, shownTimes=$shownTimes, " +
            "hasShownWithAbnormalState=$hasShownWithAbnormalState, lastSelected=$lastSelected)"
    }
}
