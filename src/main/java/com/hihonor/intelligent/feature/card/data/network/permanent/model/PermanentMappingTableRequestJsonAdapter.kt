/*
 * Converts PermanentMappingTableRequest to and from a JSON object with three string-list fields,
 * all going through one shared List<String> adapter. fromJson clears a bit in mask0 for each name
 * it reads and rejects JSON null for any of the lists. It calls the primary constructor when all
 * three names were present. Otherwise it calls the cached reflective defaults constructor, which
 * fills each absent list with its declared default.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermanentMappingTableRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PermanentMappingTableRequest>() {
  /**
   * Indices 0 to 2 here are both the when cases and bits 0 to 2 of mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serviceIds", "serviceKeys",
      "ruleCodes")

  /**
   * The last argument only names the property in Moshi's error message if the lookup fails; the
   * adapter serves all three lists.
   */
  private val listStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "serviceIds")

  @Volatile
  private var constructorRef: Constructor<PermanentMappingTableRequest>? = null

  override fun fromJson(reader: JsonReader): PermanentMappingTableRequest {
    // A set bit in the mask marks a parameter that keeps its default value.
    var mask0 = -1
    var serviceIds: List<String>? = null
    var serviceKeys: List<String>? = null
    var ruleCodes: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // The properties are non-null, so a JSON null raises a JsonDataException naming the
          // property and the reader's path instead of being stored.
          serviceIds = this.listStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("serviceIds", "serviceIds", reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          serviceKeys = this.listStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("serviceKeys", "serviceKeys", reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          ruleCodes = this.listStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("ruleCodes", "ruleCodes", reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF8 is -1 with bits 0 to 2 cleared, meaning all three names were read, so none of the
    // casts can see null. Example: JSON with only serviceIds leaves 0xFFFFFFFE, and serviceKeys
    // and ruleCodes get empty lists.
    if (mask0 == 0xfffffff8.toInt()) {
      return PermanentMappingTableRequest(
          serviceIds = serviceIds as List<String>,
          serviceKeys = serviceKeys as List<String>,
          ruleCodes = ruleCodes as List<String>
      )
    }
    // Some values are missing: use the synthetic defaults constructor.
    val localConstructor: Constructor<PermanentMappingTableRequest> = this.constructorRef
        ?: PermanentMappingTableRequest::class.java.getDeclaredConstructor(List::class.java,
            List::class.java, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Three parameters fit in one mask, so a single int comes before the marker slot, which gets
    // null.
    return localConstructor.newInstance(serviceIds, serviceKeys, ruleCodes, mask0, null)
  }

  override fun toJson(writer: JsonWriter, request: PermanentMappingTableRequest?) {
    if (request == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceIds")
    this.listStringAdapter.toJson(writer, request.serviceIds)
    writer.name("serviceKeys")
    this.listStringAdapter.toJson(writer, request.serviceKeys)
    writer.name("ruleCodes")
    this.listStringAdapter.toJson(writer, request.ruleCodes)
    writer.endObject()
  }

  /**
   * The capacity of 50 is the exact result length: 21 prefix characters, 28 for the type name and
   * 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("PermanentMappingTableRequest").append(')')
    }
}
