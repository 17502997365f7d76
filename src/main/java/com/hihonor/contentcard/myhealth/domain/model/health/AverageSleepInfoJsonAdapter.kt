/*
 * Converts AverageSleepInfo to and from a JSON object with Moshi, using one string adapter for age
 * and sleepTimeSecond and an int adapter for sex, and skipping unknown keys. fromJson records in a
 * bitmask which of the three keys appeared, then picks a constructor. When all three keys appeared
 * it uses the plain constructor. Otherwise it uses the Kotlin default-arguments constructor, so
 * absent fields get their declared defaults. That constructor is looked up by reflection once and
 * cached in constructorRef.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AverageSleepInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AverageSleepInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("age", "sex", "sleepTimeSecond")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "age")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "sex")

  @Volatile
  private var constructorRef: Constructor<AverageSleepInfo>? = null

  override fun fromJson(reader: JsonReader): AverageSleepInfo {
    // Each bit starts set and is cleared when its field is read: bit 0 is age, bit 1 is sex, bit 2
    // is sleepTimeSecond.
    var mask0 = -1
    var age: String? = null
    var sex: Int = 0
    var sleepTimeSecond: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          age = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000001.inv())
        }
        1 -> {
          // A JSON null for sex fails with an exception rather than falling back, because the
          // field is a non-null Int.
          sex = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sex", "sex", reader)
          mask0 = mask0 and (0x00000002.inv())
        }
        2 -> {
          sleepTimeSecond = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000004.inv())
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with the low three bits cleared, meaning every key was present. For
    // {"age":"30"} mask0 ends as 0xfffffffe, so the else branch runs and sex becomes -1 instead of
    // the local 0.
    if (mask0 == 0xfffffff8.toInt()) {
      return AverageSleepInfo(
          age = age,
          sex = sex,
          sleepTimeSecond = sleepTimeSecond
      )
    } else {
      val localConstructor: Constructor<AverageSleepInfo> = this.constructorRef ?:
      AverageSleepInfo::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          age, 
          sex, 
          sleepTimeSecond, 
          mask0, 
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AverageSleepInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("age")
    this.stringAdapter.toJson(writer, value.age)
    writer.name("sex")
    this.intAdapter.toJson(writer, value.sex)
    writer.name("sleepTimeSecond")
    this.stringAdapter.toJson(writer, value.sleepTimeSecond)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AverageSleepInfo").append(')') }
}
