/*
 * Converts FrequencyCtrlInfo to and from a JSON object with keys frequencyCtrlId and
 * frequencyCtrlFlag, and both go through one nullable String adapter. fromJson clears one mask bit
 * for each key it reads. When it has seen both keys it calls the public constructor; otherwise it
 * passes the mask to the synthetic defaults constructor, which it finds by reflection and caches
 * in constructorRef. toJson writes both keys in a fixed order.
 */
package com.hihonor.intelligent.base.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FrequencyCtrlInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FrequencyCtrlInfo>() {
  /**
   * selectName returns the index of a name in this list, and fromJson's branches 0 and 1 depend on
   * that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("frequencyCtrlId",
      "frequencyCtrlFlag")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "frequencyCtrlId")

  @Volatile
  private var constructorRef: Constructor<FrequencyCtrlInfo>? = null

  /**
   * 39 is the exact length of the result: 21 for the prefix, 17 for the class name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("FrequencyCtrlInfo").append(')') }

  public override fun fromJson(reader: JsonReader): FrequencyCtrlInfo {
    var _reader: JsonReader = reader
    // Bit i cleared means the i-th property was present in the JSON
    var mask0 = -1
    var frequencyCtrlId: String? = null
    var frequencyCtrlFlag: String? = null
    _reader.beginObject()
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        0 -> {
          // frequencyCtrlId
          frequencyCtrlId = stringAdapter.fromJson(_reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          // frequencyCtrlFlag
          frequencyCtrlFlag = stringAdapter.fromJson(_reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    // Clearing bits 0 and 1 of -1 gives -4, so both keys appeared; with only frequencyCtrlId
    // present the mask is -2 and the else branch runs.
    if (mask0 == -4) {
      return FrequencyCtrlInfo(
          frequencyCtrlId = frequencyCtrlId,
          frequencyCtrlFlag = frequencyCtrlFlag
      )
    } else {
      // Missing properties take their default values through the synthetic constructor
      val localConstructor: Constructor<FrequencyCtrlInfo> = this.constructorRef ?:
          FrequencyCtrlInfo::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The synthetic constructor replaces each argument whose mask bit is still set with that
      // parameter's declared default.
      return localConstructor.newInstance(
          frequencyCtrlId,
          frequencyCtrlFlag,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: FrequencyCtrlInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("frequencyCtrlId")
    stringAdapter.toJson(writer, value_.frequencyCtrlId)
    writer.name("frequencyCtrlFlag")
    stringAdapter.toJson(writer, value_.frequencyCtrlFlag)
    writer.endObject()
  }
}
