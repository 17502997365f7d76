/*
 * Converts MineRequestParam to and from a JSON object with Moshi. fromJson collects the two
 * required fields while scanning and skips unknown names. It builds the object only after the
 * whole JSON object is read. toJson writes both fields in order.
 */
package com.hihonor.intelligent.feature.minepage.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class MineRequestParamJsonAdapter(moshi: Moshi) : JsonAdapter<MineRequestParam>() {
  /**
   * Index 0 is strategy and index 1 is requestPipeline in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("strategy", "requestPipeline")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "strategy")

  private val requestPipelineAdapter: JsonAdapter<List<RequestPipelineData>> =
      moshi.adapter<List<RequestPipelineData>>(Types.newParameterizedType(List::class.java,
      RequestPipelineData::class.java), emptySet(), "requestPipeline")

  public override fun fromJson(reader: JsonReader): MineRequestParam {
    var strategy: String? = null
    var requestPipeline: List<RequestPipelineData>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once, because neither field may be null.
        0 -> strategy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strategy",
            "strategy", reader)
        1 -> requestPipeline = requestPipelineAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestPipeline",
            "requestPipeline", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // A field never seen is still null and raises missingProperty below; for example
    // {"strategy":"a"} fails on requestPipeline. If a name repeats, its last value is kept.
    reader.endObject()
    return MineRequestParam(
        strategy = strategy ?: throw Util.missingProperty("strategy", "strategy", reader),
        requestPipeline = requestPipeline ?: throw Util.missingProperty("requestPipeline",
            "requestPipeline", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: MineRequestParam?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("strategy")
    stringAdapter.toJson(writer, value.strategy)
    writer.name("requestPipeline")
    requestPipelineAdapter.toJson(writer, value.requestPipeline)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("MineRequestParam").append(')') }
}
