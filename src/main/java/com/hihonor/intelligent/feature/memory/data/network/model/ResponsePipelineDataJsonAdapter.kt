/*
 * Reads and writes ResponsePipelineData<T> JSON for one concrete T, which is supplied in the types
 * array and must be its only entry. That entry is wrapped into DataJson<T> to obtain the adapter
 * for data, while the two integer members share one nullable Int adapter. Reading clears one mask
 * bit for each of the four members it sees. When all four appear, the primary constructor runs;
 * otherwise a cached reflective defaults constructor receives the mask.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

public class ResponsePipelineDataJsonAdapter<T : Any>(
  moshi: Moshi,
  types: Array<out Type>,
) : JsonAdapter<ResponsePipelineData<T>>() {
  /**
   * Fails with IllegalArgumentException before any adapter is built if zero or several type
   * arguments are passed.
   */
  init {
      require(types.size == 1) {
          "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
      } }
  private val options: JsonReader.Options =
      JsonReader.Options.of("statusCode", "statusMessage", "pipelineNum",
      "data")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "statusCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "statusMessage")

  /**
   * types[0] is the concrete T, so for T = String this asks Moshi for an adapter of
   * DataJson<String>.
   */
  private val nullableDataJsonAdapter: JsonAdapter<DataJson<T>?> =
      moshi.adapter(Types.newParameterizedType(DataJson::class.java, types[0]), emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<ResponsePipelineData<T>>? = null

  public override fun fromJson(reader: JsonReader): ResponsePipelineData<T> {
      var statusCode: Int? = null
      var statusMessage: String? = null
      var pipelineNum: Int? = null
      var `data`: DataJson<T>? = null
      // Bits 0 to 3 track statusCode, statusMessage, pipelineNum and data. A member counts as seen
      // even when its value is JSON null, which is stored as null.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
            statusCode = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffe.toInt()
          }
          1 -> {
            statusMessage = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
          }
          2 -> {
            pipelineNum = nullableIntAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffb.toInt()
          }
          3 -> {
            `data` = nullableDataJsonAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffff7.toInt()
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // Example: an object holding only statusCode and data clears bits 0 and 3, leaving
      // 0xfffffff6. The else branch then runs, and the still-set bits 1 and 2 tell the constructor
      // to default statusMessage and pipelineNum.
      return if (mask0 == 0xfffffff0.toInt()) {
        // All parameters with defaults are provided, invoke the constructor directly.
        ResponsePipelineData<T>(
            statusCode = statusCode,
            statusMessage = statusMessage,
            pipelineNum = pipelineNum,
            `data` = `data`
        )
      } else {
        val localConstructor: Constructor<ResponsePipelineData<T>> = this.constructorRef ?:
            ResponsePipelineData::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            String::class.java, Int::class.javaObjectType,
            DataJson::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .let { @Suppress("UNCHECKED_CAST") (it as Constructor<ResponsePipelineData<T>>) }.also {
            this.constructorRef = it }
        localConstructor.newInstance(
            statusCode,
            statusMessage,
            pipelineNum,
            `data`,
            mask0,
            null
        )
      }
  }

  public override fun toJson(writer: JsonWriter, value_: ResponsePipelineData<T>?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // All four names are written each time, and null members go out as JSON null values, which
      // Moshi's writer drops unless serializeNulls is enabled.
      writer.beginObject()
      writer.name("statusCode")
      nullableIntAdapter.toJson(writer, value_.statusCode)
      writer.name("statusMessage")
      nullableStringAdapter.toJson(writer, value_.statusMessage)
      writer.name("pipelineNum")
      nullableIntAdapter.toJson(writer, value_.pipelineNum)
      writer.name("data")
      nullableDataJsonAdapter.toJson(writer, value_.`data`)
      writer.endObject()
  }

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ResponsePipelineData").append(')') }
}
