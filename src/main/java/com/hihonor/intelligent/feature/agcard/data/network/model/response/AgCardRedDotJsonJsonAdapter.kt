/*
 * Converts AgCardRedDotJson to and from a JSON object with the keys "redDotSwitch" and
 * "showInterval". fromJson reads the keys in any order and clears one bit in a mask for each key
 * it finds. When both keys appear it calls the constructor directly. Otherwise it calls the
 * defaults-aware constructor through reflection, so missing fields take their declared defaults.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AgCardRedDotJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AgCardRedDotJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("redDotSwitch", "showInterval")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "redDotSwitch")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "showInterval")

  /**
   * Looked up on first use and then reused. Volatile makes the cached value visible to other
   * threads, and if two threads race, both simply look it up.
   */
  @Volatile
  private var constructorRef: Constructor<AgCardRedDotJson>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AgCardRedDotJson").append(')') }

  override fun fromJson(reader: JsonReader): AgCardRedDotJson {
    var redDotSwitch: Boolean? = false
    var showInterval: String? = null
    // Bit 0 stands for redDotSwitch and bit 1 for showInterval. A cleared bit means that key was
    // read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for redDotSwitch throws, while showInterval accepts null.
        0 -> {
          // redDotSwitch
          redDotSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("redDotSwitch",
              "redDotSwitch", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // showInterval
          showInterval = stringAdapter.fromJson(reader)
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
    // With both keys read the mask is 0xfffffffc. If only redDotSwitch is present the mask is
    // 0xfffffffd, so the reflective path runs.
    return if (mask0 == 0xfffffffc.toInt()) {
      AgCardRedDotJson(
        redDotSwitch = redDotSwitch!!,
        showInterval = showInterval
      )
    } else {
      val localConstructor: Constructor<AgCardRedDotJson> = this.constructorRef ?:
          AgCardRedDotJson::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The set bits in the mask tell the constructor which arguments to replace with their
      // defaults.
      localConstructor.newInstance(
          redDotSwitch,
          showInterval,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AgCardRedDotJson?) {
    // Null values are rejected; wrap the adapter with nullSafe() to allow them.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("redDotSwitch")
    booleanAdapter.toJson(writer, value.redDotSwitch)
    writer.name("showInterval")
    stringAdapter.toJson(writer, value.showInterval)
    writer.endObject()
  }
}
