/*
 * Converts UserKeys to and from a JSON object with "uId" and "uKey". A single non-null String
 * adapter serves both fields.
 */
package com.hihonor.intelligent.feature.memory.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class UserKeysJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserKeys>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uId", "uKey")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uId")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("UserKeys").append(')')
    }

  override fun fromJson(reader: JsonReader): UserKeys {
    var uId: String? = null
    var uKey: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for either key throws at once. A repeated key overwrites the
        // earlier value.
        0 -> uId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("uId", "uId", reader)
        1 -> uKey = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("uKey", "uKey", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared is reported as missing after the object closes, so unknown keys
    // alone still fail here.
    return UserKeys(
        uId = uId ?: throw Util.missingProperty("uId", "uId", reader),
        uKey = uKey ?: throw Util.missingProperty("uKey", "uKey", reader)
    )
  }

  /**
   * Writes uId before uKey.
   */
  override fun toJson(writer: JsonWriter, value_: UserKeys?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uId")
    stringAdapter.toJson(writer, value_.uId)
    writer.name("uKey")
    stringAdapter.toJson(writer, value_.uKey)
    writer.endObject()
  }
}
