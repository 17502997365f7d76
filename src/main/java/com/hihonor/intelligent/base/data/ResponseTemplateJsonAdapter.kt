/*
 * Converts a ResponseTemplate<T> envelope to and from JSON through Moshi, handing the data value
 * to an adapter for the concrete T. The init check and the fields are set up once per adapter: one
 * child adapter for T, one String adapter shared by cnMessage and code, and one Boolean adapter
 * for success. fromJson records in a bit mask whether success was present and uses that mask to
 * choose how to build the object. toJson writes the four keys in a fixed order.
 */
package com.hihonor.intelligent.base.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

@Suppress("UNCHECKED_CAST", "ArrayInDataClass", "RedundantVisibilityModifier", "DEPRECATION",
    "REDUNDANT_PROJECTION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public class ResponseTemplateJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>,
) : JsonAdapter<ResponseTemplate<T>>() {
  init {
    // Moshi passes the type arguments of the requested ResponseTemplate<X>; exactly one is needed
    // because types[0] chooses the adapter for T.
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("data", "cnMessage", "code",
      "success")

  /**
   * The adapter for T comes from Moshi at construction, so one instance serves one concrete
   * payload type.
   */
  private val dataAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "data")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "cnMessage")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  /**
   * The default-argument constructor is looked up by reflection only when first needed, then
   * cached; if two threads race, each one just repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ResponseTemplate<T>>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ResponseTemplate").append(')') }

  override fun fromJson(reader: JsonReader): ResponseTemplate<T> {
    var data: T? = null
    var cnMessage: String? = null
    var code: String? = null
    var success: Boolean? = false
    // All bits start set; bit 3 matches success, the fourth constructor parameter, and is cleared
    // only when the key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = dataAdapter.fromJson(reader)
        1 -> cnMessage = stringAdapter.fromJson(reader)
        2 -> code = stringAdapter.fromJson(reader)
        3 -> {
          success = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("success", "success", reader)
          // Clearing 0x8 marks success as supplied, so the default value false will not be applied
          // to it.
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
    // 0xfffffff7 is -9, all bits except bit 3, which means success was present and the plain
    // constructor can be called. Example: {"code":"0"} leaves mask0 at -1, so the else branch
    // runs.
    return if (mask0 == 0xfffffff7.toInt()) {
      @Suppress("UNCHECKED_CAST")
      ResponseTemplate<T>(
        data = data,
        cnMessage = cnMessage,
        code = code,
        success = success!!
      )
    } else {
      val localConstructor: Constructor<ResponseTemplate<T>> = this.constructorRef ?:
          (ResponseTemplate::class.java.getDeclaredConstructor(Object::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<ResponseTemplate<T>>).also {
          this.constructorRef = it }
      // The synthetic constructor reads the mask: for the parameter with a default, a set bit 3
      // makes it ignore the passed success and use false. Bits for data, cnMessage and code have
      // no effect because those parameters have no defaults.
      localConstructor.newInstance(
        data,
        cnMessage,
        code,
        success,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ResponseTemplate<T>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.name("cnMessage")
    stringAdapter.toJson(writer, value.cnMessage)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.endObject()
  }
}
