/*
 * Converts ValidPopResourcesJson to and from a JSON object with "cardInfo" and "businessInfo"
 * keys, passing each value to the nested adapter that Moshi supplies for its type. fromJson
 * records in a bitmask which keys appeared and picks a constructor from that mask, and toJson
 * writes both keys in a fixed order.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValidPopResourcesJsonJsonAdapter(moshi: Moshi) : JsonAdapter<ValidPopResourcesJson>() {
  /**
   * Option indexes 0 and 1 match the when branches in fromJson, so reordering these names changes
   * which field a key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardInfo", "businessInfo")

  private val nullableValidPopCardInfoJsonAdapter:
      JsonAdapter<ValidPopCardInfoJson?> =
      moshi.adapter(ValidPopCardInfoJson::class.java, emptySet(), "cardInfo")

  private val nullableValidPopBusinessInfoJsonAdapter:
      JsonAdapter<ValidPopBusinessInfoJson?> =
      moshi.adapter(ValidPopBusinessInfoJson::class.java, emptySet(), "businessInfo")

  /**
   * Kotlin's default-argument constructor is found by reflection the first time it is needed and
   * then reused. Two threads racing on that first call just look it up twice.
   */
  @Volatile
  private var constructorRef: Constructor<ValidPopResourcesJson>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"ValidPopResourcesJson"})"

  override fun fromJson(reader: JsonReader): ValidPopResourcesJson {
    var cardInfo: ValidPopCardInfoJson? = null
    var businessInfo: ValidPopBusinessInfoJson? = null
    // Starts with all bits set, and each key read clears its own bit, so a bit still set means
    // "use the parameter default". A key given as JSON null still clears its bit, and a repeated
    // key overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cardInfo = nullableValidPopCardInfoJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }

        1 -> {
          businessInfo = nullableValidPopBusinessInfoJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFFC has bits 0 and 1 cleared, meaning both keys were present. With only cardInfo
    // present, mask0 is -2, bit 1 stays set, and the else branch lets businessInfo take its null
    // default.
    return if (mask0 == 0xFFFFFFFC.toInt()) {
      ValidPopResourcesJson(
        cardInfo = cardInfo,
        businessInfo = businessInfo,
      )
    } else {
      val localConstructor:
          Constructor<ValidPopResourcesJson> =
          this.constructorRef ?:
              ValidPopResourcesJson::class.java.getDeclaredConstructor(
                  com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopCardInfoJson::class.java,
                  com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopBusinessInfoJson::class.java,
                  Integer.TYPE,
                  Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the constructor's marker parameter.
      localConstructor.newInstance(
          cardInfo,
          businessInfo,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ValidPopResourcesJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cardInfo")
    // A null field is still named here; the writer's serializeNulls setting decides whether its
    // null is written.
    nullableValidPopCardInfoJsonAdapter.toJson(writer, value_.cardInfo)
    writer.name("businessInfo")
    nullableValidPopBusinessInfoJsonAdapter.toJson(writer, value_.businessInfo)
    writer.endObject()
  }
}
