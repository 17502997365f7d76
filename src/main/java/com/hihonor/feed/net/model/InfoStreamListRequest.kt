/*
 * Holds the list request body, with each property mapped by @field:Json to a JSON key of the same
 * name. categoryId and callPosition have no default. When the caller omits them, osVersion is read
 * from Build.VERSION.RELEASE and videoCodecType from TTEngineUtil.getCodecTag() each time an
 * instance is built, and sceneCode is set to "honorBoard" and needVideoDetail to 1. The optional
 * filter nests an InfoStreamListFilterRequest. equals, hashCode and toString all cover the same 24
 * properties, so a property added to the constructor must be added to all three to keep equal
 * objects hashing equally.
 */
package com.hihonor.feed.net.model

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson
import unnamed.TTEngineUtil

/**
 * 列表接口的请求体。
 */
@JsonClass(generateAdapter = true)
class InfoStreamListRequest(
    /**
     * 分类 ID（必填）。
     */
    @field:Json(name = "categoryId") val categoryId: String,
    /**
     * 是否允许置顶（可选）。
     */
    @field:Json(name = "allowStick") val allowStick: Int?,
    /**
     * 是否关闭个性化推荐（可选）。
     */
    @field:Json(name = "offPersonalRec") val offPersonalRec: Int?,
    /**
     * 是否需要视频详情（可选）。
     */
    @field:Json(name = "needVideoDetail") val needVideoDetail: Int? = 1,
    /**
     * 调用位置（必填）。
     */
    @field:Json(name = "callPosition") val callPosition: String,
    /**
     * 操作系统版本（默认为设备当前值）。
     */
    @field:Json(name = "osVersion") val osVersion: String = Build.VERSION.RELEASE,
    /**
     * 视频编解码类型。
     */
    @field:Json(name = "videoCodecType") val videoCodecType: String = TTEngineUtil.getCodecTag(),
    /**
     * 资讯 ID（可选）。
     */
    @field:Json(name = "infoId") val infoId: InfoIdJson? = null,
    /**
     * 地理位置信息（可选）。
     */
    @field:Json(name = "locInfo") var locInfo: LocInfoJson? = null,
    /**
     * 请求次数（可选）。
     */
    @field:Json(name = "requestTimes") val requestTimes: Long? = null,
    /**
     * 机型（可选）。
     */
    @field:Json(name = "model") val model: Int? = null,
    /**
     * 机器类型（可选）。
     */
    @field:Json(name = "machineType") val machineType: Int? = null,
    /**
     * 高级别标识（可选）。
     */
    @field:Json(name = "highLevel") val highLevel: Int? = null,
    /**
     * 过滤条件（可选）。
     */
    @field:Json(name = "filter") val filter: InfoStreamListFilterRequest? = null,
    /**
     * 扩展特性（可选）。
     */
    @field:Json(name = "extFeature") val extFeature: InfoStreamExtFeatureJson? = null,
    /**
     * 业务策略列表（可选）。
     */
    @field:Json(name = "bizStrategies") val bizStrategies: List<BizStrategyiesJson>? = null,
    /**
     * 实验配置（可选）。
     */
    @field:Json(name = "experiment") val experiment: ExperimentJson? = null,
    /**
     * 分类版本（可选）。
     */
    @field:Json(name = "categoryVersion") val categoryVersion: Long? = null,
    /**
     * 业务策略摘要（可选）。
     */
    @field:Json(name = "bizStrategiesDigest") val bizStrategiesDigest: String? = null,
    /**
     * 场景编码。
     */
    @field:Json(name = "sceneCode") val sceneCode: String = "honorBoard",
    /**
     * 入口样式（可选）。
     */
    @field:Json(name = "entryStyle") val entryStyle: Int? = null,
    /**
     * 会话 ID（可选）。
     */
    @field:Json(name = "sessionId") val sessionId: String? = null,
    /**
     * 根分类 ID（可选）。
     */
    @field:Json(name = "rootCategoryId") val rootCategoryId: String? = null,
    /**
     * 兴趣标签（可选）。
     */
    @field:Json(name = "interestTags") val interestTags: List<String>? = null
) : BaseRequest() {

    /**
     * 判断两个请求对象是否等价。
     */
    override fun equals(other: Any?): Boolean {
        // A reference match returns true at once; anything not an InfoStreamListRequest, null
        // included, is never equal.
        if (this === other) return true
        if (other !is InfoStreamListRequest) return false

        // Each check uses Kotlin's null-safe !=, so two nulls match and a null never matches a
        // value. Lists such as bizStrategies and interestTags compare element by element in order.
        // The checks stop at the first difference, and no state from BaseRequest is compared
        // because super.equals is not called.
        if (categoryId != other.categoryId) return false
        if (allowStick != other.allowStick) return false
        if (offPersonalRec != other.offPersonalRec) return false
        if (needVideoDetail != other.needVideoDetail) return false
        if (callPosition != other.callPosition) return false
        if (osVersion != other.osVersion) return false
        if (videoCodecType != other.videoCodecType) return false
        if (infoId != other.infoId) return false
        if (locInfo != other.locInfo) return false
        if (requestTimes != other.requestTimes) return false
        if (model != other.model) return false
        if (machineType != other.machineType) return false
        if (highLevel != other.highLevel) return false
        if (filter != other.filter) return false
        if (extFeature != other.extFeature) return false
        if (bizStrategies != other.bizStrategies) return false
        if (experiment != other.experiment) return false
        if (categoryVersion != other.categoryVersion) return false
        if (bizStrategiesDigest != other.bizStrategiesDigest) return false
        if (sceneCode != other.sceneCode) return false
        if (entryStyle != other.entryStyle) return false
        if (sessionId != other.sessionId) return false
        if (rootCategoryId != other.rootCategoryId) return false
        if (interestTags != other.interestTags) return false

        // Reached only when all 24 properties match.
        return true
    }

    /**
     * 计算请求对象的哈希值。
     */
    override fun hashCode(): Int {
        // Combines the same properties equals checks, in declaration order, so equal requests give
        // equal hashes. For example, if categoryId is "a" (hash 97) and allowStick is 1, the first
        // step gives 31 * 97 + 1 = 3008.
        var result = categoryId.hashCode()
        // A null property adds 0. The multiply-and-add wraps on Int overflow, which is harmless
        // here because only the bits matter.
        result = 31 * result + (allowStick?.hashCode() ?: 0)
        result = 31 * result + (offPersonalRec?.hashCode() ?: 0)
        result = 31 * result + (needVideoDetail?.hashCode() ?: 0)
        result = 31 * result + callPosition.hashCode()
        result = 31 * result + osVersion.hashCode()
        result = 31 * result + videoCodecType.hashCode()
        result = 31 * result + (infoId?.hashCode() ?: 0)
        // locInfo is a var, so assigning it after the request has been stored in a hash-based
        // collection changes this value.
        result = 31 * result + (locInfo?.hashCode() ?: 0)
        result = 31 * result + (requestTimes?.hashCode() ?: 0)
        result = 31 * result + (model?.hashCode() ?: 0)
        result = 31 * result + (machineType?.hashCode() ?: 0)
        result = 31 * result + (highLevel?.hashCode() ?: 0)
        result = 31 * result + (filter?.hashCode() ?: 0)
        result = 31 * result + (extFeature?.hashCode() ?: 0)
        result = 31 * result + (bizStrategies?.hashCode() ?: 0)
        result = 31 * result + (experiment?.hashCode() ?: 0)
        result = 31 * result + (categoryVersion?.hashCode() ?: 0)
        result = 31 * result + (bizStrategiesDigest?.hashCode() ?: 0)
        result = 31 * result + sceneCode.hashCode()
        result = 31 * result + (entryStyle?.hashCode() ?: 0)
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        result = 31 * result + (rootCategoryId?.hashCode() ?: 0)
        result = 31 * result + (interestTags?.hashCode() ?: 0)
        return result
    }

    /**
     * 返回请求对象的字符串表示（用于日志与调试）。
     */
    override fun toString(): String {
        // Lists every property in declaration order, and string templates print null properties as
        // "null". Nested objects and lists use their own toString. Values that come from defaults,
        // such as osVersion and sceneCode, appear as they were resolved at construction.
        return "InfoStreamListRequest(" +
            "categoryId=$categoryId, " +
            "allowStick=$allowStick, " +
            "offPersonalRec=$offPersonalRec, " +
            "needVideoDetail=$needVideoDetail, " +
            "callPosition=$callPosition, " +
            "osVersion=$osVersion, " +
            "videoCodecType=$videoCodecType, " +
            "infoId=$infoId, " +
            "locInfo=$locInfo, " +
            "requestTimes=$requestTimes, " +
            "model=$model, " +
            "machineType=$machineType, " +
            "highLevel=$highLevel, " +
            "filter=$filter, " +
            "extFeature=$extFeature, " +
            "bizStrategies=$bizStrategies, " +
            "experiment=$experiment, " +
            "categoryVersion=$categoryVersion, " +
            "bizStrategiesDigest=$bizStrategiesDigest, " +
            "sceneCode=$sceneCode, " +
            "entryStyle=$entryStyle, " +
            "sessionId=$sessionId, " +
            "rootCategoryId=$rootCategoryId, " +
            "interestTags=$interestTags" +
            ")"
    }
}
