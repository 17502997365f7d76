/*
 * Converts BannerBaseInfo to and from a JSON object with seven string keys. fromJson collects each
 * known key into a local through one shared String adapter and skips every other key. toJson
 * writes all seven keys back in declaration order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BannerBaseInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BannerBaseInfo>() {
  /**
   * Positions 0 through 6 in this list are the branch numbers in fromJson, so keys must be added
   * or reordered in both places together.
   */
  private val nameOptions: JsonReader.Options = JsonReader.Options.of("coverPicUrl",
      "coverPicUnfoldUrl", "type", "target", "bannerName", "brief", "brand")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "coverPicUrl")

  /**
   * No key is required. An absent key leaves its property null, so an empty object {} yields a
   * BannerBaseInfo with all seven fields null.
   */
  override fun fromJson(reader: JsonReader): BannerBaseInfo {
    var coverPicUrl: String? = null
    var coverPicUnfoldUrl: String? = null
    var type: String? = null
    var target: String? = null
    var bannerName: String? = null
    var brief: String? = null
    var brand: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(nameOptions)) {
        0 -> coverPicUrl = stringAdapter.fromJson(reader)
        1 -> coverPicUnfoldUrl = stringAdapter.fromJson(reader)
        2 -> type = stringAdapter.fromJson(reader)
        3 -> target = stringAdapter.fromJson(reader)
        4 -> bannerName = stringAdapter.fromJson(reader)
        5 -> brief = stringAdapter.fromJson(reader)
        6 -> brand = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the full value, nested or not, so the next hasNext call sees the
          // following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BannerBaseInfo(
        coverPicUrl = coverPicUrl,
        coverPicUnfoldUrl = coverPicUnfoldUrl,
        type = type,
        target = target,
        bannerName = bannerName,
        brief = brief,
        brand = brand,
    )
  }

  override fun toJson(writer: JsonWriter, bannerBaseInfo: BannerBaseInfo?) {
    // A null top-level value is refused rather than written as JSON null.
    if (bannerBaseInfo == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coverPicUrl")
    stringAdapter.toJson(writer, bannerBaseInfo.coverPicUrl)
    writer.name("coverPicUnfoldUrl")
    stringAdapter.toJson(writer, bannerBaseInfo.coverPicUnfoldUrl)
    writer.name("type")
    stringAdapter.toJson(writer, bannerBaseInfo.type)
    writer.name("target")
    stringAdapter.toJson(writer, bannerBaseInfo.target)
    writer.name("bannerName")
    stringAdapter.toJson(writer, bannerBaseInfo.bannerName)
    writer.name("brief")
    stringAdapter.toJson(writer, bannerBaseInfo.brief)
    writer.name("brand")
    stringAdapter.toJson(writer, bannerBaseInfo.brand)
    writer.endObject()
  }

  /**
   * Capacity 36 is the exact output length: 21 + 14 for "BannerBaseInfo" + 1.
   */
  override fun toString(): String = StringBuilder(36)
      .append("GeneratedJsonAdapter(").append("BannerBaseInfo").append(')')
      .toString()
}
