/*
 * Converts AdvertiseCardParamJson to and from a JSON object with the keys "cardType", "jsParam",
 * "nativeParam" and "widgetParam"; the first key maps to the type property. fromJson walks the
 * object once, sends each known key's value to its own nullable Moshi adapter and skips every
 * other key. Each key read clears one bit of mask0. When all four keys were seen, the plain
 * constructor is used; otherwise the defaults constructor cached in constructorRef gets the mask,
 * so missing properties take their declared defaults. toJson writes all four keys in the same
 * order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AdvertiseCardParamJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdvertiseCardParamJson>() {
  /**
   * The order here fixes the indices 0 to 3 that selectName returns, and the when branches and the
   * mask bits 0x1 to 0x8 follow that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardType", "jsParam",
      "nativeParam", "widgetParam")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  private val nullableAdvertiseJsParamJsonAdapter: JsonAdapter<AdvertiseJsParamJson?> =
      moshi.adapter(AdvertiseJsParamJson::class.java, emptySet(), "jsParam")

  private val nullableAdvertiseNativeParamJsonAdapter:
      JsonAdapter<AdvertiseNativeParamJson?> = moshi.adapter(AdvertiseNativeParamJson::class.java,
      emptySet(), "nativeParam")

  private val nullableAdvertiseWidgetParamJsonAdapter:
      JsonAdapter<AdvertiseWidgetParamJson?> = moshi.adapter(AdvertiseWidgetParamJson::class.java,
      emptySet(), "widgetParam")

  // Cached defaults constructor, resolved lazily on first use
  @Volatile
  private var constructorRef: Constructor<AdvertiseCardParamJson>? = null

  /**
   * 44 is 21 for "GeneratedJsonAdapter(", plus 22 for the class name, plus 1 for ")".
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("AdvertiseCardParamJson").append(')')
  }

  public override fun fromJson(reader: JsonReader): AdvertiseCardParamJson {
    var type: String? = null
    var jsParam: AdvertiseJsParamJson? = null
    var nativeParam: AdvertiseNativeParamJson? = null
    var widgetParam: AdvertiseWidgetParamJson? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null here still clears bit 0x1. An explicit null and a missing key therefore
          // both end as null, but they take different constructor paths.
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          jsParam = nullableAdvertiseJsParamJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          nativeParam = nullableAdvertiseNativeParamJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          widgetParam = nullableAdvertiseWidgetParamJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 has the low four bits cleared, which means every key appeared. For example, input
    // with only "cardType" and "jsParam" gives 0xfffffffc, so the defaults constructor runs with
    // bits 0x4 and 0x8 still set.
    return if (mask0 == 0xfffffff0.toInt()) {
      AdvertiseCardParamJson(
          type = type,
          jsParam = jsParam,
          nativeParam = nativeParam,
          widgetParam = widgetParam
      )
    } else {
      (this.constructorRef ?: AdvertiseCardParamJson::class.java.getDeclaredConstructor(String::class.java,
          AdvertiseJsParamJson::class.java, AdvertiseNativeParamJson::class.java,
          AdvertiseWidgetParamJson::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).let {
        constructorRef = it
        it
      }).newInstance(
          type,
          jsParam,
          nativeParam,
          widgetParam,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: AdvertiseCardParamJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardType")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("jsParam")
    nullableAdvertiseJsParamJsonAdapter.toJson(writer, value.jsParam)
    writer.name("nativeParam")
    nullableAdvertiseNativeParamJsonAdapter.toJson(writer, value.nativeParam)
    writer.name("widgetParam")
    nullableAdvertiseWidgetParamJsonAdapter.toJson(writer, value.widgetParam)
    writer.endObject()
  }
}
