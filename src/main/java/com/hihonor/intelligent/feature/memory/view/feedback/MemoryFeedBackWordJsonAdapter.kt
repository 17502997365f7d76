/*
 * Converts a JSON object with "sort" and "lable" string fields into a MemoryFeedBackWord and back,
 * using Moshi. fromJson records in a bit mask which fields arrived, then builds the object either
 * through the plain two-argument constructor or through a cached reflective constructor that also
 * receives the mask. toJson writes both fields in a fixed order.
 */
package com.hihonor.intelligent.feature.memory.view.feedback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MemoryFeedBackWordJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemoryFeedBackWord>() {
  /**
   * The order of names here fixes the indices selectName returns: 0 for "sort" and 1 for "lable".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sort", "lable")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "sort")

  @Volatile
  private var constructorRef: Constructor<MemoryFeedBackWord>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("MemoryFeedBackWord").append(')')
  }

  override fun fromJson(reader: JsonReader): MemoryFeedBackWord {
    var sort: String? = null
    var label: String? = null
    // Every bit starts set, and reading a field clears its bit (sort is bit 0, lable is bit 1),
    // even when the JSON value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          sort = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          label = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both low bits were cleared. Example: a body with only "sort" leaves mask0
    // at -1 and 1.inv(), which is 0xfffffffe, so the reflective path runs with bit 1 still set,
    // marking lable as absent.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters have the expected positions, call constructor directly
      MemoryFeedBackWord(sort, label)
    } else {
      // Some parameters don't have the expected positions, use reflection
      val localConstructor: Constructor<MemoryFeedBackWord> = this.constructorRef ?:
          MemoryFeedBackWord::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      localConstructor.newInstance(sort, label, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: MemoryFeedBackWord?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sort")
    stringAdapter.toJson(writer, value.sort)
    writer.name("lable")
    stringAdapter.toJson(writer, value.lable)
    writer.endObject()
  }
}
