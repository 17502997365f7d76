/*
 * Converts QuestionnaireDimension to and from a JSON object with the keys dimension, operator and
 * value. fromJson clears one mask bit per key read. With all three bits cleared, it uses the
 * primary constructor; otherwise it uses the cached defaults constructor, which fills the missing
 * ones. toJson writes the three keys in fixed order.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class QuestionnaireDimensionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<QuestionnaireDimension>() {
  /**
   * The indexes 0, 1 and 2 here map to the when branches in fromJson, so the order must stay in
   * step with them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dimension", "operator", "value")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "dimension")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "value")

  // Cached defaults constructor, used when some fields were absent from the JSON.
  @Volatile
  private var constructorRef: Constructor<QuestionnaireDimension>? = null

  public override fun fromJson(reader: JsonReader): QuestionnaireDimension {
    var dimension: String? = null
    var operator: String? = null
    // This local carries the JSON "value" key, and the Kotlin property it fills is `value`.
    var value_: Int? = null
    // Bit 0 stands for dimension, bit 1 for operator and bit 2 for value, and a JSON null still
    // counts as present.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          dimension = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          operator = stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          value_ = intAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all three keys read, the mask is 0xfffffff8. If only operator is read, it is
    // 0xfffffffd, which sends dimension and value to their null defaults.
    return if (_mask0 == 0xfffffff8.toInt()) {
      QuestionnaireDimension(
        dimension = dimension,
        operator = operator,
        `value` = value_
      )
    } else {
      // The lookup matches the three properties followed by the Int mask and the marker type.
      // Concurrent first calls may each resolve it before one is cached.
      @Suppress("UNCHECKED_CAST", "RedundantVisibilityModifier")
      val localConstructor: Constructor<QuestionnaireDimension> = this.constructorRef ?:
          QuestionnaireDimension::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      localConstructor.newInstance(
        dimension,
        operator,
        value_,
        _mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: QuestionnaireDimension?) {
    // Writing a null top-level value fails here, so callers must wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dimension")
    stringAdapter.toJson(writer, value_.dimension)
    writer.name("operator")
    stringAdapter.toJson(writer, value_.operator)
    writer.name("value")
    intAdapter.toJson(writer, value_.`value`)
    writer.endObject()
  }

  /**
   * The capacity of 44 is 21 for the prefix, 22 for the class name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("QuestionnaireDimension").append(')')
  }
}
