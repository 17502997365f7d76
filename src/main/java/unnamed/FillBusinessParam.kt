/*
 * Groups the inputs of one business fill step in a data class with read-only references; only
 * invalidBusinessList can be changed by its holders.
 */
package unnamed

data class FillBusinessParam(
    val business: AdBannerInfo?,
    val appResource: AppResource2?,
    val prepareSuggestAppData: FolderAppDataModel,
    val appType: Int,
    val appIndex: Int,
    val isFromBusinessRequest: Boolean,
    val logoEffectRangeCache: Pair<String, List<String>>?,
    val invalidBusinessList: MutableList<AdBannerInfo>
) {
}
