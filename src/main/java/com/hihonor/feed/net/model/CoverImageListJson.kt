/*
 * Describes one cover image by URL, pixel width and height, plus a list of fallback images; every
 * field is optional, and Moshi generates its JSON adapter.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
public data class CoverImageListJson(
  @Json(name = "url")
  public val url: String?,
  @Json(name = "width")
  public val width: Int?,
  @Json(name = "height")
  public val height: Int?,
  @Json(name = "backupCoverImages")
  public val backupCoverImages: List<BackupCoverImageListJson>?,
) : Serializable
