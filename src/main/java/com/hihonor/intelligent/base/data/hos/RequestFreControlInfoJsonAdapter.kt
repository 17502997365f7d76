/*
 * Converts RequestFreControlInfo to and from a JSON object whose single key, freqCtrFilterParam,
 * holds elements read through a Moshi List adapter for FreqCtrFilterParam. fromJson clears bit 0
 * of a mask when it reads the key. With the key present it calls the constructor directly. Without
 * it, it calls the synthetic defaults constructor, looked up by reflection and cached in
 * constructorRef, so the declared empty-list default applies.
 */
package com.hihonor.intelligent.base.data.hos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RequestFreControlInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RequestFreControlInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("freqCtrFilterParam")

  private val listAdapter: JsonAdapter<List<FreqCtrFilterParam>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FreqCtrFilterParam::class.java),
      emptySet(), "freqCtrFilterParam")

  @Volatile
  private var constructorRef: Constructor<RequestFreControlInfo>? = null

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("RequestFreControlInfo").append(')') }

  public override fun fromJson(reader: JsonReader): RequestFreControlInfo {
    var _reader: JsonReader = reader
    // Bit i cleared means the i-th property was present in the JSON
    var mask0 = -1
    var freqCtrFilterParam: List<FreqCtrFilterParam>? = null
    _reader.beginObject()
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        0 -> {
          // freqCtrFilterParam
          freqCtrFilterParam = listAdapter.fromJson(_reader) ?: throw
              Util.unexpectedNull("freqCtrFilterParam", "freqCtrFilterParam", _reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    _reader.endObject()
    // Clearing bit 0 of -1 gives -2. For {} the mask stays -1, the synthetic constructor receives
    // (null, -1, null), and the list becomes emptyList().
    if (mask0 == -2) {
      return RequestFreControlInfo(
          freqCtrFilterParam = freqCtrFilterParam as List<FreqCtrFilterParam>
      )
    } else {
      // Missing properties take their default values through the synthetic constructor
      val localConstructor: Constructor<RequestFreControlInfo> = this.constructorRef ?:
          RequestFreControlInfo::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          freqCtrFilterParam,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: RequestFreControlInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("freqCtrFilterParam")
    listAdapter.toJson(writer, value_.freqCtrFilterParam)
    writer.endObject()
  }
}
