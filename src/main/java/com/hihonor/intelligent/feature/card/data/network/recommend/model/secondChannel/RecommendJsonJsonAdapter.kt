/*
 * Reads and writes RecommendJson through Moshi, where the single sceneList field is handed to a
 * list adapter for RecommendSceneJson elements. fromJson collects the field and a bitmask of which
 * defaulted parameters were present. It then builds the object either directly or through Kotlin's
 * synthetic defaults constructor. The reflective lookup of that constructor is cached in a
 * volatile field shared across calls.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types.newParameterizedType
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [RecommendJson]
 */
public class RecommendJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RecommendJson>() {
  private val options: Options = Options.of("sceneList")

  private val sceneListAdapter: JsonAdapter<List<RecommendSceneJson>> =
      moshi.adapter(newParameterizedType(List::class.java,
      RecommendSceneJson::class.java), emptySet(), "sceneList")

  @Volatile
  private var cachedConstructor: Constructor<RecommendJson>? = null

  override fun fromJson(reader: JsonReader): RecommendJson {
    var sceneList: List<RecommendSceneJson>? = null
    // Every set bit means that parameter takes its default; bit 0 belongs to sceneList and is
    // cleared once the key is read, so a repeated key simply overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          sceneList = sceneListAdapter.fromJson(reader)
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
    // With sceneList present the mask is 0xfffffffe; if the key was absent it stays -1, and the
    // defaults path lets the class fill sceneList itself.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RecommendJson(
          sceneList = sceneList
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RecommendJson> = this.cachedConstructor ?:
          RecommendJson::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor =
          it }
      return localConstructor.newInstance(
          sceneList,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: RecommendJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sceneList")
    sceneListAdapter.toJson(writer, value_.sceneList)
    writer.endObject()
  }

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RecommendJson").append(')')
  }
}
