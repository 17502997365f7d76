/*
 * Reads and writes TokenResponse through Moshi. fromJson matches keys against options, fills token
 * and randomKey, and skips unknown keys. Neither property has a default, so a missing key simply
 * stays null, with no mask or reflection. If a key repeats, its last value wins. toJson always
 * writes both names in order, and null values follow the writer's null-serialization setting.
 */
package com.hihonor.intelligent.http.token.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class TokenResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TokenResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token", "randomKey")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "token")

  override fun fromJson(reader: JsonReader): TokenResponse {
    var token: String? = null
    var randomKey: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> token = stringAdapter.fromJson(reader)
        1 -> randomKey = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TokenResponse(
      token = token,
      randomKey = randomKey
    )
  }

  override fun toJson(writer: JsonWriter, value: TokenResponse?) {
    // Throws for a null value unless the adapter is wrapped with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.name("randomKey")
    stringAdapter.toJson(writer, value.randomKey)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("TokenResponse").append(')') }
}
