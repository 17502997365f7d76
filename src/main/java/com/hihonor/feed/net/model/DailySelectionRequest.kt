/*
 * Defines the request body for a daily selection fetch; it extends BaseRequest and is marked for a
 * Moshi-generated adapter. Only categoryId, categoryVersion, offPersonalRec and callPosition lack
 * defaults and must be passed, though the middle two may be null. Some defaults are computed when
 * the object is built, such as osVersion from Build.VERSION.RELEASE and videoCodecType from
 * TTEngineUtil.getCodecTag(). The class is not a data class, so toString, equals and hashCode are
 * written by hand, and each lists all eighteen properties; a new property must be added to all
 * three.
 */
package com.hihonor.feed.net.model

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.TTEngineUtil

/**
 * Default expressions run at each construction where the argument is omitted. Because model and
 * locInfo are var, they can change later, and that also changes the results of equals and
 * hashCode, which matters if a request is used as a hash key.
 */
@JsonClass(generateAdapter = true)
public class DailySelectionRequest(
  @Json(name = "categoryId") public val categoryId: String,
  @Json(name = "categoryVersion") public val categoryVersion: Long?,
  @Json(name = "offPersonalRec") public val offPersonalRec: Int?,
  @Json(name = "needVideoDetail") public val needVideoDetail: Int? = 1,
  @Json(name = "callPosition") public val callPosition: String,
  @Json(name = "osVersion") public val osVersion: String = Build.VERSION.RELEASE, //OS版本
  @Json(name = "videoCodecType") public val videoCodecType: String = TTEngineUtil.getCodecTag(),
  @Json(name = "model") public var model: Int? = 2,
  @Json(name = "locInfo") public var locInfo: LocInfoJson? = null,
  @Json(name = "extFeature") public val extFeature: ExtFeatureJson? = null, //扩展字段，有需要会的是用
  @Json(name = "ueoSwitch") public val ueoSwitch: Int? = null, //用户体验优化开关
  @Json(name = "bizStrategies") public val bizStrategies: List<BizStrategyiesJson>? = null, //云端控制策略参数
  @Json(name = "experiment") public val experiment: ExperimentJson? = null, //ab实验参数
  @Json(name = "bizStrategiesDigest") public val bizStrategiesDigest: String? = null,
  @Json(name = "sceneCode") public val sceneCode: String = "honorBoard", //场景考码定义	honorBoard
  @Json(name = "sessionId") public val sessionId: String? = null, //会话id
  @Json(name = "rootCategoryId") public val rootCategoryId: String? = null, //原始栏目id
  @Json(name = "interestTags") public val interestTags: List<String>? = null, //兴趣偏好
) : BaseRequest() {
  /**
   * Prints every property, with nested objects and lists shown through their own toString.
   */
  override fun toString(): String = "DailySelectionRequest(categoryId=$categoryId, categoryVersion=${categoryVersion}, offPersonalRec=$offPersonalRec, needVideoDetail=$needVideoDetail, callPosition=$callPosition, osVersion=$osVersion, videoCodecType=$videoCodecType, model=$model, locInfo=$locInfo, extFeature=$extFeature, ueoSwitch=$ueoSwitch, bizStrategies=$bizStrategies, experiment=$experiment, bizStrategiesDigest=$bizStrategiesDigest, sceneCode=$sceneCode, sessionId=$sessionId, rootCategoryId=$rootCategoryId, interestTags=$interestTags)"

  /**
   * Compares only the properties declared here, in declaration order, and does not call
   * super.equals, so state held in BaseRequest does not affect equality; lists compare by their
   * own equals.
   */
  override operator fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DailySelectionRequest) return false

    if (categoryId != other.categoryId) return false
    if (categoryVersion != other.categoryVersion) return false
    if (offPersonalRec != other.offPersonalRec) return false
    if (needVideoDetail != other.needVideoDetail) return false
    if (callPosition != other.callPosition) return false
    if (osVersion != other.osVersion) return false
    if (videoCodecType != other.videoCodecType) return false
    if (model != other.model) return false
    if (locInfo != other.locInfo) return false
    if (extFeature != other.extFeature) return false
    if (ueoSwitch != other.ueoSwitch) return false
    if (bizStrategies != other.bizStrategies) return false
    if (experiment != other.experiment) return false
    if (bizStrategiesDigest != other.bizStrategiesDigest) return false
    if (sceneCode != other.sceneCode) return false
    if (sessionId != other.sessionId) return false
    if (rootCategoryId != other.rootCategoryId) return false
    if (interestTags != other.interestTags) return false
    return true
  }

  override fun hashCode(): Int {
    // Folds the same properties that equals checks using the usual multiplier 31, with 0 for a
    // null property; for two properties a and b the result is 31 * hash(a) + hash(b). Int overflow
    // simply wraps around.
    var result = categoryId.hashCode()
    result = 31 * result + (categoryVersion?.hashCode() ?: 0)
    result = 31 * result + (offPersonalRec?.hashCode() ?: 0)
    result = 31 * result + (needVideoDetail?.hashCode() ?: 0)
    result = 31 * result + callPosition.hashCode()
    result = 31 * result + osVersion.hashCode()
    result = 31 * result + videoCodecType.hashCode()
    result = 31 * result + (model?.hashCode() ?: 0)
    result = 31 * result + (locInfo?.hashCode() ?: 0)
    result = 31 * result + (extFeature?.hashCode() ?: 0)
    result = 31 * result + (ueoSwitch?.hashCode() ?: 0)
    result = 31 * result + (bizStrategies?.hashCode() ?: 0)
    result = 31 * result + (experiment?.hashCode() ?: 0)
    result = 31 * result + (bizStrategiesDigest?.hashCode() ?: 0)
    result = 31 * result + sceneCode.hashCode()
    result = 31 * result + (sessionId?.hashCode() ?: 0)
    result = 31 * result + (rootCategoryId?.hashCode() ?: 0)
    result = 31 * result + (interestTags?.hashCode() ?: 0)
    return result
  }
}
