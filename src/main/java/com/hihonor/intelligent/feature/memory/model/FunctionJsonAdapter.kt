/*
 * Converts Function to and from JSON, using one shared nullable adapter for both string fields and
 * another for the id. Because every property has a default, fromJson tracks in a bitmask which
 * keys appeared. It then picks either the primary constructor or the mask-taking constructor
 * reached by reflection, whose reference is cached in a volatile field.
 */
package com.hihonor.intelligent.feature.memory.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FunctionJsonAdapter(moshi: Moshi) : JsonAdapter<Function>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "name")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "code")

  @Volatile
  private var constructorRef: Constructor<Function>? = null

  override fun fromJson(reader: JsonReader): Function {
    var id: Long? = null
    var code: String? = null
    var name: String? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Reading a key clears its bit even when the value is JSON null, so null is passed rather
      // than the default; the two agree here because each default is null.
      when (reader.selectName(options)) {
        0 -> {
          id = nullableLongAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          code = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -8 (0xfffffff8) means bits 0, 1 and 2, for id, code and name, were all cleared. For example,
    // {"code": "x"} gives mask -3, so id and name come from their defaults.
    return if (mask == 0xfffffff8.toInt()) {
      Function(
          id = id,
          code = code,
          name = name
      )
    } else {
      val localConstructorRef = this.constructorRef
          ?: Function::class.java.getDeclaredConstructor(Long::class.javaObjectType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
        this@FunctionJsonAdapter.constructorRef = this
      }
      localConstructorRef.newInstance(
          id,
          code,
          name,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Function?) {
    // Writing a null value needs a nullSafe wrapper; every field is written under its key in
    // declaration order.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value.id)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Function").append(')') }
}
