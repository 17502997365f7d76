/*
 * Reads and writes SwitchJson objects, where switchKey is a required string and switchValue is an
 * optional one with a default. fromJson tracks in a bit mask whether switchValue appeared. It then
 * picks between the plain constructor and a synthetic one, found by reflection, that fills in
 * defaults for parameters that were absent.
 */
package com.hihonor.intelligent.switches.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [SwitchJson]
 */
public class SwitchJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SwitchJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("switchKey", "switchValue")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "switchKey")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "switchValue")

  @Volatile
  private var constructorRef: Constructor<SwitchJson>? = null

  public override fun toString(): String {
    return buildString(32) {
      append("GeneratedJsonAdapter(")
      append("SwitchJson")
      append(')')
    }
  }

  public override fun fromJson(reader: JsonReader): SwitchJson {
    var switchKey: String? = null
    var switchValue: String? = null
    // All bits set means every defaulted parameter is still unset; bit 1, with value 2, stands for
    // switchValue.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> switchKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("switchKey",
            "switchKey", reader)
        // Even an explicit JSON null counts as present here and clears the bit.
        1 -> {
          switchValue = nullableStringAdapter.fromJson(reader)
          // Mark the defaulted parameter as present
          mask = mask and 2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"switchKey":"a","switchValue":null} clears the bit with value 2, turning -1
    // into -3, so the direct call runs; {"switchKey":"a"} keeps the mask at -1 and falls through.
    if (mask == -3) {
      // Every defaulted parameter was read, call the constructor directly
      return SwitchJson(
        switchKey = switchKey ?: throw Util.missingProperty("switchKey", "switchKey", reader),
        switchValue = switchValue
      )
    }
    // Otherwise go through the synthetic constructor that fills in defaults
    val localConstructor: Constructor<SwitchJson> = this.constructorRef
        ?: SwitchJson::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // The trailing null fills the marker parameter; a missing switchKey still throws before the
    // constructor runs.
    return localConstructor.newInstance(
      switchKey ?: throw Util.missingProperty("switchKey", "switchKey", reader),
      switchValue,
      mask,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SwitchJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("switchKey")
    stringAdapter.toJson(writer, value_.switchKey)
    writer.name("switchValue")
    nullableStringAdapter.toJson(writer, value_.switchValue)
    writer.endObject()
  }
}
