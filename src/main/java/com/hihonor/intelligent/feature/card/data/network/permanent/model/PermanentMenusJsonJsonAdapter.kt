/*
 * Converts PermanentMenusJson to and from JSON with Moshi, sending all five fields through one
 * String adapter. fromJson reads the object in one pass, storing each known key and clearing that
 * field's bit in a mask. It then builds the object from the mask: the plain constructor when every
 * key appeared, otherwise Kotlin's defaults constructor, found by reflection and kept in
 * constructorCache. toJson writes the five names in a fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PermanentMenusJsonJsonAdapter(moshi: Moshi) : JsonAdapter<PermanentMenusJson>() {
  /**
   * Each name's position is the index that selectName returns, so this order must match the when
   * branches below: 0 for itemName through 4 for menuType.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("itemName", "link", "itemIconUrl",
      "linkType", "menuType")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "itemName")

  /**
   * Looked up on the first fromJson call that lacks a key, then reused; volatile so a value stored
   * by one thread is visible to others.
   */
  @Volatile
  private var constructorCache: Constructor<PermanentMenusJson>? = null

  public override fun fromJson(reader: JsonReader): PermanentMenusJson {
    var itemName: String? = null
    var link: String? = null
    var itemIconUrl: String? = null
    var linkType: String? = null
    var menuType: String? = null
    // All bits start set. Bit n is cleared when the key at option index n is read, even if its
    // JSON value is null, so a bit still set means that key never appeared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          itemName = stringAdapter.fromJson(reader)
          // If a key appears twice, the later value overwrites the earlier one, and the bit simply
          // stays cleared.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          link = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          itemIconUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          linkType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          menuType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 has its low five bits cleared, so all five keys were present. For
    // {"itemName":"a","link":"b"} the mask ends as 0xfffffffc, and the reflective path runs
    // instead.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      PermanentMenusJson(
        itemName = itemName,
        link = link,
        itemIconUrl = itemIconUrl,
        linkType = linkType,
        menuType = menuType
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<PermanentMenusJson> = this.constructorCache ?:
          PermanentMenusJson::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorCache = it
        }
      // The arguments are the five values, then the mask, whose set bits make the constructor use
      // the declared default (null here) for those parameters, then a null marker.
      localConstructor.newInstance(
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

  /**
   * Throws on a null object instead of writing a JSON null, and writes each field's name even when
   * the field's value is null.
   */
  public override fun toJson(writer: JsonWriter, value_: PermanentMenusJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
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

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PermanentMenusJson").append(')')
  }
}
