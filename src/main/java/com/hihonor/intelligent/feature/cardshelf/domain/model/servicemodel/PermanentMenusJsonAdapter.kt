/*
 * Converts PermanentMenus to and from JSON objects with Moshi. fromJson reads known keys in any
 * order, skips unknown ones, and records the keys it saw in a bitmask. If all five keys are
 * present, it calls the constructor directly; otherwise it hands the mask to the default-arguments
 * constructor, which it finds by reflection and caches. toJson writes all five keys in a fixed
 * order.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model.servicemodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermanentMenusJsonAdapter(moshi: Moshi) : JsonAdapter<PermanentMenus>() {
  /**
   * A key's position here is the index selectName returns, and index i owns bit i of the mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("itemName", "link", "itemIconUrl",
      "linkType", "menuType")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "itemName")

  /**
   * Volatile so a constructor cached by one thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<PermanentMenus>? = null

  /**
   * Capacity 36 is the exact length of "GeneratedJsonAdapter(PermanentMenus)": 21 + 14 + 1.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PermanentMenus").append(')')
  }

  override fun fromJson(reader: JsonReader): PermanentMenus {
    var itemName: String? = null
    var link: String? = null
    var itemIconUrl: String? = null
    var linkType: String? = null
    var menuType: String? = null
    // Starts with all bits set, and each key read clears its own bit. A duplicate key overwrites
    // the earlier value and clears the same bit again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          itemName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
                 }
        1 -> {
          link = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
                 }
        2 -> {
          itemIconUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          linkType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          menuType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xFFFFFFE0 only when all five low bits were cleared; a key given an explicit
    // JSON null still counts as present.
    if (mask0 == 0xFFFFFFE0.toInt()) {
      return PermanentMenus(
          itemName = itemName,
          link = link,
          itemIconUrl = itemIconUrl,
          linkType = linkType,
          menuType = menuType
      )
    } else {
      val localConstructor: Constructor<PermanentMenus> = this.constructorRef ?:
          PermanentMenus::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: with only itemName and link present, the mask is 0xFFFFFFFC, so bits 2 to 4 tell
      // the constructor to default the last three arguments; the trailing null fills the marker
      // parameter.
      return localConstructor.newInstance(
          itemName,
          link,
          itemIconUrl,
          linkType,
          menuType,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PermanentMenus?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null; whether a null key appears in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("itemName")
    stringAdapter.toJson(writer, value_.itemName)
    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.name("itemIconUrl")
    stringAdapter.toJson(writer, value_.itemIconUrl)
    writer.name("linkType")
    stringAdapter.toJson(writer, value_.linkType)
    writer.name("menuType")
    stringAdapter.toJson(writer, value_.menuType)
    writer.endObject()
  }
}
