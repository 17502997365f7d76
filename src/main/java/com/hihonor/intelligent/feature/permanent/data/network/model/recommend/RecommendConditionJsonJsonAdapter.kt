/*
 * Reads and writes RecommendConditionJson as a JSON object with one optional timeRanges key, and
 * hands the list itself to a Moshi List adapter for RecommendConditionTimeRangeJson. fromJson
 * records in a bit mask whether the key was seen. It then builds the object either through the
 * plain constructor or through Kotlin's default-argument constructor, whose lookup is cached in
 * constructorRef.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model.recommend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecommendConditionJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecommendConditionJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("timeRanges")

  private val listOfRecommendConditionTimeRangeJsonAdapter:
      JsonAdapter<List<RecommendConditionTimeRangeJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RecommendConditionTimeRangeJson::class.java), emptySet(), "timeRanges")

  /**
   * Filled the first time fromJson needs the default-argument constructor; volatile so a
   * reflective lookup made on one thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<RecommendConditionJson>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("RecommendConditionJson").append(')') }

  override fun fromJson(reader: JsonReader): RecommendConditionJson {
    var result: RecommendConditionJson? = null
    // Starts with every bit set; bit 0 is cleared once timeRanges is read, even when its value is
    // JSON null.
    var mask0 = -1
    var ltimeRanges: List<RecommendConditionTimeRangeJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          ltimeRanges = listOfRecommendConditionTimeRangeJsonAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // -1 with bit 0 cleared is -2, meaning every parameter was supplied, so the plain constructor
    // needs no defaults.
    if (mask0 == -2) {
      @Suppress("UNCHECKED_CAST")
      result = RecommendConditionJson(
        timeRanges = ltimeRanges
      )
    } else {
      val localConstructor: Constructor<RecommendConditionJson> =
          this.constructorRef ?: RecommendConditionJson::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      result = localConstructor.newInstance(
          ltimeRanges,
          mask0,
          null
      )
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value: RecommendConditionJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timeRanges")
    listOfRecommendConditionTimeRangeJsonAdapter.toJson(writer, value.timeRanges)
    writer.endObject()
  }
}
