/*
 * Converts RecommendMenusJson to and from JSON, reusing one nullable string adapter for all six
 * keys. fromJson matches each key against a fixed Options table, stores the value and clears that
 * key's bit in a mask, skipping unknown keys. After the object ends, the mask decides the
 * construction path. If every key was seen, the plain constructor is used; otherwise Kotlin's
 * synthetic defaults constructor, found once by reflection and cached, fills the absent fields.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [RecommendMenusJson]
 */
public class RecommendMenusJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RecommendMenusJson>() {
  /**
   * Order matters: selectName returns the position in this list, and that position picks both the
   * branch below and the mask bit it clears.
   */
  private val options: Options = Options.of("itemName", "link", "itemIconUrl", "linkType",
      "menuType", "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "itemName")

  @Volatile
  private var cachedConstructor: Constructor<RecommendMenusJson>? = null

  override fun fromJson(reader: JsonReader): RecommendMenusJson {
    var itemName: String? = null
    var link: String? = null
    var itemIconUrl: String? = null
    var linkType: String? = null
    var menuType: String? = null
    var id: String? = null
    // Bits 0 to 5 track itemName through id in option order; a set bit means the key was not seen,
    // so that parameter keeps its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          itemName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          link = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          itemIconUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          linkType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          menuType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 means all six low bits were cleared. For a body with only link and id, bits 1 and
    // 5 are cleared from -1, giving 0xffffffdd, so the reflective path runs and itemName,
    // itemIconUrl, linkType and menuType take their defaults.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RecommendMenusJson(
          itemName = itemName,
          link = link,
          itemIconUrl = itemIconUrl,
          linkType = linkType,
          menuType = menuType,
          id = id
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RecommendMenusJson> = this.cachedConstructor ?:
          RecommendMenusJson::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          cachedConstructor = it }
      // The trailing null fills the DefaultConstructorMarker slot that the synthetic constructor
      // requires after the mask.
      return localConstructor.newInstance(
          itemName,
          link,
          itemIconUrl,
          linkType,
          menuType,
          id,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RecommendMenusJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All six names are written in constructor order; whether null values appear in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("itemName")
    nullableStringAdapter.toJson(writer, value_.itemName)
    writer.name("link")
    nullableStringAdapter.toJson(writer, value_.link)
    writer.name("itemIconUrl")
    nullableStringAdapter.toJson(writer, value_.itemIconUrl)
    writer.name("linkType")
    nullableStringAdapter.toJson(writer, value_.linkType)
    writer.name("menuType")
    nullableStringAdapter.toJson(writer, value_.menuType)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RecommendMenusJson").append(')')
  }
}
