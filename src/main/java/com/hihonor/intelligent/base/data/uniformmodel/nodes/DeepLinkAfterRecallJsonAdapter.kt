/*
 * Converts DeepLinkAfterRecall to and from JSON with Moshi. All three properties are String?, so
 * one string adapter serves every field in both directions. fromJson stores each value by its
 * matched index and skips unknown names, and toJson emits the three names in declaration order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JSON adapter for [DeepLinkAfterRecall]
 */
public class DeepLinkAfterRecallJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeepLinkAfterRecall>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "deepLink",
      "minVersionCode",
      "minAndroidApiLevel",
  )

  /**
   * Requested under the deepLink name, but shared by all three fields because they have the same
   * type.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "deepLink")

  /**
   * Capacity 41 = 21 for the prefix + 19 for DeepLinkAfterRecall + 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("DeepLinkAfterRecall").append(')') }

  public override fun fromJson(reader: JsonReader): DeepLinkAfterRecall {
    var deepLink: String? = null
    var minVersionCode: String? = null
    var minAndroidApiLevel: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deepLink = stringAdapter.fromJson(reader)
        // A JSON number such as 29 is accepted here and read as the string "29", because
        // JsonReader.nextString returns numbers in string form.
        1 -> minVersionCode = stringAdapter.fromJson(reader)
        2 -> minAndroidApiLevel = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeepLinkAfterRecall(
        deepLink = deepLink,
        minVersionCode = minVersionCode,
        minAndroidApiLevel = minAndroidApiLevel,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DeepLinkAfterRecall?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deepLink")
    stringAdapter.toJson(writer, value_.deepLink)
    writer.name("minVersionCode")
    stringAdapter.toJson(writer, value_.minVersionCode)
    writer.name("minAndroidApiLevel")
    stringAdapter.toJson(writer, value_.minAndroidApiLevel)
    writer.endObject()
  }
}
