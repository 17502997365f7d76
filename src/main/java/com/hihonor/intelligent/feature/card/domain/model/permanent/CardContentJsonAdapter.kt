/*
 * Reads and writes CardContent as a JSON object with the string keys className and content.
 * fromJson matches each key against a fixed options table, keeps the last value when a key
 * repeats, skips unknown keys and builds the object only after the closing brace. toJson writes
 * both keys in a fixed order.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CardContentJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CardContent>() {
  /**
   * selectName returns a key's position in this list, so this order must match the 0 and 1
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("className", "content")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "className")

  public override fun fromJson(reader: JsonReader): CardContent {
    var className: String? = null
    var content: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required key fails here, and the error names the key.
        0 -> className = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("className",
            "className", reader)
        1 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This point is reached only after the object closes. An absent key fails here, so
    // {"content":"x"} throws for className.
    return CardContent(
        className = className ?: throw Util.missingProperty("className", "className", reader),
        content = content ?: throw Util.missingProperty("content", "content", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CardContent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("className")
    stringAdapter.toJson(writer, value_.className)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.endObject()
  }

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("CardContent").append(')') }
}
