/*
 * Maps ValidPopPolicyJson to and from a JSON object with Moshi. fromJson reads each known key
 * through a delegate adapter and marks it in a bit mask. That mask picks between the plain
 * constructor and a cached reflective one that applies declared defaults for absent keys.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ValidPopPolicyJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ValidPopPolicyJson>() {
  /**
   * The key order fixes the indexes that selectName returns: 0, 1 and 2 match the branches in
   * fromJson, and -1 means an unlisted key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("expConfCode", "expConfName",
      "expConfValues")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "expConfCode")

  /**
   * Builds the type List<ValidPopExpConfValuesJson> so that each element is decoded by that
   * element type's adapter.
   */
  private val expConfValuesAdapter: JsonAdapter<List<ValidPopExpConfValuesJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ValidPopExpConfValuesJson::class.java),
      emptySet(), "expConfValues")

  @Volatile
  private var constructorRef: Constructor<ValidPopPolicyJson>? = null

  override fun fromJson(reader: JsonReader): ValidPopPolicyJson {
    var expConfCode: String? = null
    var expConfName: String? = null
    var expConfValues: List<ValidPopExpConfValuesJson>? = null
    // Bits 0, 1 and 2 are cleared when expConfCode, expConfName or expConfValues is read. A
    // repeated key overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          expConfCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          expConfName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          expConfValues = expConfValuesAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If only expConfCode arrived, mask0 is 0xfffffffe; bits 1 and 2 stay set, so the reflective
    // call uses defaults for those two parameters.
    return if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with reflection default values have been assigned, construct directly
      ValidPopPolicyJson(
        expConfCode = expConfCode,
        expConfName = expConfName,
        expConfValues = expConfValues
      )
    } else {
      // Reflection with all Java-mangled names
      @Suppress("DEPRECATION")
      val localConstructor = this.constructorRef ?: ValidPopPolicyJson::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      // The trailing null fills the DefaultConstructorMarker slot.
      localConstructor.newInstance(
        expConfCode,
        expConfName,
        expConfValues,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ValidPopPolicyJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("expConfCode")
    stringAdapter.toJson(writer, value.expConfCode)
    writer.name("expConfName")
    stringAdapter.toJson(writer, value.expConfName)
    writer.name("expConfValues")
    expConfValuesAdapter.toJson(writer, value.expConfValues)
    writer.endObject()
  }

  /**
   * 40 is the exact length of "GeneratedJsonAdapter(ValidPopPolicyJson)": 21 + 18 + 1.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ValidPopPolicyJson").append(')')
  }
}
