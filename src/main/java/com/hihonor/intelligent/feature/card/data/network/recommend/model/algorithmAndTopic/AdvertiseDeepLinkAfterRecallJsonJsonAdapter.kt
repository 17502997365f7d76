/*
 * Converts AdvertiseDeepLinkAfterRecallJson to and from a JSON object with the string keys
 * "deepLink", "minVersionCode" and "minAndroidApiLevel". One nullable String adapter reads and
 * writes all three values. fromJson clears one bit of mask0 for each key it reads. It uses the
 * plain constructor when all three keys appeared; otherwise it uses a defaults constructor that is
 * found by reflection once, kept in constructorRef and reused. toJson emits the keys in the same
 * order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AdvertiseDeepLinkAfterRecallJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdvertiseDeepLinkAfterRecallJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("deepLink", "minVersionCode",
      "minAndroidApiLevel")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "deepLink")

  // Cached defaults constructor, resolved lazily on first use
  @Volatile
  private var constructorRef: Constructor<AdvertiseDeepLinkAfterRecallJson>? = null

  /**
   * 54 is 21 for "GeneratedJsonAdapter(", plus 32 for the class name, plus 1 for ")".
   */
  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("AdvertiseDeepLinkAfterRecallJson").append(')')
  }

  public override fun fromJson(reader: JsonReader): AdvertiseDeepLinkAfterRecallJson {
    var deepLink: String? = null
    var minVersionCode: String? = null
    var minAndroidApiLevel: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A duplicate key is read again each time it appears, so its last value wins.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          deepLink = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          minVersionCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          minAndroidApiLevel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0x1, 0x2 and 0x4 were all cleared. A payload with only "deepLink"
    // leaves the mask at 0xfffffffe, so minVersionCode and minAndroidApiLevel get their declared
    // defaults.
    return if (mask0 == 0xfffffff8.toInt()) {
      AdvertiseDeepLinkAfterRecallJson(
          deepLink = deepLink,
          minVersionCode = minVersionCode,
          minAndroidApiLevel = minAndroidApiLevel
      )
    } else {
      (this.constructorRef ?: AdvertiseDeepLinkAfterRecallJson::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).let {
        constructorRef = it
        it
      }).newInstance(
          deepLink,
          minVersionCode,
          minAndroidApiLevel,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: AdvertiseDeepLinkAfterRecallJson?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The writer's serializeNulls setting decides whether a key with a null value appears in the
    // output.
    writer.beginObject()
    writer.name("deepLink")
    nullableStringAdapter.toJson(writer, value.deepLink)
    writer.name("minVersionCode")
    nullableStringAdapter.toJson(writer, value.minVersionCode)
    writer.name("minAndroidApiLevel")
    nullableStringAdapter.toJson(writer, value.minAndroidApiLevel)
    writer.endObject()
  }
}
