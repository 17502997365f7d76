/*
 * Converts BannerExtInfo to and from a JSON object with two optional members. Each member is
 * handed whole to the DpRelativeCardInfo or AdExtInfo adapter looked up from Moshi. Reading and
 * writing use the same key order, and unknown keys are skipped on input.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BannerExtInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BannerExtInfo>() {
  /**
   * Index 0 maps to dpRelativeCardInfo and index 1 to adExtInfo in the when of fromJson.
   */
  private val nameOptions: JsonReader.Options = JsonReader.Options.of("dpRelativeCardInfo",
      "adExtInfo")

  private val dpRelativeCardInfoAdapter: JsonAdapter<DpRelativeCardInfo?> = moshi.adapter(
      DpRelativeCardInfo::class.java, emptySet(), "dpRelativeCardInfo")

  private val adExtInfoAdapter: JsonAdapter<AdExtInfo?> = moshi.adapter(AdExtInfo::class.java,
      emptySet(), "adExtInfo")

  /**
   * Either member may be missing, which leaves that property null. Unlike AppInfoJsonAdapter, no
   * required-member check is made.
   */
  override fun fromJson(reader: JsonReader): BannerExtInfo {
    var dpRelativeCardInfo: DpRelativeCardInfo? = null
    var adExtInfo: AdExtInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(nameOptions)) {
        0 -> dpRelativeCardInfo = dpRelativeCardInfoAdapter.fromJson(reader)
        1 -> adExtInfo = adExtInfoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BannerExtInfo(
        dpRelativeCardInfo = dpRelativeCardInfo,
        adExtInfo = adExtInfo,
    )
  }

  override fun toJson(writer: JsonWriter, bannerExtInfo: BannerExtInfo?) {
    // A null top-level value is refused rather than written as JSON null.
    if (bannerExtInfo == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dpRelativeCardInfo")
    dpRelativeCardInfoAdapter.toJson(writer, bannerExtInfo.dpRelativeCardInfo)
    writer.name("adExtInfo")
    adExtInfoAdapter.toJson(writer, bannerExtInfo.adExtInfo)
    writer.endObject()
  }

  /**
   * Capacity 35 is the exact output length: 21 + 13 for "BannerExtInfo" + 1.
   */
  override fun toString(): String = StringBuilder(35)
      .append("GeneratedJsonAdapter(").append("BannerExtInfo").append(')')
      .toString()
}
