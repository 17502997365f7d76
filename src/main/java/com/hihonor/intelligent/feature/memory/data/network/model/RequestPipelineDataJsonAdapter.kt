/*
 * Reads and writes RequestPipelineData JSON, with apiCode going through a String adapter and body
 * through Moshi's adapter for Any. Reading records in mask0 whether body was seen. If it was, the
 * primary constructor is called; otherwise a reflective defaults constructor, looked up once and
 * cached in constructorRef, applies the Kotlin default for body.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RequestPipelineDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RequestPipelineData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("apiCode", "body")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "apiCode")

  /**
   * Because body is typed Any, nested JSON comes back as plain maps, lists, strings, numbers or
   * booleans rather than domain types.
   */
  private val objectAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "body")

  @Volatile
  private var constructorRef: Constructor<RequestPipelineData>? = null

  public override fun fromJson(reader: JsonReader): RequestPipelineData {
    var apiCode: String? = null
    var body: Any? = null
    // All bits start set, and clearing bit 1 marks that body was present, even as an explicit
    // null: {"apiCode":"x"} leaves mask0 at -1, while {"apiCode":"x","body":null} gives
    // 0xfffffffd.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> apiCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("apiCode",
            "apiCode", reader)
        1 -> {
          body = objectAdapter.fromJson(reader)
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
    return if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are provided, invoke the constructor directly.
      RequestPipelineData(
          apiCode = apiCode ?: throw Util.missingProperty("apiCode", "apiCode", reader),
          body = body
      )
    } else {
      // The extra Int and marker parameters select Kotlin's default-argument constructor, which
      // uses the default for each parameter whose mask bit is still set; concurrent first calls
      // may each look it up, and the volatile field keeps the last reference written.
      val localConstructor: Constructor<RequestPipelineData> = this.constructorRef ?:
          RequestPipelineData::class.java.getDeclaredConstructor(String::class.java, Any::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          apiCode ?: throw Util.missingProperty("apiCode", "apiCode", reader),
          body,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: RequestPipelineData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("apiCode")
    stringAdapter.toJson(writer, value_.apiCode)
    writer.name("body")
    objectAdapter.toJson(writer, value_.body)
    writer.endObject()
  }

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("RequestPipelineData").append(')') }
}
