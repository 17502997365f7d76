/*
 * Converts FastAppResponse to and from a JSON object with the keys dedupClusterId, resource and
 * spaceInfo. The nested resource and the list are handed to adapters obtained from the same Moshi
 * instance. Every property is optional, so a missing or null key just leaves that property null,
 * and no key is required.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress(names = arrayOf("RedundantVisibilityModifier"))
public class FastAppResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FastAppResponse>() {
  /**
   * This order fixes the indices 0 to 2 that selectName returns in fromJson. The JSON names
   * resource and spaceInfo differ from the Kotlin property names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dedupClusterId", "resource",
      "spaceInfo")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "dedupClusterId")

  private val uniformModelAdapter: JsonAdapter<UniformModel?> =
      moshi.adapter(UniformModel::class.java, emptySet(), "uniformModel")

  /**
   * The list type is built at runtime with Types.newParameterizedType because List<ResSpaceInfo>
   * loses its element type to erasure.
   */
  private val resSpaceInfoListAdapter: JsonAdapter<List<ResSpaceInfo>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ResSpaceInfo::class.java),
      emptySet(), "resSpaceInfo")

  public override fun fromJson(reader: JsonReader): FastAppResponse {
    var dedupClusterId: String? = null
    var uniformModel: UniformModel? = null
    var resSpaceInfo: List<ResSpaceInfo>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dedupClusterId = stringAdapter.fromJson(reader)
        1 -> uniformModel = uniformModelAdapter.fromJson(reader)
        2 -> resSpaceInfo = resSpaceInfoListAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their value. A repeated known key overwrites
          // the earlier value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FastAppResponse(
        dedupClusterId = dedupClusterId,
        uniformModel = uniformModel,
        resSpaceInfo = resSpaceInfo
    )
  }

  /**
   * Keys are written in a fixed order. Null properties appear as JSON null only if the writer
   * serializes nulls.
   */
  public override fun toJson(writer: JsonWriter, value_: FastAppResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("dedupClusterId")
    stringAdapter.toJson(writer, value_.dedupClusterId)
    writer.name("resource")
    uniformModelAdapter.toJson(writer, value_.uniformModel)
    writer.name("spaceInfo")
    resSpaceInfoListAdapter.toJson(writer, value_.resSpaceInfo)
    writer.endObject()
  }

  /**
   * The capacity 37 is the exact length of the result: 21 + 15 + 1 characters.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("FastAppResponse").append(')')
  }
}
