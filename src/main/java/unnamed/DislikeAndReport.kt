/*
 * Holds what a dislike or report action needs about one item: its category and ids, where the
 * report came from, tab, topic and resource context, dislike reasons and strategy data, and a
 * callback that takes a Boolean named isDislike. equals, hashCode and toString are written by hand
 * and cover every constructor property in declaration order. Any property added to the constructor
 * must be added to all three, or equal objects may hash differently. bizStrategies,
 * bizStrategiesDigest and rootCategoryId are var, so changing them after the object is stored in a
 * hash-based set or map changes its hash while it is stored.
 */
package unnamed

import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.DislikeReasonsJson
import java.io.Serializable

/**
 * 不喜欢举报数据结构
 */
@Suppress("LongParameterList")
class DislikeAndReport(
    val categoryId: String,
    val uniqueId: String?,
    val reportFrom: String?,
    val infoId: InfoIdJson?,
    val cpId: String?,
    val dislikeReasons: List<DislikeReasonsJson>?,
    val infoClass: String?,
    val shareUrl: String? = null,
    val isVitalNews: Boolean = false,
    val isLittleVideo: Boolean = false,
    val isMixVideo: Boolean = false,
    val isPictureTextAd: Boolean = false,
    val sessionStartMode: String,
    val title: String? = "",
    val topTabName: String? = "",
    val topTabPos: Int? = null,
    val fromResourceId: String? = "",
    val fromResourceTitle: String? = "",
    val position: Int? = null,
    val repoInfo: String? = "",
    val fromCpId: String? = "",
    val tpId: String? = "",
    val tpName: String? = "",
    val subTabName: String? = "",
    val subTabId: String? = "",
    val sessionId: String? = null,
    var bizStrategies: List<BizStrategyiesJson>? = null,
    var bizStrategiesDigest: String? = null,
    var rootCategoryId: String? = null,
    val actionCallback: (isDislike: Boolean) -> Unit
) : Serializable {

    override fun equals(other: Any?): Boolean {
        // A same-reference match returns true at once and skips all the property checks.
        if (this === other) return true
        // A null argument fails this check too. The class is final, so only exact DislikeAndReport
        // instances get past it.
        if (other !is DislikeAndReport) return false

        // Nullable properties compare with ==, so two nulls count as equal and a null never equals
        // a non-null value.
        if (categoryId != other.categoryId) return false
        if (uniqueId != other.uniqueId) return false
        if (reportFrom != other.reportFrom) return false
        if (infoId != other.infoId) return false
        if (cpId != other.cpId) return false
        // List equality is element by element and in order. Its result depends on how
        // DislikeReasonsJson implements equals.
        if (dislikeReasons != other.dislikeReasons) return false
        if (infoClass != other.infoClass) return false
        if (shareUrl != other.shareUrl) return false
        if (isVitalNews != other.isVitalNews) return false
        if (isLittleVideo != other.isLittleVideo) return false
        if (isMixVideo != other.isMixVideo) return false
        if (isPictureTextAd != other.isPictureTextAd) return false
        if (sessionStartMode != other.sessionStartMode) return false
        if (title != other.title) return false
        if (topTabName != other.topTabName) return false
        if (topTabPos != other.topTabPos) return false
        if (fromResourceId != other.fromResourceId) return false
        if (fromResourceTitle != other.fromResourceTitle) return false
        if (position != other.position) return false
        if (repoInfo != other.repoInfo) return false
        if (fromCpId != other.fromCpId) return false
        if (tpId != other.tpId) return false
        if (tpName != other.tpName) return false
        if (subTabName != other.subTabName) return false
        if (subTabId != other.subTabId) return false
        if (sessionId != other.sessionId) return false
        if (bizStrategies != other.bizStrategies) return false
        if (bizStrategiesDigest != other.bizStrategiesDigest) return false
        if (rootCategoryId != other.rootCategoryId) return false
        // A lambda has identity equality. Two objects built with separately created callbacks are
        // therefore unequal even when every other property matches.
        return actionCallback == other.actionCallback
    }

    @Suppress("MagicNumber")
    override fun hashCode(): Int {
        var result = categoryId.hashCode()
        // On a nullable receiver, Kotlin's hashCode extension returns 0 for null, so a null
        // property adds 0 at its step.
        result = result * 31 + uniqueId.hashCode()
        result = result * 31 + reportFrom.hashCode()
        result = result * 31 + infoId.hashCode()
        result = result * 31 + cpId.hashCode()
        result = result * 31 + dislikeReasons.hashCode()
        result = result * 31 + infoClass.hashCode()
        result = result * 31 + shareUrl.hashCode()
        // Booleans add 1 or 0. For example, a running result of 5 becomes 5*31+1 = 156 when
        // isVitalNews is true and 155 when it is false.
        result = result * 31 + (if (isVitalNews) 1 else 0)
        result = result * 31 + (if (isLittleVideo) 1 else 0)
        result = result * 31 + (if (isMixVideo) 1 else 0)
        result = result * 31 + (if (isPictureTextAd) 1 else 0)
        result = result * 31 + sessionStartMode.hashCode()
        result = result * 31 + title.hashCode()
        result = result * 31 + topTabName.hashCode()
        result = result * 31 + topTabPos.hashCode()
        result = result * 31 + fromResourceId.hashCode()
        result = result * 31 + fromResourceTitle.hashCode()
        result = result * 31 + position.hashCode()
        result = result * 31 + repoInfo.hashCode()
        result = result * 31 + fromCpId.hashCode()
        result = result * 31 + tpId.hashCode()
        result = result * 31 + tpName.hashCode()
        result = result * 31 + subTabName.hashCode()
        result = result * 31 + subTabId.hashCode()
        result = result * 31 + sessionId.hashCode()
        result = result * 31 + bizStrategies.hashCode()
        result = result * 31 + bizStrategiesDigest.hashCode()
        result = result * 31 + rootCategoryId.hashCode()
        // For a lambda, the callback's hash is identity-based, which matches the identity
        // comparison in equals.
        result = result * 31 + actionCallback.hashCode()
        return result
    }

    /**
     * Builds the text by concatenation in declaration order. Null values print as "null", and the
     * callback prints its default object text.
     */
    override fun toString(): String {
        return "DislikeAndReport(categoryId=" + categoryId + ", uniqueId=" + uniqueId + ", reportFrom=" + reportFrom +
            ", infoId=" + infoId + ", cpId=" + cpId + ", dislikeReasons=" + dislikeReasons + ", infoClass=" +
            infoClass + ", shareUrl=" + shareUrl + ", isVitalNews=" + isVitalNews + ", isLittleVideo=" +
            isLittleVideo + ", isMixVideo=" + isMixVideo + ", isPictureTextAd=" + isPictureTextAd +
            ", sessionStartMode=" + sessionStartMode + ", title=" + title + ", topTabName=" + topTabName +
            ", topTabPos=" + topTabPos + ", fromResourceId=" + fromResourceId + ", fromResourceTitle=" +
            fromResourceTitle + ", position=" + position + ", repoInfo=" + repoInfo + ", fromCpId=" + fromCpId +
            ", tpId=" + tpId + ", tpName=" + tpName + ", subTabName=" + subTabName + ", subTabId=" + subTabId +
            ", sessionId=" + sessionId + ", bizStrategies=" + bizStrategies + ", bizStrategiesDigest=" +
            bizStrategiesDigest + ", rootCategoryId=" + rootCategoryId + ", actionCallback=" + actionCallback + ")"
    }

}
