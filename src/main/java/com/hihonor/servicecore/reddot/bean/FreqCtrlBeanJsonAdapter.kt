/*
 * Converts FreqCtrlBean to and from a JSON object, sharing one nullable String adapter across its
 * three fields. Reading records in a bitmask which keys appeared, so that absent fields take their
 * declared defaults; writing emits all three keys in a fixed order.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [FreqCtrlBean].
 */
public class FreqCtrlBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FreqCtrlBean>() {
  /**
   * selectName returns a key's index in this list, so the order must match the 0, 1 and 2 branches
   * in fromJson; unknown keys give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("frequencyCtrlId",
      "frequencyCtrlFlag", "freqCtrlDistinctFieldPath")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "frequencyCtrlId")

  // Cached defaults constructor, looked up on first use
  @Volatile
  private var constructorRef: Constructor<FreqCtrlBean>? = null

  /**
   * Capacity 34 is the exact length of the built text.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("FreqCtrlBean").append(')') }

  public override fun fromJson(reader: JsonReader): FreqCtrlBean {
    var frequencyCtrlId: String? = null
    var frequencyCtrlFlag: String? = null
    var freqCtrlDistinctFieldPath: String? = null
    // All bits start set; each key read clears its own bit (0, 1 or 2), even for a JSON null, and
    // a repeated key overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          frequencyCtrlId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffffe).toInt()
        }
        1 -> {
          frequencyCtrlFlag = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          freqCtrlDistinctFieldPath = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means all three low bits were cleared, so every key was present.
    if (mask0 == 0xfffffff8.toInt()) {
      return FreqCtrlBean(
        frequencyCtrlId,
        frequencyCtrlFlag,
        freqCtrlDistinctFieldPath
      )
    } else {
      // Otherwise the defaults constructor fills each parameter whose bit is still set; JSON with
      // only frequencyCtrlId leaves 0xfffffffe, so flag and path get their defaults.
      val localConstructor: Constructor<FreqCtrlBean> = this.constructorRef ?:
          FreqCtrlBean::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          frequencyCtrlId,
          frequencyCtrlFlag,
          freqCtrlDistinctFieldPath,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: FreqCtrlBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("frequencyCtrlId")
    nullableStringAdapter.toJson(writer, value.frequencyCtrlId)
    writer.name("frequencyCtrlFlag")
    nullableStringAdapter.toJson(writer, value.frequencyCtrlFlag)
    writer.name("freqCtrlDistinctFieldPath")
    nullableStringAdapter.toJson(writer, value.freqCtrlDistinctFieldPath)
    writer.endObject()
  }
}
