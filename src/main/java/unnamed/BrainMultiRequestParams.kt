/*
 * Holds request parameters and shows them as a DisplayItem by mapping each field to a display
 * property; type is always 2.
 */
package unnamed

data class BrainMultiRequestParams(
    val requestId: String,
    val fromTag: Int,
    val maxAppCount: Int,
    val hiLibrarySpaceCodeList: List<String>
) : DisplayItem {
    override val title: String
        get() = requestId

    override val type: Int
        get() = 2

    override val items: List<String>
        get() = hiLibrarySpaceCodeList

    override val priority: Int
        get() = fromTag

    override val version: Int
        get() = maxAppCount
}
