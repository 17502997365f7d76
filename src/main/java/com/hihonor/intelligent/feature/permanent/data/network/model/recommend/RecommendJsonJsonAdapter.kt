/*
 * Reads and writes RecommendJson as a JSON object holding one optional sceneList key, and hands
 * the list to a Moshi List adapter for RecommendSceneJson. Unknown keys are skipped. The single
 * mask bit tells fromJson whether the key was seen, and so which constructor to use.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model.recommend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecommendJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecommendJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sceneList")

  private val listOfRecommendSceneJsonAdapter: JsonAdapter<List<RecommendSceneJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RecommendSceneJson::class.java),
      emptySet(), "sceneList")

  /**
   * Filled with the default-argument constructor on the first fromJson call that lacks sceneList,
   * then reused.
   */
  @Volatile
  private var constructorRef: Constructor<RecommendJson>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("RecommendJson").append(')') }

  override fun fromJson(reader: JsonReader): RecommendJson {
    var result: RecommendJson? = null
    var mask0 = -1
    var lsceneList: List<RecommendSceneJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          lsceneList = listOfRecommendSceneJsonAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // -2 means bit 0 was cleared by reading sceneList; an empty object leaves -1 and takes the
    // reflective path, where Kotlin applies the default null.
    if (mask0 == -2) {
      @Suppress("UNCHECKED_CAST")
      result = RecommendJson(
        sceneList = lsceneList
      )
    } else {
      val localConstructor: Constructor<RecommendJson> = this.constructorRef ?:
          RecommendJson::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      result = localConstructor.newInstance(
          lsceneList,
          mask0,
          null
      )
    }
    return result
  }

  /**
   * Rejects a null RecommendJson outright; a null sceneList inside it is still passed to the list
   * adapter.
   */
  override fun toJson(writer: JsonWriter, value: RecommendJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sceneList")
    listOfRecommendSceneJsonAdapter.toJson(writer, value.sceneList)
    writer.endObject()
  }
}
