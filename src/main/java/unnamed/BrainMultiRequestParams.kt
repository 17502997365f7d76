package unnamed

/**
 * Exposes requestId as title, fromTag as priority, maxAppCount as version, and a fixed type of 2.
 */
data class BrainMultiRequestParams(
    val requestId: String,
    val fromTag: Int,
    val maxAppCount: Int,
    val hiLibrarySpaceCodeList: List<String>
) : DisplayItem {
    override fun getTitle(): String {
        return requestId
    }

    override fun getType(): Int {
        return 2
    }

    override fun getItems(): List<String> {
        return hiLibrarySpaceCodeList
    }

    override fun getPriority(): Int {
        return fromTag
    }

    override fun getVersion(): Int {
        return maxAppCount
    }
}
