package unnamed

/**
 * The BrainBusinessRequestParams display item always reports type 1. Its items are the space code
 * list, passed on unchanged.
 */
data class BrainBusinessRequestParams(
    override val requestId: String,
    override val fromTag: Int,
    override val maxAppCount: Int,
    val hiLibrarySpaceCodeList:List<String>,
) : DisplayItem {
    override val type: Int
        get() = 1
    override val items: List<String>
        get() = hiLibrarySpaceCodeList

}
