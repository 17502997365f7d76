/*
 * Maps ValidPopPresentInfoJson's four string fields to and from a JSON object with Moshi. fromJson
 * records each key it sees in a bit mask and then builds the object either directly or through a
 * cached reflective constructor that fills defaults. toJson writes all four names in a fixed
 * order, whatever order they were read in.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ValidPopPresentInfoJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ValidPopPresentInfoJson>() {
  /**
   * The position of each key is the index that selectName returns and that fromJson switches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serviceName", "cardName",
      "previewImg", "brief")

  /**
   * A single string adapter serves all four fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "serviceName")

  @Volatile
  private var constructorRef: Constructor<ValidPopPresentInfoJson>? = null

  override fun fromJson(reader: JsonReader): ValidPopPresentInfoJson {
    var serviceName: String? = null
    var cardName: String? = null
    var previewImg: String? = null
    var brief: String? = null
    // Bits 0 to 3 are cleared as serviceName, cardName, previewImg and brief arrive. Unknown keys
    // leave the mask unchanged.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          serviceName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          cardName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          previewImg = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          brief = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means all four low bits were cleared. If only cardName and brief are sent, mask0
    // is 0xfffffff5, and the reflective path passes it so that serviceName and previewImg get
    // their defaults.
    return if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with reflection default values have been assigned, construct directly
      ValidPopPresentInfoJson(
        serviceName = serviceName,
        cardName = cardName,
        previewImg = previewImg,
        brief = brief
      )
    } else {
      // Reflection with all Java-mangled names
      @Suppress("DEPRECATION")
      val localConstructor = this.constructorRef ?: ValidPopPresentInfoJson::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      localConstructor.newInstance(
        serviceName,
        cardName,
        previewImg,
        brief,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ValidPopPresentInfoJson?) {
    if (value == null) {
      // A null value is rejected; callers that may pass null must wrap this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceName")
    stringAdapter.toJson(writer, value.serviceName)
    writer.name("cardName")
    stringAdapter.toJson(writer, value.cardName)
    writer.name("previewImg")
    stringAdapter.toJson(writer, value.previewImg)
    writer.name("brief")
    stringAdapter.toJson(writer, value.brief)
    writer.endObject()
  }

  /**
   * 45 is the exact length of "GeneratedJsonAdapter(ValidPopPresentInfoJson)": 21 + 23 + 1.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ValidPopPresentInfoJson").append(')')
  }
}
