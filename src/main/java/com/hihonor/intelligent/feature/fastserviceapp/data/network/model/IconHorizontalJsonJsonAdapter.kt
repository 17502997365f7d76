/*
 * Converts IconHorizontalJson to and from JSON with Moshi. Reading walks the object once, matches
 * each key against a fixed option list and stores its value in a local variable. The object is
 * built only after endObject. Only atmospherePicUrl is mandatory: a JSON null for it fails when
 * read, and its absence fails at construction, while the other three fields default to null.
 * Writing emits all four keys in declaration order.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class IconHorizontalJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<IconHorizontalJson>() {
  /**
   * The order of these names sets the indices 0–3 used by the when branches in fromJson; for
   * example, secondPageBgColor yields 2. Reordering the names requires renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("slogan", "atmospherePicUrl",
      "secondPageBgColor", "fontColor")

  /**
   * This one nullable String adapter is shared by slogan, secondPageBgColor and fontColor.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "slogan")

  /**
   * This non-null String adapter is used only for atmospherePicUrl.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "atmospherePicUrl")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("IconHorizontalJson").append(')')
  }

  public override fun fromJson(reader: JsonReader): IconHorizontalJson {
    var slogan: String? = null
    var atmospherePicUrl: String? = null
    var secondPageBgColor: String? = null
    var fontColor: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> slogan = nullableStringAdapter.fromJson(reader)
        1 -> atmospherePicUrl =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("atmospherePicUrl", "atmospherePicUrl", reader)
        2 -> secondPageBgColor = nullableStringAdapter.fromJson(reader)
        3 -> fontColor = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return IconHorizontalJson(
        slogan = slogan,
        atmospherePicUrl = atmospherePicUrl ?: throw Util.missingProperty("atmospherePicUrl", "atmospherePicUrl", reader),
        secondPageBgColor = secondPageBgColor,
        fontColor = fontColor
    )
  }

  public override fun toJson(writer: JsonWriter, value: IconHorizontalJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("slogan")
    nullableStringAdapter.toJson(writer, value.slogan)
    writer.name("atmospherePicUrl")
    stringAdapter.toJson(writer, value.atmospherePicUrl)
    writer.name("secondPageBgColor")
    nullableStringAdapter.toJson(writer, value.secondPageBgColor)
    writer.name("fontColor")
    nullableStringAdapter.toJson(writer, value.fontColor)
    writer.endObject()
  }
}
