/*
 * Converts ValidPopBusinessInfoJson to and from a JSON object whose only known key, algoInfo,
 * holds a nested object. The nested value is read and written by the adapter Moshi returns for
 * ValidPopBaseAlgoInfoJson, so its fields are handled there. A one-bit mask decides between the
 * direct constructor and a cached reflective one that applies defaults.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ValidPopBusinessInfoJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<ValidPopBusinessInfoJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("algoInfo")

  /**
   * Obtained once at construction and reused for every nested algoInfo value.
   */
  private val validPopBaseAlgoInfoJsonAdapter: JsonAdapter<ValidPopBaseAlgoInfoJson?> =
      moshi.adapter(ValidPopBaseAlgoInfoJson::class.java, emptySet(), "algoInfo")

  @Volatile
  private var constructorRef: Constructor<ValidPopBusinessInfoJson>? = null

  override fun fromJson(reader: JsonReader): ValidPopBusinessInfoJson {
    var algoInfo: ValidPopBaseAlgoInfoJson? = null
    // Stays -1 for an object without algoInfo, which sends construction down the reflective path.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // algoInfo
          algoInfo = validPopBaseAlgoInfoJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array, so unknown members of any shape are
          // passed over.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ValidPopBusinessInfoJson(
          algoInfo = algoInfo
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ValidPopBusinessInfoJson> = this.constructorRef ?:
          ValidPopBusinessInfoJson::class.java.getDeclaredConstructor(ValidPopBaseAlgoInfoJson::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
              it }
      localConstructor.newInstance(
          algoInfo,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ValidPopBusinessInfoJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("algoInfo")
    validPopBaseAlgoInfoJsonAdapter.toJson(writer, value_.algoInfo)
    writer.endObject()
  }

  /**
   * 46 counts the 21-character prefix, the 24-character type name and the closing parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ValidPopBusinessInfoJson").append(')') }
}
