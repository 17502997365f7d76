/*
 * Reads and writes LocInfoJson as a JSON object with adcode and selfAdCode, both through one
 * nullable String adapter. fromJson tracks only selfAdCode in its bit mask, because adcode has no
 * default. The plain constructor is used when selfAdCode appeared; otherwise a cached defaults
 * constructor found by reflection is used.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION", "unused",
    "KotlinArgumentsDontMatchDestructuringDeclaration", "EXPERIMENTAL_API_USAGE",
    "NewApi", "RedundantInnerClassModifier" , "SENSELESS_COMPARISON"
)
class LocInfoJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocInfoJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("adcode", "selfAdCode")

  private val adcodeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "adcode")

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LocInfoJson").append(')')
    }

  @Volatile
  private var constructorRef: Constructor<LocInfoJson>? = null

  override fun fromJson(reader: JsonReader): LocInfoJson {
    var adcode: String? = null
    var selfAdCode: String? = null
    // Only bit 1, for selfAdCode, is ever cleared; adcode simply stays null when its key is
    // absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> adcode = adcodeAdapter.fromJson(reader)
        1 -> {
          selfAdCode = adcodeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffd means selfAdCode was read. Example: JSON with only adcode leaves mask0 at -1, so
    // the reflective path runs and selfAdCode takes its default.
    return if (mask0 == 0xfffffffd.toInt()) {
      LocInfoJson(
        adcode = adcode,
        selfAdCode = selfAdCode
      )
    }
    else {
      // The signature is the two String parameters plus the int mask and the marker type; the
      // constructor is found once and then cached.
      val localConstructor: Constructor<LocInfoJson> = this.constructorRef ?: LocInfoJson::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
        adcode,
        selfAdCode,
        mask0,
        null
      )
    }
  }

  /**
   * Both keys are always written; null values appear only if the writer serializes nulls.
   */
  override fun toJson(writer: JsonWriter, value_: LocInfoJson?) {
    if (value_ == null) {
      throw
          NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adcode")
    this.adcodeAdapter.toJson(writer, value_.adcode)
    writer.name("selfAdCode")
    this.adcodeAdapter.toJson(writer, value_.selfAdCode)
    writer.endObject()
  }
}
