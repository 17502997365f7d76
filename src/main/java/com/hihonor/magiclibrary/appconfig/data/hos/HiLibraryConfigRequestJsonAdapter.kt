/*
 * Converts HiLibraryConfigRequest to and from a JSON object holding the string keys "application"
 * and "udid". fromJson matches each key against options, decodes its value with the shared
 * stringAdapter and builds the request once the object closes. toJson writes both keys back in
 * that order. Neither key may be absent or null: either case throws instead of producing a
 * request.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HiLibraryConfigRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HiLibraryConfigRequest>() {
  /**
   * 44 is the exact result length: 21 prefix characters, 22 for the type name and one for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("HiLibraryConfigRequest").append(')')
  }

  private val options: JsonReader.Options = JsonReader.Options.of("application", "udid")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "application")

  public override fun fromJson(reader: JsonReader): HiLibraryConfigRequest {
    var application: String? = null
    var udid: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Branch numbers are indexes into options, so they must follow the order given to
      // Options.of; a repeated key overwrites the earlier value.
      when (reader.selectName(this.options)) {
        0 ->
          application = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("application", "application", reader)
        1 ->
          udid = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("udid", "udid", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HiLibraryConfigRequest(
        application = application ?: throw Util.missingProperty("application", "application", reader),
        udid = udid ?: throw Util.missingProperty("udid", "udid", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: HiLibraryConfigRequest?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()
      writer.name("application")
      stringAdapter.toJson(writer, value_.application)
      writer.name("udid")
      stringAdapter.toJson(writer, value_.udid)
      writer.endObject()
  }
}
