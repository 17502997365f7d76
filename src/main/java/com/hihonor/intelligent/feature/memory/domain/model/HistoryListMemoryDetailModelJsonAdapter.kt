/*
 * Moshi adapter for HistoryListMemoryDetailModel, whose two properties are both nullable with
 * defaults. fromJson records which keys were present in a bit mask. When both keys were present,
 * it calls the primary constructor directly. Otherwise it calls the Kotlin default-argument
 * constructor by reflection, so absent properties take their declared defaults. toJson writes both
 * names and leaves null handling to the writer.
 */
package com.hihonor.intelligent.feature.memory.domain.model

import com.hihonor.intelligent.feature.memory.data.network.model.HistoryMemoryDetail
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [HistoryListMemoryDetailModel].
 */
public class HistoryListMemoryDetailModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HistoryListMemoryDetailModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "code")

  private val nullableListOfHistoryMemoryDetailAdapter:
      JsonAdapter<List<HistoryMemoryDetail>?> = moshi.adapter(Types.newParameterizedType(
      List::class.java, HistoryMemoryDetail::class.java), emptySet(), "data")

  /**
   * Caches the reflective constructor; it is volatile so other threads see it, and a race between
   * threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<HistoryListMemoryDetailModel>? = null

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("HistoryListMemoryDetailModel").append(')') }

  public override fun fromJson(reader: JsonReader): HistoryListMemoryDetailModel {
    var code: String? = null
    var data: List<HistoryMemoryDetail>? = null
    // Starts with all bits set, and each key found clears its bit (code is bit 0, data is bit 1);
    // a bit still set tells the synthetic constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          code = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          data = nullableListOfHistoryMemoryDetailAdapter.fromJson(reader)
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
    // With both keys present, -1 with bits 0 and 1 cleared gives 0xfffffffc. With only code
    // present the mask stays 0xfffffffe, so this branch is skipped.
    if (mask0 == 0xfffffffc.toInt()) {
      // No default or constructor arguments were used, no reflection necessary
      return HistoryListMemoryDetailModel(
          code = code,
          data = data
      )
    }

    val localConstructor: Constructor<HistoryListMemoryDetailModel> = constructorRef ?:
        HistoryListMemoryDetailModel::class.java.getDeclaredConstructor(String::class.java,
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it }
    // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter.
    return localConstructor.newInstance(
        code,
        data,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: HistoryListMemoryDetailModel?) {
    requireNotNull(`value`) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("code")
    nullableStringAdapter.toJson(writer, `value`.code)
    writer.name("data")
    nullableListOfHistoryMemoryDetailAdapter.toJson(writer, `value`.`data`)
    writer.endObject()
  }
}
