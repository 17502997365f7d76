/*
 * Converts UserKeyModel to and from a JSON object with the string fields "userKey" and
 * "keyVersion". Reading matches names against the options list, skips unknown names and requires
 * both fields before building the model; writing emits both fields in that order.
 */
package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserKeyModelJsonAdapter(moshi: Moshi) : JsonAdapter<UserKeyModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userKey", "keyVersion")

  /**
   * Both fields share this adapter; "userKey" is only the field name handed to Moshi.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "userKey")

  override fun fromJson(reader: JsonReader): UserKeyModel {
    var userKey: String? = null
    var keyVersion: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key given as JSON null throws unexpectedNull here, whereas a key that never appears
        // throws missingProperty when the model is built below.
        0 -> userKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userKey",
            "userKey", reader)
        1 -> keyVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyVersion",
            "keyVersion", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UserKeyModel(
        userKey = userKey ?: throw Util.missingProperty("userKey", "userKey", reader),
        keyVersion = keyVersion ?: throw Util.missingProperty("keyVersion", "keyVersion", reader)
    )
  }

  /**
   * A null model throws instead of producing JSON null.
   */
  override fun toJson(writer: JsonWriter, value: UserKeyModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userKey")
    stringAdapter.toJson(writer, value.userKey)
    writer.name("keyVersion")
    stringAdapter.toJson(writer, value.keyVersion)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UserKeyModel").append(')') }
}
