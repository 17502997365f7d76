/*
 * Groups, as one immutable value, the inputs for filling one fixed booth slot, including the
 * businesses already used.
 */
package unnamed

data class FixedBoothDataParam(
    val folderAppsCategory: FolderAppsCategory,
    val appIndex: Int,
    val businessApp: AdBusinessInfo,
    val logoEffectRangeCache: Pair2<String, List<String>>?,
    val requestId: String,
    val fixedBoothPosition: Int,
    val alreadyUsedBusiness: List<AdBusinessInfo>,
    val appSize: Int
)
