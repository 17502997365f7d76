/*
 * Serializes CardParam for Moshi with one adapter per field: a String adapter for cardType, plus
 * adapters for JsParam2, WidgetParam2 and NativeParam2 taken from the Moshi instance at
 * construction. fromJson collects the four keys in any order and tracks which were read in mask0.
 * It builds the object directly when all four were seen, and through the cached reflective
 * defaults constructor otherwise. toJson writes the keys in declaration order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import unnamed.JsParam2
import unnamed.NativeParam2
import unnamed.WidgetParam2

class CardParamJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CardParam>() {
  /**
   * The selectName indexes 0 to 3 here line up with the when branches, the mask bits and the
   * constructor parameters.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardType", "jsParam",
      "widgetPara", "nativeParam")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "cardType")

  /**
   * Nested adapters are resolved when this adapter is created, so a Moshi instance that cannot
   * supply one fails at construction rather than during parsing.
   */
  private val jsParamAdapter: JsonAdapter<JsParam2?> = moshi.adapter(JsParam2::class.java,
      emptySet(), "jsParam")

  private val widgetParaAdapter: JsonAdapter<WidgetParam2?> = moshi.adapter(WidgetParam2::class.java,
      emptySet(), "widgetPara")

  private val nativeParamAdapter: JsonAdapter<NativeParam2?> = moshi.adapter(NativeParam2::class.java,
      emptySet(), "nativeParam")

  @Volatile
  private var constructorRef: Constructor<CardParam>? = null

  override fun fromJson(reader: JsonReader): CardParam {
    var result: CardParam? = null
    var mask0 = -1
    var cardType: String? = null
    var jsParam: JsParam2? = null
    var widgetPara: WidgetParam2? = null
    var nativeParam: NativeParam2? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          cardType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          jsParam = jsParamAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          widgetPara = widgetParaAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          nativeParam = nativeParamAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // Example: a body with only cardType and widgetPara leaves mask0 at 0xfffffffa, so jsParam and
    // nativeParam take their null defaults through reflection.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are present, take the fast path.
      result = CardParam(
          cardType = cardType,
          jsParam = jsParam,
          widgetPara = widgetPara,
          nativeParam = nativeParam
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?: CardParam::class.java.getDeclaredConstructor(
          String::class.java,
          JsParam2::class.java,
          WidgetParam2::class.java,
          NativeParam2::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Stored for later calls; the field is volatile, so other threads see the cached
        // constructor.
        constructorRef = it
      }
      result = localConstructor.newInstance(
          cardType,
          jsParam,
          widgetPara,
          nativeParam,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
    return result
  }

  /**
   * 31 is the exact length of GeneratedJsonAdapter(CardParam): 21 + 9 + 1.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("CardParam").append(')') }

  override fun toJson(writer: JsonWriter, value: CardParam?) {
    // A null CardParam is rejected here instead of being written as JSON null. Callers that want
    // null output wrap this adapter with nullSafe().
    if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardType")
    stringAdapter.toJson(writer, value.cardType)
    writer.name("jsParam")
    jsParamAdapter.toJson(writer, value.jsParam)
    writer.name("widgetPara")
    widgetParaAdapter.toJson(writer, value.widgetPara)
    writer.name("nativeParam")
    nativeParamAdapter.toJson(writer, value.nativeParam)
    writer.endObject()
  }
}
