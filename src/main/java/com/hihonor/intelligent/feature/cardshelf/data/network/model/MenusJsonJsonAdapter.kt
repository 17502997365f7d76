/*
 * Maps MenusJson to and from a JSON object with four keys. The three strings share one nullable
 * string adapter, and linkType uses a nullable Int adapter. fromJson reads keys in any order,
 * skips unknown ones and tracks seen keys in a bit mask; when a key repeats, the last value wins.
 * toJson emits the keys in declaration order.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Generated Moshi adapter for type [MenusJson].
 */
public class MenusJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MenusJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("itemName", "link", "itemIconUrl",
      "linkType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "itemName")

  /**
   * javaObjectType gives the boxed Integer, so a JSON null can be read as a null linkType.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "linkType")

  @Volatile
  private var constructorRef: Constructor<MenusJson>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("MenusJson").append(')') }

  public override fun fromJson(reader: JsonReader): MenusJson {
    var itemName: String? = null
    var link: String? = null
    var itemIconUrl: String? = null
    var linkType: Int? = null
    // Bit i stands for option index i; reading a key clears its bit even when the value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // itemName
          itemName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          // link
          link = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          // itemIconUrl
          itemIconUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          // linkType
          linkType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 has the low four bits clear, meaning every key was present. If only linkType is
    // missing, mask0 is 0xfffffff8, so the reflective path runs and bit 3 tells the constructor to
    // use linkType's default of null.
    if (mask0 == 0xfffffff0.toInt()) {
      return MenusJson(
        itemName = itemName,
        link = link,
        itemIconUrl = itemIconUrl,
        linkType = linkType
      )
    }
    // The lookup runs once and is cached in the volatile field; the trailing int and marker
    // parameters receive the mask and a null placeholder, passed below.
    val localConstructor: Constructor<MenusJson> = this.constructorRef ?:
        MenusJson::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      itemName,
      link,
      itemIconUrl,
      linkType,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MenusJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("itemName")
    nullableStringAdapter.toJson(writer, value_.itemName)
    writer.name("link")
    nullableStringAdapter.toJson(writer, value_.link)
    writer.name("itemIconUrl")
    nullableStringAdapter.toJson(writer, value_.itemIconUrl)
    writer.name("linkType")
    nullableIntAdapter.toJson(writer, value_.linkType)
    writer.endObject()
  }
}
