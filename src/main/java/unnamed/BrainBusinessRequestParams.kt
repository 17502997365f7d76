package unnamed

/**
 * The BrainBusinessRequestParams display item always reports type 1. Its items are the space code
 * list, passed on unchanged; requestId, fromTag and maxAppCount show as title, priority and version.
 */
data class BrainBusinessRequestParams(
    val requestId: String,
    val fromTag: Int,
    val maxAppCount: Int,
    val hiLibrarySpaceCodeList:List<String>,
) : DisplayItem {
    override val type: Int
        get() = 1
    override val items: List<String>
        get() = hiLibrarySpaceCodeList
    override val title: String
        get() = requestId
    override val priority: Int
        get() = fromTag
    override val version: Int
        get() = maxAppCount

}
