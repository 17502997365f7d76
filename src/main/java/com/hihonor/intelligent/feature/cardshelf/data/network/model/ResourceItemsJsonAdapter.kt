/*
 * Reads and writes the JSON object for ResourceItems, with one nullable String adapter shared by
 * all three fields. fromJson records in mask0 which keys were seen. When all three were seen it
 * calls the plain constructor; otherwise it uses the reflective defaults constructor so Kotlin's
 * defaults fill the gaps. That constructor is looked up once and cached in a volatile field.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ResourceItemsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResourceItems>() {
  private val options: JsonReader.Options = JsonReader.Options.of("resourceId", "algoTraceId",
      "algoId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "resourceId")

  @Volatile
  private var constructorRef: Constructor<ResourceItems>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(${"ResourceItems"})"

  public override fun fromJson(reader: JsonReader): ResourceItems {
    var resourceId: String? = null
    var algoTraceId: String? = null
    var algoId: String? = null
    // Every bit starts set, and clearing bit 0, 1 or 2 marks resourceId, algoTraceId or algoId as
    // read, even when the JSON value was null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // resourceId
            resourceId = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and (0xfffffffe.toInt())
        }
        1 -> {
            // algoTraceId
            algoTraceId = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and (0xfffffffd.toInt())
        }
        2 -> {
            // algoId
            algoId = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and (0xfffffffb.toInt())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is the mask with bits 0 to 2 cleared, so this branch runs only when every key was
    // present.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ResourceItems(
          resourceId = resourceId,
          algoTraceId = algoTraceId,
          algoId = algoId
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructorRef = constructorRef
    // The first call does the lookup and stores it; later calls reuse the cached constructor.
    val constructor = localConstructorRef ?: ResourceItems::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
        .also { constructorRef = it }
    // Example: reading only resourceId leaves mask0 at 0xfffffffe, with bits 1 and 2 still set, so
    // the constructor applies defaults to algoTraceId and algoId. The trailing null fills the
    // marker parameter.
    return constructor.newInstance(
        resourceId,
        algoTraceId,
        algoId,
        mask0,
        null)
  }

  public override fun toJson(writer: JsonWriter, value_: ResourceItems?) {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("resourceId")
    nullableStringAdapter.toJson(writer, value_.resourceId)
    writer.name("algoTraceId")
    nullableStringAdapter.toJson(writer, value_.algoTraceId)
    writer.name("algoId")
    nullableStringAdapter.toJson(writer, value_.algoId)
    writer.endObject()
  }
}
