/*
 * Reads and writes MineResponse<T> with Moshi. The single type argument builds an adapter for
 * List<ResponsePipelineData<T>>, so each list element's payload is parsed as T. fromJson uses
 * mask0 to record whether responsePipeline appeared. If it did, the plain constructor is called;
 * if not, a lazily cached reflective constructor applies the default. toJson always writes the one
 * field name.
 */
package com.hihonor.intelligent.feature.minepage.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

public class MineResponseJsonAdapter<T>(moshi: Moshi, types: Array<Type>) :
    JsonAdapter<MineResponse<T>>() {
  private val options: JsonReader.Options = JsonReader.Options.of("responsePipeline")

  private val responsePipelineAdapter: JsonAdapter<List<ResponsePipelineData<T>>?>

  @Volatile
  private var constructorRef: Constructor<MineResponse<T>>? = null

  init {
    require(types.size == 1) {
        "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
    // Builds a nested parameterized type: a List of ResponsePipelineData of types[0].
    responsePipelineAdapter =
        moshi.adapter<List<ResponsePipelineData<T>>?>(Types.newParameterizedType(List::class.java,
        Types.newParameterizedType(ResponsePipelineData::class.java, types[0])), emptySet(),
        "responsePipeline")
  }

  public override fun fromJson(reader: JsonReader): MineResponse<T> {
    var responsePipeline: List<ResponsePipelineData<T>>? = null
    // Only bit 1 is used. It is cleared when responsePipeline appears, including when its value is
    // a JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          responsePipeline = responsePipelineAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"responsePipeline":[]} leaves the mask at 0xFFFFFFFE and calls the constructor
    // directly. {} keeps -1, so the mask tells the reflective constructor to use the default null.
    if (mask0 == 0xFFFFFFFE.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MineResponse(responsePipeline = responsePipeline)
    } else {
      // Reflectively invoke the synthetic defaults constructor (lazily cached)
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      val localConstructor: Constructor<MineResponse<T>> = this.constructorRef ?:
          (MineResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<MineResponse<T>>).also { this.constructorRef = it }
      // The arguments are the field value, the mask, and null for the marker parameter. The
      // constructor is looked up once and then reused from constructorRef.
      return localConstructor.newInstance(
          responsePipeline,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: MineResponse<T>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("responsePipeline")
    responsePipelineAdapter.toJson(writer, value.responsePipeline)
    writer.endObject()
  }

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MineResponse").append(')') }
}
