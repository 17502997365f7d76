/*
 * Converts SportHealthRequestBody to and from a JSON object with "type", "startTime", "endTime"
 * and "pageSize". Reading tracks which fields appeared. The three fields without defaults are
 * required. If pageSize is absent, the model's own default is used through a mask passed to a
 * constructor found by reflection. Writing always emits all four fields, including a pageSize that
 * came from the default.
 */
package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SportHealthRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<SportHealthRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "startTime",
      "endTime", "pageSize")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "startTime")

  @Volatile
  private var constructorRef: Constructor<SportHealthRequestBody>? = null

  override fun fromJson(reader: JsonReader): SportHealthRequestBody {
    var type: Int? = null
    var startTime: String? = null
    var endTime: String? = null
    // Placeholder passed to the constructor when pageSize is absent; the mask tells the
    // constructor to ignore it.
    var pageSize: Int? = 0
    // All bits set means every parameter with a default is still missing; bit 3 (0x8) stands for
    // pageSize, the fourth constructor parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        1 -> startTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
            "startTime", reader)
        2 -> endTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime",
            "endTime", reader)
        3 -> {
          pageSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageSize",
              "pageSize", reader)
          // Clearing bit 3 turns -1 into 0xfffffff7, the value checked after the loop.
          mask0 = mask0 and 0x00000008.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"type":1,"startTime":"a","endTime":"b"} leaves mask0 at -1, so the else branch
    // runs and the model gets pageSize -1; adding "pageSize":20 makes mask0 0xfffffff7, and the
    // direct call sets 20.
    return if (mask0 == 0xfffffff7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      SportHealthRequestBody(
          type = type ?: throw Util.missingProperty("type", "type", reader),
          startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
          endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
          pageSize = pageSize!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          SportHealthRequestBody::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Arguments follow the constructor's declared order: the four fields, then the mask, then
      // null for the marker parameter.
      localConstructor.newInstance(
          type ?: throw Util.missingProperty("type", "type", reader),
          startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
          endTime ?: throw Util.missingProperty("endTime", "endTime", reader),
          pageSize,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: SportHealthRequestBody?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value.type)
    writer.name("startTime")
    stringAdapter.toJson(writer, value.startTime)
    writer.name("endTime")
    stringAdapter.toJson(writer, value.endTime)
    writer.name("pageSize")
    intAdapter.toJson(writer, value.pageSize)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("SportHealthRequestBody").append(')') }
}
