/*
 * Converts ValidPopMenusJson to and from JSON objects with five string members. Reading walks the
 * object once, sends each known name through one shared string adapter and records in a bit mask
 * which of the five were seen. The mask then picks between the plain constructor and a
 * defaults-aware constructor that is found by reflection and cached. Writing emits all five names
 * in a fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidPopMenusJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ValidPopMenusJson>() {
  /**
   * The index of each name here is what selectName returns, so the when branches 0 to 4 depend on
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("itemName",
      "link",
      "itemIconUrl",
      "linkType",
      "menuType")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "itemName")

  @Volatile
  private var constructorRef: Constructor<ValidPopMenusJson>? = null

  override fun fromJson(reader: JsonReader): ValidPopMenusJson {
    var result: ValidPopMenusJson? = null
    // Starts with every bit set, and each seen key clears its own bit, from itemName at bit 0 to
    // menuType at bit 4. An explicit JSON null still clears the bit, and a repeated key just
    // overwrites the value.
    var mask0 = -1
    var itemName: String? = null
    var link: String? = null
    var itemIconUrl: String? = null
    var linkType: String? = null
    var menuType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          itemName = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x1).inv()
        }
        1 -> {
          link = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x2).inv()
        }
        2 -> {
          itemIconUrl = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x4).inv()
        }
        3 -> {
          linkType = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x8).inv()
        }
        4 -> {
          menuType = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x10).inv()
        }
      }
    }
    reader.endObject()
    // With all five bits clear the mask is 0xffffffe0, so every value came from JSON and the
    // ordinary constructor is used. For example, JSON with only itemName and link leaves
    // 0xfffffffc, so the other branch runs with bits 2 to 4 still set.
    if (mask0 == 0xffffffe0.toInt()) {
      result = ValidPopMenusJson(
        itemName,
        link,
        itemIconUrl,
        linkType,
        menuType
      )
    }
    else {
      // The constructor is looked up once and kept in constructorRef. The int mask tells the
      // Kotlin defaults constructor which parameters take their declared defaults, and the
      // trailing null fills the marker slot.
      val localConstructor: Constructor<ValidPopMenusJson> =
          this.constructorRef ?:
          ValidPopMenusJson::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      result = localConstructor.newInstance(
        itemName,
        link,
        itemIconUrl,
        linkType,
        menuType,
        mask0,
        null
      )
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: ValidPopMenusJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("itemName")
    this.stringAdapter.toJson(writer, value_.itemName)
    writer.name("link")
    this.stringAdapter.toJson(writer, value_.link)
    writer.name("itemIconUrl")
    this.stringAdapter.toJson(writer, value_.itemIconUrl)
    writer.name("linkType")
    this.stringAdapter.toJson(writer, value_.linkType)
    writer.name("menuType")
    this.stringAdapter.toJson(writer, value_.menuType)
    writer.endObject()
  }

  override fun toString(): String {
    // The capacity of 39 is 21 characters of prefix, 17 for the type name and 1 for the closing
    // parenthesis.
    val sb = StringBuilder(39)
    sb.append("GeneratedJsonAdapter(").append("ValidPopMenusJson").append(')')
    return sb.toString()
  }
}
