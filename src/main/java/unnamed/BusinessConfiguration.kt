package unnamed

/**
 * The ad configuration of one folder of the app library, as the ad modules build it from the
 * operation server's folder configs and the business strategies read it.
 *
 * Group A fills [spaceInfo] (the ad space code), [maxAdNum] (how many apps may be replaced
 * freely), [blackList] (packages never shown as ads), [spaceInfoMap] (the fixed booths: space
 * code to 1-based position) and [displaySize]; group B fills [fixedFolder] (its space code and
 * the positions of its fixed ads). [businessApps] are the ads loaded for the folder.
 */
data class BusinessConfiguration(
    private val folderId: Int,
    var spaceInfo: String = "",
    val maxAdNum: Int = 0,
    val blackList: List<String> = emptyList(),
    val spaceInfoMap: Map<String, Int>? = null,
    var businessApps: List<AdBusinessInfo>? = null,
    val displaySize: Int = 0,
    val fixedFolder: Pair<String, List<String>?>? = null,
) {
    fun getFolderId(): Int = folderId
}
