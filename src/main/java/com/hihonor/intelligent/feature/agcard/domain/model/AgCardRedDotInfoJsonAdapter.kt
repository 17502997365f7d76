/*
 * Converts AgCardRedDotInfo to and from a JSON object with the keys "redDotSwitch" and
 * "showInterval". fromJson accepts the keys in any order and records which ones appeared in a bit
 * mask. It then calls either the primary constructor or a reflective default-argument constructor,
 * so absent fields take their declared defaults. The reflective constructor is looked up once and
 * cached in constructorRef. toJson always writes both keys.
 */
package com.hihonor.intelligent.feature.agcard.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AgCardRedDotInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AgCardRedDotInfo>() {
  /**
   * selectName returns the index in this list: 0 for redDotSwitch, 1 for showInterval.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("redDotSwitch", "showInterval")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "redDotSwitch")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "showInterval")

  @Volatile
  private var constructorRef: Constructor<AgCardRedDotInfo>? = null

  override fun fromJson(reader: JsonReader): AgCardRedDotInfo {
    var redDotSwitch: Boolean? = false
    reader.beginObject()

    var showInterval: String? = null
    // All bits start set. Reading redDotSwitch clears bit 0 and reading showInterval clears bit 1,
    // so a bit still set marks a field that gets its default.
    var mask: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for the switch throws, while a null showInterval is stored as
          // null.
          redDotSwitch = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("redDotSwitch", "redDotSwitch", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          showInterval = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All fields were present: call the primary constructor directly
    if (mask == 0xfffffffc.toInt()) {
      return AgCardRedDotInfo(
        redDotSwitch = redDotSwitch as Boolean,
        showInterval = showInterval
      )
    }

    // Example: {"showInterval":"3"} leaves the mask at 0xfffffffd with bit 0 still set, so the
    // constructor below substitutes the default false for redDotSwitch.
    val localConstructorRef = this.constructorRef
    return if (localConstructorRef == null) {
      val constructor = AgCardRedDotInfo::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also {
        this.constructorRef = it
      }
      val instance = constructor.newInstance(
        redDotSwitch,
        showInterval,
        mask,
        null
      )
      instance
    } else {
      val instance = localConstructorRef.newInstance(
        redDotSwitch,
        showInterval,
        mask,
        null
      )
      instance
    }
  }

  override
      fun toJson(writer: JsonWriter, value_: AgCardRedDotInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("redDotSwitch")
    booleanAdapter.toJson(writer, value_.redDotSwitch)
    writer.name("showInterval")
    stringAdapter.toJson(writer, value_.showInterval)
    writer.endObject()
  }

  /**
   * Capacity 38 is the exact length of "GeneratedJsonAdapter(AgCardRedDotInfo)".
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AgCardRedDotInfo").append(')') }
}
