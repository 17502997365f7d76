/*
 * Converts HistoryMemoryDetailModel to and from JSON and treats both code and data as optional.
 * Explicit JSON nulls are accepted for either field. After reading, a mask of the keys seen picks
 * between the plain constructor and a cached reflective call to the default-argument constructor.
 * toJson writes both names in a fixed order.
 */
package com.hihonor.intelligent.feature.memory.domain.model

import com.hihonor.intelligent.feature.memory.data.network.model.HistoryMemoryDetail
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [HistoryMemoryDetailModel].
 */
public class HistoryMemoryDetailModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HistoryMemoryDetailModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "code")

  private val nullableHistoryMemoryDetailAdapter: JsonAdapter<HistoryMemoryDetail?> =
      moshi.adapter(HistoryMemoryDetail::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<HistoryMemoryDetailModel>? = null

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("HistoryMemoryDetailModel").append(')') }

  public override fun fromJson(reader: JsonReader): HistoryMemoryDetailModel {
    var code: String? = null
    var data: HistoryMemoryDetail? = null
    // Bit 0 tracks code and bit 1 tracks data, and a bit still set at the end means that key never
    // appeared. For example, a reply with only data ends at 0xfffffffd, so code takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          code = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A JSON null here is stored as it is and still counts as present, so the bit is
          // cleared.
          data = nullableHistoryMemoryDetailAdapter.fromJson(reader)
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
    if (mask0 == 0xfffffffc.toInt()) {
      // No default or constructor arguments were used, no reflection necessary
      return HistoryMemoryDetailModel(
          code = code,
          data = data
      )
    }

    // Looked up once with the String, HistoryMemoryDetail, Int mask and marker parameter types,
    // then reused by later calls.
    val localConstructor: Constructor<HistoryMemoryDetailModel> = constructorRef ?:
        HistoryMemoryDetailModel::class.java.getDeclaredConstructor(String::class.java,
        HistoryMemoryDetail::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    return localConstructor.newInstance(
        code,
        data,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: HistoryMemoryDetailModel?) {
    requireNotNull(`value`) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("code")
    nullableStringAdapter.toJson(writer, `value`.code)
    writer.name("data")
    nullableHistoryMemoryDetailAdapter.toJson(writer, `value`.`data`)
    writer.endObject()
  }
}
