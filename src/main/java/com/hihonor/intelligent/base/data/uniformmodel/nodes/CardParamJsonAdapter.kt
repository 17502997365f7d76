/*
 * Converts CardParam to and from a JSON object with Moshi. The constructor resolves one nested
 * adapter per field, and fromJson and toJson hand each field's value to that adapter. Reading
 * collects values into locals before building the data class, and writing emits the four names in
 * a fixed order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JSON adapter for [CardParam]
 */
public class CardParamJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CardParam>() {
  /**
   * Order matters here: selectName returns the index of the matched name in this list, and the
   * when branches in fromJson expect cardType=0 through widgetParam=3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "cardType",
      "jsParam",
      "nativeParam",
      "widgetParam",
  )

  /**
   * Uses the boxed Integer type to match the nullable Int? property, rather than primitive int.
   */
  private val cardTypeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "cardType")

  private val jsParamAdapter: JsonAdapter<JsParam?> = moshi.adapter(JsParam::class.java, emptySet(),
      "jsParam")

  private val nativeParamAdapter: JsonAdapter<NativeParamOfBanner?> =
      moshi.adapter(NativeParamOfBanner::class.java, emptySet(), "nativeParam")

  private val widgetParamAdapter: JsonAdapter<WidgetParam?> =
      moshi.adapter(WidgetParam::class.java, emptySet(), "widgetParam")

  /**
   * Capacity 31 is the exact length: 21 for the prefix, 9 for CardParam and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("CardParam").append(')') }

  public override fun fromJson(reader: JsonReader): CardParam {
    var cardType: Int? = null
    var jsParam: JsParam? = null
    var nativeParam: NativeParamOfBanner? = null
    var widgetParam: WidgetParam? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last one wins, and a key that never
      // appears leaves its local at null.
      when (reader.selectName(options)) {
        0 -> cardType = cardTypeAdapter.fromJson(reader)
        1 -> jsParam = jsParamAdapter.fromJson(reader)
        2 -> nativeParam = nativeParamAdapter.fromJson(reader)
        3 -> widgetParam = widgetParamAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CardParam(
        cardType = cardType,
        jsParam = jsParam,
        nativeParam = nativeParam,
        widgetParam = widgetParam,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CardParam?) {
    // Rejects only a top-level null. Null property values still go to their own adapters, and
    // whether they appear in the output depends on the writer's serializeNulls setting.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardType")
    cardTypeAdapter.toJson(writer, value_.cardType)
    writer.name("jsParam")
    jsParamAdapter.toJson(writer, value_.jsParam)
    writer.name("nativeParam")
    nativeParamAdapter.toJson(writer, value_.nativeParam)
    writer.name("widgetParam")
    widgetParamAdapter.toJson(writer, value_.widgetParam)
    writer.endObject()
  }
}
