/*
 * Converts CardMap to and from a JSON object whose snake_case keys (request_id, has_dot,
 * source_type, item_count, items) map to the camelCase properties. One nullable String adapter
 * reads and writes all five values. fromJson clears one mask bit per key it finds and uses the
 * mask to choose between the primary constructor and a reflective default-argument constructor,
 * which is cached in constructorRef after the first lookup. toJson writes all five keys in
 * declaration order.
 */
package com.hihonor.intelligent.feature.agcard.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CardMapJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CardMap>() {
  /**
   * selectName returns the index here, 0 to 4, which selects the branch below and the mask bit to
   * clear.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("request_id", "has_dot",
      "source_type", "item_count", "items")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "requestId")

  @Volatile
  private var constructorRef: Constructor<CardMap>? = null

  override fun fromJson(reader: JsonReader): CardMap {
    reader.beginObject()

    var requestId: String? = null
    var hasDot: String? = null
    var sourceType: String? = null
    var itemCount: String? = null
    var items: String? = null
    // Bit n belongs to option n. Once all five keys have been read, the low five bits are zero,
    // giving 0xffffffe0.
    var mask: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          requestId = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          hasDot = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          sourceType = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          itemCount = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          items = stringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        -1 -> {
          // Keys not listed in options are skipped together with their values, so extra fields do
          // not stop parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All fields were present: call the primary constructor directly
    if (mask == 0xffffffe0.toInt()) {
      return CardMap(
        requestId = requestId,
        hasDot = hasDot,
        sourceType = sourceType,
        itemCount = itemCount,
        items = items
      )
    }

    // Example: {"has_dot":"1","items":"[]"} gives the mask 0xffffffed, leaving bits 0, 2 and 3
    // set, so requestId, sourceType and itemCount come from the constructor defaults.
    val localConstructorRef = this.constructorRef
    return if (localConstructorRef == null) {
      val constructor = CardMap::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java,  Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Concurrent first calls may each look up the constructor. Because the field is volatile,
        // later calls see whichever instance was stored.
        this.constructorRef = it
      }
      val instance = constructor.newInstance(
        requestId,
        hasDot,
        sourceType,
        itemCount,
        items,
        mask,
        null
      )
      instance
    } else {
      val instance = localConstructorRef.newInstance(
        requestId,
        hasDot,
        sourceType,
        itemCount,
        items,
        mask,
        null
      )
      instance
    }
  }

  override
      fun toJson(writer: JsonWriter, value_: CardMap?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("request_id")
    stringAdapter.toJson(writer, value_.requestId)
    writer.name("has_dot")
    stringAdapter.toJson(writer, value_.hasDot)
    writer.name("source_type")
    stringAdapter.toJson(writer, value_.sourceType)
    writer.name("item_count")
    stringAdapter.toJson(writer, value_.itemCount)
    writer.name("items")
    stringAdapter.toJson(writer, value_.items)
    writer.endObject()
  }

  /**
   * Capacity 29 is the exact length of "GeneratedJsonAdapter(CardMap)".
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("CardMap").append(')') }
}
