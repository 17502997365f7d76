/*
 * Reads and writes CardBaseInfo as a JSON object with eight integer keys for Moshi. fromJson
 * matches each key through options, parses its value with the one shared Int? adapter and clears
 * that key's bit in mask0. After the object ends, the mask decides between the ordinary
 * constructor and the reflective Kotlin defaults constructor cached in constructorRef. toJson
 * emits all eight keys in the same fixed order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CardBaseInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CardBaseInfo>() {
  /**
   * The position in this list is the index selectName returns, the bit cleared in mask0 and the
   * constructor parameter order, so all three must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardId", "cardUId", "cardSize",
      "serviceId", "serviceUId", "pState", "previewType", "oneTouchAddType")

  /**
   * One adapter serves every field because all eight share the Int? type; it is created under the
   * cardId field name.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "cardId")

  @Volatile
  private var constructorRef: Constructor<CardBaseInfo>? = null

  override fun fromJson(reader: JsonReader): CardBaseInfo {
    var result: CardBaseInfo? = null
    var mask0 = -1
    var cardId: Int? = null
    var cardUId: Int? = null
    var cardSize: Int? = null
    var serviceId: Int? = null
    var serviceUId: Int? = null
    var pState: Int? = null
    var previewType: Int? = null
    var oneTouchAddType: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is parsed again and overwrites the earlier value; its bit has already been
      // cleared.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array, so the
          // reader lands on the next name.
          reader.skipValue()
        }
        0 -> {
          cardId = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          cardUId = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          cardSize = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          serviceId = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          serviceUId = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          pState = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          previewType = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          oneTouchAddType = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
      }
    }
    reader.endObject()
    // The eight parameters map to bits 0 to 7, so 0xffffff00 means every key was read. Example: if
    // only cardId and pState were read, the mask is 0xffffffde; the bits for the other six stay
    // set, and those parameters fall back to null.
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are present, take the fast path.
      result = CardBaseInfo(
          cardId = cardId,
          cardUId = cardUId,
          cardSize = cardSize,
          serviceId = serviceId,
          serviceUId = serviceUId,
          pState = pState,
          previewType = previewType,
          oneTouchAddType = oneTouchAddType
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?: CardBaseInfo::class.java.getDeclaredConstructor(
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }
      // The trailing mask argument tells the defaults constructor which parameters to replace with
      // their defaults. The values passed in those positions, here null, are ignored.
      result = localConstructor.newInstance(
          cardId,
          cardUId,
          cardSize,
          serviceId,
          serviceUId,
          pState,
          previewType,
          oneTouchAddType,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
    return result
  }

  /**
   * 34 is the exact length of GeneratedJsonAdapter(CardBaseInfo): 21 + 12 + 1.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CardBaseInfo").append(')') }

  override fun toJson(writer: JsonWriter, value: CardBaseInfo?) {
    if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardId")
    intAdapter.toJson(writer, value.cardId)
    writer.name("cardUId")
    intAdapter.toJson(writer, value.cardUId)
    writer.name("cardSize")
    intAdapter.toJson(writer, value.cardSize)
    writer.name("serviceId")
    intAdapter.toJson(writer, value.serviceId)
    writer.name("serviceUId")
    intAdapter.toJson(writer, value.serviceUId)
    writer.name("pState")
    intAdapter.toJson(writer, value.pState)
    writer.name("previewType")
    intAdapter.toJson(writer, value.previewType)
    writer.name("oneTouchAddType")
    intAdapter.toJson(writer, value.oneTouchAddType)
    writer.endObject()
  }
}
