/*
 * Maps ValidPopPresentInfoJson to and from a JSON object with four optional string members.
 * fromJson reads names in any order, skips unknown ones and records in a bit mask which of the
 * four arrived. That mask decides between the direct constructor and a defaults constructor that
 * is looked up by reflection once and kept in constructorRef. toJson writes the four names in a
 * fixed order, and toString names the adapter.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 校验弹框presentInfo字段
 *
 */
class ValidPopPresentInfoJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ValidPopPresentInfoJson>() {
  /**
   * selectName yields 0 for serviceName, 1 for cardName, 2 for previewImg and 3 for brief,
   * matching the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serviceName",
      "cardName",
      "previewImg",
      "brief")

  /**
   * One nullable String adapter is reused for all four properties.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "serviceName")

  @Volatile
  private var constructorRef: Constructor<ValidPopPresentInfoJson>? = null

  override fun fromJson(reader: JsonReader): ValidPopPresentInfoJson {
    var result: ValidPopPresentInfoJson? = null
    // A duplicate key overwrites the earlier value, and clearing its bit again changes nothing.
    var mask0 = -1
    var serviceName: String? = null
    var cardName: String? = null
    var previewImg: String? = null
    var brief: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          serviceName = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x1).inv()
        }
        1 -> {
          cardName = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x2).inv()
        }
        2 -> {
          previewImg = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x4).inv()
        }
        3 -> {
          brief = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x8).inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means all four bits are clear. For example, serviceName and brief alone give -1 &
    // ~1 & ~8 = 0xfffffff6, so cardName and previewImg come from their declared defaults.
    if (mask0 == 0xfffffff0.toInt()) {
      result = ValidPopPresentInfoJson(
        serviceName,
        cardName,
        previewImg,
        brief
      )
    }
    else {
      // The defaults constructor takes the four strings, the mask, and a marker argument that is
      // passed as null.
      val localConstructor: Constructor<ValidPopPresentInfoJson> =
          this.constructorRef ?:
          ValidPopPresentInfoJson::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      result = localConstructor.newInstance(
        serviceName,
        cardName,
        previewImg,
        brief,
        mask0,
        null
      )
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: ValidPopPresentInfoJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceName")
    this.stringAdapter.toJson(writer, value_.serviceName)
    writer.name("cardName")
    this.stringAdapter.toJson(writer, value_.cardName)
    writer.name("previewImg")
    this.stringAdapter.toJson(writer, value_.previewImg)
    writer.name("brief")
    this.stringAdapter.toJson(writer, value_.brief)
    writer.endObject()
  }

  override fun toString(): String {
    // 45 is 21 prefix characters plus 23 for the type name plus 1 for the closing parenthesis.
    val sb = StringBuilder(45)
    sb.append("GeneratedJsonAdapter(").append("ValidPopPresentInfoJson").append(')')
    return sb.toString()
  }
}
