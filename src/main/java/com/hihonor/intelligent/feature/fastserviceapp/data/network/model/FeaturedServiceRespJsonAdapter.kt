/*
 * Converts FeaturedServiceResp to and from JSON with Moshi, reading and writing its one
 * serviceList key through a nested List<UniformModel> adapter. Unlike the fast-app list, this
 * field is nullable. A missing key or a JSON null both produce a response whose serviceList is
 * null, rather than an error.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class FeaturedServiceRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FeaturedServiceResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("serviceList")

  private val nullableListOfUniformModelAdapter: JsonAdapter<List<UniformModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UniformModel::class.java),
      emptySet(), "serviceList")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("FeaturedServiceResp").append(')')
  }

  public override fun fromJson(reader: JsonReader): FeaturedServiceResp {
    var serviceList: List<UniformModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Null is accepted here. If the key appears more than once, each occurrence overwrites the
        // previous one, so the last value wins.
        0 -> serviceList = nullableListOfUniformModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FeaturedServiceResp(
        serviceList = serviceList,
    )
  }

  public override fun toJson(writer: JsonWriter, value: FeaturedServiceResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The key is written even when serviceList is null, so the output always contains serviceList.
    writer.name("serviceList")
    nullableListOfUniformModelAdapter.toJson(writer, value.serviceList)
    writer.endObject()
  }
}
