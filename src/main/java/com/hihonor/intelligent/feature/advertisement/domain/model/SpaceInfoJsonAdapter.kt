/*
 * Reads and writes SpaceInfo, not SpaceInfoJson, as a JSON object with the keys spaceCode and
 * locInfo, each going through its own nullable adapter from the Moshi instance. fromJson keeps no
 * presence mask: absent keys stay null and the primary constructor is always called.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/*
 * GENERATED SOURCE - DO NOT MODIFY.
 */
@OptIn(ExperimentalStdlibApi::class)
class SpaceInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SpaceInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("spaceCode", "locInfo")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "spaceCode")

  private val nullableLocInfoAdapter: JsonAdapter<LocInfo?> = moshi.adapter(LocInfo::class.java,
      emptySet(), "locInfo")

  /**
   * Capacity 31 is the exact length of GeneratedJsonAdapter(SpaceInfo), which is 21 + 9 + 1
   * characters.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("SpaceInfo").append(')') }

  override fun fromJson(reader: JsonReader): SpaceInfo {
    var spaceCode: String? = null
    var locInfo: LocInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> spaceCode = nullableStringAdapter.fromJson(reader)
        1 -> locInfo = nullableLocInfoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped along with their whole value, so extra fields in the object
          // do not make parsing fail.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SpaceInfo(
      spaceCode = spaceCode,
      locInfo = locInfo
    )
  }

  override fun toJson(writer: JsonWriter, value: SpaceInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are always written, even when their values are null; whether a null member shows
    // up in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("spaceCode")
    nullableStringAdapter.toJson(writer, value.spaceCode)
    writer.name("locInfo")
    nullableLocInfoAdapter.toJson(writer, value.locInfo)
    writer.endObject()
  }
}
