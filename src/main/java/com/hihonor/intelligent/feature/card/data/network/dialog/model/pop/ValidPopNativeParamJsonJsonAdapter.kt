/*
 * Reads and writes ValidPopNativeParamJson as a JSON object with one optional serviceKey string.
 * fromJson uses a single mask bit to track whether serviceKey was seen, then builds the value
 * directly or through a cached reflective defaults constructor. toJson always writes the
 * serviceKey name.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidPopNativeParamJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ValidPopNativeParamJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("serviceKey")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "serviceKey")

  @Volatile
  private var constructorRef: Constructor<ValidPopNativeParamJson>? = null

  override fun fromJson(reader: JsonReader): ValidPopNativeParamJson {
    var result: ValidPopNativeParamJson? = null
    // Bit 0 marks serviceKey, and it is cleared even when the JSON value is null.
    var mask0 = -1
    var serviceKey: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          serviceKey = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x1).inv()
        }
      }
    }
    reader.endObject()
    // A mask of 0xfffffffe means serviceKey was present. An object without it, such as {}, keeps
    // the mask at -1 and takes the reflective branch.
    if (mask0 == 0xfffffffe.toInt()) {
      result = ValidPopNativeParamJson(
        serviceKey
      )
    }
    else {
      // The signature is the property type, then the int mask, then the marker type. The lookup
      // runs on first use and its result is reused after that.
      val localConstructor: Constructor<ValidPopNativeParamJson> =
          this.constructorRef ?:
          ValidPopNativeParamJson::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      result = localConstructor.newInstance(
        serviceKey,
        mask0,
        null
      )
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: ValidPopNativeParamJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceKey")
    this.stringAdapter.toJson(writer, value_.serviceKey)
    writer.endObject()
  }

  override fun toString(): String {
    // 45 is 21 prefix characters plus 23 for the type name plus 1 for the closing parenthesis.
    val sb = StringBuilder(45)
    sb.append("GeneratedJsonAdapter(").append("ValidPopNativeParamJson").append(')')
    return sb.toString()
  }
}
