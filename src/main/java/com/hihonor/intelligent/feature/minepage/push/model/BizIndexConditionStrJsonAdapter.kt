/*
 * Moshi JSON adapter for BizIndexConditionStr, reading and writing its single messageInstanceId
 * field. fromJson records in a bit mask whether the field was present. If it was, the primary
 * constructor is called directly. Otherwise Kotlin's default-argument constructor is looked up by
 * reflection, cached in constructorRef and called with the mask, so the parameter takes its
 * declared default. toJson always writes the name, even when the value is null, and throws on a
 * null object.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BizIndexConditionStrJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BizIndexConditionStr>() {
  private val options: JsonReader.Options = JsonReader.Options.of("messageInstanceId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "messageInstanceId")

  /**
   * Volatile so a constructor cached on one thread is seen by the others; if two threads race, the
   * lookup simply runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<BizIndexConditionStr>? = null

  override fun fromJson(reader: JsonReader): BizIndexConditionStr {
    reader.beginObject()
    var messageInstanceId: String? = null
    // Starts with all bits set. Reading messageInstanceId clears bit 0, so 0xfffffffe at the end
    // means the field was present.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          messageInstanceId = stringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 0).inv()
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
    if (mask0 == 0xfffffffe.toInt()) {
      return BizIndexConditionStr(
        messageInstanceId = messageInstanceId
      )
    } else {
      val localConstructor: Constructor<BizIndexConditionStr> = this.constructorRef ?:
          BizIndexConditionStr::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          messageInstanceId, 
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: BizIndexConditionStr?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("messageInstanceId")
    stringAdapter.toJson(writer, value_.messageInstanceId)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("BizIndexConditionStr").append(')') }
}
