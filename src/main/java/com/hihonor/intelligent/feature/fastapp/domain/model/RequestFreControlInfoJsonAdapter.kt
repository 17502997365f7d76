/*
 * Converts RequestFreControlInfo to and from a JSON object that has a single key,
 * freqCtrFilterParam, and hands the list itself to a Moshi adapter for List<FreqCtrFilterParam>.
 * While reading, a bit mask records whether the key was seen. If it was, the primary constructor
 * is called directly; if not, a constructor looked up by reflection receives the mask so that the
 * class's own default value is used. Writing always emits the key.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RequestFreControlInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<RequestFreControlInfo>() {
  /**
   * selectName returns index 0 for freqCtrFilterParam and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("freqCtrFilterParam")

  /**
   * Resolved once per adapter instance and reused for every read and write of the list.
   */
  private val listOfFreqCtrFilterParamAdapter:
      JsonAdapter<List<FreqCtrFilterParam>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FreqCtrFilterParam::class.java),
      emptySet(), "freqCtrFilterParam")

  // Cached constructor that takes the default-value mask, used when a property is absent
  @Volatile
  private var constructorRef: Constructor<RequestFreControlInfo>? = null

  override fun toString(): String = "GeneratedJsonAdapter(RequestFreControlInfo)"

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): RequestFreControlInfo {
    var freqCtrFilterParam: List<FreqCtrFilterParam>? = null
    // Bit 0 is cleared once freqCtrFilterParam has been read
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when(reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws through unexpectedNull instead of leaving the variable
          // null.
          freqCtrFilterParam =
              listOfFreqCtrFilterParamAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("freqCtrFilterParam", "freqCtrFilterParam", reader)
          // Clearing bit 0 turns the mask from -1 (all bits set) into -2, which is the value
          // tested after the loop.
          mask = mask and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the name and then the value discards an unknown key together with its whole
          // value, however deeply nested.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A mask of -2 means the key was read, so the cast to a non-null list is sound; otherwise the
    // mask is still -1 and the defaulting constructor is used.
    if (mask == -2) {
      return RequestFreControlInfo(
          freqCtrFilterParam = freqCtrFilterParam as List<FreqCtrFilterParam>
      )
    }
    // Looked up lazily and cached in the volatile field; concurrent first reads may each look it
    // up, and both store an equivalent reference.
    val localConstructor: Constructor<RequestFreControlInfo> = constructorRef
        ?: RequestFreControlInfo::class.java.getDeclaredConstructor(List::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The list is null and the mask is -1, so the constructor applies its default; the final null
    // fills the marker parameter.
    return localConstructor.newInstance(freqCtrFilterParam, mask, null)
  }

  override fun toJson(writer: JsonWriter, `value`: RequestFreControlInfo?) {
    if (value == null) {
      // Null values are rejected here, so a nullable value has to go through nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("freqCtrFilterParam")
    listOfFreqCtrFilterParamAdapter.toJson(writer, value.freqCtrFilterParam)
    writer.endObject()
  }
}
