/*
 * Holds a pushed feed message and decides whether it carries enough data to use, taking its
 * deeplink from the resource list.
 */
package com.hihonor.intelligent.feature.data.push

import com.hihonor.servicecore.utils.Logger
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * HonorBoardMessage
 */
@JsonClass(generateAdapter = true)
data class HonorBoardFeedMessage(
    @Json(name = "contentUrl")
    val contentUrl: String? = null,
    @Json(name = "messageInstanceId")
    val messageInstanceId: String? = null,
    @Json(name = "resourceList")
    val resourceList: List<ResourceData>? = null,
    @Json(name = "templateContent")
    val templateContent: TemplateContent? = null
) {
  /**
   * Value of the first resource whose type is "feed"; null when the list is null, has no such
   * entry, or that entry's value is null.
   */
  val feedDeeplink: String?
    get() = resourceList?.firstOrNull { it.type == FEEDS_TYPE }?.value

  /**
   * Needs a deeplink, a contentUrl or templateContent, and a messageInstanceId; only the first two
   * failures are logged.
   */
  fun isValid(): Boolean {
    if (feedDeeplink == null) {
      Logger.d(TAG, "Message getFeedDeeplink null")
      return false
    }
    if (contentUrl == null && templateContent == null) {
      Logger.d(TAG, "Message contentUrl null and templateContent null")
      return false
    }
    return messageInstanceId != null
  }

  companion object{
    private const val TAG = "FeedMessageHandlerImpl"
    private const val FEEDS_TYPE = "feed"
  }
}
