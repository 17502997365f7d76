/*
 * Parses and writes ValidPopPolicyJson, which pairs two nullable string members with a list
 * member. The list elements are converted by a Moshi adapter for ValidPopExpConfValuesJson.
 * fromJson scans the object once and clears one mask bit per recognised name. It then uses the
 * direct constructor when all three names appeared, or a cached reflective defaults constructor
 * otherwise. toJson writes the three names in a fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidPopPolicyJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ValidPopPolicyJson>() {
  /**
   * The order here fixes the indices 0, 1 and 2 that fromJson handles.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("expConfCode",
      "expConfName",
      "expConfValues")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "expConfCode")

  /**
   * The adapter is built from a parameterized List type, so Moshi resolves an element adapter for
   * each entry in the list.
   */
  private val listAdapter: JsonAdapter<List<ValidPopExpConfValuesJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ValidPopExpConfValuesJson::class.java), emptySet(), "expConfValues")

  @Volatile
  private var constructorRef: Constructor<ValidPopPolicyJson>? = null

  override fun fromJson(reader: JsonReader): ValidPopPolicyJson {
    var result: ValidPopPolicyJson? = null
    // The bits are expConfCode at 0, expConfName at 1 and expConfValues at 2. Unknown names leave
    // the mask untouched.
    var mask0 = -1
    var expConfCode: String? = null
    var expConfName: String? = null
    var expConfValues: List<ValidPopExpConfValuesJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          expConfCode = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x1).inv()
        }
        1 -> {
          expConfName = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x2).inv()
        }
        2 -> {
          expConfValues = this.listAdapter.fromJson(reader)
          mask0 = mask0 and (0x4).inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has the three low bits clear. For example, JSON with only expConfValues gives
    // 0xfffffffb, so the code and name come from their defaults through the reflective branch.
    if (mask0 == 0xfffffff8.toInt()) {
      result = ValidPopPolicyJson(
        expConfCode,
        expConfName,
        expConfValues
      )
    }
    else {
      val localConstructor: Constructor<ValidPopPolicyJson> =
          this.constructorRef ?:
          ValidPopPolicyJson::class.java.getDeclaredConstructor(String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      result = localConstructor.newInstance(
        expConfCode,
        expConfName,
        expConfValues,
        mask0,
        null
      )
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: ValidPopPolicyJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("expConfCode")
    this.stringAdapter.toJson(writer, value_.expConfCode)
    writer.name("expConfName")
    this.stringAdapter.toJson(writer, value_.expConfName)
    writer.name("expConfValues")
    this.listAdapter.toJson(writer, value_.expConfValues)
    writer.endObject()
  }

  override fun toString(): String {
    // 40 is 21 prefix characters plus 18 for the type name plus 1 for the closing parenthesis.
    val sb = StringBuilder(40)
    sb.append("GeneratedJsonAdapter(").append("ValidPopPolicyJson").append(')')
    return sb.toString()
  }
}
