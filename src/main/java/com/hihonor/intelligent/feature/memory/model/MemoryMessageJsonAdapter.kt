/*
 * Converts MemoryMessage to and from a JSON object with the keys "summary" and "isEnd". It
 * delegates each value to a nullable String or Boolean adapter. On read, it tracks which keys
 * appeared so that absent ones take the constructor defaults rather than the locals' null.
 */
package com.hihonor.intelligent.feature.memory.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MemoryMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MemoryMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("summary", "isEnd")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "summary")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.java, emptySet(), "isEnd")

  @Volatile
  private var constructorRef: Constructor<MemoryMessage>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("MemoryMessage").append(')')
    }

  override fun fromJson(reader: JsonReader): MemoryMessage {
    var summary: String? = null
    var isEnd: Boolean? = null
    // Every bit starts set, and each key found clears its own bit. Any bit still set at the end
    // asks the defaults constructor for that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          summary = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          isEnd = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When both keys were present, the mask is 0xfffffffc and the read values are passed as-is,
    // even JSON nulls.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MemoryMessage(
          summary = summary,
          isEnd = isEnd
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?: MemoryMessage::class.java.getDeclaredConstructor(String::class.java, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // Example: {"summary":"x"} leaves the mask at 0xfffffffe, so bit 1 is still set and isEnd
      // comes out false, its default, instead of null.
      return localConstructor.newInstance(
          summary,
          isEnd,
          mask0,
          null
      )
    }
  }

  /**
   * Both names are always written in the same order, and each value goes through its nullable
   * adapter.
   */
  override fun toJson(writer: JsonWriter, value_: MemoryMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("summary")
    nullableStringAdapter.toJson(writer, value_.summary)
    writer.name("isEnd")
    nullableBooleanAdapter.toJson(writer, value_.isEnd)
    writer.endObject()
  }
}
