/*
 * Reads and writes ClassifyInfo with Moshi while keeping the Kotlin default on classifyCode.
 * fromJson records in a bit mask whether the key appeared. It then builds the object directly when
 * the key appeared, or otherwise through the defaults constructor, which is found by reflection
 * and cached.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [ClassifyInfo]
 */
public class ClassifyInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ClassifyInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "classifyCode",
  )

  private val classifyCodeAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "classifyCode")

  @Volatile
  private var constructorRef: Constructor<ClassifyInfo>? = null

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ClassifyInfo").append(')') }

  public override fun fromJson(reader: JsonReader): ClassifyInfo {
    var classifyCode: String? = null
    // All bits set means every parameter takes its default. Clearing bit 0 marks classifyCode as
    // supplied, even when the JSON value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          classifyCode = classifyCodeAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"classifyCode":"A"} turns -1 into -1 and ~1 = -2 and takes the direct call.
    // With {}, the mask stays -1, so the defaults constructor gets mask -1 and substitutes null.
    return if (mask0 == -2) {
      ClassifyInfo(
          classifyCode = classifyCode
      )
    } else {
      val localConstructor = this.constructorRef ?:
          ClassifyInfo::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
           this.constructorRef = it }
      localConstructor.newInstance(
          classifyCode,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: ClassifyInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("classifyCode")
    classifyCodeAdapter.toJson(writer, value_.classifyCode)
    writer.endObject()
  }
}
