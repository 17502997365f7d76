/*
 * Reads and writes ValidPopBaseAlgoInfoJson as a JSON object with the string keys algoTraceId and
 * algoId through Moshi. fromJson records in a bit mask which keys it met. When both were present
 * it builds the object with the plain constructor. Otherwise it uses a cached reflective
 * constructor that lets absent fields take their defaults. toJson always writes both keys in a
 * fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ValidPopBaseAlgoInfoJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<ValidPopBaseAlgoInfoJson>() {
  /**
   * selectName returns the index within this list, so indices 0 and 1 follow this order, and the
   * when branches in fromJson depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("algoTraceId", "algoId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "algoTraceId")

  /**
   * Looked up the first time an object lacks a key, then reused; volatile so a reference stored by
   * one thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<ValidPopBaseAlgoInfoJson>? = null

  override fun fromJson(reader: JsonReader): ValidPopBaseAlgoInfoJson {
    var algoTraceId: String? = null
    var algoId: String? = null
    // Starts with every bit set; bit 0 stands for algoTraceId and bit 1 for algoId, and a bit
    // still set when the object ends means that field was absent. A duplicate key overwrites the
    // earlier value and clears the same bit again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // algoTraceId
          algoTraceId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // algoId
          algoId = stringAdapter.fromJson(reader)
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
    // Both bits cleared gives 0xfffffffc. If only algoTraceId came, mask0 is 0xfffffffe, so bit 1
    // tells the defaults constructor to use algoId's default rather than the passed null.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ValidPopBaseAlgoInfoJson(
          algoTraceId = algoTraceId,
          algoId = algoId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ValidPopBaseAlgoInfoJson> = this.constructorRef ?:
          ValidPopBaseAlgoInfoJson::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      localConstructor.newInstance(
          algoTraceId,
          algoId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ValidPopBaseAlgoInfoJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("algoTraceId")
    stringAdapter.toJson(writer, value_.algoTraceId)
    writer.name("algoId")
    stringAdapter.toJson(writer, value_.algoId)
    writer.endObject()
  }

  /**
   * 46 is the exact length: the 21-character prefix, the 24-character type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ValidPopBaseAlgoInfoJson").append(')') }
}
