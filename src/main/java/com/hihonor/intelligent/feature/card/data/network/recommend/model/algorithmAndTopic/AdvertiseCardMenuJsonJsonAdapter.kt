/*
 * Converts AdvertiseCardMenuJson to and from a JSON object whose only recognised key is
 * "menuList", handing the list itself to a Moshi adapter for List<RecommendMenusJson>. fromJson
 * reads that key into a local and uses a bitmask to note whether it appeared. If it did, fromJson
 * calls the normal constructor; if not, it calls a defaults constructor that is found by
 * reflection and cached in constructorRef. toJson writes the same key back through the same list
 * adapter.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel.RecommendMenusJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AdvertiseCardMenuJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdvertiseCardMenuJson>() {
  /**
   * selectName gives 0 for "menuList" and -1 for any other key, which is then skipped along with
   * its value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("menuList")

  private val menuListAdapter: JsonAdapter<List<RecommendMenusJson>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RecommendMenusJson::class.java),
      emptySet(), "menuList")

  // Cached defaults constructor, resolved lazily on first use
  @Volatile
  private var constructorRef: Constructor<AdvertiseCardMenuJson>? = null

  /**
   * 43 is the exact length of the text: 21 for "GeneratedJsonAdapter(", 21 for the class name and
   * 1 for ")".
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AdvertiseCardMenuJson").append(')')
  }

  public override fun fromJson(reader: JsonReader): AdvertiseCardMenuJson {
    var menuList: List<RecommendMenusJson>? = null
    // All bits start set, and reading "menuList" clears bit 0. For input {} the mask stays -1, so
    // the defaults constructor runs and fills in the declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          menuList = menuListAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffe.toInt()) {
      AdvertiseCardMenuJson(
          menuList = menuList
      )
    } else {
      (this.constructorRef ?: AdvertiseCardMenuJson::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).let {
        constructorRef = it
        it
      }).newInstance(
          menuList,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: AdvertiseCardMenuJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("menuList")
    menuListAdapter.toJson(writer, value.menuList)
    writer.endObject()
  }
}
