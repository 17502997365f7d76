/*
 * Converts VersionCode to and from a JSON object with the keys minVersionCode and maxVersionCode.
 * Both values are read and written as nullable strings through one string adapter taken from the
 * Moshi instance. Reading matches key names against a prebuilt options table and skips unknown
 * keys. Writing emits both keys in a fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

public class VersionCodeJsonAdapter(moshi: Moshi) : JsonAdapter<VersionCode>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is minVersionCode and 1 is
   * maxVersionCode.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("minVersionCode", "maxVersionCode")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "minVersionCode")

  @Throws(IOException::class)
  public override fun fromJson(reader: JsonReader): VersionCode {
    // A key missing from the input leaves its value null, and a repeated key overwrites the
    // earlier value.
    var minVersionCode: String? = null
    var maxVersionCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> minVersionCode = stringAdapter.fromJson(reader)
        1 -> maxVersionCode = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VersionCode(
        minVersionCode = minVersionCode,
        maxVersionCode = maxVersionCode
    )
  }

  @Throws(IOException::class)
  public override fun toJson(writer: JsonWriter, code: VersionCode?) {
    code ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("minVersionCode")
    stringAdapter.toJson(writer, code.minVersionCode)
    writer.name("maxVersionCode")
    stringAdapter.toJson(writer, code.maxVersionCode)
    writer.endObject()
  }

  /**
   * The capacity of 33 is the exact length of GeneratedJsonAdapter(VersionCode): 21 + 11 + 1.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("VersionCode").append(')')
  }
}
