/*
 * Reads and writes ValidPopBelongAppInfoJson as a JSON object with the single string key appName.
 * fromJson skips any other key. It then calls the constructor directly, or, when appName never
 * appeared, falls back to a reflective constructor cached in constructorRef so the field gets its
 * default. toJson always emits appName.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ValidPopBelongAppInfoJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<ValidPopBelongAppInfoJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("appName")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "appName")

  @Volatile
  private var constructorRef: Constructor<ValidPopBelongAppInfoJson>? = null

  override fun fromJson(reader: JsonReader): ValidPopBelongAppInfoJson {
    var appName: String? = null
    // Bit 0 stays set only if appName is absent, so an empty object ends with mask0 still -1.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // appName
          appName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe is -1 with bit 0 cleared, meaning the appName key was read at least once.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ValidPopBelongAppInfoJson(
          appName = appName
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ValidPopBelongAppInfoJson> = this.constructorRef ?:
          ValidPopBelongAppInfoJson::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Passes mask0 = -1 when appName was missing, telling the defaults constructor to supply the
      // declared null; the final null fills the marker parameter.
      localConstructor.newInstance(
          appName,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ValidPopBelongAppInfoJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appName")
    stringAdapter.toJson(writer, value_.appName)
    writer.endObject()
  }

  /**
   * 47 is 21 prefix characters, 25 for the type name and one for the parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ValidPopBelongAppInfoJson").append(')') }
}
