/*
 * Converts ValidPopWidgetParamJson to and from a JSON object of five string fields, reading and
 * writing all of them through one nullable String adapter. fromJson records in a bitmask which of
 * the five keys appeared and uses it to choose between the plain constructor and Kotlin's
 * default-argument one. toJson always writes the five keys in declaration order.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidPopWidgetParamJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ValidPopWidgetParamJson>() {
  /**
   * Index order here decides which when branch, and which mask bit, each key maps to.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("showPackageName", "showClassName",
      "minVersion", "versionCode", "minAndroidApiLevel")

  /**
   * One adapter serves all five fields because every field has the type String?.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "showPackageName")

  @Volatile
  private var constructorRef: Constructor<ValidPopWidgetParamJson>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"ValidPopWidgetParamJson"})"

  override fun fromJson(reader: JsonReader): ValidPopWidgetParamJson {
    var showPackageName: String? = null
    var showClassName: String? = null
    var minVersion: String? = null
    var versionCode: String? = null
    var minAndroidApiLevel: String? = null
    // Bit 0 stands for showPackageName and bits 1 to 4 follow in option order up to
    // minAndroidApiLevel. Reading a key clears its bit, even when the value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          showPackageName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          showClassName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          minVersion = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          versionCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          minAndroidApiLevel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFE0 has the low five bits cleared, so all five keys were present. If only
    // showPackageName and versionCode arrive, mask0 is 0xFFFFFFF6 (-10): bits 1, 2 and 4 stay set,
    // so those three take their null defaults.
    return if (mask0 == 0xFFFFFFE0.toInt()) {
      ValidPopWidgetParamJson(
        showPackageName = showPackageName,
        showClassName = showClassName,
        minVersion = minVersion,
        versionCode = versionCode,
        minAndroidApiLevel = minAndroidApiLevel,
      )
    } else {
      // The parameter list must match the five String properties in order, followed by the mask
      // int and the marker. The result is cached in constructorRef after the first lookup.
      val localConstructor: Constructor<ValidPopWidgetParamJson> = this.constructorRef ?:
          ValidPopWidgetParamJson::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the constructor which parameters to default, and the final null fills the
      // marker slot.
      localConstructor.newInstance(
          showPackageName,
          showClassName,
          minVersion,
          versionCode,
          minAndroidApiLevel,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ValidPopWidgetParamJson?) {
    if (value_ == null) {
      // Callers that need null written as output wrap this adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("showPackageName")
    nullableStringAdapter.toJson(writer, value_.showPackageName)
    writer.name("showClassName")
    nullableStringAdapter.toJson(writer, value_.showClassName)
    writer.name("minVersion")
    nullableStringAdapter.toJson(writer, value_.minVersion)
    writer.name("versionCode")
    nullableStringAdapter.toJson(writer, value_.versionCode)
    writer.name("minAndroidApiLevel")
    nullableStringAdapter.toJson(writer, value_.minAndroidApiLevel)
    // Every key is named even when its value is null; the writer's serializeNulls setting decides
    // whether those nulls appear in the output.
    writer.endObject()
  }
}
