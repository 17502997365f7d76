/*
 * Maps ValidPopResourcesJson to and from a JSON object with Moshi, handing the nested cardInfo and
 * businessInfo objects to adapters that Moshi resolves for their types. fromJson tracks which of
 * the two keys appeared and chooses the direct constructor or a cached reflective one that applies
 * defaults. toJson always emits cardInfo before businessInfo.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ValidPopResourcesJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ValidPopResourcesJson>() {
  /**
   * Index 0 is cardInfo and index 1 is businessInfo, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardInfo", "businessInfo")

  /**
   * Both nested adapters are looked up once, when this adapter is built, and reused on every call.
   */
  private val cardInfoAdapter: JsonAdapter<ValidPopCardInfoJson?> =
      moshi.adapter(ValidPopCardInfoJson::class.java, emptySet(), "cardInfo")

  private val businessInfoAdapter: JsonAdapter<ValidPopBusinessInfoJson?> =
      moshi.adapter(ValidPopBusinessInfoJson::class.java, emptySet(), "businessInfo")

  @Volatile
  private var constructorRef: Constructor<ValidPopResourcesJson>? = null

  override fun fromJson(reader: JsonReader): ValidPopResourcesJson {
    var cardInfo: ValidPopCardInfoJson? = null
    var businessInfo: ValidPopBusinessInfoJson? = null
    // Bit 0 tracks cardInfo and bit 1 tracks businessInfo. Both start set, meaning "use the
    // default".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cardInfo = cardInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          businessInfo = businessInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both keys were read. An object such as {"cardInfo":{}} leaves mask0 at
    // 0xfffffffd, so businessInfo comes from its default through the reflective call.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with reflection default values have been assigned, construct directly
      ValidPopResourcesJson(
        cardInfo = cardInfo,
        businessInfo = businessInfo
      )
    } else {
      // Reflection with all Java-mangled names
      @Suppress("DEPRECATION")
      val localConstructor = this.constructorRef ?: ValidPopResourcesJson::class.java.getDeclaredConstructor(ValidPopCardInfoJson::class.java,
          ValidPopBusinessInfoJson::class.java, Int::class.javaPrimitiveType,
          DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then the mask, then null for the
      // DefaultConstructorMarker slot.
      localConstructor.newInstance(
        cardInfo,
        businessInfo,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ValidPopResourcesJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardInfo")
    cardInfoAdapter.toJson(writer, value.cardInfo)
    writer.name("businessInfo")
    businessInfoAdapter.toJson(writer, value.businessInfo)
    writer.endObject()
  }

  /**
   * 43 is the exact length of "GeneratedJsonAdapter(ValidPopResourcesJson)": 21 + 21 + 1.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ValidPopResourcesJson").append(')')
  }
}
