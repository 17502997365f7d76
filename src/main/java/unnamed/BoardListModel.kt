/*
 * Holds one board's data as an immutable value. Every property is nullable and defaults to null,
 * so any subset can be supplied and absent fields stay null.
 */
package unnamed

import com.hihonor.intelligent.feature.hotlistcard.domain.model.BuzzwordsModel

data class BoardListModel(
    val pkgName: String? = null,
    val cpId: String? = null,
    val userType: Int? = null,
    val buzzwords: List<BuzzwordsModel>? = null,
    val algoId: String? = null,
    val algoTraceId: String? = null,
    val exposureUrl: String? = null,
    val extraLink: ExtraLinkModel? = null,
    val boardUniqueId: String? = null,
    val supportRotate: Int? = null,
    val rotateTime: Int? = null,
    val boardLogoUrl: String? = null,
    val boardName: String? = null,
    val showType: String? = null
)
